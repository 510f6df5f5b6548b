package com.evmero.protocol;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.link.classic.ClassicBtPairer;
import com.evmero.protocol.link.classic.ClassicBtConnector;
import com.evmero.protocol.listener.IHealthRemindListener;
import com.evmero.protocol.listener.base.IBleNotifyResponse;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IAllHealthDataListener;
import com.evmero.protocol.listener.data.IBloodGlucoseChangeListener;
import com.evmero.protocol.listener.data.IContactOptListener;
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener;
import com.evmero.protocol.listener.data.IDeviceBTInfoListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.IDeviceRenameListener;
import com.evmero.protocol.listener.data.IECGAutoReportListener;
import com.evmero.protocol.listener.data.IECGSwitchListener;
import com.evmero.protocol.listener.data.IKnocknotifyListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.listener.oad.OnFindOadDeviceListener;
import com.evmero.protocol.listener.oad.OnGetOadVersionListener;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.datas.HealthRemind;
import com.evmero.protocol.model.datas.MealInfo;
import com.evmero.protocol.model.datas.RRLorenzInfo;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.enums.EBloodGlucoseDetectModel;
import com.evmero.protocol.model.enums.HealthRemindType;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.multi_lead.operate.MultiLeadEcgOperate2;
import com.evmero.protocol.operate.EcgOperation;
import com.evmero.protocol.operate.EcgSwitchOperate;
import com.evmero.protocol.operate.HealthRemindOperate;
import com.evmero.protocol.operate.OadUpgrader;
import com.evmero.protocol.operate.OadVersionChecker;
import com.evmero.protocol.operate.OriginDataReader2;
import com.evmero.protocol.operate.Spo2hOriginReadOperate;
import com.evmero.protocol.operate.OriginTempDataOperate;
import com.evmero.protocol.operate.TextAlarmOperate;
import com.evmero.protocol.operate.BtInfoOperate;
import com.evmero.protocol.operate.BloodGlucoseOperate;
import com.evmero.protocol.operate.ContactOperate;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.FunctionCheckUtil;
import com.evmero.protocol.util.RrLorenzAnalyzer;
import com.evmero.protocol.util.Crc16Util2;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/*********************************************
 *
 * 类名称：VPOperateManager.java
 *
 ***************************************************/
public final class VPOperateManager {

    /**
     * Shared by every manager instance: the operate lookup, the Bluetooth client, the Context, the
     * feature checker and the classic connection-type flags are static. deviceAddress and the
     * listener fields belong to one instance.
     */
    static OperateFactory operateFactory = new OperateFactory();
    /**
     * This static field holds a Context. The OAD checkers and the shared-preference dump read it,
     * so it must be set before those calls.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    /**
     * Starts as null and is used without a null check by the feature-gated methods. It must be
     * assigned before any of them is called.
     */
    static FunctionCheckUtil functionCheckUtil = null;
    OriginDataReader2 healthOperate = new OriginDataReader2();
    OriginTempDataOperate dataParser = new OriginTempDataOperate();
    TextAlarmOperate healthOperate2 = new TextAlarmOperate();
    Spo2hOriginReadOperate measureOperate = new Spo2hOriginReadOperate();
    MultiLeadEcgOperate2 multiEcgOperate = new MultiLeadEcgOperate2();
    EcgOperation ecgAdcOperate = new EcgOperation();
    EcgSwitchOperate ecgSwitchHandler = new EcgSwitchOperate();
    BloodGlucoseOperate bloodGlucoseChangeHandler = new BloodGlucoseOperate();
    BtInfoOperate btOperate = new BtInfoOperate();
    HealthRemindOperate healthRemindHandler = new HealthRemindOperate();
    String deviceAddress;
    static BluetoothClient bluetoothClient;
    /**
     * Each listener field holds a single callback per feature. Every call that takes a listener
     * replaces the previous one, so only the latest caller receives results.
     */
    IBleNotifyResponse deviceNotifyListener;
    IHealthRemindListener healthRemindListener;

    IContactOptListener contactOptListener;
    IECGSwitchListener ecgSwitchListener;
    IBloodGlucoseChangeListener bloodGlucoseChangeListener;
    IDeviceControlPhoneModelState phoneModelStateListener;
    IKnocknotifyListener knockNotifyListener;
    ITemptureDataListener temptureDataListener;
    IDeviceBTConnectionListener btConnectionListener;
    IDeviceBTInfoListener btInfoListener;

    // JL 数据通知是否打开成功
    private boolean isJlNotifyOpen = false;

    /**
     * Used where a write result is not needed. Every result code, including failures, is dropped.
     */
    IBleWriteResponse emptyWriteResponse = new IBleWriteResponse() {
        @Override
        public void onResponse(int code) {
            // do empty
        }
    };

    // Nordic SPP 通知是否打开成功
    private boolean isSppNotifyOpen = false;

    /**
     * Returns null when the Lorentz feature check fails, when rrData is null, or when it holds
     * fewer than 2000 values. 2000 values is the minimum accepted.
     */
    public RRLorenzInfo convertRRData2RRLorenzInfo(int[] rrData) {
        if (!functionCheckUtil.checkLorentz(true)) {
            return null;
        }
        if (rrData == null || rrData.length < 2000) {
            return null;
        }
        return RrLorenzAnalyzer.analyze(rrData);
    }

    /**
     * The two stage arrays are only length-checked, so a null one throws instead of returning
     * null. sportStageByte must hold exactly 6 values and stageAverageRate exactly 7, otherwise
     * the result is null. The RR array must hold at least 2000 values, as in the single-argument
     * version.
     */
    public RRLorenzInfo convertRRData2RRLorenzInfo(int[] rrLorentzs, int[] sportStageByte, int[] stageAverageRate) {
        if (!functionCheckUtil.checkLorentz(true)) {
            return null;
        }

        if (rrLorentzs == null || rrLorentzs.length < 2000) {
            return null;
        }
        if (sportStageByte.length != 6) {
            return null;
        }
        if (stageAverageRate.length != 7) {
            return null;
        }
        return RrLorenzAnalyzer.analyze(rrLorentzs);
    }

    // 开始读取温度原始数据
    public void readTemptureDataBySetting(IBleWriteResponse response, ITemptureDataListener temptureDataListener, ReadOriginSetting setting) {
        // Returns without sending anything and without touching either callback when temperature
        // reading is unsupported. The listener is stored before the read starts so the earliest
        // data can reach it.
        if (!functionCheckUtil.isCanReadTempture()) {
            return;
        }
        this.temptureDataListener = temptureDataListener;
        dataParser.startRead(bluetoothClient, deviceAddress, response, setting);
    }

    /**
     * 先读取睡眠数据,读取完成后再读取原始数据,全部通过同一个监听回调
     */
    public void readAllHealthDataBySettingOrigin(IAllHealthDataListener callBack, int oriDataType, int star, int end) {
        // The sleep read is given a write callback that ignores every result code, so a failed
        // sleep command is never reported to callBack. The origin read only starts from
        // onReadSleepComplete, so both reads never run at the same time. If sleep reading never
        // completes, origin data is never requested. Here `star` is used only by the origin read;
        // the sleep read gets oriDataType and end.
        readSleepDataFromDay(emptyWriteResponse, new ISleepDataListener() {
            @Override
            public void onSleepDataChange(String sleepDate, SleepData sleepData) {
                callBack.onSleepDataChange(sleepDate, sleepData);
            }

            @Override
            public void onSleepProgressDetail(String day, int packNumber) {
                //do noting
            }

            @Override
            public void onSleepProgress(float progress) {
                //appearance of progress 10%
                callBack.onProgress(progress * 0.1f);
            }

            @Override
            public void onReadSleepComplete() {
                callBack.onReadSleepComplete();
                readOriginDataBySetting2(callBack, oriDataType, star, end);
            }
        }, oriDataType, end);
    }

    /**
     * 先读取睡眠数据,读取完成后再读取原始数据,全部通过同一个监听回调
     */
    public void readAllHealthData(IAllHealthDataListener callBack, int oriDataType) {
        // The flow is the same as readAllHealthDataBySettingOrigin without a day range. Sleep is
        // read first through a write callback that discards its result code. The origin read
        // starts only once the sleep read reports completion.
        readSleepData(emptyWriteResponse, new ISleepDataListener() {
            @Override
            public void onSleepDataChange(String sleepDate, SleepData sleepData) {
                callBack.onSleepDataChange(sleepDate, sleepData);
            }

            @Override
            public void onSleepProgressDetail(String day, int packNumber) {
                //do noting
            }

            @Override
            public void onSleepProgress(float progress) {
                //appearance of progress 10%
                callBack.onProgress(progress * 0.1f);
            }

            @Override
            public void onReadSleepComplete() {
                callBack.onReadSleepComplete();
                readOriginDataCompat(callBack, oriDataType);
            }
        }, oriDataType);
    }

    public void checkVersionAndFile(OadSetting oadSetting, OnUpdateCheckListener onUpdateCheckListener) {
        OadVersionChecker oadVersionChecker = new OadVersionChecker(mContext, oadSetting, onUpdateCheckListener);
        oadVersionChecker.startCheck();
    }

    public void getOadVersion(OadSetting oadSetting, OnGetOadVersionListener onGetOadVersionListener) {
        OadVersionChecker oadVersionChecker = new OadVersionChecker(mContext, oadSetting, onGetOadVersionListener);
        oadVersionChecker.startCheck();

    }

    public void findOadModelDevice(OadSetting oadSetting, OnFindOadDeviceListener onFindOadDeviceListener) {
        OadUpgrader oadFindOadUtil = new OadUpgrader(mContext, oadSetting, onFindOadDeviceListener);
        oadFindOadUtil.startUpgrade();

    }

    public void listenDeviceCallbackData(IBleNotifyResponse notifyResponse) {
        deviceNotifyListener = notifyResponse;
    }

    /**
     * Returns an empty string when the preference dump throws IllegalAccessException.
     */
    public String traversalShareperence() {
        String result = "";
        try {
            result = VpSpGetUtil.getVpSpVariInstance(mContext).traversalShareperence();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The raw bytes are sent as given through the operate registered under this key. No feature or
     * connection check is made first.
     */
    public void sendOrder(BleWriteResponse response, byte[] order) {
        operateFactory.getOperate("pwd_comfirm_oprate").sendData(bluetoothClient, deviceAddress, response, order);
    }

    public void setECGAutoReportListener(IECGAutoReportListener listener) {
        // A null listener is ignored, and the auto-report listener already set is left unchanged.
        if (listener == null) {
            return;
        }
        ecgAdcOperate.setAutoReportListener(listener);
    }

    public void readECGSwitchStatus(IBleWriteResponse response, IECGSwitchListener ecgSwitchListener) {
        // A null listener returns before any command is sent, and the stored listener stays as it
        // was. The same holds for open and close.
        if (ecgSwitchListener == null) {
            return;
        }
        this.ecgSwitchListener = ecgSwitchListener;
        ecgSwitchHandler.readSwitchStatus(bluetoothClient, deviceAddress, response);
    }

    public void openECGSwitch(IBleWriteResponse response, IECGSwitchListener ecgSwitchListener) {
        if (ecgSwitchListener == null) {
            return;
        }
        this.ecgSwitchListener = ecgSwitchListener;
        ecgSwitchHandler.openSwitch(bluetoothClient, deviceAddress, response);
    }

    public void closeECGSwitch(IBleWriteResponse response, IECGSwitchListener ecgSwitchListener) {
        if (ecgSwitchListener == null) {
            return;
        }
        this.ecgSwitchListener = ecgSwitchListener;
        ecgSwitchHandler.closeSwitch(bluetoothClient, deviceAddress, response);
    }

    public void startBloodGlucoseDetect(IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener) {
        // Start and stop require a listener; null returns with nothing sent.
        if (bloodGlucoseChangeListener == null) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.startDetect(bluetoothClient, deviceAddress, response);
    }

    public void startBloodGlucoseDetect(IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener,
                                        EBloodGlucoseDetectModel model) {
        if (bloodGlucoseChangeListener == null) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.startDetectWithModel(bluetoothClient, deviceAddress, response, model);
    }

    public void stopBloodGlucoseDetect(IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener) {
        if (bloodGlucoseChangeListener == null) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.stopDetect(bluetoothClient, deviceAddress, response);
    }

    public void stopBloodGlucoseDetect(IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener,
                                       EBloodGlucoseDetectModel model) {
        if (bloodGlucoseChangeListener == null) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.stopDetectWithModel(bluetoothClient, deviceAddress, response, model);
    }

    public void readBloodGlucoseAdjustingData(IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener) {
        // Gated only by the feature check. The listener is not null-checked here and is stored as
        // given, even when null.
        if (!functionCheckUtil.checkBgAdjusting()) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.readAdjustingData(bluetoothClient, deviceAddress, response);
    }

    public void readMultipleCalibrationBGValue(IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener) {
        // Sends nothing unless the device supports multiple calibration. The listener is stored
        // unchecked.
        if (!functionCheckUtil.checkBgMultipleAdjusting()) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.readMultipleCalibration(bluetoothClient, deviceAddress, response);
    }

    public void setBloodGlucoseAdjustingData(float value, boolean open, IBleWriteResponse response,
                                             IBloodGlucoseChangeListener bloodGlucoseChangeListener) {
        if (!functionCheckUtil.checkBgAdjusting()) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.setAdjustingData(bluetoothClient, deviceAddress, response, value, open);
    }

    public void settingMultipleCalibrationBGValue(boolean open, MealInfo breakfast, MealInfo lunch, MealInfo dinner,
                                                  IBleWriteResponse response, IBloodGlucoseChangeListener bloodGlucoseChangeListener) {
        if (!functionCheckUtil.checkBgMultipleAdjusting()) {
            return;
        }
        this.bloodGlucoseChangeListener = bloodGlucoseChangeListener;
        bloodGlucoseChangeHandler.setMultipleCalibration(bluetoothClient, deviceAddress, response, open, breakfast, lunch, dinner);
    }

    /**
     * 打开 JL 数据通知,并记录是否打开成功
     *
     * @param listener
     */
    public void openJLDataNotify(final BleNotifyResponse listener) {
        bluetoothClient.notify(deviceAddress, ProfileCommands.JL_SERVICE_UUID, ProfileCommands.JL_NOTIFY_UUID,
                new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        listener.onNotify(service, character, value);
                    }

                    @Override
                    public void onResponse(int code) {
                        // The flag is overwritten on every response, so a later failed notify
                        // clears an earlier success. It is updated before the caller's listener
                        // runs, so the listener already sees the new state.
                        isJlNotifyOpen = (code == 0);
                        listener.onResponse(code);
                    }
                });
    }

    /**
     * 打开 Nordic SPP 通知,并记录是否打开成功
     *
     * @param listener
     */
    public void openNordicSPPNotify(final BleNotifyResponse listener) {
        bluetoothClient.notify(deviceAddress, ProfileCommands.NORDIC_SPP_SERVICE_UUID, ProfileCommands.NORDIC_SPP_NOTIFY_UUID,
                new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        listener.onNotify(service, character, value);
                    }

                    @Override
                    public void onResponse(int code) {
                        // The flag is overwritten on every response, so a later failure clears an
                        // earlier success. It is set before the caller's listener is invoked.
                        isSppNotifyOpen = (code == 0);
                        listener.onResponse(code);
                    }
                });
    }

    /**
     * 连接经典蓝牙,使用默认连接类型
     *
     * @param btAddr
     * @param connectionListener
     */
    public void connectBT(String btAddr, IDeviceBTConnectionListener connectionListener) {
        // These connection-type fields are static. A call on any manager changes them for all
        // instances. The default variant leaves customBTConnectType at whatever the last typed
        // call stored.
        isUseDefaultBTType = true;
        this.btConnectionListener = connectionListener;
        BluetoothDevice device = ClassicBtPairer.getBluetoothDevice(btAddr);
        ClassicBtConnector.getInstance().
                connect(device);
    }

    /**
     * 连接经典蓝牙,指定类型
     *
     * @param btAddr
     * @param btType
     * @param connectionListener
     */
    public void connectBT(String btAddr, int btType, IDeviceBTConnectionListener connectionListener) {
        // Both fields are written before connect() is called, so the type is already in place when
        // the connection starts. Like the default variant, this replaces the listener for every
        // manager user.
        isUseDefaultBTType = false;
        customBTConnectType = btType;
        this.btConnectionListener = connectionListener;
        BluetoothDevice device = ClassicBtPairer.getBluetoothDevice(btAddr);
        ClassicBtConnector.getInstance().
                connect(device);
    }

    /**
     * 断开经典蓝牙连接,地址无效时不做处理
     *
     * @param btAddr
     * @param connectionListener
     */

    public void disconnectBT(String btAddr, IDeviceBTConnectionListener connectionListener) {
        // The listener is replaced even when the address yields no device. In that case no
        // disconnect is sent.
        this.btConnectionListener = connectionListener;
        BluetoothDevice device = ClassicBtPairer.getBluetoothDevice(btAddr);
        if (device != null) {
            // Both the classic link and the device connection are closed, in this order.
            ClassicBtConnector.getInstance().disconnectClassic(device);
            ClassicBtConnector.getInstance().disconnectDevice(device);

        } else {
            new StringBuilder().append("断开BT连接异常->蓝牙设备地址异常:").append(btAddr);
        }

    }

    /**
     * 查询手环蓝牙状态
     *
     * @param bleResponse
     * @param btInfoListener
     */
    public void readBTInfo(IBleWriteResponse bleResponse, IDeviceBTInfoListener btInfoListener) {
        this.btInfoListener = btInfoListener;
        btOperate.readBtInfo(bluetoothClient, deviceAddress, bleResponse);
    }

    /**
     * 设置手环蓝牙状态
     *
     * @param connection
     * @param scan
     * @param pair
     * @param pairOn
     * @param bleResponse
     */
    public void setBTStatus(boolean connection, boolean scan,
                            boolean pair, boolean pairOn, IBleWriteResponse bleResponse) {
        btOperate.setBtState(connection, scan, pair, pairOn, bluetoothClient, deviceAddress, bleResponse);

    }

    /**
     * 设置手环蓝牙开关
     *
     * @param open
     * @param bleResponse
     */
    public void setBTSwitchStatus(boolean open, IBleWriteResponse bleResponse) {
        btOperate.sendBtCommand(open, true, bluetoothClient, deviceAddress, bleResponse);
    }

    /**
     * 设置ble蓝牙设备的名称
     *
     * @param name
     * @param renameListener
     * @param responseBle
     */
    public void bleDeviceRename(String name, @NotNull IDeviceRenameListener renameListener, IBleWriteResponse responseBle) {
        // The boolean selects the BLE name (true) or the classic Bluetooth name (false).
        renameDevice(true, name, renameListener, responseBle);
    }

    /**
     * 设置经典蓝牙设备的名称
     *
     * @param name
     * @param responseBGClass
     * @param responseBle
     */
    @Deprecated
    public void classicBTDeviceRename(String name, IDeviceRenameListener responseBGClass, IBleWriteResponse responseBle) {
        renameDevice(false, name, responseBGClass, responseBle);
    }

    /**
     * 读取健康提醒
     *
     * @param type
     * @param healthRemindListener
     * @param bleWriteResponse
     */
    public void readHealthRemind(@NotNull HealthRemindType type, @NotNull IHealthRemindListener healthRemindListener, IBleWriteResponse bleWriteResponse) {
        // When no device is connected, this returns without storing the listener or calling it.
        // The same check guards every contact operation below.
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.healthRemindListener = healthRemindListener;
        healthRemindHandler.readRemind(type, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 设置健康提醒
     *
     * @param healthRemind
     * @param healthRemindListener
     * @param bleWriteResponse
     */
    public void settingHealthRemind(@NotNull HealthRemind healthRemind, @NotNull IHealthRemindListener healthRemindListener, IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.healthRemindListener = healthRemindListener;
        healthRemindHandler.setRemind(healthRemind, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 读取设备端的通讯录
     *
     * @param contactNum
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void readContact(int contactNum,
                            @NotNull IContactOptListener contactOptListener,
                            IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = contactOptListener;
        // contactNum is passed on as the checksum argument of the read.
        ContactOperate.Companion.getInstance().readContactCrc(contactNum, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 读取设备端的通讯录,列表不为空时先计算其校验值
     *
     * @param contacts
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void readContact(List<Contact> contacts,
                            @NotNull IContactOptListener contactOptListener,
                            IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = contactOptListener;
        // A null or empty list sends -1 in place of a checksum. Otherwise a CRC16 computed over
        // all given contacts is sent, so the device can compare it with its own list.
        int crc = -1;
        if (contacts != null && contacts.size() > 0) {
            crc = Crc16Util2.instance.checksumContacts(contacts);
        }
        ContactOperate.Companion.getInstance().readContactCrc(crc, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 添加单个通讯录信息
     *
     * @param contact              添加的联系人
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void addContact(@NotNull Contact contact,
                           @NotNull IContactOptListener contactOptListener,
                           IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = contactOptListener;
        ContactOperate.Companion.getInstance().addContact(contact, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 添加通讯录列表
     *
     * @param contactList          添加的联系人列表
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void addContactList(@NotNull List<Contact> contactList,
                               @NotNull IContactOptListener contactOptListener,
                               IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        // The list must hold 1 to 10 contacts. An empty or longer list is dropped silently and
        // nothing is sent.
        if (contactList.isEmpty()) {
            return;
        }
        if (contactList.size() > 10) {
            return;
        }
        // The capacity comes from state cached in ContactOperate, not from the device. It stays
        // stale until readContact refreshes it. A rejected list returns without calling the
        // listener, and the previously stored listener is kept.
        if (contactList.size() > ContactOperate.Companion.getInstance().getRemainingCapacity()) {
            new StringBuilder().append("新增联系人列表数量已超过可以增加的个数,当前增加：")
                    .append(contactList.size()).append("个，可增加：")
                    .append(ContactOperate.Companion.getInstance().getRemainingCapacity())
                    .append("个。\n如确定设备端个数不一致，请先调用readContact更新当前联系人个数");
            return;
        }
        this.contactOptListener = contactOptListener;
        ContactOperate.Companion.getInstance().addContactList(contactList, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 删除单个通讯录信息
     *
     * @param delContact           删除的联系人
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void deleteContact(@NotNull Contact delContact,
                              @NotNull IContactOptListener contactOptListener,
                              IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = contactOptListener;
        ContactOperate.Companion.getInstance().deleteContact(delContact, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 删除通讯录列表
     *
     * @param delContactList       删除的联系人列表
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void deleteContactList(@NotNull List<Contact> delContactList,
                                  @NotNull IContactOptListener contactOptListener,
                                  IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        // The list must hold 1 to 10 contacts. Anything else returns with no command and no
        // callback.
        if (delContactList.isEmpty()) {
            return;
        }
        if (delContactList.size() > 10) {
            return;
        }
        // The count is compared against the cached contact list. A stale cache can reject a valid
        // delete until readContact refreshes it. On rejection the listener is not replaced or
        // called.
        if (delContactList.size() > ContactOperate.Companion.getInstance().getContacts().size()) {
            new StringBuilder().append("删除的联系人列表数量已超过可以删除的个数,当前删除：")
                    .append(delContactList.size()).append("个，可删除：")
                    .append(ContactOperate.Companion.getInstance().getContacts().size())
                    .append("个。\n如确定设备端个数不一致，请先调用readContact更新当前联系人个数");
            return;
        }
        this.contactOptListener = contactOptListener;
        ContactOperate.Companion.getInstance().deleteContactList(delContactList, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 迁移通讯录
     *
     * @param sourceContact
     * @param targetContact
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void moveContact(@NotNull Contact sourceContact,
                            @NotNull Contact targetContact,
                            @NotNull IContactOptListener contactOptListener,
                            IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = contactOptListener;
        ContactOperate.Companion.getInstance().moveContact(sourceContact, targetContact, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 通过指定的位置迁移联系人信息
     *
     * @param from
     * @param to
     * @param contactOptListener
     * @param bleWriteResponse
     */
    public void moveContactWithPosition(@NotNull int from,
                                        @NotNull int to,
                                        @NotNull IContactOptListener contactOptListener,
                                        IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = contactOptListener;
        ContactOperate.Companion.getInstance().moveContactById(from, to, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * 修改联系人SOS状态
     *
     * @param state
     * @param contact
     * @param iContactOptListener
     * @param bleWriteResponse
     */
    public void setContactSOSState(boolean state,
                                   @NotNull Contact contact,
                                   @NotNull IContactOptListener iContactOptListener,
                                   IBleWriteResponse bleWriteResponse) {
        if (!checkDeviceIsConnected()) {
            return;
        }
        this.contactOptListener = iContactOptListener;
        ContactOperate.Companion.getInstance().setContactSos(state, contact, bluetoothClient, deviceAddress, bleWriteResponse);
    }

    /**
     * Volatile applies only to this flag. customBTConnectType is written with it but is not
     * volatile.
     */
    public static volatile boolean isUseDefaultBTType = false;
    public static int customBTConnectType = 0;
}
