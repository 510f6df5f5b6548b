/*
 * Sends the low-power settings to the device and reads them back. setLowPower picks a frame from
 * the setting's operation type: 0x01 gives the setting frame and 0x02 the read frame. Both frames
 * are 20 bytes, headed 0x03 and then protocol type 0x02. Replies pass through sendWithListener to
 * handler, which decodes bytes 2 to 9 into a LowPowerData for the stored listener.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ILowPowerListener;
import com.evmero.protocol.model.datas.LowPowerData;
import com.evmero.protocol.model.settings.LowPowerSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class LowPowerCommand extends AbstractBleOperate {


    //传输的自定义协议的类型
    byte commandType = 0x02;

    //操作类型 设置
    byte settingCode = 0x01;
    // 操作类型 读取
    byte readCode = 0x02;

    byte stateOpenCode = 0x01;//打开
    byte stateCloseCode = 0x02;//关闭

    ILowPowerListener listener;


    @Override
    public void setLowPower(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse, LowPowerSetting lowPowerSetting) {
        super.setLowPower(client, mac, bleWriteResponse, lowPowerSetting);
        // Only 0x01 and 0x02 build a frame; the switch uses raw numbers that equal settingCode and
        // readCode.
        int type = lowPowerSetting.getOprateType();

        byte[] commandBuffer = null;
        switch (type) {
            case 0x01:
                commandBuffer = buildSettingCommand(lowPowerSetting);
                break;
            case 0x02:
                commandBuffer = buildReadCommand();
                break;
            default:
                break;
        }
        super.send(commandBuffer, client, mac, bleWriteResponse);
    }


    /**
     * 构造读取
     * byte  0               03
     * byte  1               协议类型
     * byte  2               操作类型 读取
     *
     * @return
     */
    private byte[] buildReadCommand() {
        byte[] commandBuffer = new byte[20];
        commandBuffer[0] = 0x03;
        commandBuffer[1] = commandType;
        commandBuffer[2] = readCode;
        return commandBuffer;
    }

    /**
     * 构造设置
     * byte  0               03
     * byte  1               协议类型
     * byte  2               操作类型 设置
     * byte  3-8             各项设置值，每项取低8位
     *
     * @return
     */
    private byte[] buildSettingCommand(LowPowerSetting setting) {
        byte[] commandBuffer = new byte[20];
        commandBuffer[0] = 0x03;
        commandBuffer[1] = commandType;
        commandBuffer[2] = settingCode;
        // Each field is cast to short before loUint16; for example 300 (0x12C) is sent as 0x2C.
        commandBuffer[3] = toLowByte(setting.getResultState());
        commandBuffer[4] = toLowByte(setting.getNotifyInt());
        commandBuffer[5] = toLowByte(setting.getTrunwristerInt());
        commandBuffer[6] = toLowByte(setting.getNormallightInt());
        commandBuffer[7] = toLowByte(setting.getShockdelayInt());
        commandBuffer[8] = toLowByte(setting.getShocktimeInt());
        return commandBuffer;
    }

    private byte toLowByte(int interval) {
        return VpBleByteUtil.loUint16((short) interval);
    }

    @Override
    public void sendWithListener(byte[] datas, IListener listener) {
        // The listener is stored before parsing, so handler reports to the newest one.
        this.listener = (ILowPowerListener) listener;
        handler(datas);
    }

    @Override
    public void handler(byte[] datas) {
        LowPowerData lowPowerData = parseLowPowerData(datas);
        // Frames are still parsed when no listener is set, and the result is then dropped.
        if (null != listener) {
            listener.onLowpowerDataDataChange(lowPowerData);
        }
    }

    private LowPowerData parseLowPowerData(byte[] datas) {
        // Indices up to 9 are read, so replies need at least 10 bytes.
        int[] datasInt = VpBleByteUtil.byte2HexToIntArr(datas);
        int state = datasInt[2];
        int timeOumOfNoOp = datasInt[3];
        int infoReminder = datasInt[4];
        int sportReminder = datasInt[5];
        int light = datasInt[6];
        int shockDelay = datasInt[7];
        int field7 = datasInt[8];
        int field8 = datasInt[9];

        // The constructor takes timeOumOfNoOp before state, the reverse of their byte order (byte
        // 3, then byte 2); keep both sides matched when changing either.
        LowPowerData lowPowerData = new LowPowerData(timeOumOfNoOp, state, infoReminder, sportReminder, light, shockDelay, field7, field8);

        return lowPowerData;
    }
}
