/*
 * Builds and parses the three-alarm settings packet. sendList encodes a list of exactly three
 * AlarmSetting objects into an 11-byte frame, and queryJ sends the fixed query command. Incoming
 * frames pass through registerListener or handler into parseAlarmData, which reports an AlarmData
 * to the registered IAlarmDataListener. Alarm times are minutes since midnight on both sides,
 * split into hour and minute bytes.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.model.datas.AlarmData;
import com.evmero.protocol.model.enums.EAalarmStatus;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟设置
 */

public class AlarmOperation extends BleCommandOperate {
	/**
	 * Set by registerListener; handler calls it unchecked, so registerListener must run before any
	 * frame reaches handler.
	 */
	IAlarmDataListener listener;

	@Override
	public void sendList(BluetoothClient bleClient, String address, BleWriteResponse writeRsp,
						 List alarmSettings) {
		byte[] value = encodeAlarmSettings(alarmSettings);
		super.send(value, bleClient, address, writeRsp);
	}

	@Override
	public void queryJ(BluetoothClient bleClient, String address, BleWriteResponse writeRsp) {
		super.queryJ(bleClient, address, writeRsp);
		// The base queryJ runs first, then the alarm query command is written.
		super.send(ProfileCommands.ALARM_QUERY, bleClient, address, writeRsp);
	}

	@Override
	public void registerListener(byte[] value, IListener dataListener) {
		listener = (IAlarmDataListener) dataListener;
		handler(value);
	}

	@Override
	public void handler(byte[] value) {
		AlarmData alarm = parseAlarmData(value);
		if (alarm == null) {
			return;
		}
		listener.onAlarmDataChangeListener(alarm);
	}
	
	/**
	 * Short or malformed frames are reported to the listener here with status UNKONW and an empty
	 * list. Null is then returned so that handler does not report the frame a second time.
	 */
	private AlarmData parseAlarmData(byte[] value) {
		AlarmData alarm = new AlarmData();
		List<AlarmSetting> alarmList = new ArrayList<>();
		alarm.setAlarmSettingList(alarmList);
		if (value.length < 12) {
			alarm.setStatus(EAalarmStatus.UNKONW);
			listener.onAlarmDataChangeListener(alarm);
			return null;
		}
		// Byte 11 tells which request this answers: 1 for a settings write, 6 for a read, and any
		// other value gives UNKONW while the alarms are still parsed. Byte 1 gives success (1) or
		// failure (0), and any other byte 1 ends parsing early.
		byte four = value[11];

		byte first = value[1];
		if (first !=1&& first !=0) {
			alarm.setStatus(EAalarmStatus.UNKONW);
			listener.onAlarmDataChangeListener(alarm);
			return null;
		}
		if (four == 1) {
			if (first == 1) {
				alarm.setStatus(EAalarmStatus.SETTING_SUCCESS);
			} else {
				alarm.setStatus(EAalarmStatus.SETTING_FAIL);
			}
		} else if (four == 6) {
			if (first == 1) {
				alarm.setStatus(EAalarmStatus.READ_SUCCESS);
			} else {
				alarm.setStatus(EAalarmStatus.READ_FAIL);
			}
		} else {
			alarm.setStatus(EAalarmStatus.UNKONW);
		}

		// Each alarm uses three entries: hour, minute, and an on flag that counts only when it
		// equals 1. For example, entries 2 to 4 holding 7, 30, 1 make the first alarm 7*60+30 =
		// 450 minutes, switched on.
		int[] alarms = VpBleByteUtil.byte2HexToIntArr(value);

		boolean open1 = false;
		boolean open2 = false;
		boolean open3 = false;
		if (alarms[4] == 1) {
			open1 = true;
		}
		if (alarms[7] == 1) {
			open2 = true;
		}
		if (alarms[10] == 1) {
			open3 = true;
		}

		AlarmSetting alarm1 = new AlarmSetting(alarms[2] * 60 + alarms[3], open1);
		AlarmSetting alarm2 = new AlarmSetting(alarms[5] * 60 + alarms[6], open2);
		AlarmSetting alarm3 = new AlarmSetting(alarms[8] * 60 + alarms[9], open3);

		alarmList.add(alarm1);
		alarmList.add(alarm2);
		alarmList.add(alarm3);
		alarm.setAlarmSettingList(alarmList);
		return alarm;
	}


	/**
	 * 编码闹钟设置
	 * 每个闹钟设置占3个字节
	 * @param alarmSettings alarmSettings
	 * @return 返回闹钟内容
	 */
	public byte[] encodeAlarmSettings(List alarmSettings) {
		// Layout: a 0xAB header, then hour, minute and on flag for alarms 0, 1 and 2 at bytes 1-3,
		// 4-6 and 7-9, and byte 10 set to 1. Any other list size leaves every byte after the
		// header zero.
		byte[] value = new byte[11];
		value[0] = (byte) 0xAB;
		//闹钟数量不为3时直接返回
		if (alarmSettings.size() != 3) {
			return value;
		}
		for (int i = 0; i < alarmSettings.size(); i++) {
			//0 关 1 开
			int open = ((AlarmSetting) alarmSettings.get(i)).isOpen() ? 1 : 0;
			//闹钟时间以分钟计
			int hour = ((AlarmSetting) alarmSettings.get(i)).getAlarmTime() / 60;
			// For example, 450 minutes splits into hour 450/60 = 7 and minute 450%60 = 30, and
			// each is stored as element 3 of VpBleByteUtil.intToBytes.
			int minute = ((AlarmSetting) alarmSettings.get(i)).getAlarmTime() % 60;
			if (i == 0) {
				value[1] = VpBleByteUtil.intToBytes(hour)[3];
				value[2] = VpBleByteUtil.intToBytes(minute)[3];
				value[3] = (byte) open;
			}
			if (i == 1) {
				value[4] = VpBleByteUtil.intToBytes(hour)[3];
				value[5] = VpBleByteUtil.intToBytes(minute)[3];
				value[6] = (byte) open;
			}
			if (i == 2) {
				value[7] = VpBleByteUtil.intToBytes(hour)[3];
				value[8] = VpBleByteUtil.intToBytes(minute)[3];
				value[9] = (byte) open;
			}
			// Written on every pass; with exactly three alarms this has the same effect as writing
			// it once.
			value[10] = 1;
		}
		return value;
	}


	
}
