/*
 * Sends weather switches and forecast data to a device over BLE and turns its 20-byte replies into
 * WeatherStatusData. queryAs and setWeatherStatus each build one fixed-layout frame and send it
 * right away. sendListC turns a list of WeatherData2 items into one numbered frame per item via
 * buildDayFrame. setWeatherData has WeatherEncoder produce packets and sends them from a
 * background thread 50 ms apart, using the volatile isSending flag to drop calls while a batch is
 * running. Replies arrive in registerListener, where parseOperateStatus classifies bytes 1 and 2
 * and parseWeatherStatus reads the rest.
 */
package com.evmero.protocol.operate;

import android.os.SystemClock;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WeatherData2;
import com.evmero.protocol.model.datas.WeatherStatusData;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.datas.weather.WeatherEvery3Hour;
import com.evmero.protocol.model.datas.weather.WeatherEveryDay;
import com.evmero.protocol.model.enums.EWeatherOprateStatus;
import com.evmero.protocol.model.enums.EWeatherType;
import com.evmero.protocol.model.settings.WeatherStatusSetting;
import com.evmero.protocol.operate.parse.weather.WeatherEncoder;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

public class WeatherOperator extends BleCommandOperate {
   
    //控制码---operate
    byte contentCodeOne = 0x01;
    /**
     * readCode and settingCode are written at index 1 of the query and status frames and matched
     * against index 1 of replies. contentCodeOne and contentCodeFour are the reply codes treated
     * as content-setting results.
     */
    byte contentCodeFour = 0x04;
    byte readCode = 0x02;
    byte settingCode = 0x03;
   

    IWeatherStatusDataListener weatherListener;
    private WeatherEncoder weatherParser = new WeatherEncoder();
    /**
     * This is true from the moment a batch is claimed until its last packet has been handed to
     * send. setWeatherData checks it once without the lock and again inside the lock.
     */
    private volatile boolean isSending = false;


    /**
     * wd, its time bean and both of its lists must be non-null. Otherwise this throws before
     * anything is encoded or sent.
     */
    private void logWeatherData(WeatherData wd) {
        String msg = "====> 城市名:" + wd.getCityName();
        msg = "====> 时 间:" + wd.getTimeBean().toFullDateTimeString();
        for (WeatherEveryDay weatherEveryDay : wd.getWeatherEverdayList()) {
            msg = "====> 逐天天气:" + weatherEveryDay.toDes();
        }
        for (WeatherEvery3Hour weatherEvery3Hour : wd.getWeatherEvery3HourList()) {
            msg = "====> 逐小时天气:" + weatherEvery3Hour.toDes();
        }
    }

    /**
     * Null or empty input returns an empty list. Otherwise there is one frame per element,
     * numbered from 1 with the total count, so three items give frames 1/3, 2/3 and 3/3. Every
     * element must be a WeatherData2, or the cast fails.
     */
    private List buildWeatherFrames(List operate) {
        List<byte[]> wholeCodes = new ArrayList<>();
        if (operate == null) {
            return wholeCodes;
        }
        if (operate.isEmpty()) {
            return wholeCodes;
        }

        int size = operate.size();
        List<byte[]> arrayList = new ArrayList<byte[]>();
        for (int number = 0; number < size; number++) {
            int numOrder = number + 1;
            //一个手环一天对应一条数据
            WeatherData2 weatherOperateDayBean = (WeatherData2) operate.get(number);
            byte[] oneFrame = buildDayFrame(weatherOperateDayBean, numOrder, size);
            arrayList.add(oneFrame);
        }
        return arrayList;
    }

    private WeatherStatusData parseWeatherStatus(byte[] packet) {
        WeatherStatusData isWeatherStatus = new WeatherStatusData();
        EWeatherOprateStatus eWeatherOprateStatus = parseOperateStatus(packet);
        String[] hex = VpBleByteUtil.byte2HexToStrArr(packet);
        // The two hex strings are joined in the order index 4 then index 3 and parsed in base 16,
        // so index 4 supplies the high digits. With two-digit strings, 0x34 at index 3 and 0x12 at
        // index 4 give 0x1234 = 4660.
        int crc = Integer.valueOf(hex[4] + hex[3], 16);
        boolean isOpen = packet[5] != 0x00;
        // Any nonzero byte 6 collapses to type value 1. Only 0 maps to value 0.
        EWeatherType eWeatherType = EWeatherType.getWeatherTypeByValue(packet[6] == 0 ? 0 : 1);
        isWeatherStatus.setOprate(eWeatherOprateStatus);
        isWeatherStatus.setCrc(crc);
        isWeatherStatus.setOpen(isOpen);
        isWeatherStatus.setWeatherType(eWeatherType);
        return isWeatherStatus;
    }

    /**
     * 查询天气存储的开关配置
     *
     * @param mClient
     * @param mac
     * @param response
     */
    @Override
    public void queryAs(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.queryAs(mClient, mac, response);
        byte[] command = buildQueryFrame();
        super.send(command, mClient, mac, response);
    }

    /**
     * 设置天气开关
     *
     * @param mClient
     * @param mac
     * @param response
     * @param data
     */
    @Override
    public void setWeatherStatus(BluetoothClient mClient, String mac, BleWriteResponse response, WeatherStatusSetting data) {
        super.setWeatherStatus(mClient, mac, response, data);
        byte[] command = buildStatusFrame(data);
        super.send(command, mClient, mac, response);
    }

    @Override
    public void setWeatherData(BluetoothClient mClient, String mac, BleWriteResponse response, final WeatherData wd) {
        super.setWeatherData(mClient, mac, response, wd);

        logWeatherData(wd);
        // This is the quick unlocked check. The same test is repeated inside the synchronized
        // block, so two concurrent callers cannot both claim a batch.
        if (isSending) {
            return;
        }
        // Encoding happens before the flag is claimed. A caller that loses the race has still
        // encoded its packets and simply returns.
        final List<byte[]> packets = weatherParser.encodePackets(wd);
        if (packets == null || packets.isEmpty()) {
            return;
        }
        synchronized (this) {
            if (isSending) {
                return;
            }
            isSending = true;
        }
        // A separate thread keeps the caller from blocking on the 50 ms gaps. isSending becomes
        // false right after the last packet is handed to send, before the final sleep. With 3
        // packets it stays true after i=0 and i=1 and becomes false after i=2.
        new Thread(() -> {
            for (int i = 0; i < packets.size(); i++) {
                send(packets.get(i), mClient, mac, response);
                isSending = i != packets.size() - 1;
                SystemClock.sleep(50);
            }
        }).start();
    }

    @Override
    public void sendListC(BluetoothClient mClient, String mac, BleWriteResponse response, List operate) {
        super.sendListC(mClient, mac, response, operate);

        // Unlike setWeatherData, these frames go out back to back on the calling thread, with no
        // delay and no isSending guard.
        List wholeCodes = buildWeatherFrames(operate);
        if (wholeCodes == null) {
            return;
        }
        if (wholeCodes.isEmpty()) {
            return;
        }

        for (Object wholeCodeArr : wholeCodes) {
            byte[] tempWholeReal = (byte[]) wholeCodeArr;
            super.send(tempWholeReal, mClient, mac, response);
        }
    }

    /*
     * 组装单条天气数据帧
     */
    public byte[] buildDayFrame(WeatherData2 oneHourData, int number, int size) {
        // A null item or time bean returns a frame with only index 0 set, and sendListC still
        // sends it.
        byte[] code = new byte[20];
        code[0] = (byte) 0xc8;
        if (oneHourData == null) {
            return code;
        }

        TimeData timeBean = oneHourData.getTimeBean();
        if (timeBean == null) {
            return code;
        }
        int tempYear = timeBean.getYear();

        // Index 2 holds the total frame count and index 3 this frame's 1-based position, each
        // passed through loUint16.
        code[1] = (byte) 0x01;
        code[2] = VpBleByteUtil.loUint16((short) size);
        code[3] = VpBleByteUtil.loUint16((short) number);
        //数据日期
        if (tempYear > 1999 && tempYear < 2255) {
            tempYear = tempYear - 2000;
            code[4] = (byte) VpBleByteUtil.loUint16((short) tempYear);
        }
        int tempMonth = timeBean.getMonth();
        int tempDay = timeBean.getDay();
        int tempHour = timeBean.getHour();
        int tempMinute = timeBean.getMinute();

        code[5] = (byte) VpBleByteUtil.loUint16((short) tempMonth);
        code[6] = (byte) VpBleByteUtil.loUint16((short) tempDay);
        code[7] = (byte) VpBleByteUtil.loUint16((short) tempHour);
        code[8] = (byte) VpBleByteUtil.loUint16((short) tempMinute);

        //tempF
        int tempF = oneHourData.getTempF();
        // Index 9 is a sign flag set only for strictly positive values, and index 10 holds the
        // magnitude. So 5 gives 0x01,5, while -5 and 0 both give a flag of 0x00.
        if (tempF > 0) {
            code[9] = (byte) 0x01;
        } else {
            code[9] = (byte) 0x00;
        }
        code[10] = (byte) VpBleByteUtil.loUint16((short) (Math.abs(tempF)));

        //天气状态
        //weathStatus
        code[11] = (byte) VpBleByteUtil.loUint16((short) oneHourData.getWeathStatus());

        int intensityYellow = oneHourData.getUvintensityYellow();

        code[12] = (byte) VpBleByteUtil.loUint16((short) intensityYellow);

        //temp 天气温度
        int tempC = oneHourData.getTempC();
        // The Celsius value uses the same sign and magnitude scheme at indices 13 and 14.
        if (tempC > 0) {
            code[13] = (byte) 0x01;
        } else {
            code[13] = (byte) 0x00;
        }

        code[14] = (byte) VpBleByteUtil.loUint16((short) (Math.abs(tempC)));

        //crc
        int crc = oneHourData.getCrc();
        // Indices 15 to 17 stay zero. The CRC goes in through loUint16 at index 18 and hiUint16 at
        // index 19.
        code[18] = (byte) VpBleByteUtil.loUint16((short) crc);
        code[19] = (byte) VpBleByteUtil.hiUint16((short) crc);
        return code;
    }

    public byte[] buildStatusFrame(WeatherStatusSetting data) {
        byte[] code = new byte[20];
        // A null setting returns an all-zero frame, without even the leading command byte. A
        // non-null setting must have a non-null geteWeather().
        if (data == null) {
            return code;
        }
        int eGooalType = data.geteWeather().getValue();
        int open = data.isOpen() ? 1 : 0;

        code[0] = (byte) 0xc8;
        code[1] = (byte) settingCode;
        code[2] = (byte) open;
        code[3] = VpBleByteUtil.loUint16((short) eGooalType);
        return code;
    }

    public byte[] buildQueryFrame() {
        // Only index 0 and readCode at index 1 are set; the rest of the frame is zero.
        byte[] code = new byte[20];
        code[0] = (byte) 0xc8;
        code[1] = (byte) readCode;
        return code;
    }

    @Override
    public void registerListener(byte[] value, IListener listener) {
        super.registerListener(value, listener);
        weatherListener = (IWeatherStatusDataListener) listener;
        // A null or short reply notifies the listener with null rather than a WeatherStatusData,
        // so listeners must handle null.
        if (value == null || value.length < 20) {
            weatherListener.onWeatherDataChange(null);
            return;
        }
        //如果返回有数据，只有读取才返回状态,其他为设置操作成功失败
        WeatherStatusData weatherStatusData = parseWeatherStatus(value);
        weatherListener.onWeatherDataChange(weatherStatusData);
    }

    /**
     * Index 1 picks the operation: read, status setting, or content setting via code 1 or 4. Index
     * 2 equal to zero marks failure, and any other index-1 value gives UNKONW. For example, 0x03
     * then 0x00 gives SETTING_STATUS_FAIL. The value must have at least 3 bytes.
     */
    public EWeatherOprateStatus parseOperateStatus(byte[] value) {
        byte indexOne = value[1];
        byte indexTwo = value[2];
        if (indexOne == readCode) {
            if (indexTwo == 0) {
                return EWeatherOprateStatus.READ_FAIL;
            }
            return EWeatherOprateStatus.READ_SUCCESS;
        }
        if (indexOne == settingCode) {
            if (indexTwo == 0) {
                return EWeatherOprateStatus.SETTING_STATUS_FAIL;
            }
            return EWeatherOprateStatus.SETTING_STATUS_SUCCESS;
        }

        if (indexOne == contentCodeOne || indexOne == contentCodeFour) {
            if (indexTwo == 0) {
                return EWeatherOprateStatus.SETTING_CONTENT_FAIL;
            }
            return EWeatherOprateStatus.SETTING_CONTENT_SUCCESS;
        }
        return EWeatherOprateStatus.UNKONW;
    }

}
