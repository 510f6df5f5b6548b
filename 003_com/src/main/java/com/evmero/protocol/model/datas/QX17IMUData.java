/*
 * Holds one QX17IMUData sample as nine signed 16-bit values plus an int timestamp. The shorts form
 * three x, y, z groups named with the letters a, g and m. Every field is zero until its setter
 * runs, and toString lists them in field order.
 */
package com.evmero.protocol.model.datas;

public class QX17IMUData {
    /**
     * Each short spans -32768 to 32767, so passing an int to these setters needs a cast that can
     * wrap. For example, (short) 40000 becomes 40000 - 65536 = -25536.
     */
    private short ax;
    private short ay;
    private short az;
    private short gx;
    private short gy;
    private short gz;
    private short mx;
    private short my;
    private short mz;
    /**
     * The timestamp is an int, not a short, so it keeps the full 32-bit range.
     */
    private int timestamp;

    public short getAx() {
        return ax;
    }

    public void setAx(short ax) {
        this.ax = ax;
    }

    public short getAy() {
        return ay;
    }

    public void setAy(short ay) {
        this.ay = ay;
    }

    public short getAz() {
        return az;
    }

    public void setAz(short az) {
        this.az = az;
    }

    public short getGx() {
        return gx;
    }

    public void setGx(short gx) {
        this.gx = gx;
    }

    public short getGy() {
        return gy;
    }

    public void setGy(short gy) {
        this.gy = gy;
    }

    public short getGz() {
        return gz;
    }

    public void setGz(short gz) {
        this.gz = gz;
    }

    public short getMx() {
        return mx;
    }

    public void setMx(short mx) {
        this.mx = mx;
    }

    public short getMy() {
        return my;
    }

    public void setMy(short my) {
        this.my = my;
    }

    public short getMz() {
        return mz;
    }

    public void setMz(short mz) {
        this.mz = mz;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "QX17IMUData{" +
                "ax=" + ax +
                ", ay=" + ay +
                ", az=" + az +
                ", gx=" + gx +
                ", gy=" + gy +
                ", gz=" + gz +
                ", mx=" + mx +
                ", my=" + my +
                ", mz=" + mz +
                ", timestamp=" + timestamp +
                '}';
    }
}
