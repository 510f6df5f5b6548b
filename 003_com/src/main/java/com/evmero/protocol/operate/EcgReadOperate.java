/*
 * Reads stored ECG records from the device. readEcgIdByType sends a 0x96 time-query frame whose
 * subtype selects auto (0x03), manual (0x02) or all (0x01) records. ID replies arrive as 0x96
 * frames, and handleEcgPacket buffers them by sequence byte before passing the ID list to
 * readIdListener. The typed readEcgData chains these steps: auto IDs go to EcgDataReader and
 * manual IDs to EcgDataReader2, while an empty ID list finishes at once with an empty list.
 * handler routes 0x97 data frames by byte 1 to those two readers.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.listener.data.INewECGDataReportListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.util.EcgPacketParser;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @类名 EcgReadOperate
 * @描述 Ecg数据回放
 */
public class EcgReadOperate extends BleCommandOperate {


    /**
     * Handles subtype 0x02 data frames and every manual or ID-based read.
     */
    EcgDataReader2 handlerType2 = new EcgDataReader2();

    /**
     * Handles subtype 0x03 data frames and auto reads.
     */
    EcgDataReader handlerType3 = new EcgDataReader();

    /**
     * Replaced on each readEcgIdByType call. handleEcgPacket calls it without a null check, so an
     * ID query must be sent before ID replies arrive.
     */
    IECGReadIdListener readIdListener;
    IECGReadDataListener readDataListener;

    /**
     * Optional; when null, new-data notifications are skipped.
     */
    private INewECGDataReportListener newDataReportListener;

    public void setDataReportListener(INewECGDataReportListener listener) {
        this.newDataReportListener = listener;
    }

    /**
     * The type only sets byte 1 of the query frame: ALL gives 0x01, MANUALLY 0x02 and AUTO 0x03.
     */
    @Override
    public void readEcgIdByType(BluetoothClient bleConnecter, String service_uuid, BleWriteResponse response, TimeData time, EEcgDataType type, IECGReadIdListener listener) {
        super.readEcgIdByType(bleConnecter, service_uuid, response, time, type, listener);
        this.readIdListener = listener;
        byte[] cmd = null;
        switch (type) {
            case AUTO:
                cmd = buildTimeCommand((byte) 0x03, time);
                break;
            case MANUALLY:
                cmd = buildTimeCommand((byte) 0x02, time);
                break;
            case ALL:
                cmd = buildTimeCommand((byte) 0x01, time);
                break;
        }

        super.send(cmd, bleConnecter, service_uuid, response);
    }


    /**
     * The IDs are already known, so EcgDataReader2 is asked for the data directly.
     */
    @Override
    public void readEcgData(BluetoothClient bleConnecter, String service_uuid, BleWriteResponse response, int[] ids, boolean isToday, IECGReadDataListener listener) {
        super.readEcgData(bleConnecter, service_uuid, response, ids, isToday, listener);
        handlerType2.readEcgData(bleConnecter, service_uuid, response, ids, isToday, listener);
    }

    /**
     * Queries IDs for the given time and type, then starts the reader matching the type once the
     * ID listener fires.
     */
    public void readEcgData(final BluetoothClient bleConnecter, final String service_uuid, final BleWriteResponse response, TimeData time, EEcgDataType type, IECGReadDataListener listener, final boolean isToday) {
        this.readDataListener = listener;
        switch (type) {
            case AUTO:
                readEcgIdByType(bleConnecter, service_uuid, response, time, type, new IECGReadIdListener() {
                    @Override
                    public void readIdFinish(int[] ids) {
                        if (ids == null || ids.length == 0) {
                            // A null or empty ID list ends the read immediately with an empty
                            // immutable list.
                            readDataListener.readDataFinish(Collections.EMPTY_LIST);
                            return;
                        }
                        handlerType3.startReading(bleConnecter, service_uuid, response, ids, isToday, readDataListener);
                    }
                });
                break;
            // For ALL, the returned IDs are ignored and no data read is started.
            case ALL:
                readEcgIdByType(bleConnecter, service_uuid, response, time, type, new IECGReadIdListener() {
                    @Override
                    public void readIdFinish(int[] ids) {
                    }
                });
                break;
            case MANUALLY:
                readEcgIdByType(bleConnecter, service_uuid, response, time, type, new IECGReadIdListener() {
                    @Override
                    public void readIdFinish(int[] ids) {
                        if (ids == null || ids.length == 0) {
                            readDataListener.readDataFinish(Collections.EMPTY_LIST);
                            return;
                        }
                        handlerType2.readEcgData(bleConnecter, service_uuid, response, ids, isToday, readDataListener);
                    }
                });
                break;
        }
    }

    @Override
    public void handler(byte[] bytes) {
        super.handler(bytes);
        // Both sides are sign-extended bytes, so a header of 0x97 still matches the (byte) 0x97
        // comparison.
        int mac = bytes[0];
        if (mac == (byte) 0x97) {
            byte type = bytes[1];
            if (type == (byte) 0x02) {
                handlerType2.handler(bytes);
            } else if (type == (byte) 0x03) {
                handlerType3.handler(bytes);
            }
        } else if (mac == (byte) 0x96) {
            handleEcgPacket(bytes);
        }
    }

    /**
     * Builds a 20-byte query frame: 0x96 header, subtype, year split over bytes 2–3, then month,
     * day, hour, minute and second one byte each. Bytes 9–19 stay zero.
     */
    protected byte[] buildTimeCommand(byte cmd, TimeData time) {
        byte[] b = new byte[20];
        b[0] = (byte) 0x96;
        b[1] = cmd;
        short year = (short) time.getYear();
        b[2] = VpBleByteUtil.loUint16(year);
        b[3] = VpBleByteUtil.hiUint16(year);
        b[4] = VpBleByteUtil.loUint16((short) time.getMonth());
        b[5] = VpBleByteUtil.loUint16((short) time.getDay());
        b[6] = VpBleByteUtil.loUint16((short) time.getHour());
        b[7] = VpBleByteUtil.loUint16((short) time.getMinute());
        b[8] = VpBleByteUtil.loUint16((short) time.getSecond());
        return b;
    }


    /**
     * Frames of the ID reply currently being assembled; cleared when sequence 0x01 arrives.
     */
    List ecgPackets = new ArrayList();

    EcgPacketParser packetParser;

    /**
     * Sequence byte 2 drives assembly: 0x01 restarts the buffer, 0x02 appends and 0x03 parses the
     * buffered frames without adding itself. Packet type 0x02 gets the A2 values and 0x03 the A3
     * values. Because the sequence is checked first, an A2/A3 frame counts as a new-data report
     * only when its sequence byte is not 0x01–0x04.
     */
    public void handleEcgPacket(byte[] bytes) {
        byte packetType = bytes[1];
        byte sequence = bytes[2];
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ecg->id=").append(VpBleByteUtil.byte2HexForShow(bytes));
        if (sequence == (byte) 0x01) {
            ecgPackets.clear();
            ecgPackets.add(bytes);
        } else if (sequence == (byte) 0x02) {
            ecgPackets.add(bytes);
        } else if (sequence == (byte) 0x03) {
            packetParser = new EcgPacketParser(ecgPackets);
            int[] idList2 = packetParser.getPacketA2Values();
            int[] idList3 = packetParser.getPacketA3Values();
            if (packetType == (byte) 0x02) {
                readIdListener.readIdFinish(idList2);
            } else if (packetType == (byte) 0x03) {
                readIdListener.readIdFinish(idList3);
            }
        } else if (sequence == (byte) 0x04) {
            new StringBuilder().append("ecg->no id get:").append(packetType);
            // Sequence 0x04 means no IDs exist; the null that is passed is handled by the typed
            // readEcgData callbacks as an empty result.
            readIdListener.readIdFinish(null);
        } else if (packetType == (byte) 0xA2 || packetType == (byte) 0xA3) {
            if (newDataReportListener != null) {
                newDataReportListener.onNewECGDetectDataReport();
            }
        }
    }
}
