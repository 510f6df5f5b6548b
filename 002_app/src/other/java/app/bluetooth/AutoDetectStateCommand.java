/*
 * Builds and parses the 20-byte custom-protocol frames that read or set the 24-hour blood-oxygen
 * auto-detection switch on the device. Outgoing frames start with 0x02, then the protocol type
 * commandType (0x02), then an operation code, and for settings a state byte, and they go out
 * through the inherited send. Incoming frames reach sendWithListener, which keeps the listener,
 * checks the protocol type at byte 1 and hands a decoded AutoDetectStateData to the listener. The
 * same code tables serve both directions: 0x01 set and 0x02 read for the operation; 0x01 open,
 * 0x02 close and 0x00 unsupported for the state.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICustomProtocolStateListener;
import com.evmero.protocol.model.datas.AutoDetectStateData;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.AutoDetectStateSetting;

public class AutoDetectStateCommand extends AbstractBleOperate {

    ICustomProtocolStateListener listener;

    //传输的自定义协议的类型
    byte commandType = 0x02;

    //操作类型 设置
    byte settingCode = 0x01;
    // 操作类型 读取
    byte readCode = 0x02;

    /**
     * State codes used in byte 3 in both directions; 0x00 marks the function as unsupported on the
     * device.
     */
    byte unsupportedCode = 0x00;
    byte openCode = 0x01;//打开
    byte closeCode = 0x02;//关闭


    /**
     * This override sends the auto-detect read frame, after the superclass call.
     */
    @Override
    public void readRealTimeHeart(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse) {
        super.readRealTimeHeart(client, mac, bleWriteResponse);
        byte[] commandBuffer = buildReadCommand();
        super.send(commandBuffer, client, mac, bleWriteResponse);
    }


    @Override
    public void setAutoDetectState(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, AutoDetectStateSetting autoDetectStateSetting) {
        super.setAutoDetectState(client, mac, bleWriteResponse, autoDetectStateSetting);
        byte[] commandBuffer = buildSettingCommand(autoDetectStateSetting);
        super.send(commandBuffer, client, mac, bleWriteResponse);
    }


    /**
     * 构造读取命令：
     * byte  0               02
     * byte  1               协议类型
     * byte  2               操作类型 读取
     * @return
     */
    private byte[] buildReadCommand() {
        // Bytes 3 to 19 stay zero, so the frame is always 02 02 02 followed by seventeen zero
        // bytes.
        byte[] commandBuffer = new byte[20];
        commandBuffer[0] = 0x02;
        commandBuffer[1] = commandType;
        commandBuffer[2] = readCode;
        return commandBuffer;
    }

    /**
     * 构造设置命令：
     * byte  0               02
     * byte  1               协议类型
     * byte  2               操作类型 设置
     * byte  3               血氧24小时检测状态
     * @return
     */
    private byte[] buildSettingCommand(AutoDetectStateSetting autoDetectStateSetting) {
        byte[] commandBuffer = new byte[20];
        commandBuffer[0] = 0x02;
        commandBuffer[1] = commandType;
        commandBuffer[2] = settingCode;
        // Example: SUPPORT_OPEN gives 02 02 01 01, SUPPORT_CLOSE gives 02 02 01 02, and any other
        // status gives state byte 0x00.
        byte state = toFunctionStatusCode(autoDetectStateSetting.getSpo2h24Hour());
        commandBuffer[3] = state;
        return commandBuffer;
    }


    @Override
    public void sendWithListener(byte[] datas, IListener listener) {
        // Null input or frames shorter than 20 bytes are dropped silently, before the listener is
        // stored.
        if (listener == null || datas == null) return;
        if (!(datas.length >= 20)) return;


        this.listener = (ICustomProtocolStateListener) listener;

        // Frames with another protocol type at byte 1 are ignored, although the listener has
        // already been stored.
        byte type = datas[1];
        if (type == commandType) {
            AutoDetectStateData autoDetectStateData = parseAutoDetectState(datas);
            this.listener.onS22AutoDetectStateChangeListener(autoDetectStateData);
        }
    }


    private AutoDetectStateData parseAutoDetectState(byte[] datas) {

        AutoDetectStateData autoDetectStateData = new AutoDetectStateData();

        // Byte 2 echoes the operation: 0x02 becomes READ_SUCCESS, 0x01 becomes SETTING_SUCCESS,
        // anything else UNKNOW.
        ECustomStatus status = toCustomStatus(datas[2]);
        autoDetectStateData.setOprateType(status);

        EFunctionStatus state = toFunctionStatus(datas[3]);
        autoDetectStateData.setSpo2h24Hour(state);

        return autoDetectStateData;
    }

    /**
     * Only the two open and close values are matched, so null, UNSUPPORT and UNKONW all become
     * 0x00.
     */
    private byte toFunctionStatusCode(EFunctionStatus status) {
        byte code = unsupportedCode;
        if (status == EFunctionStatus.SUPPORT_OPEN) {
            code = openCode;
        } else if (status == EFunctionStatus.SUPPORT_CLOSE) {
            code = closeCode;
        }
        return code;
    }

    private ECustomStatus toCustomStatus(byte oprate) {
        ECustomStatus status = ECustomStatus.UNKNOW;
        if (oprate == readCode) {
            status = ECustomStatus.READ_SUCCESS;
        } else if (oprate == settingCode) {
            status = ECustomStatus.SETTING_SUCCESS;
        }
        return status;
    }

    /**
     * Inverse of toFunctionStatusCode, with UNKONW for any byte outside 0x00 to 0x02.
     */
    private EFunctionStatus toFunctionStatus(byte state) {
        EFunctionStatus status = EFunctionStatus.UNKONW;
        if (state == openCode) {
            status = EFunctionStatus.SUPPORT_OPEN;
        } else if (state == closeCode) {
            status = EFunctionStatus.SUPPORT_CLOSE;
        } else if (state == unsupportedCode) {
            status = EFunctionStatus.UNSUPPORT;
        }
        return status;
    }

}
