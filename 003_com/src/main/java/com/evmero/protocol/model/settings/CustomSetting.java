/*
 * Holds one snapshot of a device's custom settings. It has plain booleans for the metric system,
 * the 24-hour clock and automatic heart and blood-pressure detection, plus many per-feature
 * EFunctionStatus values and measurement units. Values come in either all at once from a
 * CustomSettingData, or through a chain of constructors that each call the five-boolean
 * constructor first and then assign more statuses. After that they are read and replaced through
 * plain getters and setters that do no checks. Any status or unit that the chosen constructor does
 * not assign keeps its field default, so callers must pick the constructor that covers the
 * features they need.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EBloodFatUnit;
import com.evmero.protocol.model.enums.EBloodGlucoseUnit;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EGsrUnit;
import com.evmero.protocol.model.enums.ETemperatureUnit;
import com.evmero.protocol.model.enums.EUricAcidUnit;

/**
 * Mutable value holder with no synchronisation, so an instance shared between threads needs
 * outside locking.
 */
public class CustomSetting {

    /**
     * Records whether the metric-system option exists at all, kept apart from isMetricSystem,
     * which holds the current choice; the data constructor fills both from the same
     * getMetricSystem() object.
     */
    private boolean isHaveMetricSystem;
    private boolean isMetricSystem;
    private boolean is24Hour;
    /**
     * Automatic heart and blood-pressure detection keep only the isOpen() flag from the data
     * object, so whether the device has these functions is not stored here.
     */
    private boolean isOpenAutoHeartDetect;
    private boolean isOpenAutoBpDetect;
    /**
     * Has no initializer, so it is null until the data constructor, setTemperatureUnit or the
     * UNSUPPORT branch of the widest boolean constructor assigns it.
     */
    private ETemperatureUnit temperatureUnit;

    /**
     * Every status starts as UNSUPPORT, so a getter returns UNSUPPORT for any feature the chosen
     * constructor or a setter has not assigned.
     */
    private EFunctionStatus isOpenSportRemain = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus isOpenVoiceBpHeart = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus isOpenFindPhoneUI = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus isOpenStopWatch = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus isOpenSpo2hLowRemind = EFunctionStatus.UNSUPPORT;
    //佩戴检测
    private EFunctionStatus isOpenWearDetectSkin = EFunctionStatus.UNSUPPORT;
    /**
     * Stays -1 when the object comes from any boolean constructor, because only the data
     * constructor and setSkinType assign it.
     */
    private int skinType = -1;
    private EFunctionStatus isOpenAutoHRV = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus isOpenAutoInCall = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus isOpenDisconnectRemind = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus isOpenSOS = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus isOpenAutoTemperatureDetect = EFunctionStatus.UNSUPPORT;
    /**
     * ECG, METDetect and stress detection are taken by none of the boolean constructors, so
     * outside the data constructor they change only through their setters.
     */
    private EFunctionStatus ecgAlwaysOpen = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus METDetect = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus stressDetect = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus isOpenPPG = EFunctionStatus.UNSUPPORT;
    /**
     * Music control, long-click screen lock and message screen light are likewise assigned only by
     * the data constructor or their setters.
     */
    private EFunctionStatus isOpenMusicControl = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus isOpenLongClickLockScreen = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus isOpenMessageScreenLight = EFunctionStatus.UNSUPPORT;
    //血糖
    private EFunctionStatus isOpenBloodGlucoseDetect = EFunctionStatus.UNSUPPORT;
    /**
     * Units other than temperature start as NONE, and no boolean constructor assigns them.
     */
    private EBloodGlucoseUnit bloodGlucoseUnit = EBloodGlucoseUnit.NONE;
    //血脂
    private EFunctionStatus isOpenBloodComponentDetect = EFunctionStatus.UNSUPPORT;
    private EUricAcidUnit uricAcidUnit = EUricAcidUnit.NONE;
    private EBloodFatUnit bloodFatUnit = EBloodFatUnit.NONE;
    //gsr
    private EGsrUnit gsrUnit = EGsrUnit.NONE;

    /**
     * Fall detection is filled only by the data constructor or setFallDetection.
     */
    private EFunctionStatus fallDetection = EFunctionStatus.UNSUPPORT;


    /**
     * Copies every field from data in one pass, overwriting all defaults with whatever data
     * returns, null included. data and the objects returned by getMetricSystem, getAutoHeartDetect
     * and getAutoBpDetect are dereferenced, so any of them being null throws NullPointerException.
     */
    public CustomSetting(CustomSettingData data) {
        // getMetricSystem() is called twice, once for presence and once for the current choice;
        // both reads must come from the same data object for the pair to agree.
        isHaveMetricSystem = data.getMetricSystem().isHaveFunction();
        isMetricSystem = data.getMetricSystem().isOpen();
        is24Hour = data.isIs24Hour();
        isOpenAutoHeartDetect = data.getAutoHeartDetect().isOpen();
        isOpenAutoBpDetect = data.getAutoBpDetect().isOpen();
        //温度单位
        temperatureUnit = data.getTemperatureUnit();

        isOpenSportRemain = data.getSportOverRemain();
        isOpenVoiceBpHeart = data.getVoiceBpHeart();
        isOpenFindPhoneUI = data.getFindPhoneUi();
        isOpenStopWatch = data.getSecondsWatch();
        isOpenSpo2hLowRemind = data.getLowSpo2hRemain();
        isOpenWearDetectSkin = data.getSkin();
        // Replaces the -1 default with the level the data object reports.
        skinType = data.getSkinLevel();
        isOpenAutoHRV = data.getAutoHrv();
        isOpenAutoInCall = data.getAutoIncall();
        isOpenDisconnectRemind = data.getDisconnectRemind();
        isOpenSOS = data.getSOS();
        isOpenAutoTemperatureDetect = data.getAutoTemperatureDetect();
        ecgAlwaysOpen = data.getEcgAlwaysOpen();
        METDetect = data.getMETDetect();
        stressDetect = data.getStressDetect();
        isOpenPPG = data.getPpg();

        isOpenMusicControl = data.getMusicControl();
        isOpenLongClickLockScreen = data.getLongClickLockScreen();
        isOpenMessageScreenLight = data.getMessageScreenLight();

        //血糖
        isOpenBloodGlucoseDetect = data.getBloodGlucoseDetection();
        // These unit and detection assignments are independent of one another, so their order does
        // not matter.
        isOpenBloodComponentDetect = data.getBloodComponentDetect();
        bloodGlucoseUnit = data.getBloodGlucoseUnit();
        uricAcidUnit = data.getUricAcidUnit();//尿酸
        bloodFatUnit = data.getBloodFatUnit();//血脂


        gsrUnit = data.getGsrUnit();


        fallDetection = data.getFallDetection();
    }

    /**
     * Base of the constructor chain: it sets only the five booleans. Statuses stay UNSUPPORT,
     * units other than temperature stay NONE, temperatureUnit stays null and skinType stays -1.
     */
    public CustomSetting(boolean isHaveMetricSystem, boolean isMetricSystem, boolean is24Hour,
                         boolean isOpenAutoHeartDetect, boolean isOpenAutoBpDetect) {
        this.isHaveMetricSystem = isHaveMetricSystem;
        this.isMetricSystem = isMetricSystem;
        this.is24Hour = is24Hour;
        this.isOpenAutoHeartDetect = isOpenAutoHeartDetect;
        this.isOpenAutoBpDetect = isOpenAutoBpDetect;
    }

    /**
     * Adds nine statuses on top of the base constructor. Note the parameter order:
     * isOpenAutoInCall comes before isOpenAutoHRV, the reverse of the field order, so swapping
     * them at a call site silently assigns each status to the other feature. SOS, PPG, temperature
     * detection and all later fields stay UNSUPPORT or NONE.
     */
    public CustomSetting(boolean isHaveMetricSystem, boolean isMetricSystem, boolean is24Hour,
                         boolean isOpenAutoHeartDetect, boolean isOpenAutoBpDetect,
                         EFunctionStatus isOpenSportRemain,
                         EFunctionStatus isOpenVoiceBpHeart,
                         EFunctionStatus isOpenFindPhoneUI,
                         EFunctionStatus isOpenStopWatch,
                         EFunctionStatus isOpenSpo2hLowRemind,
                         EFunctionStatus isOpenWearDetectSkin,
                         EFunctionStatus isOpenAutoInCall,
                         EFunctionStatus isOpenAutoHRV,
                         EFunctionStatus isOpenDisconnectRemind

    ) {
        // Java requires the this(...) call to come first, so the five booleans are set before any
        // status is assigned.
        this(isHaveMetricSystem, isMetricSystem, is24Hour, isOpenAutoHeartDetect, isOpenAutoBpDetect);
        this.isOpenSportRemain = isOpenSportRemain;
        this.isOpenVoiceBpHeart = isOpenVoiceBpHeart;
        this.isOpenFindPhoneUI = isOpenFindPhoneUI;
        this.isOpenStopWatch = isOpenStopWatch;
        this.isOpenSpo2hLowRemind = isOpenSpo2hLowRemind;
        this.isOpenWearDetectSkin = isOpenWearDetectSkin;
        this.isOpenAutoInCall = isOpenAutoInCall;
        this.isOpenAutoHRV = isOpenAutoHRV;
        this.isOpenDisconnectRemind = isOpenDisconnectRemind;
    }

    /**
     * Same as the nine-status constructor plus isOpenSOS, with the same auto-in-call before HRV
     * order; PPG and temperature detection stay UNSUPPORT.
     */
    public CustomSetting(boolean isHaveMetricSystem, boolean isMetricSystem, boolean is24Hour,
                         boolean isOpenAutoHeartDetect, boolean isOpenAutoBpDetect,
                         EFunctionStatus isOpenSportRemain,
                         EFunctionStatus isOpenVoiceBpHeart,
                         EFunctionStatus isOpenFindPhoneUI,
                         EFunctionStatus isOpenStopWatch,
                         EFunctionStatus isOpenSpo2hLowRemind,
                         EFunctionStatus isOpenWearDetectSkin,
                         EFunctionStatus isOpenAutoInCall,
                         EFunctionStatus isOpenAutoHRV,
                         EFunctionStatus isOpenDisconnectRemind,
                         EFunctionStatus isOpenSOS) {
        this(isHaveMetricSystem, isMetricSystem, is24Hour, isOpenAutoHeartDetect, isOpenAutoBpDetect);
        this.isOpenSportRemain = isOpenSportRemain;
        this.isOpenVoiceBpHeart = isOpenVoiceBpHeart;
        this.isOpenFindPhoneUI = isOpenFindPhoneUI;
        this.isOpenStopWatch = isOpenStopWatch;
        this.isOpenSpo2hLowRemind = isOpenSpo2hLowRemind;
        this.isOpenWearDetectSkin = isOpenWearDetectSkin;
        this.isOpenAutoInCall = isOpenAutoInCall;
        this.isOpenAutoHRV = isOpenAutoHRV;
        this.isOpenDisconnectRemind = isOpenDisconnectRemind;
        this.isOpenSOS = isOpenSOS;
    }

    /**
     * Widest boolean constructor: it adds PPG and automatic temperature detection to the SOS
     * variant, and it is the only constructor that derives a field from another argument.
     */
    public CustomSetting(boolean isHaveMetricSystem, boolean isMetricSystem, boolean is24Hour,
                         boolean isOpenAutoHeartDetect, boolean isOpenAutoBpDetect,
                         EFunctionStatus isOpenSportRemain,
                         EFunctionStatus isOpenVoiceBpHeart,
                         EFunctionStatus isOpenFindPhoneUI,
                         EFunctionStatus isOpenStopWatch,
                         EFunctionStatus isOpenSpo2hLowRemind,
                         EFunctionStatus isOpenWearDetectSkin,
                         EFunctionStatus isOpenAutoInCall,
                         EFunctionStatus isOpenAutoHRV,
                         EFunctionStatus isOpenDisconnectRemind,
                         EFunctionStatus isOpenSOS,
                         EFunctionStatus isOpenPPG,
                         EFunctionStatus isOpenAutoTemperatureDetect) {
        this(isHaveMetricSystem, isMetricSystem, is24Hour, isOpenAutoHeartDetect, isOpenAutoBpDetect);
        this.isOpenSportRemain = isOpenSportRemain;
        this.isOpenVoiceBpHeart = isOpenVoiceBpHeart;
        this.isOpenFindPhoneUI = isOpenFindPhoneUI;
        this.isOpenStopWatch = isOpenStopWatch;
        this.isOpenSpo2hLowRemind = isOpenSpo2hLowRemind;
        this.isOpenWearDetectSkin = isOpenWearDetectSkin;
        this.isOpenAutoInCall = isOpenAutoInCall;
        this.isOpenAutoHRV = isOpenAutoHRV;
        this.isOpenDisconnectRemind = isOpenDisconnectRemind;
        this.isOpenSOS = isOpenSOS;
        this.isOpenPPG = isOpenPPG;
        this.isOpenAutoTemperatureDetect = isOpenAutoTemperatureDetect;
        // With detection UNSUPPORT the unit becomes NONE. For any other status this constructor
        // takes no unit, so temperatureUnit stays null until setTemperatureUnit is called.
        if (isOpenAutoTemperatureDetect == EFunctionStatus.UNSUPPORT) {
            this.temperatureUnit = ETemperatureUnit.NONE;
        }
    }


    public boolean isHaveMetricSystem() {
        return isHaveMetricSystem;
    }

    /**
     * Sets presence only; isMetricSystem is not touched, so the two can be set to any combination.
     */
    public void setHaveMetricSystem(boolean haveMetricSystem) {
        isHaveMetricSystem = haveMetricSystem;
    }

    public boolean isMetricSystem() {
        return isMetricSystem;
    }

    /**
     * Changes the current choice without looking at isHaveMetricSystem.
     */
    public void setMetricSystem(boolean metricSystem) {
        isMetricSystem = metricSystem;
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    /**
     * Both is24Hour() and isIs24Hour() read this field, so a change here shows through either
     * getter.
     */
    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public boolean isOpenAutoHeartDetect() {
        return isOpenAutoHeartDetect;
    }

    public void setOpenAutoHeartDetect(boolean openAutoHeartDetect) {
        isOpenAutoHeartDetect = openAutoHeartDetect;
    }

    public boolean isOpenAutoBpDetect() {
        return isOpenAutoBpDetect;
    }

    public void setOpenAutoBpDetect(boolean openAutoBpDetect) {
        isOpenAutoBpDetect = openAutoBpDetect;
    }


    /**
     * Returns the same field as is24Hour(); the two getters always agree.
     */
    public boolean isIs24Hour() {
        return is24Hour;
    }

    public EFunctionStatus getIsOpenSportRemain() {
        return isOpenSportRemain;
    }

    public void setIsOpenSportRemain(EFunctionStatus isOpenSportRemain) {
        this.isOpenSportRemain = isOpenSportRemain;
    }

    public EFunctionStatus getIsOpenVoiceBpHeart() {
        return isOpenVoiceBpHeart;
    }

    public void setIsOpenVoiceBpHeart(EFunctionStatus isOpenVoiceBpHeart) {
        this.isOpenVoiceBpHeart = isOpenVoiceBpHeart;
    }

    public EFunctionStatus getIsOpenFindPhoneUI() {
        return isOpenFindPhoneUI;
    }

    public void setIsOpenFindPhoneUI(EFunctionStatus isOpenFindPhoneUI) {
        this.isOpenFindPhoneUI = isOpenFindPhoneUI;
    }

    public EFunctionStatus getIsOpenStopWatch() {
        return isOpenStopWatch;
    }

    public void setIsOpenStopWatch(EFunctionStatus isOpenStopWatch) {
        this.isOpenStopWatch = isOpenStopWatch;
    }

    public EFunctionStatus getIsOpenSpo2hLowRemind() {
        return isOpenSpo2hLowRemind;
    }

    public void setIsOpenSpo2hLowRemind(EFunctionStatus isOpenSpo2hLowRemind) {
        this.isOpenSpo2hLowRemind = isOpenSpo2hLowRemind;
    }

    public EFunctionStatus getIsOpenWearDetectSkin() {
        return isOpenWearDetectSkin;
    }

    public void setIsOpenWearDetectSkin(EFunctionStatus isOpenWearDetectSkin) {
        this.isOpenWearDetectSkin = isOpenWearDetectSkin;
    }

    public EFunctionStatus getIsOpenAutoHRV() {
        return isOpenAutoHRV;
    }

    public void setIsOpenAutoHRV(EFunctionStatus isOpenAutoHRV) {
        this.isOpenAutoHRV = isOpenAutoHRV;
    }

    public EFunctionStatus getIsOpenAutoInCall() {
        return isOpenAutoInCall;
    }

    public void setIsOpenAutoInCall(EFunctionStatus isOpenAutoInCall) {
        this.isOpenAutoInCall = isOpenAutoInCall;
    }

    public EFunctionStatus getIsOpenDisconnectRemind() {
        return isOpenDisconnectRemind;
    }

    public void setIsOpenDisconnectRemind(EFunctionStatus isOpenDisconnectRemind) {
        this.isOpenDisconnectRemind = isOpenDisconnectRemind;
    }

    public EFunctionStatus getIsOpenSOS() {
        return isOpenSOS;
    }

    public EFunctionStatus getIsOpenPPG() {
        return isOpenPPG;
    }

    public void setIsOpenPPG(EFunctionStatus isOpenPPG) {
        this.isOpenPPG = isOpenPPG;
    }

    /**
     * Lets SOS be set on an object built by one of the two narrower boolean constructors, which
     * leave it UNSUPPORT.
     */
    public void setIsOpenSOS(EFunctionStatus isOpenSOS) {
        this.isOpenSOS = isOpenSOS;
    }

    public EFunctionStatus getIsOpenMusicControl() {
        return isOpenMusicControl;
    }

    public void setIsOpenMusicControl(EFunctionStatus isOpenMusicControl) {
        this.isOpenMusicControl = isOpenMusicControl;
    }

    public EFunctionStatus getIsOpenLongClickLockScreen() {
        return isOpenLongClickLockScreen;
    }

    public void setIsOpenLongClickLockScreen(EFunctionStatus isOpenLongClickLockScreen) {
        this.isOpenLongClickLockScreen = isOpenLongClickLockScreen;
    }

    public EFunctionStatus getIsOpenMessageScreenLight() {
        return isOpenMessageScreenLight;
    }

    public void setIsOpenMessageScreenLight(EFunctionStatus isOpenMessageScreenLight) {
        this.isOpenMessageScreenLight = isOpenMessageScreenLight;
    }

    public EFunctionStatus getIsOpenAutoTemperatureDetect() {
        return isOpenAutoTemperatureDetect;
    }

    /**
     * Unlike the widest boolean constructor, this setter leaves temperatureUnit as it is, even
     * when given UNSUPPORT, so callers must keep the unit in step themselves.
     */
    public void setIsOpenAutoTemperatureDetect(EFunctionStatus isOpenAutoTemperatureDetect) {
        this.isOpenAutoTemperatureDetect = isOpenAutoTemperatureDetect;
    }

    /**
     * Accepts any value, including null, with no check against the temperature-detection status.
     */
    public void setTemperatureUnit(ETemperatureUnit temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    /**
     * May return null when the object came from a boolean constructor and detection was not
     * UNSUPPORT, or from the five-boolean constructor.
     */
    public ETemperatureUnit getTemperatureUnit() {
        return temperatureUnit;
    }

    public EFunctionStatus getEcgAlwaysOpen() {
        return ecgAlwaysOpen;
    }

    public void setEcgAlwaysOpen(EFunctionStatus ecgAlwaysOpen) {
        this.ecgAlwaysOpen = ecgAlwaysOpen;
    }

    public EFunctionStatus getIsOpenBloodGlucoseDetect() {
        return isOpenBloodGlucoseDetect;
    }

    public void setIsOpenBloodGlucoseDetect(EFunctionStatus isOpenBloodGlucoseDetect) {
        this.isOpenBloodGlucoseDetect = isOpenBloodGlucoseDetect;
    }

    public EFunctionStatus getMETDetect() {
        return METDetect;
    }

    public void setMETDetect(EFunctionStatus METDetect) {
        this.METDetect = METDetect;
    }

    public EFunctionStatus getStressDetect() {
        return stressDetect;
    }

    public void setStressDetect(EFunctionStatus stressDetect) {
        this.stressDetect = stressDetect;
    }

    public EBloodGlucoseUnit getBloodGlucoseUnit() {
        return bloodGlucoseUnit;
    }

    /**
     * Stores the unit without looking at isOpenBloodGlucoseDetect.
     */
    public void setBloodGlucoseUnit(EBloodGlucoseUnit bloodGlucoseUnit) {
        this.bloodGlucoseUnit = bloodGlucoseUnit;
    }

    public EFunctionStatus getIsOpenBloodComponentDetect() {
        return isOpenBloodComponentDetect;
    }

    /**
     * The blood-component status pairs with both the uric-acid and blood-fat units, but neither
     * unit setter reads it.
     */
    public void setIsOpenBloodComponentDetect(EFunctionStatus isOpenBloodComponentDetect) {
        this.isOpenBloodComponentDetect = isOpenBloodComponentDetect;
    }

    public EUricAcidUnit getUricAcidUnit() {
        return uricAcidUnit;
    }

    public void setUricAcidUnit(EUricAcidUnit uricAcidUnit) {
        this.uricAcidUnit = uricAcidUnit;
    }

    public EBloodFatUnit getBloodFatUnit() {
        return bloodFatUnit;
    }

    public void setBloodFatUnit(EBloodFatUnit bloodFatUnit) {
        this.bloodFatUnit = bloodFatUnit;
    }

    /**
     * Returns -1 unless the data constructor or setSkinType has assigned a level.
     */
    public int getSkinType() {
        return skinType;
    }

    /**
     * Takes any int with no range check, including negatives other than -1.
     */
    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public EFunctionStatus getFallDetection() {
        return fallDetection;
    }

    /**
     * Fall detection has no matching constructor parameter, so this setter is the only way to
     * change it after a boolean constructor.
     */
    public void setFallDetection(EFunctionStatus fallDetection) {
        this.fallDetection = fallDetection;
    }

    public EGsrUnit getGsrUnit() {
        return gsrUnit;
    }

    /**
     * Stores the GSR unit alone, since no GSR status field exists alongside it.
     */
    public void setGsrUnit(EGsrUnit gsrUnit) {
        this.gsrUnit = gsrUnit;
    }
}
