/*
 * Holds one device's feature-support profile: an EFunctionStatus per feature, SUPPORT or
 * UNSUPPORT, plus int type, tag, count, length and version values. A caller fills it through the
 * setters, then reads single values back or calls the five getDeviceFunctionPackage builders. Each
 * builder creates a fresh DeviceFunctionPackage object and copies a fixed subset of fields into it
 * through this class's own getters. The instance fields are the only shared state, so a package
 * holds the values set before its builder ran, and later setter calls here do not reach it. The
 * watch-day count is read through a getter that turns 0 into 3, and toString prints a
 * Chinese-labelled summary that decodes screenType into a screen description.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * 设备特性
 */

public class FunctionDeviceSupportData {
    /*1.基层功能配置类型   */
    private  EFunctionStatus heartDetect = EFunctionStatus.SUPPORT;//连续心率

    /**
     * Apart from heartDetect, which starts as SUPPORT, every EFunctionStatus field in this class
     * starts as UNSUPPORT. A newly built instance therefore claims only continuous heart rate
     * until setters say otherwise. Bp goes to package 1 as its blood-pressure flag and is the
     * first entry printed by toString.
     */
    private  EFunctionStatus Bp=EFunctionStatus.UNSUPPORT;//血压检测
    private  int  bpTag=0;
    /**
     * Package 1 receives this flag through setDrinking, so search for that name, not Drink, when
     * following it to the package side.
     */
    private  EFunctionStatus Drink=EFunctionStatus.UNSUPPORT;//饮酒检测
    /**
     * Package 1 receives the sedentary reminder through setSedentaryRemind.
     */
    private  EFunctionStatus Longseat=EFunctionStatus.UNSUPPORT;//久坐提醒
    private  EFunctionStatus healthRemind=EFunctionStatus.UNSUPPORT; //健康提醒
    /**
     * Package 1 receives this through setHeartRateWarning, and toString labels it 心率警告.
     */
    private  EFunctionStatus HeartWaring=EFunctionStatus.UNSUPPORT;//心率报警
    private  EFunctionStatus WeChatSport=EFunctionStatus.UNSUPPORT;//是否支持微信运动
    /**
     * Package 1 receives the shake-to-photograph flag unchanged through setCamera.
     */
    private  EFunctionStatus Camera=EFunctionStatus.UNSUPPORT;//是否支持摇一摇拍照
    private  EFunctionStatus Fatigue=EFunctionStatus.UNSUPPORT;//疲劳度检测

    private  EFunctionStatus Spo2H=EFunctionStatus.UNSUPPORT;//血氧检测
    /**
     * Package 1 receives this through setSpo2HAdjustment. It belongs to the SpO2 group on the
     * lines below, and builder 1 copies the whole group together with spo2hType.
     */
    private  EFunctionStatus Spo2HAdjuster=EFunctionStatus.UNSUPPORT;//血氧矫正
    private  EFunctionStatus Spo2HBreathBreak=EFunctionStatus.UNSUPPORT;//是否支持血氧呼吸暂停提醒
    /**
     * Package 1 receives this flag unchanged, and toString labels it 血氧值为0.
     */
    private  EFunctionStatus Spo2HValueZero=EFunctionStatus.UNSUPPORT;
    private  EFunctionStatus Spo2hShow=EFunctionStatus.UNSUPPORT;//血氧主界面显示

    private  EFunctionStatus Women=EFunctionStatus.UNSUPPORT;//女性健康
    private  int womenTag=0;
    /**
     * rateTag (1) and allMsgLength (4) are the only int fields here that start non-zero. WathcDay
     * starts at 0 in the field but is reported through its getter as 3.
     */
    private  int  rateTag=1;//心率标记
    private  EFunctionStatus newCalcSport=EFunctionStatus.UNSUPPORT;//新版本的运动模式的计算方式
    /**
     * Package 1 receives this through setAmbulatoryBPAdjustment, and toString labels it 血压动态调整.
     */
    private  EFunctionStatus AngioAdjuster=EFunctionStatus.UNSUPPORT;//血压动态校准
    private  EFunctionStatus CountDown=EFunctionStatus.UNSUPPORT;//倒计时
    /**
     * Starts at 0, but it is never reported as 0 because getWathcDay and setWathcDay both turn 0
     * into 3. Read it through the getter, as toString and package 2 do, rather than reading the
     * field directly.
     */
    private  int  WathcDay=0;//手表存储的数据的天数
    private  int  alarmTag=0;
    /**
     * Package 1 receives this through setAlarm, the name without the version number.
     */
    private  EFunctionStatus Alarm2 =EFunctionStatus.UNSUPPORT;//第二版闹钟功能
    private  EFunctionStatus ScreenLight=EFunctionStatus.UNSUPPORT;//屏幕亮度调节
    /**
     * contactMsgLength (default 0) and allMsgLength (default 4) both go to package 2 unchanged,
     * through setters of the same names.
     */
    private  int contactMsgLength=0;//信息推送第一部分的长度
    private  int  allMsgLength=4;//信息推送总共的长度
    private  int  musicStyle=0;//音乐功能类型
    /**
     * Package 1 receives the text-alarm flag unchanged.
     */
    private  EFunctionStatus textAlarm=EFunctionStatus.UNSUPPORT;//短信闹钟
    //end基础功能
    //运动状态
    private  EFunctionStatus SportModel=EFunctionStatus.UNSUPPORT;//手表端运动状态的开关
    /**
     * Package 2 receives this through setSportModelDay, next to the SportModel flag, which goes
     * through setSportModelFunction.
     */
    private  int sportmodelday=0;//运动模式可存储的天数
    /**
     * Package 2 receives this through setMultSportModeType, paired with multSportModel rather than
     * with SportModel. toString labels it 运动模式类型.
     */
    private  int sportModelType=0;//运行模式的类型
    /**
     * Package 1 receives this flag, and toString labels it 夜间转腕.
     */
    private  EFunctionStatus NightTurnSetting=EFunctionStatus.UNSUPPORT;//夜间转腕功能设置
    //血氧
    private  int spo2hType=0;//血氧功能类型
    //stress压力
    private int stressType=0;//压力的状态,一些功能点的设置
    private int metType=0;//梅脱类型
    //end压力

    private EFunctionStatus hidFuction=EFunctionStatus.UNSUPPORT;//是否支持HID功能
    /**
     * This flag goes to package 3, while the screenstyle int below goes to package 2, so the two
     * travel in different packages. Both are separate from screenType, which package 5 carries.
     */
    private EFunctionStatus screenStyleFunction=EFunctionStatus.UNSUPPORT;//屏幕类型的功能开关是否支持
    private int screenstyle=0;

    /**
     * Package 2 receives this through setBreathFunction.
     */
    private EFunctionStatus beathFunction=EFunctionStatus.UNSUPPORT;//呼吸功能
    private EFunctionStatus hrvFunction =EFunctionStatus.UNSUPPORT;//HRV功能
    /**
     * Package 2 receives this flag, hrvFunction and hrvType as three consecutive entries.
     */
    private EFunctionStatus hrvAppDetectFunction =EFunctionStatus.UNSUPPORT;
    private int hrvType=0;//HRV类型

    /**
     * Package 1 receives this int among its status flags, and toString labels it 肤色类型.
     */
    private  int skinType=0;//表示皮肤类型

    private EFunctionStatus allDayHrvFunc =EFunctionStatus.UNSUPPORT;//全天的基础HRV
    private EFunctionStatus weatherFunction=EFunctionStatus.UNSUPPORT;//天气功能是否开启

    private EFunctionStatus screenLightTime=EFunctionStatus.UNSUPPORT;
    /**
     * Package 2 receives this next to precisionSleep, through setSleepTag.
     */
    private int sleepTag=0;

    private  EFunctionStatus precisionSleep=EFunctionStatus.UNSUPPORT;//精准睡眠设置
    private EFunctionStatus  resetData=EFunctionStatus.UNSUPPORT;//重置数据

    private  EFunctionStatus bloodGlucose=EFunctionStatus.UNSUPPORT;//血糖
    /**
     * Package 3 receives this with the blood glucose flag and its adjusting and risk-assessment
     * flags.
     */
    private  int bloodGlucoseTag=0;//血糖类型

    /**
     * Package 2 receives ecg through setEcgFunction and ecgType through setEcgType.
     */
    private  EFunctionStatus ecg =EFunctionStatus.UNSUPPORT;
    private  int ecgType=0;
    private  EFunctionStatus multSportModel=EFunctionStatus.UNSUPPORT;//多运动模式
    private  EFunctionStatus lowPower=EFunctionStatus.UNSUPPORT;//低功耗
    /**
     * Package 2 receives this through setOriginProtocolVersion, and toString labels it 协议版本.
     */
    private  int originProtcolVersion=0;//协议版本
    private EFunctionStatus findDeviceByPhone=EFunctionStatus.UNSUPPORT;//手机查找设备
    /**
     * Package 3 receives this through setAgpsFunction, and findDeviceByPhone just above through
     * setFindDeviceByPhoneFunction.
     */
    private EFunctionStatus agps=EFunctionStatus.UNSUPPORT;//AGPS
    /**
     * Package 2 receives this right after weatherFunction.
     */
    private int weatherStyle=0;//使用的天气不同的展现样式

    /**
     * Package 3 receives these three ints first. The field spelled watchUiCoustomCount is handed
     * over through setWatchUiCustomCount.
     */
    private int bigDataTranType=0;//大数据数据格式
    private int watchUiServerCount=0;//市场表盘数量
    private int watchUiCoustomCount=0;//系统表盘数量

    /**
     * Package 3 receives this int through setTemperatureType.
     */
    private int temptureType=0;//体温类型
    private EFunctionStatus temperatureFunction=EFunctionStatus.UNSUPPORT;//是否支持体温
    /**
     * Package 3 receives this through setCpuType, and toString prints it as a raw number.
     */
    private int cpuType=0;
    /**
     * Package 3 receives contactFunction and contactType together.
     */
    private EFunctionStatus contactFunction=EFunctionStatus.UNSUPPORT;//是否支持多条信息的解析
    private int contactType=0;

    //组件内容
    private EFunctionStatus bloodComponent=EFunctionStatus.UNSUPPORT;//血液成分
    private int bloodComponentTag=0;
    /**
     * Package 4 receives this flag last, after bloodComponent and bodyComponent, which it receives
     * earlier.
     */
    private EFunctionStatus bloodComponentSingleCalibration=EFunctionStatus.UNSUPPORT;
    private EFunctionStatus bodyComponent=EFunctionStatus.UNSUPPORT;

    /**
     * Package 3 receives this flag and the multiple-adjusting and risk-assessment flags below,
     * after bloodGlucose and its tag.
     */
    private EFunctionStatus bloodGlucoseAdjusting=EFunctionStatus.UNSUPPORT;//血糖校准,
    //血糖多值校准
    private EFunctionStatus bloodGlucoseMultipleAdjusting=EFunctionStatus.UNSUPPORT;

    //血糖风险评估
    private EFunctionStatus bloodGlucoseRiskAssessment=EFunctionStatus.UNSUPPORT;
    /**
     * Package 4 receives this flag unchanged.
     */
    private EFunctionStatus worldClock=EFunctionStatus.UNSUPPORT;

    /**
     * Package 4 receives this flag unchanged.
     */
    private EFunctionStatus autoMeasure=EFunctionStatus.UNSUPPORT;//自动测量
    /**
     * Package 4 receives this through setDaSport.
     */
    private EFunctionStatus daSport=EFunctionStatus.UNSUPPORT;
    private EFunctionStatus stress=EFunctionStatus.UNSUPPORT;//压力
    private EFunctionStatus met=EFunctionStatus.UNSUPPORT;//梅脱

    /**
     * Package 4 receives wallet and postcard, and toString labels them 钱包收款码 and 名片.
     */
    private EFunctionStatus wallet=EFunctionStatus.UNSUPPORT;//钱包
    private EFunctionStatus postcard=EFunctionStatus.UNSUPPORT;

    /**
     * Package 4 receives this flag. Its setter takes a parameter named alarm and is declared
     * before its getter.
     */
    private EFunctionStatus temperatureAlarm=EFunctionStatus.UNSUPPORT;//温度报警
    private EFunctionStatus gameSetting=EFunctionStatus.UNSUPPORT;//游戏
    /**
     * Package 4 receives aiQA and aiDial as its first two entries.
     */
    private EFunctionStatus aiQA=EFunctionStatus.UNSUPPORT;//AI问答功能是否可用
    private EFunctionStatus aiDial=EFunctionStatus.UNSUPPORT;//AI表盘
    private EFunctionStatus distanceCalorieGoal=EFunctionStatus.UNSUPPORT;//距离和卡路里目标
    private EFunctionStatus videoDial=EFunctionStatus.UNSUPPORT;//视频表盘
    private EFunctionStatus photoAlbum=EFunctionStatus.UNSUPPORT;//相册

    /**
     * toString prints this under the label 4g.
     */
    private  EFunctionStatus server4g=EFunctionStatus.UNSUPPORT;//是否支持4g 

    /**
     * Package 4 receives this flag. Its int companion miniCheckupTag is reached only through its
     * own getter and setter.
     */
    private EFunctionStatus miniCheckup=EFunctionStatus.UNSUPPORT;//微体检
    private int miniCheckupTag = 0; // 微体检支持位示

    private int aiQaTag=0;
    /**
     * toString prints this flag followed by healthAssessmentTag.
     */
    private EFunctionStatus healthAssessment=EFunctionStatus.UNSUPPORT;//健康辅助评估
    private int healthAssessmentTag=0;

    private EFunctionStatus bloodGlucoseHealthAssessment=EFunctionStatus.UNSUPPORT;//血糖风险评估
    private EFunctionStatus bloodComponentHealthAssessment=EFunctionStatus.UNSUPPORT;//血成分风险评估
    private EFunctionStatus bodyComponentHealthAssessment=EFunctionStatus.UNSUPPORT;//体成分风险评估
    private int aiDialTag=0;

    /**
     * Package 5 receives this flag. The field name is uppercase and the setter parameter shares
     * it, so the setter assigns through this.GSR.
     */
    private EFunctionStatus GSR=EFunctionStatus.UNSUPPORT;//皮电
    private int gsrTag=0;
    /**
     * Package 5 receives this flag first.
     */
    private EFunctionStatus textImagePush=EFunctionStatus.UNSUPPORT;//图文Push
    private EFunctionStatus safetyProtection=EFunctionStatus.UNSUPPORT;//是否支持安全防护
    /**
     * Package 5 receives this as a raw int. toString shows it only through getScreenTypeDes, which
     * maps 1 to 4 to labels and every other value, the default 0 included, to 未知屏型.
     */
    private int screenType=0;//屏幕类型
    private int screenTypeTag=0;
    private EFunctionStatus barometer=EFunctionStatus.UNSUPPORT;//气压计功能
    private int barometerTag=0;
    /**
     * Despite the word Type in its name, this is an EFunctionStatus flag sent to package 5. The
     * int touchICTypeTag below is a separate value.
     */
    private EFunctionStatus touchICType=EFunctionStatus.UNSUPPORT;//触摸IC类型
    private int touchICTypeTag=0;
    /**
     * This is an EFunctionStatus flag sent to package 5. The int newProductionProtocolTag below is
     * a separate field with its own getter and setter.
     */
    private EFunctionStatus newProductionTestProtocolTag=EFunctionStatus.UNSUPPORT;//新产测协议标识
    private int newProductionProtocolTag=0;//新产测协议
    /**
     * Package 5 receives this through setPttControl.
     */
    private EFunctionStatus pttControl=EFunctionStatus.UNSUPPORT;//ptt控制
    private int pttControlTag=0;
    /**
     * Package 5 receives this sport-state flag, which is a separate field from SportModel, the
     * flag that package 2 carries.
     */
    private EFunctionStatus sportStatus=EFunctionStatus.UNSUPPORT;//运动状态
    private int sportsStatusFeatureTag=0;
    private EFunctionStatus remindEvent=EFunctionStatus.UNSUPPORT;//提醒事件功能
    private int remindEventFeatureTag=0;
    /**
     * Package 5 and toString both end with emotion followed by healthLight.
     */
    private EFunctionStatus emotion=EFunctionStatus.UNSUPPORT;//情绪
    private int emotionTag=0;
    private EFunctionStatus  healthLight=EFunctionStatus.UNSUPPORT;//健康灯
    private int healthLightTag=0;
    private int fatigueTag=0;

    /**
     * Every getter and setter from here on reads or stores its field as given. The WathcDay pair
     * is the only one that rewrites a value.
     */
    public int getTemptureType() {
        return temptureType;
    }

    public void setTemptureType(int temptureType) {
        this.temptureType = temptureType;
    }

    public int getBigDataTranType() {
        return bigDataTranType;
    }

    public void setBigDataTranType(int bigDataTranType) {
        this.bigDataTranType = bigDataTranType;
    }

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

    public EFunctionStatus getHeartDetect() {
        return heartDetect;
    }

    public void setHeartDetect(EFunctionStatus heartDetect) {
        this.heartDetect = heartDetect;
    }

    public EFunctionStatus getAngioAdjuster() {
        return AngioAdjuster;
    }

    public void setAngioAdjuster(EFunctionStatus angioAdjuster) {
        // Assigns the capitalised field without this, which works because the parameter differs
        // from the field only in case. Bp, Drink, Alarm2 and the other capitalised fields use the
        // same pattern.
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

    // 未设置时默认3天
    public int getWathcDay() {
        // Writes the default back into the field, so reading has a side effect. With WathcDay at
        // 0, the first call stores and returns 3, and later calls find 3 already there. Any other
        // value, negatives included, passes through unchanged, so 7 returns 7.
        WathcDay=(WathcDay==0)?3:WathcDay;
        return WathcDay;
    }

    public void setWathcDay(int wathcDay) {
        // Applies the same 0-to-3 rule on write, so setWathcDay(0) stores 3. After either method
        // has run, the field cannot hold 0.
        WathcDay = (wathcDay==0)?3:wathcDay;
    }

    public EFunctionStatus getCountDown() {
        return CountDown;
    }

    public void setCountDown(EFunctionStatus countDown) {
        CountDown = countDown;
    }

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
        this.ScreenLight = screenLight;
    }

    public EFunctionStatus getSportModel() {
        return SportModel;
    }

    public void setSportModel(EFunctionStatus sportModel) {
        this.SportModel = sportModel;
    }

 
    public int getSportModelType() {
        return sportModelType;
    }

    public void setSportModelType(int sportModelType) {
        this.sportModelType = sportModelType;
    }

   
    public int getSportmodelday() {
        return sportmodelday;
    }

    public void setSportmodelday(int sportmodelday) {
        this.sportmodelday = sportmodelday;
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

    public int getScreenstyle() {
        return screenstyle;
    }

    public void setScreenstyle(int screenstyle) {
        this.screenstyle = screenstyle;
    }

    
    public EFunctionStatus getBeathFunction() {
        return beathFunction;
    }

    public void setBeathFunction(EFunctionStatus beathFunction) {
        this.beathFunction = beathFunction;
    }

    public EFunctionStatus getHrvFunction() {
        return hrvFunction;
    }

    public void setHrvFunction(EFunctionStatus hrvFunction) {
        this.hrvFunction = hrvFunction;
    }

    public EFunctionStatus getHrvAppDetectFunction() {
        return hrvAppDetectFunction;
    }

    public void setHrvAppDetectFunction(EFunctionStatus hrvAppDetectFunction) {
        this.hrvAppDetectFunction = hrvAppDetectFunction;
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

    public EFunctionStatus getBloodGlucose() {
        return bloodGlucose;
    }

    public void setBloodGlucose(EFunctionStatus bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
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

    public EFunctionStatus getResetData() {
        return resetData;
    }

    public void setResetData(EFunctionStatus resetData) {
        this.resetData = resetData;
    }

    
    public int getSleepTag() {
        return sleepTag;
    }

    public void setSleepTag(int sleepTag) {
        this.sleepTag = sleepTag;
    }

    public EFunctionStatus getContactFunction() {
        return contactFunction;
    }

    public void setContactFunction(EFunctionStatus contactFunction) {
        this.contactFunction = contactFunction;
    }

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

    
    public int getSpo2hType() {
        return spo2hType;
    }

    public void setSpo2hType(int spo2hType) {
        this.spo2hType = spo2hType;
    }

    public EFunctionStatus getSpo2HValueZero() {
        return Spo2HValueZero;
    }

    public void setSpo2HValueZero(EFunctionStatus spo2HValueZero) {
        Spo2HValueZero = spo2HValueZero;
    }

    public EFunctionStatus getSpo2hShow() {
        return Spo2hShow;
    }

    public void setSpo2hShow(EFunctionStatus spo2hShow) {
        Spo2hShow = spo2hShow;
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

    public EFunctionStatus getBloodGlucoseRiskAssessment() {
        return bloodGlucoseRiskAssessment;
    }

    public void setBloodGlucoseRiskAssessment(EFunctionStatus bloodGlucoseRiskAssessment) {
        this.bloodGlucoseRiskAssessment = bloodGlucoseRiskAssessment;
    }

    public int getBloodGlucoseTag() {
        return bloodGlucoseTag;
    }

    public void setBloodGlucoseTag(int bloodGlucoseTag) {
        this.bloodGlucoseTag = bloodGlucoseTag;
    }

    public int getWomenTag() {
        return womenTag;
    }

    public void setWomenTag(int womenTag) {
        this.womenTag = womenTag;
    }

    public int getRateTag() {
        return rateTag;
    }

    public void setRateTag(int rateTag) {
        this.rateTag = rateTag;
    }

    public int getBloodComponentTag() {
        return bloodComponentTag;
    }

    public void setBloodComponentTag(int bloodComponentTag) {
        this.bloodComponentTag = bloodComponentTag;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public int getBpTag() {
        return bpTag;
    }

    public void setBpTag(int bpTag) {
        this.bpTag = bpTag;
    }


    public EFunctionStatus getStress() {
        return stress;
    }

    public void setStress(EFunctionStatus stress) {
        this.stress = stress;
    }

    public EFunctionStatus getWallet() {
        return wallet;
    }

    public void setWallet(EFunctionStatus wallet) {
        this.wallet = wallet;
    }

    public EFunctionStatus getAutoMeasure() {
        return autoMeasure;
    }

    public void setAutoMeasure(EFunctionStatus autoMeasure) {
        this.autoMeasure = autoMeasure;
    }

    public int getStressType() {
        return stressType;
    }

    public void setStressType(int stressType) {
        this.stressType = stressType;
    }

    public int getAlarmTag() {
        return alarmTag;
    }

    public void setAlarmTag(int alarmTag) {
        this.alarmTag = alarmTag;
    }

    /**
     * The setter is declared before its getter, and its parameter is named alarm rather than after
     * the field.
     */
    public void setTemperatureAlarm(EFunctionStatus alarm) {
        temperatureAlarm = alarm;
    }

    public EFunctionStatus getTemperatureAlarm() {
        return temperatureAlarm;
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
    public void setPhotoAlbum(EFunctionStatus photoAlbum) {
        this.photoAlbum = photoAlbum;
    }
    public EFunctionStatus getPhotoAlbum() {
        return photoAlbum;
    }

    public int getMiniCheckupTag() {
        return miniCheckupTag;
    }

    public void setMiniCheckupTag(int miniCheckupTag) {
        this.miniCheckupTag = miniCheckupTag;
    }

    public int getAiQaTag() {
        return aiQaTag;
    }

    public void setAiQaTag(int aiQaTag) {
        this.aiQaTag = aiQaTag;
    }

    public int getAiDialTag() {
        return aiDialTag;
    }

    public void setAiDialTag(int aiDialTag) {
        this.aiDialTag = aiDialTag;
    }

    public EFunctionStatus getHealthAssessment() {
        return healthAssessment;
    }

    public void setHealthAssessment(EFunctionStatus healthAssessment) {
        this.healthAssessment = healthAssessment;
    }

    public EFunctionStatus getBloodGlucoseHealthAssessment() {
        return bloodGlucoseHealthAssessment;
    }

    public void setBloodGlucoseHealthAssessment(EFunctionStatus bloodGlucoseHealthAssessment) {
        this.bloodGlucoseHealthAssessment = bloodGlucoseHealthAssessment;
    }

    public EFunctionStatus getBloodComponentHealthAssessment() {
        return bloodComponentHealthAssessment;
    }

    public void setBloodComponentHealthAssessment(EFunctionStatus bloodComponentHealthAssessment) {
        this.bloodComponentHealthAssessment = bloodComponentHealthAssessment;
    }

    public EFunctionStatus getBodyComponentHealthAssessment() {
        return bodyComponentHealthAssessment;
    }

    public void setBodyComponentHealthAssessment(EFunctionStatus bodyComponentHealthAssessment) {
        this.bodyComponentHealthAssessment = bodyComponentHealthAssessment;
    }

    public int getHealthAssessmentTag() {
        return healthAssessmentTag;
    }

    public void setHealthAssessmentTag(int healthAssessmentTag) {
        this.healthAssessmentTag = healthAssessmentTag;
    }

    public EFunctionStatus getServer4g() {
        return server4g;
    }

    public void setServer4g(EFunctionStatus server4g) {
        this.server4g = server4g;
    }

    public EFunctionStatus getMet() {
        return met;
    }

    public void setMet(EFunctionStatus met) {
        this.met = met;
    }

    public int getMetType() {
        return metType;
    }

    public void setMetType(int metType) {
        this.metType = metType;
    }

    public EFunctionStatus getGSR() {
        return GSR;
    }

    public void setGSR(EFunctionStatus GSR) {
        this.GSR = GSR;
    }

    public int getGsrTag() {
        return gsrTag;
    }

    public void setGsrTag(int gsrTag) {
        this.gsrTag = gsrTag;
    }

    public EFunctionStatus getSafetyProtection() {
        return safetyProtection;
    }

    public void setSafetyProtection(EFunctionStatus safetyProtection) {
        this.safetyProtection = safetyProtection;
    }

    public EFunctionStatus getTextImagePush() {
        return textImagePush;
    }

    public void setTextImagePush(EFunctionStatus textImagePush) {
        this.textImagePush = textImagePush;
    }

    public EFunctionStatus getMiniCheckup() {
        return miniCheckup;
    }

    public void setMiniCheckup(EFunctionStatus miniCheckup) {
        this.miniCheckup = miniCheckup;
    }

    public EFunctionStatus getDaSport() {
        return daSport;
    }

    public void setDaSport(EFunctionStatus daSport) {
        this.daSport = daSport;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public EFunctionStatus getBarometer() {
        return barometer;
    }

    public void setBarometer(EFunctionStatus barometer) {
        this.barometer = barometer;
    }

    public EFunctionStatus getTouchICType() {
        return touchICType;
    }

    public void setTouchICType(EFunctionStatus touchICType) {
        this.touchICType = touchICType;
    }

    public EFunctionStatus getNewProductionTestProtocolTag() {
        return newProductionTestProtocolTag;
    }

    public void setNewProductionTestProtocolTag(EFunctionStatus newProductionTestProtocolTag) {
        this.newProductionTestProtocolTag = newProductionTestProtocolTag;
    }

    public EFunctionStatus getPttControl() {
        return pttControl;
    }

    public void setPttControl(EFunctionStatus pttControl) {
        this.pttControl = pttControl;
    }

    public EFunctionStatus getSportStatus() {
        return sportStatus;
    }

    public void setSportStatus(EFunctionStatus sportStatus) {
        this.sportStatus = sportStatus;
    }

    public EFunctionStatus getRemindEvent() {
        return remindEvent;
    }

    public void setRemindEvent(EFunctionStatus remindEvent) {
        this.remindEvent = remindEvent;
    }

    public EFunctionStatus getEmotion() {
        return emotion;
    }

    public void setEmotion(EFunctionStatus emotion) {
        this.emotion = emotion;
    }

    public EFunctionStatus getHealthLight() {
        return healthLight;
    }

    public void setHealthLight(EFunctionStatus healthLight) {
        this.healthLight = healthLight;
    }

    public int getScreenTypeTag() {
        return screenTypeTag;
    }

    public void setScreenTypeTag(int screenTypeTag) {
        this.screenTypeTag = screenTypeTag;
    }

    public int getBarometerTag() {
        return barometerTag;
    }

    public void setBarometerTag(int barometerTag) {
        this.barometerTag = barometerTag;
    }

    public int getTouchICTypeTag() {
        return touchICTypeTag;
    }

    public void setTouchICTypeTag(int touchICTypeTag) {
        this.touchICTypeTag = touchICTypeTag;
    }

    public int getNewProductionProtocolTag() {
        return newProductionProtocolTag;
    }

    public void setNewProductionProtocolTag(int newProductionProtocolTag) {
        this.newProductionProtocolTag = newProductionProtocolTag;
    }

    public int getSportsStatusFeatureTag() {
        return sportsStatusFeatureTag;
    }

    public void setSportsStatusFeatureTag(int sportsStatusFeatureTag) {
        this.sportsStatusFeatureTag = sportsStatusFeatureTag;
    }

    public int getRemindEventFeatureTag() {
        return remindEventFeatureTag;
    }

    public void setRemindEventFeatureTag(int remindEventFeatureTag) {
        this.remindEventFeatureTag = remindEventFeatureTag;
    }

    public int getEmotionTag() {
        return emotionTag;
    }

    public void setEmotionTag(int emotionTag) {
        this.emotionTag = emotionTag;
    }

    public int getHealthLightTag() {
        return healthLightTag;
    }

    public void setHealthLightTag(int healthLightTag) {
        this.healthLightTag = healthLightTag;
    }

    public int getPttControlTag() {
        return pttControlTag;
    }

    public void setPttControlTag(int pttControlTag) {
        this.pttControlTag = pttControlTag;
    }

    public int getFatigueTag() {
        return fatigueTag;
    }

    public void setFatigueTag(int fatigueTag) {
        this.fatigueTag = fatigueTag;
    }

    /**
     * Each call creates a new package 1 and fills it through the getters, so two calls return
     * separate objects. Because heartDetect defaults to SUPPORT, a package built from an untouched
     * instance has heart rate marked supported and the other flags unsupported.
     */
    public DeviceFunctionPackage1 getDeviceFunctionPackage1(){
        DeviceFunctionPackage1 dfp=new DeviceFunctionPackage1();
        // The field is heartDetect, but package 1 receives it through setHeartRateDetect.
        dfp.setHeartRateDetect(getHeartDetect());
        dfp.setBloodPressure(getBp());
        dfp.setDrinking(getDrink());
        dfp.setSedentaryRemind(getLongseat());
        dfp.setHealthRemind(getHealthRemind());
        dfp.setSkinType(getSkinType());
        dfp.setHeartRateWarning(getHeartWaring());
        dfp.setWeChatSport(getWeChatSport());
        dfp.setCamera(getCamera());
        dfp.setFatigue(getFatigue());
        dfp.setSpo2hType(getSpo2hType());//血氧功能类型
        dfp.setSpo2H(getSpo2H());
        dfp.setSpo2HAdjustment(getSpo2HAdjuster());
        dfp.setSpo2hShow(getSpo2hShow());
        dfp.setSpo2HBreathBreak(getSpo2HBreathBreak());
        dfp.setSpo2HValueZero(getSpo2HValueZero());
        dfp.setNightTurnSetting(getNightTurnSetting());
        dfp.setWomen(getWomen());
        // AngioAdjuster becomes the ambulatory blood-pressure adjustment on the package side.
        dfp.setAmbulatoryBPAdjustment(getAngioAdjuster());
        // Alarm2 is passed through the package's plain setAlarm.
        dfp.setAlarm(getAlarm2());
        dfp.setTextAlarm(getTextAlarm());
        dfp.setScreenLight(getScreenLight());
        dfp.setNewCalcSport(getNewCalcSport());
        return dfp;
    }
    /**
     * Builds package 2 from the count-down, protocol version, message lengths, watch-day count,
     * HID, screen style, breathing, weather, HRV, sport model, screen-light time, ECG, sleep,
     * multi-sport and low-power values.
     */
    public DeviceFunctionPackage2 getDeviceFunctionPackage2(){
        DeviceFunctionPackage2 dfp=new DeviceFunctionPackage2();
        dfp.setCountDown(getCountDown());

        // The misspelled originProtcolVersion getter feeds the correctly spelled package setter.
        dfp.setOriginProtocolVersion(getOriginProtcolVersion());
        dfp.setContactMsgLength(getContactMsgLength());
        dfp.setAllMsgLength(getAllMsgLength());
        // Reads through getWathcDay rather than the field, so package 2 never receives 0. If the
        // field still holds 0, building this package also stores 3 in it.
        dfp.setWatchDataDayNumber(getWathcDay());
        dfp.setHidFunction(getHidFuction());
        // Only the int screen style goes into package 2; the matching screenStyleFunction flag
        // goes into package 3 at its builder.
        dfp.setScreenStyle(getScreenstyle());
        dfp.setBreathFunction(getBeathFunction());
        dfp.setWeatherFunction(getWeatherFunction());
        dfp.setWeatherStyle(getWeatherStyle());
        dfp.setHrvFunction(getHrvFunction());
        dfp.setHrvAppDetectFunction(getHrvAppDetectFunction());
        dfp.setHrvType(getHrvType());
        // SportModel and sportmodelday go out as the sport-model function and its day count.
        dfp.setSportModelFunction(getSportModel());
        dfp.setSportModelDay(getSportmodelday());
        dfp.setScreenLightTime(getScreenLightTime());
        dfp.setEcgFunction(getEcg());
        dfp.setEcgType(getEcgType());
        dfp.setSleepTag(getSleepTag());
        dfp.setPrecisionSleepFunction(getPrecisionSleep());
        dfp.setMultSportMode(getMultSportModel());
        // sportModelType becomes the multi-sport mode type, next to multSportModel on the previous
        // line.
        dfp.setMultSportModeType(getSportModelType());
        dfp.setLowPower(getLowPower());
        return dfp;
    }
    /**
     * Builds package 3 from the data-transfer type, watch-face counts, contact values, music
     * style, temperature type, CPU type, stress values, screen-style flag, find-device and AGPS
     * flags, and the blood glucose group.
     */
    public DeviceFunctionPackage3 getDeviceFunctionPackage3(){
        DeviceFunctionPackage3 dfp=new DeviceFunctionPackage3();
        dfp.setBigDataTranType(getBigDataTranType());
        dfp.setWatchUiServerCount(getWatchUiServerCount());
        // The field spelled watchUiCoustomCount feeds setWatchUiCustomCount.
        dfp.setWatchUiCustomCount(getWatchUiCoustomCount());

        dfp.setContactType(getContactType());
        dfp.setContactFunction(getContactFunction());
        dfp.setMusicStyle(getMusicStyle());
        dfp.setTemperatureType(getTemptureType());
        dfp.setCpuType(getCpuType());
        dfp.setStressType(getStressType());
        // The stress EFunctionStatus is sent as the stress function, while stressType on the
        // previous line carries the int type.
        dfp.setStressFunction(getStress());
        dfp.setScreenStyleFunction(getScreenStyleFunction());
        dfp.setFindDeviceByPhoneFunction(getFindDeviceByPhone());
        dfp.setAgpsFunction(getAgps());
        dfp.setBloodGlucose(getBloodGlucose());
        dfp.setBloodGlucoseTag(getBloodGlucoseTag());
        dfp.setBloodGlucoseAdjusting(getBloodGlucoseAdjusting());
        dfp.setBloodGlucoseMultipleAdjusting(getBloodGlucoseMultipleAdjusting());
        dfp.setBloodGlucoseRiskAssessment(getBloodGlucoseRiskAssessment());
        return dfp;
    }
    /**
     * Builds package 4 from AI, dial, auto-measure, composition, wallet, postcard, album, goal,
     * temperature-alarm, game, world-clock, mini-checkup and daSport flags. Every value it copies
     * is an EFunctionStatus.
     */
    public  DeviceFunctionPackage4 getDeviceFunctionPackage4(){
        DeviceFunctionPackage4 dfp=new DeviceFunctionPackage4();
        dfp.setAiQA(getAiQA());
        dfp.setAiDial(getAiDial());
        dfp.setVideoDial(getVideoDial());
        dfp.setAutoMeasure(getAutoMeasure());
        dfp.setBloodComponent(getBloodComponent());
        dfp.setBodyComponent(getBodyComponent());
        dfp.setWallet(getWallet());
        dfp.setPostcard(getPostcard());
        dfp.setPhotoAlbum(getPhotoAlbum());
        dfp.setDistanceCalorieGoal(getDistanceCalorieGoal());
        dfp.setTemperatureAlarm(getTemperatureAlarm());
        dfp.setGameSetting(getGameSetting());
        dfp.setWorldClock(getWorldClock());
        dfp.setMiniCheckup(getMiniCheckup());
        dfp.setDaSport(getDaSport());
        // The single-calibration flag is the last entry of package 4, even though it belongs with
        // bloodComponent, which is copied earlier.
        dfp.setBloodComponentSingleCalibration(getBloodComponentSingleCalibration());
        return dfp;
    }
    /**
     * Builds package 5 from flags for text-image push, GSR, safety protection, touch IC,
     * barometer, PTT, sport status, remind event, production-test protocol, emotion and health
     * light, plus the raw screenType int.
     */
    public  DeviceFunctionPackage5 getDeviceFunctionPackage5(){
        DeviceFunctionPackage5 dfp=new DeviceFunctionPackage5();
        dfp.setTextImagePush(getTextImagePush());
        dfp.setGSR(getGSR());
        dfp.setSafetyProtection(getSafetyProtection());
        dfp.setTouchICType(getTouchICType());
        dfp.setBarometer(getBarometer());
        // Copies the raw screenType number, not the text that getScreenTypeDes produces for
        // toString.
        dfp.setScreenType(getScreenType());
        dfp.setPttControl(getPttControl());
        dfp.setSportStatus(getSportStatus());
        dfp.setRemindEvent(getRemindEvent());
        dfp.setNewProductionTestProtocolTag(getNewProductionTestProtocolTag());
        dfp.setEmotion(getEmotion());
        dfp.setHealthLight(getHealthLight());
        return dfp;
    }
    @Override
    public String toString() {


        // Most values are concatenated straight from the fields. Two go through methods:
        // getWathcDay, so printing can change a 0 field to 3, and getScreenTypeDes, which prints
        // text instead of a number. Embedded \n breaks split the output into several lines, and
        // tag fields such as bpTag and womenTag are not included.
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
                ", 运动模式类型=" + sportModelType +
                ", \n 血氧检测=" + Spo2H +
                ", 血氧功能类型=" + spo2hType +
                ", 血氧值为0=" + Spo2HValueZero +
                ", 血氧主界面显示=" + Spo2hShow +
                ", 女性提醒=" + Women+
                ", 第2版本的路程/卡路里算法=" + newCalcSport+
                ", 血压动态调整=" + AngioAdjuster+
                ", 倒计时=" + CountDown+
                ", 手表存储的数据天数=" + getWathcDay()+
                ",\n  第二版的闹钟=" + Alarm2+
                ", 屏幕亮度调节=" + ScreenLight +
                ", 信息推送第一部分的长度=" + contactMsgLength+
                ", 信息推送总共的长度=" + allMsgLength+
                ", 心率功能=" + heartDetect+
                ", 运动模式功能=" + SportModel+
                ", 运动模式功能【天数】=" + sportmodelday+
                ", HID功能=" + hidFuction+
                "，屏幕样式功能=" + screenStyleFunction+
                "，呼吸率功能=" + beathFunction+
                "，HRV功能=" + hrvFunction+
                "，HRV类型=" + hrvType+
                "，\n 天气功能=" + weatherFunction+
                "，天气功能类型=" + weatherStyle+
                "，血氧呼吸暂停提醒=" + Spo2HBreathBreak+
                "，亮屏时长=" + screenLightTime+
                "，精准睡眠=" + precisionSleep+
                "，睡眠标记=" + sleepTag+
                "，\n ECG=" + ecg+
                "，多运动模式=" + multSportModel+
                "，低功耗=" + lowPower+
                "，协议版本=" + originProtcolVersion+
                "，音乐功能类型=" + musicStyle+
                "，\n 手机查找设备=" + findDeviceByPhone+
                "，AGPS=" + agps+
                "，体温类型=" + temptureType+
                "，血糖功能=" + bloodGlucose+
                "，市场表盘数量=" + watchUiServerCount+
                "，系统表盘数量=" + watchUiCoustomCount+
                "，\n cpuType=" + cpuType +
                "，血糖校准功能=" + bloodGlucoseAdjusting+
                "，重置数据=" + resetData+
                "，血液成分=" + bloodComponent+
                "，血液成分单校准=" + bloodComponentSingleCalibration+
                "，\n 身体成分=" + bodyComponent+
                "，血糖多校准=" + bloodGlucoseMultipleAdjusting+
                "，血糖风险评估=" + bloodGlucoseRiskAssessment +
                "，血糖类型=" + bloodGlucoseTag +
                "，世界时钟="+worldClock +
                "，压力="+stress +
                "，梅脱="+met +
                "，自动测量="+autoMeasure +
                "，体温报警="+temperatureAlarm +
                "，钱包收款码="+wallet +
                "，名片=" +postcard +
                "，距离卡路里目标="+ distanceCalorieGoal +
                "，游戏="+ gameSetting +
                "，视频表盘="+ videoDial + "，\n ai表盘=" + aiDial + "，ai问答=" + aiQA+"，相册=" + photoAlbum+
                "，4g=" + server4g+
                "，健康辅助评估=" + healthAssessment +
                "，健康辅助评估Tag=" + healthAssessmentTag +
                "，微体检=" + miniCheckup +
                "，图文推送=" + textImagePush +
                "，皮电=" + GSR +
                "，安全守护=" + safetyProtection +
                "，屏幕类型=" + getScreenTypeDes() +
                "，气压计=" + barometer +
                "，触摸IC类型=" + touchICType +
                "，新产测协议标识=" + newProductionTestProtocolTag +
                "，PTT控制功能=" + pttControl +
                "，运动状态功能=" + sportStatus +
                "，提醒事件功能=" + remindEvent +
                "，情绪=" + emotion +
                "，健康燈=" + healthLight +
                '}';
    }
    /**
     * Turns screenType into a Chinese label: 1 is a screenless band, 2 a ring, 3 a square screen,
     * 4 a round screen.
     */
    public String getScreenTypeDes(){
        String type;
        // Switches on the raw stored int, so a value set through setScreenType shows here without
        // any range check. For example, 4 gives 圆屏 and 9 gives 未知屏型.
        switch (screenType){
            case 1:
                type="无屏手环";
                break;
            case 2:
                type="戒指";
                break;
            case 3:
                type="方屏";
                break;
            case 4:
                type="圆屏";
                break;
            // Catches 0, which is the value a new instance holds, as well as negatives and
            // anything above 4.
            default:
                type="未知屏型";
                break;
        }
        // Every branch assigns type before breaking, so the method always returns one of the five
        // labels and never null.
        return type;
    }

}
