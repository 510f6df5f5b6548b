package com.evmero.protocol;

import android.annotation.SuppressLint;
import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.listener.data.IAutoDetectOriginDataListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.ICustomProtocolStateListener;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.listener.data.INewECGDataReportListener;
import com.evmero.protocol.listener.data.IReadIMEIInfoListener;
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.listener.data.ITCMDataListener;
import com.evmero.protocol.listener.data.ITextAlarmDataListener;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.listener.data.OnDeviceAlarm2ChangedListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.TextAlarmData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ESportType;
import com.evmero.protocol.model.enums.TCMType;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.AutoDetectStateSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.model.settings.TextAlarm2Setting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.multi_lead.listener.IECGMultiLeadDetectListener;
import com.evmero.protocol.multi_lead.listener.IMultiEcgDetectListener;
import com.evmero.protocol.multi_lead.listener.IMultiEcgReadDataListener;
import com.evmero.protocol.multi_lead.operate.MultiLeadEcgOperate;
import com.evmero.protocol.multi_lead.operate.MultiLeadEcgOperate2;
import com.evmero.protocol.operate.AlarmOperate;
import com.evmero.protocol.operate.AutoDetectOperate;
import com.evmero.protocol.operate.CustomProtocolOperate;
import com.evmero.protocol.operate.EcgDetectOperate;
import com.evmero.protocol.operate.EcgReadOperate;
import com.evmero.protocol.operate.HrvOriginOperate;
import com.evmero.protocol.operate.OriginSportModelReader;
import com.evmero.protocol.operate.Spo2hOriginReadOperate;
import com.evmero.protocol.operate.TextAlarmOperate;
import com.evmero.protocol.util.Alarm2Util;
import com.evmero.protocol.util.FunctionCheckUtil;
import com.evmero.protocol.util.MultiAlarmStore;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * Facade for one connected device. Most methods check device support, return quietly if it is
 * missing, register the listener, then hand the request to an operate object along with the shared
 * client and deviceAddress.
 */
public final class VPOperateManager {
	@SuppressLint("StaticFieldLeak")
	public static Context mContext;

	/**
	 * Static, so one client is shared by every instance of this class.
	 */
	static BluetoothClient bluetoothClient;

	// 设备操作对象工厂
	static OperateFactory operateFactory = new OperateFactory();

	/**
	 * Listeners are registered here before the command is sent, so any reply finds them already in
	 * place.
	 */
	final DeviceDataDispatcher listenerHolder = new DeviceDataDispatcher();



	AlarmOperate alarm2Handler = new AlarmOperate();
	TextAlarmOperate healthOperate2 = new TextAlarmOperate();
	OriginSportModelReader phoneOperate = new OriginSportModelReader();
	Spo2hOriginReadOperate measureOperate = new Spo2hOriginReadOperate();


	EcgDetectOperate deviceInfoOperate = new EcgDetectOperate();
	MultiLeadEcgOperate multiLeadDataOperate = new MultiLeadEcgOperate();
	EcgReadOperate ecgDataHandler = new EcgReadOperate();
	MultiLeadEcgOperate2 multiEcgOperate = new MultiLeadEcgOperate2();

	HrvOriginOperate hrvOriginOperate = new HrvOriginOperate();

	AutoDetectOperate autoDetectOperate = new AutoDetectOperate();


	String deviceAddress;

	/**
	 * Starts out null and every feature-gated method dereferences it first, so it must be assigned
	 * before any of those calls or they throw NullPointerException.
	 */
	static FunctionCheckUtil functionCheckUtil = null;


	IAlarm2DataListListener alarm2DataListener;
	ITextAlarmDataListener textAlarmDataListener;

	ISportModelOriginListener sportModelOriginListener;
	ISpo2hOriginDataListener spo2hOriginListener;
	IHRVOriginDataListener hrvOriginListener;


	ICustomProtocolStateListener customProtocolStateListener;
	ITCMDataListener tcmDataListener;
	IReadIMEIInfoListener imeiInfoListener;

	/**
	 * These flags are static, so they are shared by every instance. Each start call sets its flag
	 * only after the feature check passes; a call that returns early leaves the flag unchanged.
	 */
	static boolean ecgDetecting = false;
	static boolean multiLeadEcgDetecting = false;
	static boolean multiEcgDetecting = false;

	public void settingWomenState(IBleWriteResponse writeResponse, IWomenDataListener listener,
			WomenSetting womenSetting) {
		if (!functionCheckUtil.checkWomenSetting()) {
			return;
		}
		// Registered before the write so the reply has a listener to reach.
		listenerHolder.setWomenListener(listener);
		operateFactory.getOperate("women_mense_setting_oprate").setWomenSetting(bluetoothClient, deviceAddress,
				writeResponse, womenSetting);
	}

	@Deprecated
	public void readWomenState(IBleWriteResponse writeResponse, IWomenDataListener listener) {
		if (!functionCheckUtil.checkWomenSetting()) {
			return;
		}
		listenerHolder.setWomenListener(listener);
		operateFactory.getOperate("women_mense_setting_oprate").readWomenState(bluetoothClient, deviceAddress,
				writeResponse);
	}

	public void readCountDown(IBleWriteResponse writeResponse, ICountDownListener listener) {
		if (!functionCheckUtil.checkCountdown()) {
			return;
		}
		// Registered before the read so the reply has a listener to reach.
		listenerHolder.setCountDownListener(listener);
		operateFactory.getOperate("count_down_oprate").readCountDown(bluetoothClient, deviceAddress, writeResponse);

	}

	public void settingCountDown(IBleWriteResponse writeResponse, CountDownSetting countDownSetting,
			ICountDownListener listener) {
		if (!functionCheckUtil.checkCountdown()) {
			return;
		}
		listenerHolder.setCountDownListener(listener);
		operateFactory.getOperate("count_down_oprate").setCountDown(bluetoothClient, deviceAddress, writeResponse,
				countDownSetting);

	}

	public void readAlarm2(IBleWriteResponse writeResponse, final IAlarm2DataListListener listener) {
		if (!functionCheckUtil.checkMultiAlarm()) {
			return;
		}
		this.alarm2DataListener = listener;
		List<Alarm2Setting> alarm2SettingList = getAlarm2List();
		for (Alarm2Setting a2s : alarm2SettingList) {
			new StringBuilder().append("新闹钟===》********>>>本地缓存的闹钟： ").append(a2s.toString());
		}
		// The local cached list is sent along with the read request.
		alarm2Handler.readAlarm2List(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				alarm2SettingList,
				new IAlarm2DataReadListener() {
					@Override
					public void onAlarmDataChangeListener(Alarm2Setting a2) {
						// Each alarm that the device reports as changed is saved through the
						// static mContext, which must be set before this runs.
						MultiAlarmStore.getInstance(mContext).saveAlarm(a2);
					}
				}
				);
	}

	public void deleteAlarm2(IBleWriteResponse writeResponse, IAlarm2DataListListener listener,
			Alarm2Setting alarm2Setting) {
		if (!functionCheckUtil.checkMultiAlarm()) {
			return;
		}
		if (alarm2Setting != null) {
			this.alarm2DataListener = listener;
			alarm2Setting.setBluetoothAddress(deviceAddress);
			alarm2Setting.setMAFlag(new StringBuilder()
					.append(deviceAddress).append("-").append(alarm2Setting.getAlarmId()).toString());
			alarm2Handler.setAlarm2(bluetoothClient, deviceAddress, writeResponse, alarm2Setting);
		} else {
			// Unlike add and modify, which return quietly on null, delete throws.
			throw new NullPointerException("alarm2Setting is null");
		}
	}

	public void addAlarm2(IBleWriteResponse writeResponse, IAlarm2DataListListener listener,
			Alarm2Setting alarm2Setting) {
		if (!functionCheckUtil.checkMultiAlarm()) {
			return;
		}
		// The listener is stored before the null check, so a call with a null setting still
		// replaces the stored listener.
		this.alarm2DataListener = listener;

		if (alarm2Setting == null) {
			return;
		}

		List<Alarm2Setting> alarm2SettingList = getAlarm2List();
		if (Alarm2Util.isAlarmListFull(alarm2SettingList)) {
			// When the cached list is full, the caller's listener gets ALARM_FULL with a fresh
			// copy of the list, and nothing is written. The listener must be non-null on this
			// path.
			listener.onAlarmDataChangeListListener(new AlarmData2(EMultiAlarmOprate.ALARM_FULL, getAlarm2List()));
			return;
		}

		// The new id comes from the local cache, not from the device, so the cache should be
		// refreshed with readAlarm2 first. The flag becomes "<deviceAddress>-<id>", e.g.
		// "<deviceAddress>-3" for id 3.
		int alarmId = Alarm2Util.getUnAddId(alarm2SettingList);
		new StringBuilder().append("alarmId=").append(alarmId);
		alarm2Setting.setBluetoothAddress(deviceAddress);
		alarm2Setting.setAlarmId(alarmId);
		alarm2Setting.setMAFlag(new StringBuilder().append(deviceAddress).append("-").append(alarmId).toString());
		alarm2Handler.writeAlarm2(bluetoothClient, deviceAddress, writeResponse, alarm2Setting);
	}

	public void modifyAlarm2(IBleWriteResponse writeResponse, IAlarm2DataListListener listener,
			Alarm2Setting alarm2Setting) {
		if (!functionCheckUtil.checkMultiAlarm()) {
			return;
		}
		this.alarm2DataListener = listener;

		if (alarm2Setting == null) {
			return;
		}
		// Modify keeps the caller's alarm id and rebuilds only the address and the
		// "<deviceAddress>-<id>" flag, so the id must already exist on the device.
		alarm2Setting.setBluetoothAddress(deviceAddress);
		alarm2Setting.setMAFlag(new StringBuilder().append(deviceAddress).append("-")
				.append(alarm2Setting.getAlarmId()).toString());
		alarm2Handler.writeAlarm2(bluetoothClient, deviceAddress, writeResponse, alarm2Setting);
	}

	public void setOnDeviceAlarm2ChangedListener(OnDeviceAlarm2ChangedListener listener) {
		if (!functionCheckUtil.checkMultiAlarm()) {
			return;
		}
		alarm2Handler.setDeviceChangeListener(listener);
	}

	/**
	 * setting a new alarm
	 * 
	 * @param writeResponse
	 * @param textAlarmDataListener
	 * @param textAlarm2Setting
	 */
	public void addTextAlarm(IBleWriteResponse writeResponse, ITextAlarmDataListener textAlarmDataListener,
			TextAlarm2Setting textAlarm2Setting) {
		if (!functionCheckUtil.checkTextAlarm()) {
			return;
		}
		this.textAlarmDataListener = textAlarmDataListener;

		if (textAlarm2Setting == null) {
			return;
		}

		// 判断内容是否符合规则
		try {
			// The limit is counted in UTF-8 bytes, not characters: 20 three-byte CJK characters
			// make 60 bytes and pass, while 21 make 63 and the method returns without writing or
			// calling any listener. A null content throws NullPointerException here.
			byte[] content = textAlarm2Setting.getContent().getBytes("UTF-8");
			int contentCount = content.length;
			if (contentCount > 60)
				return;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		List<TextAlarm2Setting> textAlarmList = getTextAlarmList();
		if (Alarm2Util.isTextAlarmListFull(textAlarmList)) {
			textAlarmDataListener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.ALARM_FULL,
					getTextAlarmList()));
			return;
		}

		// The text alarm id is taken from the local cache, in the same way as for the plain
		// alarms.
		int alarmId = Alarm2Util.getUnAddTextAlarmId(textAlarmList);
		new StringBuilder().append("alarmId=").append(alarmId);
		textAlarm2Setting.setBluetoothAddress(deviceAddress);
		textAlarm2Setting.setAlarmId(alarmId);
		textAlarm2Setting.setMAFlag(new StringBuilder().append(deviceAddress).append("-").append(alarmId).toString());
		// Add and modify both go through setTextAlarm2WithType and differ only in this type byte
		// (2 here, -1 in modify).
		healthOperate2.setTextAlarm2WithType(bluetoothClient, deviceAddress, writeResponse, textAlarm2Setting,
				(byte) 2);
	}

	public void modifyTextAlarm(IBleWriteResponse writeResponse, ITextAlarmDataListener textAlarmDataListener,
			TextAlarm2Setting textAlarm2Setting) {
		if (!functionCheckUtil.checkTextAlarm()) {
			return;
		}
		this.textAlarmDataListener = textAlarmDataListener;

		if (textAlarm2Setting == null) {
			return;
		}
		textAlarm2Setting.setBluetoothAddress(deviceAddress);
		textAlarm2Setting.setMAFlag(new StringBuilder().append(deviceAddress).append("-")
				.append(textAlarm2Setting.getAlarmId()).toString());
		healthOperate2.setTextAlarm2WithType(bluetoothClient, deviceAddress, writeResponse, textAlarm2Setting,
				(byte) -1);
	}

	/**
	 * read alarms
	 * 
	 * @param writeResponse
	 * @param textAlarmDataListener
	 */
	public void readTextAlarm(IBleWriteResponse writeResponse, ITextAlarmDataListener textAlarmDataListener) {
		if (!functionCheckUtil.checkTextAlarm()) {
			return;
		}
		this.textAlarmDataListener = textAlarmDataListener;
		List<TextAlarm2Setting> textAlarmList = getTextAlarmList();
		for (TextAlarm2Setting s : textAlarmList) {
			new StringBuilder().append("读取文字闹钟前本地缓存：").append(s.toString());
		}

		healthOperate2.setAlarm2List(bluetoothClient, deviceAddress, writeResponse, textAlarmList);

	}

	public void deleteTextAlarm(IBleWriteResponse writeResponse, ITextAlarmDataListener textAlarmDataListener,
			TextAlarm2Setting textAlarm2Setting) {
		if (!functionCheckUtil.checkTextAlarm()) {
			return;
		}
		this.textAlarmDataListener = textAlarmDataListener;

		if (textAlarm2Setting != null) {
			textAlarm2Setting.setBluetoothAddress(deviceAddress);
			textAlarm2Setting.setMAFlag(new StringBuilder().append(deviceAddress).append("-").
					append(textAlarm2Setting.getAlarmId()).toString());
			healthOperate2.setTextAlarm2(bluetoothClient, deviceAddress, writeResponse, textAlarm2Setting);
		} else {
			// Unlike add and modify, which return quietly on null, delete throws.
			throw new NullPointerException("textAlarm2Setting is null");
		}
	}

	public void readSportModelOrigin(IBleWriteResponse writeResponse, ISportModelOriginListener sportModelOriginListener) {
		if (!functionCheckUtil.checkSportModel()) {
			return;
		}
		this.sportModelOriginListener = sportModelOriginListener;
		phoneOperate.startReadOrigin(bluetoothClient, deviceAddress, writeResponse);
	}

	public void readSportModelOrigin(IBleWriteResponse writeResponse,
			ISportModelOriginListener sportModelOriginListener,int days) {
		if (!functionCheckUtil.checkSportModel()) {
			return;
		}
		this.sportModelOriginListener = sportModelOriginListener;
		phoneOperate.startReadDay(bluetoothClient, deviceAddress, writeResponse,days);
	}

	// 开启运动模式
	public void startSportModel(IBleWriteResponse writeResponse, ISportModelStateListener sportModelListener) {
		if (!functionCheckUtil.checkSportModel()) {
			return;
		}
		listenerHolder.setSportModelStateListener(sportModelListener);
		
		// The single-sport start passes ESportType.NONE; the multi-sport start passes the caller's
		// type.
		operateFactory.getOperate("sport_model_openclose_oprate").startSportModel(
				bluetoothClient,deviceAddress,writeResponse,ESportType.NONE);
	}
	
	//开启多运动模式
	public void startMultSportModel(IBleWriteResponse writeResponse, ISportModelStateListener sportModelListener,ESportType sportType) {
		// Gated by the multi-sport check instead of checkSportModel, so a device may support one
		// of these and not the other.
		if (!functionCheckUtil.isSupportMultSportModel()) {
			return;
		}
		listenerHolder.setSportModelStateListener(sportModelListener);
		operateFactory.getOperate("sport_model_openclose_oprate").startSportModel(
				bluetoothClient,deviceAddress,writeResponse,sportType);
	}
	// 停止运动模式
	public void stopSportModel(IBleWriteResponse writeResponse, ISportModelStateListener sportModelListener) {
		if (!functionCheckUtil.checkSportModel()) {
			return;
		}
		listenerHolder.setSportModelStateListener(sportModelListener);
		operateFactory.getOperate("sport_model_openclose_oprate").stopSportModel(bluetoothClient, deviceAddress,
				writeResponse);
	}

	// 读取运动模型的状态
	public void readSportModelState(IBleWriteResponse writeResponse, ISportModelStateListener sportModelListener) {
		if (!functionCheckUtil.checkSportModel()) {
			return;
		}
		listenerHolder.setSportModelStateListener(sportModelListener);
		operateFactory.getOperate("sport_model_openclose_oprate").readSportModelState(bluetoothClient, deviceAddress,
				writeResponse);
	}

	public void readSpo2hOrigin(IBleWriteResponse writeResponse, ISpo2hOriginDataListener spo2hListener, int day) {
		// Convenience form: a fixed setting in which only the day varies.
		ReadOriginSetting readOriginSetting = new ReadOriginSetting(0, 1, false, day);
		readSpo2hOriginBySetting(writeResponse, spo2hListener, readOriginSetting);
	}

	public void readSpo2hOriginBySetting(final IBleWriteResponse writeResponse,
			final ISpo2hOriginDataListener spo2hListener, ReadOriginSetting readOriginSetting) {
		// This path has no feature gate; it queries only whether all SpO2 data should be returned.
		boolean isReturnAllSpo2hData = functionCheckUtil.isReturnAllSpo2hData(true);
		new StringBuilder().append("isReturnAllSpo2hData=").append(isReturnAllSpo2hData);
		this.spo2hOriginListener = spo2hListener;

		measureOperate.startRead(bluetoothClient, deviceAddress, writeResponse, readOriginSetting,
				isReturnAllSpo2hData);
	}

	public void readAutoDetectOriginDataFromS22(IBleWriteResponse writeResponse,
	                                            final IAutoDetectOriginDataListener listener,
	                                            TimeData timeData) {
		if (!functionCheckUtil.isSupportAutoDetect()) {
			return;
		}
		// Years outside 2000 to 2255 inclusive are ignored with no callback. A null timeData
		// throws here.
		if (timeData.getYear() > 2255 || timeData.getYear() < 2000) {
			return;
		}

		autoDetectOperate.readAutoDetectOriginData(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				timeData,
				listener
		);
	}

	public void readAutoDetectStateFromS22(IBleWriteResponse writeResponse,
			ICustomProtocolStateListener customProtocolStateListener) {
		if (!functionCheckUtil.isSupportAutoDetect()) {
			return;
		}
		this.customProtocolStateListener = customProtocolStateListener;
		// A null listener leaves the singleton's existing listener in place, so it can still
		// receive results.
		if (this.customProtocolStateListener != null) {
			CustomProtocolOperate instance = CustomProtocolOperate.Companion.getInstance();
			instance.setCustomProtocolStateListener(this.customProtocolStateListener);
		}

		CustomProtocolOperate.Companion.getInstance().readAutoDetectState(
				bluetoothClient, deviceAddress, writeResponse
		);
	}

	public void setAutoDetectStateToS22(IBleWriteResponse writeResponse,
			ICustomProtocolStateListener customProtocolStateListener, AutoDetectStateSetting autoDetectStateSetting) {
		if (!functionCheckUtil.isSupportAutoDetect()) {
			return;
		}
		// This listener is only stored on this object; the call below does not hand it to
		// CustomProtocolOperate.
		this.customProtocolStateListener = customProtocolStateListener;
		CustomProtocolOperate.Companion.getInstance().sendAutoDetectState(
				bluetoothClient, deviceAddress, writeResponse, autoDetectStateSetting
		);
	}

	public void setJE136PTCMCustomData(
			IBleWriteResponse writeResponse, Map<TCMType, Integer> map, ITCMDataListener tcmDataListener
	) {
		// No feature check here. A null listener leaves the singleton's TCM listener unchanged.
		this.tcmDataListener = tcmDataListener;
		if (this.tcmDataListener != null) {
			CustomProtocolOperate.Companion.getInstance().setTcmDataListener(tcmDataListener);
		}
		CustomProtocolOperate.Companion.getInstance().sendTcmData(bluetoothClient, deviceAddress, writeResponse, map);
	}

	public void readJE136PTCMCustomData(
			IBleWriteResponse writeResponse,
			ITCMDataListener tcmDataListener
	) {
		this.tcmDataListener = tcmDataListener;
		if (this.tcmDataListener != null) {
			CustomProtocolOperate.Companion.getInstance().setTcmDataListener(tcmDataListener);
		}
		CustomProtocolOperate.Companion.getInstance().readTcmData(bluetoothClient, deviceAddress, writeResponse);
	}

	public void readIMEIInfo(IBleWriteResponse writeResponse, IReadIMEIInfoListener listener) {
		// No feature check here. A null listener leaves the singleton's IMEI listener unchanged.
		this.imeiInfoListener = listener;
		if (this.imeiInfoListener != null) {
			CustomProtocolOperate.Companion.getInstance().setImeiInfoListener(listener);
		}
		CustomProtocolOperate.Companion.getInstance().readImeiInfo(bluetoothClient, deviceAddress, writeResponse);
	}

	//读取HRV原始数据
	public void readHRVOrigin(IBleWriteResponse writeResponse, IHRVOriginDataListener hrvListener, int day) {
		// Convenience form: a fixed setting in which only the day varies.
		ReadOriginSetting readOriginSetting = new ReadOriginSetting(0, 1, false, day);
		readHRVOriginBySetting(writeResponse, hrvListener, readOriginSetting);
	}

	//读取HRV原始数据
	public void readHRVOriginBySetting(final IBleWriteResponse writeResponse,
			final IHRVOriginDataListener hrvListener, ReadOriginSetting readOriginSetting) {
		
		boolean isSupport = functionCheckUtil.checkHRV(true);
		if(!isSupport) {
			return;
		}
		this.hrvOriginListener = hrvListener;
		hrvOriginOperate.startRead(bluetoothClient, deviceAddress, writeResponse, readOriginSetting);
	}
	
	/**
	 *
	 * @param ecgDataType 0代表HR手动测量心电, 1代表HR自动测量心电(单路)
	 */
	public void readECGId(
			final BleWriteResponse writeResponse,
            final TimeData timeData,
            final EEcgDataType ecgDataType,
            IECGReadIdListener listener) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		ecgDataHandler.readEcgIdByType(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				timeData,
				ecgDataType,
				listener);
	}

	public void readMultiECGId(
			final BleWriteResponse writeResponse,
			final TimeData timeData,
			IECGReadIdListener listener) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		multiEcgOperate.readMultiEcgIdList(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				timeData,
				listener
		);
	}

	/**
	 *
	 * @param writeResponse 指令结果回调
	 * @param ecgidList 数据ID集合
	 * @param listener 多导联心电数据读取回调
	 */
	public void readMultiEcgData(final BleWriteResponse writeResponse,
			final int ecgidList[], IMultiEcgReadDataListener listener) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		multiEcgOperate.readMultiEcgData(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				ecgidList,
				listener
		);
	}

	/**
	 * @param writeResponse
	 * @param isContinueDetect
	 * @param listener
	 */
	public void startDetectMultiECG(final BleWriteResponse writeResponse,
			boolean isContinueDetect,
			final IMultiEcgDetectListener listener) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		multiEcgDetecting = true;
		setEcgLightCallback(isContinueDetect);
		// The disease capability is read again on each start and passed in, not cached.
		final boolean isSupportDisease = functionCheckUtil.checkEcgDisease();
		multiEcgOperate.startMultiEcgDetect(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				isContinueDetect,
				listener,
				isSupportDisease
		);
	}

	/**
	 * 停止采集心电信号
	 *
	 * @param writeResponse
	 *            指令回调
	 */
	public void stopDetectMultiECG(
			final BleWriteResponse writeResponse
    ) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		// Cleared before the stop command is sent, even if the write later fails.
		multiEcgDetecting = false;
		multiEcgOperate.stopDetect(
				bluetoothClient,
				deviceAddress,
				writeResponse
        );
	}

	/**
	 * 读取一次手动测量的心电数据
	 *
	 * @param writeResponse
	 *            指令回调
	 * @param ecgidList
	 *            手动测量的id号
	 * @param listener
	 */
	public void readECGManuallyData(
			final BleWriteResponse writeResponse,
            final int ecgidList[],
            final IECGReadDataListener listener
    ) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		// Capability is read before the request so the reader knows whether disease results are
		// included.
		final boolean isSupportDisease = functionCheckUtil.checkEcgDisease();
		new StringBuilder().append("isSupportDisease-------->").append(isSupportDisease);
		ecgDataHandler.readEcgData(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				ecgidList,
				isSupportDisease,
				listener
		);
	}

	/**
	 *
	 * @param writeResponse
	 * @param timeData
	 * @param ecgDataType 0代表HR手动测量心电, 1代表HR自动测量心电(单路)
	 */
	public void readECGData(
			final BleWriteResponse writeResponse,
            final TimeData timeData,
            final EEcgDataType ecgDataType,
            final IECGReadDataListener listener
    ) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		boolean isSupportDisease = functionCheckUtil.checkEcgDisease();
		ecgDataHandler.readEcgData(
				bluetoothClient,
				deviceAddress,
				writeResponse,
				timeData,
				ecgDataType,
				listener,
				isSupportDisease
		);
	}

	public void setNewEcgDataReportListener(final INewECGDataReportListener dataReportListener) {
		// Null is ignored, so this method cannot clear a listener that was set earlier.
		if (dataReportListener == null) {
			return;
		}
		ecgDataHandler.setDataReportListener(dataReportListener);
	}

	public void setNewSportDataReportListener(final ISportModelStateListener dataReportListener) {
		if (dataReportListener == null) {
			return;
		}
		// This shares the same slot as the sport model state listener set by the start, stop and
		// read sport methods, so whichever call comes last receives the callbacks.
		listenerHolder.setSportModelStateListener(dataReportListener);
	}



	/**
	 *
	 * @param writeResponse
	 * @param isSportModel
	 * @param listener
	 */
	public void startDetectECG(final BleWriteResponse writeResponse,
            boolean isSportModel,
            final IECGDetectListener listener) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		ecgDetecting = true;
		final boolean isSupportDisease = functionCheckUtil.checkEcgDisease();
		setEcgLightCallback(isSportModel);
		deviceInfoOperate.startEcgDetect(bluetoothClient, deviceAddress,
				writeResponse, isSportModel, listener, isSupportDisease);
	}

	/**
	 * 停止采集心电信号
	 *
	 * @param writeResponse
	 *            指令回调
	 * @param isSportModel
	 * @param listener
	 */
	public void stopDetectECG(final BleWriteResponse writeResponse,
            boolean isSportModel,
            final IECGDetectListener listener
    ) {
		if (!functionCheckUtil.checkECG()) {
			return;
		}
		// Cleared before the stop command is sent, even if the write later fails.
		ecgDetecting = false;
		final boolean isSupportDisease = functionCheckUtil.checkEcgDisease();
		deviceInfoOperate.stopEcgDetect(bluetoothClient, deviceAddress,
				writeResponse, isSportModel, listener, isSupportDisease);
	}

	/**
	 *
	 * @param writeResponse
	 * @param isSportModel
	 * @param listener
	 */
	public void startMultiLeadDetectECG(final BleWriteResponse writeResponse,
									  boolean isSportModel,
									  final IECGMultiLeadDetectListener listener) {
		// Gated by the multi-lead check, not checkECG.
		if (!functionCheckUtil.checkEcgMultiLead()) {
			return;
		}
		multiLeadEcgDetecting = true;
		setEcgLightCallback(isSportModel);
		final boolean isSupportDisease = functionCheckUtil.checkEcgDisease();
		multiLeadDataOperate.startMultiLeadDetect(bluetoothClient, deviceAddress,
				writeResponse, isSportModel, isSupportDisease, listener);
	}
}
