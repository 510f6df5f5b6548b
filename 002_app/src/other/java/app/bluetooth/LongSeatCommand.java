/*
 * Handles the long-sitting reminder: builds the 7-byte setting frame headed 0xE1, sends a fixed
 * read frame, and turns device replies into LongSeatData. Replies carry a result code at byte 1,
 * the reminder window and threshold at bytes 2 to 6, and an operation echo at byte 7 or 8
 * depending on frame length. parseLongSeatData settles the status first. It fills the time fields
 * only once the reply is a known operation with a success or fail result.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.util.VpBleByteUtil;
import app.command.BleCharacteristicIds;

public class LongSeatCommand extends AbstractBleOperate {

    ILongSeatDataListener listener;

    @Override
    public void setLongSeatRemind(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, LongSeatSetting longSeatSetting) {
        super.setLongSeatRemind(client, mac, bleWriteResponse, longSeatSetting);
        byte[] commandBuffer = buildSetting(longSeatSetting);
        super.send(commandBuffer, client, mac, bleWriteResponse);
    }

    @Override
    public void readLongSeat(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse) {
        super.readLongSeat(client, mac, bleWriteResponse);
        // The read request is the prebuilt LONG_SEAT_READ constant, so no frame is built here.
        super.send(BleCharacteristicIds.LONG_SEAT_READ, client, mac, bleWriteResponse);
    }

    @Override
    public void sendWithListener(byte[] datas, IListener listener) {
        // The listener is replaced on every call and receives a LongSeatData even when the reply
        // was too short or unrecognised, with status UNKONW.
        this.listener = (ILongSeatDataListener) listener;
        LongSeatData longSeatData = parseLongSeatData(datas);
        this.listener.onLongSeatDataChange(longSeatData);
    }


    private LongSeatData parseLongSeatData(byte[] datas) {
        LongSeatData longSeatData = new LongSeatData();

        // Frames under 8 bytes carry no operation echo, so only UNKONW is reported and the open
        // flag and times keep their defaults.
        if(datas.length<8){
            longSeatData.setStatus(ELongSeatStatus.UNKONW);
            return longSeatData;
        }
        byte oprateType=0x00;
        byte deviceStauts=0x00;
        // An 8-byte reply has the echo at byte 7 and no open flag; from 9 bytes on, byte 7 is the
        // open flag (0x01 means open) and byte 8 the echo.
        if(datas.length<9){
            deviceStauts = datas[7];
        }else{
            deviceStauts = datas[8];
            byte open = datas[7];
            if (open == 0x01) {
                longSeatData.setOpen(true);
            } else {
                longSeatData.setOpen(false);
            }
        }
        oprateType = datas[1];
        byte success = 0x01;
        byte fail = 0x00;


         byte setting = 0x01;
         byte close = 0x00;
         byte read = 0x02;

          // 0x10 in either the result byte or the echo byte means the device does not support the
          // command, and this is checked before anything else.
          byte oprateUnsupport = 0x10;//不支持的指令
          byte deviceUnsupport = 0x10;

        if (datas[1] == oprateUnsupport || deviceStauts == deviceUnsupport) {

            longSeatData.setStatus(ELongSeatStatus.UNSUPPORT);

            return longSeatData;
        }


        // Echo values: 0x01 setting (reported as OPEN_*), 0x00 close, 0x02 read.
        if (deviceStauts != setting && deviceStauts != close && deviceStauts != read) {
            longSeatData.setStatus(ELongSeatStatus.UNKONW);

            return longSeatData;
        }

        if (oprateType != success && oprateType != fail) {
            longSeatData.setStatus(ELongSeatStatus.UNKONW);

            return longSeatData;
        }

        // Example: result 0x01 with echo 0x02 gives READ_SUCCESS; result 0x00 with echo 0x00 gives
        // CLOSE_FAIL.
        if (deviceStauts == setting) {

            if (oprateType == success) {
                longSeatData.setStatus(ELongSeatStatus.OPEN_SUCCESS);
            } else {
                longSeatData.setStatus(ELongSeatStatus.OPEN_FAIL);
            }

        } else if (deviceStauts == close) {

            if (oprateType == success) {
                longSeatData.setStatus(ELongSeatStatus.CLOSE_SUCCESS);
            } else {
                longSeatData.setStatus(ELongSeatStatus.CLOSE_FAIL);
            }
        } else if (deviceStauts == read) {
            if (oprateType == success) {
                longSeatData.setStatus(ELongSeatStatus.READ_SUCCESS);
            } else {
                longSeatData.setStatus(ELongSeatStatus.READ_FAIL);
            }
        } else {
            longSeatData.setStatus(ELongSeatStatus.UNKONW);
        }

        // Times are read only for recognised replies: bytes 2 to 6 are start hour, start minute,
        // end hour, end minute and threshold.
        int[] datasInt = VpBleByteUtil.byte2HexToIntArr(datas);

        int st1 = datasInt[2];
        int sm1 = datasInt[3];
        int et2 = datasInt[4];
        int em2 = datasInt[5];
        int threshold = datasInt[6];

        longSeatData.setStartHour(st1);
        longSeatData.setStartMinute(sm1);
        longSeatData.setEndHour(et2);
        longSeatData.setEndMinute(em2);
        longSeatData.setThreshold(threshold);

        return longSeatData;
    }


    /**
     * Layout: byte 0 is 0xE1, then start hour, start minute, end hour, end minute, threshold and
     * the open flag (0x01 or 0x00), one byte each, seven bytes in all.
     */
    public byte[] buildSetting(LongSeatSetting longSeatSetting) {
        byte[] longSeat = new byte[7];
        longSeat[0] = (byte) 0xE1;
        int st1 = longSeatSetting.getStartHour();
        int sm1 = longSeatSetting.getStartMiute();
        int et2 = longSeatSetting.getEndHour();
        int em2 = longSeatSetting.getEndMinute();
        int threshold = longSeatSetting.getThreshold();
        int isOpen = longSeatSetting.isOpen() ? 0x01 : 0x00;

        // Each value keeps only the byte at index 3 of the array returned by
        // VpBleByteUtil.intToBytes.
        byte[] buffer = VpBleByteUtil.intToBytes(st1);
        byte st1Index =
                buffer[3];
        buffer = VpBleByteUtil.intToBytes(sm1);
        byte sm1Index =
                buffer[3];
        buffer = VpBleByteUtil.intToBytes(et2);
        byte et2Index =
                buffer[3];
        buffer = VpBleByteUtil.intToBytes(em2);
        byte em2Index =
                buffer[3];
        buffer = VpBleByteUtil.intToBytes(threshold);
        byte common1Index =
                buffer[3];
        buffer = VpBleByteUtil.intToBytes(isOpen);
        byte common2Index =
                buffer[3];
        longSeat[1] =st1Index;
        longSeat[2] = sm1Index;
        longSeat[3] = et2Index;
        longSeat[4] = em2Index;
        longSeat[5] = common1Index;
        longSeat[6] = common2Index;
        return longSeat;
    }
}
