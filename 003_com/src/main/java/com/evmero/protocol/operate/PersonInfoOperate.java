/*
 * Sends the user's profile to the device as a 20-byte 0xA3 command and turns the device's one-byte
 * reply status into an operation status for a listener. The listener is stored only by
 * registerListener, which then calls handler itself. handler uses the listener without a null
 * check, so a reply handled before registration throws NullPointerException.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.util.VpBleByteUtil;

public class PersonInfoOperate extends BleCommandOperate {
    IPersonInfoDataListener personInfoListener;

    /**
     * Layout: byte 0 = 0xA3, bytes 1..3 = height, weight and age taken from byte 3 of intToBytes,
     * byte 4 = sex, bytes 5..6 = step goal and 7..8 = sleep goal (hi part first); bytes 9..19 stay
     * zero.
     */
    private byte[] buildPersonInfoCommand(PersonInfoData personInfoData) {
        byte[] one;// 个人信息 A3
        one = new byte[20];
        one[0] = (byte) 0xA3;
        int height = personInfoData.getHeight();
        one[1] = VpBleByteUtil.intToBytes(height)[3];// 身高
        int weight = personInfoData.getWeight();
        one[2] = VpBleByteUtil.intToBytes(weight)[3];// 体重
        int age = personInfoData.getAge();
        one[3] = VpBleByteUtil.intToBytes(age)[3];

        one[4] = sexToByte(personInfoData.getESex());
        int stepAim = personInfoData.getStepAim();
        // The (short) cast keeps only the low 16 bits, so a step goal of 70000 is sent as 4464.
        one[5] = VpBleByteUtil.hiUint16((short) stepAim);
        one[6] = VpBleByteUtil.loUint16((short) stepAim);
        int sleepAim = personInfoData.getSleepAim();
        one[7] = VpBleByteUtil.hiUint16((short) sleepAim);
        one[8] = VpBleByteUtil.loUint16((short) sleepAim);

        return one;
    }

    private byte sexToByte(ESex sex) {
        // Any sex other than WOMEN is sent as 0x01; a null sex throws in the switch.
        byte sexB = 0x01;
        switch (sex) {
            case MAN:
                sexB = 0x01;
                break;
            case WOMEN:
                sexB = 0x00;
                break;
        }
        return sexB;
    }

    @Override
    public void setPersonInfo(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse,
                              PersonInfoData personInfoData) {
        super.setPersonInfo(client, mac, bleWriteResponse, personInfoData);
        byte[] command = buildPersonInfoCommand(personInfoData);
        super.send(command, client, mac, bleWriteResponse);
    }

    @Override
    public void registerListener(byte[] operaterByte, IListener bleDataResponse) {
        // The cast throws ClassCastException if the listener is not an IPersonInfoDataListener.
        this.personInfoListener = (IPersonInfoDataListener) bleDataResponse;
        handler(operaterByte);
    }

    @Override
    public void handler(byte[] operaterByte) {
        super.handler(operaterByte);
        byte[] data = operaterByte;
        // Reply byte 1 holds the result: 0x01 success, 0x00 failure, any other value or a reply
        // under 2 bytes reports UNKNOW.
        if (data.length < 2) {
            personInfoListener.OnPersoninfoDataChange(EOprateStauts.UNKNOW);
            return;
        }
        byte state = data[1];
        if (state == 0x01) {// 设置成功
            personInfoListener.OnPersoninfoDataChange(EOprateStauts.OPRATE_SUCCESS);
        } else if (state == 0x00) {// 设置失败
            personInfoListener.OnPersoninfoDataChange(EOprateStauts.OPRATE_FAIL);
        } else {
            personInfoListener.OnPersoninfoDataChange(EOprateStauts.UNKNOW);
        }

    }

}
