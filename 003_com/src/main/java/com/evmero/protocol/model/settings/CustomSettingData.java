/*
 * Holds one snapshot of a device's custom settings: an overall status, a list-position index,
 * on/off/unsupported states for many features, and unit choices for several measurements. Each
 * feature field starts as EFunctionStatus.UNSUPPORT and each unit field starts as its NONE
 * constant, so a new object reports no feature and no unit until a setter changes it. Four
 * deprecated boolean fields sit beside the newer enum fields, and nothing keeps the two kinds in
 * step. toString dumps the state for logging, using the same Chinese labels as the field comments.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EBloodFatUnit;
import com.evmero.protocol.model.enums.EBloodGlucoseUnit;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EGsrUnit;
import com.evmero.protocol.model.enums.ETemperatureUnit;
import com.evmero.protocol.model.enums.EUricAcidUnit;

/**
 * Plain mutable bean: no setter checks or copies its argument, so null and any int are stored as
 * given.
 */
public class CustomSettingData {


    /**
     * Unlike the feature fields, this field has no initializer, so getStatus returns null until
     * setStatus is called.
     */
    private ECustomStatus status;


    /**
     * 公制/英制
     */
    private EFunctionStatus metricSystem = EFunctionStatus.UNSUPPORT;
    /**
     * 24小时制
     */
    private boolean is24Hour;
    /**
     * 自动测量心率
     */
    private EFunctionStatus autoHeartDetect = EFunctionStatus.UNSUPPORT;
    /**
     * 自动测量血压
     */
    private EFunctionStatus autoBpDetect = EFunctionStatus.UNSUPPORT;


    /**
     * 运动过量提醒
     */
    private EFunctionStatus sportOverRemain = EFunctionStatus.UNSUPPORT;
    /**
     * 血压/心率播报
     */
    private EFunctionStatus voiceBpHeart = EFunctionStatus.UNSUPPORT;
    /**
     * 控制查找手机UI
     */
    private EFunctionStatus findPhoneUi = EFunctionStatus.UNSUPPORT;
    /**
     * 秒表
     */
    private EFunctionStatus secondsWatch = EFunctionStatus.UNSUPPORT;
    /**
     * 低氧报警
     */
    private EFunctionStatus lowSpo2hRemain = EFunctionStatus.UNSUPPORT;
    /**
     * 肤色功能
     */
    private EFunctionStatus skin = EFunctionStatus.UNSUPPORT;
    /**
     * 肤色等级
     */
    private int skinLevel;

    /**
     * 自动检测hrv
     */
    private EFunctionStatus autoHrv = EFunctionStatus.UNSUPPORT;

    /**
     * 自动接听来电
     */
    private EFunctionStatus autoIncall = EFunctionStatus.UNSUPPORT;

    /**
     * 断连提醒
     */
    private EFunctionStatus disconnectRemind = EFunctionStatus.UNSUPPORT;

    /**
     * 求救
     */
    private EFunctionStatus SOS = EFunctionStatus.UNSUPPORT;

    /**
     * ppg
     */
    private EFunctionStatus ppg = EFunctionStatus.UNSUPPORT;

    /**
     * 音乐控制功能
     */
    private EFunctionStatus musicControl = EFunctionStatus.UNSUPPORT;

    /**
     * 长按锁屏功能
     */
    private EFunctionStatus longClickLockScreen = EFunctionStatus.UNSUPPORT;

    /**
     * 消息亮屏功能
     */
    private EFunctionStatus messageScreenLight = EFunctionStatus.UNSUPPORT;
    /**
     * 体温自动检测
     */
    private EFunctionStatus autoTemperatureDetect = EFunctionStatus.UNSUPPORT;

    /**
     * 温度单位的选择设置
     */
    private ETemperatureUnit temperatureUnit =ETemperatureUnit.NONE;

    /**
     * ECG常开
     */
    private EFunctionStatus ecgAlwaysOpen = EFunctionStatus.UNSUPPORT;
    /**
     * 血糖监测
     */
    private EFunctionStatus bloodGlucoseDetection = EFunctionStatus.UNSUPPORT;

    /**
     * 梅脱检测设定
     */
    private EFunctionStatus METDetect = EFunctionStatus.UNSUPPORT;
    /**
     * 压力监测
     */
    private EFunctionStatus stressDetect = EFunctionStatus.UNSUPPORT;
    /**
     * 血糖单位
     */
    private EBloodGlucoseUnit bloodGlucoseUnit =EBloodGlucoseUnit.NONE;
    /**
     * 血液成分开关
     */
    private EFunctionStatus bloodComponentDetect = EFunctionStatus.UNSUPPORT;
    /**
     * 尿酸单位
     */
    private EUricAcidUnit uricAcidUnit =EUricAcidUnit.NONE;
    /**
     * 血脂单位
     */
    private EBloodFatUnit bloodFatUnit = EBloodFatUnit.NONE;
    /**
     * 跌倒检测
     */
    private EFunctionStatus fallDetection = EFunctionStatus.UNSUPPORT;

    /**
     * 皮电单位
     */
    private EGsrUnit gsrUnit =EGsrUnit.NONE;


    /**
     * Defaults to 0 and is the only field that toString leaves out, so two objects that differ
     * only here print the same.
     */
    private int index;

    public ECustomStatus getStatus() {
        return status;
    }

    public void setStatus(ECustomStatus status) {
        this.status = status;
    }


    /**
     * Legacy booleans, all false by default. They share no storage with metricSystem,
     * autoHeartDetect or autoBpDetect, so a setter on one side never changes a getter on the
     * other. Code that still reads these getters sees false unless the matching deprecated setter
     * was called.
     */
    private boolean isHaveMetricSystem;
    private boolean metricSystemValue;
    private boolean isOpenAutoHeartDetect;
    private boolean isOpenAutoBpDetect;


    /**
     * Reads only the legacy flag. A caller that set getMetricSystem to a supported state still
     * gets false here unless setHaveMetricSystem(true) was also called.
     */
    @Deprecated
    public boolean isHaveMetricSystem() {
        return isHaveMetricSystem;
    }

    @Deprecated
    public void setHaveMetricSystem(boolean haveMetricSystem) {
        isHaveMetricSystem = haveMetricSystem;
    }

    /**
     * Also legacy and separate from metricSystem. It holds whatever value the last
     * setMetricSystemValue call stored, or false.
     */
    @Deprecated
    public boolean isMetricSystemValue() {
        return metricSystemValue;
    }

    @Deprecated
    public void setMetricSystemValue(boolean metricSystemValue) {
        this.metricSystemValue = metricSystemValue;
    }

    /**
     * Has the same value as isIs24Hour; both getters read the single is24Hour field. This
     * primitive defaults to false rather than to a three-state value, so this object cannot record
     * that 24-hour display is unsupported.
     */
    public boolean is24Hour() {
        return is24Hour;
    }

    /**
     * The only writer of is24Hour, used by both getters.
     */
    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    /**
     * Legacy form of getAutoHeartDetect. It returns only what setOpenAutoHeartDetect stored.
     */
    @Deprecated
    public boolean isOpenAutoHeartDetect() {
        return isOpenAutoHeartDetect;
    }

    @Deprecated
    public void setOpenAutoHeartDetect(boolean openAutoHeartDetect) {
        isOpenAutoHeartDetect = openAutoHeartDetect;
    }

    /**
     * Legacy form of getAutoBpDetect. It is kept as a separate field in the same way.
     */
    @Deprecated
    public boolean isOpenAutoBpDetect() {
        return isOpenAutoBpDetect;
    }

    @Deprecated
    public void setOpenAutoBpDetect(boolean openAutoBpDetect) {
        isOpenAutoBpDetect = openAutoBpDetect;
    }


    /**
     * Returns UNSUPPORT on a fresh object. Check this value before reading any unit-style meaning
     * into it.
     */
    public EFunctionStatus getMetricSystem() {
        return metricSystem;
    }

    public void setMetricSystem(EFunctionStatus metricSystem) {
        this.metricSystem = metricSystem;
    }

    public EFunctionStatus getAutoHeartDetect() {
        return autoHeartDetect;
    }

    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) {
        this.autoHeartDetect = autoHeartDetect;
    }

    public EFunctionStatus getAutoBpDetect() {
        return autoBpDetect;
    }

    public void setAutoBpDetect(EFunctionStatus autoBpDetect) {
        this.autoBpDetect = autoBpDetect;
    }

    public EFunctionStatus getSportOverRemain() {
        return sportOverRemain;
    }

    public void setSportOverRemain(EFunctionStatus sportOverRemain) {
        this.sportOverRemain = sportOverRemain;
    }

    public EFunctionStatus getVoiceBpHeart() {
        return voiceBpHeart;
    }

    public void setVoiceBpHeart(EFunctionStatus voiceBpHeart) {
        this.voiceBpHeart = voiceBpHeart;
    }

    public EFunctionStatus getFindPhoneUi() {
        return findPhoneUi;
    }

    public void setFindPhoneUi(EFunctionStatus findPhoneUi) {
        this.findPhoneUi = findPhoneUi;
    }

    public EFunctionStatus getSecondsWatch() {
        return secondsWatch;
    }

    public void setSecondsWatch(EFunctionStatus secondsWatch) {
        this.secondsWatch = secondsWatch;
    }

    public EFunctionStatus getLowSpo2hRemain() {
        return lowSpo2hRemain;
    }

    public void setLowSpo2hRemain(EFunctionStatus lowSpo2hRemain) {
        this.lowSpo2hRemain = lowSpo2hRemain;
    }

    public EFunctionStatus getSkin() {
        return skin;
    }

    public void setSkin(EFunctionStatus skin) {
        this.skin = skin;
    }

    /**
     * Holds a plain int, 0 by default, with no range enforced here. Any value passed to
     * setSkinLevel, including a negative one, is returned unchanged. It is independent of getSkin,
     * so a level can be set while skin stays UNSUPPORT.
     */
    public int getSkinLevel() {
        return skinLevel;
    }

    public void setSkinLevel(int skinLevel) {
        this.skinLevel = skinLevel;
    }

    /**
     * Second getter for the same is24Hour field as is24Hour(). Both exist, so renaming or removing
     * either one can break callers that use the other.
     */
    public boolean isIs24Hour() {
        return is24Hour;
    }


    public EFunctionStatus getAutoHrv() {
        return autoHrv;
    }

    public void setAutoHrv(EFunctionStatus autoHrv) {
        this.autoHrv = autoHrv;
    }

    public EFunctionStatus getAutoIncall() {
        return autoIncall;
    }

    public void setAutoIncall(EFunctionStatus autoIncall) {
        this.autoIncall = autoIncall;
    }

    public EFunctionStatus getDisconnectRemind() {
        return disconnectRemind;
    }

    public void setDisconnectRemind(EFunctionStatus disconnectRemind) {
        this.disconnectRemind = disconnectRemind;
    }

    /**
     * The upper-case field and method names are kept as they stand. Renaming them changes the
     * getter and setter names that callers bind to.
     */
    public EFunctionStatus getSOS() {
        return SOS;
    }

    public void setSOS(EFunctionStatus SOS) {
        this.SOS = SOS;
    }

    public EFunctionStatus getPpg() {
        return ppg;
    }

    public void setPpg(EFunctionStatus ppg) {
        this.ppg = ppg;
    }

    public EFunctionStatus getMusicControl() {
        return musicControl;
    }

    public void setMusicControl(EFunctionStatus musicControl) {
        this.musicControl = musicControl;
    }

    public EFunctionStatus getLongClickLockScreen() {
        return longClickLockScreen;
    }

    public void setLongClickLockScreen(EFunctionStatus longClickLockScreen) {
        this.longClickLockScreen = longClickLockScreen;
    }

    public EFunctionStatus getMessageScreenLight() {
        return messageScreenLight;
    }

    public void setMessageScreenLight(EFunctionStatus messageScreenLight) {
        this.messageScreenLight = messageScreenLight;
    }

    public EFunctionStatus getAutoTemperatureDetect() {
        return autoTemperatureDetect;
    }

    public void setAutoTemperatureDetect(EFunctionStatus autoTemperatureDetect) {
        this.autoTemperatureDetect = autoTemperatureDetect;
    }

    /**
     * Replaces the NONE default with the given unit without checking it.
     */
    public void setTemperatureUnit(ETemperatureUnit unit){
        this.temperatureUnit = unit;
    }
    public ETemperatureUnit getTemperatureUnit() {
        return temperatureUnit;
    }

    public EFunctionStatus getEcgAlwaysOpen() {
        return ecgAlwaysOpen;
    }

    public void setEcgAlwaysOpen(EFunctionStatus ecgAlwaysOpen) {
        this.ecgAlwaysOpen = ecgAlwaysOpen;
    }

    public EFunctionStatus getBloodGlucoseDetection() {
        return bloodGlucoseDetection;
    }

    public void setBloodGlucoseDetection(EFunctionStatus bloodGlucoseDetection) {
        this.bloodGlucoseDetection = bloodGlucoseDetection;
    }

    /**
     * Reads METDetect, whose upper-case name produces the getMETDetect and setMETDetect accessor
     * names.
     */
    public  EFunctionStatus getMETDetect() {
        return METDetect;
    }

    public void setMETDetect(EFunctionStatus METDetect) {
        this.METDetect = METDetect;
    }

    public EFunctionStatus getStressDetect() {
        return stressDetect;
    }

    /**
     * Defaults to EBloodGlucoseUnit.NONE, and only setBloodGlucoseUnit changes it. This unit is
     * stored separately from bloodGlucoseDetection, so either can be set without the other.
     */
    public EBloodGlucoseUnit getBloodGlucoseUnit() {
        return bloodGlucoseUnit;
    }

    public void setBloodGlucoseUnit(EBloodGlucoseUnit bloodGlucoseUnit) {
        this.bloodGlucoseUnit = bloodGlucoseUnit;
    }

    /**
     * Stores the stress status used by getStressDetect.
     */
    public void setStressDetect(EFunctionStatus stressDetect) {
        this.stressDetect = stressDetect;
    }

    /**
     * Returns 0 unless setIndex was called. This class does not read the value itself.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public EFunctionStatus getBloodComponentDetect() {
        return bloodComponentDetect;
    }

    public void setBloodComponentDetect(EFunctionStatus bloodComponentDetect) {
        this.bloodComponentDetect = bloodComponentDetect;
    }

    /**
     * Returns EUricAcidUnit.NONE until it is set. It is stored independently of
     * bloodComponentDetect.
     */
    public EUricAcidUnit getUricAcidUnit() {
        return uricAcidUnit;
    }

    public void setUricAcidUnit(EUricAcidUnit uricAcidUnit) {
        this.uricAcidUnit = uricAcidUnit;
    }

    /**
     * Returns EBloodFatUnit.NONE until it is set. Like the uric-acid unit, it is not tied to any
     * feature status.
     */
    public EBloodFatUnit getBloodFatUnit() {
        return bloodFatUnit;
    }

    public void setBloodFatUnit(EBloodFatUnit bloodFatUnit) {
        this.bloodFatUnit = bloodFatUnit;
    }

    public EFunctionStatus getFallDetection() {
        return fallDetection;
    }

    public void setFallDetection(EFunctionStatus fallDetection) {
        this.fallDetection = fallDetection;
    }

    /**
     * Returns EGsrUnit.NONE until it is set. No feature-status field goes with it.
     */
    public EGsrUnit getGsrUnit() {
        return gsrUnit;
    }

    public void setGsrUnit(EGsrUnit gsrUnit) {
        this.gsrUnit = gsrUnit;
    }

    /**
     * Builds one string that shows each field except index, with the field comments' Chinese
     * labels as keys. The embedded \n before some entries splits the output into several lines.
     * Enum values print through their own toString, and a null status prints as "null". The
     * deprecated booleans print in the middle, so both old and new metric and auto-detect values
     * can be compared in one log line.
     */
    @Override
    public String toString() {
        return "CustomSettingData{" +
                "status=" + status +
                ", 24小时制=" + is24Hour +
                ", 公制=" + metricSystem +
                ", 自动测量心率=" + autoHeartDetect +
                ", 自动测量血压=" + autoBpDetect +
                ", 运动过量提醒=" + sportOverRemain +
                ", \n血压/心率播报=" + voiceBpHeart +
                ", 控制查找手机UI=" + findPhoneUi +
                ", 秒表=" + secondsWatch +
                ", 低氧报警=" + lowSpo2hRemain +
                ", 肤色功能=" + skin +
                ", 肤色等级=" + skinLevel +
                ", \nisHaveMetricSystem=" + isHaveMetricSystem +
                ", metricSystemValue=" + metricSystemValue +
                ", isOpenAutoHeartDetect=" + isOpenAutoHeartDetect +
                ", isOpenAutoBpDetect=" + isOpenAutoBpDetect +
                ", 自动检测HRV=" + autoHrv +
                ", \n自动接听来电=" + autoIncall +
                ", 断连提醒=" + disconnectRemind +
                ", 求救=" + SOS +
                ", ppg=" + ppg +
                ", 音乐控制功能=" + musicControl +
                ", 长按锁屏功能=" + longClickLockScreen +
                ", \n消息亮屏功能=" + messageScreenLight +
                ", 体温自动检测=" + autoTemperatureDetect +
                ", 温度单位=" + temperatureUnit +
                ", ECG常开=" + ecgAlwaysOpen +
                ", 血糖监测=" + bloodGlucoseDetection +
                ", 梅脱=" + METDetect +
                ", 压力=" + stressDetect +
                ", 血糖单位=" + bloodGlucoseUnit +
                ", 血液成分开关=" + bloodComponentDetect +
                ", 尿酸单位=" + uricAcidUnit +
                ", 血脂单位=" + bloodFatUnit +
                ", 跌倒检测=" + fallDetection +
                ", 皮电单位=" + gsrUnit +
                '}';
    }
}
