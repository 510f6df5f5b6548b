/*
 * Carries the outcome of one ECG test as a mutable bean: identity and status fields, timing and
 * frequency values, average readings, and several int arrays. Every getter returns the stored
 * value and every setter replaces it without checks or copying. As a result, arrays are shared
 * with whoever passed them in or reads them out. Object fields start null, ints start at 0 and
 * success starts false. toString prints scalars directly and arrays through Arrays.toString.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EECGResultType;
import java.util.Arrays;

public class EcgDetectResult {
    /**
     * id is a plain int with no uniqueness or range check here.
     */
    private int id;
    /**
     * success does not gate any other field. Setting it false clears no readings, so callers
     * decide which values to use on failure.
     */
    private boolean success;
    /**
     * Typed as EECGResultType here, whereas EcgDiagnosis keeps its type as a raw int.
     */
    private EECGResultType type;
    private TimeData timeBean;
    /**
     * Test duration in seconds.
     */
    private int duration;
    /**
     * These two fields have the same names as the pair in EcgDetectInfo but are separate fields;
     * nothing here keeps them in step.
     */
    private int frequency;
    /**
     * Spelled drawfrequency with a lowercase f, so its accessors are getDrawfrequency and
     * setDrawfrequency, unlike getDrawFrequency in EcgDetectInfo.
     */
    private int drawfrequency;
    private int leadSign;
    /**
     * The eight raw disease bytes.
     */
    private int[] result8;
    /**
     * Codes decoded from result8.
     */
    private int[] diseaseResult;
    private int aveHeart;
    private int aveResRate;
    private int aveHrv;
    private int aveQT;
    /**
     * Plain int with no bounds; any value is stored unchanged.
     */
    private int progress;
    /**
     * No length relation is enforced between this and the other int arrays below, or between any
     * of them and duration or frequency.
     */
    private int[] originSign;
    private int[] filterSignals;
    private int[] powers;
    private int[] detectHeart;
    private int[] detectBreath;
    private int[] detectHrv;
    private int[] detectQT;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public EECGResultType getType() {
        return type;
    }

    public void setType(EECGResultType type) {
        this.type = type;
    }

    public TimeData getTimeBean() {
        return timeBean;
    }

    public void setTimeBean(TimeData timeBean) {
        this.timeBean = timeBean;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getDrawfrequency() {
        return drawfrequency;
    }

    public void setDrawfrequency(int drawfrequency) {
        this.drawfrequency = drawfrequency;
    }

    public int getLeadSign() {
        return leadSign;
    }

    public void setLeadSign(int leadSign) {
        this.leadSign = leadSign;
    }

    /**
     * Returns the internal array itself, so writing into the returned array changes this object's
     * data. No check ensures it holds eight elements; any length, or null, may be stored.
     */
    public int[] getResult8() {
        return result8;
    }

    /**
     * Keeps the caller's array by reference, so later writes by the caller to that array show up
     * here.
     */
    public void setResult8(int[] result8) {
        this.result8 = result8;
    }

    /**
     * This class never derives diseaseResult from result8. Both arrays are set independently and
     * can disagree if only one is updated.
     */
    public int[] getDiseaseResult() {
        return diseaseResult;
    }

    public void setDiseaseResult(int[] diseaseResult) {
        this.diseaseResult = diseaseResult;
    }

    public int getAveHeart() {
        return aveHeart;
    }

    public void setAveHeart(int aveHeart) {
        this.aveHeart = aveHeart;
    }

    public int getAveResRate() {
        return aveResRate;
    }

    public void setAveResRate(int aveResRate) {
        this.aveResRate = aveResRate;
    }

    public int getAveHrv() {
        return aveHrv;
    }

    public void setAveHrv(int aveHrv) {
        this.aveHrv = aveHrv;
    }

    public int getAveQT() {
        return aveQT;
    }

    public void setAveQT(int aveQT) {
        this.aveQT = aveQT;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int[] getOriginSign() {
        return originSign;
    }

    public void setOriginSign(int[] originSign) {
        this.originSign = originSign;
    }

    public int[] getFilterSignals() {
        return filterSignals;
    }

    public void setFilterSignals(int[] filterSignals) {
        this.filterSignals = filterSignals;
    }

    public int[] getPowers() {
        return powers;
    }

    public void setPowers(int[] powers) {
        this.powers = powers;
    }

    public int[] getDetectHeart() {
        return detectHeart;
    }

    public void setDetectHeart(int[] detectHeart) {
        this.detectHeart = detectHeart;
    }

    public int[] getDetectBreath() {
        return detectBreath;
    }

    public void setDetectBreath(int[] detectBreath) {
        this.detectBreath = detectBreath;
    }

    public int[] getDetectHrv() {
        return detectHrv;
    }

    public void setDetectHrv(int[] detectHrv) {
        this.detectHrv = detectHrv;
    }

    public int[] getDetectQT() {
        return detectQT;
    }

    public void setDetectQT(int[] detectQT) {
        this.detectQT = detectQT;
    }

    /**
     * Uses Arrays.toString for every array, so element values are printed instead of identity
     * hashes, and a null array prints as null. Long arrays make this string long.
     */
    @Override
    public String toString() {
        return "EcgDetectResult{" +
                "id=" + id +
                ", success=" + success +
                ", type=" + type +
                ", timeBean=" + timeBean +
                ", duration=" + duration +
                ", frequency=" + frequency +
                ", drawfrequency=" + drawfrequency +
                ", leadSign=" + leadSign +
                ", result8=" + Arrays.toString(result8) +
                ", diseaseResult=" + Arrays.toString(diseaseResult) +
                ", aveHeart=" + aveHeart +
                ", aveResRate=" + aveResRate +
                ", aveHrv=" + aveHrv +
                ", aveQT=" + aveQT +
                ", progress=" + progress +
                ", originSign=" + Arrays.toString(originSign) +
                ", filterSignals=" + Arrays.toString(filterSignals) +
                ", powers=" + Arrays.toString(powers) +
                ", detectHeart=" + Arrays.toString(detectHeart) +
                ", detectBreath=" + Arrays.toString(detectBreath) +
                ", detectHrv=" + Arrays.toString(detectHrv) +
                ", detectQT=" + Arrays.toString(detectQT) +
                '}';
    }
}
