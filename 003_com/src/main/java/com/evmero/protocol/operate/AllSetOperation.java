/*
 * Builds and parses the 0xb3 frames for the all-set measurement setting, whose only type handled
 * here is overnight blood-oxygen auto-detection. Set and read frames go out through the inherited
 * send. Incoming frames arrive via registerListener or handler and are parsed into AllSetData.
 * Each parsed frame is posted to VPOperateManager as a function-status change and then handed to
 * the listener kept in allSetListener. That field is shared state, so handler only reaches a
 * listener once registerListener has stored one.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.listener.data.IDeviceFunctionStatusChangeListener;
import com.evmero.protocol.model.datas.AllSetData;
import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 全功能测量设置的读写与解析
 */
public class AllSetOperation extends BleCommandOperate {

    @Override
    public void setAllSettings(BluetoothClient client, String mac, BleWriteResponse response, AllSetSetting allSetSetting) {
        super.send(buildSetCommand(allSetSetting), client, mac, response);
    }

    @Override
    public void readAllSetData(BluetoothClient client, String mac, BleWriteResponse response) {
        super.readAllSetData(client, mac, response);
        // The read frame has byte 0 set to 0xb3 and byte 1 set to 0x02, and the other 18 bytes
        // stay zero. The base readAllSetData hook runs before this frame is sent.
        byte[] dds = new byte[20];
        dds[0] = (byte) 0xb3;
        dds[1] = (byte) 0x02;// 读取
        super.send(dds, client, mac, response);
    }

    /**
     * Only registerListener sets this field, and it stays null until then. While it is null,
     * handler still posts the function status but notifies no listener.
     */
    IAllSetDataListener allSetListener;

    @Override
    public void registerListener(byte[] Orgi, IListener listener) {
        // A listener of any other type is ignored: it is neither stored nor used, and the frame is
        // not parsed.
        if (listener instanceof IAllSetDataListener) {
            allSetListener = (IAllSetDataListener) listener;
            handler(Orgi);
        }
    }

    @Override
    public void handler(byte[] Orgi) {
        final AllSetData allSetData = parseAllSetData(Orgi);
        // Frames under 20 bytes give null and are dropped before any status is posted.
        if (allSetData == null) return;
        allSetData.toString();

        // An isOpen of 0 maps to SUPPORT_CLOSE and 1 maps to SUPPORT_OPEN. Any other value keeps
        // plain SUPPORT.
        EFunctionStatus status = EFunctionStatus.SUPPORT;

        if (allSetData.getIsOpen() == 0) {
            status = EFunctionStatus.SUPPORT_CLOSE;
        } else if (allSetData.getIsOpen() == 1) {
            status = EFunctionStatus.SUPPORT_OPEN;
        }
        VPOperateManager.getInstance().postFunctionStatusChanged(IDeviceFunctionStatusChangeListener.DeviceFunction.BloodOxygenAutoDetect,
                status);

        if ((allSetListener != null)) {
            allSetListener.onAllSetDataChangeListener(allSetData);
        }
    }


    private byte[] buildSetCommand(AllSetSetting allSetSetting) {
        // The frame is 20 bytes. Byte 0 is 0xb3 and byte 1 is the type code. Bytes 2 to 7 each
        // take element 3 of VpBleByteUtil.intToBytes for operate, start hour, start minute, end
        // hour, end minute and open state. Bytes 8 to 19 stay zero.
        byte[] dds = new byte[20];
        dds[0] = (byte) 0xb3;// 设置
        dds[1] = VpBleByteUtil.intToBytes(encodeType(allSetSetting.getType()))[3];//类型
        dds[2] = VpBleByteUtil.intToBytes(allSetSetting.getOprate())[3];
        dds[3] = VpBleByteUtil.intToBytes(allSetSetting.getStartHour())[3]; //开始小时
        dds[4] = VpBleByteUtil.intToBytes(allSetSetting.getStartMinute())[3]; //开始分钟
        dds[5] = VpBleByteUtil.intToBytes(allSetSetting.getEndHour())[3];
        dds[6] = VpBleByteUtil.intToBytes(allSetSetting.getEndMinute())[3];
        dds[7] = VpBleByteUtil.intToBytes(allSetSetting.getOpenState())[3];
        return dds;
    }

    private byte encodeType(EAllSetType eAllSetType) {
        // Every type encodes to 0, both the one named case and the default.
        byte type = 0;
        switch (eAllSetType) {
            case SPO2H_NIGHT_AUTO_DETECT:
                type = 0;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 解析手环数据
     */
    private AllSetData parseAllSetData(byte[] dds) {
        if (dds.length < 20) return null;
        // Fields are read from indexes 3 to 8 of the array that VpBleByteUtil.byte2HexToIntArr
        // returns. The type comes from raw byte 2.
        int[] tmps = VpBleByteUtil.byte2HexToIntArr(dds);
        EAllSetStatus esate = parseStatus(dds);
        EAllSetType eAllSetType = decodeType(dds[2]);
        return new AllSetData(
                eAllSetType,
                tmps[4],
                tmps[5],
                tmps[6],
                tmps[7],
                tmps[3],
                esate,
                tmps[8]
        );

    }

    /**
     * 解析状态
     */
    private static EAllSetStatus parseStatus(byte[] dds) {
        if (dds.length < 9) return EAllSetStatus.UNKONW;
        // Byte 1 is the result: 0x01 means success and anything else means failure. Byte 3 picks
        // the operation: 0x00 is a write, 0x01 is a read, and other values give UNKONW. For
        // example, byte 1 = 0x01 with byte 3 = 0x01 gives READ_SUCCESS, and byte 1 = 0x00 with
        // byte 3 = 0x00 gives SETTING_FAIL.
        int newState = dds[1];

        EAllSetStatus state = EAllSetStatus.UNKONW;
        if (dds[3] == 0x00) {//写入还是读取
            if (newState == 0x01) {
                state = EAllSetStatus.SETTING_SUCCESS;
            } else
                state = EAllSetStatus.SETTING_FAIL;
        } else if (dds[3] == 0x01) {
            if (newState == 0x01) {
                state = EAllSetStatus.READ_SUCCESS;
            } else
                state = EAllSetStatus.READ_FAIL;
        }
        return state;
    }


    private EAllSetType decodeType(byte code) {
        // Every code, unknown ones included, decodes to SPO2H_NIGHT_AUTO_DETECT.
        switch (code) {
            case 0:
                return EAllSetType.SPO2H_NIGHT_AUTO_DETECT;
            default:
                return EAllSetType.SPO2H_NIGHT_AUTO_DETECT;
        }
    }

}
