/*
 * Builds one device function support record from packets numbered 1 to 5 in byte 19. A packet
 * numbered 1 starts a new record, and packets 2 to 5 add to the current one. After each packet the
 * whole record goes to the listener and is saved to preferences. dispatchPackage picks the parser
 * for the packet and reports that package's object before the whole-record report. Some results
 * depend on earlier packets: package 3 reads the screen style stored by package 2 or 5, so arrival
 * order changes the outcome.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.DeviceFunctionPackage1;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Locale;

/**
 * Parses the device function support packages; byte 19 of each packet holds the package index.
 */
public class FunctionSupportParser extends BleCommandOperate {
    /**
     * handler calls this listener on every packet, so it must be set through registerListener
     * before handler is called on its own.
     */
    IDeviceFuctionDataListener listener;
    /**
     * Shared across packets and replaced only when a package 1 packet arrives; every report hands
     * out this same object as it grows.
     */
    FunctionDeviceSupportData supportData;

    /**
     * Casts the listener to the device-function type, so a listener of any other type fails with
     * ClassCastException, then handles this packet at once.
     */
    @Override
    public void registerListener(byte[] data, IListener baseDataListener) {
        listener = (IDeviceFuctionDataListener) baseDataListener;
        handler(data);
    }

    /**
     * Reads byte 19 before dispatchPackage checks the length, so value must hold at least 20
     * bytes.
     */
    @Override
    public void handler(byte[] value) {
        // Package number 1 drops the old record so a new round does not keep flags from the
        // previous device report.
        if (value[19] == 1) {
            supportData = null;
        }
        // Also covers packages 2 to 5 arriving before any package 1; they still get a record to
        // write into.
        if (supportData == null) {
            supportData = new FunctionDeviceSupportData();
        }
        //开始解析数据。
        dispatchPackage(value);
        //抛出数据给用户，注意在这里supportData会一次次的累加。
        listener.onFunctionSupportDataChange(supportData);
        //保存A7协议
        VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceFunctionA7(supportData);
    }

    /**
     * dispatch data from ble to the parser of its package, chosen by byte 19
     */
    private void dispatchPackage(byte[] value) {
        // A packet shorter than 20 bytes parses nothing here, but handler still reports and saves
        // the unchanged record.
        if (value.length < 20) return;


        // Byte 19 chooses the parser, and each case reports its own package object straight after
        // parsing.
        byte indexByte = value[19];
        switch (indexByte) {
            case 1:
                parsePackage1(value);
                //抛出数据给用户
                listener.onDeviceFunctionPackage1Report(supportData.getDeviceFunctionPackage1());
                break;
            case 2:
                parsePackage2(value);
                //抛出数据给用户
                listener.onDeviceFunctionPackage2Report(supportData.getDeviceFunctionPackage2());

                break;
            case 3:
                parsePackage3(value);
                //抛出数据给用户
                listener.onDeviceFunctionPackage3Report(supportData.getDeviceFunctionPackage3());

                break;
            case 4:
                parsePackage4(value);
                //抛出数据给用户
                listener.onDeviceFunctionPackage4Report(supportData.getDeviceFunctionPackage4());

                break;
            case 5:
                parsePackage5(value);
                //抛出数据给用户
                listener.onDeviceFunctionPackage5Report(supportData.getDeviceFunctionPackage5());

                break;
            // Package numbers outside 1 to 5 parse nothing; handler still reports and saves the
            // record as it stands.
            default:
                break;
        }
    }

    /**
     * Static, so every instance sees the byte 5 of the last package 1 parsed; it also decides the
     * WeChat sport status below.
     */
    public static int package1Flag = 0;

    /**
     * all switch of choice
     */
    private void parsePackage1(byte[] v) {
        DeviceFunctionPackage1 package1 = new DeviceFunctionPackage1();
        // Byte layout walked by v_index: 1 bp, 2 drink, 3 long seat, 4 skin, 5 package1Flag, 6
        // camera, 7 fatigue, 8 spo2h, 9 message length, 10 heart warning, 11 night turn, 12 women,
        // 13 screen light, 15 new calorie calc, 16 angio adjuster, 17 alarm2, 18 rate tag.
        int v_index = 1;
        // Most flags here are the signed bytes of v, so a byte above 0x7F shows up negative; only
        // the message length is taken from vI.
        int[] vI = VpBleByteUtil.byte2HexToIntArr(v);
        int bpFlag = v[v_index];
        v_index++;
        int drinkFlag = v[v_index];
        v_index++;
        int longSeatFlag = v[v_index];
        v_index++;
        int skinFlag = v[v_index];
        v_index++;
        package1Flag = v[v_index];
        v_index++;
        int cameraFlag = v[v_index];
        v_index++;
        int fatigueFlag = v[v_index];
        v_index++;
        int spo2hFlag = v[v_index];
        v_index++;
        int allMsgLength = vI[v_index];
        v_index++;
        int heartWaringFlag = v[v_index];
        v_index++;
        int nightTurnSettingFlag = v[v_index];
        v_index++;
        int womenFlag = v[v_index];
        v_index++;
        int screenLight = v[v_index];
        v_index++;
        v_index++;//byte14 skipped
        //newCalcSportFlag byte15
        int newCalcSportFlag = v[v_index];
        v_index++;
        //angioAdjusterFlag byte16
        int angioAdjusterFlag = v[v_index];
        v_index++;
        //alarm2Flag byte17
        int alarm2Flag = v[v_index];
        v_index++;
        int rateTag = v[v_index];
        // Inverted against most flags: rate tag 1 marks heart detection UNSUPPORT, and every other
        // value, 0 included, marks it SUPPORT.
        if (rateTag == 1) {
            supportData.setHeartDetect(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setHeartDetect(EFunctionStatus.SUPPORT);
        }
        supportData.setRateTag(rateTag);

        // vI[9] is the same byte as allMsgLength, so a zero length leaves the record's field as it
        // was.
        if (vI[9] != 0) {
            supportData.setAllMsgLength(allMsgLength);
        }
        if (bpFlag == 0) {
            supportData.setBp(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setBp(EFunctionStatus.SUPPORT);
        }
        supportData.setBpTag(bpFlag);

        if (drinkFlag == 1) {
            supportData.setDrink(EFunctionStatus.SUPPORT);
        } else {
            supportData.setDrink(EFunctionStatus.UNSUPPORT);
        }
        // Value 1 selects the sedentary reminder, 2 the health reminder and 0 neither; any other
        // value sets neither status in this block.
        if (longSeatFlag != 0) {
            if (longSeatFlag == 1) {
                supportData.setLongseat(EFunctionStatus.SUPPORT);
                supportData.setHealthRemind(EFunctionStatus.UNSUPPORT);
            } else if (longSeatFlag == 2) {
                supportData.setLongseat(EFunctionStatus.UNSUPPORT);
                supportData.setHealthRemind(EFunctionStatus.SUPPORT);
            }
        } else {
            supportData.setLongseat(EFunctionStatus.UNSUPPORT);
            supportData.setHealthRemind(EFunctionStatus.UNSUPPORT);
        }
        //sedentary clock
        if (longSeatFlag == 1) {
            supportData.setLongseat(EFunctionStatus.SUPPORT);
        } else {
            supportData.setLongseat(EFunctionStatus.UNSUPPORT);
        }


        supportData.setSkinType(skinFlag);
        if (heartWaringFlag == 1) {
            supportData.setHeartWaring(EFunctionStatus.SUPPORT);
        } else {
            supportData.setHeartWaring(EFunctionStatus.UNSUPPORT);
        }
        if (package1Flag == 0) {
            supportData.setWeChatSport(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setWeChatSport(EFunctionStatus.SUPPORT);
        }

        if (cameraFlag == 1 || cameraFlag == 2) {
            //setcamera
            supportData.setCamera(EFunctionStatus.SUPPORT);
        } else {
            supportData.setCamera(EFunctionStatus.UNSUPPORT);

        }
        if (fatigueFlag != 0) {
            supportData.setFatigue(EFunctionStatus.SUPPORT);
        } else {
            supportData.setFatigue(EFunctionStatus.UNSUPPORT);
        }
        supportData.setFatigueTag(fatigueFlag);
        // The & 0xff stores the unsigned byte, so a flag of -3 is stored as type 253.
        supportData.setSpo2hType(spo2hFlag & 0xff);//设置spo2h类型
        // SpO2 counts as supported for 1 to 9 and for the signed values -3, -2 and -32; for
        // example 8 gives SUPPORT with adjuster support but a false compensation flag.
        if (spo2hFlag == 1
                || spo2hFlag == 2
                || spo2hFlag == 3
                || spo2hFlag == 4
                || spo2hFlag == 5
                || spo2hFlag == 6
                || spo2hFlag == 7
                || spo2hFlag == 8
                || spo2hFlag == 9
                || spo2hFlag == -3
                || spo2hFlag == -2
                || spo2hFlag == -32
        ) {
            supportData.setSpo2H(EFunctionStatus.SUPPORT);
            supportData.setSpo2hType(spo2hFlag & 0xff);
            // SpO2 show is set in this branch only for -3; for the other supported values it keeps
            // its previous status.
            if (-3 == spo2hFlag) {//spo2h显示微调
                supportData.setSpo2hShow(EFunctionStatus.UNSUPPORT);
            }
            if (4 == spo2hFlag) {//呼吸暂停功能
                supportData.setSpo2HBreathBreak(EFunctionStatus.SUPPORT);
            }
            if (-2 == spo2hFlag) {//血氧0%
                supportData.setSpo2HValueZero(EFunctionStatus.SUPPORT);
            }

            //调节功能
            if (spo2hFlag == 2
                    || spo2hFlag == -2
                    || spo2hFlag == 5
                    || spo2hFlag == 6
                    || spo2hFlag == 7
                    || spo2hFlag == 8
                    || spo2hFlag == -3
                    || spo2hFlag == 9
            ) {
                // Reached for 2, 5 to 9, -2 and -3; for 1, 3, 4 and -32 the adjuster status is
                // left as it was.
                supportData.setSpo2HAdjuster(EFunctionStatus.SUPPORT);
            }
            //补偿方案是否支持
            boolean remainFlag = ((spo2hFlag == -2) || (spo2hFlag == -3) || (spo2hFlag == 8)) ? false : true;
            // remainFlag is false for -2, -3 and 8 and true for the other supported values; it
            // goes to preferences through the inherited context, not into the record.
            VpSpSaveUtil.getVpSpVariInstance(context).saveSPOH2LowRemain(remainFlag);

        } else {
            supportData.setSpo2H(EFunctionStatus.UNSUPPORT);
            supportData.setSpo2HAdjuster(EFunctionStatus.UNSUPPORT);
            supportData.setSpo2hShow(EFunctionStatus.UNSUPPORT);
            // An unsupported SpO2 value also stores false for the compensation flag.
            VpSpSaveUtil.getVpSpVariInstance(context).saveSPOH2LowRemain(false);
        }

        if (nightTurnSettingFlag == 1) {
            supportData.setNightTurnSetting(EFunctionStatus.SUPPORT);
        } else {
            supportData.setNightTurnSetting(EFunctionStatus.UNSUPPORT);
        }

        // The default locale's language decides only the women flag value 2 below.
        String systemEn = Locale.getDefault().getLanguage();
        supportData.setWomenTag(womenFlag & 0xff);
        // Flags 1 and 3 give SUPPORT in any locale; 2 gives SUPPORT when the language is "zh" or
        // "en" and UNSUPPORT with, say, "fr"; any other nonzero value gives UNSUPPORT.
        if (0 == womenFlag) {
            supportData.setWomen(EFunctionStatus.UNSUPPORT);
        } else if (1 == womenFlag || 3 == womenFlag || (2 == womenFlag && (systemEn.equals("zh") || systemEn.equals("en")))
        ) {
            supportData.setWomen(EFunctionStatus.SUPPORT);
        } else {
            supportData.setWomen(EFunctionStatus.UNSUPPORT);
        }
        if (angioAdjusterFlag == 1) {
            supportData.setAngioAdjuster(EFunctionStatus.SUPPORT);
        } else {
            supportData.setAngioAdjuster(EFunctionStatus.UNSUPPORT);
        }


        // The alarm tag is stored as the signed byte, unlike the spo2h and women tags, which are
        // masked with 0xff.
        supportData.setAlarmTag(alarm2Flag);
        // 0 and -2 turn both alarms off, and 5, 6 and 7 turn both on; any other value, such as 1,
        // enables alarm2 without the text alarm.
        if (alarm2Flag == 0 || alarm2Flag == -2) {
            //如果value == 0
            //     -2
            //说明不支持该功能
            supportData.setTextAlarm(EFunctionStatus.UNSUPPORT);
            supportData.setAlarm2(EFunctionStatus.UNSUPPORT);
        } else {
            if (alarm2Flag == 5 || alarm2Flag == 6 || alarm2Flag == 7) {
                supportData.setTextAlarm(EFunctionStatus.SUPPORT);
                supportData.setAlarm2(EFunctionStatus.SUPPORT);
            } else {
                supportData.setTextAlarm(EFunctionStatus.UNSUPPORT);
                supportData.setAlarm2(EFunctionStatus.SUPPORT);
            }
        }
        if (screenLight == 1) {
            supportData.setScreenLight(EFunctionStatus.SUPPORT);
        } else {
            supportData.setScreenLight(EFunctionStatus.UNSUPPORT);
        }
        //新算法计算卡路里
        if (newCalcSportFlag == 1) {
            supportData.setNewCalcSport(EFunctionStatus.SUPPORT);
        } else {
            supportData.setNewCalcSport(EFunctionStatus.UNSUPPORT);
        }

        package1.setNewCalcSport(supportData.getNewCalcSport());
    }

    private void parsePackage2(byte[] v) {
        // Byte layout: 1 countdown, 2 watch day, 3 contact message length, 4 HID, 5 sport model
        // flag and days, 6 screen style, 7 breath, 8 HRV, 9 weather, 10 origin protocol version,
        // 12 screen light time, 13 sleep, 15 ECG, 16 online tag and sport model type, 17 low
        // power.
        int v_index = 1;
        int[] vI = VpBleByteUtil.byte2HexToIntArr(v);
        int countdowns = v[v_index];
        v_index++;
        int watchday = vI[v_index];
        v_index++;
        int contactMsgLength = vI[v_index];
        v_index++;
        int hidFunction = v[v_index];
        v_index++;
        //byte5 holds both the sport model flag and its day count
        int sportModelFlag = v[v_index];
        int sportmodelday = vI[v_index];
        v_index++;
        int screenstyle = vI[v_index];
        v_index++;
        int beathFunction = v[v_index];
        v_index++;
        int hrvTag = v[v_index];
        v_index++;
        //byte9 holds both the weather style and the weather flag
        int weatherStyle = vI[v_index];
        int weatherFunction = v[v_index];
        v_index++;
        int originProtcolVersion = vI[v_index];
        v_index++;
        v_index++;//byte11 skipped
        int screenLightTime = v[v_index];
        v_index++;
        int sleepTag = v[v_index];
        v_index++;
        v_index++;//byte14 skipped
        int ecgType = v[v_index];
        v_index++;
        int onlineTag = v[v_index];
        int sportModelType = vI[v_index];
        v_index++;
        int lowPowerFlag = v[v_index];
        supportData.setOriginProtcolVersion(originProtcolVersion);
        supportData.setContactMsgLength(contactMsgLength);
        if (countdowns == 1) {
            supportData.setCountDown(EFunctionStatus.SUPPORT);
        } else {
            supportData.setCountDown(EFunctionStatus.UNSUPPORT);
        }
        // A zero watch day leaves the stored value unchanged.
        if (watchday != 0) {
            supportData.setWathcDay(watchday);
        }
        if (hidFunction == 0) {
            supportData.setHidFuction(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setHidFuction(EFunctionStatus.SUPPORT);
        }
        // parsePackage3 later reads this screen style, and parsePackage5 can replace it.
        supportData.setScreenstyle(screenstyle);

        if (beathFunction == 0) {
            supportData.setBeathFunction(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setBeathFunction(EFunctionStatus.SUPPORT);
        }
        supportData.setWeatherStyle(weatherStyle);
        if (weatherFunction == 0) {
            supportData.setWeatherFunction(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setWeatherFunction(EFunctionStatus.SUPPORT);
        }
        //a hrv function judge:
        //all-day hrv for 3,4,6,7,8; app detect for 7,8
        supportData.setAllDayHrvFunc(hrvTag == 3 || hrvTag == 4 || hrvTag == 6 || hrvTag == 7 || hrvTag == 8 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);      //0,5 empty
        supportData.setHrvType(hrvTag);
        supportData.setHrvAppDetectFunction(hrvTag == 7 || hrvTag == 8 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        // Tags 0 and 5 turn HRV off; for example tag 4 gives HRV and all-day HRV but not app
        // detection, while tag 7 gives all three.
        if (hrvTag == 0 || hrvTag == 5) {
            supportData.setHrvFunction(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setHrvFunction(EFunctionStatus.SUPPORT);
        }
        // The day count is stored only when the flag is nonzero, so a zero flag keeps the previous
        // day count.
        if (sportModelFlag == 0) {
            supportData.setSportModel(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setSportModel(EFunctionStatus.SUPPORT);
            supportData.setSportmodelday(sportmodelday);
        }

        if (screenLightTime == 0) {
            supportData.setScreenLightTime(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setScreenLightTime(EFunctionStatus.SUPPORT);
        }
        if (ecgType == 0) {
            supportData.setEcg(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setEcg(EFunctionStatus.SUPPORT);
        }
        supportData.setEcgType(ecgType);
        supportData.setSleepTag(sleepTag);
        if (sleepTag == 0) {
            supportData.setPrecisionSleep(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setPrecisionSleep(EFunctionStatus.SUPPORT);
        }

        if (onlineTag == 0) {
            supportData.setMultSportModel(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setMultSportModel(EFunctionStatus.SUPPORT);
        }

        // This chain runs after the plain zero test above and its result replaces it: for example
        // onlineTag 2 or -24 ends as UNSUPPORT although it is nonzero.
        if (onlineTag == 0) {
            supportData.setMultSportModel(EFunctionStatus.UNSUPPORT);
        } else if (onlineTag == 1
                || onlineTag == 3
                || onlineTag == 4
                || onlineTag == 5
                || onlineTag == -32
                || onlineTag == -31
                || onlineTag == -30
                || onlineTag == -29
                || onlineTag == -28
                || onlineTag == -27
                || onlineTag == -26
                || onlineTag == -25
                || onlineTag == -23
                || onlineTag == -22
                || onlineTag == -21
                || onlineTag == -20
        ) {
            supportData.setMultSportModel(EFunctionStatus.SUPPORT);
        } else {
            supportData.setMultSportModel(EFunctionStatus.UNSUPPORT);
        }

        // The vI reading of byte 16 is stored as the sport model type whatever the multi-sport
        // result.
        supportData.setSportModelType(sportModelType);

        if (lowPowerFlag == 0) {
            supportData.setLowPower(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setLowPower(EFunctionStatus.SUPPORT);
        }
    }

    private void parsePackage3(byte[] v) {
        // Byte layout: 1 big data transfer, 2 watch face counts, 4 contact type, 6 music style, 7
        // temperature, 8 find phone, 9 AGPS, 15 blood glucose, 16 CPU type, 17 MET, 18 stress.
        int v_index = 1;
        int[] vI = VpBleByteUtil.byte2HexToIntArr(v);

        int bigDataTranType = vI[v_index];
        v_index++;
        int watchUIServerAndCoustomCount = v[v_index];//表盘数量表示byte为4位数量与4为区 分服务器与自带数量。
        // The high nibble is the server count and the low nibble the built-in count, so 0x32 gives
        // 3 and 2; the & 0x0f after the shift drops the sign bits, so 0xF2 still gives 15 and 2.
        int watchUIServerCount = (watchUIServerAndCoustomCount >> 4) & 0x0f;
        int watchUICoustomCount = watchUIServerAndCoustomCount & 0x0f;
        v_index++;
        v_index++;//byte3 skipped
        int mset = vI[v_index];
        v_index++;
        v_index++;//byte5 skipped
        int type = vI[v_index];
        v_index++;
        int temptureType = vI[v_index];
        v_index++;
        int findPhone = vI[v_index];
        v_index++;
        int agpsType = vI[v_index];
        v_index++;
        // Jumps from byte 10 to byte 15.
        v_index = v_index + 5;//bytes 10-14 skipped
        int bloodGlucoseTag = vI[v_index];
        v_index++;
        int cpuTypeTag = vI[v_index];
        v_index++;
        int metType = vI[v_index];
        v_index++;
        int emotionCalcTag = vI[v_index];

        supportData.setBigDataTranType(bigDataTranType);
        supportData.setWatchUiServerCount(watchUIServerCount);
        supportData.setWatchUiCoustomCount(watchUICoustomCount);
        supportData.setContactType(mset);
        supportData.setContactFunction(mset == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setMusicStyle(type);
        supportData.setTemptureType(temptureType);
        supportData.setTemperatureFunction(temptureType == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setCpuType(cpuTypeTag);
        // MET and stress are marked SUPPORT only for tags 2 or 3; other nonzero tags are still
        // stored as the type.
        supportData.setMet(metType == 2 || metType == 3 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        supportData.setMetType(metType);
        supportData.setStressType(emotionCalcTag);
        supportData.setStress(emotionCalcTag == 2 || emotionCalcTag == 3 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);

        // Adds the screen style last stored by package 2 or 5, so the result depends on arrival
        // order; for example 1 server face, 0 built-in and style 0 sum to 1 for UNSUPPORT, while
        // style 1 sums to 2 for SUPPORT.
        if (watchUIServerCount + watchUICoustomCount + supportData.getScreenstyle() > 1) {
            supportData.setScreenStyleFunction(EFunctionStatus.SUPPORT);
        } else {
            supportData.setScreenStyleFunction(EFunctionStatus.UNSUPPORT);
        }

        if (findPhone == 0) {
            supportData.setFindDeviceByPhone(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setFindDeviceByPhone(EFunctionStatus.SUPPORT);
        }
        if (agpsType != 0) {
            supportData.setAgps(EFunctionStatus.SUPPORT);
        } else {
            supportData.setAgps(EFunctionStatus.UNSUPPORT);

        }
        //血糖
        supportData.setBloodGlucoseMultipleAdjusting(EFunctionStatus.UNSUPPORT);
        // Multiple adjusting was reset to UNSUPPORT just above, so only tags 4, 5, 7, 8 and 9 turn
        // it on; a tag outside 0 to 9 leaves glucose and adjusting statuses as they were.
        if (bloodGlucoseTag == 0) {
            supportData.setBloodGlucose(EFunctionStatus.UNSUPPORT);
            supportData.setBloodGlucoseAdjusting(EFunctionStatus.UNSUPPORT);
        } else if (bloodGlucoseTag == 1) {
            supportData.setBloodGlucose(EFunctionStatus.SUPPORT);
            supportData.setBloodGlucoseAdjusting(EFunctionStatus.UNSUPPORT);
        } else if (bloodGlucoseTag == 2 || bloodGlucoseTag == 6) {
            supportData.setBloodGlucose(EFunctionStatus.SUPPORT);
            supportData.setBloodGlucoseAdjusting(EFunctionStatus.SUPPORT);
        } else if (bloodGlucoseTag == 3) {
            supportData.setBloodGlucose(EFunctionStatus.UNSUPPORT);
            supportData.setBloodGlucoseAdjusting(EFunctionStatus.SUPPORT);
        } else if (bloodGlucoseTag == 4 || bloodGlucoseTag == 5 || bloodGlucoseTag == 7 || bloodGlucoseTag == 8 || bloodGlucoseTag == 9) {
            supportData.setBloodGlucose(EFunctionStatus.SUPPORT);
            supportData.setBloodGlucoseAdjusting(EFunctionStatus.UNSUPPORT);
            supportData.setBloodGlucoseMultipleAdjusting(EFunctionStatus.SUPPORT);
        }
        supportData.setBloodGlucoseTag(bloodGlucoseTag);
        // Risk assessment is decided apart from the chain above: tags 5, 6, 7 and 9 only.
        supportData.setBloodGlucoseRiskAssessment((bloodGlucoseTag == 5 || bloodGlucoseTag == 6 || bloodGlucoseTag == 7 || bloodGlucoseTag == 9) ?
                EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
    }

    private void parsePackage4(byte[] v) {
        // Byte layout: 1 blood component, 2 body component, 3 world clock, 4 temperature alarm, 5
        // wallet, 6 postcard, 7 game, 8 AI Q&A, 9 AI dial, 10 distance and calorie goal, 11 video
        // dial, 12 auto measure, 13 daSport, 14 photo album, 15 4G server, 17 health assessment,
        // 18 mini checkup.
        int v_index = 1;
        int[] vI = VpBleByteUtil.byte2HexToIntArr(v);
        int bloodComponent = vI[v_index];
        v_index++;
        int bodyComponent = vI[v_index];
        v_index++;
        int worldClock = vI[v_index];
        v_index++;
        int temperatureAlarm = vI[v_index];//老版本-保留手表温度告警
        v_index++;
        int wallet = vI[v_index];
        v_index++;
        int postcard = vI[v_index];// 电子名片
        v_index++;
        int gameSetting = vI[v_index];// 游戏
        v_index++;
        int aiQaFlag = vI[v_index];//ai问答
        v_index++;
        int aiDialTag = vI[v_index];//ai表盘
        v_index++;
        int distanceCalorieGoal = vI[v_index];//里程目标,卡路里目标
        v_index++;
        //视频表盘
        int videoDialTag = vI[v_index];
        v_index++;
        int autoMeasure = vI[v_index];//全天候测量
        v_index++;
        int daSport = vI[v_index];//平板页面全局运动条件获取
        v_index++;
        int photoAlbum = vI[v_index];//相册
        v_index++;
        int server4gFlag = vI[v_index];//4g服务器通道
        v_index++;
        v_index++;//byte16 skipped
        int healthAssessment = vI[v_index];//健康评估
        v_index++;
        int miniCheckup = vI[v_index];//小体检
        supportData.setBloodComponentTag(bloodComponent & 0xff);
        supportData.setAiDialTag(aiDialTag);
        supportData.setAiQaTag(aiQaFlag);
        supportData.setDistanceCalorieGoal(distanceCalorieGoal == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setVideoDial(videoDialTag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setWallet(wallet == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setPostcard(postcard == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setPhotoAlbum(photoAlbum == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setTemperatureAlarm(temperatureAlarm == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setGameSetting(gameSetting == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setAiQA(aiQaFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setAiDial(aiDialTag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setBloodComponent(bloodComponent == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        // These three start as UNSUPPORT and only the checks at the end raise them: single
        // calibration needs blood component 2, and body component and world clock each need
        // exactly 1.
        supportData.setBloodComponentSingleCalibration(EFunctionStatus.UNSUPPORT);
        supportData.setBodyComponent(EFunctionStatus.UNSUPPORT);
        supportData.setWorldClock(EFunctionStatus.UNSUPPORT);
        // Auto measure is supported only for value 1, while its neighbours accept any nonzero
        // value.
        supportData.setAutoMeasure(autoMeasure == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        supportData.setServer4g(server4gFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setHealthAssessment(healthAssessment == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setHealthAssessmentTag(healthAssessment);
        // Bits 7, 6 and 5 each enable one assessment; for example 0xA0 sets bits 7 and 5, so blood
        // glucose and body component assessment are supported and blood component assessment is
        // not.
        supportData.setBloodGlucoseHealthAssessment((healthAssessment & 0x80) != 0
                ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);//bit7-血糖
        supportData.setBloodComponentHealthAssessment((healthAssessment & 0x40) != 0
                ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);//bit6-血成分
        supportData.setBodyComponentHealthAssessment((healthAssessment & 0x20) != 0
                ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);//bit5-肢体成分
        supportData.setDaSport(daSport != 0 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);//平板页面全局运动条件获取
        supportData.setMiniCheckup(miniCheckup == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);//小体检
        supportData.setMiniCheckupTag(miniCheckup);//小体检

        // Blood component 2 adds single calibration on top of the general support set above; value
        // 1 supports blood component without it.
        if (bloodComponent == 0) {
            supportData.setBloodComponent(EFunctionStatus.UNSUPPORT);
        } else if (bloodComponent == 2) {
            supportData.setBloodComponentSingleCalibration(EFunctionStatus.SUPPORT);
        }
        if (bodyComponent != 0) {
            if (bodyComponent == 1) {
                supportData.setBodyComponent(EFunctionStatus.SUPPORT);
            }
        }
        if (worldClock != 0) {
            if (worldClock == 1) {
                supportData.setWorldClock(EFunctionStatus.SUPPORT);
            }
        }


    }

    //    AI识图,多模式gsr类型,安防探测,心率睡眠展示UI的页面识别,触摸IC方案类型,新版本封装产测,PTT控制模式类型,户外运动的状态类型,设备的事件提醒类型,情绪情感,健康等级自定义颜色
    private void parsePackage5(byte[] v) {
        // Byte layout, all read from vI: 1 AI image, 2 GSR, 3 security, 4 screen recognition, 5
        // barometer, 6 touch IC, 7 new production protocol, 8 PTT, 9 sport status, 10 remind
        // event, 11 emotion, 13 health light.
        int v_index = 1;
        int[] vI = VpBleByteUtil.byte2HexToIntArr(v);
        int aiImageTagFlag = vI[v_index];
        v_index++;
        int gsrType = vI[v_index];
        v_index++;
        int securityType = vI[v_index];
        v_index++;
        int screenRecognition = vI[v_index];
        v_index++;
        int barometer = vI[v_index];
        v_index++;
        int touchICType = vI[v_index];
        v_index++;
        int newProductionTestProtocol = vI[v_index];
        v_index++;
        int pttControl = vI[v_index];
        v_index++;
        int sportStatus = vI[v_index];
        v_index++;
        int remindEvent = vI[v_index];
        v_index++;
        int emotion = vI[v_index];
        v_index++;
        v_index++;//byte12 skipped
        int healthLight = vI[v_index];
        // Each feature keeps its raw tag and is marked SUPPORT for any nonzero value.
        supportData.setTextImagePush(aiImageTagFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setGSR(gsrType == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setSafetyProtection(securityType == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setPttControlTag(pttControl);
        supportData.setScreenTypeTag(screenRecognition);
        supportData.setBarometerTag(barometer);
        supportData.setTouchICTypeTag(touchICType);
        supportData.setNewProductionProtocolTag(newProductionTestProtocol);
        supportData.setSportsStatusFeatureTag(sportStatus);
        supportData.setRemindEventFeatureTag(remindEvent);
        supportData.setEmotionTag(emotion);
        supportData.setHealthLightTag(healthLight);
        // Replaces the screen style from package 2 with the screen recognition value, so a package
        // 3 parsed afterwards sums this value instead.
        supportData.setScreenstyle(screenRecognition);
        supportData.setBarometer(barometer == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setTouchICType(touchICType == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setNewProductionTestProtocolTag(newProductionTestProtocol == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setPttControl(pttControl == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setSportStatus(sportStatus == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setRemindEvent(remindEvent == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setEmotion(emotion == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setHealthLight(healthLight == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
    }
}
