/*
 * Sends battery read and query commands, and turns battery reply frames into BatteryData for a
 * battery listener. sendWithListener stores the listener and passes the frame to handler, which
 * runs the superclass handling first, then parseBattery, then notifies the listener. parseBattery
 * reads fixed byte offsets and maps the level code through toBatteryLevel.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.model.datas.BatteryData;
import command.BleCharacteristicIds;

public class BatteryHandler extends AbstractBleOperate {

    private IBatteryDataListener batteryListener;

    /**
     * Byte layout: 1 power model, 2 bat, 3 state, 4 level (0–4), 5 percent flag (0x01 means byte 6
     * is a percentage), 6 value, 7 low-battery flag (0x02).
     */
    private BatteryData parseBattery(byte[] datas) {
        BatteryData battery = new BatteryData();
        // A frame under 8 bytes still reaches the listener, as a BatteryData with default fields,
        // because byte 7 is the last one read.
        if (datas.length < 8) {
            return battery;
        }
        byte data1 = datas[1];
        byte bat = datas[2];
        byte state = datas[3];    // 当前手环的状态
        byte data2 = datas[4];    //  0:没有电量信息，1~4 电量等级最大4档
        byte isPersent = datas[5];
        byte power = datas[6];    //  电量百分比数
        byte d0 = datas[7];//02低电量，00其它

        battery.setBatteryLevel(toBatteryLevel(data2));
        // Only exactly 0x01 sets the flag. Byte 6 is stored whether or not the flag is set.
        battery.setPercent(isPersent == 0x01);
        battery.setBatteryPercent(power);

        battery.setPowerModel(data1);
        battery.setState(state);
        // Only 0x02 counts as low, so any other value, 0x00 included, reads as not low.
        battery.setLowBattery(d0 == 0x02);
        battery.setBat(bat);
        return battery;
    }

    /**
     * Any code outside 0–4 reads as level 0, the same as "no battery information".
     */
    private int toBatteryLevel(byte code) {
        if (code == 0x00) {
            return 0;
        }
        if (code == 0x01) {
            return 1;
        }
        if (code == 0x02) {
            return 2;
        }
        if (code == 0x03) {
            return 3;
        }
        if (code == 0x04) {
            return 4;
        }
        return 0;
    }

    @Override
    public void readAlarmSwitch(BluetoothClient mClient, String mac, BleWriteResponse writeRsp) {
        // The superclass call runs first. BATTERY_READ is then sent on the same client, address
        // and response.
        super.readAlarmSwitch(mClient, mac, writeRsp);
        super.send(BleCharacteristicIds.BATTERY_READ, mClient, mac, writeRsp);
    }

    @Override
    public void readWristSwitch(BluetoothClient mClient, String mac, BleWriteResponse writeRsp) {
        super.send(BleCharacteristicIds.BATTERY_QUERY, mClient, mac, writeRsp);
    }

    @Override
    public void sendWithListener(byte[] srcDatas, IListener listener) {
        // The cast fails with ClassCastException when the listener does not implement
        // IBatteryDataListener, and then handler is never reached.
        this.batteryListener = (IBatteryDataListener) listener;
        handler(srcDatas);
    }

    /**
     * The listener is set only by sendWithListener, so that must run before any direct call.
     */
    @Override
    public void handler(byte[] datas) {
        super.handler(datas);
        BatteryData batteryData = parseBattery(datas);
        batteryListener.onDataChange(batteryData);
    }
}
