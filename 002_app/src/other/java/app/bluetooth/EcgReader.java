/*
 * Requests stored ECG records from a Bluetooth device one id at a time and decodes each reply into
 * an EcgDetectResult or, when the device settings report multi-diagnosis support, an EcgDiagnosis.
 * readEcgData saves the connection, listener and id list in fields, then sends the request for the
 * first id. handler gathers the reply packets, joins their payloads and parses them, and readNext
 * asks for the next id or hands the whole list to the listener. The parsers walk tag-length-value
 * blocks: B1 holds time and duration, B2 holds nested waveform (B5) and vital (B6) blocks, B3
 * holds a summary, B4 holds frequencies and the power value, and B8 holds risk scores.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDiagnosis;
import com.evmero.protocol.model.datas.EcgSingleData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EECGResultType;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.EcgUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import app.codec.ByteConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EcgReader extends AbstractBleOperate{

    /**
     * Raw reply packets for the record being received; a 0x00 marker clears it and starts a new
     * record, and a 0x01 marker appends to it.
     */
    List<byte[]> packets = new ArrayList<>();
    /**
     * Parsed records for the current run when multi-diagnosis is not supported, handed to
     * readDataFinish once the last id is done.
     */
    List<EcgDetectResult> results = new ArrayList<>();
    List<EcgDiagnosis> diagnoses = new ArrayList<>();

    /**
     * Builds a 20-byte request: byte 0 is 0x97, byte 1 the command, bytes 2 and 3 the id's low
     * then high byte, and the other 16 bytes stay zero. For id 0x0105, bytes 2 and 3 are 0x05 and
     * 0x01.
     */
    protected byte[] buildRequest(byte command, int id) {
        byte[] body = new byte[20];
        int index = 0;
        body[index++] = (byte) 0x97;
        body[index++] = (byte) command;
        body[index++] = VpBleByteUtil.loUint16((short) id);
        body[index] = VpBleByteUtil.hiUint16((short) id);
        return body;
    }

    /**
     * Number of ids in the current run, which readNext compares against to know when to stop.
     */
    int idCount = 0;

    /**
     * 单次检测id读取
     *
     * @param ids
     */
    @Override
    public void readEcgData(BluetoothClient mClient, String mBleAddress, BleWriteResponse mBleWriteResponse, int[] ids, boolean hasDisease, IECGReadDataListener iecgReadDataListener) {
        // Starts a run that reads every id in turn; each reply reaches handler, which calls
        // readNext to continue the chain, so only the first request is sent here. All fields are
        // set before anything is sent, because handler and the parsers read them later.
        client = mClient;
        address = mBleAddress;
        bleWriteResponse = mBleWriteResponse;
        this.ids = ids;
        listener = iecgReadDataListener;
        this.hasDisease = hasDisease;
        currentIndex = 0;
        // An absent or empty list, or a single id of 0xFFFF or 0x0000, sends nothing and at once
        // reports an empty list to whichever callback the device settings choose.
        if (ids == null || ids.length == 0 || (ids.length == 1 && (ids[0] == 0xFFFF || ids[0] == 0x0000))) {
            if (VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses()) {
                iecgReadDataListener.readDiagnosisDataFinish(Collections.<EcgDiagnosis>emptyList());
            } else {
                iecgReadDataListener.readDataFinish(Collections.<EcgDetectResult>emptyList());
            }
        } else {
            idCount = ids.length;
            // Lists from an earlier run are replaced with new ones, not cleared, so a listener
            // that still holds the old list keeps its contents.
            if (results != null && !results.isEmpty()) {
                results = new ArrayList<>();
            }
            if (diagnoses != null && !diagnoses.isEmpty()) {
                diagnoses = new ArrayList<>();
            }
            // Command 0x02 asks for the record with the first id; the rest are sent one by one
            // from readNext.
            byte[] requestData = buildRequest((byte) 0x02, ids[0]);
            super.send(requestData, client, address, bleWriteResponse);
        }
    }

    /**
     * Position in ids of the record being received; the parsers read ids[currentIndex] to tag
     * their output, so it must not move until parsing is done.
     */
    int currentIndex = 0;
    BluetoothClient client;
    String address;
    BleWriteResponse bleWriteResponse;
    int[] ids;
    IECGReadDataListener listener;
    boolean hasDisease = false;

    /**
     * Moves to the next id and requests it, or, after the last one, reports the collected list.
     * With ids {5, 9}, the first call sends id 9 and the second reports the list.
     */
    private void readNext() {
        currentIndex += 1;
        if (currentIndex < idCount) {
            byte[] requestData = buildRequest((byte) 0x02, ids[currentIndex]);
            super.send(requestData, client, address, bleWriteResponse);
        } else {//处理结束
            boolean isSupport = VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses();
            if (isSupport) {
                // The next readEcgData starts new lists, so a listener may keep these.
                listener.readDiagnosisDataFinish(diagnoses);
            } else {
                listener.readDataFinish(results);
            }
        }
    }

    /**
     * Handles one reply packet, choosing by the marker at index 2: 0x00 starts a record, 0x01
     * continues it, 0x02 ends it and triggers parsing, and 0x03 skips the current id. Markers not
     * listed are ignored.
     */
    @Override
    public void handler(byte[] value) {
        switch (value[2]) {
            case 0x00:
                packets.clear();
                packets.add(value);
                break;
            case 0x01:
                packets.add(value);
                break;
            case 0x02:
                // Only the packets stored under markers 0x00 and 0x01 are joined here.
                byte[] byteData = joinPayloads(packets);
                boolean isSupport = VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses();
                // A parse error, such as a BufferUnderflowException on a cut-off block, is printed
                // and adds nothing for this id, but the run still goes on to readNext.
                try {
                    if (isSupport) {
                        EcgDiagnosis diagnosis = parseDiagnosis(byteData);
                        diagnoses.add(diagnosis);
                    } else {
                        EcgDetectResult result = parseDetectResult(byteData);
                        results.add(result);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Parsing has to come before readNext, because the parsers take the id from
                // currentIndex, which readNext increases.
                readNext();
                break;
            // A skipped id adds no entry, so the finished list can be shorter than ids.
            case 0x03:
                readNext();//跳过读取下一条
                break;
        }
    }


    /**
     * Decodes one joined record into an EcgDetectResult by walking the top-level tagged blocks in
     * order, then gathers the per-segment values from every B2 block into arrays. Blocks can come
     * in any order; a later B1, B3 or B4 overwrites the fields an earlier one set.
     */
    public EcgDetectResult parseDetectResult(byte[] byteData) {
        EcgDetectResult result = new EcgDetectResult();
        result.setSuccess(true);
        result.setType(EECGResultType.DATA_FORM_HANDLER);
        result.setId(ids[currentIndex]);

        int totalLength = byteData.length;
        int[] detectHeart = null;
        int[] detectBreath = null;
        int[] detectHrv = null;
        int[] detectQT = null;
        int ecgType = 1;
        int powers = 20;

        // 使用ByteBuffer进行结构化解析
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(byteData).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        List<EcgSingleData> singleDatas = new ArrayList<>();

        // Each pass reads one tag byte. A byte that matches no case is used up alone, and scanning
        // carries on from the next byte.
        while (buffer.position() < totalLength) {
            byte tagByte = (byte) buffer.get();
            switch (tagByte) {
                case (byte) 0xB1: {
                    // The one-byte length is a signed byte, so values from 0x80 upward turn
                    // negative; readBlock then returns null and moves to the end, so no later
                    // blocks are read.
                    byte lenByte = (byte) buffer.get();
                    byte[] blockContentB1 = readBlock(buffer, "0xB1", byteData, lenByte);
                    if (blockContentB1 == null) {
                        break;
                    }
                    if (blockContentB1.length >= 7) {
                        result.setTimeBean(parseTime(blockContentB1));
                    }
                    if (blockContentB1.length >= 8) {
                        result.setDuration(blockContentB1[7] & 0xff);
                    }
                    break;
                }

                case (byte) 0xB2: {
                    byte lenByte = (byte) buffer.get();
                    // B2 has a two-byte length, made from the byte read first (passed second) and
                    // the byte after it (passed first).
                    int length = ByteConverter.twoBytesToInt(buffer.get(), lenByte);
                    byte[] blockContentB2 = readBlock(buffer, "0xB2", byteData, length);
                    if (blockContentB2 != null) {
                        EcgSingleData ecgSingleData = parseSingleData(blockContentB2, ecgType);
                        singleDatas.add(ecgSingleData);
                    }
                    break;
                }

                case (byte) 0xB3: {
                    byte lenByte = (byte) buffer.get();
                    byte[] blockContentB3 = readBlock(buffer, "0xB3", byteData, lenByte);
                     if (blockContentB3==null) {
                        break;
                     }
                    if (blockContentB3.length >= 14) { // B3 至少需要 14 个字节（0-13）
                        parseResultSummary(blockContentB3, result);
                    }
                    break;
                }

                case (byte) 0xB4: {
                    byte lenByte = (byte) buffer.get();
                    byte[] blockContentB4 = readBlock(buffer, "0xB4", byteData, lenByte);
                    if (blockContentB4 != null) {
                        if (blockContentB4.length >= 4) {
                            parseFrequencyResult(blockContentB4, result);
                        }
                        if (blockContentB4.length >= 5) {
                            // powers keeps only the value from the last B4 block that has at least
                            // 5 bytes, and stays 20 if there is none; the loops below give it to
                            // every sample.
                            powers = blockContentB4[4] & 0xff;
                        }
                    }
                    break;
                }

                case (byte) 0xB7: {
                    byte lenByte = (byte) buffer.get();
                    byte[] blockContentB7 = readBlock(buffer, "0xB7", byteData, lenByte);
                    if (blockContentB7 != null && blockContentB7.length >= 1) {
                        ecgType = blockContentB7[0] & 0xff;
                    }
                    break;
                }
            }
        }

        // 处理单次检测数据列表，计算各种指标数组
        List<Integer> signsList = new ArrayList<>();
        // Each array gets one entry per decoded B2 block, in the order the blocks came.
        int size = singleDatas.size();
        detectHeart = new int[size];
        detectBreath = new int[size];
        detectHrv = new int[size];
        detectQT = new int[size];

        for (int m = 0; m < size; m++) {
            EcgSingleData data = singleDatas.get(m);
            detectHeart[m] = data.getHeart();
            detectBreath[m] = data.getBreath();
            detectHrv[m] = data.getHrv();
            detectQT[m] = data.getQt();

            int[] signs = data.getOrigin();
            if (signs != null) {
                for (int sign : signs) {
                    signsList.add(sign);
                }
            }
        }

        // 设置最终数据
        result.setDetectHeart(detectHeart);
        result.setDetectBreath(detectBreath);
        result.setDetectHrv(detectHrv);
        result.setDetectQT(detectQT);

        // The waveform samples of all B2 blocks are joined end to end; two blocks of 250 samples
        // give 500 signs and 500 copies of powers.
        int signCount = signsList.size();
        int[] signs = new int[signCount];
        int[] powersArray = new int[signCount];
        for (int m = 0; m < signCount; m++) {
            signs[m] = signsList.get(m);
            powersArray[m] = powers;
        }
        result.setOriginSign(signs);
        result.setPowers(powersArray);

        return result;
    }

    /**
     * Joins the bytes from index 5 to the end of each packet, in order; packets of 5 bytes or
     * fewer add nothing. Two 20-byte packets give a 30-byte result, and an empty list gives an
     * empty array.
     */
    private byte[] joinPayloads(List<byte[]> packets) {
        if (packets.isEmpty()) {
            return new byte[0];
        }

        // 将 List<byte[]> 转换为 List<Byte> 来方便处理
        List<Byte> dataBytes = new ArrayList<>();
        for (int i = 0; i < packets.size(); i++) {
            byte[] packet = packets.get(i);
            int len = packet.length;
            // 从索引 5 开始到末尾的数据
            if (len > 5) {
                for (int k = 5; k < len; k++) {
                    dataBytes.add(packet[k]);
                }
            }
        }

        byte[] totaldata = new byte[dataBytes.size()];
        for (int i = 0; i < totaldata.length; i++) {
            totaldata[i] = dataBytes.get(i);
        }

        return totaldata;
    }

    /**
     * Decodes one joined record into an EcgDiagnosis. It uses the same block walk as
     * parseDetectResult, but with the diagnosis field names, and it also reads B8 risk data.
     */
    public EcgDiagnosis parseDiagnosis(byte[] byteData) {

        EcgDiagnosis diagnosis = new com.evmero.protocol.model.datas.EcgDiagnosis();
        diagnosis.setSuccess(true);
        diagnosis.setType(2);
        diagnosis.setId(ids[currentIndex]);
        int totalLength = byteData.length;

        int ecgType = 1;
        int powers = 20;

        // 使用ByteBuffer进行结构化解析
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(byteData).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        List<EcgSingleData> singleDatas = new ArrayList<>();

        // As in parseDetectResult, an unknown tag byte is skipped alone and a bad block length
        // ends the walk.
        while (buffer.position() < totalLength) {
            byte tagByte = (byte) buffer.get();


            switch (tagByte) {
                case (byte) 0xB1: {
                    byte lenByte = (byte) buffer.get();
                    byte[] blockContentB1 = readBlock(buffer, "0xB1", byteData, lenByte);
                     if (blockContentB1==null) {
                        break;
                     }
                    if (blockContentB1.length >= 7) {
                        diagnosis.setTimeBean(parseTime(blockContentB1));
                    }
                    if (blockContentB1.length >= 8) {
                        diagnosis.setDuration(blockContentB1[7] & 0xff);
                    }
                    break;
                }

                case (byte) 0xB2: {
                    byte lenByte = (byte) buffer.get();
                    int length = ByteConverter.twoBytesToInt(buffer.get(), lenByte);
                    byte[] blockContentB2 = readBlock(buffer, "0xB2", byteData, length);
                    if (blockContentB2 != null) {
                        EcgSingleData ecgSingleData = parseSingleData(blockContentB2, ecgType);
                        singleDatas.add(ecgSingleData);
                    }
                    break;
                }

                case (byte) 0xB3: {
                    byte lenByte = (byte) buffer.get();
                    byte[] blockContentB3 = readBlock(buffer, "0xB3", byteData, lenByte);
                    if (blockContentB3 != null && blockContentB3.length >= 14) { // B3 至少需要 14 个字节（0-13）
                        parseDiagnosisSummary(blockContentB3, diagnosis);
                    }
                    break;
                }

                case (byte) 0xB4: {
                    byte lenByte = (byte) buffer.get();
                    byte[] blockContentB4 = readBlock(buffer, "0xB4", byteData, lenByte);
                    if (blockContentB4 != null) {
                        if (blockContentB4.length >= 4) {
                            parseFrequencyDiagnosis(blockContentB4, diagnosis);
                        }
                        if (blockContentB4.length >= 5) {
                            powers = blockContentB4[4] & 0xff;
                        }
                    }
                    break;
                }

                case (byte) 0xB7: {
                    byte lenByte = (byte) buffer.get();
                    byte[] blockContentB7 = readBlock(buffer, "0xB7", byteData, lenByte);
                    if (blockContentB7 != null && blockContentB7.length >= 1) {
                        ecgType = blockContentB7[0] & 0xff;
                    }
                    break;

                }
                case (byte) 0xB8: { // 风险数据
                    byte lenByte = (byte) buffer.get();
                    byte[] blockContentB8 = readBlock(buffer, "0xB8", byteData, lenByte);
                    if (blockContentB8 != null) {
                        parseRiskScores(blockContentB8, diagnosis);
                    }
                    break;
                }
            }
        }


        // 处理单次检测数据列表，计算各种指标数组
        int size = singleDatas.size();
        List<Integer> signsList = new ArrayList<>();
        int[] detectHeart = new int[size];
        int[] detectBreath = new int[size];
        int[] detectHrv = new int[size];
        int[] detectQT = new int[size];

        for (int m = 0; m < size; m++) {
            EcgSingleData data = singleDatas.get(m);
            detectHeart[m] = data.getHeart();
            detectBreath[m] = data.getBreath();
            detectHrv[m] = data.getHrv();
            detectQT[m] = data.getQt();

            int[] signs = data.getOrigin();
            if (signs != null) {
                for (int sign : signs) {
                    signsList.add(sign);
                }
            }
        }

        // 创建最终的signs和filterSigns数组
        int finalSize = signsList.size();
        // signs is the concatenation of all B2 waveform samples, in order.
        int[] signs = new int[finalSize];
        for (int i = 0; i < finalSize; i++) {
            signs[i] = signsList.get(i);
        }

        // 创建filterSigns数组，包含signs和powers的标识
        String[] filterSigns = new String[finalSize];
        for (int i = 0; i < finalSize; i++) {
            filterSigns[i] = signs[i] + "$" + powers;
        }

        // 设置最终数据
        diagnosis.setDetectHeart(detectHeart);
        diagnosis.setDetectBreath(detectBreath);
        diagnosis.setDetectHrv(detectHrv);
        diagnosis.setDetectQT(detectQT);


        // The filtered signals set here are the same sample values as signs, and powersArray
        // repeats the last B4 power once for each sample.
        int[] filterSignsArray = new int[finalSize];
        int[] powersArray = new int[finalSize];
        for (int i = 0; i < finalSize; i++) {
            powersArray[i] = powers;
            filterSignsArray[i] = signsList.get(i);
        }
        diagnosis.setFilterSignals(filterSignsArray);
        diagnosis.setPowers(powersArray);

        return diagnosis;
    }


    /**
     * Copies length bytes from the buffer's current position and moves the buffer past them. A
     * negative length, or one longer than what remains, moves the buffer to its limit and returns
     * null, which ends the caller's loop. byteData has to be the array the buffer wraps, since the
     * copy is taken from it at the buffer's position.
     */
    private byte[] readBlock(java.nio.ByteBuffer buffer, String tag, byte[] byteData, int length) {
        int startPos = buffer.position();
        if (length < 0 || length > buffer.remaining()) {
            buffer.position(buffer.limit());
            return null;
        }
        byte[] blockContent = new byte[length];
        buffer.position(startPos + length);
        System.arraycopy(byteData, startPos, blockContent, 0, length);
        return blockContent;
    }

    /**
     * Needs at least 7 bytes, which the callers check. Bytes 0 and 1 form the year, with byte 1
     * passed first, and bytes 2 to 6 give month, day, hour, minute and second.
     */
    private TimeData parseTime(byte[] blockContentB1) {
        int[] intArr = VpBleByteUtil.byte2HexToIntArr(blockContentB1);
        //解析时间
        TimeData timeData = new TimeData();
        timeData.setYear(VpBleByteUtil.twoByteToUnsignedInt(blockContentB1[1], blockContentB1[0]));
        timeData.setMonth(intArr[2]);
        timeData.setDay(intArr[3]);
        timeData.setHour(intArr[4]);
        timeData.setMinute(intArr[5]);
        timeData.setSecond(intArr[6]);
        return timeData;
    }

    /**
     * Walks the nested blocks of one B2 segment: B5 carries waveform samples and B6 carries heart,
     * breath, HRV and QT. Fields whose block or byte is missing keep the defaults EcgSingleData
     * was made with.
     */
    private EcgSingleData parseSingleData(byte[] blockContentB2, int blockEcgType) {

        EcgSingleData ecgSingleData = new EcgSingleData();

        int totalLength = blockContentB2.length;
        VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses();
        // 波形格式取自设备设置，而非传入的类型
        int ecgType = VpSpGetUtil.getVpSpVariInstance(context).getECGType();
        // 使用ByteBuffer进行子块B5/B6的结构化解析
        java.nio.ByteBuffer bufferB = java.nio.ByteBuffer.wrap(blockContentB2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        while (bufferB.position() < totalLength) {
            byte tagByte = (byte) bufferB.get();
            switch (tagByte) {
                case (byte) 0xB5: {
                    byte lenByte = (byte) bufferB.get();
                    // When readBlock rejects this length, blockContentB5 is null and the signal
                    // parsers turn it into an empty array.
                    int length = VpBleByteUtil.twoByteToUnsignedInt(bufferB.get(), lenByte);
                    byte[] blockContentB5 = readBlock(bufferB, "0xB5", blockContentB2, length);
                    //解析波形数据
                    int[] ecgSign = null;
                    // A device ECG type of 2 means four bytes per sample; any other type means
                    // two.
                    if (ecgType == 2) {//32位数
                        ecgSign = parseSignals32(blockContentB5, ecgType);
                    } else {
                        ecgSign = parseSignals16(blockContentB5, ecgType);
                    }
                    ecgSingleData.setOrigin(ecgSign);
                    break;
                }
                case (byte) 0xB6: {
                    byte lenByte = (byte) bufferB.get();
                    byte[] blockContentB6 = readBlock(bufferB, "0xB6", blockContentB2, lenByte);
                    //解析子数据
                    if (blockContentB6 != null) {
                        if (blockContentB6.length >= 1) {
                            ecgSingleData.setHeart(blockContentB6[0] & 0xff);
                        }
                        if (blockContentB6.length >= 2) {
                            ecgSingleData.setBreath(blockContentB6[1] & 0xff);
                        }
                        if (blockContentB6.length >= 3) {
                            ecgSingleData.setHrv(blockContentB6[2] & 0xff);
                        }
                        if (blockContentB6.length >= 5) {
                            // QT comes from bytes 3 and 4, with byte 4 passed first; it is set
                            // only when the block has at least 5 bytes.
                            ecgSingleData.setQt(VpBleByteUtil.twoByteToUnsignedInt(blockContentB6[4], blockContentB6[3]));
                        }

                    }
                    break;
                }
            }
        }
        return ecgSingleData;
    }

    /**
     * Reads two bytes per sample, the lower-index byte as the low part, then converts the value
     * with getEcgSignalWithType. Bytes 0x34, 0x12 give 0x1234 = 4660 before conversion; an odd
     * last byte is ignored.
     */
    private int[] parseSignals16(byte[] blockContentB5, int ecgType) {
        if (blockContentB5 == null || blockContentB5.length == 0) {
            return new int[0];
        }
        int[] data = new int[blockContentB5.length / 2];
        for (int i = 0; i < data.length; i++) {
            // 将两个字节合并为一个整数，combined 的范围在 0 到 65535 之间。
            int combined = (blockContentB5[i * 2] & 0xff) |
                    ((blockContentB5[i * 2 + 1] << 8) & 0xFF00);
            data[i] = EcgUtil.getEcgSignalWithType(combined, ecgType);
        }
        return data;
    }

    /**
     * Reads four bytes per sample and uses only the lower three, low byte first. Bytes 0x01, 0x02,
     * 0x03, 0xFF give 0x030201 = 197121 before conversion; a trailing group shorter than four
     * bytes is ignored.
     */
    private int[] parseSignals32(byte[] blockContentB5, int ecgType) {
        if (blockContentB5 == null || blockContentB5.length == 0) {
            return new int[0];
        }
        int[] data = new int[blockContentB5.length / 4];
        for (int i = 0; i < data.length; i++) {
            // 每4个字节取低3个字节合并为一个整数
            int combined = (blockContentB5[i * 4 + 0] & 0xff) |
                    ((blockContentB5[i * 4 + 1] << 8) & 0xFF00) |
                    ((blockContentB5[i * 4 + 2] << 16) & 0xFF0000);
            data[i] = EcgUtil.getEcgSignalWithType(combined, ecgType);
        }
        return data;
    }

    /**
     * Needs at least 14 bytes, which the caller checks. Byte 0 is the lead sign, bytes 1 to 8 make
     * the eight-value result, bytes 9 to 11 the average heart, respiration and HRV, and bytes 12
     * and 13 the average QT.
     */
    private void parseResultSummary(byte[] blockContentB3, EcgDetectResult result) {
        int[] intArr = VpBleByteUtil.byte2HexToIntArr(blockContentB3);
        result.setLeadSign(intArr[0]);
        int[] resultV = new int[8];
        resultV[0] = intArr[1];
        resultV[1] = intArr[2];
        resultV[2] = intArr[3];
        resultV[3] = intArr[4];
        resultV[4] = intArr[5];
        resultV[5] = intArr[6];
        resultV[6] = intArr[7];
        resultV[7] = intArr[8];

        result.setResult8(resultV);
        // The disease result is decoded from the same eight values only when the caller asked for
        // it through hasDisease.
        if (hasDisease){
             result.setDiseaseResult(new AlarmBitmapDecoder().decodeSlots(resultV));//疾病结果
        }

        result.setAveHeart(intArr[9]);
        result.setAveResRate(intArr[10]);
        result.setAveHrv(intArr[11]);
        String[] strArr = VpBleByteUtil.byte2HexToStrArr(blockContentB3);
        // The hex text of byte 13 goes in front of byte 12's, so byte 13 is the high part; texts
        // "01" and "2C" give 0x012C = 300.
        result.setAveQT(Integer.valueOf(strArr[13] + strArr[12], 16));
    }

    /**
     * Needs at least 4 bytes. Bytes 0 and 1 give the frequency and bytes 2 and 3 the draw
     * frequency, each with the higher-index byte as the high part.
     */
    private void parseFrequencyResult(byte[] blockContentB4, EcgDetectResult result) {
        String[] strArr = VpBleByteUtil.byte2HexToStrArr(blockContentB4);
        int frequency = Integer.valueOf(strArr[1] + strArr[0], 16);
        int drawFrequency = Integer.valueOf(strArr[3] + strArr[2], 16);
        result.setFrequency(frequency);
        result.setDrawfrequency(drawFrequency);
    }

    /**
     * Uses the same 14-byte layout as parseResultSummary, but fills the EcgDiagnosis fields
     * through ByteConverter.
     */
    private void parseDiagnosisSummary(byte[] blockContentB3, EcgDiagnosis diagnosis) {
        int[] intArr = ByteConverter.toIntArray(blockContentB3);
        diagnosis.setLeadOffType(intArr[0]);

        int[] resultV = new int[8];
        resultV[0] = intArr[1];
        resultV[1] = intArr[2];
        resultV[2] = intArr[3];
        resultV[3] = intArr[4];
        resultV[4] = intArr[5];
        resultV[5] = intArr[6];
        resultV[6] = intArr[7];
        resultV[7] = intArr[8];

        diagnosis.setDiagnosis8(resultV);

        diagnosis.setHeartRate(intArr[9]);
        diagnosis.setRespRate(intArr[10]);
        diagnosis.setHrv(intArr[11]);

        String[] strArr = ByteConverter.toHexStrArray(blockContentB3);
        diagnosis.setQtTime(Integer.valueOf(strArr[13] + strArr[12], 16));
    }

    private void parseFrequencyDiagnosis(byte[] blockContentB4, EcgDiagnosis diagnosis) {
        String[] strArr = ByteConverter.toHexStrArray(blockContentB4);
        int frequency = Integer.valueOf(strArr[1] + strArr[0], 16);
        int drawFrequency = Integer.valueOf(strArr[3] + strArr[2], 16);
        diagnosis.setFrequency(frequency);
        diagnosis.setDrawfrequency(drawFrequency);
    }

    /**
     * Does nothing unless there are at least 54 bytes. Bytes 0 to 5 are single scores, bytes 6 to
     * 37 the 32 risk values, and bytes 38 to 45 four two-byte values, each with the higher-index
     * byte as the high part.
     */
    private void parseRiskScores(byte[] blockContentB8, EcgDiagnosis diagnosis) {
        if (blockContentB8 == null || blockContentB8.length < 54) {
            return;
        }
        int[] decScores = ByteConverter.toIntArray(blockContentB8);
        String[] hexScores = ByteConverter.toHexStrArray(blockContentB8);

        diagnosis.setDiseaseRisk(decScores[0]); // 疾病风险

        diagnosis.setPressureIndex(decScores[1]); // 压力指数

        diagnosis.setFatigueIndex(decScores[2]); // 疲劳指数

        diagnosis.setMyocarditisRisk(decScores[3]); // 心肌炎风险

        diagnosis.setChdRisk(decScores[4]); // 冠心病风险

        diagnosis.setAngioscleroticRisk(decScores[5]); // 动脉硬化风险

        // Copies exactly 32 values starting at byte 6, which the 54-byte check keeps within
        // bounds.
        int[] arr = new int[32];
        System.arraycopy(decScores, 6, arr, 0, 32);
        diagnosis.setRisk32(arr); // 32疾病风险

        diagnosis.setQrsTime(Integer.valueOf(hexScores[39] + hexScores[38], 16)); // QRS时长
        diagnosis.setQrsAmp(Integer.valueOf(hexScores[41] + hexScores[40], 16)); // QRS振幅

        diagnosis.setPwvMeanVal(Integer.valueOf(hexScores[43] + hexScores[42], 16)); // 脉搏波平均值

        diagnosis.setStMeanAmp(Integer.valueOf(hexScores[45] + hexScores[44], 16)); // ST平均振幅

        // Four bytes joined from byte 49 down to byte 46; "00", "00", "01", "F4" give 0x000001F4 =
        // 500. Text above 7FFFFFFF makes Integer.valueOf throw NumberFormatException, which
        // handler catches, so this id adds no diagnosis.
        int sdnn_dis = Integer.valueOf(hexScores[49] + hexScores[48] + hexScores[47] + hexScores[46], 16);
        diagnosis.setDiseaseSdnn(sdnn_dis); // 疾病SDNN

        int rmssd_dis = Integer.valueOf(hexScores[53] + hexScores[52] + hexScores[51] + hexScores[50], 16);
        diagnosis.setDiseaseRmssd(rmssd_dis); // 疾病RMSSD
    }
}
