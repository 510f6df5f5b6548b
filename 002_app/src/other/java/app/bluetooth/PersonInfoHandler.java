/*
 * Sends the user's body data to the device and reports whether it was saved. setPersonInfo builds
 * a 20-byte packet starting with 0xA3 from PersonInfoData and writes it. The reply comes through
 * sendWithListener, which stores the listener and calls handler to turn byte 1 into an
 * EOprateStauts.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.util.VpBleByteUtil;

public class PersonInfoHandler extends AbstractBleOperate {

    IPersonInfoDataListener personInfoListener;

    /**
     * Height, weight and age each take the byte at index 3 of the intToBytes result, one byte per
     * field, placed as height, weight, age in bytes 1–3. The step and sleep goals are cast to
     * short, which keeps only the low 16 bits (70000 becomes 4464), then split with hiUint16 first
     * and loUint16 second. Bytes 9–19 stay zero.
     */
    private byte[] buildPersonInfoCommand(PersonInfoData sport) {
        byte[] c1s = VpBleByteUtil.intToBytes(sport.getWeight());
        byte[] c2s = VpBleByteUtil.intToBytes(sport.getHeight());
        byte[] c3s = VpBleByteUtil.intToBytes(sport.getAge());

        byte[] datas = new byte[20];
        datas[0] = (byte) 0xA3;
        datas[1] = c2s[3];
        datas[2] = c1s[3];
        datas[3] = c3s[3];
        datas[4] = sexToByte(sport.getESex());//性别
        datas[5] = VpBleByteUtil.hiUint16((short) sport.getStepAim());
        datas[6] = VpBleByteUtil.loUint16((short) sport.getStepAim());
        final short aim = (short) sport.getSleepAim();
        datas[7] = VpBleByteUtil.hiUint16(aim);
        datas[8] = VpBleByteUtil.loUint16(aim);
        return datas;
    }


    /**
     * MAN gives 1 and WOMEN gives 0; any other value keeps the default 1.
     */
    private byte sexToByte(ESex isMale) {
        byte data = 0x01;
        switch (isMale) {
            case MAN:
                data = 0x01;
                break;
            case WOMEN:
                data = 0x00;
                break;
            default:
                break;
        }
        return data;
    }


    @Override
    public void setPersonInfo(BluetoothClient mClient, String mac, BleWriteResponse writeRsp, PersonInfoData data) {
        super.setPersonInfo(mClient, mac, writeRsp, data);
        byte[] order = buildPersonInfoCommand(data);
        super.send(order, mClient, mac, writeRsp);
    }

    @Override
    public void sendWithListener(byte[] srcDatas, IListener listener) {
        this.personInfoListener = (IPersonInfoDataListener) listener;
        handler(srcDatas);
    }

    /**
     * Byte 1 of the reply: 1 means saved and 0 means rejected. Any other value, or a reply shorter
     * than 2 bytes, is reported as UNKNOW. The listener from sendWithListener must already be set.
     */
    @Override
    public void handler(byte[] gattDatas) {
        super.handler(gattDatas);
        if (gattDatas.length < 2) {
            personInfoListener.OnPersoninfoDataChange(EOprateStauts.UNKNOW);
            return;
        }
        byte saveResult = gattDatas[1];
        if (saveResult == (byte) 0x01) {
            personInfoListener.OnPersoninfoDataChange(EOprateStauts.OPRATE_SUCCESS);
            return;
        } else if (saveResult == (byte) 0x00) {
            personInfoListener.OnPersoninfoDataChange(EOprateStauts.OPRATE_FAIL);
            return;
        }
        personInfoListener.OnPersoninfoDataChange(EOprateStauts.UNKNOW);
    }

}
