/*
 * Builds the 20-byte countdown command frames (header 0xb2) that set or read a countdown, and
 * parses the device's countdown reply into a CountDownData. queryS and setCountDown both encode
 * through getSetCountDownData and send through the base class. registerListener decodes a reply
 * with parseCountDownData and hands the result to the listener, which it also keeps in a field.
 * The reply layout sits one byte later than the request, because reply byte 2 holds the success
 * flag.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class CountDownOperate extends BleCommandOperate {

    /**
     * Command codes written to frame byte 1: 0x01 sets, 0x02 reads and 0x00 deletes.
     */
    byte settingCMD = (byte) 0x01;

    byte readCMD = (byte) 0x02;

    byte deleteCMD = (byte) 0x00;

    ICountDownListener countDownListener;

    /**
     * Read and delete frames carry only the header and the command, with every other byte zero; a
     * null setting does the same for any other command. In a set frame, byte 2 holds the ID and
     * bytes 3 to 5 take three of the four bytes that intToBytes gives for the seconds. Byte 6 is 1
     * or 0 for a watch-run countdown with or without the watch UI, and 2 when the watch does not
     * run it.
     */
    private byte[] getSetCountDownData(CountDownSetting countdownSetting, byte commond) {
        byte[] data = new byte[20];
        data[0] = (byte) 0xb2;
        data[1] = commond;

        if (commond == readCMD || commond == deleteCMD) {
            return data;
        }
        if (countdownSetting == null) {
            return data;
        }
        data[2] = VpBleByteUtil.loUint16((short) countdownSetting.getCountDownID());

        int second = countdownSetting.getCountDownSecond();
        data[3] = VpBleByteUtil.intToBytes(second)[3];
        data[4] = VpBleByteUtil.intToBytes(second)[2];
        data[5] = VpBleByteUtil.intToBytes(second)[1];

        if (countdownSetting.isTestByWatch()) {
            if (countdownSetting.isOpenWatchUI()) {
                data[6] = (byte) 0x01;
            } else {
                data[6] = (byte) 0x00;
            }
        } else {
            data[6] = (byte) 0x02;
        }
        return data;
    }

    @Override
    public void queryS(BluetoothClient client, String address, BleWriteResponse writeRsp) {
        super.queryS(client, address, writeRsp);
        byte[] datas = getSetCountDownData(null, readCMD);
        super.send(datas, client, address, writeRsp);
    }

    @Override
    public void setCountDown(BluetoothClient client, String address, BleWriteResponse writeRsp, CountDownSetting countdownSetting) {
        super.setCountDown(client, address, writeRsp, countdownSetting);
        byte[] datas = getSetCountDownData(countdownSetting, settingCMD);
        super.send(datas, client, address, writeRsp);
    }


    /**
     * Returns an empty CountDownData for frames under 20 bytes, and one marked failed with nothing
     * else set when byte 2 is 0. Byte 1 maps 1 to setting, 2 to read, 3 to counting and 4 to
     * ended; any other value is treated as read.
     */
    public CountDownData parseCountDownData(final byte[] datas) {

        CountDownData countDownData = new CountDownData();
        if (datas.length < 20) {
            return countDownData;
        }

        if (datas[2] == 0x00) {
            countDownData.setOprateSuccess(false);
            return countDownData;
        } else {
            countDownData.setOprateSuccess(true);
        }
        int byte2 = datas[1];
        if (byte2 == 0x01) {
            countDownData.setStatus(ECountDownStatus.COUNT_SETTING);
        } else if (byte2 == 0x02) {
            countDownData.setStatus(ECountDownStatus.COUNT_READ);
        } else if (byte2 == 0x03) {
            countDownData.setStatus(ECountDownStatus.COUNT_ING);
        } else if (byte2 == 0x04) {
            countDownData.setStatus(ECountDownStatus.COUNT_END);
        } else {
            countDownData.setStatus(ECountDownStatus.COUNT_READ);
        }
        int byte3 = VpBleByteUtil.byte2HexToIntArr(datas)[3];
        //倒计时id
        countDownData.setCountDownID(byte3);

        String hexArray[] = VpBleByteUtil.byte2HexToStrArr(datas);
        // Each seconds value spans three bytes, lowest first. The hex strings are joined from the
        // highest byte down and parsed as base 16, so byte 6 is most significant for the watch
        // count (bytes 4 to 6) and byte 10 for the app count (bytes 8 to 10).
        String value1 = hexArray[6] + hexArray[5] + hexArray[4];
        String value2 = hexArray[10] + hexArray[9] + hexArray[8];
        int second1 = Integer.valueOf(value1, 16);
        int second2 = Integer.valueOf(value2, 16);
        countDownData.setCountDownSecondWatch(second1);
        countDownData.setCountDownSecondApp(second2);

        // Any non-zero byte 7 means the watch UI is open, while byte 11 must be exactly 1 for the
        // countdown to count as run by the watch.
        boolean isOpenWatchUI = false;
        if (datas[7] == 0x00) {
            isOpenWatchUI = false;
        } else {
            isOpenWatchUI = true;
        }
        countDownData.setOpenWatchUI(isOpenWatchUI);

        boolean isCountdownByWatch = false;
        if (datas[11] == 0x01) {
            isCountdownByWatch = true;
        } else {
            isCountdownByWatch = false;
        }
        countDownData.setCountDownByWatch(isCountdownByWatch);

        return countDownData;
    }

    @Override
    public void registerListener(byte[] datas, IListener listener) {
        countDownListener = (ICountDownListener) listener;
        CountDownData countDownData = parseCountDownData(datas);
        countDownListener.OnCountDownDataChange(countDownData);
    }
}
