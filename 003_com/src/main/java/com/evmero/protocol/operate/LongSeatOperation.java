/*
 * Builds the 0xe1 frame that sets the sedentary reminder and parses the device's reply into
 * LongSeatData. setLongSeat and readLongSeat call their base hooks and then send. Replies are
 * parsed only in registerListener, which stores the listener and delivers the parsed result at
 * once. Parsing picks the mode byte by frame length and checks it together with the result byte.
 * It then derives a status and only after that fills the time window and threshold.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 久坐提醒的设置与读取
 */
public class LongSeatOperation extends BleCommandOperate {

    @Override
    public void setLongSeat(BluetoothClient mClient, String address, BleWriteResponse writeRsp, LongSeatSetting longSeatSetting) {
        super.setLongSeat(mClient, address, writeRsp, longSeatSetting);
        byte[] longSeatCommand = buildLongSeatCommand(longSeatSetting);
        super.send(longSeatCommand, mClient, address, writeRsp);
    }

    @Override
    public void readLongSeat(BluetoothClient mClient, String address, BleWriteResponse writeRsp) {
        super.readLongSeat(mClient, address, writeRsp);
        super.send(ProfileCommands.READ_LONG_SEAT_COMMAND, mClient, address, writeRsp);
    }

    ILongSeatDataListener longSeatListener;

    @Override
    public void registerListener(byte[] Orgi, IListener listener) {
        // The cast is unchecked, so any other listener type throws ClassCastException.
        longSeatListener = ((ILongSeatDataListener) listener);
        LongSeatData longSeatData = parseLongSeatData(Orgi);
        longSeatListener.onLongSeatDataChange(longSeatData);
    }

    /**
     * 解析久坐数据
     */
    private LongSeatData parseLongSeatData(byte[] Orgi) {
        LongSeatData longSeatData = new LongSeatData();
        // A frame under 8 bytes gets UNKONW and no other fields.
        if (Orgi.length < 8) {
            longSeatData.setStatus(ELongSeatStatus.UNKONW);
            return longSeatData;
        }

        int isOpen;
        // An 8-byte reply holds the mode at byte 7. A longer reply holds the mode at byte 8 and
        // the on/off flag at byte 7, so setOpen is called only for long replies.
        if (Orgi.length < 9) {
            isOpen = Orgi[7];
        } else {

            isOpen = Orgi[8];
            // 长包时开关位于第7字节
            longSeatData.setOpen(Orgi[7] == 0x01 ? true : false);
        }
        int state = Orgi[1];
        // 0x10 in byte 1 or in the mode byte means UNSUPPORT. This is checked before the mode and
        // result are validated.
        if (Orgi[1] == 0x10 || isOpen == 0x10) {
            longSeatData.setStatus(ELongSeatStatus.UNSUPPORT);
            return longSeatData;
        }

        // Valid modes are 0x01 for open, 0x00 for close and 0x02 for read. Valid results in byte 1
        // are 0x01 for success and 0x00 for failure. Anything else returns UNKONW with no times
        // filled.
        if (isOpen != 0x01 && isOpen != 0x00 && isOpen != 0x02) {
            longSeatData.setStatus(ELongSeatStatus.UNKONW);
            return longSeatData;
        }
        if (state != 0x01 && state != 0x00) {
            longSeatData.setStatus(ELongSeatStatus.UNKONW);
            return longSeatData;
        }
        // For example, mode 0x02 with result 0x01 gives READ_SUCCESS, and mode 0x00 with result
        // 0x00 gives CLOSE_FAIL.
        if (isOpen == 0x01) {
            if (state == 0x01) {
                longSeatData.setStatus(ELongSeatStatus.OPEN_SUCCESS);
            } else {
                longSeatData.setStatus(ELongSeatStatus.OPEN_FAIL);
            }
        } else if (isOpen == 0x00) {
            if (state == 0x01) {
                longSeatData.setStatus(ELongSeatStatus.CLOSE_SUCCESS);
            } else {
                longSeatData.setStatus(ELongSeatStatus.CLOSE_FAIL);
            }

        } else if (isOpen == 0x02) {
            if (state == 0x01) {
                longSeatData.setStatus(ELongSeatStatus.READ_SUCCESS);
            } else {
                longSeatData.setStatus(ELongSeatStatus.READ_FAIL);
            }
        } else {
            longSeatData.setStatus(ELongSeatStatus.UNKONW);
        }
        // The times and threshold come from indexes 2 to 6 of the array that
        // VpBleByteUtil.byte2HexToIntArr returns, and are filled only once a status has been set.
        int[] tmp = VpBleByteUtil.byte2HexToIntArr(Orgi);
        longSeatData.setStartHour(tmp[2]);
        longSeatData.setStartMinute(tmp[3]);
        longSeatData.setEndHour(tmp[4]);
        longSeatData.setEndMinute(tmp[5]);
        longSeatData.setThreshold(tmp[6]);
        return longSeatData;
    }

    /**
     * 构建久坐提醒设置指令
     */
    public byte[] buildLongSeatCommand(LongSeatSetting longSeatSetting) {
        // The frame is 7 bytes: 0xe1, start hour, start minute, end hour, end minute, threshold,
        // then 1 for on or 0 for off. Each field is taken as element 3 of
        // VpBleByteUtil.intToBytes.
        byte[] sd = new byte[7];
        sd[0] = (byte) 0xe1;
        int startHour = longSeatSetting.getStartHour();
        int startMinute = longSeatSetting.getStartMiute();
        int endHour = longSeatSetting.getEndHour();
        int endMinute = longSeatSetting.getEndMinute();
        int threshold = longSeatSetting.getThreshold(); //久坐阈值
        int isOpen = longSeatSetting.isOpen() ? 1 : 0;
        sd[1] = VpBleByteUtil.intToBytes(startHour)[3];
        sd[2] = VpBleByteUtil.intToBytes(startMinute)[3];
        sd[3] = VpBleByteUtil.intToBytes(endHour)[3];
        sd[4] = VpBleByteUtil.intToBytes(endMinute)[3];
        sd[5] = VpBleByteUtil.intToBytes(threshold)[3];
        sd[6] = VpBleByteUtil.intToBytes(isOpen)[3];
        return sd;
    }

}
