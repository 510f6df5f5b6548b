/*
 * Drives a device's data acquisition over BLE by sending fixed 20-byte commands that switch
 * acquisition on or off, resume from a timestamp, or set vibration, and by parsing what comes
 * back. A state reply reaches both the per-call listener and the data listener. Each 0x97 packet
 * carries a packet number, a packet total and a run of tag-length-value records, and runs spread
 * over several packets are joined in a growing buffer before parsing. IMU and GPS records are held
 * until a heart-rate record arrives, and that record's timestamp is checked for a gap of over
 * 1000. A gap can send a resume command built from the client, MAC and write callback saved by an
 * earlier start, stop or resume call, so one of those must have run first.
 */
package com.evmero.protocol.operate;

import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IQX17DataAcquisitionListener;
import com.evmero.protocol.listener.data.IQX17DataAcquisitionStateListener;
import com.evmero.protocol.model.datas.QX17GPSData;
import com.evmero.protocol.model.datas.QX17HeartRateData;
import com.evmero.protocol.model.datas.QX17IMUData;
import com.evmero.protocol.model.enums.EQX17VibrationMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * QX17数据采集
 * <p>
 * 发送采集开关、重传及振动模式指令，并解析以下响应：
 * - 0xF3: 数据采集状态通知（0x36表示开启）
 * - 0x97: ADC数据包（包序号、总包数 + TLV内容）
 * - A0: 重传次数
 * - A1: IMU采集数据（多条帧）
 * - A2: GPS采集数据（单条帧）
 * - A3: 心率采集数据（单条帧）
 */
public class QX17DataAcquisitionHandler extends BleCommandOperate {

    private static final String TAG = "QX17DataAcquisition";

    private IQX17DataAcquisitionListener dataListener;
    private boolean acquiring = false;

    /** 最后一次读取到的采集时间戳，用于重传和继续采集 */
    private int lastTimestamp = -1;

    /** 重传计数累积器，每次请求重传时++ */
    private int retranCount = 0;
    /** 最近一次重传请求的起始时间戳 */
    private int retranTimeStamp = -1;
    /** 是否正在等待重传，false表示未重传或已从重传恢复 */
    private boolean retranPending = false;

    // 保存BLE客户端信息，用于自动重传
    private BluetoothClient client;
    private String deviceMac;
    private BleWriteResponse writeResponse;

    // 多包累积buffer（当totalPackets>1时使用）
    private int totalPackets = 0;
    private byte[] buffer;
    private int bufferOffset;
    /** 多包累积的最大容量（总包数 × 单包有用数据长度），buffer按需增长至此上限 */
    private long bufferCapacity;

    public void setDataListener(IQX17DataAcquisitionListener listener) {
        this.dataListener = listener;
    }

    /**
     * 获取最后一次读取到的采集时间戳
     *
     * @return 时间戳，尚未读取时返回0
     */
    public int getLastTimestamp() {
        // Hides the -1 "nothing read yet" marker, so callers see 0 both before any heart-rate
        // record and for a real timestamp of 0.
        return lastTimestamp >= 0 ? lastTimestamp : 0;
    }

    // ==================== 指令发送方法 ====================

    /**
     * 开始数据采集（发送 F3 36 [0x00]）
     *
     * @param client        BLE客户端
     * @param mac           设备MAC
     * @param writeResponse 写响应回调
     */
    public void startDataAcquisition(BluetoothClient client, String mac, BleWriteResponse writeResponse) {
        this.client = client;
        this.deviceMac = mac;
        this.writeResponse = writeResponse;

        acquiring = true;
        // Clearing the gap state makes the first heart-rate record of this session the new
        // baseline instead of comparing it with the last session, and resetBuffer drops any
        // half-joined packet run.
        lastTimestamp = -1;
        retranCount = 0;
        retranTimeStamp = -1;
        retranPending = false;
        resetBuffer();
        // Unused command bytes stay zero.
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xF3;
        cmd[1] = 0x36;
        cmd[2] = 0x00;
        super.send(cmd, client, mac, writeResponse);
        Log.d(TAG, "startDataAcquisition: 发送开启采集指令");
    }

    /**
     * 关闭数据采集（发送 F3 37 [0x00]）
     *
     * @param client        BLE客户端
     * @param mac           设备MAC
     * @param writeResponse 写响应回调
     */
    public void stopDataAcquisition(BluetoothClient client, String mac, BleWriteResponse writeResponse) {
        acquiring = false;
        this.client = client;
        this.deviceMac = mac;
        // Packets already joined for an unfinished run are dropped here and never parsed.
        resetBuffer();
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xF3;
        cmd[1] = 0x37;
        cmd[2] = 0x00;
        super.send(cmd, client, mac, writeResponse);
        Log.d(TAG, "stopDataAcquisition: 发送关闭采集指令");
    }

    /**
     * 继续数据采集（发送 F3 36 04 [timestamp 4B]）
     * <p>
     * 从指定时间戳开始断点续传采集。
     *
     * @param client                  BLE客户端
     * @param mac                     设备MAC
     * @param writeResponse          写响应回调
     * @param retranTimeStamp        开始采集时间戳
     */
    public void continueDataAcquisition(BluetoothClient client, String mac, BleWriteResponse writeResponse, int retranTimeStamp) {
        this.client = client;
        this.deviceMac = mac;
        this.writeResponse = writeResponse;
        // Counts resume requests sent; checkTimestampContinuity compares it with the A0 count in
        // incoming data to tell whether data after a gap answers the latest request.
        retranCount++;
        retranPending = true;
        this.retranTimeStamp = retranTimeStamp;
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xF3;
        cmd[1] = 0x36;
        cmd[2] = 0x04;
        // Timestamp is written little-endian: 0x00012345 becomes 45 23 01 00 in bytes 3 to 6.
        cmd[3] = (byte) (retranTimeStamp & 0xFF);
        cmd[4] = (byte) ((retranTimeStamp >> 8) & 0xFF);
        cmd[5] = (byte) ((retranTimeStamp >> 16) & 0xFF);
        cmd[6] = (byte) ((retranTimeStamp >> 24) & 0xFF);
        super.send(cmd, client, mac, writeResponse);
        Log.d(TAG, "continueDataAcquisition: 发送重传指令, retranTimeStamp=" + retranTimeStamp + ", retranCount=" + retranCount);
    }

    /**
     * 设置振动模式（发送 CE 02 [mode] [duration]）
     *
     * @param client      BLE客户端
     * @param mac         设备MAC
     * @param writeResponse      写响应回调
     * @param vibrationMode 振动模式
     * @param duration    持续时间
     */
    public void setVibrationMode(BluetoothClient client, String mac, BleWriteResponse writeResponse,
                                  EQX17VibrationMode vibrationMode, int duration) {
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xCE;
        cmd[1] = 0x02;
        cmd[2] = (byte) vibrationMode.getValue();
        // Only the low 8 bits of duration are sent, so 300 (0x12C) goes out as 0x2C, which is 44.
        cmd[3] = (byte) duration;
        super.send(cmd, client, mac, writeResponse);
        Log.d(TAG, "setVibrationMode: mode=" + vibrationMode + ", duration=" + duration);
    }

    // ==================== 注册监听器 ====================

    @Override
    public void registerListener(byte[] orgindata, IListener mIBleWriteResponse) {
        // Replies shorter than 3 bytes are ignored without notifying anyone.
        if (orgindata == null || orgindata.length < 3) {
            return;
        }
        Log.d(TAG, "handler F3: " + bytesToHex(orgindata));
        // Only byte 1 is checked: 0x36 reports on, and any other value, such as 0x37, reports off.
        boolean status = orgindata[1] == 0x36;

        if (mIBleWriteResponse != null && mIBleWriteResponse instanceof IQX17DataAcquisitionStateListener) {
            ((IQX17DataAcquisitionStateListener) mIBleWriteResponse).onQX17DataAcquisitionStatus(status);
        }

        // 通知全局监听器
        if (dataListener != null) {
            dataListener.onQX17DataAcquisitionStatus(status);
        }

        // Only an "on" reply sets the flag; an "off" reply leaves it as it was.
        if (status) {
            acquiring = true;
        }
    }

    // ==================== ADC数据处理 ====================

    /**
     * 处理完整的ADC数据包
     * <p>
     * 数据包格式: [Type=0x97][Current_Packet 2B LE][Total_Packets 2B LE][TLV内容...]
     *
     * @param data 完整数据包，首字节为0x97
     */
    public void handleAdcData(byte[] data) {
        // A packet needs its type byte and 4 header bytes; anything shorter, or with another type
        // byte, is ignored.
        if (data == null || data.length < 5){
            return;
        }
        if(data [0] != (byte) 0x97){
            return;
        }

        // 解析16位包序号和总分包数
        int currentPacket = (data[1] & 0xFF) | ((data[2] & 0xFF) << 8);
        // Both header values are little-endian: bytes 02 00 05 00 mean packet 2 of 5.
        int totalPackets = (data[3] & 0xFF) | ((data[4] & 0xFF) << 8);

        Log.d(TAG, "handleADCData: current=" + currentPacket + ", total=" + totalPackets + ", len=" + data.length);

        // Only a total of exactly 1 is parsed at once; every other total, 0 included, goes through
        // accumulation.
        if (totalPackets == 1) {
            // 单包，直接解析TLV
            parseTlvContent(data, 5, data.length);
        } else {
            // 多包，累积后解析
            accumulatePacket(currentPacket, totalPackets, data, 5, data.length);
        }
    }

    // ==================== 多包累积 ====================

    /**
     * 累积多包数据
     * <p>
     * 跳过 data[0:5] 头部信息，累积 data[5:] 的有用数据。
     * 当累积完成后，调用 {@link #parseTlvContent(byte[], int, int)} 解析。
     *
     * @param currentPacket 当前包序号
     * @param totalPackets  总包数
     * @param data          完整ADC数据包
     * @param valueTagIndex 有用数据起始偏移量
     * @param usbDataLen    有用数据结束位置
     */
    private void accumulatePacket(int currentPacket, int totalPackets, byte[] data,
                                   int valueTagIndex, int usbDataLen) {
        // 总包数变化时: 重置状态并分配buffer
        if (this.totalPackets != totalPackets) {
            // A total that differs from the current run's starts a new run. Capacity is the total
            // times this packet's payload length: total 4 with 240-byte packets gives 235 × 4 =
            // 940, and the buffer starts at 235 bytes.
            resetBuffer();
            this.totalPackets = totalPackets;
            this.bufferCapacity = (long) totalPackets * (usbDataLen - valueTagIndex);
            this.buffer = new byte[usbDataLen - valueTagIndex];
        }

        // 累积有用数据
        int usefulLength = usbDataLen - valueTagIndex;
        // A packet that would pass the capacity is dropped whole, and so is any packet while no
        // buffer exists, for example when the total is 0.
        if (buffer != null && (long) bufferOffset + usefulLength <= bufferCapacity) {
            int required = bufferOffset + usefulLength;
            if (required > buffer.length) {
                // The buffer at least doubles, capped at capacity: with 235 bytes held and 235
                // more, it grows to 470; at 470 plus 235 it grows to max(705, 940) = 940.
                long grown = Math.max((long) required, (long) buffer.length * 2);
                buffer = Arrays.copyOf(buffer, (int) Math.min(bufferCapacity, grown));
            }
            System.arraycopy(data, valueTagIndex, buffer, bufferOffset, usefulLength);
            bufferOffset += usefulLength;
        }

        // 末包: 解析TLV内容
        if (currentPacket == totalPackets) {
            parseTlvContent(buffer, 0, bufferOffset);
            resetBuffer();
        }
    }

    /** 重置多包累积buffer */
    private void resetBuffer() {
        this.totalPackets = 0;
        this.buffer = null;
        this.bufferOffset = 0;
        this.bufferCapacity = 0;
    }

    /**
     * 解析TLV内容（单包完整TLV或多包累积后的buffer）
     * <p>
     * 每个TLV: [tag 1B][length 2B LE][value]。收到A3时将之前解析的A1、A2一并分发。
     *
     * @param data  解析缓冲区
     * @param start 有用数据起始偏移
     * @param size  有用数据结束位置
     */
    private void parseTlvContent(byte[] data, int start, int size) {
        // Each record is a tag, a 2-byte little-endian length, then the value; for A3 05 00 plus 5
        // bytes, the next record starts 8 bytes later.
        int index = start;

        // Held IMU and GPS values are delivered only with the next A3 record in this same call. A
        // later A1 or A2 replaces the held one, even with null, and held values with no A3 after
        // them are lost when the method returns.
        List<QX17IMUData> currentImuList = null;
        QX17GPSData currentGps = null;
        int currentRetranCount = -1;

        while (index + 3 <= size) {
            byte tag = data[index];
            int length = (data[index + 1] & 0xFF) | ((data[index + 2] & 0xFF) << 8);
            int contentIndex = index + 3;

            // A record whose length runs past the end stops parsing; groups already dispatched
            // stay dispatched.
            if (contentIndex + length > size) {
                Log.w(TAG, "parseTLVContent: TLV数据越界, tag=0x" + String.format("%02X", tag) + ", length=" + length + ", remaining=" + (size - contentIndex));
                break;
            }

            switch (tag) {
                case (byte) 0xA0:
                    currentRetranCount = parseRetranCount(data, contentIndex, length);
                    break;
                case (byte) 0xA1:
                    currentImuList = parseImuData(data, contentIndex, length);
                    break;
                case (byte) 0xA2:
                    currentGps = parseGpsData(data, contentIndex, length);
                    break;
                case (byte) 0xA3:
                    QX17HeartRateData a3 = parseHeartRateData(data, contentIndex, length);
                    // A short A3 is skipped, but held IMU and GPS stay for the next A3.
                    if (a3 == null) {
                        Log.w(TAG, "parseA3Content: 心率数据长度不足, length=" + length);
                        break;
                    }
                    Log.w(TAG, "parseA3Content: hr = " + a3.getTimestamp());

                    // When a resend was just requested, the rest of this buffer is abandoned, so
                    // this A3, the held data and every later record in it are not dispatched.
                    if (!checkTimestampContinuity(a3.getTimestamp(), currentRetranCount)) {
                        return;
                    }

                    dispatchData(currentImuList, currentGps, a3);

                    // 重置临时变量
                    currentImuList = null;
                    currentGps = null;
                    currentRetranCount = -1;
                    break;
                default:
                    Log.w(TAG, "parseTLVContent: 未知TLV tag=0x" + String.format("%02X", tag));
                    break;
            }

            index = contentIndex + length;
        }
    }

    // ==================== 回调分发 ====================

    /**
     * 将解析出的IMU、GPS、心率数据分发到回调
     */
    private void dispatchData(List<QX17IMUData> imuList,
                               QX17GPSData gps, QX17HeartRateData heartRate) {
        // With no data listener, all parsed data is dropped. Listeners are called in the order
        // IMU, GPS, heart rate, and empty IMU lists are skipped.
        if (dataListener == null) return;

        if (imuList != null && !imuList.isEmpty()) {
            dataListener.onQX17IMUData(imuList);
        }
        if (gps != null) {
            dataListener.onQX17GPSData(gps);
        }
        if (heartRate != null) {
            dataListener.onQX17HeartRateData(heartRate);
        }
    }

    // ==================== TLV子类解析 ====================

    /**
     * 解析 A0: 重传次数
     * <p>
     * 格式: a0 [cnt 4B LE]
     */
    private int parseRetranCount(byte[] data, int start, int length) {
        // The -1 returned for short values cannot match retranCount while that stays at or above
        // its starting 0.
        if (length < 4) {
            return -1;
        }
        int cnt = (data[start] & 0xFF) | ((data[start + 1] & 0xFF) << 8)
                | ((data[start + 2] & 0xFF) << 16) | ((data[start + 3] & 0xFF) << 24);
        Log.d(TAG, "parseContentInfo: 重传次数=" + cnt);
        return cnt;
    }

    /**
     * 解析 A1: IMU采集数据（多条帧）
     * <p>
     * 格式: a1 [frame1 22B] [frame2 22B] ...
     * 每条帧 22B: ax(2) + ay(2) + az(2) + gx(2) + gy(2) + gz(2) + mx(2) + my(2) + mz(2) + timestamp(4) LE
     */
    private List<QX17IMUData> parseImuData(byte[] data, int start, int length) {
        if (length < 22) {
            return null;
        }

        // Bytes left over after whole 22-byte frames are ignored: length 50 gives 2 frames and
        // drops 6 bytes.
        int count = length / 22;
        List<QX17IMUData> imuList = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            int offset = start + i * 22;

            QX17IMUData imu = new QX17IMUData();
            // The short cast keeps the sign, so bytes FF FF read as -1.
            imu.setAx((short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8)));
            imu.setAy((short) ((data[offset + 2] & 0xFF) | ((data[offset + 3] & 0xFF) << 8)));
            imu.setAz((short) ((data[offset + 4] & 0xFF) | ((data[offset + 5] & 0xFF) << 8)));
            imu.setGx((short) ((data[offset + 6] & 0xFF) | ((data[offset + 7] & 0xFF) << 8)));
            imu.setGy((short) ((data[offset + 8] & 0xFF) | ((data[offset + 9] & 0xFF) << 8)));
            imu.setGz((short) ((data[offset + 10] & 0xFF) | ((data[offset + 11] & 0xFF) << 8)));
            imu.setMx((short) ((data[offset + 12] & 0xFF) | ((data[offset + 13] & 0xFF) << 8)));
            imu.setMy((short) ((data[offset + 14] & 0xFF) | ((data[offset + 15] & 0xFF) << 8)));
            imu.setMz((short) ((data[offset + 16] & 0xFF) | ((data[offset + 17] & 0xFF) << 8)));
            // A top byte of 0x80 or more makes the timestamp negative.
            imu.setTimestamp((data[offset + 18] & 0xFF) | ((data[offset + 19] & 0xFF) << 8)
                    | ((data[offset + 20] & 0xFF) << 16) | ((data[offset + 21] & 0xFF) << 24));

            imuList.add(imu);
        }

        return imuList;
    }

    /**
     * 解析 A2: GPS采集数据（单条帧）
     * <p>
     * 格式: a2 [latitude 4B float LE] [longitude 4B float LE] [accuracy 4B float LE] [timestamp 4B LE]
     * 共16字节。
     */
    private QX17GPSData parseGpsData(byte[] data, int start, int length) {
        if (length < 16) {
            return null;
        }

        QX17GPSData gps = new QX17GPSData();

        // Each 4-byte little-endian group is read as the raw bits of an IEEE 754 float.
        float lat = Float.intBitsToFloat(
                (data[start] & 0xFF) | ((data[start + 1] & 0xFF) << 8)
                        | ((data[start + 2] & 0xFF) << 16) | ((data[start + 3] & 0xFF) << 24));
        gps.setLatitude(lat);

        float lon = Float.intBitsToFloat(
                (data[start + 4] & 0xFF) | ((data[start + 5] & 0xFF) << 8)
                        | ((data[start + 6] & 0xFF) << 16) | ((data[start + 7] & 0xFF) << 24));
        gps.setLongitude(lon);

        float acc = Float.intBitsToFloat(
                (data[start + 8] & 0xFF) | ((data[start + 9] & 0xFF) << 8)
                        | ((data[start + 10] & 0xFF) << 16) | ((data[start + 11] & 0xFF) << 24));
        gps.setAccuracy(acc);

        int ts = (data[start + 12] & 0xFF) | ((data[start + 13] & 0xFF) << 8)
                | ((data[start + 14] & 0xFF) << 16) | ((data[start + 15] & 0xFF) << 24);
        gps.setTimestamp(ts);

        return gps;
    }

    /**
     * 解析 A3: 心率采集数据（单条帧）
     * <p>
     * 格式: a3 [hr 1B] [timestamp 4B LE]
     * 共5字节。
     */
    private QX17HeartRateData parseHeartRateData(byte[] data, int start, int length) {
        if (length < 5) {
            return null;
        }

        QX17HeartRateData hr = new QX17HeartRateData();
        // Masking gives a heart rate from 0 to 255 instead of a negative byte value.
        hr.setHeartRate(data[start]&0xFF);

        int ts = (data[start + 1] & 0xFF) | ((data[start + 2] & 0xFF) << 8)
                | ((data[start + 3] & 0xFF) << 16) | ((data[start + 4] & 0xFF) << 24);
        hr.setTimestamp(ts);

        return hr;
    }

    /**
     * 检测时间戳间隔（每收到一条A3数据时调用）
     * <p>
     * 若当前时间戳与上一次时间戳差值大于1000，说明中间有缺数：
     * 未在等待重传时调用 {@link #triggerRetransmission} 请求重传，本次数据不再分发；
     * 重传后数据包中的重传次数与本地一致却仍缺数时，以设备最新数据为基准继续监测。
     *
     * @param currentTimestamp  当前数据的时间戳
     * @param packetRetranCount 数据包中的重传次数
     * @return false表示已请求重传
     */
    private boolean checkTimestampContinuity(int currentTimestamp, int packetRetranCount) {
        // The first heart-rate record after start becomes the baseline and is always accepted.
        if (lastTimestamp < 0) {
            lastTimestamp = currentTimestamp;
            retranPending = false;
            return true;
        }

        int gap = currentTimestamp - lastTimestamp;
        // Only forward jumps count; a timestamp going back, as resent data does, gives a negative
        // gap and is accepted. Example: last 5000, current 6500 gives a gap of 1500.
        if (gap > 1000) {
            Log.w(TAG, "checkTimestampContinuity: 检测到时间间隙! gap=" + gap + "ms"
                    + ", lastTs=" + lastTimestamp + ", curTs=" + currentTimestamp
                    + ", retranCount=" + retranCount + ", packetRetranCount=" + packetRetranCount);

            // A pending request whose count matches the packet's A0 count means this is the answer
            // to the latest request and it still has a gap, so the data is accepted and becomes
            // the new baseline.
            if (retranPending && packetRetranCount == retranCount) {
                // 重传后仍缺数据
                Log.w(TAG, "checkTimestampContinuity: 重传后仍缺失数据，以设备最新数据为基准继续监测");
                retranPending = false;
                lastTimestamp = currentTimestamp;
                return true;
            } else if (!retranPending){
                // 首次检测到间隙，触发重传
                triggerRetransmission(lastTimestamp);
                lastTimestamp = currentTimestamp;
                return false;
            }
        } else if (currentTimestamp > retranTimeStamp) {
            retranPending = false;
        }

        // Also reached when a gap appears while a request is pending but the counts differ: such
        // records are accepted and the request stays pending.
        lastTimestamp = currentTimestamp;
        return true;
    }

    /**
     * Needs a client and MAC saved by an earlier start, stop or resume call. Without them it only
     * logs, yet the caller still rejects the record.
     */
    private void triggerRetransmission(int lastTimestamp) {
        if (client != null && deviceMac != null) {
            Log.d(TAG, "triggerRetransmission: 请求从 " + lastTimestamp + "ms 开始重传");
            continueDataAcquisition(client, deviceMac, writeResponse, lastTimestamp);
        } else {
            Log.w(TAG, "triggerRetransmission: BLE客户端未初始化，无法发送重传指令");
        }
    }

    /**
     * Joins bytes as space-separated upper-case hex, so {0xF3, 0x36} gives "F3 36".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().trim();
    }

}
