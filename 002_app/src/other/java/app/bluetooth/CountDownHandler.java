/*
 * Reads and sets a countdown timer on the device and decodes its 20-byte countdown reports.
 * Outgoing frames come from buildCountDownCommand, with byte 1 holding the op. Replies go through
 * sendWithListener, which stores the listener, parses the frame with parseCountDownData and
 * reports the result at once, so each incoming frame produces exactly one callback.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class CountDownHandler extends AbstractBleOperate {
    byte setType = 0x01;
    byte readType = 0x02;
    byte cancelType = 0x00;
    ICountDownListener listener;

    /**
     * Frame layout: byte 0 is 0xB2 and byte 1 the op. A set then carries the custom id in byte 2,
     * the seconds in bytes 3 to 5, and a mode byte at 6: 1 for watch timing with its UI shown, 0
     * for watch timing without UI, 2 when the watch does not time it. Read and cancel frames, or a
     * set with a null setting, carry only the two header bytes.
     */
    private byte[] buildCountDownCommand(CountDownSetting countDownSetting, byte op) {
        byte[] result = new byte[20];
        int index = 0;
        result[index++] = (byte) 0xB2;
        result[index++] = op;
        if (op == readType || op == cancelType) {//查询
            return result;
        }
        if (countDownSetting == null) return result;
//        2_1 自定义编号（byte）：app需要用来区分
        result[index++] = VpBleByteUtil.loUint16((short) countDownSetting.getCountDownID());
        //倒计时秒数，取低三个字节
        result[index++] = (VpBleByteUtil.intToBytes(countDownSetting.getCountDownSecond())[3]);
        // Only indices 3, 2 and 1 of the array from intToBytes are sent, in that order; index 0 is
        // never written.
        result[index++] = (VpBleByteUtil.intToBytes(countDownSetting.getCountDownSecond())[2]);

        result[index++] = (VpBleByteUtil.intToBytes(countDownSetting.getCountDownSecond())[1]);
        if( countDownSetting.isTestByWatch()){
            if (countDownSetting.isOpenWatchUI()){
                    result[index++]= 0x01;
            }else{
                    result[index++]= 0x00;
            }
        }else{
           result[index++]= 0x02;
        }

        return result;
    }

    /**
     * 读取倒计时
     */
    @Override
    public void readCountDown(BluetoothClient mClient, String address, BleWriteResponse writeResponse) {
        super.readCountDown(mClient, address, writeResponse);
        super.send(buildCountDownCommand(null, readType), mClient, address, writeResponse);
    }

    /**
     * 设置倒计时
     */
    @Override
    public void setCountDown(BluetoothClient mClient, String address, BleWriteResponse writeResponse, CountDownSetting countDownSetting) {
        super.setCountDown(mClient, address, writeResponse, countDownSetting);
        super.send(buildCountDownCommand(countDownSetting, setType), mClient, address, writeResponse);
    }


    @Override
    public void sendWithListener(byte[] value, IListener listener) {
        this.listener = (ICountDownListener) listener;
        CountDownData countDownData = parseCountDownData(value);
        this.listener.OnCountDownDataChange(countDownData);
    }

    public CountDownData parseCountDownData(byte[] value) {
        CountDownData countDownData = new CountDownData();
        // A short frame gives a default CountDownData with no success flag or status set. A byte 2
        // of 0 marks failure and stops parsing before status and times are read.
        if (value.length < 20) {
            return countDownData;
        }
        if (value[2] == 0x00) {//操作失败
            countDownData.setOprateSuccess(false);
            return countDownData;
        } else {
            countDownData.setOprateSuccess(true);
        }
        // Byte 1 gives the state: 1 set, 2 read, 3 counting, 4 finished. Any other value is
        // treated as a read.
        if (value[1] == 0x01) {
            //设置
            countDownData.setStatus(ECountDownStatus.COUNT_SETTING);
        } else if (value[1] == 0x02) {
            countDownData.setStatus(ECountDownStatus.COUNT_READ);
        } else if (value[1] == 0x03) {
            countDownData.setStatus(ECountDownStatus.COUNT_ING);
        } else if (value[1] == 0x04) {
            countDownData.setStatus(ECountDownStatus.COUNT_END);
        } else {
            countDownData.setStatus(ECountDownStatus.COUNT_READ);
        }
        int[] ints = VpBleByteUtil.byte2HexToIntArr(value);
        countDownData.setCountDownID(ints[3]);

        //4-5-6
        String[] strings = VpBleByteUtil.byte2HexToStrArr(value);
        // Hex strings are joined from the highest byte down and parsed in base 16. With two-digit
        // strings, bytes 4, 5 and 6 of 2C, 01, 00 give 0x00012C, which is 300 seconds. Bytes 8 to
        // 10 hold the app-side count the same way.
        String countSeconds = strings[6] + strings[5] + strings[4];

        //8-9-10 app
        String countSecondsApp = strings[10] + strings[9] + strings[8];

        int currentSeconds = Integer.valueOf(countSeconds, 16);
        int currentSecondsApp = Integer.valueOf(countSecondsApp, 16);

        countDownData.setCountDownSecondWatch(currentSeconds);
        countDownData.setCountDownSecondApp(currentSecondsApp);
        // Any nonzero byte 7 means the watch UI is open, whereas byte 11 must be exactly 1 to mean
        // watch timing.
        boolean openWatchUI = value[7] == 0x00 ? false : true;
        countDownData.setOpenWatchUI(openWatchUI);

        // 第12位标识 是手表还是手机计时
        boolean countDownByWatch = (value[11] == 0x01) ? true : false;
        countDownData.setCountDownByWatch(countDownByWatch);

        return countDownData;
    }
}
