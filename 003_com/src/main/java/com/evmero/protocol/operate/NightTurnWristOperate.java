/*
 * Builds the write commands for the night wrist-turn feature and turns the device's replies into
 * NightTurnWristeData for a registered listener. Each setter override first calls the base
 * implementation and then sends either its packed bytes or a fixed ProfileCommands constant.
 * registerListener stores the listener and immediately parses the payload it was given, and
 * handler relies on that stored listener for later payloads. Replies of three bytes or fewer count
 * as short packets, which get no custom time, a default 8:00–22:00 window and no level. Longer
 * replies carry the time window and the open flag at byte 7, plus levels when they are long
 * enough.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.util.VpBleByteUtil;

public class NightTurnWristOperate extends BleCommandOperate {
    /**
     * Set only by registerListener, and handler dereferences it without a check, so a listener
     * must be registered before any reply is handled.
     */
    INightTurnWristeDataListener dataListener;

    /**
     * Six-byte frame: 0xAA header, on/off flag, then start hour, start minute, end hour and end
     * minute, each reduced to the single byte at index 3 of its intToBytes conversion.
     */
    private byte[] packTimeSetting(boolean isOpen, TimeData startTime, TimeData endTime) {
        byte[] result = new byte[6];
        result[0] = (byte) 0xAA;
        if (isOpen) {
            result[1] = (byte) 0x01;
        } else {
            result[1] = (byte) 0x00;
        }
        result[2] = VpBleByteUtil.intToBytes(startTime.getHour())[3];
        result[3] = VpBleByteUtil.intToBytes(startTime.getMinute())[3];

        result[4] = VpBleByteUtil.intToBytes(endTime.getHour())[3];
        result[5] = VpBleByteUtil.intToBytes(endTime.getMinute())[3];
        return result;
    }

    /**
     * Same layout as packTimeSetting, but it takes every value from the setting object and appends
     * the level as a seventh byte, so byte 6 is the only difference between the two frames.
     */
    private byte[] packSetting(NightTurnWristSetting setting) {
        byte[] result = new byte[7];
        result[0] = (byte) 0xAA;
        if (setting.isOpen()) {
            result[1] = (byte) 0x01;
        } else {
            result[1] = (byte) 0x00;
        }
        result[2] = VpBleByteUtil.intToBytes(setting.getStartTime().getHour())[3];
        result[3] = VpBleByteUtil.intToBytes(setting.getStartTime().getMinute())[3];
        result[4] = VpBleByteUtil.intToBytes(setting.getEndTime().getHour())[3];
        result[5] = VpBleByteUtil.intToBytes(setting.getEndTime().getMinute())[3];
        result[6] = VpBleByteUtil.intToBytes(setting.getLevel())[3];
        return result;
    }

    @Override
    public void setFlagD(BluetoothClient mClient, String mac, BleWriteResponse response, boolean isSupport) {
        super.setFlagD(mClient, mac, response, isSupport);
        if (isSupport) {
            super.send(ProfileCommands.FLAG_D_ON, mClient, mac, response);
        } else {
            super.send(ProfileCommands.FLAG_D_OFF, mClient, mac, response);
        }
    }

    @Override
    public void setTimeRange(BluetoothClient mClient, String mac, BleWriteResponse response, boolean isOpen, TimeData startTime, TimeData endTime) {
        super.setTimeRange(mClient, mac, response, isOpen, startTime, endTime);
        super.send(packTimeSetting(isOpen, startTime, endTime), mClient, mac, response);
    }

    @Override
    public void setNightTurnWrist(BluetoothClient mClient, String mac, BleWriteResponse response, NightTurnWristSetting setting) {
        super.setNightTurnWrist(mClient, mac, response, setting);
        super.send(packSetting(setting), mClient, mac, response);
    }

    @Override
    public void queryAc(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.queryAc(mClient, mac, response);
        super.send(ProfileCommands.QUERY_AC, mClient, mac, response);
    }


    @Override
    public void registerListener(byte[] value, IListener listener) {
        dataListener = (INightTurnWristeDataListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        NightTurnWristeData data = parseData(value);
        dataListener.onNightTurnWristeDataChange(data);
    }


    /**
     * value[1]: 1 成功, 0 失败, 其他或长度不足为未知
     */
    public ENightTurnWristeStatus parseStatus(byte[] value) {
        if (value.length < 2) return ENightTurnWristeStatus.UNKONW;
        // The byte is sign-extended, so a raw 0xFF reads as -1 and falls through to UNKONW.
        int result = value[1];
        if (result == 1 || result == 0) {
            if (result == 1) {
                return ENightTurnWristeStatus.SUCCESS;
            } else {
                return ENightTurnWristeStatus.FAIL;
            }
        }
        return ENightTurnWristeStatus.UNKONW;
    }

    /**
     * 解析设备返回的夜间翻腕数据，短包使用默认时间 8:00~22:00
     */
    private NightTurnWristeData parseData(byte[] value) {
        NightTurnWristeData data = new NightTurnWristeData();
        // Short packets mark the device as not supporting custom times, which matches the fixed
        // default window that parseTimeRange returns for them.
        data.setSupportCustomSettingTime(isShortPacket(value) ? false : true);
        data.setOprateStauts(parseStatus(value));
        data.setNightTureWirsteStatusOpen(parseOpenStatus(value));
        int[] timeArr = parseTimeRange(value);
        data.setStartTime(new TimeData(timeArr[0], timeArr[1]));
        data.setEndTime(new TimeData(timeArr[2], timeArr[3]));
        int[] arr = VpBleByteUtil.byte2HexToIntArr(value);
        // Levels are read only from long packets whose converted array has at least 11 entries;
        // otherwise level and default level keep whatever NightTurnWristeData starts with.
        if (isShortPacket(value) == false && arr.length > 10) {
            data.setLevel(arr[8]);
            data.setDefaultLevel(arr[9]);
        }
        return data;
    }

    private boolean parseOpenStatus(byte[] value) {
        if (isShortPacket(value)) {//0X00--关,0X01--开
            if (value.length < 3) {
                return false;
            }
            // In a short packet the open flag sits at byte 2, right after the status byte; a
            // two-byte reply reads as off.
            int openCode = value[2];
            return isEnabledByte(openCode);
        }
        // A long packet shorter than eight bytes has no open flag and reads as off.
        if (value.length < 8) {
            return false;
        }
        int colorCode = value[7];//01:开，02：关
        // isSupportedByte returns true only for code 1, so code 2 and any unknown code both read
        // as off.
        return isSupportedByte(colorCode);
    }

    private boolean isShortPacket(byte[] value) {
        // Three bytes is the cutoff, so a four-byte reply already counts as long. It then gets the
        // default window when its converted array has fewer than 7 entries, and it reads as off
        // because it has fewer than 8 bytes.
        if(value.length <=3){
            return true;
        }
        return false;
    }

    private int[] parseTimeRange(byte[] value) {
        int[] arr = VpBleByteUtil.byte2HexToIntArr(value);
        int[] timeArr = new int[4];
        // Example: a long reply whose converted entries 3–6 are 23, 0, 7, 30 yields start 23:00
        // and end 7:30; a start later than the end is passed through unchanged.
        if (isShortPacket(value) || arr.length < 7) {
            timeArr[0] = 8;
            timeArr[1] = 0;
            timeArr[2] = 22;
            timeArr[3] = 0;
        }else {
            timeArr[0] = arr[3];
            timeArr[1] = arr[4];
            timeArr[2] = arr[5];
            timeArr[3] = arr[6];
        }
        return timeArr;
    }

    /**
     * Returns true only for 1; 0 and every other code give false.
     */
    private boolean isEnabledByte(int openCode) {
        boolean result = false;
        if (openCode == 0 || openCode == 1) {
            result = true;
        }
        if (openCode == 1) {
            // 开启
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns true only for 1 (open); 2 (closed) and any other value give false.
     */
    private boolean isSupportedByte(int openCode) {
        boolean result = false;
        if (openCode == 1 || openCode == 2) {
            //支持该功能
            result = true;
        } else {
            //不支持该功能
            result = false;
        }
        if (openCode == 1) {
            // 开启
            result = true;
        } else {
            result = false;
        }
        return result;
    }

}
