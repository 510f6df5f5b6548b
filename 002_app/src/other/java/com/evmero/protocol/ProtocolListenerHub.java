/*
 * Routes device replies to app callbacks. Callers first register listeners through the setters.
 * Later, dispatchOperate receives an operation key string, the raw reply bytes and an
 * AbstractBleOperate. It picks the listener that matches the key, and for several keys also the
 * second or first byte of the reply. It then hands bytes and listener to sendWithListener, or
 * calls the listener directly. The listener fields are the class's only state, and each slot holds
 * at most one callback at a time. A reply arriving before its listener is set is usually dropped,
 * so registration has to come before the traffic it should see.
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
import com.evmero.protocol.listener.data.IReportGpsDataListener;
import com.evmero.protocol.listener.data.IResponseListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.listener.data.IScreenLightTimeListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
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

import bluetooth.ControlPhoneDispatcher;

/**
 * Fields are plain references with no synchronisation or volatile marking. A setter call and a
 * dispatch running on different threads are therefore not ordered by this class. Each setter
 * simply overwrites one slot.
 */
public class ProtocolListenerHub {
    /**
     * Each field is one listener slot, package-private and null until its setter runs.
     * dispatchOperate reads the slot at call time rather than caching it, so swapping a listener
     * takes effect on the next dispatch and never on one already under way.
     */
    IDeviceFuctionDataListener deviceFunctionListener;
    ISocialMsgDataListener socialMsgListener;
    /**
     * Shared by pwd_comfirm_oprate and pwd_modify_oprate, so one registered listener sees replies
     * to both password operations.
     */
    IPwdDataListener pwdListener;
    IHeartDataListener heartListener;
    ITemptureDetectDataListener temptureDetectListener;
    IBPDetectDataListener bpDetectListener;
    IBPSettingDataListener bpSettingListener;
    /**
     * Shared by three keys: head_gsensor, read_current_sport_sportmodel_oprate and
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
     * Receives find_watch_by_phon_oprate replies. It is a different slot and a different type from
     * findWatchListener, which serves find_phone_by_watch_operate.
     */
    IFindDeviceDatalistener findDeviceListener;
    ISpo2hDataListener spo2hListener;
    IFatigueDataListener fatigueListener;
    IDrinkDataListener drinkListener;
    IFindPhonelistener findPhoneListener;
    /**
     * Filled by setFindWatchListener. It receives find_phone_by_watch_operate replies whose second
     * byte is neither 0 nor 2, and null or one-byte replies as well.
     */
    IFindDevicelistener findWatchListener;
    IWomenDataListener womenListener;
    ICountDownListener countDownListener;
    IScreenLightListener screenLightListener;
    /**
     * This slot and the next four are all reached through gps_lat_lon_oprate. The reply's second
     * byte alone tells them apart, with values 1 through 5 in field order.
     */
    IGpsLatLonDataListener gpsLatLonListener;
    IChantingDataListener chantingListener;
    IKaaBaDataListener kaaBaListener;
    IReportGpsDataListener reportGpsListener;
    IAppReportGpsDataListener appReportGpsListener;
    IScreenLightTimeListener screenLightTimeListener;
    ICheckWearDataListener checkWearListener;
    IScreenStyleListener screenStyleListener;
    /**
     * Both sport model slots share the keys sport_model_openclose_oprate and
     * sport_model_crc_oprate. The reply bytes, not which of the two keys arrived, pick between
     * them.
     */
    ISportModelStateListener sportModelStateListener;
    ISportModelDataCrcListener sportModelCrcListener;
    IAllSetDataListener allSetListener;

    ISpo2hBreathBreakRemainListener spo2hBreathBreakListener;

    IBreathDataListener breathListener;

    /**
     * Never given to sendWithListener. Instead it goes, together with the key and the raw bytes,
     * to a fresh ControlPhoneDispatcher each time one of its keys matches.
     */
    IDeviceControlPhoneModelState deviceControlPhoneModelState;

    ILowPowerListener lowPowerListener;

    ICustomProtocolStateListener customProtocolStateListener;
    IBPFunctionListener bpFunctionListener;

    /**
     * The UI pair is chosen by the second byte under function_big_data_tarn: 2 or 3 goes to the
     * base-info slot and 1 to the operate slot.
     */
    IUIBaseInfoListener uiBaseInfoListener;
    IUIOprateListener uiOperateListener;

    IWeatherStatusDataListener weatherStatusListener;

    /**
     * Three slots share the IResponseListener type, so the dispatch key alone decides which one a
     * reply reaches. Nothing here stops one object being registered in more than one of them.
     */
    IResponseListener sosResponseListener;
    IResponseListener syncTimeResponseListener;

    /**
     * Whether this slot is set, not only the key, decides which of the two
     * send_content_to_watch_oprate branches in dispatchOperate runs.
     */
    IResponseListener sendContentResponseListener;

    /**
     * Read only by the send_content_to_watch_oprate branch that is taken while
     * sendContentResponseListener is null.
     */
    IG15MessageListener g15MessageListener;

    IDeviceRenameListener deviceRenameListener;

    /**
     * This pair serves blood_component_operate. A second reply byte of 1 selects the detect slot,
     * and any other value selects the opt slot.
     */
    IBloodComponentDetectListener bloodComponentDetectListener;
    IBloodComponentOptListener bloodComponentOptListener;

    /**
     * True only for a non-null array of at least two bytes whose second byte is 2. The length test
     * keeps the bArr[1] read in range, so null or a one-byte reply yields false instead of an
     * exception. For example, {x, 2} gives true and {2} gives false.
     */
    private boolean isTypeTwo(byte[] bArr) {
        return bArr != null && bArr.length >= 2 && bArr[1] == 2;
    }

    /**
     * Same guard as the other type tests, matching a second byte of 1. It decides the
     * uiOperateListener route under function_big_data_tarn.
     */
    private boolean isTypeOne(byte[] bArr) {
        return bArr != null && bArr.length >= 2 && bArr[1] == 1;
    }

    /**
     * Matches a second byte of 3. It is used only alongside isTypeTwo, where both values lead to
     * uiBaseInfoListener.
     */
    private boolean isTypeThree(byte[] bArr) {
        return bArr != null && bArr.length >= 2 && bArr[1] == 3;
    }

    /**
     * Matches a second byte of 0, and it is the only helper whose match ends in findPhone being
     * called. A zero-length or null array gives false, so such replies take the findWatchListener
     * path instead.
     */
    private boolean isTypeZero(byte[] bArr) {
        return bArr != null && bArr.length >= 2 && bArr[1] == 0;
    }

    /**
     * Performs exactly the same test as isTypeTwo. Its one use is the find_phone_by_watch_operate
     * branch, where a true result leads to deviceFindingCYPhone.
     */
    private boolean isAckFrame(byte[] bArr) {
        return bArr != null && bArr.length >= 2 && bArr[1] == 2;
    }

    /**
     * Replaces any earlier listener rather than adding to it. Passing null turns
     * tempture_detect_oprate replies back into no-ops, because the dispatch branch checks for
     * null.
     */
    public void setTemptureDetectListener(ITemptureDetectDataListener iTemptureDetectDataListener) {
        this.temptureDetectListener = iTemptureDetectDataListener;
    }

    /**
     * Feeds gps_lat_lon_oprate replies whose second byte is 4.
     */
    public void setReportGpsListener(IReportGpsDataListener reportGpsListener) {
        this.reportGpsListener = reportGpsListener;
    }


    /**
     * Feeds gps_lat_lon_oprate replies whose second byte is 5. This is a separate slot from the
     * one above despite the similar listener type name.
     */
    public void setAppReportGpsListener(IAppReportGpsDataListener listener) {
        this.appReportGpsListener = listener;
    }

    /**
     * Feeds gps_lat_lon_oprate replies whose second byte is 3.
     */
    public void setKaaBaListener(IKaaBaDataListener kaaBaListener) {
        this.kaaBaListener = kaaBaListener;
    }

    /**
     * Feeds gps_lat_lon_oprate replies whose second byte is 2.
     */
    public void setChantingListener(IChantingDataListener chantingListener) {
        this.chantingListener = chantingListener;
    }

    /**
     * Feeds gps_lat_lon_oprate replies whose second byte is 1.
     */
    public void setGpsLatLonListener(IGpsLatLonDataListener gpsLatLonListener) {
        this.gpsLatLonListener = gpsLatLonListener;
    }

    /**
     * The parameter is named findDeviceListener, but the value goes into findWatchListener. The
     * findDeviceListener field is filled only by setFindDeviceListener.
     */
    public void setFindWatchListener(IFindDevicelistener findDeviceListener) {
        this.findWatchListener = findDeviceListener;
    }

    /**
     * Routes custom_protocol_setting_oprate, a key distinct from custom_setting_oprate, which uses
     * customSettingListener.
     */
    public void setCustomProtocolStateListener(ICustomProtocolStateListener customProtocolStateListener) {
        this.customProtocolStateListener = customProtocolStateListener;
    }

    /**
     * Routes replies whose key equals the literal string weather_oprateweather_oprate, compared
     * exactly as written in dispatchOperate.
     */
    public void setWeatherStatusListener(IWeatherStatusDataListener weatherStatusListener) {
        this.weatherStatusListener = weatherStatusListener;
    }

    /**
     * Routes spo2h_breath_break_remind_oprate. Ordinary spo2h_read_oprate replies go to
     * spo2hListener instead.
     */
    public void setSpo2hBreathBreakListener(ISpo2hBreathBreakRemainListener listener) {
        this.spo2hBreathBreakListener = listener;
    }

    /**
     * This object receives sos_oprate replies with second byte 4 or 1, and replies for
     * auto_callback_oprate, pnone_message and knock_notify_oprate. It also receives
     * device_msg_oprate whenever socialMsgListener is null.
     */
    public void setDeviceControlPhoneModelState(IDeviceControlPhoneModelState deviceControlPhoneModelState) {
        this.deviceControlPhoneModelState = deviceControlPhoneModelState;
    }

    /**
     * Receives replies for the two sport model keys unless the first byte is -45 (0xD3) and the
     * second is not 2.
     */
    public void setSportModelStateListener(ISportModelStateListener sportModelStateListener) {
        this.sportModelStateListener = sportModelStateListener;
    }

    /**
     * Receives sport model replies whose first byte is -45 (0xD3) and whose second byte is
     * anything but 2.
     */
    public void setSportModelCrcListener(ISportModelDataCrcListener sportModelCrcListener) {
        this.sportModelCrcListener = sportModelCrcListener;
    }

    /**
     * Routes screen_style_oprate replies.
     */
    public void setScreenStyleListener(IScreenStyleListener screenStyleListener) {
        this.screenStyleListener = screenStyleListener;
    }

    /**
     * Routes check_wear_oprate replies.
     */
    public void setCheckWearListener(ICheckWearDataListener checkWearListener) {
        this.checkWearListener = checkWearListener;
    }

    /**
     * Routes screen_ligth_oprate replies, a separate key and slot from the light-time setting
     * below.
     */
    public void setScreenLightListener(IScreenLightListener listener) {
        this.screenLightListener = listener;
    }

    /**
     * Routes screen_ligth_time_oprate replies.
     */
    public void setScreenLightTimeListener(IScreenLightTimeListener listener) {
        this.screenLightTimeListener = listener;
    }

    /**
     * Routes count_down_oprate replies.
     */
    public void setCountDownListener(ICountDownListener listener) {
        this.countDownListener = listener;
    }

    /**
     * Routes women_mense_setting_oprate replies.
     */
    public void setWomenListener(IWomenDataListener listener) {
        this.womenListener = listener;
    }

    /**
     * Routes device_msg_oprate replies. While this is null, the same key falls through to the
     * ControlPhoneDispatcher group near the end of dispatchOperate.
     */
    public void setSocialMsgListener(ISocialMsgDataListener listener) {
        this.socialMsgListener = listener;
    }

    /**
     * One slot for both password keys, pwd_comfirm_oprate and pwd_modify_oprate.
     */
    public void setPwdListener(IPwdDataListener listener) {
        this.pwdListener = listener;
    }

    /**
     * Routes the device_function key, which is among the first keys dispatchOperate checks.
     */
    public void setDeviceFunctionListener(IDeviceFuctionDataListener listener) {
        this.deviceFunctionListener = listener;
    }

    /**
     * Routes heart_read_oprate replies.
     */
    public void setHeartListener(IHeartDataListener listener) {
        this.heartListener = listener;
    }


    /**
     * Routes bp_oprate replies. The bp_model_setting_oprate and function_bp_oprate keys each have
     * their own slot.
     */
    public void setBpDetectListener(IBPDetectDataListener listener) {
        this.bpDetectListener = listener;
    }

    /**
     * Routes bp_model_setting_oprate replies.
     */
    public void setBpSettingListener(IBPSettingDataListener listener) {
        this.bpSettingListener = listener;
    }

    /**
     * One slot for head_gsensor, read_current_sport_sportmodel_oprate and
     * read_current_sport_oprate.
     */
    public void setSportListener(ISportDataListener listener) {
        this.sportListener = listener;
    }

    /**
     * Routes read_battery_oprate. Low-power notices go to lowPowerListener under
     * battery_lowpower_oprate.
     */
    public void setBatteryListener(IBatteryDataListener listener) {
        this.batteryListener = listener;
    }

    /**
     * Routes person_info_oprate replies.
     */
    public void setPersonInfoListener(IPersonInfoDataListener listener) {
        this.personInfoListener = listener;
    }

    /**
     * Routes take_photo_oprate replies.
     */
    public void setCameraListener(ICameraDataListener listener) {
        this.cameraListener = listener;
    }

    /**
     * Routes alarm_oprate replies.
     */
    public void setAlarmListener(IAlarmDataListener listener) {
        this.alarmListener = listener;
    }

    /**
     * Routes long_seat_oprate replies.
     */
    public void setLongSeatListener(ILongSeatDataListener listener) {
        this.longSeatListener = listener;
    }

    /**
     * Routes change_watch_language_oprate replies.
     */
    public void setLanguageListener(ILanguageDataListener listener) {
        this.languageListener = listener;
    }

    /**
     * Routes replies whose key is spelled night_turn_opeate.
     */
    public void setNightTurnWristListener(INightTurnWristeDataListener listener) {
        this.nightTurnWristListener = listener;
    }

    /**
     * Routes custom_setting_oprate replies. That branch hands over whatever this slot holds and
     * returns at once.
     */
    public void setCustomSettingListener(ICustomSettingDataListener listener) {
        this.customSettingListener = listener;
    }

    /**
     * Routes find_watch_by_phon_oprate replies.
     */
    public void setFindDeviceListener(IFindDeviceDatalistener listener) {
        this.findDeviceListener = listener;
    }

    /**
     * Routes spo2h_read_oprate replies.
     */
    public void setSpo2hListener(ISpo2hDataListener listener) {
        this.spo2hListener = listener;
    }

    /**
     * Routes fatigue_read_oprate replies.
     */
    public void setFatigueListener(IFatigueDataListener listener) {
        this.fatigueListener = listener;
    }

    /**
     * Routes drink_oprate replies.
     */
    public void setDrinkListener(IDrinkDataListener listener) {
        this.drinkListener = listener;
    }

    /**
     * This listener is called directly, never through sendWithListener. findPhone runs for second
     * byte 0 and deviceFindingCYPhone for second byte 2, each without the reply bytes.
     */
    public void setFindPhoneListener(IFindPhonelistener listener) {
        this.findPhoneListener = listener;
    }

    /**
     * Routes all_setting_oprate replies, passed on as stored, like customSettingListener.
     */
    public void setAllSetListener(IAllSetDataListener listener) {
        this.allSetListener = listener;
    }

    /**
     * Routes battery_lowpower_oprate replies.
     */
    public void setLowPowerListener(ILowPowerListener listener) {
        this.lowPowerListener = listener;
    }

    /**
     * Routes breath_read_oprate replies.
     */
    public void setBreathListener(IBreathDataListener breathDataListener) {
        this.breathListener = breathDataListener;
    }

    /**
     * Receives function_big_data_tarn replies whose second byte is 2 or 3.
     */
    public void setUiBaseInfoListener(IUIBaseInfoListener uiBaseInfoListener) {
        this.uiBaseInfoListener = uiBaseInfoListener;
    }

    /**
     * Receives function_big_data_tarn replies whose second byte is 1.
     */
    public void setUiOperateListener(IUIOprateListener uiOperateListener) {
        this.uiOperateListener = uiOperateListener;
    }

    /**
     * Routes function_bp_oprate replies.
     */
    public void setBpFunctionListener(IBPFunctionListener bpFunctionListener) {
        this.bpFunctionListener = bpFunctionListener;
    }

    /**
     * Receives sos_oprate replies whose second byte is 5, via sendWithListener.
     */
    public void setSosResponseListener(IResponseListener sosResponseListener) {
        this.sosResponseListener = sosResponseListener;
    }

    /**
     * When set, this receives response(bArr[2]) for send_content_to_watch_oprate replies whose
     * second byte is 0xFF. Setting it also takes that key away from g15MessageListener.
     */
    public void setSendContentResponseListener(IResponseListener sendContentResponseListener) {
        this.sendContentResponseListener = sendContentResponseListener;
    }

    /**
     * Routes sync_time_oprate replies through sendWithListener.
     */
    public void setSyncTimeResponseListener(IResponseListener syncTimeResponseListener) {
        this.syncTimeResponseListener = syncTimeResponseListener;
    }

    /**
     * Routes rename_operate replies.
     */
    public void setDeviceRenameListener(IDeviceRenameListener deviceRenameListener) {
        this.deviceRenameListener = deviceRenameListener;
    }

    /**
     * Receives blood_component_operate replies longer than two bytes whose second byte is 1.
     */
    public void setBloodComponentDetectListener(IBloodComponentDetectListener bloodComponentDetectListener) {
        this.bloodComponentDetectListener = bloodComponentDetectListener;
    }

    /**
     * Receives blood_component_operate replies longer than two bytes whose second byte is anything
     * other than 1.
     */
    public void setBloodComponentOptListener(IBloodComponentOptListener bloodComponentOptListener) {
        this.bloodComponentOptListener = bloodComponentOptListener;
    }

    /**
     * Requires a non-null str, since str.equals runs before anything else. Keys are tested one
     * after another, and the first branch that claims a key ends the method, so order matters.
     * device_msg_oprate, pwd_modify_oprate, the two sport read keys and the first
     * send_content_to_watch_oprate test are claimed only while their listener is set; otherwise
     * they fall on to later tests. The method itself reads at most bArr[0], bArr[1] and bArr[2].
     * The rest is left to sendWithListener or to the listener.
     */
    public void dispatchOperate(String str, byte[] bArr, AbstractBleOperate abstractBleOperate) {
        // Declared outside the chain so the pwd_modify_oprate test can assign it inside its own
        // condition.
        IPwdDataListener iPwdDataListener;
        // Once this key matches, nothing else is tested, even when pwdListener is null. In that
        // case the reply is simply dropped.
        if (str.equals("pwd_comfirm_oprate")) {
            IPwdDataListener iPwdDataListener2 = this.pwdListener;
            if (iPwdDataListener2 != null) {
                abstractBleOperate.sendWithListener(bArr, iPwdDataListener2);
            }
        } else if (str.equals("sync_time_oprate")) {
            // sync_time_oprate replies go to their own response slot, never to sosResponseListener
            // or sendContentResponseListener, even though all three share a type.
            IResponseListener iResponseListener = this.syncTimeResponseListener;
            if (iResponseListener != null) {
                abstractBleOperate.sendWithListener(bArr, iResponseListener);
            }
        } else {
            // From here each key nests one level deeper inside an else, so a key's position in the
            // chain is its priority.
            if (str.equals("device_function")) {
                IDeviceFuctionDataListener iDeviceFuctionDataListener2 = this.deviceFunctionListener;
                if (iDeviceFuctionDataListener2 != null) {
                    abstractBleOperate.sendWithListener(bArr, iDeviceFuctionDataListener2);
                }
            } else {
                // Declared here so the next condition can test the key and assign the listener in
                // one expression.
                ISocialMsgDataListener iSocialMsgDataListener;
                // With socialMsgListener null, short-circuit evaluation makes this test fail.
                // device_msg_oprate then keeps travelling down the chain until the group that
                // forwards it to ControlPhoneDispatcher.
                if (str.equals("device_msg_oprate") && (iSocialMsgDataListener = this.socialMsgListener) != null) {
                    abstractBleOperate.sendWithListener(bArr, iSocialMsgDataListener);
                } else {
                    // Same pattern. A pwd_modify_oprate reply with no pwdListener matches no later
                    // key, so the method ends with nothing called.
                    if (str.equals("pwd_modify_oprate") && (iPwdDataListener = this.pwdListener) != null) {
                        abstractBleOperate.sendWithListener(bArr, iPwdDataListener);
                    } else {
                        // This branch and every branch down to night_turn_opeate claim their key
                        // before testing the listener. A missing listener therefore drops the
                        // reply instead of letting a later key match.
                        if (str.equals("tempture_detect_oprate")) {
                            ITemptureDetectDataListener iTemptureDetectDataListener2 = this.temptureDetectListener;
                            if (iTemptureDetectDataListener2 != null) {
                                abstractBleOperate.sendWithListener(bArr, iTemptureDetectDataListener2);
                            }
                        } else {
                            if (str.equals("heart_read_oprate")) {
                                IHeartDataListener iHeartDataListener2 = this.heartListener;
                                if (iHeartDataListener2 != null) {
                                    abstractBleOperate.sendWithListener(bArr, iHeartDataListener2);
                                }
                            } else {
                                if (str.equals("bp_oprate")) {
                                    IBPDetectDataListener iBPDetectDataListener2 = this.bpDetectListener;
                                    if (iBPDetectDataListener2 != null) {
                                        abstractBleOperate.sendWithListener(bArr, iBPDetectDataListener2);
                                    }
                                } else {
                                    if (str.equals("bp_model_setting_oprate")) {
                                        IBPSettingDataListener iBPSettingDataListener2 = this.bpSettingListener;
                                        if (iBPSettingDataListener2 != null) {
                                            abstractBleOperate.sendWithListener(bArr, iBPSettingDataListener2);
                                        }
                                    } else {
                                        // Reused by both sport read branches, each of which
                                        // assigns it inside its own condition.
                                        ISportDataListener iSportDataListener;
                                        // head_gsensor is claimed whether or not sportListener is
                                        // set. The two sport read keys below match only when it is
                                        // set.
                                        if (str.equals("head_gsensor")) {
                                            ISportDataListener iSportDataListener2 = this.sportListener;
                                            if (iSportDataListener2 != null) {
                                                abstractBleOperate.sendWithListener(bArr, iSportDataListener2);
                                            }
                                        } else {
                                            // When sportListener is null, this test and the next
                                            // fail. The key is then compared against every later
                                            // key without finding a match.
                                            if (str.equals("read_current_sport_sportmodel_oprate") && (iSportDataListener = this.sportListener) != null) {
                                                abstractBleOperate.sendWithListener(bArr, iSportDataListener);
                                            } else {
                                                if (str.equals("read_current_sport_oprate") && (iSportDataListener = this.sportListener) != null) {
                                                    abstractBleOperate.sendWithListener(bArr, iSportDataListener);
                                                } else {
                                                    if (str.equals("read_battery_oprate")) {
                                                        IBatteryDataListener iBatteryDataListener2 = this.batteryListener;
                                                        if (iBatteryDataListener2 != null) {
                                                            abstractBleOperate.sendWithListener(bArr, iBatteryDataListener2);
                                                        }
                                                    } else {
                                                        if (str.equals("take_photo_oprate")) {
                                                            ICameraDataListener iCameraDataListener2 = this.cameraListener;
                                                            if (iCameraDataListener2 != null) {
                                                                abstractBleOperate.sendWithListener(bArr, iCameraDataListener2);
                                                            }
                                                        } else {
                                                            if (str.equals("alarm_oprate")) {
                                                                IAlarmDataListener iAlarmDataListener2 = this.alarmListener;
                                                                if (iAlarmDataListener2 != null) {
                                                                    abstractBleOperate.sendWithListener(bArr, iAlarmDataListener2);
                                                                }
                                                            } else {
                                                                if (str.equals("person_info_oprate")) {
                                                                    IPersonInfoDataListener iPersonInfoDataListener2 = this.personInfoListener;
                                                                    if (iPersonInfoDataListener2 != null) {
                                                                        abstractBleOperate.sendWithListener(bArr, iPersonInfoDataListener2);
                                                                    }
                                                                } else {
                                                                    if (str.equals("long_seat_oprate")) {
                                                                        ILongSeatDataListener iLongSeatDataListener2 = this.longSeatListener;
                                                                        if (iLongSeatDataListener2 != null) {
                                                                            abstractBleOperate.sendWithListener(bArr, iLongSeatDataListener2);
                                                                        }
                                                                    } else {
                                                                        if (str.equals("change_watch_language_oprate")) {
                                                                            ILanguageDataListener iLanguageDataListener2 = this.languageListener;
                                                                            if (iLanguageDataListener2 != null) {
                                                                                abstractBleOperate.sendWithListener(bArr, iLanguageDataListener2);
                                                                            }
                                                                        } else {
                                                                            if (str.equals("night_turn_opeate")) {
                                                                                INightTurnWristeDataListener iNightTurnWristeDataListener2 = this.nightTurnWristListener;
                                                                                if (iNightTurnWristeDataListener2 != null) {
                                                                                    abstractBleOperate.sendWithListener(bArr, iNightTurnWristeDataListener2);
                                                                                }
                                                                            } else {
                                                                                // From this key on, branches mostly end with return
                                                                                // rather than nesting further. custom_setting_oprate
                                                                                // sends and leaves at once, so no later key is
                                                                                // compared.
                                                                                if (str.equals("custom_setting_oprate")) {
                                                                                    abstractBleOperate.sendWithListener(bArr, this.customSettingListener);
                                                                                    return;
                                                                                }
                                                                                // gps_lat_lon_oprate carries five reply kinds, told
                                                                                // apart by the second byte.
                                                                                if (str.equals("gps_lat_lon_oprate")) {
                                                                                    // The length check guards the bArr[1] read. A null
                                                                                    // or one-byte reply skips the switch and reaches the
                                                                                    // return after it.
                                                                                    if (bArr != null && bArr.length >= 2) {
                                                                                        // For example, a reply {x, 3, ...} selects
                                                                                        // kaaBaListener, and {x, 5, ...} selects
                                                                                        // appReportGpsListener.
                                                                                        switch (bArr[1]) {
                                                                                            case 1:
                                                                                                IGpsLatLonDataListener iGpsLatLonDataListener = this.gpsLatLonListener;
                                                                                                if (iGpsLatLonDataListener != null) {
                                                                                                    abstractBleOperate.sendWithListener(bArr, iGpsLatLonDataListener);
                                                                                                    return;
                                                                                                }
                                                                                                // Each case returns whether or not its listener is
                                                                                                // set, so a reply is never passed to a neighbouring
                                                                                                // case.
                                                                                                return;
                                                                                            case 2:
                                                                                                IChantingDataListener iChantingDataListener = this.chantingListener;
                                                                                                if (iChantingDataListener != null) {
                                                                                                    abstractBleOperate.sendWithListener(bArr, iChantingDataListener);
                                                                                                    return;
                                                                                                }
                                                                                                return;
                                                                                            case 3:
                                                                                                IKaaBaDataListener iKaaBaDataListener = this.kaaBaListener;
                                                                                                if (iKaaBaDataListener != null) {
                                                                                                    abstractBleOperate.sendWithListener(bArr, iKaaBaDataListener);
                                                                                                    return;
                                                                                                }
                                                                                                return;
                                                                                            case 4:
                                                                                                IReportGpsDataListener iReportGpsDataListener = this.reportGpsListener;
                                                                                                if (iReportGpsDataListener != null) {
                                                                                                    abstractBleOperate.sendWithListener(bArr, iReportGpsDataListener);
                                                                                                    return;
                                                                                                }
                                                                                                return;
                                                                                            case 5:
                                                                                                IAppReportGpsDataListener iAppReportGpsDataListener = this.appReportGpsListener;
                                                                                                if (iAppReportGpsDataListener != null) {
                                                                                                    abstractBleOperate.sendWithListener(bArr, iAppReportGpsDataListener);
                                                                                                    return;
                                                                                                }
                                                                                                return;
                                                                                            // A second byte of 0, a negative value or anything
                                                                                            // above 5 is dropped.
                                                                                            default:
                                                                                                return;
                                                                                        }
                                                                                    }
                                                                                    return;
                                                                                } else if (str.equals("find_watch_by_phon_oprate")) {
                                                                                    // find_watch_by_phon_oprate uses findDeviceListener,
                                                                                    // the IFindDeviceDatalistener slot, not
                                                                                    // findWatchListener.
                                                                                    IFindDeviceDatalistener iFindDeviceDatalistener = this.findDeviceListener;
                                                                                    if (iFindDeviceDatalistener != null) {
                                                                                        abstractBleOperate.sendWithListener(bArr, iFindDeviceDatalistener);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                } else if (str.equals("spo2h_read_oprate")) {
                                                                                    // spo2h_read_oprate has its own slot. The
                                                                                    // breath-break remind key further down uses
                                                                                    // spo2hBreathBreakListener.
                                                                                    ISpo2hDataListener iSpo2hDataListener = this.spo2hListener;
                                                                                    if (iSpo2hDataListener != null) {
                                                                                        abstractBleOperate.sendWithListener(bArr, iSpo2hDataListener);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                } else if (str.equals("fatigue_read_oprate")) {
                                                                                    IFatigueDataListener iFatigueDataListener = this.fatigueListener;
                                                                                    if (iFatigueDataListener != null) {
                                                                                        abstractBleOperate.sendWithListener(bArr, iFatigueDataListener);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                } else if (str.equals("drink_oprate")) {
                                                                                    IDrinkDataListener iDrinkDataListener = this.drinkListener;
                                                                                    if (iDrinkDataListener != null) {
                                                                                        abstractBleOperate.sendWithListener(bArr, iDrinkDataListener);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                } else if (str.equals("find_phone_by_watch_operate")) {
                                                                                    // 第二个字节: 0 寻找手机, 2 调用 deviceFindingCYPhone, 其他交给 findWatchListener
                                                                                    if (isTypeZero(bArr)) {
                                                                                        if (this.findPhoneListener != null) {
                                                                                            // Called with no arguments, so none of the reply
                                                                                            // bytes reach the listener on this path.
                                                                                            this.findPhoneListener.findPhone();
                                                                                        }
                                                                                    } else if (isAckFrame(bArr)) {
                                                                                        // isAckFrame performs the same second-byte-equals-2
                                                                                        // test as isTypeTwo.
                                                                                        if (this.findPhoneListener != null) {
                                                                                            // Also direct and argument-free. This is the only
                                                                                            // place in the class that calls
                                                                                            // deviceFindingCYPhone.
                                                                                            this.findPhoneListener.deviceFindingCYPhone();
                                                                                        }
                                                                                    } else {
                                                                                        // Every other second byte, for example {x, 1}, is
                                                                                        // handed over with its bytes through
                                                                                        // sendWithListener.
                                                                                        if (this.findWatchListener != null) {
                                                                                            abstractBleOperate.sendWithListener(bArr, this.findWatchListener);
                                                                                        }
                                                                                    }

                                                                                } else if (str.equals("women_mense_setting_oprate")) {
                                                                                    // The women, count-down, screen and wear keys below
                                                                                    // each claim their key and return whether or not
                                                                                    // their slot is set.
                                                                                    IWomenDataListener iWomenDataListener = this.womenListener;
                                                                                    if (iWomenDataListener != null) {
                                                                                        abstractBleOperate.sendWithListener(bArr, iWomenDataListener);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                } else if (str.equals("count_down_oprate")) {
                                                                                    ICountDownListener iCountDownListener = this.countDownListener;
                                                                                    if (iCountDownListener != null) {
                                                                                        abstractBleOperate.sendWithListener(bArr, iCountDownListener);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                } else if (str.equals("screen_style_oprate")) {
                                                                                    IScreenStyleListener iScreenStyleListener = this.screenStyleListener;
                                                                                    if (iScreenStyleListener != null) {
                                                                                        abstractBleOperate.sendWithListener(bArr, iScreenStyleListener);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                } else if (str.equals("screen_ligth_time_oprate")) {
                                                                                    IScreenLightTimeListener iScreenLightTimeListener = this.screenLightTimeListener;
                                                                                    if (iScreenLightTimeListener != null) {
                                                                                        abstractBleOperate.sendWithListener(bArr, iScreenLightTimeListener);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                } else if (str.equals("screen_ligth_oprate")) {
                                                                                    IScreenLightListener iScreenLightListener = this.screenLightListener;
                                                                                    if (iScreenLightListener != null) {
                                                                                        abstractBleOperate.sendWithListener(bArr, iScreenLightListener);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                } else if (str.equals("check_wear_oprate")) {
                                                                                    ICheckWearDataListener iCheckWearDataListener = this.checkWearListener;
                                                                                    if (iCheckWearDataListener != null) {
                                                                                        abstractBleOperate.sendWithListener(bArr, iCheckWearDataListener);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                } else if (str.equals("all_setting_oprate")) {
                                                                                    // all_setting_oprate sends with allSetListener as
                                                                                    // stored and returns without testing further keys.
                                                                                    abstractBleOperate.sendWithListener(bArr, this.allSetListener);
                                                                                    return;
                                                                                } else if (str.equals("breath_read_oprate")) {
                                                                                    IBreathDataListener iBreathDataListener = this.breathListener;
                                                                                    if (iBreathDataListener != null) {
                                                                                        abstractBleOperate.sendWithListener(bArr, iBreathDataListener);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                } else if (!str.equals("sport_model_openclose_oprate") && !str.equals("sport_model_crc_oprate")) {
                                                                                    if (str.equals("battery_lowpower_oprate")) {
                                                                                        // battery_lowpower_oprate uses lowPowerListener, a
                                                                                        // separate slot from read_battery_oprate's
                                                                                        // batteryListener.
                                                                                        ILowPowerListener iLowPowerListener = this.lowPowerListener;
                                                                                        if (iLowPowerListener != null) {
                                                                                            abstractBleOperate.sendWithListener(bArr, iLowPowerListener);
                                                                                            return;
                                                                                        }
                                                                                        return;
                                                                                    } else if (str.equals("custom_protocol_setting_oprate")) {
                                                                                        // custom_protocol_setting_oprate is a different key
                                                                                        // and slot from custom_setting_oprate, handled far
                                                                                        // above.
                                                                                        ICustomProtocolStateListener iCustomProtocolStateListener = this.customProtocolStateListener;
                                                                                        if (iCustomProtocolStateListener != null) {
                                                                                            abstractBleOperate.sendWithListener(bArr, iCustomProtocolStateListener);
                                                                                            return;
                                                                                        }
                                                                                        return;
                                                                                    } else if (str.equals("function_big_data_tarn")) {
                                                                                        // A second byte of 2 or 3 goes to the base-info
                                                                                        // listener, and 1 goes to the operate listener. For
                                                                                        // example, {x, 3} reaches uiBaseInfoListener and {x,
                                                                                        // 1} reaches uiOperateListener.
                                                                                        if (isTypeTwo(bArr) || isTypeThree(bArr)) {
                                                                                            IUIBaseInfoListener iUIBaseInfoListener = this.uiBaseInfoListener;
                                                                                            if (iUIBaseInfoListener != null) {
                                                                                                abstractBleOperate.sendWithListener(bArr, iUIBaseInfoListener);
                                                                                                return;
                                                                                            }
                                                                                            return;
                                                                                        } else if (isTypeOne(bArr)) {
                                                                                            // Reached only when the second byte is exactly 1,
                                                                                            // because the 2 and 3 cases were taken just above.
                                                                                            IUIOprateListener iUIOprateListener = this.uiOperateListener;
                                                                                            if (iUIOprateListener != null) {
                                                                                                abstractBleOperate.sendWithListener(bArr, iUIOprateListener);
                                                                                                return;
                                                                                            }
                                                                                            return;
                                                                                        } else {
                                                                                            // A second byte of 0 or above 3, or a null or
                                                                                            // one-byte reply, calls nothing, because all three
                                                                                            // helpers return false.
                                                                                            return;
                                                                                        }
                                                                                    } else if (str.equals("weather_oprateweather_oprate")) {
                                                                                        // The key is compared against the full literal
                                                                                        // string as written, so callers must pass exactly
                                                                                        // that text.
                                                                                        IWeatherStatusDataListener iWeatherStatusDataListener = this.weatherStatusListener;
                                                                                        if (iWeatherStatusDataListener != null) {
                                                                                            abstractBleOperate.sendWithListener(bArr, iWeatherStatusDataListener);
                                                                                            return;
                                                                                        }
                                                                                        return;
                                                                                    } else if (str.equals("send_content_to_watch_oprate") && this.sendContentResponseListener != null) {
                                                                                        // This branch is taken only while the response
                                                                                        // listener is set. With it null,
                                                                                        // send_content_to_watch_oprate skips ahead to the
                                                                                        // later branch that uses g15MessageListener.
                                                                                        IResponseListener iResponseListener2 = this.sendContentResponseListener;
                                                                                        // The value -1 is 0xFF as a signed byte. Only then
                                                                                        // is the third byte passed to response; for example,
                                                                                        // {x, 0xFF, 0} calls response(0). Any other second
                                                                                        // byte is dropped, and the reply must hold at least
                                                                                        // three bytes for this path.
                                                                                        if (bArr[1] == -1 /*0xFF*/) {
                                                                                            iResponseListener2.response(bArr[2]);
                                                                                            return;
                                                                                        }
                                                                                        return;
                                                                                    } else if (str.equals("function_bp_oprate")) {
                                                                                        // function_bp_oprate has a slot of its own, apart
                                                                                        // from bp_oprate and bp_model_setting_oprate.
                                                                                        IBPFunctionListener iBPFunctionListener = this.bpFunctionListener;
                                                                                        if (iBPFunctionListener != null) {
                                                                                            abstractBleOperate.sendWithListener(bArr, iBPFunctionListener);
                                                                                            return;
                                                                                        }
                                                                                        return;
                                                                                    } else if (str.equals("spo2h_breath_break_remind_oprate")) {
                                                                                        // The reply goes to spo2hBreathBreakListener through
                                                                                        // sendWithListener when that slot is set.
                                                                                        ISpo2hBreathBreakRemainListener iSpo2hBreathBreakRemainListener = this.spo2hBreathBreakListener;
                                                                                        if (iSpo2hBreathBreakRemainListener != null) {
                                                                                            abstractBleOperate.sendWithListener(bArr, iSpo2hBreathBreakRemainListener);
                                                                                            return;
                                                                                        }
                                                                                        return;
                                                                                    } else if (str.equals("sos_oprate")) {
                                                                                        // Expects at least two bytes, since bArr[1] is read
                                                                                        // directly. A second byte of 5 goes to
                                                                                        // sosResponseListener, while 4 or 1 goes to
                                                                                        // ControlPhoneDispatcher. Any other value, or a
                                                                                        // missing listener, ends the method with nothing
                                                                                        // called.
                                                                                        if (bArr[1] == 5 && this.sosResponseListener != null) {
                                                                                            abstractBleOperate.sendWithListener(bArr, this.sosResponseListener);
                                                                                            return;
                                                                                        }
                                                                                        // For example, {x, 4} and {x, 1} are dispatched, but
                                                                                        // {x, 3} is dropped. So is {x, 5} when
                                                                                        // sosResponseListener is null, because it matches
                                                                                        // neither test.
                                                                                        if ((bArr[1] == 4 || bArr[1] == 1) && this.deviceControlPhoneModelState != null) {
                                                                                            // A new ControlPhoneDispatcher is made per call and
                                                                                            // receives the original key sos_oprate together with
                                                                                            // the bytes and the state listener.
                                                                                            new ControlPhoneDispatcher().dispatch(str, bArr, this.deviceControlPhoneModelState);
                                                                                            return;
                                                                                        }
                                                                                        return;
                                                                                    } else if (str.equals("auto_callback_oprate") ||
                                                                                            str.equals("pnone_message") ||
                                                                                            str.equals("knock_notify_oprate") ||
                                                                                            str.equals("device_msg_oprate")
                                                                                    ) {
                                                                                        // Groups four keys for ControlPhoneDispatcher.
                                                                                        // device_msg_oprate arrives here only when
                                                                                        // socialMsgListener was null at the earlier test.
                                                                                        if (this.deviceControlPhoneModelState != null) {
                                                                                            // The key is forwarded unchanged, so the dispatcher
                                                                                            // gets the same string this method matched on.
                                                                                            new ControlPhoneDispatcher().dispatch(str, bArr, this.deviceControlPhoneModelState);
                                                                                        }
                                                                                        return;
                                                                                    } else if (str.equals("send_content_to_watch_oprate")) {
                                                                                        // Reached for send_content_to_watch_oprate only when
                                                                                        // sendContentResponseListener is null, because the
                                                                                        // earlier branch claims the key whenever that slot
                                                                                        // is set.
                                                                                        abstractBleOperate.sendWithListener(bArr, this.g15MessageListener);
                                                                                        return;
                                                                                    }else if(str.equals("rename_operate")){
                                                                                        // No return follows, but nothing else in the chain
                                                                                        // comes after this group, so the method ends here
                                                                                        // anyway.
                                                                                        abstractBleOperate.sendWithListener(bArr, this.deviceRenameListener);
                                                                                    }else if(str.equals("blood_component_operate") && bArr != null && bArr.length > 2){
                                                                                        // 血液成分回复
                                                                                        if(bArr[1] == 1){
                                                                                            // The key test already required more than two bytes.
                                                                                            // A second byte of 1 selects the detect listener;
                                                                                            // for example, {x, 1, y} goes to detect and {x, 0,
                                                                                            // y} goes to opt.
                                                                                            abstractBleOperate.sendWithListener(bArr, this.bloodComponentDetectListener);
                                                                                        }else{
                                                                                            // Any second byte other than 1, including 0 and
                                                                                            // negative values, goes to the opt listener.
                                                                                            abstractBleOperate.sendWithListener(bArr, this.bloodComponentOptListener);
                                                                                        }

                                                                                    }
                                                                                } else if (bArr[0] == -45 && bArr[1] != 2) {
                                                                                    // Reached only for sport_model_openclose_oprate or
                                                                                    // sport_model_crc_oprate, and bArr must hold at
                                                                                    // least two bytes. A first byte of -45 (0xD3) with a
                                                                                    // second byte other than 2 selects the CRC listener;
                                                                                    // for example, {0xD3, 1} goes to CRC and {0xD3, 2}
                                                                                    // goes to the state listener.
                                                                                    ISportModelDataCrcListener iSportModelDataCrcListener = this.sportModelCrcListener;
                                                                                    if (iSportModelDataCrcListener != null) {
                                                                                        abstractBleOperate.sendWithListener(bArr, iSportModelDataCrcListener);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                } else {
                                                                                    // Every other reply for the two sport model keys
                                                                                    // lands here. That includes any first byte other
                                                                                    // than 0xD3, and 0xD3 followed by a second byte of
                                                                                    // 2.
                                                                                    ISportModelStateListener iSportModelStateListener = this.sportModelStateListener;
                                                                                    if (iSportModelStateListener != null) {
                                                                                        abstractBleOperate.sendWithListener(bArr, iSportModelStateListener);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
