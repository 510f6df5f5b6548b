/*
 * Starts and stops live blood-oxygen detection and turns each reply packet into Spo2hData for an
 * ISpo2hDataListener. Start and stop call the base class and then send a fixed command from
 * ProfileCommands. registerListener stores the listener, but it only parses the packet when the
 * shared-preference flag says detection is running. handler itself parses unconditionally.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.ESPO2HStatus;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 血氧实时数据
 */
public class Spo2hDataOperate extends BleCommandOperate {
    ISpo2hDataListener spo2hListener;


    /**
     * Fields are filled in two stages. Packets of 4 or more bytes give the detection state (byte
     * 1), the device state (byte 2) and the value (byte 3), plus a checking flag when byte 4 is 1
     * or 2, with progress from byte 5. Only full 20-byte packets add the rate and the wear
     * override. For bytes 1 to 5 of 1, 4, 98, 2 and 50 this gives OPEN, FREE, value 98, and
     * checking with progress 50.
     */
    private Spo2hData parseSpo2hData(byte[] datas) {
        Spo2hData mSpo2hData = new Spo2hData();
        if (datas.length >= 4) {
            int[] out_datas_int = VpBleByteUtil.byte2HexToIntArr(datas);
            ESPO2HStatus spo2hstatus = parseSpState(out_datas_int[1]);
            mSpo2hData.setSpState(spo2hstatus);

            EDeviceStatus devicestatus = parseDeviceState(out_datas_int[2]);
            mSpo2hData.setDeviceState(devicestatus);

            int value = out_datas_int[3];
            mSpo2hData.setValue(value);

            if (out_datas_int.length >= 6 && (out_datas_int[4] == 1 || out_datas_int[4] == 2)) {
                mSpo2hData.setChecking(true);
                mSpo2hData.setCheckingProgress(out_datas_int[5]);
            } else {
                mSpo2hData.setChecking(false);
            }
        }

        if (datas.length < 20) {
            return mSpo2hData;
        }

        int[] datasInt = VpBleByteUtil.byte2HexToIntArr(datas);

        // The rate at byte 7 is taken only when byte 6 equals 6.
        if ((int) datas[6] == 6) {
            mSpo2hData.setRateValue(datasInt[7]);
        }
        // A value of exactly 1 replaces the device state parsed from byte 2 with UNPASS_WEAR.
        if (mSpo2hData.getValue() == 1) {
            mSpo2hData.setDeviceState(EDeviceStatus.UNPASS_WEAR);
        }


        return mSpo2hData;
    }

    private ESPO2HStatus parseSpState(int state) {
        if (state == 0) {
            return ESPO2HStatus.NOT_SUPPORT;
        } else if (state == 1) {
            return ESPO2HStatus.OPEN;
        } else if (state == 2) {
            return ESPO2HStatus.CLOSE;
        }
        return ESPO2HStatus.UNKONW;
    }

    /**
     * Only 0 and 4 count as free; every other value, unknown ones included, is reported as busy.
     */
    private EDeviceStatus parseDeviceState(int state) {
        EDeviceStatus status;
        if (state == 0 || state == 4) {
            status = EDeviceStatus.FREE;
        } else {
            status = EDeviceStatus.BUSY;
        }
        return status;
    }


    @Override
    public void startDetectSpo2h(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse) {
        super.startDetectSpo2h(mClient, mDevicesMac, bleWriteResponse);
        super.send(ProfileCommands.SPO2H_START, mClient, mDevicesMac, bleWriteResponse);
    }

    @Override
    public void stopDetectSpo2h(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse) {
        super.stopDetectSpo2h(mClient, mDevicesMac, bleWriteResponse);
        super.send(ProfileCommands.SPO2H_STOP, mClient, mDevicesMac, bleWriteResponse);
    }

    @Override
    public void registerListener(byte[] datas, IListener observing) {
        spo2hListener = (ISpo2hDataListener) observing;
        // context comes from the base class. A packet that arrives while the flag is off is
        // dropped, though the listener is still replaced.
        boolean isRunning = VpSpGetUtil.getVpSpVariInstance(context).isDetectingSpo2h();
        if (isRunning) {
            handler(datas);
        }
    }

    @Override
    public void handler(byte[] datas) {
        super.handler(datas);
        Spo2hData mSpo2hData = parseSpo2hData(datas);
        // Expects registerListener to have set spo2hListener before any packet reaches handler.
        spo2hListener.onSpO2HADataChange(mSpo2hData);
    }
}
