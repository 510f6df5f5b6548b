package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IECGLightDataCallback;
import com.evmero.protocol.listener.data.ILightDataCallBack;
import com.evmero.protocol.util.BitUnpacker;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Receives ADC notifications and fans each frame out to the callbacks held by the
 * LightDataOperation reached through the restarter. Frames starting with 0x82 go to the
 * green-light callback, decoded by BitUnpacker in mode 1. Every non-empty frame is split into
 * 3-byte samples for the PPG callback. Every frame, null included, goes raw to the ECG callback.
 * The subscribe result is forwarded to the caller's INotifyResponse.
 */
class LightNotifyCallback implements BleNotifyResponse {

    final NotifyRestarter restarter;

    LightNotifyCallback(NotifyRestarter restarter) {
        this.restarter = restarter;
    }

    @Override
    public void onNotify(UUID service, UUID character, byte[] value) {
        BluetoothLog.i("onNotify ADC,value=" + VpBleByteUtil.byte2HexForShow(value));
        ILightDataCallBack lightCallback = restarter.operation.lightCallback;
        if (lightCallback != null && value != null) {
            if (value.length > 1 && value[0] == (byte) 0x82) {
                lightCallback.onGreenLightDataChange(BitUnpacker.instance.decodeByMode(value, 1));
            }
        }
        // For a 20-byte frame the loop reads bytes 1-3, 4-6 and so on up to 16-18, giving six
        // samples, and ignores byte 19. Each sample is joined big-endian and sign-extended from 20
        // bits. Samples equal to 0x080808 are skipped.
        if (restarter.operation.ppgCallback != null && value != null && value.length > 0) {
            List<Integer> ppg = new ArrayList<>();

            // 跳过第0字节（标志位），从第1字节开始，每3字节一个值

            for (int i = 1; i + 2 < value.length; i += 3) {
                // 1. 拼接3个字节
                int rawValue = ((value[i] & 0xFF) << 16) | ((value[i + 1] & 0xFF) << 8) | (value[i + 2] & 0xFF);
                // 2. 过滤无效值（0x080808）
                if( rawValue != 0x080808){ // 0x080808 = 526344
                   ppg.add(LightDataOperation.toSigned20Bit(rawValue));
                }

            }
            // 按首字节区分数据类型
            int lightState = -1;
            // lightState is 0, 1 or 2 for first bytes 0x80, 0x83 and 0x84, and stays -1 otherwise.
            // That includes 0x82 frames, which therefore reach both the green-light and PPG
            // callbacks.
            if(value[0] == (byte) 0x80) {
                lightState = 0;
            }
            if(value[0] == (byte) 0x83) {
                lightState = 1;
            }
            if(value[0] == (byte) 0x84) {
                lightState = 2;
            }

            restarter.operation.ppgCallback.onPPGLightCallBack(lightState,ppg);

        }
        IECGLightDataCallback ecgCallback = restarter.operation.ecgCallback;
        if (ecgCallback != null) {
            ecgCallback.onEcgLightDataChange(value);
        }
    }

    @Override
    public void onResponse(int code) {
        BluetoothLog.i("onNotify ADC,onResponse,success" + "：" + code);
        // Forwards the subscribe result code to the response that was passed to startNotify, if
        // there is one.
        INotifyResponse notifyResponse = restarter.notifyResponse;
        if (notifyResponse != null) notifyResponse.notifyState(code);
    }
}
