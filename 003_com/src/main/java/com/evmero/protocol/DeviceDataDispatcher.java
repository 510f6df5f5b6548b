/*
 * Routes each device reply, already tagged with an operation-type string, to the listener the app
 * registered for that kind of reply. Callers first store listeners through the setters, and each
 * later dispatch call reads those fields at call time. dispatch compares the type string against
 * fixed keys in one if-else chain, and for some keys it also branches on the reply's second byte.
 * Most branches hand the bytes and listener to bleCommandOperate.registerListener. A few branches
 * call the listener directly or pass the reply to a new DeviceControlDispatcher. Branch order
 * matters, because two keys appear twice and the earlier branch also tests whether a listener is
 * set.
 */
package com.evmero.protocol;

import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.listener.data.IAppReportGpsDataListener;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.listener.data.IBPFunctionListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.IBloodComponentDetectListener;
import com.evmero.protocol.listener.data.IBloodComponentOptListener;
import com.evmero.protocol.listener.data.IBreathDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.IChantingDataListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.ICustomProtocolStateListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IDeviceRenameListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.listener.data.IFindDeviceDatalistener;
import com.evmero.protocol.listener.data.IFindDevicelistener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IG15MessageListener;
import com.evmero.protocol.listener.data.IGpsLatLonDataListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IKaaBaDataListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.ILowPowerListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.IQX17DataAcquisitionStateListener;
import com.evmero.protocol.listener.data.IReadProductionInfoListener;
import com.evmero.protocol.listener.data.IReportGpsDataListener;
import com.evmero.protocol.listener.data.IResponseListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.listener.data.IScreenLightTimeListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hBreathBreakRemainListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.listener.data.ISportModelDataCrcListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.listener.data.ITemptureDetectDataListener;
import com.evmero.protocol.listener.data.IUIBaseInfoListener;
import com.evmero.protocol.listener.data.IUIOprateListener;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.operate.DeviceControlDispatcher;

/**
 * Holds one listener reference per kind of reply, and a reference stays null until its setter is
 * called.
 */
public class DeviceDataDispatcher {

    /**
     * A single listener serves both the pwd_comfirm_oprate and pwd_modify_oprate keys, so it
     * receives replies to confirming and to changing the password.
     */
    IPwdDataListener pwdListener;
    /**
     * The device_msg_oprate branch only matches while this field is non-null. When it is null, the
     * same key falls through to the later device-control branch that uses
     * deviceControlPhoneListener.
     */
    ISocialMsgDataListener socialMsgListener;
    IDeviceFuctionDataListener deviceFunctionListener;
    IHeartDataListener heartListener;
    ITemptureDetectDataListener tempDetectListener;
    IBPDetectDataListener bpDetectListener;

    IBPSettingDataListener bpSettingListener;
    /**
     * Three keys share this listener: head_gsensor, read_current_sport_sportmodel_oprate and
     * read_current_sport_oprate.
     */
    ISportDataListener sportListener;
    IBatteryDataListener batteryListener;
    IPersonInfoDataListener personInfoListener;
    ICameraDataListener cameraListener;
    IAlarmDataListener alarmListener;
    ILongSeatDataListener longSeatListener;
    ILanguageDataListener languageListener;
    INightTurnWristeDataListener nightTurnWristListener;
    ICustomSettingDataListener customSettingListener;
    /**
     * Serves the find_watch_by_phon_oprate key, which is a different field from findWatchListener.
     */
    IFindDeviceDatalistener findDeviceListener;
    ISpo2hDataListener spo2hListener;
    IFatigueDataListener fatigueListener;
    IDrinkDataListener drinkListener;
    /**
     * dispatch calls this listener's methods directly, so it is never handed to registerListener.
     */
    IFindPhonelistener findPhoneListener;
    /**
     * Receives find_phone_by_watch_operate replies whose second byte is neither 0x00 nor 0x02.
     */
    IFindDevicelistener findWatchListener;
    IWomenDataListener womenListener;
    ICountDownListener countDownListener;
    IScreenLightListener screenLightListener;

    /**
     * Together with the next four fields, this is chosen under the single key gps_lat_lon_oprate
     * by the reply's second byte, from 0x01 up to 0x05.
     */
    IGpsLatLonDataListener gpsLatLonListener;
    IChantingDataListener chantingListener;
    IKaaBaDataListener kaaBaListener;
    IReportGpsDataListener reportGpsListener;
    IAppReportGpsDataListener appReportGpsListener;
    IScreenLightTimeListener screenLightTimeListener;
    ICheckWearDataListener checkWearListener;
    ISportModelStateListener sportModelStateListener;
    ISportModelDataCrcListener sportModelCrcListener;
    IAllSetDataListener allSetListener;

    ISpo2hBreathBreakRemainListener spo2hBreathBreakListener;
    IBreathDataListener breathListener;
    /**
     * Used by the sos branch for subtypes 4 and 1, and by the branch for four device-control keys.
     * In both cases it goes to a DeviceControlDispatcher rather than to registerListener.
     */
    IDeviceControlPhoneModelState deviceControlPhoneListener;
    ILowPowerListener lowPowerListener;
    ICustomProtocolStateListener customProtocolStateListener;
    IBPFunctionListener bpFunctionListener;
    IUIBaseInfoListener uiBaseInfoListener ;
    IUIOprateListener uiOperateListener;
    IWeatherStatusDataListener weatherStatusListener;
    /**
     * The three IResponseListener fields share one type. They are told apart only by which key's
     * branch reads them.
     */
    IResponseListener sosResponseListener;
    IResponseListener syncTimeResponseListener;
    /**
     * Whether this is set decides which branch gets send_content_to_watch_oprate replies. When
     * non-null, the early branch takes them. When null, they fall through to the later branch that
     * registers g15MessageListener.
     */
    IResponseListener sendContentResponseListener;
    IG15MessageListener g15MessageListener;
    IDeviceRenameListener renameListener;
    IReadProductionInfoListener readProductionInfoListener;
    /**
     * The blood_component_operate branch picks between this field and the next one by whether the
     * second byte equals 1.
     */
    IBloodComponentDetectListener bloodComponentDetectListener;
    IBloodComponentOptListener bloodComponentOptListener;
    IQX17DataAcquisitionStateListener qx17AcquisitionStateListener;

    /**
     * Returns false for a null array or one shorter than two bytes instead of throwing, so callers
     * may pass raw replies unchecked. A true result means value[1] is 0x02.
     */
    private boolean isTypeTwo(byte[] value) {
        return value != null && value.length >= 2 && value[1] == 0x02;
    }
    /**
     * Applies the same null and length guard as isTypeTwo, and tests whether value[1] is 0x01.
     */
    private boolean isTypeOne(byte[] value) {
        return value != null && value.length >= 2 && value[1] == 0x01;
    }
    /**
     * Applies the same guard, and tests whether value[1] is 0x03.
     */
    private boolean isTypeThree(byte[] value) {
        return value != null && value.length >= 2 && value[1] == 0x03;
    }
    /**
     * Applies the same guard, and tests whether value[1] is 0x00. Only the find-phone branch uses
     * it.
     */
    private boolean isTypeZero(byte[] value) {
        return value != null && value.length >= 2 && value[1] == 0x00;
    }
    /**
     * Performs exactly the same test as isTypeTwo. The find-phone branch calls this one, and the
     * big-data branch calls isTypeTwo.
     */
    private boolean isTypeTwo2(byte[] value) {
        return value != null && value.length >= 2 && value[1] == 0x02;
    }
    /**
     * Each setter only stores the reference, and dispatch reads the field on every call. A
     * replacement therefore takes effect on the next reply, and setting null makes the
     * null-guarded branches skip that reply.
     */
    public void setTempDetectListener(ITemptureDetectDataListener tempDetectListener) {
        this.tempDetectListener = tempDetectListener;
    }

    public void setReportGpsListener(IReportGpsDataListener reportGpsListener) {
        this.reportGpsListener = reportGpsListener;
    }

    public void setAppReportGpsListener(IAppReportGpsDataListener appReportGpsListener) {
        this.appReportGpsListener = appReportGpsListener;
    }

    public void setKaaBaListener(IKaaBaDataListener kaaBaListener) {
        this.kaaBaListener = kaaBaListener;
    }

    public void setChantingListener(IChantingDataListener chantingListener) {
        this.chantingListener = chantingListener;
    }

    public void setGpsLatLonListener(IGpsLatLonDataListener gpsLatLonListener) {
        this.gpsLatLonListener = gpsLatLonListener;
    }

    public void setFindWatchListener(IFindDevicelistener findWatchListener) {
        this.findWatchListener = findWatchListener;
    }

    public void setWeatherStatusListener(IWeatherStatusDataListener weatherStatusListener) {
        this.weatherStatusListener = weatherStatusListener;
    }

    public void setSpo2hBreathBreakListener(ISpo2hBreathBreakRemainListener spo2hBreathBreakListener) {
        this.spo2hBreathBreakListener = spo2hBreathBreakListener;
    }

    public void setDeviceControlPhoneListener(IDeviceControlPhoneModelState deviceControlPhoneListener) {
        this.deviceControlPhoneListener = deviceControlPhoneListener;
    }

    public void setSportModelStateListener(ISportModelStateListener sportModelStateListener) {
        this.sportModelStateListener = sportModelStateListener;
    }

    public void setSportModelCrcListener(ISportModelDataCrcListener sportModelCrcListener) {
        this.sportModelCrcListener = sportModelCrcListener;
    }

    public void setCheckWearListener(ICheckWearDataListener checkWearListener) {
        this.checkWearListener = checkWearListener;
    }


    public void setScreenLightListener(IScreenLightListener iScreenLightListener) {
        this.screenLightListener = iScreenLightListener;
    }

    public void setScreenLightTimeListener(IScreenLightTimeListener iScreenLightTimeListener) {
        this.screenLightTimeListener = iScreenLightTimeListener;
    }


    public void setCountDownListener(ICountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }


    public void setWomenListener(IWomenDataListener womenListener) {
        this.womenListener = womenListener;
    }

    public void setSocialMsgListener(ISocialMsgDataListener socialMsgListener) {
        this.socialMsgListener = socialMsgListener;
    }

    public void setPwdListener(IPwdDataListener pwdListener) {
        this.pwdListener = pwdListener;
    }

    public void setDeviceFunctionListener(IDeviceFuctionDataListener deviceFunctionListener) {
        this.deviceFunctionListener = deviceFunctionListener;
    }

    public void setHeartListener(IHeartDataListener heartListener) {
        this.heartListener = heartListener;
    }

    public void setBpDetectListener(IBPDetectDataListener bpDetectListener) {
        this.bpDetectListener = bpDetectListener;
    }

    public void setBpSettingListener(IBPSettingDataListener bpSettingListener) {
        this.bpSettingListener = bpSettingListener;
    }

    public void setSportListener(ISportDataListener sportListener) {
        this.sportListener = sportListener;
    }

    public void setBatteryListener(IBatteryDataListener batteryListener) {
        this.batteryListener = batteryListener;
    }

    public void setPersonInfoListener(IPersonInfoDataListener personInfoListener) {
        this.personInfoListener = personInfoListener;
    }

    public void setCameraListener(ICameraDataListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setAlarmListener(IAlarmDataListener alarmListener) {
        this.alarmListener = alarmListener;
    }

    public void setLongSeatListener(ILongSeatDataListener longSeatListener) {
        this.longSeatListener = longSeatListener;
    }

    public void setLanguageListener(ILanguageDataListener languageListener) {
        this.languageListener = languageListener;
    }

    public void setNightTurnWristListener(INightTurnWristeDataListener nightTurnWristListener) {
        this.nightTurnWristListener = nightTurnWristListener;
    }


    public void setCustomSettingListener(ICustomSettingDataListener customSettingListener) {
        this.customSettingListener = customSettingListener;
    }


    public void setFindDeviceListener(IFindDeviceDatalistener findDeviceListener) {
        this.findDeviceListener = findDeviceListener;
    }


    public void setSpo2hListener(ISpo2hDataListener spo2hListener) {
        this.spo2hListener = spo2hListener;
    }


    public void setFatigueListener(IFatigueDataListener fatigueListener) {
        this.fatigueListener = fatigueListener;
    }

    public void setDrinkListener(IDrinkDataListener drinkListener) {
        this.drinkListener = drinkListener;
    }


    public void setFindPhoneListener(IFindPhonelistener findPhoneListener) {
        this.findPhoneListener = findPhoneListener;
    }


    /**
     * The all_setting_oprate branch registers this field without a null check, so it forwards
     * whatever the field holds, null included.
     */
    public void setAllSetListener(IAllSetDataListener li) {
        this.allSetListener = li;
    }

    public void setLowPowerListener(ILowPowerListener li) {
        this.lowPowerListener = li;
    }


    public void setBreathListener(IBreathDataListener breathListener) {
        this.breathListener = breathListener;
    }



    public void setUiBaseInfoListener(IUIBaseInfoListener uiBaseInfoListener) {
        this.uiBaseInfoListener = uiBaseInfoListener;
    }

    public void setUiOperateListener(IUIOprateListener uiOperateListener) {
        this.uiOperateListener = uiOperateListener;
    }


    public void setBpFunctionListener(IBPFunctionListener bpFunctionListener) {
        this.bpFunctionListener = bpFunctionListener;
    }

    public void setSosResponseListener(IResponseListener sosResponseListener) {
        this.sosResponseListener = sosResponseListener;
    }

    public void setSendContentResponseListener(IResponseListener sendContentResponseListener) {
        this.sendContentResponseListener = sendContentResponseListener;
    }


    public void setSyncTimeResponseListener(IResponseListener syncTimeResponseListener) {
        this.syncTimeResponseListener = syncTimeResponseListener;
    }

    public void setRenameListener(IDeviceRenameListener renameListener) {
        this.renameListener = renameListener;
    }

    public void setReadProductionInfoListener(IReadProductionInfoListener readProductionInfoListener) {
        this.readProductionInfoListener = readProductionInfoListener;
    }

    public void setBloodComponentDetectListener(IBloodComponentDetectListener bloodComponentDetectListener) {
        this.bloodComponentDetectListener = bloodComponentDetectListener;
    }

    public void setQx17AcquisitionStateListener(IQX17DataAcquisitionStateListener qx17AcquisitionStateListener) {
        this.qx17AcquisitionStateListener = qx17AcquisitionStateListener;
    }


    /**
     * The blood_component_operate branch registers this field without a null check.
     */
    public void setBloodComponentOptListener(IBloodComponentOptListener bloomComponentOptListener) {
        this.bloodComponentOptListener = bloomComponentOptListener;
    }

    /**
     * oprateType must be non-null, because each branch calls equals on it. value is passed through
     * as received. Several branches index value[0], value[1] or value[2] without a length check,
     * so short arrays can throw there. Each call runs at most one branch, and an unknown key
     * matches none and does nothing.
     */
    public void dispatch(String oprateType, byte[] value, BleCommandOperate bleCommandOperate) {
        // Branches are tried top to bottom, and the first one whose condition holds runs. A later
        // branch with the same key is reached only when an earlier condition that includes a
        // listener check fails.
        if (oprateType.equals("pwd_comfirm_oprate")) {

            if (pwdListener != null) {
                bleCommandOperate.registerListener(value, pwdListener);
            }
        } else if (oprateType.equals("sync_time_oprate")) {
            // Sync-time replies go to their own IResponseListener, separate from the sos and
            // send-content ones.
            if (syncTimeResponseListener != null) {
                bleCommandOperate.registerListener(value, syncTimeResponseListener);
            }
        } else if (oprateType.equals("device_function")) {
            if (deviceFunctionListener != null) {
                bleCommandOperate.registerListener(value, deviceFunctionListener);
            }
        } else if (oprateType.equals("device_msg_oprate") && socialMsgListener != null) {
            //监听为空时继续向后匹配，交给设备控制分发
            bleCommandOperate.registerListener(value, socialMsgListener);

        } else if (oprateType.equals("pwd_modify_oprate")) {
            // This reuses pwdListener, so that one listener sees replies to both password
            // operations.
            if (pwdListener != null) {
                bleCommandOperate.registerListener(value, pwdListener);
            }

        } else if (oprateType.equals("tempture_detect_oprate")) {
            if (tempDetectListener != null) {
                bleCommandOperate.registerListener(value, tempDetectListener);
            }
        } else if (oprateType.equals("heart_read_oprate")) {
            if (heartListener != null) {
                bleCommandOperate.registerListener(value, heartListener);
            }
        } else if (oprateType.equals("bp_oprate")) {
            if (bpDetectListener != null) {
                bleCommandOperate.registerListener(value, bpDetectListener);
            }
        } else if (oprateType.equals("bp_model_setting_oprate")) {
            if (bpSettingListener != null) {
                bleCommandOperate.registerListener(value, bpSettingListener);
            }
        } else if (oprateType.equals("head_gsensor")) {
            // head_gsensor replies are routed to the same sportListener as the two current-sport
            // keys below.
            if (sportListener != null) {
                bleCommandOperate.registerListener(value, sportListener);
            }

        } else if (oprateType.equals("read_current_sport_sportmodel_oprate")) {
            if (sportListener != null) {
                bleCommandOperate.registerListener(value, sportListener);
            }
        } else if (oprateType.equals("read_current_sport_oprate")) {
            if (sportListener != null) {
                bleCommandOperate.registerListener(value, sportListener);
            }
        } else if (oprateType.equals("read_battery_oprate")) {
            if (batteryListener != null) {
                bleCommandOperate.registerListener(value, batteryListener);
            }
        } else if (oprateType.equals("take_photo_oprate")) {//拍照
            if (cameraListener != null) {
                bleCommandOperate.registerListener(value, cameraListener);
            }

        } else if (oprateType.equals("alarm_oprate")) {//闹钟操作
            if (alarmListener != null) {
                bleCommandOperate.registerListener(value, alarmListener);
            }
        } else if (oprateType.equals("person_info_oprate")) {//个人信息
            if (personInfoListener != null) {
                bleCommandOperate.registerListener(value, personInfoListener);
            }
        } else if (oprateType.equals("long_seat_oprate")) {//久坐操作
            if (longSeatListener != null) {
                bleCommandOperate.registerListener(value, longSeatListener);
            }
        } else if (oprateType.equals("change_watch_language_oprate")) {//切换语言
            if (languageListener != null) {
                bleCommandOperate.registerListener(value, languageListener);
            }
        } else if (oprateType.equals("night_turn_opeate")) {//翻腕设置
            if (nightTurnWristListener != null) {
                bleCommandOperate.registerListener(value, nightTurnWristListener);
            }
        } else if (oprateType.equals("custom_setting_oprate")) {//用户自定义
            // This branch has no null check, unlike most others, so a null customSettingListener
            // is passed to registerListener as it is.
            bleCommandOperate.registerListener(value, customSettingListener);
        } else if (oprateType.equals("gps_lat_lon_oprate")) {
            // The reply needs at least two bytes. A null or one-byte reply matches this key but is
            // silently dropped. value[1] selects the listener: for example {x, 0x03} goes to
            // kaaBaListener, while {x, 0x00} or {x, 0x06} hit default and reach no listener.
            if (value != null && value.length >= 2) {
                byte gspLatLonType = value[1];
                switch (gspLatLonType) {
                    case 0x01:
                        if (gpsLatLonListener != null) {
                            bleCommandOperate.registerListener(value, gpsLatLonListener);
                        }
                        break;
                    case 0x02:
                        if (chantingListener != null) {
                            bleCommandOperate.registerListener(value, chantingListener);
                        }
                        break;
                    case 0x03:
                        if (kaaBaListener != null) {
                            bleCommandOperate.registerListener(value, kaaBaListener);
                        }
                        break;
                    case 0x04:
                        if (reportGpsListener != null) {
                            bleCommandOperate.registerListener(value, reportGpsListener);
                        }
                        break;
                    case 0x05:
                        if (appReportGpsListener != null) {
                            bleCommandOperate.registerListener(value, appReportGpsListener);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (oprateType.equals("find_watch_by_phon_oprate")) {//手机寻找手表
            // Phone-to-watch find replies use findDeviceListener. The reverse direction, handled
            // below, uses findPhoneListener and findWatchListener.
            if (findDeviceListener != null) {
                bleCommandOperate.registerListener(value, findDeviceListener);
            }
        } else if (oprateType.equals("spo2h_read_oprate")) {
            if (spo2hListener != null) {
                bleCommandOperate.registerListener(value, spo2hListener);
            }
        } else if (oprateType.equals("fatigue_read_oprate")) {
            if (fatigueListener != null) {
                bleCommandOperate.registerListener(value, fatigueListener);
            }
        } else if (oprateType.equals("drink_oprate")) {
            if (drinkListener != null) {
                bleCommandOperate.registerListener(value, drinkListener);
            }
        } else if (oprateType.equals("find_phone_by_watch_operate")) {
            // value[1] == 0x00 makes this branch call findPhone() at once, and value[1] == 0x02
            // calls deviceFindingCYPhone(). Any other second byte goes to findWatchListener, and
            // so does a null or one-byte array, because the type helpers return false on those.
            // For example {x, 0x01} is registered with findWatchListener.
            if (isTypeZero(value)) {
                if (findPhoneListener != null) {
                    findPhoneListener.findPhone();
                }
            } else if (isTypeTwo2(value)) {
                if (findPhoneListener != null) {
                    findPhoneListener.deviceFindingCYPhone();
                }
            } else {
                if (findWatchListener != null) {
                    bleCommandOperate.registerListener(value, findWatchListener);
                }
            }
        } else if (oprateType.equals("women_mense_setting_oprate")) {
            if (womenListener != null) {
                bleCommandOperate.registerListener(value, womenListener);
            }
        } else if (oprateType.equals("count_down_oprate")) {
            if (countDownListener != null) {
                bleCommandOperate.registerListener(value, countDownListener);
            }
        } else if (oprateType.equals("screen_ligth_time_oprate")) {
            if (screenLightTimeListener != null) {
                bleCommandOperate.registerListener(value, screenLightTimeListener);
            }
        } else if (oprateType.equals("screen_ligth_oprate")) {
            if (screenLightListener != null) {
                bleCommandOperate.registerListener(value, screenLightListener);
            }
        } else if (oprateType.equals("check_wear_oprate")) {
            if (checkWearListener != null) {
                bleCommandOperate.registerListener(value, checkWearListener);
            }
        } else if (oprateType.equals("all_setting_oprate")) {
            // Like custom_setting_oprate, this registers allSetListener without a null check.
            bleCommandOperate.registerListener(value, allSetListener);
        } else if (oprateType.equals("breath_read_oprate")) {
            if (breathListener != null) {
                bleCommandOperate.registerListener(value, breathListener);
            }
        } else if (oprateType.equals("sport_model_openclose_oprate") || oprateType.equals("sport_model_crc_oprate")) {
            // The open/close and CRC keys share this routing. The CRC listener gets only replies
            // whose first byte is 0xd3 and whose second byte is not 0x02. For example {0xd3, 0x01}
            // goes to CRC, and {0xd3, 0x02} or {0xd4, 0x01} go to the state listener. value is
            // indexed directly here, so a null or one-byte array throws instead of being skipped.
            if (value[0] == (byte) 0xd3 && value[1] != 0x02) {
                if (sportModelCrcListener != null) {
                    bleCommandOperate.registerListener(value, sportModelCrcListener);
                }
            } else {
                // Every reply that fails the 0xd3 test lands here, including those with a first
                // byte other than 0xd3.
                if (sportModelStateListener != null) {
                    bleCommandOperate.registerListener(value, sportModelStateListener);
                }
            }

        } else if (oprateType.equals("battery_lowpower_oprate")) {
            if (lowPowerListener != null) {
                bleCommandOperate.registerListener(value, lowPowerListener);
            }

        } else if (oprateType.equals("custom_protocol_setting_oprate")) {
            // customProtocolStateListener has no setter among those listed here, so this branch
            // registers only when the field is set some other way.
            if(customProtocolStateListener!=null){
                bleCommandOperate.registerListener(value,customProtocolStateListener);
            }
        } else if (oprateType.equals("function_big_data_tarn")) {
            // value[1] of 0x02 or 0x03 goes to uiBaseInfoListener, and 0x01 goes to
            // uiOperateListener. Any other second byte, or a null or short array, matches the key
            // but reaches neither listener.
            if(isTypeTwo(value)||isTypeThree(value)){
                if(uiBaseInfoListener!=null){
                    bleCommandOperate.registerListener(value,uiBaseInfoListener);
                }
            }else if(isTypeOne(value)){
                if(uiOperateListener!=null){
                    bleCommandOperate.registerListener(value,uiOperateListener);
                }
            }
        } else if (oprateType.equals("weather_oprateweather_oprate")) {
            // This branch matches only when the incoming type equals this exact literal.
            if(weatherStatusListener!=null){
                bleCommandOperate.registerListener(value,weatherStatusListener);
            }
        } else if (oprateType.equals("send_content_to_watch_oprate") && sendContentResponseListener != null) {
            //监听为空时继续向后匹配，交给G15消息监听
            if(value[1]==(byte)0xFF){
                // The listener receives the single byte value[2] only when value[1] is 0xFF, so
                // the reply must be at least three bytes long. For example {x, 0xFF, 0x01} yields
                // response(0x01). Any other second byte is dropped here, because matching this
                // branch stops the chain before the g15 branch.
                sendContentResponseListener.response(value[2]);
            }
        }else if (oprateType.equals("function_bp_oprate")) {
            if(bpFunctionListener!=null){
                bleCommandOperate.registerListener(value,bpFunctionListener);
            }
        } else if (oprateType.equals("spo2h_breath_break_remind_oprate")) {
            // The breath-break reminder has its own listener, separate from spo2hListener and
            // breathListener.
            if(spo2hBreathBreakListener!=null){
                bleCommandOperate.registerListener(value,spo2hBreathBreakListener);
            }
        } else if (oprateType.equals("sos_oprate")) {
            //sos 监听
            byte sosType=value[1];
            // value[1] is read without a length check. Subtype 5 goes to sosResponseListener, and
            // subtypes 4 and 1 go to deviceControlPhoneListener through a DeviceControlDispatcher.
            // Any other subtype is ignored.
            if (sosType == 5) {
                if (sosResponseListener != null) {
                    bleCommandOperate.registerListener(value, sosResponseListener);
                }
            } else if(sosType==4||sosType==1){
                if (deviceControlPhoneListener != null) {
                    //需要继续分发一次
                    DeviceControlDispatcher deviceDataDispatcher = new DeviceControlDispatcher();
                    // A fresh DeviceControlDispatcher is created for each such reply, and it
                    // receives the original key and bytes unchanged.
                    deviceDataDispatcher.dispatchDeviceControl(oprateType, value, deviceControlPhoneListener);
                }
            }
        } else if (oprateType.equals("auto_callback_oprate")
                || oprateType.equals("pnone_message")
                || oprateType.equals("knock_notify_oprate")
                || oprateType.equals("device_msg_oprate")
        ) {
            // device_msg_oprate reaches this branch only while socialMsgListener is null, because
            // the earlier branch for that key matches whenever it is set. The other three keys
            // always come here.
            if (deviceControlPhoneListener != null) {
                //需要继续分发一次
                DeviceControlDispatcher deviceDataDispatcher = new DeviceControlDispatcher();
                // As in the sos branch, a new DeviceControlDispatcher is built per reply, and it
                // receives the original key and bytes.
                deviceDataDispatcher.dispatchDeviceControl(oprateType, value, deviceControlPhoneListener);
            }
        }else if (oprateType.equals("send_content_to_watch_oprate")) {
            // This runs only when sendContentResponseListener is null, since the earlier branch
            // with this key otherwise wins. g15MessageListener is registered without a null check.
            bleCommandOperate.registerListener(value, g15MessageListener);
        }else if(oprateType.equals("rename_operate")){
            // Registered without a null check, as are the production-info listener and both
            // blood-component listeners below.
            bleCommandOperate.registerListener(value,renameListener);
        }else if(oprateType.equals("read_production_info_oprate")){
            bleCommandOperate.registerListener(value,readProductionInfoListener);
        }else if(oprateType.equals("blood_component_operate")){
            // The reply needs more than two bytes, and a null or shorter reply returns with no
            // listener called. For example {x, 1, y} goes to the detect listener, while {x, 2, y}
            // or {x, 0, y} go to the opt listener.
            if (value==null||value.length<=2)
                return;
            if(value[1]==1){
                bleCommandOperate.registerListener(value,bloodComponentDetectListener);
            }else{
                bleCommandOperate.registerListener(value,bloodComponentOptListener);
            }
        }

    }
}
