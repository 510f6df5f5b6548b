/*
 * Exchanges a table of per-position switch states with the device, split over multi-packet frames.
 * queryFunctionSwitch asks for the table. handler gathers the payloads of reply packets and, once
 * the last packet arrives, rebuilds statusMap with 1-based positions and notifies the listener.
 * readFunctionSwitch changes one position in that map, encodes positions 1–17 as one byte each,
 * and sends the result in packets sized from the MTU. statusMap is shared between the receive and
 * send paths, so sending only happens after a reply has filled it.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IFunSwitchListener;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.ByteHexUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunSwitchOperate extends BleCommandOperate {

    // 读取功能开关
    @Override
    public void queryFunctionSwitch(BluetoothClient mClient, String address, BleWriteResponse response) {
        super.queryFunctionSwitch(mClient, address, response);

        // In little-endian order, putInt(0x40730155) writes 55 01 73 40 at indices 3–6, the marker
        // handler checks. Direction byte 2 marks a query, and the count and index bytes stay 0.
        ByteBuffer bb = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        bb.put((byte) 0x94);
        bb.put(typeCode);
        bb.put((byte) 0x02);
        bb.putInt(0x40730155);
        bb.put((byte) 0x00);
        bb.put((byte) 0x00);
        send(bb.array(), mClient, address, response);
    }

    /**
     * Maps each 1-based position to its status. handler fills it from a full reply, and
     * readFunctionSwitch edits it before encoding.
     */
    Map statusMap = new HashMap<Integer, EFunctionStatus>();
    //功能开关比特
    @Override
    public void readFunctionSwitch(BluetoothClient mClient, String address, BleWriteResponse response, int position, EFunctionStatus status) {
        super.readFunctionSwitch(mClient, address, response, position, status);
        // No send happens until a reply has populated the map; only after that is the caller's
        // change applied.
        if (statusMap.size() == 0) {
            return;
        }
        statusMap.put(position, status);
        byte statusByte[] = buildStatusBitmap(statusMap);
        new StringBuilder().append("----- MTU = ").append(VpSpGetUtil.getVpSpVariInstance(context).getMtuValue());

        // Chunk size is the MTU minus the 9-byte header. A ZK device is forced to 20, giving 11
        // bytes per chunk, so the 17-byte table goes out as 2 packets of 11 and 6 bytes.
        int mtu = VpSpGetUtil.getVpSpVariInstance(context).getMtuValue();
        if (VpSpGetUtil.getVpSpVariInstance(context).isZKDevice()) {
            mtu = 20;
        }
        int headerSize = 9;
        int chunkSize = mtu - headerSize;

// === 分包发送 ===
        List<byte[]> chunks = splitIntoChunks(statusByte, chunkSize);
        int total = chunks.size();

        for (int i = 0; i < chunks.size(); i++) {
            byte[] chunk = chunks.get(i);
            // Packet numbers start at 1 and the total is repeated in every packet, matching what
            // handler expects on receive.
            byte[] packet = buildSwitchPacket(total, i + 1, chunk);
            new StringBuilder().append("功能开关设置-发送  => ").append(ByteHexUtils.bytesToHexCsv(packet));
            // 发蓝牙写特征值
            send(packet, mClient, address, response);
        }
    }

    /**
     * Cuts data into consecutive slices of chunkSize bytes, with the last one possibly shorter;
     * empty data gives an empty list. chunkSize must be positive, because offset only advances by
     * len.
     */
    private List<byte[]> splitIntoChunks(byte[] data, int chunkSize) {
        List<byte[]> result = new ArrayList<>();
        int offset = 0;
        while (offset < data.length) {
            int len = Math.min(chunkSize, data.length - offset);
            result.add(Arrays.copyOfRange(data, offset, offset + len));
            offset += len;
        }
        return result;
    }

    private byte[] buildSwitchPacket(int total, int index, byte[] chunkData) {
        // Layout: 0x94, typeCode, direction 1, the 4-byte marker, total, index, then the payload.
        // Total and index are cast to a byte, so values over 255 wrap.
        ByteBuffer bb = ByteBuffer.allocate(9 + chunkData.length).order(ByteOrder.LITTLE_ENDIAN);
        bb.put((byte) 0x94);              // commandRun
        bb.put(typeCode);              // 类型
        bb.put((byte) 0x01);              // 方向
        bb.putInt(0x40730155);            // 固定字段
        bb.put((byte) total);             // 总包数
        bb.put((byte) index);             // 当前包号
        bb.put(chunkData);                // Payload
        return bb.array();
    }


    /**
     * A static field shared by every instance; it goes into byte 1 of both outgoing frame kinds.
     */
    public static byte typeCode = (byte) 0xA1;

    /**
     * Holds payloads from the first packet through the last packet of one reply.
     */
    private final List<byte[]> payloadChunks = new ArrayList<>();

    private IFunSwitchListener funSwitchListener;

    @Override
    public void registerListener(byte[] value, IListener listener) {
        funSwitchListener = (IFunSwitchListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        if (value.length < 20) {
            return;
        }

        // These byte-to-int comparisons hold without casts because every marker value is below
        // 0x80.
        if (value[3] == 0x55 && value[4] == 0x01 && value[5] == 0x73 && value[6] == 0x40) {

            //  =================分包组装================
            //包序号 value[8]
// === 协议解析 ===
            byte packetIndex = value[8];
            // A packet whose index is 1 and equals its total count is both first and last, so a
            // one-packet reply clears the buffer and is decoded immediately.
            boolean isFirst = (packetIndex == 0x01);
            boolean isLast = (packetIndex == value[7]);
            int type = value[2] & 0xFF; // 类型
            // 如果是第一包，清空缓存
            if (isFirst) {
                payloadChunks.clear();
            }

            // 添加 Payload（去掉前9个字节）
            byte[] data = Arrays.copyOfRange(value, 9, value.length);

            new StringBuilder().append("功能开关-=：").append(ByteHexUtils.bytesToHexCsv(data));
            // Everything after byte 9 up to the end of the frame is kept, so a 20-byte packet adds
            // 11 bytes and each one becomes a map position.
            payloadChunks.add(data);

            // 判断是否是最后一包，进行拼接
            if (isLast) {
                byte[] fullPayload = concatChunks(payloadChunks);

                new StringBuilder().append("功能开关-=：").append(ByteHexUtils.bytesToHexCsv(fullPayload));
                // The map is rebuilt from scratch: byte i becomes key i+1, with 1 mapped to
                // SUPPORT_OPEN, 2 to SUPPORT_CLOSE and anything else to UNSUPPORT.
                statusMap.clear();
                for (int i = 0; i < fullPayload.length; i++) {
                    int status = fullPayload[i] & 0xFF;
                    if (status == 1) {
                        statusMap.put(i + 1, EFunctionStatus.SUPPORT_OPEN);
                    } else if (status == 2) {
                        statusMap.put(i + 1, EFunctionStatus.SUPPORT_CLOSE);
                    } else {
                        statusMap.put(i + 1, EFunctionStatus.UNSUPPORT);
                    }
                }
                if (null != funSwitchListener) {
                    funSwitchListener.onFunSwitchStatusChanged(type,statusMap);
                }

            }


        }
    }

    /**
     * Joins the chunks in arrival order; packets are not reordered by their index byte.
     */
    private byte[] concatChunks(List<byte[]> chunks) {
        int totalLength = 0;
        for (byte[] chunk : chunks) {
            totalLength += chunk.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(totalLength);
        for (byte[] chunk : chunks) {
            buffer.put(chunk, 0, chunk.length);
        }
        return buffer.array();
    }

    private byte[] buildStatusBitmap(Map<Integer, EFunctionStatus> statusMap) {
        // Only positions 1–17 are encoded. Any missing position is written as 0, and keys above 17
        // taken from a longer reply are not sent back.
        int[] keys = {
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17
        };

        ByteBuffer buffer = ByteBuffer.allocate(keys.length);
        for (int key : keys) {
            EFunctionStatus status = statusMap.get(key);
            if (status == null) {
                status = EFunctionStatus.UNSUPPORT; // 默认值
            }

            if (status == EFunctionStatus.SUPPORT_OPEN) {
                buffer.put((byte) 0x01);
            } else if (status == EFunctionStatus.SUPPORT_CLOSE) {
                buffer.put((byte) 0x02);
            } else {
                buffer.put((byte) 0x00);
            }
        }

        return buffer.array();
    }


}
