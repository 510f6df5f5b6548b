/*
 * Holds one device's feature capabilities as a plain mutable bean, with no logic beyond accessors,
 * one defaulting rule and a text summary. Each capability is either an EFunctionStatus flag or an
 * int code, tag, count or length. Every setter stores its argument as given, and every getter
 * returns the field directly. The one exception is the stored-days value: 0 is replaced by 3 both
 * when it is set and when it is read. A new instance reports every status flag as UNSUPPORT except
 * heartDetect, which starts as SUPPORT. toString gathers most fields into a multi-line labelled
 * summary.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * No constructor is declared, so only the implicit no-arg one exists. Java runs each field
 * initializer in declaration order before any method can be called, even though many fields
 * (bpTag, and the whole block from Drink down) are declared below the accessors that read them.
 * Nothing is synchronized, so an instance shared across threads needs outside coordination.
 */
public class FunctionDeviceSupportData {
    /**
     * Starts as UNSUPPORT like almost every status flag here; its accessors, getBp and setBp, sit
     * much further down the class.
     */
    private EFunctionStatus Bp = EFunctionStatus.UNSUPPORT;//血压检测


    /**
     * Returns the raw int with no mapping to a unit. The field starts at 0, so a caller cannot
     * tell "never set" apart from an explicit 0.
     */
    public int getTemptureType() {
        return temptureType;
    }

    public void setTemptureType(int temptureType) {
        this.temptureType = temptureType;
    }

    /**
     * No range check is made, so an int outside the codes listed at the field declaration is
     * stored and returned unchanged.
     */
    public int getBigDataTranType() {
        return bigDataTranType;
    }

    public void setBigDataTranType(int bigDataTranType) {
        this.bigDataTranType = bigDataTranType;
    }

    /**
     * Both dial counts are plain ints with no lower bound; a negative value passed in comes back
     * out as is.
     */
    public int getWatchUiServerCount() {
        return watchUiServerCount;
    }

    public void setWatchUiServerCount(int watchUiServerCount) {
        this.watchUiServerCount = watchUiServerCount;
    }

    public int getWatchUiCoustomCount() {
        return watchUiCoustomCount;
    }

    public void setWatchUiCoustomCount(int watchUiCoustomCount) {
        this.watchUiCoustomCount = watchUiCoustomCount;
    }

    /**
     * contactMsgLength starts at 0 and allMsgLength at 4. Neither setter compares the two, so
     * nothing here keeps the first part no longer than the total.
     */
    public int getContactMsgLength() {
        return contactMsgLength;
    }

    public void setContactMsgLength(int contactMsgLength) {
        this.contactMsgLength = contactMsgLength;
    }

    public int getAllMsgLength() {
        return allMsgLength;
    }

    public void setAllMsgLength(int allMsgLength) {
        this.allMsgLength = allMsgLength;
    }

    /**
     * heartDetect is the only status flag whose default is SUPPORT, so a fresh instance reports
     * heart rate as available before any setter runs.
     */
    public EFunctionStatus getHeartDetect() {
        return heartDetect;
    }

    /**
     * Like every EFunctionStatus setter in this class, this stores the argument even if it is
     * null. The getter then returns null and toString prints "null" for that entry.
     */
    public void setHeartDetect(EFunctionStatus heartDetect) {
        this.heartDetect = heartDetect;
    }

    public EFunctionStatus getAngioAdjuster() {
        return AngioAdjuster;
    }

    public void setAngioAdjuster(EFunctionStatus angioAdjuster) {
        AngioAdjuster = angioAdjuster;
    }

    public EFunctionStatus getAlarm2() {
        return Alarm2;
    }

    public void setAlarm2(EFunctionStatus alarm2) {
        Alarm2 = alarm2;
    }

    public EFunctionStatus getTextAlarm() {
        return textAlarm;
    }

    public void setTextAlarm(EFunctionStatus textAlarm) {
        this.textAlarm = textAlarm;
    }

    /**
     * Lazily normalizes the stored-days value. If the field still holds 0, it is overwritten with
     * 3 before returning, so a getter call mutates the object. For example, on a fresh instance
     * the field goes from 0 to 3 on the first call, and later calls return 3 without changing
     * anything. Any non-zero value, including a negative one, is returned untouched.
     */
    public int getWathcDay() {
        if (WathcDay == 0) {
            WathcDay = 3;
        }
        return WathcDay;
    }

    /**
     * Applies the same 0-to-3 rule on the way in, so the field can only hold 0 if it was never
     * set. For example, setWathcDay(0) stores 3, setWathcDay(7) stores 7 and setWathcDay(-1)
     * stores -1, because only exactly 0 is substituted.
     */
    public void setWathcDay(int wathcDay) {
        if (wathcDay == 0) {
            this.WathcDay = 3;
        } else {
            this.WathcDay = wathcDay;
        }
    }

    /**
     * This block and the status fields below it default to UNSUPPORT. A flag turns on only through
     * its setter.
     */
    private EFunctionStatus Drink = EFunctionStatus.UNSUPPORT;//饮酒检测
    private EFunctionStatus Longseat = EFunctionStatus.UNSUPPORT;//久坐提醒
    private EFunctionStatus healthRemind = EFunctionStatus.UNSUPPORT;//健康提醒
    private EFunctionStatus HeartWaring = EFunctionStatus.UNSUPPORT;//心率警告
    private EFunctionStatus WeChatSport = EFunctionStatus.UNSUPPORT;//微信运动
    private EFunctionStatus Camera = EFunctionStatus.UNSUPPORT;//摇一摇拍照
    private EFunctionStatus Fatigue = EFunctionStatus.UNSUPPORT;//疲劳度检测
    private EFunctionStatus Spo2H = EFunctionStatus.UNSUPPORT;//血氧检测
    private EFunctionStatus Spo2HAdjuster = EFunctionStatus.UNSUPPORT;//血氧校准
    private EFunctionStatus Spo2HBreathBreak = EFunctionStatus.UNSUPPORT;//血氧呼吸暂停
    private EFunctionStatus Spo2HValueZero = EFunctionStatus.UNSUPPORT;//血氧值为零标志
    private EFunctionStatus Spo2hShow = EFunctionStatus.UNSUPPORT;//是否显示血氧主界面
    private EFunctionStatus Women = EFunctionStatus.UNSUPPORT;//女性提醒
    private EFunctionStatus Alarm2 = EFunctionStatus.UNSUPPORT;//第二版的闹钟
    private EFunctionStatus newCalcSport = EFunctionStatus.UNSUPPORT;//第二版的路程/卡路里算法

    private EFunctionStatus CountDown = EFunctionStatus.UNSUPPORT;//倒计时
    private EFunctionStatus AngioAdjuster = EFunctionStatus.UNSUPPORT;//血压动态调整
    private EFunctionStatus ScreenLight = EFunctionStatus.UNSUPPORT;//屏幕亮度

    /**
     * Changing this default changes what every newly built instance reports, including the text
     * toString produces before any data is applied.
     */
    private EFunctionStatus heartDetect = EFunctionStatus.SUPPORT;//心率

    private EFunctionStatus SportModel = EFunctionStatus.UNSUPPORT;//运动模式
    private EFunctionStatus NightTurnSetting = EFunctionStatus.UNSUPPORT;//夜间转腕

    private EFunctionStatus hidFuction = EFunctionStatus.UNSUPPORT;//HID功能
    private EFunctionStatus screenStyleFunction = EFunctionStatus.UNSUPPORT;//屏幕样式功能
    private EFunctionStatus beathFunction = EFunctionStatus.UNSUPPORT;//呼吸率功能
    private EFunctionStatus hrvFunction = EFunctionStatus.UNSUPPORT;//hrv功能
    /**
     * These int codes all default to 0, and 0 is itself a listed code for some of them. For
     * womenTag, a fresh instance therefore reads as the 0x00 case in its comment until setWomenTag
     * is called.
     */
    private int hrvType = 0;//hrv类型
    private int skinType = 0;//肤色类型
    private int womenTag = 0;//女性提醒协议标记 0x00：只支持经期提醒  0x01：支持全部女性提醒
    private EFunctionStatus allDayHrvFunc = EFunctionStatus.UNSUPPORT;//全天HRV功能
    private EFunctionStatus weatherFunction = EFunctionStatus.UNSUPPORT;//天气功能
    private EFunctionStatus screenLightTime = EFunctionStatus.UNSUPPORT;//设置屏幕亮屏时长功能
    private EFunctionStatus precisionSleep = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus resetData = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus ecg = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus multSportModel = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus lowPower = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus findDeviceByPhone = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus agps = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus temperatureFunction = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus contactFunction = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus textAlarm = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus bloodGlucose = EFunctionStatus.UNSUPPORT;
    /**
     * Defaults to 0 and is independent of the bloodGlucose flag above it; setting one leaves the
     * other unchanged.
     */
    private int bloodGlucoseTag = 0;

    private EFunctionStatus bloodGlucoseAdjusting = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus bloodGlucoseMultipleAdjusting = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus bloodGlucoseRiskAssessment = EFunctionStatus.UNSUPPORT;
    private int sleepTag = 0;//睡眠标记
    private int musicStyle = 0;//音乐
    private int contactType = 0;//联系人功能 0--不支持-1--支持
    /**
     * Starts at 0, a value neither getWathcDay nor setWathcDay hands back. The first read converts
     * it to 3.
     */
    private int WathcDay = 0;//手表存储的天数

    private int contactMsgLength = 0;//第一部分需要多长的协议来组装
    /**
     * allMsgLength is the only int field with a non-zero starting value, so an instance that is
     * never filled in still reports a total length of 4.
     */
    private int allMsgLength = 4;//推送协议的总长
    private int sportmodelday = 0;

    private int screenstyle = 0;
    /**
     * Stored as a raw int. The codes in its comment are not enforced, so any other number is kept
     * as given.
     */
    private int weatherStyle = 0;//0:7天 顺序1：7天 逆序2：4天


    private int originProtcolVersion = 0;//原生健康协议的版本号
    /**
     * The three codes in the comment are not checked; setBigDataTranType accepts any int.
     */
    private int bigDataTranType = 0;//0无功能，1手机计算，2固件计算
    private int watchUiServerCount = 0;
    private int watchUiCoustomCount = 0;
    private int temptureType = 0;//0x00 摄氏 0x01摄氏和华氏
    private int cpuType = 0;//0x00:32位 0x01:16位
    private int ecgType = 0;//1.只支持波形，2.波形和分析结果都支持
    private int sportModelType = 0;//0 无运动提醒，1 a节点运动提醒 2.b节点运动提醒
    private int spo2hType = 0;//血氧支持类型


    /**
     * The later capability flags follow the same pattern: default UNSUPPORT, plain accessors
     * below, and an entry in toString.
     */
    private EFunctionStatus bloodComponent = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus bloodComponentSingleCalibration = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus bodyComponent = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus worldClock = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus autoMeasure = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus temperatureAlarm = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus wallet = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus postcard = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus gameSetting = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus aiQA = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus aiDial = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus distanceCalorieGoal = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus videoDial = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus photoAlbum = EFunctionStatus.UNSUPPORT;


    /**
     * The accessors appear before bpTag is declared. This is legal in Java, and the field is still
     * initialized to 0 before any call.
     */
    public int getBpTag() {
        return bpTag;
    }

    public void setBpTag(int bpTag) {
        this.bpTag = bpTag;
    }

    /**
     * Defaults to 0 and has no link to the Bp status flag; the tag and the flag are set
     * separately.
     */
    private int bpTag = 0;//血压标记

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public int getWomenTag() {
        return womenTag;
    }

    public void setWomenTag(int womenTag) {
        this.womenTag = womenTag;
    }

    public int getSleepTag() {
        return sleepTag;
    }

    public void setSleepTag(int sleepTag) {
        this.sleepTag = sleepTag;
    }

    /**
     * The blood-glucose sub-features (risk assessment, single and multiple adjusting) are separate
     * flags. Nothing here forces them to UNSUPPORT when bloodGlucose itself is UNSUPPORT.
     */
    public EFunctionStatus getBloodGlucoseRiskAssessment() {
        return bloodGlucoseRiskAssessment;
    }

    public void setBloodGlucoseRiskAssessment(EFunctionStatus bloodGlucoseRiskAssessment) {
        this.bloodGlucoseRiskAssessment = bloodGlucoseRiskAssessment;
    }

    public EFunctionStatus getHealthRemind() {
        return healthRemind;
    }

    public void setHealthRemind(EFunctionStatus healthRemind) {
        this.healthRemind = healthRemind;
    }

    public EFunctionStatus getWorldClock() {
        return worldClock;
    }

    public void setWorldClock(EFunctionStatus worldClock) {
        this.worldClock = worldClock;
    }

    public EFunctionStatus getSpo2hShow() {
        return Spo2hShow;
    }

    public void setSpo2hShow(EFunctionStatus spo2hShow) {
        Spo2hShow = spo2hShow;
    }

    public EFunctionStatus getSpo2HValueZero() {
        return Spo2HValueZero;
    }

    public void setSpo2HValueZero(EFunctionStatus spo2HValueZero) {
        Spo2HValueZero = spo2HValueZero;
    }

    public EFunctionStatus getBloodGlucoseAdjusting() {
        return bloodGlucoseAdjusting;
    }

    public void setBloodGlucoseAdjusting(EFunctionStatus bloodGlucoseAdjusting) {
        this.bloodGlucoseAdjusting = bloodGlucoseAdjusting;
    }

    public EFunctionStatus getBloodGlucoseMultipleAdjusting() {
        return bloodGlucoseMultipleAdjusting;
    }

    public void setBloodGlucoseMultipleAdjusting(EFunctionStatus bloodGlucoseMultipleAdjusting) {
        this.bloodGlucoseMultipleAdjusting = bloodGlucoseMultipleAdjusting;
    }

    public int getSportmodelday() {
        return sportmodelday;
    }

    public void setSportmodelday(int sportmodelday) {
        this.sportmodelday = sportmodelday;
    }

    public int getScreenstyle() {
        return screenstyle;
    }

    public void setScreenstyle(int screenstyle) {
        this.screenstyle = screenstyle;
    }

    public EFunctionStatus getCountDown() {
        return CountDown;
    }

    public void setCountDown(EFunctionStatus countDown) {
        CountDown = countDown;
    }

    /**
     * Returns the Bp flag declared at the top of the class, which is also the first entry toString
     * prints.
     */
    public EFunctionStatus getBp() {
        return Bp;
    }

    public void setBp(EFunctionStatus bp) {
        Bp = bp;
    }

    public EFunctionStatus getDrink() {
        return Drink;
    }

    public void setDrink(EFunctionStatus drink) {
        Drink = drink;
    }

    public EFunctionStatus getLongseat() {
        return Longseat;
    }

    public void setLongseat(EFunctionStatus longseat) {
        Longseat = longseat;
    }

    public EFunctionStatus getHeartWaring() {
        return HeartWaring;
    }

    public void setHeartWaring(EFunctionStatus heartWaring) {
        HeartWaring = heartWaring;
    }

    public EFunctionStatus getWeChatSport() {
        return WeChatSport;
    }

    public void setWeChatSport(EFunctionStatus weChatSport) {
        WeChatSport = weChatSport;
    }

    public EFunctionStatus getCamera() {
        return Camera;
    }

    public void setCamera(EFunctionStatus camera) {
        Camera = camera;
    }

    public EFunctionStatus getFatigue() {
        return Fatigue;
    }

    public void setFatigue(EFunctionStatus fatigue) {
        Fatigue = fatigue;
    }

    public EFunctionStatus getSpo2H() {
        return Spo2H;
    }

    public void setSpo2H(EFunctionStatus spo2H) {
        Spo2H = spo2H;
    }

    public EFunctionStatus getSpo2HAdjuster() {
        return Spo2HAdjuster;
    }

    public void setSpo2HAdjuster(EFunctionStatus spo2HAdjuster) {
        Spo2HAdjuster = spo2HAdjuster;
    }

    public EFunctionStatus getWomen() {
        return Women;
    }

    public void setWomen(EFunctionStatus women) {
        Women = women;
    }

    public EFunctionStatus getNewCalcSport() {
        return newCalcSport;
    }

    public void setNewCalcSport(EFunctionStatus newCalcSport) {
        this.newCalcSport = newCalcSport;
    }

    public EFunctionStatus getScreenLight() {
        return ScreenLight;
    }

    public void setScreenLight(EFunctionStatus screenLight) {
        ScreenLight = screenLight;
    }

    public EFunctionStatus getSportModel() {
        return SportModel;
    }

    public void setSportModel(EFunctionStatus sportModel) {
        SportModel = sportModel;
    }

    /**
     * sportModelType is independent of the SportModel flag and of sportmodelday. Changing any one
     * of the three leaves the other two as they were.
     */
    public int getSportModelType() {
        return sportModelType;
    }

    public void setSportModelType(int sportModelType) {
        this.sportModelType = sportModelType;
    }

    public EFunctionStatus getNightTurnSetting() {
        return NightTurnSetting;
    }

    public void setNightTurnSetting(EFunctionStatus nightTurnSetting) {
        NightTurnSetting = nightTurnSetting;
    }

    public EFunctionStatus getHidFuction() {
        return hidFuction;
    }

    public void setHidFuction(EFunctionStatus hidFuction) {
        this.hidFuction = hidFuction;
    }

    public EFunctionStatus getScreenStyleFunction() {
        return screenStyleFunction;
    }

    public void setScreenStyleFunction(EFunctionStatus screenStyleFunction) {
        this.screenStyleFunction = screenStyleFunction;
    }

    public EFunctionStatus getBeathFunction() {
        return beathFunction;
    }

    public void setBeathFunction(EFunctionStatus beathFunction) {
        this.beathFunction = beathFunction;
    }

    /**
     * hrvFunction, hrvType and allDayHrvFunc are three unlinked fields. A caller reading HRV
     * support has to check each one it needs.
     */
    public EFunctionStatus getHrvFunction() {
        return hrvFunction;
    }

    public void setHrvFunction(EFunctionStatus hrvFunction) {
        this.hrvFunction = hrvFunction;
    }

    public int getHrvType() {
        return hrvType;
    }

    public void setHrvType(int hrvType) {
        this.hrvType = hrvType;
    }

    public EFunctionStatus getAllDayHrvFunc() {
        return allDayHrvFunc;
    }

    public void setAllDayHrvFunc(EFunctionStatus allDayHrvFunc) {
        this.allDayHrvFunc = allDayHrvFunc;
    }

    public EFunctionStatus getSpo2HBreathBreak() {
        return Spo2HBreathBreak;
    }

    public void setSpo2HBreathBreak(EFunctionStatus spo2HBreathBreak) {
        Spo2HBreathBreak = spo2HBreathBreak;
    }

    public EFunctionStatus getScreenLightTime() {
        return screenLightTime;
    }

    public void setScreenLightTime(EFunctionStatus screenLightTime) {
        this.screenLightTime = screenLightTime;
    }

    /**
     * The ecg flag and ecgType are set separately. The default ecgType of 0 lies outside the two
     * values named in its comment.
     */
    public EFunctionStatus getEcg() {
        return ecg;
    }

    public void setEcg(EFunctionStatus ecg) {
        this.ecg = ecg;
    }

    public int getEcgType() {
        return ecgType;
    }

    public void setEcgType(int ecgType) {
        this.ecgType = ecgType;
    }

    public EFunctionStatus getPrecisionSleep() {
        return precisionSleep;
    }

    public void setPrecisionSleep(EFunctionStatus precisionSleep) {
        this.precisionSleep = precisionSleep;
    }

    /**
     * Returns the protocol version exactly as stored. No comparison or parsing happens in this
     * class.
     */
    public int getOriginProtcolVersion() {
        return originProtcolVersion;
    }

    public void setOriginProtcolVersion(int originProtcolVersion) {
        this.originProtcolVersion = originProtcolVersion;
    }

    public EFunctionStatus getMultSportModel() {
        return multSportModel;
    }

    public void setMultSportModel(EFunctionStatus multSportModel) {
        this.multSportModel = multSportModel;
    }

    public EFunctionStatus getLowPower() {
        return lowPower;
    }

    public void setLowPower(EFunctionStatus lowPower) {
        this.lowPower = lowPower;
    }

    public EFunctionStatus getWeatherFunction() {
        return weatherFunction;
    }

    public void setWeatherFunction(EFunctionStatus weatherFunction) {
        this.weatherFunction = weatherFunction;
    }

    public EFunctionStatus getFindDeviceByPhone() {
        return findDeviceByPhone;
    }

    public void setFindDeviceByPhone(EFunctionStatus findDeviceByPhone) {
        this.findDeviceByPhone = findDeviceByPhone;
    }

    public EFunctionStatus getAgps() {
        return agps;
    }

    public void setAgps(EFunctionStatus agps) {
        this.agps = agps;
    }

    public int getWeatherStyle() {
        return weatherStyle;
    }

    public void setWeatherStyle(int weatherStyle) {
        this.weatherStyle = weatherStyle;
    }

    public int getMusicStyle() {
        return musicStyle;
    }

    public void setMusicStyle(int musicStyle) {
        this.musicStyle = musicStyle;
    }

    public EFunctionStatus getTemperatureFunction() {
        return temperatureFunction;
    }

    public void setTemperatureFunction(EFunctionStatus temperatureFunction) {
        this.temperatureFunction = temperatureFunction;
    }

    public int getCpuType() {
        return cpuType;
    }

    public void setCpuType(int cpuType) {
        this.cpuType = cpuType;
    }

    /**
     * Only the flag itself is stored here; its related tag and adjusting flags have their own
     * accessors and can disagree with it.
     */
    public EFunctionStatus getBloodGlucose() {
        return bloodGlucose;
    }

    public void setBloodGlucose(EFunctionStatus bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public int getBloodGlucoseTag() {
        return bloodGlucoseTag;
    }

    public void setBloodGlucoseTag(int bloodGlucoseTag) {
        this.bloodGlucoseTag = bloodGlucoseTag;
    }

    public EFunctionStatus getResetData() {
        return resetData;
    }

    public void setResetData(EFunctionStatus resetData) {
        this.resetData = resetData;
    }

    public EFunctionStatus getContactFunction() {
        return contactFunction;
    }

    public void setContactFunction(EFunctionStatus contactFunction) {
        this.contactFunction = contactFunction;
    }

    /**
     * contactType and contactFunction are separate fields. Setting the int does not change the
     * EFunctionStatus flag, or the other way round.
     */
    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }


    public EFunctionStatus getBloodComponent() {
        return bloodComponent;
    }

    public void setBloodComponent(EFunctionStatus bloodComponent) {
        this.bloodComponent = bloodComponent;
    }

    public EFunctionStatus getBloodComponentSingleCalibration() {
        return bloodComponentSingleCalibration;
    }

    public void setBloodComponentSingleCalibration(EFunctionStatus bloodComponentSingleCalibration) {
        this.bloodComponentSingleCalibration = bloodComponentSingleCalibration;
    }

    public EFunctionStatus getBodyComponent() {
        return bodyComponent;
    }

    public void setBodyComponent(EFunctionStatus bodyComponent) {
        this.bodyComponent = bodyComponent;
    }

    /**
     * spo2hType is an int code beside the Spo2H flag and its related flags; no setter keeps them
     * consistent.
     */
    public int getSpo2hType() {
        return spo2hType;
    }

    public void setSpo2hType(int spo2hType) {
        this.spo2hType = spo2hType;
    }


    public EFunctionStatus getTemperatureAlarm() {
        return temperatureAlarm;
    }

    public void setTemperatureAlarm(EFunctionStatus temperatureAlarm) {
        this.temperatureAlarm = temperatureAlarm;
    }

    public EFunctionStatus getAutoMeasure() {
        return autoMeasure;
    }

    public void setAutoMeasure(EFunctionStatus autoMeasure) {
        this.autoMeasure = autoMeasure;
    }

    public EFunctionStatus getWallet() {
        return wallet;
    }

    public void setWallet(EFunctionStatus wallet) {
        this.wallet = wallet;
    }

    public EFunctionStatus getPostcard() {
        return postcard;
    }

    public void setPostcard(EFunctionStatus postcard) {
        this.postcard = postcard;
    }

    public EFunctionStatus getGameSetting() {
        return gameSetting;
    }

    public void setGameSetting(EFunctionStatus gameSetting) {
        this.gameSetting = gameSetting;
    }

    public EFunctionStatus getAiQA() {
        return aiQA;
    }

    public void setAiQA(EFunctionStatus aiQA) {
        this.aiQA = aiQA;
    }

    public EFunctionStatus getAiDial() {
        return aiDial;
    }

    public void setAiDial(EFunctionStatus aiDial) {
        this.aiDial = aiDial;
    }

    public EFunctionStatus getDistanceCalorieGoal() {
        return distanceCalorieGoal;
    }

    public void setDistanceCalorieGoal(EFunctionStatus distanceCalorieGoal) {
        this.distanceCalorieGoal = distanceCalorieGoal;
    }

    public EFunctionStatus getVideoDial() {
        return videoDial;
    }

    public void setVideoDial(EFunctionStatus videoDial) {
        this.videoDial = videoDial;
    }

    /**
     * photoAlbum, like the other flags in the last block, is printed as the final entries of
     * toString.
     */
    public EFunctionStatus getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(EFunctionStatus photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    /**
     * Builds a human-readable, labelled dump of the capabilities, for example for logging. Each
     * status field is rendered through its own toString, and each int is rendered as a decimal
     * number.
     */
    @Override
    public String toString() {
        // The summary reads the stored days through getWathcDay() rather than the field. It
        // therefore prints 3 for an unset value, and as a side effect also writes 3 into the
        // field. The embedded "\n" sequences split the text over several lines. A field appears
        // only if it is listed here, so a newly added field needs its own entry to show up.
        return "功能列表{" +
                "血压检测=" + Bp +
                ", 饮酒检测=" + Drink +
                ", 久坐提醒=" + Longseat +
                ", 肤色类型=" + skinType +
                ", 健康提醒=" + healthRemind +
                ", 心率警告=" + HeartWaring +
                ", 微信运动=" + WeChatSport +
                ", 摇一摇拍照=" + Camera +
                ", 疲劳度检测=" + Fatigue +
                ", 夜间转腕=" + NightTurnSetting +
                ", \n 血氧检测=" + Spo2H +
                ", 血氧功能类型=" + spo2hType +
                ", 血氧值为0=" + Spo2HValueZero +
                ", 血氧主界面显示=" + Spo2hShow +
                ", 女性提醒=" + Women +
                ", 第2版本的路程/卡路里算法=" + newCalcSport +
                ", 血压动态调整=" + AngioAdjuster +
                ", 倒计时=" + CountDown +
                ", 手表存储的数据天数=" + getWathcDay() +
                ", 第二版的闹钟=" + Alarm2 +
                ",\n  屏幕亮度调节=" + ScreenLight +
                ", 信息推送第一部分的长度=" + contactMsgLength +
                ", 信息推送总共的长度=" + allMsgLength +
                ", 心率功能=" + heartDetect +
                ", 运动模式功能=" + SportModel +
                ", 运动模式功能【天数】=" + sportmodelday +
                ", HID功能=" + hidFuction +
                "，屏幕样式功能=" + screenStyleFunction +
                "，呼吸率功能=" + beathFunction +
                "，HRV功能=" + hrvFunction +
                "，HRV类型=" + hrvType +
                "，\n 天气功能=" + weatherFunction +
                "，天气功能类型=" + weatherStyle +
                "，血氧呼吸暂停提醒=" + Spo2HBreathBreak +
                "，亮屏时长=" + screenLightTime +
                "，精准睡眠=" + precisionSleep +
                "，睡眠标记=" + sleepTag +
                "，ECG=" + ecg +
                "，多运动模式=" + multSportModel +
                "，低功耗=" + lowPower +
                "，协议版本=" + originProtcolVersion +
                "，音乐功能类型=" + musicStyle +
                "，\n 手机查找设备=" + findDeviceByPhone +
                "，AGPS=" + agps +
                "，体温类型=" + temptureType +
                "，血糖功能=" + bloodGlucose +
                "，市场表盘数量=" + watchUiServerCount +
                "，系统表盘数量=" + watchUiCoustomCount +
                "，cpuType=" + cpuType +
                "，血糖校准功能=" + bloodGlucoseAdjusting +
                "，重置数据=" + resetData +
                "，血液成分=" + bloodComponent +
                "，血液成分单校准=" + bloodComponentSingleCalibration +
                "，\n 身体成分=" + bodyComponent +
                "，血糖多校准=" + bloodGlucoseMultipleAdjusting +
                "，血糖风险评估=" + bloodGlucoseRiskAssessment +
                "，血糖类型=" + bloodGlucoseTag +
                "，世界时钟=" + worldClock +
                "，自动测量=" + autoMeasure +
                "，体温报警=" + temperatureAlarm +
                "，钱包收款码=" + wallet +
                "，名片=" + postcard +
                "，距离卡路里目标=" + distanceCalorieGoal +
                "，游戏=" + gameSetting +
                "，视频表盘=" + videoDial +
                "，\n ai表盘=" + aiDial +
                "，ai问答=" + aiQA +
                "，相册=" + photoAlbum +
                '}';
    }
}
