/*
 * Dispatches multi-lead ECG traffic by the first byte of each notification: 0x96 frames are
 * handled here as an ECG ID transfer, 0x97/0x05 frames go to readDataOperate and 0x93/0x08 frames
 * to detectOperate, while every raw sample frame goes to detectOperate.handleBytes. Requests are
 * delegated the same way, and the static disableSend flag, shared by all instances, suppresses the
 * ID, detect and query writes but not the data read. The ID transfer arrives as start, data and
 * end packets collected in packetList and parsed when the end packet arrives.
 */
package com.evmero.protocol.multi_lead.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EMultiEcgDataType;
import com.evmero.protocol.multi_lead.listener.IMultiEcgDetectListener;
import com.evmero.protocol.multi_lead.listener.IMultiEcgReadDataListener;
import com.evmero.protocol.multi_lead.listener.INewMultiECGDataReportListener;
import com.evmero.protocol.util.EcgPacketParser;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

 public class MultiLeadEcgOperate2 extends BleCommandOperate {
    /**
     * Set only by readEcgId and called without a null check in handleEcgPacket, so readEcgId must
     * run before an ID transfer ends.
     */
    IECGReadIdListener ecgReadIdListener;

    public static boolean disableSend = false;

    BluetoothClient bluetoothClient;
    /**
     * Child operations keep their own state; handler and handleBytes pass them the frames they
     * decode.
     */
    MultiEcgDataOperate readDataOperate = new MultiEcgDataOperate();
    MultiEcgDetectOperate detectOperate = new MultiEcgDetectOperate();
    List packetList = new ArrayList();
    EcgPacketParser idParser;
    private INewMultiECGDataReportListener newDataReportListener;

    /**
     * 读取心电ID
     * @param mClient
     * @param mac
     * @param response
     * @param time
     * @param readIdListener
     */
    @Override
    public void readEcgId(BluetoothClient mClient, String mac, BleWriteResponse response, TimeData time, IECGReadIdListener readIdListener) {
        super.readEcgId(mClient, mac, response, time, readIdListener);
        this.bluetoothClient = mClient;
        this.ecgReadIdListener = readIdListener;
        // Request 0x96/0x05 carrying the query time; the reply comes back as 0x96 packets handled
        // in handleEcgPacket.
        byte[] data = buildTimePacket((byte) 0x05, time);
        if(!disableSend){
            super.send(data, bluetoothClient, mac, response);
        }
    }

    /**
     * 读取心电
     * @param mClient
     * @param mac
     * @param response
     * @param ecgIds
     * @param readDataListener
     */
    @Override
    public void readMultiEcgData(BluetoothClient mClient, String mac, BleWriteResponse response, int[] ecgIds, IMultiEcgReadDataListener readDataListener) {
        super.readMultiEcgData(mClient, mac, response, ecgIds, readDataListener);
        this.bluetoothClient = mClient;
        readDataOperate.startReadEcg(bluetoothClient, mac, response, ecgIds, EMultiEcgDataType.ALL, readDataListener);
    }

    /**
     * 实时心电
     * @param mClient
     * @param mac
     * @param response
     * @param on
     * @param detectListener
     * @param filter
     */
    @Override
    public void multiEcgDetectSwitch(BluetoothClient mClient, String mac, BleWriteResponse response, boolean on, IMultiEcgDetectListener detectListener, boolean filter) {
        super.multiEcgDetectSwitch(mClient, mac, response, on, detectListener, filter);
           this.bluetoothClient = mClient;
        if (!disableSend) {
            detectOperate.multiEcgDetectSwitch(mClient, mac, response, on, detectListener, filter);
        }
    }

    /**
     * 发送查询指令
     * @param mClient
     * @param mac
     * @param response
     */
    @Override
    public void queryBr(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.queryBr(mClient, mac, response);
        this.bluetoothClient = mClient;
        if (!disableSend) {
            detectOperate.queryBr(mClient,mac,response);
        }
    }


    /**
     * 分发数据
     * @param value
     */
    @Override
    public void handler(byte[] value) {
        super.handler(value);
        byte function = value[0];
        // Frames with any other first byte, or a second byte not matched below, are not forwarded.
        if (function == (byte) 0x96) {
            handleEcgPacket(value);                       //ID
        } else if (function == (byte) 0x97) {
            byte subFuc = value[1];
            //读取心电
            if (subFuc == (byte) 0x05) {
                readDataOperate.handler(value);//多导心电
            }
        } else if (function == (byte) 0x93) {
            byte subFuc = value[1];
            if (subFuc == (byte) 0x08) {
                detectOperate.handler(value);//多导实时心电
            }
        }
    }

    /**
     * 实时心电 ADC
     * @param value
     */
    @Override
    public void handleBytes(byte[] value) {
        super.handleBytes(value);
        detectOperate.handleBytes(value);
    }

    /**
     * Fills a 20-byte frame: 0x96, the sub-command, the year in bytes 2 and 3 from loUint16 then
     * hiUint16, and month, day, hour, minute and second in bytes 4 to 8 from loUint16; bytes 9 to
     * 19 stay zero.
     */
    protected byte[] buildTimePacket(byte sub, TimeData data) {
        byte[] dates = new byte[20];
        dates[0] = (byte) 0x96;
        dates[1] = sub;
        short year = (short) data.getYear();
        dates[2] = VpBleByteUtil.loUint16(year);
        dates[3] = VpBleByteUtil.hiUint16(year);
        short month = (short) data.getMonth();
        dates[4] = VpBleByteUtil.loUint16(month);
        short day = (short) data.getDay();
        dates[5] = VpBleByteUtil.loUint16(day);
        short hour = (short) data.getHour();
        dates[6] = VpBleByteUtil.loUint16(hour);
        short min = (short) data.getMinute();
        dates[7] = VpBleByteUtil.loUint16(min);
        short second = (short) data.getSecond();
        dates[8] = VpBleByteUtil.loUint16(second);
        return dates;
    }


    /**
     * Byte 2 drives the ID transfer: 0x01 clears and starts packetList, 0x02 appends, 0x03 parses
     * the kept packets into IDs from their A5 values, and 0x04 reports null. Only when byte 2 is
     * none of these does a byte 1 of 0xA5 trigger the new-data report.
     */
    public void handleEcgPacket(byte[] value) {
        byte subFuc = ((byte) (value[1] & 0xFF));
        byte commandType = ((byte) (value[2] & 0xFF));
        new StringBuilder().append("ecg->id=").append(VpBleByteUtil.byte2HexForShow(value));
        if (commandType == (byte) 0x01) {//开始传输

            packetList.clear();
            packetList.add(value);
        } else if (commandType == (byte) 0x02) {//传输中
            packetList.add(value);
        } else if (commandType == (byte) 0x03) {//传输完毕
            // The end packet is not added, so only the start and data packets are parsed;
            // packetList is kept until the next start packet.
            idParser = new EcgPacketParser(packetList);
            int[] idArray = idParser.getPacketA5Values();
            ecgReadIdListener.readIdFinish(idArray);
        } else if (commandType == (byte) 0x04) {//传输失败
            ecgReadIdListener.readIdFinish(null);
        } else if (subFuc == (byte) 0xa5) {
            if(newDataReportListener!=null){
                newDataReportListener.onNewMultiECGDataReport();
            }
        }

    }

}
