/*
 * Decodes the device's function-support frames into one FunctionDeviceSupportData, then hands it
 * to the listener and saves it through VpSpSaveUtil after every frame. Byte 19 of each frame is a
 * tag. Tag 0x01 discards the current object and starts a new one. Tags 0x02 to 0x04 add fields to
 * whatever object is current, so a complete result needs tag 0x01 first. Tag 0x03 reads the screen
 * style that tag 0x02 stored, so 0x02 must come before it. Tag 0x01 also copies its byte 5 into
 * the static protocolStatus, which every instance shares.
 */
package app.bluetooth;

import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Locale;

public class FunctionSupportParser extends AbstractBleOperate {
    /**
     * Set only by sendWithListener and dereferenced at the end of handler, so sendWithListener
     * must run before handler is called.
     */
    IDeviceFuctionDataListener listener;
    /**
     * Accumulator kept across calls so later tags extend the object built by tag 0x01. The same
     * instance is passed to the listener and saved each time, not a copy made here.
     */
    FunctionDeviceSupportData supportData;

    /**
     * Static, so the most recent tag 0x01 frame from any instance wins. It holds the byte widened
     * to int, so values above 0x7F become negative.
     */
    public static int protocolStatus = 0;

    @Override
    public void sendWithListener(byte[] values, IListener listener) {
        this.listener = (IDeviceFuctionDataListener) listener;
        handler(values);
    }

    @Override
    public void handler(byte[] data) {
        // Frames must have at least 20 bytes because the tag sits at index 19. A shorter array
        // throws ArrayIndexOutOfBoundsException before anything is stored.
        if(data[19] == 0x01) {
            supportData = null;
        }
        // A 0x02 to 0x04 frame arriving before any 0x01 still gets a fresh object, with the tag
        // 0x01 fields left at that object's defaults.
        if (supportData == null) {
            supportData = new FunctionDeviceSupportData();
        }

        switch (data[19]) {
            case 0x01:
                // Flags are tested on the raw bytes. The int array is read only for the message
                // length at index 9, while the zero test for it uses data[9].
                int[] supportHex = VpBleByteUtil.byte2HexToIntArr(data);

                byte hasBp = data[1];// 获取血压支持
                byte hasDrink = data[2];// 获取喝水提醒支持 1 支持  0 不支持
                byte longseat = data[3];// 获取久坐提醒支持 1 支持静态   2支持动态
                byte skinType = data[4];// 肤质类型
                byte wechatSport = data[5];// 微信计步1支持  其他不支持
                protocolStatus = wechatSport;
                byte camera = data[6];//相机功能 1、2支持  其他不支持
                byte fatigueCaculation = data[7];// 是否支持疲劳检测 1表示支持 其他不支持
                byte spo2hSoupport = data[8];// 血氧的类型
                int allMsgLength=supportHex[9];//支持的消息长度
                byte heartWarning=data[10];//心率告警
                byte nightTurn=data[11];//睡眠转身
                byte women=data[12];//女性设备
                byte screenlight=data[13];//亮度设置
                byte newCalcSport=data[15];//新老计步算法
                byte angioAdjuster=data[16]; //血管阻塞
                byte textNotifyStatus=data[17]; //闹钟支持
                // The sense is inverted: byte 18 equal to 1 marks heart detection unsupported, and
                // any other value marks it supported.
                if(data[18] ==0x01){
                    supportData.setHeartDetect(EFunctionStatus.UNSUPPORT);//心率检测
                }else {
                    supportData.setHeartDetect(EFunctionStatus.SUPPORT);//心率检测
                }
                // The length is stored only when byte 9 is non-zero. A zero leaves the freshly
                // created object's default.
                if(data[9] !=0x00){
                    supportData.setAllMsgLength(allMsgLength);//消息显示的长度
                }
                if (hasBp ==0x01|| hasBp ==0x02) {
                    supportData.setBp(EFunctionStatus.SUPPORT);
                } else {
                    supportData.setBp(EFunctionStatus.UNSUPPORT);
                }
                if (hasDrink == 1) {
                    supportData.setDrink(EFunctionStatus.SUPPORT);
                } else {
                    supportData.setDrink(EFunctionStatus.UNSUPPORT);
                }
                // Byte 3 equal to 1 enables longseat only, and 2 enables healthRemind only. Any
                // other non-zero value sets neither flag in this block.
                if(longseat!=0x00){
					if (longseat ==0x01){
						supportData.setLongseat(EFunctionStatus.SUPPORT);//静态
						supportData.setHealthRemind(EFunctionStatus.UNSUPPORT);
					}else if (longseat ==0x02) {
                        supportData.setLongseat(EFunctionStatus.UNSUPPORT);
                        supportData.setHealthRemind(EFunctionStatus.SUPPORT);//动态久坐
                    }
                }else {
                    supportData.setLongseat(EFunctionStatus.UNSUPPORT);
                    supportData.setHealthRemind(EFunctionStatus.UNSUPPORT);//动态久坐
                }
				/*双功能，静态久坐和动态久坐同时出现，优先静态久坐。*/
                if (longseat ==0x01) {
                    // This second test overwrites the longseat flag from the block above, so its
                    // final value depends only on byte 3 being 1. healthRemind keeps whatever the
                    // block above set.
                    supportData.setLongseat(EFunctionStatus.SUPPORT);//静态
                }else
                {
                    supportData.setLongseat(EFunctionStatus.UNSUPPORT);
                }
                supportData.setSkinType(skinType);
                if (heartWarning ==0x01) {
                    supportData.setHeartWaring(EFunctionStatus.SUPPORT);
                } else {
                    supportData.setHeartWaring(EFunctionStatus.UNSUPPORT);
                }
                if (wechatSport ==0x01) {
                    supportData.setWeChatSport(EFunctionStatus.SUPPORT);
                } else {
                    supportData.setWeChatSport(EFunctionStatus.UNSUPPORT);
                }
                // Camera is supported only for 1 or 2. Every other value, zero included, is
                // unsupported.
                if (camera !=0x01&&camera !=0x02) {
                    supportData.setCamera(EFunctionStatus.UNSUPPORT);
                } else {
                    supportData.setCamera(EFunctionStatus.SUPPORT);
                }
                if (fatigueCaculation ==0x01) {
                    supportData.setFatigue(EFunctionStatus.SUPPORT);
                } else {
                    supportData.setFatigue(EFunctionStatus.UNSUPPORT);
                }
                // Support is an explicit whitelist: 1 to 7, 0xfd, 0xfe and 0xe0. Values above 0x7F
                // are compared through (byte) casts because Java bytes are signed.
                if (spo2hSoupport ==0x01||spo2hSoupport ==0x02||spo2hSoupport ==0x03||spo2hSoupport ==0x04
                        || spo2hSoupport ==0x05|| spo2hSoupport ==0x06 || spo2hSoupport ==0x07 || spo2hSoupport ==(byte)0xfd||
                        spo2hSoupport ==(byte)0xfe||spo2hSoupport ==(byte)0xe0) {
                    supportData.setSpo2H(EFunctionStatus.SUPPORT);//血氧
                    // Masking stores the unsigned value, so 0xfe is saved as 254 rather than -2.
                    supportData.setSpo2hType(spo2hSoupport & 0xFF);//血氧类型
                    // （-3）睡眠和体检有血氧，hometab文案不一致，
                    if (spo2hSoupport == (byte)0xfd) {
                        supportData.setSpo2hShow(EFunctionStatus.UNSUPPORT);//用于控制home tab血氧显示情况
                    }
                    if (spo2hSoupport ==0x04) {
                        supportData.setSpo2HBreathBreak(EFunctionStatus.SUPPORT);//呼吸断点
                    }
                    if (spo2hSoupport ==(byte)0xfe) {
                        supportData.setSpo2HValueZero(EFunctionStatus.SUPPORT);//最大值最小值
                    }
                    // Calibration is enabled for 2, 5, 6, 7, 0xfd and 0xfe. Types 1, 3, 4 and 0xe0
                    // get blood-oxygen support without it.
                    if (spo2hSoupport ==0x02||spo2hSoupport ==(byte)0xfe || spo2hSoupport ==0x05||spo2hSoupport ==0x06||
                            spo2hSoupport ==0x07||spo2hSoupport ==(byte)0xfd) {
                        supportData.setSpo2HAdjuster(EFunctionStatus.SUPPORT);//支持血氧校准
                    }
                    // 阈值
                    boolean isSupportSPOH2Remain=true;
                    // The low-oxygen reminder flag saved through VpSpSaveUtil is true for every
                    // supported type except 0xfd and 0xfe. It is false when blood oxygen is
                    // unsupported. The save uses the inherited context.
                    if (spo2hSoupport ==(byte)0xfe||spo2hSoupport ==(byte)0xfd) {
                        isSupportSPOH2Remain=false;
                    }
                    VpSpSaveUtil.getVpSpVariInstance(context).saveSPOH2LowRemain(isSupportSPOH2Remain);
                } else {
                    supportData.setSpo2H(EFunctionStatus.UNSUPPORT);//不支持血氧
                    supportData.setSpo2HAdjuster(EFunctionStatus.UNSUPPORT);//不支持血氧校准
                    supportData.setSpo2hShow(EFunctionStatus.UNSUPPORT);
                    VpSpSaveUtil.getVpSpVariInstance(context).saveSPOH2LowRemain(false);
                }
                if (nightTurn ==0x01) {
                    supportData.setNightTurnSetting(EFunctionStatus.SUPPORT);//睡眠转身
                } else {
                    supportData.setNightTurnSetting(EFunctionStatus.UNSUPPORT);
                }
                // The language is read from the default Locale on each tag 0x01 frame, so the
                // women result follows the UI language at decode time.
                String language = Locale.getDefault().getLanguage();
                // The raw tag is stored unsigned whatever the language. For support, 0x01 and 0x03
                // always qualify, but 0x02 qualifies only for "zh" or "en". For example, 0x02 with
                // "fr" gives UNSUPPORT and with "en" gives SUPPORT.
                supportData.setWomenTag(women & 0xFF);//女性设备
                // 类型2的女性设备只在中文和英文界面下支持
                if (women !=0x00&&(women ==0x01||women ==0x03 ||(women ==0x02&&(language.equals("zh")||language.equals("en"))))) {
                    supportData.setWomen(EFunctionStatus.SUPPORT);
                } else {
                    supportData.setWomen(EFunctionStatus.UNSUPPORT);
                }
                 // 颜色样式
                if (screenlight != 0x0) {//表示支持颜色调节
                    supportData.setScreenLight(EFunctionStatus.SUPPORT);
                } else {
                    supportData.setScreenLight(EFunctionStatus.UNSUPPORT);
                }
                // Defaults are written before each test, so any byte other than exactly 1 leaves
                // the new calorie algorithm and angio adjustment unsupported.
                supportData.setNewCalcSport(EFunctionStatus.UNSUPPORT);//新老卡路里算法接口
                if (newCalcSport ==0x01) {
                    supportData.setNewCalcSport(EFunctionStatus.SUPPORT);//新老卡路里算法接口
                }

                supportData.setAngioAdjuster(EFunctionStatus.UNSUPPORT);//血管阻塞，默认是不支持
                if (angioAdjuster ==0x01) {
                    supportData.setAngioAdjuster(EFunctionStatus.SUPPORT);// 血管阻塞
                }

                supportData.setTextAlarm(EFunctionStatus.UNSUPPORT);
                supportData.setAlarm2(EFunctionStatus.UNSUPPORT);
                // For byte 17, 0x05 or 0x06 enables both text alarm and alarm2. Any other value
                // except 0 and 0xfe enables alarm2 only, for example 0x03. The values 0 and 0xfe
                // enable neither.
                if (textNotifyStatus !=0x00&&textNotifyStatus !=(byte)0xfe) {
                    if (textNotifyStatus ==0x05||textNotifyStatus ==0x06) {
                        supportData.setTextAlarm(EFunctionStatus.SUPPORT);
                        supportData.setAlarm2(EFunctionStatus.SUPPORT);
                    } else {
                        supportData.setTextAlarm(EFunctionStatus.UNSUPPORT);
                        supportData.setAlarm2(EFunctionStatus.SUPPORT);
                    }
                } else {
                    supportData.setTextAlarm(EFunctionStatus.UNSUPPORT);
                    supportData.setAlarm2(EFunctionStatus.UNSUPPORT);
                }
                break;
            case 0x02:
                // Expanded support frame. Several bytes feed both a flag and a stored number, with
                // the flag tested on data and the number taken from the int array at the same
                // index.
                int[] suportExpandHex = VpBleByteUtil.byte2HexToIntArr(data);
                byte timing=data[1];//体检倒计时
                byte watchDay=data[2];//时钟表盘
                int contactLength=suportExpandHex[3];//联系人长度
                byte hidFunction=data[4];//HID功能
                byte sportModel=data[5];//运动开放多少天
                byte timingNew=data[6];//未使用
                byte beathFunction=data[7]; //经络健康显示
                byte hrvType=data[8]; //HRV类型
                byte weatherFunction=data[9]; //天气预报
                // Stored without any zero check, as is the contact length from index 3.
                int originProtcolVersion=suportExpandHex[10];//协议版本号

                /*
                 * 屏保显示时间
                 * */
                byte screenLightTime=data[12];
                /*
                 * 是否支持ECG的功能
                 * */
                byte ecgFunction=data[15]; //是否支持ECG的功能
                byte multsport=(byte)data[16]; //是否支持多运动模式
                byte lowPower=data[17]; //是否支持低电提醒
                //保存协议元版本
                supportData.setOriginProtcolVersion(originProtcolVersion);
                supportData.setContactMsgLength(contactLength);
                if(timing==0x1) {
                    supportData.setCountDown(EFunctionStatus.SUPPORT);//体检倒计时
                }else {
                    supportData.setCountDown(EFunctionStatus.UNSUPPORT);//体检倒计时
                }
                if(watchDay!=0x00){
                    // Reached only when byte 2 is non-zero. A zero leaves the dial value unchanged
                    // on the current object.
                    int dayTime=suportExpandHex[2];//大小盘
                    supportData.setWathcDay(dayTime);
                }
                if(hidFunction==0x00) {
                    supportData.setHidFuction(EFunctionStatus.UNSUPPORT);//HID功能
                }else {
                    supportData.setHidFuction(EFunctionStatus.SUPPORT);//HID功能
                }

                /* 屏保样式
                 * */
                int screenStyle=suportExpandHex[6];//屏保样式
                // Stored unconditionally because tag 0x03 adds it to the UI counts when deciding
                // whether multiple screen styles are available.
                supportData.setScreenstyle(screenStyle);
                if(beathFunction ==0x0){
                    supportData.setBeathFunction(EFunctionStatus.UNSUPPORT);//经络健康显示
                }else {
                    supportData.setBeathFunction(EFunctionStatus.SUPPORT);//经络健康显示
                }
                int  weatherStyle=suportExpandHex[9]; //天气预报
                supportData.setWeatherStyle(weatherStyle);
                if(weatherFunction==0x00){
                    supportData.setWeatherFunction(EFunctionStatus.UNSUPPORT);//天气预报显示
                }else {
                    supportData.setWeatherFunction(EFunctionStatus.SUPPORT);//天气预报显示
                }

                // All-day HRV is on only for types 3 and 4, while the general HRV flag is off only
                // for 0 and 5. So type 5 gives neither, and type 1 gives HRV without all-day.
                supportData.setAllDayHrvFunc((hrvType ==3)||(hrvType ==4)? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                supportData.setHrvType(hrvType);//HRV类型
                if(hrvType ==0x00||hrvType ==5){
                    supportData.setHrvFunction(EFunctionStatus.UNSUPPORT); //是否支持hrv功能
                }else {
                    supportData.setHrvFunction(EFunctionStatus.SUPPORT); //是否支持hrv功能
                }
                /*
                 * 用于控制是否支持运动历史按天TAG，以及记录默认开放的天数  单位天
                 * */
                if(sportModel==0x00){
                    // When byte 5 is zero the day count is not written, so any earlier value on
                    // the object remains.
                    supportData.setSportModel(EFunctionStatus.UNSUPPORT); //是否支持运动历史
                }else {
                    supportData.setSportModel(EFunctionStatus.SUPPORT); //是否支持运动历史
                    // Example: byte 5 = 0x07 marks sport history supported with 7 open days.
                    int  dayItem=suportExpandHex[5];//开放多少天的数据
                    supportData.setSportmodelday(dayItem);//开放多少天的数据
                }
                /*
                 * 是否支持屏保时间显示
                 * */
                if(screenLightTime==0x00){
                    supportData.setScreenLightTime(EFunctionStatus.UNSUPPORT); //用于控制是否支持屏保时间显示
                }else {
                    supportData.setScreenLightTime(EFunctionStatus.SUPPORT); //用于控制是否支持屏保时间显示
                }
                /*
                 * 是否支持ECG检测
                 * */
                if(ecgFunction==0x00){
                    // The ECG type below stores the raw byte even when it is 0, so callers can
                    // read the type independently of this flag.
                    supportData.setEcg(EFunctionStatus.UNSUPPORT); //用于控制是否支持ECG
                }else {
                    supportData.setEcg(EFunctionStatus.SUPPORT); //用于控制是否支持ECG
                }
                /*
                * ECG类型
                * */
                supportData.setEcgType(ecgFunction);

                byte sleepTag=data[13];//精准睡眠标记，0 表示不支持

                supportData.setSleepTag((byte )sleepTag);
                if(sleepTag ==0x00){
                    supportData.setPrecisionSleep(EFunctionStatus.UNSUPPORT);
                }else {
                    supportData.setPrecisionSleep(EFunctionStatus.SUPPORT);
                }
                // This result is always overwritten by the whitelist test that follows, so only
                // the whitelist decides the final multi-sport flag. For example, 0x02 is non-zero
                // but ends UNSUPPORT.
                if(multsport==0x00){
                    supportData.setMultSportModel(EFunctionStatus.UNSUPPORT);
                }else {
                    supportData.setMultSportModel(EFunctionStatus.SUPPORT);
                }
                if(multsport!=0x00&&(multsport ==0x01 || multsport==0x03|| multsport==0x04
                        ||multsport== (byte)0xe0 || multsport== (byte)0xe1 || multsport== (byte)0xe2
                        || multsport== (byte)0xe3 || multsport== (byte)0xe4 || multsport== (byte)0xe5
                        || multsport== (byte)0xe6 || multsport== (byte)0xe7 || multsport== (byte)0xe9
                        || multsport== (byte)0xea || multsport== (byte)0xeb ||multsport== (byte)0xec)){
                    supportData.setMultSportModel(EFunctionStatus.SUPPORT);
                }else {
                    supportData.setMultSportModel(EFunctionStatus.UNSUPPORT);
                }

                // The sport type count comes from the same index 16 as the multi-sport byte and is
                // stored whatever the flag result.
                int sportTypesoSuport = suportExpandHex[16];
                supportData.setSportModelType(sportTypesoSuport);
                if(lowPower==0x00){
                    supportData.setLowPower(EFunctionStatus.UNSUPPORT);
                }else {
                    supportData.setLowPower(EFunctionStatus.SUPPORT);
                }

                break;
            case 0x03:
                // Tag 0x03 carries big-data, UI, contact, music, temperature, find-device, AGPS,
                // blood-glucose and CPU settings.
                int[] suportbigdata = VpBleByteUtil.byte2HexToIntArr(data);
                int bigDataTranType=suportbigdata[1];//大数据传输类型
                // Byte 2 packs two counts into its nibbles. For example, 0x23 gives 2 cloud UIs in
                // the high nibble and 3 user UIs in the low nibble.
                int watchUiServer =(data[2]>>4)&0xF;//云服务ui的数量:0代表没有，
                int watchUiUser = data[2]&0xF;//用户配置ui的数量:0代表没有
                int contactSupport = suportbigdata[4];//手机app和设备是否支持获取手机联系人
                int musicStyle=suportbigdata[6]; //音乐播放类型控制
                int temptureType=suportbigdata[7];//体温测量设置选项
                int findPhoneByBracelet = suportbigdata[8];//是否支持查找设备:0不支持
                int bloodSugarAlloptionType = suportbigdata[15]; // 设置血糖预警项PS:0代表不支持；1 代表支持：两级血糖预警;2代表支持：高低血糖预警 ； 3：代表支持：仅两级血糖自定义; 4代表支持两级血糖和自定义预警;5表示:支持两级血糖和总胆固醇预警 ；6表示:支持高低血糖和总胆固醇预警 ；7表示:支持两级血糖和自定义、总胆固醇预警
                int returnCpuTypes = suportbigdata[16]; // CPU类型
                // 配置是否支持agps
                int isAgpsSupport = suportbigdata[9];
                //设置大数据类型
                supportData.setBigDataTranType(bigDataTranType);
                supportData.setWatchUiServerCount(watchUiServer);//云服务ui的数量
                supportData.setWatchUiCoustomCount(watchUiUser);//用户配置ui的数量

                supportData.setContactType(contactSupport);
                // Any non-zero contact type counts as support. The raw type is also stored above
                // so callers can tell variants apart.
                EFunctionStatus contacstatus = EFunctionStatus.UNSUPPORT;
                if(contactSupport==0x00){
                    contacstatus = EFunctionStatus.UNSUPPORT;
                }else {
                    contacstatus = EFunctionStatus.SUPPORT;
                }
                supportData.setContactFunction((contacstatus));//获取联系人
                supportData.setMusicStyle(musicStyle);
                supportData.setTemptureType(temptureType);//温度类型
                supportData.setCpuType(returnCpuTypes);
                // 取云样式数量+自定义样式数量加上本地整合多样式数量
                int savedScreenStyle=supportData.getScreenstyle();
                EFunctionStatus status = EFunctionStatus.UNSUPPORT;
                // Example: screen style 1 with no cloud or user UIs sums to 1 and stays UNSUPPORT,
                // while adding one cloud UI makes 2 and gives SUPPORT. A missing tag 0x02 leaves
                // the object's default style in the sum.
                if((savedScreenStyle+watchUiServer+watchUiUser)>1) {
                    status = EFunctionStatus.SUPPORT;
                }
                supportData.setScreenStyleFunction(status);
                // Any non-zero byte 8 enables finding the device. AGPS below follows the same zero
                // or non-zero rule on index 9.
                if(findPhoneByBracelet==0x0) {
                    supportData.setFindDeviceByPhone(EFunctionStatus.UNSUPPORT);
                }else{
                    supportData.setFindDeviceByPhone(EFunctionStatus.SUPPORT);
                }
                // 支持agps
                if(isAgpsSupport == 0x0)
                    supportData.setAgps(EFunctionStatus.UNSUPPORT);
                else
                    supportData.setAgps(EFunctionStatus.SUPPORT);

                //厂商定制血糖预警
                supportData.setBloodGlucoseMultipleAdjusting(EFunctionStatus.UNSUPPORT);
                // MultipleAdjusting is cleared first, and only types 4, 5 and 7 set it. A value
                // above 7 matches no branch, so BloodGlucose and BloodGlucoseAdjusting keep
                // earlier values while the tag and risk flag are still written.
                if (bloodSugarAlloptionType == 0){//不支持
                    supportData.setBloodGlucose(EFunctionStatus.UNSUPPORT);
                    supportData.setBloodGlucoseAdjusting(EFunctionStatus.UNSUPPORT);
                }else if (bloodSugarAlloptionType == 1){//支持：两级血糖预警
                    supportData.setBloodGlucose(EFunctionStatus.SUPPORT);
                    supportData.setBloodGlucoseAdjusting(EFunctionStatus.UNSUPPORT);
                }else if (bloodSugarAlloptionType == 2 || bloodSugarAlloptionType == 6){//支持：高低血糖预警 || 支持：高低血糖和总胆固醇预警
                    supportData.setBloodGlucose(EFunctionStatus.SUPPORT);
                    supportData.setBloodGlucoseAdjusting(EFunctionStatus.SUPPORT);
                }else if(bloodSugarAlloptionType == 3){//支持：仅两级血糖自定义
                    supportData.setBloodGlucose(EFunctionStatus.UNSUPPORT);
                    supportData.setBloodGlucoseAdjusting(EFunctionStatus.SUPPORT);
                }else if (bloodSugarAlloptionType == 4 || bloodSugarAlloptionType == 5 ||  bloodSugarAlloptionType == 7){//支持：两级血糖和自定义预警 || 支持：两级血糖和总胆固醇预警  || 支持：两级血糖和自定义、总胆固醇预警
                    supportData.setBloodGlucose(EFunctionStatus.SUPPORT);
                    supportData.setBloodGlucoseAdjusting(EFunctionStatus.UNSUPPORT);
                    supportData.setBloodGlucoseMultipleAdjusting(EFunctionStatus.SUPPORT);
                }
                supportData.setBloodGlucoseTag(bloodSugarAlloptionType);
                // Risk assessment is enabled only for 5, 6 and 7. For example, type 6 yields
                // glucose, adjusting and risk assessment, but not multiple adjusting.
                supportData.setBloodGlucoseRiskAssessment((bloodSugarAlloptionType==5||bloodSugarAlloptionType==6||bloodSugarAlloptionType==7) ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);

                break;
            case 0x04:
                int[] suportComponent = VpBleByteUtil.byte2HexToIntArr(data);
                int bloodComponent = suportComponent[1];//血液成分
                int bodyComponent = suportComponent[2];//人体成分
                int worldClock = suportComponent[3]; // 世界时钟
                // Blood component starts as supported. A 0 turns it off, and 2 also enables single
                // calibration. So 1, or any other non-zero value, gives support without single
                // calibration.
                supportData.setBloodComponent(EFunctionStatus.SUPPORT);
                supportData.setBloodComponentSingleCalibration(EFunctionStatus.UNSUPPORT);
                supportData.setBodyComponent(EFunctionStatus.UNSUPPORT);
                supportData.setWorldClock(EFunctionStatus.UNSUPPORT);
                if (bloodComponent == 0) {
                    supportData.setBloodComponent(EFunctionStatus.UNSUPPORT);
                } else if(bloodComponent == 2){
                    supportData.setBloodComponentSingleCalibration(EFunctionStatus.SUPPORT);
                }

                // Body component and world clock are enabled only when their byte is exactly 1.
                // Any other value keeps the UNSUPPORT written above.
                if (bodyComponent == 1) {
                    supportData.setBodyComponent(EFunctionStatus.SUPPORT);
                }
                if (worldClock == 1){
                    supportData.setWorldClock(EFunctionStatus.SUPPORT);
                }

                break;
            // An unknown tag changes nothing but still reaches the listener call and save below,
            // so the listener receives the current object unchanged.
            default:
                break;
        }
        // Runs after every frame, so the listener sees partial data after tag 0x01 and again after
        // each later tag.
        listener.onFunctionSupportDataChange(supportData);
        VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceFunctionA7(supportData);
    }
}
