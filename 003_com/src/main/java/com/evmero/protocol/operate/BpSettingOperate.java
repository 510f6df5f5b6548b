/*
 * Builds and sends blood pressure setting packets and parses the device's setting replies into
 * BpSettingData for an IBPSettingDataListener. writeBpSetting and setBpSetting both send a 20-byte
 * packet that starts with 0x91 and carries the high value, the low value and the angio check flag.
 * The two differ only in byte 1, which writeBpSetting fills with 0 or 1 from isOpenPrivateModel
 * and setBpSetting fixes at 0x03. queryU sends COMMAND_AE. Replies come in through
 * registerListener, which stores the listener and handles the given packet at once; handler then
 * passes each parsed result to that listener.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBPStatus;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.util.VpBleByteUtil;

public class BpSettingOperate extends BleCommandOperate {

    /**
     * Set by registerListener; handler calls it on every packet, so it must be assigned first.
     */
    IBPSettingDataListener dataListener;

    @Override
    public void writeBpSetting(BluetoothClient client, String bleAddress, BleWriteResponse writeRsp, BpSetting bpSetting) {
        super.writeBpSetting(client, bleAddress, writeRsp, bpSetting);
        byte[] settings = buildPrivateSettingBytes(bpSetting);
        super.send(settings, client, bleAddress, writeRsp);
    }

    @Override
    public void queryU(BluetoothClient client, String bleAddress, BleWriteResponse writeRsp) {
        super.queryU(client, bleAddress, writeRsp);
        super.send(ProfileCommands.COMMAND_AE, client, bleAddress, writeRsp);
    }

    @Override
    public void setBpSetting(BluetoothClient client, String bleAddress, BleWriteResponse writeRsp, BpSetting bpSetting) {
        super.setBpSetting(client, bleAddress, writeRsp, bpSetting);
        byte[] settings = buildSettingBytes(bpSetting);
        super.send(settings, client, bleAddress, writeRsp);
    }

    @Override
    public void registerListener(byte[] orginData, IListener dataListener) {
        this.dataListener = (IBPSettingDataListener) dataListener;
        handler(orginData);
    }

    @Override
    public void handler(byte[] data) {
        super.handler(data);
        BpSettingData bpData = parseSettingData(data);
        dataListener.onDataChange(bpData);
    }

    private  byte[] buildSettingBytes(BpSetting bpSetting){
        // Each int setting is cast to short and cut to one byte by VpBleByteUtil.loUint16; bytes 5
        // to 19 of the packet are zero padding.
        byte highPrs = VpBleByteUtil.loUint16((short) bpSetting.getHigh());
        byte lowPrs = VpBleByteUtil.loUint16((short) bpSetting.getLow());
        // Fixed at 0x03 here, whereas buildPrivateSettingBytes writes 0 or 1 from
        // isOpenPrivateModel.
        byte mode = (byte) 0x03;
        int adjust = (bpSetting.isangiocheck() == true) ? 0x01 : 0x00;
        byte[] settingBPBytes = new byte[]{(byte) 0x91, mode, highPrs, lowPrs, (byte) adjust,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return settingBPBytes;
    }


    /**
     * Layout: 0x91, mode, high pressure, low pressure, angio check flag.
     */
    private  byte[] buildPrivateSettingBytes(BpSetting bpSetting){
        byte highPrs = VpBleByteUtil.loUint16((short) bpSetting.getHigh());
        byte lowPrs = VpBleByteUtil.loUint16((short) bpSetting.getLow());
        byte mode = (byte) booleanToByte(bpSetting.isOpenPrivateModel());
        int adjust = (bpSetting.isangiocheck() == true) ? 0x01 : 0x00;
        byte[] settingBPBytes = new byte[]{(byte) 0x91, mode, highPrs, lowPrs, (byte) adjust,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        return settingBPBytes;
    }

    private byte booleanToByte(boolean isOpenPrivateModel) {
        return (byte) (isOpenPrivateModel ? 0x01 : 0x00);
    }

    /**
     * Starts from a default of UNKONW status, the public model and zero pressures, which is
     * returned unchanged for packets under 6 bytes. Byte 1 holds the status, bytes 2 and 3 the
     * pressures, byte 4 the model and byte 5 the reply type.
     */
    public BpSettingData parseSettingData(byte[] rawData) {
        //默认
        EBPStatus mEBPStatus = EBPStatus.UNKONW;
        BpSettingData bpSettingData = new BpSettingData(mEBPStatus, EBPDetectModel.DETECT_MODEL_PUBLIC, 0, 0);
        if (rawData.length < 6) {
            bpSettingData.setStatus(mEBPStatus);
            return bpSettingData;
        }
        int[] hexData = VpBleByteUtil.byte2HexToIntArr(rawData);

        int highPrs = hexData[2];
        int lowPrs = hexData[3];
        // Status, mode and type are read as signed bytes, but every value they are compared
        // against is small and positive, so the sign does not change the result.
        byte status = rawData[1];
        byte mode = rawData[4];
        byte type = rawData[5];

        // Only packets of at least 20 bytes carry the angio adjuster fields: byte 6 is the
        // progress, and any non-zero byte 7 counts as success.
        if (rawData.length >= 20) {
            int progress = VpBleByteUtil.byte2HexToIntArr(rawData)[6];
            boolean isSuc = rawData[7] == 0x00 ? false : true;
            bpSettingData.setAngioAdjusterProgress(progress);
            bpSettingData.setAngioAdjuster(isSuc);
        }

        // Pressures and model are stored before the status is checked, so a reply that is rejected
        // as UNKONW below still carries them.
        bpSettingData.setHighPressure(highPrs);
        bpSettingData.setLowPressure(lowPrs);
        bpSettingData.setModel(parseDetectModel(mode));

        // The type must be 0 to 3 and the status one of 0, 1, 6, 7, 8 or 9; anything else leaves
        // the status UNKONW.
        if (type != 1 && type != 0 && type != 3 && type != 2) {
            bpSettingData.setStatus(mEBPStatus);
            return bpSettingData;
        }

        if (status != 1 && status != 0x00 && status != 6
                && status != 7 && status != 8 && status != 9) {
            bpSettingData.setStatus(mEBPStatus);
            return bpSettingData;
        }
        // Status 6 to 9 mean the same angio adjuster states for every type. Only 1 and 0 depend on
        // the type, giving success or failure of a normal setting (type 0), a private setting (1),
        // a read (2) or a cancel of angio adjustment (3). For example, type 2 with status 0 yields
        // READ_FAIL.
        if (type == 0) {
            if (status == 1) {
                mEBPStatus = EBPStatus.SETTING_NORMAL_SUCCESS;
            } else if (status == 6) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_ING;
            } else if (status == 7) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_FAIL;
            } else if (status == 8) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_SUCCESS;
            } else if (status == 9) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
            } else {
                mEBPStatus = EBPStatus.SETTING_NORMAL_FAIL;
            }
        } else if (type == 1) {
            if (status == 1) {
                mEBPStatus = EBPStatus.SETTING_PRIVATE_SUCCESS;
            } else if (status == 6) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_ING;
            } else if (status == 7) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_FAIL;
            } else if (status == 8) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_SUCCESS;
            } else if (status == 9) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
            } else {
                mEBPStatus = EBPStatus.SETTING_PRIVATE_FAIL;
            }
        } else if (type == 2) {
            if (status == 1) {
                mEBPStatus = EBPStatus.READ_SUCCESS;
            } else if (status == 6) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_ING;
            } else if (status == 7) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_FAIL;
            } else if (status == 8) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_SUCCESS;
            } else if (status == 9) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
            } else {
                mEBPStatus = EBPStatus.READ_FAIL;
            }
        } else if (type == 3) {
            if (status == 1) {
                mEBPStatus = EBPStatus.CANCLE_ANGIO_ADJUSTER_SUCCESS;
            } else if (status == 6) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_ING;
            } else if (status == 7) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_FAIL;
            } else if (status == 8) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_SUCCESS;
            } else if (status == 9) {
                mEBPStatus = EBPStatus.ANGIO_ADJUSTER_DEVICE_BUSY;
            } else {
                mEBPStatus = EBPStatus.CANCLE_ANGIO_ADJUSTER_FAIL;
            }
        }

        bpSettingData.setStatus(mEBPStatus);
        return bpSettingData;
    }

    /**
     * Only 0x01 selects the private model; 0x00 and every other byte fall back to public.
     */
    private EBPDetectModel parseDetectModel(byte mode) {
        //默认公有模式
        EBPDetectModel model = EBPDetectModel.DETECT_MODEL_PUBLIC;
        if (mode == 0x00) {
            model = EBPDetectModel.DETECT_MODEL_PUBLIC;
        } else if (mode == 0x01) {
            model = EBPDetectModel.DETECT_MODEL_PRIVATE;
        } else {
            model = EBPDetectModel.DETECT_MODEL_PUBLIC;
        }
        return model;
    }

}
