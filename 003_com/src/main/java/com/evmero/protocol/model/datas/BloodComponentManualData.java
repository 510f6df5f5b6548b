/*
 * Mutable holder for one manual blood component result: an int time stamp and version, and five
 * float values, each with its own getter and setter and none checked.
 */
package com.evmero.protocol.model.datas;

public class BloodComponentManualData {
    private int timeStamp;
    private int version;
    /**
     * All five floats default to 0.0 when never set, so a stored 0.0 cannot be told apart from a
     * missing value.
     */
    private float uricAcid;
    private float tCHO;
    private float tAG;
    private float hDL;
    private float lDL;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public float getUricAcid() {
        return uricAcid;
    }

    public void setUricAcid(float uricAcid) {
        this.uricAcid = uricAcid;
    }

    /**
     * The accessors for tCHO, tAG, hDL and lDL keep the field's lowercase first letter after get
     * or set, as in gettCHO, so callers must use those exact spellings.
     */
    public float gettCHO() {
        return tCHO;
    }

    public void settCHO(float tCHO) {
        this.tCHO = tCHO;
    }

    public float gettAG() {
        return tAG;
    }

    public void settAG(float tAG) {
        this.tAG = tAG;
    }

    public float gethDL() {
        return hDL;
    }

    public void sethDL(float hDL) {
        this.hDL = hDL;
    }

    public float getlDL() {
        return lDL;
    }

    public void setlDL(float lDL) {
        this.lDL = lDL;
    }

    @Override
    public String toString() {
        return "BloodComponentManualData{" +
                "timeStamp=" + timeStamp +
                ", version=" + version +
                ", uricAcid=" + uricAcid +
                ", tCHO=" + tCHO +
                ", tAG=" + tAG +
                ", hDL=" + hDL +
                ", lDL=" + lDL +
                '}';
    }
}
