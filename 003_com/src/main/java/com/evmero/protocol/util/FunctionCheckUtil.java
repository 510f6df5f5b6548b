/*
 * Answers whether the connected device supports a given feature, mostly by reading one cached flag
 * through VpSpGetUtil and, when that flag is false, posting a "not supported" toast before
 * returning it. A few checks (blood oxygen, Lorentz, ECG disease, female settings, basic type) add
 * a second stage in isSupportedByServer. That stage reads the stored server authorization JSON for
 * the current device number, deserializes it with UserDateSerializer, and takes the per-feature
 * "1" flag unless the expiry date has passed. When no server JSON is stored, or it fails to
 * deserialize, the decision falls back to matching the device number against a ProtocolCodeTables
 * code list. One shared instance built from the application context comes from getInstance, and
 * toasts are posted to the handler from VPOperateManager's getUIHandler.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.datas.UserDateInfo;
import com.evmero.protocol.shareprence.VpSpGetUtil;

/**
 * Function support checker responsible for validating device capabilities from
 * both the local SharedPreferences cache and server-provided authorization info.
 */
public final class FunctionCheckUtil {
    /**
     * Source of every cached capability flag, the device number and the stored server
     * authorization JSON; no method in this class writes to it.
     */
    private VpSpGetUtil spUtil;
    /**
     * Application context when built through getInstance; used only to create toasts.
     */
    private Context context;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile FunctionCheckUtil instance;

    /**
     * Slots that select which UserDateInfo flag getTypeByIndex reads. They are instance fields,
     * but their constant initializers make them compile-time constants, which the switch in
     * getTypeByIndex needs for its case labels; giving them non-constant values would stop that
     * switch compiling.
     */
    final int basicIndex = 0;
    final int oxygenIndex = 1;
    final int hrvIndex = 2;
    final int femaleIndex = 3;
    final int ecgIndex = 4;

    /**
     * Public, so callers can also build separate instances with their own cache and context, apart
     * from the shared one from getInstance.
     */
    public FunctionCheckUtil(VpSpGetUtil spUtil, Context context) {
        this.spUtil = spUtil;
        this.context = context;
    }

    public static FunctionCheckUtil getInstance(Context context) {
        // Double-checked locking: the unsynchronized read skips the lock once the instance exists,
        // and the second check inside the lock stops two racing threads from both constructing it.
        if (instance == null) {
            synchronized (FunctionCheckUtil.class) {
                if (instance == null) {
                    // The application context is stored rather than the caller's, so the
                    // long-lived shared instance does not hold the caller's context; later calls
                    // with a different context still get this first instance.
                    instance = new FunctionCheckUtil(VpSpGetUtil.getVpSpVariInstance(context.getApplicationContext()),
                            context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // 查找设备
    public boolean checkFindDevice(){
        // Template for most checks below: read one cached flag, post the not-supported toast when
        // it is false, and return the flag unchanged. The toast is only a side effect and never
        // changes the result.
        boolean isSupport = spUtil.isSupportFindDevice();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }

    public boolean checkB3(){

        boolean isSupport = spUtil.isSupportAutoMeasure();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }

    public boolean checkStress(){
        boolean isSupport = spUtil.isSupportStress();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }

    public boolean checkHrvAppDetect(){
        boolean isSupport = spUtil.isSupportHrvAppDetect();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }

    public boolean checkGSR(){
        boolean isSupport = spUtil.isSupportGSR();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }
    public boolean checkSafetyProtection(){
        boolean isSupport = spUtil.isSupportSafetyProtection();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }
    public boolean checkMiniCheckup(){
        boolean isSupport = spUtil.isSupportMiniCheckup();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }
    public boolean checkHealthLight(){
        boolean isSupport = spUtil.isSupportHealthLight();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }
    public boolean checkMetDetect(){
        boolean isSupport = spUtil.isSupportMetAppDetect();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }
    public boolean checkEmotionDetect(){
        boolean isSupport = spUtil.isSupportEmotionAppDetect();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }

    public boolean checkHealthAssessment(){
        boolean isSupport = spUtil.isSupportHealthAssessment();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }
    public boolean checkTextImagePush(){
        boolean isSupport = spUtil.isSupportTextImagePush();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }
    public boolean checFindDeviceByPhone(){
        boolean isSupport = spUtil.isSupportFindDeviceByPhone();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }
    public boolean checkCheckWear(){
        boolean isSupport = spUtil.isSupportCheckWear();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }
    public boolean checklowPower(){
        boolean isSupport = spUtil.isSupportLowPower();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }
    public boolean checkBp(){
        boolean isSupport = spUtil.isSupportBp();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }
    public boolean checkBgAdjusting(){
        boolean isSupport = spUtil.isSupportBloodGlucoseAdjusting();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }

    public boolean checkBgMultipleAdjusting(){
        boolean isSupport = spUtil.isSupportBloodGlucoseMultipleAdjusting();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }

    public boolean checkDrink(){
        boolean isSupport = spUtil.isSupportDrink();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }
    public boolean checkLongseat(){
        boolean isSupport = spUtil.isSupportLongseat();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }


    public boolean checkWechatSport(){
        boolean isSupport = spUtil.isSupportWechatSport();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }

    public boolean checkCamera(){
        boolean isSupport = spUtil.isSupportCamera();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }

    public boolean checkFtg(){
        boolean isSupport = spUtil.isSupportFtg();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }

    /**
     * Two stages: the cached Spo2h flag must be true before the server or local decision is
     * consulted at all. The toast covers only a false local flag, and only when needToast is set;
     * a denial from isSupportedByServer returns false silently. Trace: local flag true, stored
     * server JSON with oxygen type "1" and an unexpired date gives true.
     */
    public boolean isReturnAllSpo2hData(boolean needToast) {
        boolean isSupport = spUtil.isSupportSpo2h();//Spo2h
        if (isSupport) {
            isSupport = isSupportedByServer(ProtocolCodeTables.CODE_TABLE_TERTIARY, true, oxygenIndex);
        } else {
            if (needToast) {
                showNotSupportedToast();
            }
        }
        return isSupport;
    }

    /**
     * Compares the stored device number with the literal "323"; any other number returns false and
     * posts the toast.
     */
    public boolean isSupportAutoDetect(){
        String deviceNumber = spUtil.getDeviceNumber();
        boolean  isSupport =deviceNumber.equals("323");
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }

    /**
     * Same literal comparison as the method above, but against "2501" and with no toast.
     */
    public boolean isEcgMultiLeadDevice(){
        String deviceNumber = spUtil.getDeviceNumber();
        return  deviceNumber.equals("2501");
    }

    /**
     * 基础判断位
     */
    public boolean checkBaseType(){
        // Server-only decision with no cached flag and no toast. The basic-type slot is read from
        // the server record; without a usable record the local fallback runs with supportIfMatched
        // false, so a device number found in EMPTY_CODES yields false and one not found yields
        // true.
        return isSupportedByServer(ProtocolCodeTables.EMPTY_CODES,false,basicIndex);
    }

    public boolean checkSBBR(){

        boolean isSupport = spUtil.isSupportSBBR();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;

    }

    public boolean checkWeather(){
        boolean isSupport = spUtil.isSupportWeather();
        if(!isSupport){showNotSupportedToast();}
        return isSupport;
    }
    /**
     * Returns true only when the cached read-temperature flag is true and the temperature type is
     * not 5. Both toasts can fire on one call: a false flag with type 5 shows the not-supported
     * toast and then the daily-data message. The daily-data toast goes through showToast, so it
     * ignores the global toast switch.
     */
    public boolean isCanReadTempture(){
        boolean isSupport = spUtil.isSupportReadTempture();
        int tempType = spUtil.getTemperatureType();


        boolean isNoSupport = false;
        if(tempType == 5){
            isNoSupport = true;
        }

        if(!isSupport){showNotSupportedToast();}
        if(isNoSupport){showToast("Please read daily data");}
        return isSupport && !isNoSupport;
    }


    public boolean isUMweather(){
        // True only when the cached weather type equals 2; no toast.
        return spUtil.getWeatherType()==2;
    }

    public boolean isMusicWithInfo(){
        // True only when the cached music type equals 1; no toast.
        return spUtil.getMusicType()==1;
    }

    public boolean checkHRV(boolean iSReadDeivceOrNot){
        // The argument is ignored: the cached HRV flag is returned as is, with no server check and
        // no toast.
        boolean isSupport = spUtil.isSupportHRV();
        return isSupport;
    }

    public boolean checkLorentz(boolean iSReadDeivceOrNot){
        // Uses the same cached HRV flag as checkHRV, then the server or local decision on the
        // ECG-disease slot with CODE_TABLE_SECONDARY. The parameter only controls the toast when
        // the cached flag is false.
        boolean isSupport = spUtil.isSupportHRV();
        if (isSupport) {
            isSupport = isSupportedByServer(ProtocolCodeTables.CODE_TABLE_SECONDARY, true, ecgIndex);
        }else {
            if (iSReadDeivceOrNot) {
                showNotSupportedToast();
            }
        }
        return isSupport;
    }
    public boolean checkEcgDisease(){
        // No cached flag is consulted. The result comes entirely from the server record's
        // ECG-disease slot or, without a usable record, from whether the device number is listed
        // in CODE_TABLE_SHORT.
        return  isSupportedByServer(ProtocolCodeTables.CODE_TABLE_SHORT, true, ecgIndex);
    }

    public  boolean checkECG(){
        // Returns true without reading the cache or the server record.
        return true;
    }

    public boolean checkHeartwaring() {
        boolean isSupport = spUtil.isSupportHeartwaring();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkNightturnSetting() {
        boolean isSupport = spUtil.isSupportNightturnSetting();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkWomenSetting() {
        boolean isSupport = spUtil.isSupportWomenSetting();
        // Unlike the Spo2h and Lorentz checks, a false cached flag always leads to the toast call.
        // A true flag defers to the female slot of the server record, or locally to
        // EMPTY_CODES_BACKUP with supportIfMatched false.
        if (isSupport) {//对于女性
            isSupport = isSupportedByServer(ProtocolCodeTables.EMPTY_CODES_BACKUP, false, femaleIndex);
        } else {
            showNotSupportedToast();
        }
        return isSupport;
    }



    public boolean checkScreenlight() {
        boolean isSupport = spUtil.isSupportScreenlight();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkScreenlightTime() {
        boolean isSupport = spUtil.isSupportScreenlightTime();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkAngioAdjuster() {
        boolean isSupport = spUtil.isSupportAngioAdjuster();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkMultiAlarm() {
        boolean isSupport = spUtil.isSupportMultiAlarm();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkTextAlarm() {
        // Toasting variant for user actions; isSupportTextAlarm below gives the same answer
        // silently, and both delegate to checkTextAlarmSupport.
        return checkTextAlarmSupport(true);
    }
    public boolean isSupportTextAlarm() {
        return checkTextAlarmSupport(false);
    }
    private boolean checkTextAlarmSupport(boolean needToast) {
        boolean isSupport = spUtil.isSupportTextAlarm();
        if (!isSupport && needToast) {//读取没有弹出吐丝
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkRate() {
        boolean isSupport = spUtil.isSupportRate();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkTemptureByApp() {
        boolean isSupport = spUtil.isSupportCheckTemptureByApp();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean isSupportReadTemperature() {
        // Silent counterpart of the flag part of isCanReadTempture: it ignores the temperature
        // type and never toasts.
        return spUtil.isSupportReadTempture();
    }

    public boolean checkTemperatureUnitSettings() {
        boolean isSupport = spUtil.isSupportSettingsTemperatureUnit();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkCountdown() {
        boolean isSupport = spUtil.isSupportCountdown();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkHid() {
        boolean isSupport = spUtil.isSupportHid();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkSportModel(){
        boolean isSupport = spUtil.isSupportSportModel();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }
    public boolean check4g(){
        boolean isSupport = spUtil.isSupport4G();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }
    public boolean isSupportMultSportModel(){
        // Despite the isSupport prefix, this one toasts on false like the check methods.
        boolean isSupport = spUtil.isSupportMultSportModel();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkScreenStyle(){
        boolean isSupport = spUtil.isSupportScreenStyle();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkBreath(){
        boolean isSupport = spUtil.isSupportBreath();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkMetricsystem(){
        boolean isSupport = spUtil.isSupportMetricsystem();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkFivemiuteHeart(){
        boolean isSupport = spUtil.isSupportFivemiuteHeart();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkFivemiuteBp(){
        boolean isSupport = spUtil.isSupportFivemiuteBp();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkSportOverRemain(){
        boolean isSupport = spUtil.isSupportSportOverRemain();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkVoiceBpHeart(){
        boolean isSupport = spUtil.isSupportVoiceBpHeart();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkFindPhoneUi(){
        boolean isSupport = spUtil.isSupportFindPhoneUi();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkSecondsWatch(){
        boolean isSupport = spUtil.isSupportSecondsWatch();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkSpoh2LowRemain(){
        boolean isSupport = spUtil.isSupportSpoh2LowRemain();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkSkin(){
        boolean isSupport = spUtil.isSupportSkin();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkBloodComponent(){
        boolean isSupport = spUtil.isSupportBloodComponent();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkBodyComponent() {
        boolean isSupport = spUtil.isSupportBodyComponent();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkWorldClock(){
        boolean isSupport = spUtil.isSupportWorldClock();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkEcgMultiLead(){
        boolean isSupport = spUtil.isSupportEcgMultiLead();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkBarometer(){
        boolean isSupport = spUtil.isSupportBarometer();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkSportStatus(){
        boolean isSupport = spUtil.isSupportSportStatus();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkRemindEvent(){
        boolean isSupport = spUtil.isSupportRemindEvent();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }

    public boolean checkPTTControl(){
        boolean isSupport = spUtil.isSupportPTTControl();
        if (!isSupport) {
            showNotSupportedToast();
        }
        return isSupport;
    }




    /**
     * @param protocolCodes
     *          产品标记码(假如和服务器约定好协议码一致，可能多个产品使用一个码）
     * @param supportIfMatched
     *          本地判断时，设备码在 protocolCodes 中的结果（不在其中时取反）
     * @param index
     *          约定判断
     *              基础（0）
     *              血氧（1）
     *              hrv（2）
     *              女性（3）
     *              心脏病（4）
     * @return
     */
    private boolean isSupportedByServer(int[] protocolCodes, boolean supportIfMatched, int index) {
        // Decision order: a stored server JSON for the current device number wins when it
        // deserializes. Within it, an expired date forces false whatever the flag says; otherwise
        // the slot chosen by index must equal exactly "1". Only a null, empty or undeserializable
        // JSON falls back to isSupportedLocally. Trace: JSON present, oxygen slot "1", isExpired
        // false gives true; the same JSON with an expired date gives false.
        boolean isSupport = false;
        String deviceNumber = spUtil.getDeviceNumber();
        String userDateJson;
        // The JSON is looked up by device number, so a different device number reads a different
        // record.
        userDateJson = spUtil.getUpdateInfo(deviceNumber);
        if(userDateJson!=null && !userDateJson.equals("")) {
            UserDateInfo userDateInfo = null;
            userDateInfo = UserDateSerializer.deserialize(userDateJson);
            if (userDateInfo == null) {//服务器信息有问题
                isSupport = isSupportedLocally(protocolCodes, supportIfMatched, deviceNumber);
            } else {//服务器信息不为空
                String typeByIndex = getTypeByIndex(index, userDateInfo);
                // Guards against a null slot value; null, "", "0" and any other string besides "1"
                // count as disabled. An index outside the five slots gets "" from getTypeByIndex
                // and so is disabled too.
                boolean typeEnabled = typeByIndex != null && typeByIndex.equals("1");
                //权限
                String expireDate = userDateInfo.getExpireDate();
                if (isExpired(expireDate)) {//授权过期
                    isSupport = false;
                } else {
                    isSupport = typeEnabled;
                }
            }



        }else{//服务器信息返回为空,看本地码是否存在
            isSupport = isSupportedLocally(protocolCodes, supportIfMatched, deviceNumber);
        }
        return isSupport;
    }
    private boolean isExpired(String expireDate) {
            // Only a strictly positive count from today to the expiry date means not expired; a
            // count of zero or below is treated as expired.
            int daysBetween = DateUtils.daysBetween(DateUtils.getToday(), expireDate);
            if(daysBetween>0){
                return false;
            }else{
                return true;
            }
    }
    private boolean isSupportedLocally(int[] protocolCodes, boolean supportIfMatched, String deviceNumber) {
        // Starts from supportIfMatched and inverts it when the device number is not in the list.
        // Trace: supportIfMatched true and device "100" absent gives false; supportIfMatched false
        // and absent gives true. A null code list or an empty device number always counts as
        // absent.
        boolean isSupport = supportIfMatched;
        if (!contrastProtocolCode(deviceNumber, protocolCodes)) {
            isSupport = !isSupport;
        }
        return isSupport;
    }
    /**
     * @param index
     *          约定判断
     *              基础（0）
     *              血氧（1）
     *              hrv（2）
     *              女性（3）
     *              心脏病（4）
     * @param userDateInfo
     */
    private String getTypeByIndex(int index,UserDateInfo userDateInfo){
        // Starts as "" so an index outside 0–4 falls through the default branch and returns "",
        // which isSupportedByServer reads as disabled.
        String result = "";
        switch (index){
            case basicIndex://基础
                result = userDateInfo.getBasicType();
                break;
            case oxygenIndex://血氧
                result = userDateInfo.getOxygenType();
                break;
            case hrvIndex://hrv
                result = userDateInfo.getHrvType();
                break;
            case femaleIndex://女性
                result = userDateInfo.getFemaleType();
                break;
            case ecgIndex://心脏病
                result = userDateInfo.getEcgDisearseType();
                break;
            default:
                break;
        }
        return result;
    }

    private boolean contrastProtocolCode(String deviceNumber, int[] protocolCodes) {
        // A null list or an empty device number is treated as no match, which isSupportedLocally
        // turns into the inverse of supportIfMatched.
        if (protocolCodes == null || TextUtils.isEmpty(deviceNumber))
            return false;
        for (int code : protocolCodes) {
            // The device number is parsed again for each code. A non-numeric number parses to 0,
            // so it matches only when the list contains 0.
            if (parseIntSafe(deviceNumber) == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Safely parse string to integer.
     *
     * @param num the string to parse
     * @return parsed integer or 0 if parsing failed
     */
    private int parseIntSafe(String num) {
        // Default returned when parsing fails: "12a" gives 0 after the stack trace is printed. A
        // null argument also makes Integer.parseInt throw NumberFormatException and so gives 0.
        int result = 0;
        try {
            result = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void showNotSupportedToast() {
        // Skipped entirely when VPOperateManager's global switch is off. Otherwise the toast is
        // posted to the UI handler, so the checks can be called from threads other than the UI
        // thread.
        if (VPOperateManager.isShowFunctionNotSupportToast()) {
            VPOperateManager.getInstance().getUIHandler().post(() ->
                    Toast.makeText(context, "This feature is not supported", Toast.LENGTH_SHORT).show());
        }
    }

    private void showToast(String msg) {
        // Not gated by the not-supported switch, so the message is posted every time this is
        // called.
        VPOperateManager.getInstance().getUIHandler().post(() ->
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
