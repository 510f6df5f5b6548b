/*
 * Handles real-time PPG transfer notifications. Packets whose first byte is 0x80 carry green-light
 * samples, and those starting with 0x89 carry acceleration samples; each kind is parsed into a
 * list for the manager's PPG listener. The subscription answer is passed on to PPGSwitchOpt as
 * success or failure.
 */
package com.evmero.protocol;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.model.datas.AccelerationData;
import com.evmero.protocol.operate.LightDataOperation;
import com.evmero.protocol.operate.PPGSwitchOpt;
import com.evmero.protocol.util.ByteHexUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * PPG实时数据传输 - 通知响应
 */
class PpgRealTimeTransferOptListener$PpgRealTimeNotifyResponse implements BleNotifyResponse {
    final PpgRealTimeTransferOptListener owner;

    PpgRealTimeTransferOptListener$PpgRealTimeNotifyResponse(PpgRealTimeTransferOptListener owner) {
        this.owner = owner;
    }

    @Override
    public void onNotify(UUID service, UUID character, byte[] value) {
        BluetoothLog.i("**PPG高频实时传输数据监听通知 addDevicePPGRealTimeTransferListener notify onNotify value = " + ByteHexUtils.bytesToHex(value));
        // With no listener set, packets are only logged.
        if (owner.manager.ppgRealTimeListener != null) {
            if (value[0] == ((byte) 128)) {
                List<Integer> list = new ArrayList<>();
                // Reads three bytes per sample from index 1, and the last 4 bytes are never read.
                // A 20-byte packet gives i = 1, 4, 7, 10, 13, so five samples from bytes 1 to 15.
                for (int i = 1; i < value.length - 4; i = i + 3) {
                    int count20Bit = (value[i] << 16)
                            | ((value[i + 1] & 0xFF) << 8)
                            | (value[i + 2] & 0xFF);
                    // Samples equal to 526344 are left out of the list.
                    if (count20Bit != 526344)
                        list.add(LightDataOperation.toSigned20Bit(count20Bit));
                }
                owner.manager.ppgRealTimeListener.onGreenLightDataReport(list);
            }
            if (value[0] == ((byte) 137)) {
                List<AccelerationData> list = new ArrayList<>();
                // Reads six bytes per sample, two per axis, with the later byte passed first. A
                // 13-byte packet gives i = 1 and 7, so two samples.
                for (int i = 1; i + 5 < value.length; i = i + 6) {
                    int accX = ByteHexUtils.bytesToShort(value[i + 1], value[i]);
                    int accY = ByteHexUtils.bytesToShort(value[i + 3], value[i + 2]);
                    int accZ = ByteHexUtils.bytesToShort(value[i + 5], value[i + 4]);
                    list.add(new AccelerationData(accX, accY, accZ));
                }
                owner.manager.ppgRealTimeListener.onAccelerationDataReport(list);
            }
        }
    }

    @Override
    public void onResponse(int code) {
        StringBuilder sb = new StringBuilder();
        sb.append("**设置PPG高频实时传输数据监听开启 addDevicePPGRealTimeTransferListener code = ");
        sb.append(String.valueOf(code));
        PPGSwitchOpt.Companion.getInstance().sendRealTimeTransferResult((code == 0));
    }
}
