/*
 * Sends fixed start and stop commands from ProfileCommands and decodes device replies into
 * FatigueData, which is handed to a listener. registerListener always replaces the listener but
 * only forwards the frame when the shared-preference flag isDetectingFtg is set. handler then
 * parses the frame and calls the listener. parseFatigueData reads four consecutive values and maps
 * two of them to enums through toFatigueStatus and toDeviceStatus.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.model.datas.FatigueData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EFatigueStatus;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;

public class FatigueOperate extends BleCommandOperate {
    IFatigueDataListener fatigueListener;

    @Override
    public void startDetectFatigue(BluetoothClient mClient, String address, BleWriteResponse response) {
        // The superclass hook runs before the command is written, the same order used in
        // stopDetectFatigue.
        super.startDetectFatigue(mClient, address, response);

        byte[] fatigueStart = ProfileCommands.FATIGUE_DETECT_START;
        send(fatigueStart, mClient, address, response);
    }

    @Override
    public void stopDetectFatigue(BluetoothClient mClient, String address, BleWriteResponse response) {
        super.stopDetectFatigue(mClient, address, response);

        byte[] fatigueStop = ProfileCommands.FATIGUE_DETECT_STOP;
        send(fatigueStop, mClient, address, response);
    }

    @Override
    public void registerListener(byte[] value, IListener listener) {
        fatigueListener = (IFatigueDataListener) listener;
        // The flag is read through the inherited context on every call. When it is false, the new
        // listener is kept but this frame produces no callback.
        if (VpSpGetUtil.getVpSpVariInstance(context).isDetectingFtg()) {
            handler(value);
        }
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        FatigueData fatigueData = parseFatigueData(value);
        fatigueListener.onFatigueDataListener(fatigueData);
    }

    public FatigueData parseFatigueData(byte[] value) {
        FatigueData fatigueData = new FatigueData();
        // A frame shorter than 5 bytes yields a FatigueData whose setters were never called, so it
        // carries the object's default field values.
        if (value.length >= 5) {
            int[] vals = VpBleByteUtil.byte2HexToIntArr(value);
            // Indices 1–4 hold the fatigue code, the device code, the progress and a raw value.
            // For example, a converted array [x,1,5,40,7] gives OPEN, DETECT_FTG, progress 40 and
            // value 7.
            int fatigueState = vals[1];
            fatigueData.setFatigueState(toFatigueStatus(fatigueState));
            int deviceState = vals[2];
            fatigueData.setDeviceState(toDeviceStatus(deviceState));
            int progress = vals[3];
            fatigueData.setProgress(progress);
            int value1 = vals[4];
            fatigueData.setValue(value1);
        }
        return fatigueData;
    }

    public EFatigueStatus toFatigueStatus(int value) {
        // Codes outside 0–2 leave the result as UNKONW.
        EFatigueStatus tstatus = EFatigueStatus.UNKONW;
        if (value == 0) {
            tstatus = EFatigueStatus.NOT_SUPPORT;//暂不支持
        } else if (value == 1) {
            tstatus = EFatigueStatus.OPEN;//开始
        } else if (value == 2) {
            tstatus = EFatigueStatus.CLOSE;//关闭
        }
        return tstatus;
    }

    public EDeviceStatus toDeviceStatus(int value) {
        // Codes outside 0–5 fall back to FREE, so they cannot be told apart from a real code 0.
        EDeviceStatus tstatus = EDeviceStatus.FREE;
        if (value == 0) {
            tstatus = EDeviceStatus.FREE;//空闲
        } else if (value == 1) {
            tstatus = EDeviceStatus.DETECT_BP;//血压检测
        } else if (value == 2) {
            tstatus = EDeviceStatus.DETECT_HEART;//心率监测
        } else if (value == 3) {
            tstatus = EDeviceStatus.DETECT_AUTO_FIVE;//自动五项
        } else if (value == 4) {
            tstatus = EDeviceStatus.DETECT_SP;
        } else if (value == 5) {
            tstatus = EDeviceStatus.DETECT_FTG;//疲劳检测
        }
        return tstatus;
    }


}
