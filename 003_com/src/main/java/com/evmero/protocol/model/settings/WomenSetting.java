/*
 * Holds a women's health profile: a status, menstrual cycle length and interval, last period date,
 * baby sex and birthday, and due date. The constructors validate each date they receive with
 * DateUtils.isValidMinuteData and throw IllegalArgumentException when a check fails. The setters
 * assign directly and check nothing, so a setter can store a date that a constructor would reject.
 * Fields that a constructor does not take stay null, or 0 for the ints.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.util.DateUtils;

public class WomenSetting {
    private EWomenStatus womenStatus;
    /**
     * 经期
     */
    private int menseLength;
    /**
     * 经期间隔
     */
    private int menesInterval;
    /**
     * 上次月经日期
     */
    private TimeData menesLasterday;
    /**
     * baby性别
     */
    private ESex babySex;
    /**
     * baby生日
     */
    private TimeData babyBirthday;

    /**
     * 预产期
     */
    private TimeData confinementDay;

    /**
     * Leaves every reference null and both ints 0, with no validation. Callers fill the fields
     * through the setters.
     */
    public WomenSetting() {
    }

    /**
     * Assigns no field unless menesLasterday passes the check, so a rejected call leaves no partly
     * built object.
     */
    public WomenSetting(EWomenStatus womenStatus, int menseLength, int menesInterval,
                        TimeData menesLasterday) {
        boolean validMinuteData = DateUtils.isValidMinuteData(menesLasterday);
        if (validMinuteData) {
            this.womenStatus = womenStatus;
            this.menseLength = menseLength;
            this.menesInterval = menesInterval;
            this.menesLasterday = menesLasterday;
        } else {
            throw new IllegalArgumentException("日期不合法");
        }
    }

    /**
     * Delegates first, so an invalid last-period date throws that constructor's message before
     * babyBirthday is examined. The four base fields are set before the baby check runs. If that
     * check fails, the exception still discards the whole object.
     */
    public WomenSetting(EWomenStatus womenStatus, int menseLength, int menesInterval,
                        TimeData menesLasterday, ESex babySex, TimeData babyBirthday) {
        this(womenStatus, menseLength, menesInterval, menesLasterday);
        boolean validMinutebaby = DateUtils.isValidMinuteData(babyBirthday);
        if (validMinutebaby) {
            this.babySex = babySex;
            this.babyBirthday = babyBirthday;
        } else {
            throw new IllegalArgumentException("baby日期不合法");
        }

    }

    /**
     * Checks menesLasterday first and confinementDay second, so when both dates are bad the
     * last-period message is the one raised. This form takes no cycle lengths, so menseLength and
     * menesInterval stay 0, and babySex and babyBirthday stay null.
     */
    public WomenSetting(EWomenStatus womenStatus,
                        TimeData menesLasterday, TimeData confinementDay) {

        boolean validMinutemenesLasterday = DateUtils.isValidMinuteData(menesLasterday);
        if (validMinutemenesLasterday) {
            boolean validMinuteconfinementDay = DateUtils.isValidMinuteData(confinementDay);
            if (validMinuteconfinementDay) {
                this.womenStatus = womenStatus;
                this.menesLasterday = menesLasterday;
                this.confinementDay = confinementDay;
            } else {
                throw new IllegalArgumentException("预产期日期不合法");
            }
        } else {
            throw new IllegalArgumentException("最近一次月份经日期不合法");
        }
    }


    public EWomenStatus getWomenStatus() {
        return womenStatus;
    }

    public int getMenseLength() {
        return menseLength;
    }

    public int getMenesInterval() {
        return menesInterval;
    }

    public TimeData getMenesLasterday() {
        return menesLasterday;
    }

    public ESex getBabySex() {
        return babySex;
    }

    public TimeData getBabyBirthday() {
        return babyBirthday;
    }

    public TimeData getConfinementDay() {
        return confinementDay;
    }

    public void  setMenseLength(int menseLength) {
        this.menseLength = menseLength;
    }

    public void setMenesInterval(int menesInterval) {
        this.menesInterval = menesInterval;
    }

    /**
     * Unlike the constructors, this setter skips isValidMinuteData and stores any value, including
     * null. The same holds for setBabyBirthday and setConfinementDay.
     */
    public void setMenesLasterday(TimeData menesLasterday) {
        this.menesLasterday = menesLasterday;
    }

    public void setBabyBirthday(TimeData babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public void setConfinementDay(TimeData confinementDay) {
        this.confinementDay = confinementDay;
    }

    public void setWomenStatus(EWomenStatus womenStatus) {
        this.womenStatus = womenStatus;
    }

    public void setBabySex(ESex babySex) {
        this.babySex = babySex;
    }

    /**
     * Prints every field in declaration order. Unset references show as "null" and unset ints as
     * 0, so the output also shows which constructor or setters filled the object.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WomenSetting{");
        sb.append("womenStatus=").append(womenStatus);
        sb.append(", menseLength=").append(menseLength);
        sb.append(", menesInterval=").append(menesInterval);
        sb.append(", menesLasterday=").append(menesLasterday);
        sb.append(", babySex=").append(babySex);
        sb.append(", babyBirthday=").append(babyBirthday);
        sb.append(", confinementDay=").append(confinementDay);
        sb.append('}');
        return sb.toString();
    }
}
