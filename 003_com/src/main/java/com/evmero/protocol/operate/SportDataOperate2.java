/*
 * Turns a device sport-data reply into a SportData record and hands it to the registered
 * ISportDataListener. registerListener stores the listener and then runs handler on the supplied
 * bytes, so handler should be reached through it. handler parses steps, derives calories and
 * distance from the stored person height, and reads three-axis values when the reply is long
 * enough. querySportData sends the read command that asks the device for such a reply.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VpBleByteUtil;

public class SportDataOperate2 extends BleCommandOperate {

    private ISportDataListener listener;

    @Override
    public void handler(byte[] value) {
        super.handler(value);

        //解析数据
        SportData sportData = parseSportData(value);

        //回调监听
        listener.onSportDataChange(sportData);

    }


    private SportData parseSportData(byte[] value) {

        SportData sportData = new SportData();
        int step = 0;

        String[] data = VpBleByteUtil.byte2HexToStrArr(value);
        // Steps are read only when the reply has more than six bytes and byte 5 is 0x00; otherwise
        // step stays 0 and calories and distance are derived from zero steps.
        if (data.length > 6 && data[5].equals("00")) {
            step = parseStepCount(value);

        }

        double height = VpSpGetUtil.getVpSpVariInstance(context).getPersonHeight();
        boolean supportCalcStepNew = VpSpGetUtil.getVpSpVariInstance(context).isSupportCalcStepNew();
        double kcal = SportUtil.getKcal(step, height, 3, supportCalcStepNew);
        double dis = SportUtil.getDistance3(step, height);
        sportData.setStep(step);
        sportData.setKcal(kcal);
        sportData.setDis(dis);
        // calcType is 1 when the stored flag selects the new step calculation and 0 otherwise.
        if (supportCalcStepNew) {
            sportData.setCalcType(1);
        } else {
            sportData.setCalcType(0);
        }

        // Each axis takes its low byte from 6, 7 or 8 and its high byte five positions later, so
        // the axes are read only when the reply holds at least 14 bytes. The low byte is read unsigned.
        if (value.length >= 14) {
            // Example: value[6]=0x10 and value[11]=0xFF give 0xFF10, which the short cast reads as
            // -240, so the high byte carries the sign.
            short triaxialXVal = (short) ((value[6] & 0xFF) | (value[11] << 8));
            short triaxialYVal = (short) ((value[7] & 0xFF) | (value[12] << 8));
            short triaxialZVal = (short) ((value[8] & 0xFF) | (value[13] << 8));
            sportData.setTriaxialX(triaxialXVal);
            sportData.setTriaxialY(triaxialYVal);
            sportData.setTriaxialZ(triaxialZVal);
        }
        return sportData;
    }

    private int parseStepCount(byte[] value) {

        if (value.length <= 4) {
            return 0;
        }

        String[] data = VpBleByteUtil.byte2HexToStrArr(value);

        // Bytes 1 to 4 form a big-endian hex count: 00 00 01 F4 gives "000001F4", which is 500
        // steps.
        String stepCount_Hex = data[1] + data[2] + data[3] + data[4];

        // An all-FF count is reported as 0 steps.
        if (stepCount_Hex.equals("FFFFFFFF")) {
            stepCount_Hex = "0";
        }

        return Integer.valueOf(stepCount_Hex, 16);// 步数
    }

    @Override
    public void querySportData(BluetoothClient mClient, String mDeviceAddress, BleWriteResponse response) {
        super.querySportData(mClient, mDeviceAddress, response);
        super.send(ProfileCommands.READ_SPORT_DATA, mClient, mDeviceAddress, response);
    }


    @Override
    public void registerListener(byte[] order, IListener listener) {
        this.listener = (ISportDataListener) listener;
        handler(order);
    }
}
