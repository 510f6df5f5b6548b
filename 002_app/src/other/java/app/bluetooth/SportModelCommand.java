/*
 * Drives the device's sport mode and reads its sport CRC records. Outgoing frames are 20 bytes:
 * 0xD5 with a running status and sport type for start, stop and read, or 0xD3 01 to request CRC
 * data. sendWithListener keeps whichever of the two listener types the argument implements, then
 * handler routes on byte 0. 0xD5 replies go to a state decode for the state listener; 0xD3 replies
 * go to sport-stopped, read-fail or CRC-array callbacks. The CRC entry count comes from the stored
 * sport-model day setting, not from the frame.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportModelDataCrcListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.model.datas.SportModelStateData;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.ESportModelStateStauts;
import com.evmero.protocol.model.enums.ESportType;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import app.codec.ByteConverter;

public class SportModelCommand extends AbstractBleOperate {

    private ISportModelStateListener stateListener;
    private ISportModelDataCrcListener crcListener;

    /**
     * RUNNING_STATUS values placed in byte 1 of the 0xD5 frame.
     */
    int startCode = 0x01;
    int stopCode = 0x00;
    int readCode = 0x02;

    @Override
    public void setSportType(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, ESportType eSportType) {
        super.setSportType(client, mac, bleWriteResponse, eSportType);
        // Starts sport mode, with the sport type's value in byte 2.
        byte[] commandBuffer = buildCommand(startCode, eSportType.getValue());
        super.send(commandBuffer, client, mac, bleWriteResponse);
    }
    @Override
    public void readBloodComponentInfo(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse) {
        super.readBloodComponentInfo(client, mac, bleWriteResponse);
        // Fixed request frame D3 01 followed by zeros; its reply is handled by the 0xD3 branch in
        // handler.
        byte[] buffer = new byte[20];
        buffer[0] = (byte) 0xD3;
        buffer[1] = (byte) 0x01;
        super.send(buffer, client, mac, bleWriteResponse);
    }

    @Override
    public void readAllSetting(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse) {
        super.readAllSetting(client, mac, bleWriteResponse);
        // Sends status 0x00 (stop) with type 0, so this override stops the running sport mode.
        byte[] commandBuffer = buildCommand(stopCode, 0);
        super.send(commandBuffer, client, mac, bleWriteResponse);
    }

    @Override
    public void readCountDown(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse) {
        super.readCountDown(client, mac, bleWriteResponse);
        // Status 0x02 with type 0 asks the device for its current sport-mode state.
        byte[] commandBuffer = buildCommand(readCode, 0);
        super.send(commandBuffer, client, mac, bleWriteResponse);
    }

    /**
     * 运动模式命令
     * byte  0               D5
     * byte  1               RUNNING_STATUS
     * byte  2               RUNNING_TYPE
     * <p>
     * -------    RUNNING_STATUS  ------
     * 0：停止   1：启动   2：读取
     *
     * @param RUNNING_STATUS
     * @return
     */
    public byte[] buildCommand(int RUNNING_STATUS, int RUNNING_TYPE) {
        byte[] commandBuffer = new byte[20];
        commandBuffer[0] = (byte) 0xD5;
        commandBuffer[1] = VpBleByteUtil.loUint16((short) RUNNING_STATUS);
        commandBuffer[2] = VpBleByteUtil.loUint16((short) RUNNING_TYPE);
        return commandBuffer;
    }

    /**
     * The first byte picks the operation (0x01 start, 0x00 stop, 0x02 read) and the second the
     * result (0x01 success, 0x00 fail); for example, 0x02 with 0x00 gives READ_FAIL, and any other
     * pair gives UNKONW.
     */
    private ECheckWear toCheckWearState(byte checkWearState, byte checkWearValue) {
        ECheckWear deviceStauts = ECheckWear.UNKONW;
        if (checkWearState == 0x01 && checkWearValue == 0x01)
            deviceStauts = ECheckWear.OPEN_SUCCESS;
        else if (checkWearState == 0x01 && checkWearValue == 0x00)
            deviceStauts = ECheckWear.OPEN_FAIL;
        else if (checkWearState == 0x00 && checkWearValue == 0x01)
            deviceStauts = ECheckWear.CLOSE_SUCCESS;
        else if (checkWearState == 0x00 && checkWearValue == 0x00)
            deviceStauts = ECheckWear.CLOSE_FAIL;
        else if (checkWearState == 0x02 && checkWearValue == 0x01)
            deviceStauts = ECheckWear.READ_SUCCESS;
        else if (checkWearState == 0x02 && checkWearValue == 0x00)
            deviceStauts = ECheckWear.READ_FAIL;
        return deviceStauts;
    }


    @Override
    public void sendWithListener(byte[] datas, IListener listener) {
        // One object may implement both interfaces and fill both fields; a listener of neither
        // type leaves the earlier ones in place, and null never clears them.
        if (listener != null && listener instanceof ISportModelStateListener) {
            stateListener = (ISportModelStateListener) listener;
        }
        if (listener != null && listener instanceof ISportModelDataCrcListener) {
            crcListener = (ISportModelDataCrcListener) listener;
        }
        handler(datas);
    }

    @Override
    public void handler(byte[] datas) {
        super.handler(datas);
        // Frames with any other first byte are ignored.
        if (datas[0] == (byte) 0xD5) {
            SportModelStateData sportModelStateData = parseStateData(datas);
            if (stateListener != null)
                stateListener.onSportModelStateChange(sportModelStateData);
        } else if (datas[0] == (byte) 0xD3) {
            // Byte 1 of a 0xD3 frame: 0x02 means the sport ended, 0x00 means the read failed, and
            // any other value is treated as CRC data.
            if (datas[1] == 0x02) // 运动结束
            {
                if (stateListener != null)
                    stateListener.onSportStopped();
            } else if (datas[1] == 0X00) {
                if (crcListener != null)
                    crcListener.onReadFail();
            } else {
                int[] crcDatas = parseCrcData(datas);
                if (crcListener != null)
                    crcListener.onSportCrcDataChange(crcDatas);
            }

        }
    }

    private SportModelStateData parseStateData(byte[] datas) {
        SportModelStateData sportModelStateData = new SportModelStateData();
        //解析成10进制的数据
        int[] datasInt = VpBleByteUtil.byte2HexToIntArr(datas);
        // Shorter replies yield an empty SportModelStateData; the int conversion above runs first
        // regardless.
        if (datas.length < 20)
            return sportModelStateData;
        byte checkWearCode = datas[1];
        byte checkWearStateCode = datas[2];
        ECheckWear checkWear = toCheckWearState(checkWearCode, checkWearStateCode);
        sportModelStateData.setOprateStauts(checkWear);
        // Byte 3 is the device state (0 free, 1 started before, 2 busy, anything else UNKNOW), and
        // byte 4 is the sport type.
        byte sportModelStateCode = datas[3];
        ESportModelStateStauts sportModelStateStauts = toSportModelState(sportModelStateCode);
        sportModelStateData.setDeviceStauts(sportModelStateStauts);
        int sportType = datasInt[4];
        sportModelStateData.setSportModeType(sportType);
        return sportModelStateData;
    }

    private ESportModelStateStauts toSportModelState(byte sportType) {
        ESportModelStateStauts status = ESportModelStateStauts.UNKNOW;
        if (sportType == 0) status = ESportModelStateStauts.DEVICE_FREE;
        else if (sportType == 1) status = ESportModelStateStauts.DEVICE_HAD_START_BEFORE;
        else if (sportType == 2) status = ESportModelStateStauts.DEVICE_BUSY;
        return status;
    }

    private int[] parseCrcData(byte[] datas) {
        // The entry count is the stored sport-model day value, read through the inherited context.
        int sportCountDay = VpSpGetUtil.getVpSpVariInstance(context).getSportModelDay();
        int[] crcArray = new int[sportCountDay];
        for (int i = 0; i < crcArray.length; i++) {
            // Entries are 2 bytes each, starting at byte 3: entry 0 uses bytes 3 and 4, entry 1
            // bytes 5 and 6, with byte k+1 passed first to combineBytes. A 20-byte frame holds up
            // to 8 entries, the last using bytes 17 and 18.
            int k = 3 + i * 2;
            crcArray[i] = ByteConverter.combineBytes(datas[k + 1], datas[k]);
        }
        return crcArray;
    }
}
