/*
 * Builds the 20-byte commands that read or write the breath-pause reminder setting on the device,
 * and decodes the device's 20-byte reply into a BreathBreakRemindData. The read and set methods
 * first call the matching base method, then send a frame from buildBreathBreakCommand with
 * readType or setType in byte 1. Replies arrive through sendWithListener, which stores the
 * listener that handler reports to, so sendWithListener must have run before handler is called on
 * its own.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISpo2hBreathBreakRemainListener;
import com.evmero.protocol.model.datas.BreathBreakRemindData;
import com.evmero.protocol.model.enums.ESBBRStatus;
import com.evmero.protocol.model.settings.BreathBreakRemindSetting;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 深呼吸提醒
 */
public class BreathBreakRemindHandler extends AbstractBleOperate {
    /**
     * Operation codes written to byte 1 of the outgoing frame; buildBreathBreakCommand compares op
     * against readType to decide whether a payload follows.
     */
    byte setType = 0x01;
    byte readType = 0x02;
    ISpo2hBreathBreakRemainListener listener;

    /**
     * Byte 0 is 0x86 and byte 1 the op, and unused bytes stay zero. A read frame, or a set with a
     * null setting, carries only those two bytes. A set frame then carries start hour, start
     * minute, end hour, end minute, a fixed 0xFF, remind time, minimum oxygen, default remind time
     * and open status in bytes 2 to 10, each narrowed to one byte through loUint16.
     */
    private byte[] buildBreathBreakCommand(BreathBreakRemindSetting breathBreakRemindSetting, byte op) {
        byte[] result = new byte[20];
        int index = 0;
        result[index++] = (byte) 0x86;
        result[index++] = op;
        if (op == readType) {//查询返回
            return result;
        }
        if (breathBreakRemindSetting == null) return result;
        result[index++] = VpBleByteUtil.loUint16((short) breathBreakRemindSetting.getStartHour());
        result[index++] = VpBleByteUtil.loUint16((short) breathBreakRemindSetting.getStartMinute());
        result[index++] = VpBleByteUtil.loUint16((short) breathBreakRemindSetting.getEndHour());
        result[index++] = VpBleByteUtil.loUint16((short) breathBreakRemindSetting.getEndMinute());
        result[index++] = (byte)0xFF;
        result[index++] = VpBleByteUtil.loUint16((short) breathBreakRemindSetting.getRemindTime());
        result[index++] = VpBleByteUtil.loUint16((short) breathBreakRemindSetting.getMinOxygen());
        result[index++] = VpBleByteUtil.loUint16((short) breathBreakRemindSetting.getRemindTimeDefault());
        result[index++] = VpBleByteUtil.loUint16((short) breathBreakRemindSetting.getOpenStatus());
        return result;
    }

    /**
     * 读取呼吸暂停提醒设置
     */
    @Override
    public void readBreathRemind(BluetoothClient mClient, String address, BleWriteResponse writeResponse) {
        super.readBreathRemind(mClient, address, writeResponse);
        super.send(buildBreathBreakCommand(null, readType), mClient, address, writeResponse);
    }

    /**
     * 设置呼吸暂停提醒
     */
    @Override
    public void setBreathBreakRemind(BluetoothClient mClient, String address, BleWriteResponse writeResponse, BreathBreakRemindSetting breathBreakRemindSetting) {
        super.setBreathBreakRemind(mClient, address, writeResponse, breathBreakRemindSetting);
        super.send(buildBreathBreakCommand(breathBreakRemindSetting, setType), mClient, address, writeResponse);
    }


    @Override
    public void sendWithListener(byte[] value, IListener listener) {
        this.listener = (ISpo2hBreathBreakRemainListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        BreathBreakRemindData breathBreakRemindData = new BreathBreakRemindData();

        // Replies shorter than 20 bytes still reach the listener, but with an empty
        // BreathBreakRemindData and no status set.
        if (value.length < 20) {
            listener.onSpo2hBreathBreakRemainDataChange(breathBreakRemindData);
            return;
        }
        ESBBRStatus esbbrStatus = parseBreathBreakStatus(value);
        breathBreakRemindData.setESBBRStatus(esbbrStatus);
        // Reply fields sit at different offsets from the set frame, because bytes 1 and 2 of the
        // reply hold the codes read by parseBreathBreakStatus.
        int[] parts = VpBleByteUtil.byte2HexToIntArr(value);
        breathBreakRemindData.setStartHour(parts[3]);
        breathBreakRemindData.setStartMinute(parts[4]);
        breathBreakRemindData.setEndHour(parts[5]);
        breathBreakRemindData.setEndMinute(parts[6]);
        breathBreakRemindData.setRemindTimeDefault(parts[7]);
        breathBreakRemindData.setRemindTime(parts[8]);
        breathBreakRemindData.setMinOxygen(parts[9]);
        breathBreakRemindData.setRemindTimeDefault(parts[10]);
        breathBreakRemindData.setOpenStatus(parts[11]);
        listener.onSpo2hBreathBreakRemainDataChange(breathBreakRemindData);
    }

    /**
     * Byte 2 picks the operation (1 set, 2 read) and byte 1 the outcome (1 success, 0 failure).
     * For example, a reply starting 86 01 02 gives READ_SUCCESS. Any other pair maps to UNKONW.
     */
    public ESBBRStatus parseBreathBreakStatus(byte[] array) {
        byte op = array[1];
        byte re = array[2];
        if (re == 0x01 && op == 0x01) {
            return ESBBRStatus.SETTING_SUCCESS;
        }
        if (re == 0x01 && op == 0x00) {
            return ESBBRStatus.SETTING_FAIL;
        }
        if (re == 0x02 && op == 0x01) {
            return ESBBRStatus.READ_SUCCESS;
        }
        if (re == 0x02 && op == 0x00) {
            return ESBBRStatus.READ_FAIL;
        }
        return ESBBRStatus.UNKONW;
    }
}
