/*
 * Groups five int skin-electricity results with plain accessors and a toString. Each value starts
 * at 0 and is stored without any check. Its emotion field is separate from the emotion int of
 * MiniCheckupDetailData and MiniCheckupManualData, and nothing keeps them equal.
 */
package com.evmero.protocol.model.datas;

public class MiniCheckupSkinElectricity {
    /**
     * emotion and skinMoistureContent are plain ints whose scale is set by whoever fills them.
     */
    private int emotion;
    private int skinMoistureContent;
    /**
     * depressionRisk, sympatheticActivity and cortisolConcentration are bare ints. This class
     * fixes no scale or range for them.
     */
    private int depressionRisk;
    private int sympatheticActivity;
    private int cortisolConcentration;

    public int getEmotion() {
        return emotion;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    public int getSkinMoistureContent() {
        return skinMoistureContent;
    }

    public void setSkinMoistureContent(int skinMoistureContent) {
        this.skinMoistureContent = skinMoistureContent;
    }

    public int getDepressionRisk() {
        return depressionRisk;
    }

    public void setDepressionRisk(int depressionRisk) {
        this.depressionRisk = depressionRisk;
    }

    public int getSympatheticActivity() {
        return sympatheticActivity;
    }

    public void setSympatheticActivity(int sympatheticActivity) {
        this.sympatheticActivity = sympatheticActivity;
    }

    public int getCortisolConcentration() {
        return cortisolConcentration;
    }

    public void setCortisolConcentration(int cortisolConcentration) {
        this.cortisolConcentration = cortisolConcentration;
    }

    @Override
    public String toString() {
        return "MiniCheckupSkinElectricity{" +
                "emotion=" + emotion +
                ", skinMoistureContent=" + skinMoistureContent +
                ", depressionRisk=" + depressionRisk +
                ", sympatheticActivity=" + sympatheticActivity +
                ", cortisolConcentration=" + cortisolConcentration +
                '}';
    }
}
