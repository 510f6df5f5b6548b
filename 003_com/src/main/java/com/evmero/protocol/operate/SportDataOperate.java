/*
 * Requests the device's current step, distance and calorie totals and converts each 20-byte reply
 * into SportData for an ISportDataListener. registerListener stores the listener and parses the
 * given packet at once. Shorter packets yield an empty SportData.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 实时运动数据
 */
public class SportDataOperate extends BleCommandOperate {
    private ISportDataListener sportDataListener;

    private SportData parseSportData(byte[] datas) {
        SportData sportData = new SportData();

        if (datas.length < 20) {
            return sportData;
        }
        String[] datasStr = VpBleByteUtil.byte2HexToStrArr(datas);
        int step = (int) parseSteps(datasStr);
        double dis = parseDistance(datasStr);
        double kcal = parseCalories(datasStr);
        sportData.setStep(step);
        sportData.setDis(dis);
        sportData.setKcal(kcal);
        // Replies parsed here always get calcType 2.
        sportData.setCalcType(2);

        return sportData;
    }


    private int hexToInt(String str) {
        // An all-FF field maps to 0. Integer.valueOf parses signed values, so any other string
        // above 7FFFFFFF throws NumberFormatException.
        if (str.equals("FFFFFFFF")) {
            str = "0";
        }
        return Integer.valueOf(str, 16);
    }


    @Override
    public void readSportData(BluetoothClient mClient, String mDevicesMac, BleWriteResponse bleWriteResponse) {
        super.readSportData(mClient, mDevicesMac, bleWriteResponse);
        super.send(ProfileCommands.SPORT_DATA_READ, mClient, mDevicesMac, bleWriteResponse);
    }


    @Override
    public void registerListener(byte[] datas, IListener listener) {
        sportDataListener = (ISportDataListener) listener;
        handler(datas);
    }

    @Override
    public void handler(byte[] datas) {
        super.handler(datas);

        SportData sportData = parseSportData(datas);
        sportDataListener.onSportDataChange(sportData);
    }


    /**
     * 步数
     */
    public int parseSteps(String[] datasStr) {
        // Each field is four bytes with the least significant first; the value is rebuilt by
        // joining hex strings from the highest index down. Steps use bytes 2 to 5.
        String stepsStr = datasStr[5] + datasStr[4] + datasStr[3] + datasStr[2];
        return hexToInt(stepsStr);
    }

    /**
     * 距离
     */
    public double parseDistance(String[] datasStr) {
        String disStr = datasStr[9] + datasStr[8] + datasStr[7] + datasStr[6];
        // Distance uses bytes 6 to 9, divided by 1000 and kept to 3 places through
        // SportUtil.getPositionDouble, so a raw 12345 gives 12.345.
        return SportUtil.getPositionDouble((double) hexToInt(disStr) / 1000, 3);
    }

    /**
     * 卡路里
     */
    public double parseCalories(String[] datasStr) {
        String calStr = datasStr[13] + datasStr[12] + datasStr[11] + datasStr[10];
        // Calories use bytes 10 to 13, divided by 10 and kept to 1 place, so a raw 875 gives 87.5.
        return SportUtil.getPositionDouble((double) hexToInt(calStr) / 10, 1);
    }


}
