/*
 * Handles the fatigue measurement. Two overridden read methods write the fixed start and stop
 * commands. Incoming packets arrive through sendWithListener, which keeps the listener and parses
 * only while shared preferences say fatigue detection is running. handler then turns bytes 1–4
 * into a FatigueData and hands it to that listener.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.model.datas.FatigueData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EFatigueStatus;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import command.BleCharacteristicIds;

//疲劳
public class FatigueHandler extends AbstractBleOperate {

    /**
     * Set only by sendWithListener. handler dereferences it, so sendWithListener must run before
     * handler is called on its own.
     */
    IFatigueDataListener fatigueListener;


    /**
     * The inherited readEcg entry point is reused here to write FATIGUE_START; readHeartSwitch
     * likewise writes FATIGUE_STOP.
     */
    @Override
    public void readEcg(BluetoothClient mClient, String mac, BleWriteResponse writeRsp) {
        super.readEcg(mClient, mac, writeRsp);
        super.send(BleCharacteristicIds.FATIGUE_START, mClient, mac, writeRsp);
    }

    @Override
    public void readHeartSwitch(BluetoothClient mClient, String mac, BleWriteResponse writeRsp) {
        super.readHeartSwitch(mClient, mac, writeRsp);
        super.send(BleCharacteristicIds.FATIGUE_STOP, mClient, mac, writeRsp);
    }

    @Override
    public void sendWithListener(byte[] srcDatas, IListener listener) {
        this.fatigueListener = (IFatigueDataListener) listener;
        boolean isFtg = VpSpGetUtil.getVpSpVariInstance(context).isDetectingFtg();
        if (isFtg) {
            handler(srcDatas);
        }
    }

    @Override
    public void handler(byte[] datas) {
        super.handler(datas);
        FatigueData ftgData = parseFatigue(datas);
        fatigueListener.onFatigueDataListener(ftgData);
    }

    /**
     * 根据协议解析返回的数据，封装成pojo对象
     */
    public FatigueData parseFatigue(byte[] datas) {
        // Packets under 5 bytes give an empty FatigueData, because bytes 1–4 hold the fatigue
        // state, device state, progress and value.
        FatigueData ftg = new FatigueData();
        if (datas.length < 5) {
            return ftg;
        }
        int[] zgs_sdfrdt_temp = VpBleByteUtil.byte2HexToIntArr(datas);


        int fstate = zgs_sdfrdt_temp[1];
        int fdstate = zgs_sdfrdt_temp[2];
        int progress = zgs_sdfrdt_temp[3];
        int value = zgs_sdfrdt_temp[4];

        ftg.setFatigueState(toFatigueStatus(fstate));
        ftg.setDeviceState(toDeviceStatus(fdstate));
        ftg.setProgress(progress);
        ftg.setValue(value);

        return ftg;
    }

    /**
     * Codes 0, 1 and 2 map to NOT_SUPPORT, OPEN and CLOSE; any other code gives UNKONW.
     */
    public EFatigueStatus toFatigueStatus(int code) {
        if (code == 0x00) {
            return EFatigueStatus.NOT_SUPPORT;
        }
        if (code == 0x01) {
            return EFatigueStatus.OPEN;
        }
        if (code == 0x02) {
            return EFatigueStatus.CLOSE;
        }
        return EFatigueStatus.UNKONW;
    }

    /**
     * Uses its own code table, not the ECG handler's: 1–5 select the DETECT_ states in the order
     * below, and 0 or any unknown code gives FREE.
     */
    public EDeviceStatus toDeviceStatus(int code) {
        if (code == 0x00) {
            return EDeviceStatus.FREE;
        }
        if (code == 0x01) {
            return EDeviceStatus.DETECT_BP;
        }
        if (code == 0x02) {
            return EDeviceStatus.DETECT_HEART;
        }
        if (code == 0x03) {
            return EDeviceStatus.DETECT_AUTO_FIVE;
        }
        if (code == 0x04) {
            return EDeviceStatus.DETECT_SP;
        }
        if (code == 0x05) {
            return EDeviceStatus.DETECT_FTG;
        }
        return EDeviceStatus.FREE;
    }

}
