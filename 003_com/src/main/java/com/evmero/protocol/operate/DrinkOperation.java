/*
 * Handles drink-reminder data. queryV sends the query command. Each reply frame of at least 20
 * bytes is decoded by parseDrinkData into a DrinkData with a start time, wakeup time, level and
 * allergy flag, then passed to the IDrinkDataListener together with byte 1. The same frame decides
 * whether the listener's read-complete callback fires.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.model.datas.DrinkData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.util.DateUtils;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 喝水设置
 */

public class DrinkOperation extends BleCommandOperate {
	IDrinkDataListener listener;
	public DrinkOperation() {
		super();
	}

	@Override
	public void queryV(BluetoothClient bleClient, String address, BleWriteResponse writeRsp) {
		super.queryV(bleClient, address, writeRsp);
		super.send(ProfileCommands.DRINK_QUERY, bleClient, address, writeRsp);
	}

	@Override
	public void registerListener(byte[] value, IListener dataListener) {
		listener = (IDrinkDataListener) dataListener;
		handler(value);
	}

	@Override
	public void handler(byte[] value) {
		// The base handler runs before the length check, so it also sees short frames.
		super.handler(value);
		if (value.length < 20) {
			return;
		}
		byte instruction = value[1];
		byte allDay = value[2];
		byte cutDay = value[3];
		DrinkData drink = parseDrinkData(value);
		// A null start time means parseDrinkData found an invalid time. The record is then
		// skipped, but the completion check below still runs.
		if (drink.getDrinkStartTime() != null) {
			listener.onDrinkDataChange(instruction, drink);
		}
		// Reading ends when bytes 2 and 3 are equal and both 0xFF (-1 as a signed byte) or both 0,
		// or when byte 1 is 0. Because of the else-if chain, onReadDrinkComplete fires at most
		// once per frame.
		if (allDay == cutDay && cutDay == -1) {
			listener.onReadDrinkComplete();
		} else if (allDay == cutDay && cutDay == 0x00) {
			listener.onReadDrinkComplete();
		} else if (instruction == 0x00) {
			listener.onReadDrinkComplete();
		}
	}

	private DrinkData parseDrinkData(byte[] value) {

		DrinkData drink = new DrinkData();

		TimeData beginTime = new TimeData();
		TimeData endTime = new TimeData();
		int[] drinks = VpBleByteUtil.byte2HexToIntArr(value);
		// The year is the current system year. The frame supplies month, day, hour and minute at
		// bytes 4-7 for the start time and bytes 10-13 for the wakeup time.
		beginTime.setYear(TimeData.getSysYear());
		beginTime.setMonth(drinks[4]);
		beginTime.setDay(drinks[5]);
		beginTime.setHour(drinks[6]);
		beginTime.setMinute(drinks[7]);
		endTime.setYear(TimeData.getSysYear());
		endTime.setMonth(drinks[10]);
		endTime.setDay(drinks[11]);
		endTime.setHour(drinks[12]);
		endTime.setMinute(drinks[13]);

		// Returning the empty DrinkData leaves the start time unset, which handler treats as no
		// record.
		if (!DateUtils.isValidMinuteTime(beginTime.getDateAndClockForDb())) {
			return drink;
		}
		if (!DateUtils.isValidMinuteTime(endTime.getDateAndClockForDb())) {
			return drink;
		}

		boolean isTwoHours = false;
		// Any non-zero byte 15 sets the allergy flag; byte 14 is stored unchanged as the level.
		int isTwoHoursInt = drinks[15];
		if (isTwoHoursInt == 0) {
			isTwoHours = false;
		} else {
			isTwoHours = true;
		}

		drink.setDrinkStartTime(beginTime);
		drink.setDrinkWakeupTime(endTime);
		drink.setDrinkLevel(drinks[14]);
		drink.setDrinkAllergy(isTwoHours);
		return drink;
	}
}
