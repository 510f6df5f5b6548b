/*
 * Sends two fixed commands to the device and turns its heart-rate reports into HeartData for an
 * IHeartDataListener. Incoming frames are parsed only while the saved isDetectingHeart flag is
 * set; otherwise they are dropped after the listener is stored. handler reports to the listener
 * stored by sendWithListener.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import command.BleCharacteristicIds;

/**
 * 单次心率测量
 */
public class HeartDataHandler extends AbstractBleOperate {
    IHeartDataListener listener;


    @Override
    public void readUserInfo(BluetoothClient mClient, String address, BleWriteResponse writeResponse) {
        super.readUserInfo(mClient, address, writeResponse);
        // A 20-byte frame with 0xD0 and 0x01 in bytes 0 and 1 and zeros elsewhere.
        final byte[]data= new byte[20];
        int index=0;
        data[index++]=(byte)0xd0;
        data[index++]=0x01;
        super.send(data,mClient,address,writeResponse);

    }

    @Override
    public void readWeather(BluetoothClient mClient, String address, BleWriteResponse writeResponse) {
        super.readWeather(mClient, address, writeResponse);
        super.send(BleCharacteristicIds.HEART_CMD,mClient,address,writeResponse);
    }

    @Override
    public void sendWithListener(byte[] value, IListener listener) {
        this.listener = (IHeartDataListener) listener;
        if(VpSpGetUtil.getVpSpVariInstance(context).isDetectingHeart()){
            handler(value);
        }
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        HeartData heartData = parseHeartData(value);
        listener.onDataChange(heartData);
    }

    /**
     * Heart rate comes from byte 1 and wear state from byte 5; each is 0 when the frame is too
     * short. With a wear byte of 0 or 2, a rate of 1 or 2 means a wearing error, and 30 to 200
     * means a normal reading (for example, 72 gives STATE_HEART_NORMAL). Other rates leave
     * STATE_INIT. Any other wear byte gives STATE_HEART_BUSY. The rate is stored whatever the
     * status.
     */
    private HeartData parseHeartData(byte[] array) {
        HeartData heartData = new HeartData();
        int[] heartArray = VpBleByteUtil.byte2HexToIntArr(array);
        EHeartStatus hs = EHeartStatus.STATE_INIT;
        heartData.setHeartStatus(hs);
        int heart = 0;
        if (heartArray.length >= 2) heart = heartArray[1];
        heartData.setData(heart);
        int wearStaus = 0;
        if (heartArray.length >= 6) wearStaus = heartArray[5];

        if (wearStaus == 0x00 || wearStaus == 0x02) {
            if (heart == 1 || heart == 2) {
                hs = EHeartStatus.STATE_HEART_WEAR_ERROR;
                heartData.setHeartStatus(hs);
            } else if (30 <= heart && heart <= 200) {
                hs = EHeartStatus.STATE_HEART_NORMAL;
                heartData.setHeartStatus(hs);
            }
        } else {
            hs = EHeartStatus.STATE_HEART_BUSY;
            heartData.setHeartStatus(hs);
        }
        return heartData;
    }
}
