/*
 * Requests the current step data and decodes the 20-byte reply into steps, distance and calories
 * for the stored ISportDataListener. Each value is a 4-byte field stored lowest byte first. The
 * code turns the bytes into hex strings and joins them most significant byte first before parsing.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import app.command.BleCharacteristicIds;

public class SportDataCommand extends AbstractBleOperate {


    private ISportDataListener listener;

    @Override
    public void readStepData(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse) {
        super.readStepData(client, mac, bleWriteResponse);
        super.send(BleCharacteristicIds.SPORT_DATA_READ, client, mac, bleWriteResponse);
    }

    @Override
    public void sendWithListener(byte[] datas, IListener listener) {
        this.listener = (ISportDataListener) listener;
        handler(datas);
    }

    @Override
    public void handler(byte[] datas) {
        super.handler(datas);
        SportData sportData = parseSportData(datas);
        listener.onSportDataChange(sportData);
    }

    private SportData parseSportData(byte[] datas) {
        SportData sportData = new SportData();
        //解析成16进制的数据
        String[] strD = VpBleByteUtil.byte2HexToStrArr(datas);
        // Shorter replies give an empty SportData, which is still passed to the listener.
        if (datas.length < 20)
            return sportData;
            int step = parseStep(strD);
            double dis = parseDistance(strD);
            double kcal = parseCalories(strD);
            sportData.setStep(step);
            sportData.setDis(dis);
            sportData.setKcal(kcal);
            sportData.setCalcType(2);

        return sportData;
    }

    public int parseStep(String[] str) {
        // Bytes 2 to 5, lowest first: 10 27 00 00 becomes "00002710", which is 10000 steps.
        // FFFFFFFF is read as 0; other values from 80000000 up exceed the int range, so
        // Integer.valueOf throws NumberFormatException.
        String hex = str[5] + str[4] + str[3] + str[2]; // 字节序
        int step;
        if (hex.equals("FFFFFFFF")) {
            hex = "0";
        }
        step = Integer.valueOf(hex, 16);
        return step;
    }

    public double parseDistance(String[] str) {
        String hex = str[9] + str[8] + str[7] + str[6]; // 字节序
        if (hex.equals("FFFFFFFF")) {
            hex = "0";
        }
        int dis = Integer.valueOf(hex, 16);
        // Bytes 6 to 9, divided by 1000 and passed with 3 to getPositionDouble; for example, raw
        // 2345 gives 2.345.
        double distance = SportUtil.getPositionDouble(dis / 1000d, 3);
        return distance;
    }

    public double parseCalories(String[] str) {
        String hex = str[13] + str[12] + str[11] + str[10]; // 字节序
        if (hex.equals("FFFFFFFF")) {
            hex = "0";
        }
        int kcal_int = Integer.valueOf(hex, 16);
        // Bytes 10 to 13, divided by 10 and passed with 1 to getPositionDouble; for example, raw
        // 1234 gives 123.4.
        double kcal = SportUtil.getPositionDouble(kcal_int / 10d, 1);
        return kcal;
    }
}
