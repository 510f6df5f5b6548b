/*
 * Fetches a list of stored ECG records from a BLE device one record at a time and turns each into
 * either a detect result or a diagnosis result. readEcgData stores the connection and listener and
 * requests the first id. handler buffers response packets by their control byte until an end
 * packet arrives, then merges the payloads and parses them as tag-length blocks into one record.
 * readNextEcgData then requests the next id or hands the collected list to the listener. The
 * preference isSupportEcgMultiDiagnoses, read again at each decision, selects the diagnosis path
 * or the detect path for both parsing and the finish callback.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDiagnosis;
import com.evmero.protocol.model.datas.EcgSingleData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EECGResultType;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.EcgUtil;
import com.evmero.protocol.util.FunctionCheckUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Overrides readEcgData and handler from BleCommandOperate; commands go out through the inherited
 * send, and context is the inherited field that every preference lookup here reads.
 */
public class EcgDataReader2 extends BleCommandOperate {

    //提供入参
    BluetoothClient bluetoothClient;
    String deviceAddress;
    BleWriteResponse writeResponse;
    IECGReadDataListener ecgListener;
    /**
     * Ids to fetch, in order; ecgIds[currentIndex] is the record whose packets are currently
     * arriving, and the parsers stamp that id on their result.
     */
    int[] ecgIds;
    /**
     * Starts as the caller's flag, but fillDiagnosis overwrites it with functionCheckUtil's
     * answer, so B3 blocks parsed after a B8 block see the checked value.
     */
    boolean diseaseCheckEnabled = false;

    //临时变量
    int expectedCount = 0;
    /**
     * Index of the request in flight; it advances only in readNextEcgData, after parsing, so that
     * the parsers read the matching id.
     */
    int currentIndex = 0;

    //临时变量-手动存储
    List rawFrames = new ArrayList<byte[]>();
    /**
     * rawFrames holds the packets of the record being received and is cleared by each start
     * packet; the two result lists gather kept records for the finish callback.
     */
    List detectResults = new ArrayList<EcgDetectResult>();
    List diagnosisResults = new ArrayList<EcgDiagnosis>();

    /**
     * Stays null when no context is available at construction; fillDiagnosis retries creating it
     * on first use.
     */
    private FunctionCheckUtil functionCheckUtil = null;

    /**
     * Takes the inherited context, falling back to the manager's static context, because
     * FunctionCheckUtil cannot be built without one.
     */
    public EcgDataReader2() {
        if (context == null) {
            context = VPOperateManager.mContext;
        }
        if (context != null) {
            functionCheckUtil = new FunctionCheckUtil(VpSpGetUtil.getVpSpVariInstance(context), context);
        }
    }

    /**
     * Command code 2 combined with the id gives a 20-byte request; the reply comes back through
     * handler.
     */
    private void requestEcgData(int ecgId) {
        byte[] command = buildRequestCommand((byte) 2, ecgId);

        super.send(command, bluetoothClient, deviceAddress, writeResponse);
    }

    // ----------------- 公共接口（调用流程） -----------------
    @Override
    public void readEcgData(BluetoothClient mClient,
                            String deviceAddress,
                            BleWriteResponse mWriteResponse,
                            int[] ids,
                            boolean dianoseCheck,
                            IECGReadDataListener readDataListener) {
        // Connection, listener and ids are stored in fields because the replies arrive later in
        // handler, which has no access to these arguments.
        this.bluetoothClient = mClient;
        this.deviceAddress = deviceAddress;
        this.writeResponse = mWriteResponse;
        this.ecgIds = ids;
        this.ecgListener = readDataListener;
        this.diseaseCheckEnabled = dianoseCheck;

        //reset
        currentIndex = 0;
        //发起循环
        if (ecgIds == null || ecgIds.length == 0) {
            // With no ids there is nothing to request, so the matching finish callback fires at
            // once with an empty list and no command is sent.
            if (VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses()) {
                readDataListener.readDiagnosisDataFinish(Collections.emptyList());
            } else {
                readDataListener.readDataFinish(Collections.emptyList());
            }
            return;
        }
        //只有一条且为0或0xFFFF时，视为无有效ID，直接返回空结果
        if (ecgIds.length == 1) {
            // A single id of 0 or 0xFFFF counts as no records; for example ids {0xFFFF} ends here
            // with an empty result, while {0, 5} would still request id 0.
            if (ecgIds[0] == 0xFFFF || ecgIds[0] == 0x00) {
                if (VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses()) {
                    readDataListener.readDiagnosisDataFinish(Collections.emptyList());
                } else {
                    readDataListener.readDataFinish(Collections.emptyList());
                }
                return;
            }
        }
        // readNextEcgData compares the advanced index against this count; for three ids the
        // session requests indices 0, 1 and 2 and then reports.
        expectedCount = ecgIds.length;
        // The lists are replaced rather than cleared, so a list handed to the listener by an
        // earlier run is left unchanged.
        if (detectResults != null && !detectResults.isEmpty()) {
            detectResults = new ArrayList<EcgDetectResult>();
        }
        if (diagnosisResults != null && !diagnosisResults.isEmpty()) {
            diagnosisResults = new ArrayList<EcgDiagnosis>();
        }

        // Only the first request is sent here; every following request is triggered by the reply
        // to the previous one.
        requestEcgData(ecgIds[0]);// 立即发出首条指令
    }

    //第一步，接收响应，重组内容
    @Override
    public void handler(byte[] ecgData) {
        // The control byte sits at index 2, so frames shorter than three bytes cannot be
        // classified and are ignored.
        if (ecgData == null || ecgData.length < 3) {
            return;
        }
        // Control values: 0 starts a record, 1 continues it, 2 ends it and triggers parsing, 3
        // marks the record as unavailable; other values are ignored.
        byte control = ecgData[2];
        switch (control) {
            case 0: // 起始包：清空缓存并加入当前包
                // Clearing on each start packet discards leftovers from an earlier record that
                // never received its end packet.
                rawFrames.clear();
                rawFrames.add(ecgData);
                break;

            case 1: // 中间包：继续追加
                rawFrames.add(ecgData);
                break;

            case 2: // 结尾包：合并已缓存的包并进入解析流程
                // The end packet itself is not added to rawFrames, so only the start and middle
                // packets contribute payload bytes.
                byte[] byteData = mergeBlockBytes(rawFrames);
                try {
                    // 信号点数不足时丢弃该条记录
                    if (VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses()) {
                        //诊断模式
                        EcgDiagnosis ecgDiagnosis = parseDiagnosisResult(byteData);
                        // A record is kept only if it carries enough samples for its duration
                        // minus 5 seconds; for example duration 30 and frequency 250 require at
                        // least 6250 filtered signals, else the record is skipped silently.
                        if ((((ecgDiagnosis.getDuration() - 5) * ecgDiagnosis.getFrequency())
                                <= ecgDiagnosis.getFilterSignals().length)) {
                            diagnosisResults.add(ecgDiagnosis);
                        }
                    } else {//检测模式

                        EcgDetectResult ecgSingleRead6 = parseDetectResult(byteData);
                        if ((((ecgSingleRead6.getDuration() - 5) * ecgSingleRead6.getFrequency())
                                <= ecgSingleRead6.getFilterSignals().length)) {
                            detectResults.add(ecgSingleRead6);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after the try block, so a parse exception (such as a buffer underflow on
                // a truncated header or a hex value too large for int) drops only this record and
                // the session moves on.
                readNextEcgData();
                break;

            case 3: // 无效数据：继续读下一条
                // An invalid record adds nothing, but the loop still advances so that the later
                // ids are fetched.
                readNextEcgData();
                break;
            default:
                break;
        }
    }

    //第二步，拼接检测中的返回
    public EcgDetectResult parseDetectResult(byte[] data) {
        // Walks the merged payload as tag, length, content blocks. A tag byte it does not
        // recognise is consumed alone with no length, and scanning continues at the next byte.
        EcgDetectResult result = new EcgDetectResult();
        result.setSuccess(true);
        result.setType(EECGResultType.DATA_FORM_HANDLER);
        // Uses the id of the request in flight, which is why currentIndex must not move before
        // parsing.
        int id = ecgIds[currentIndex];
        result.setId(id);

        int lenAll = data.length;
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        List<EcgSingleData> datas = new ArrayList<>();
        // Defaults of power 20 and type 1 apply when no B4 or B7 block supplies a value; the last
        // such block in the payload wins.
        int power = 20;
        int ecgType = 1;
        // readBlock sets the position to the limit on a bad length, which also ends this loop, so
        // the remaining blocks of the payload are abandoned.
        while (buffer.position() < lenAll) {
            byte bHeadType = buffer.get();//取头部
            byte[] content = null;
            switch (bHeadType) {
                case (byte) 0xB1: {
                    byte tlenB1 = buffer.get();
                    // B1 content: bytes 0 to 6 hold the timestamp and byte 7 the measurement
                    // duration, each read only if present.
                    content = readBlock(buffer, "0xB1", data, tlenB1);
                    if (content == null) {
                        continue;
                    }
                    if (content.length >= 7) result.setTimeBean(parseTimeData(content));//获取时间
                    if (content.length >= 8) result.setDuration(content[7] & 0xFF);//测量时长
                }
                break;
                case (byte) 0xB2: {
                    byte tlen1B2 = buffer.get();
                    byte tlen2B2 = buffer.get();
                    // B2 has a two-byte length whose second byte is passed as the high half,
                    // unlike the one-byte lengths of the other tags.
                    int tlenB2 = ByteHexUtils.combineBytesSigned(tlen2B2, tlen1B2);
                    content = readBlock(buffer, "0xB2", data, tlenB2);
                    if (content == null) {
                        continue;
                    }
                    // Each B2 block is one time slice holding its own nested B5 and B6 blocks;
                    // slices are collected in arrival order.
                    EcgSingleData ecgSingleData = parseEcgSingle(content, ecgType);
                    datas.add(ecgSingleData);//按拆分时间条目汇集一个List
                }
                break;

                case (byte) 0xB3: {
                    byte tlenB3 = buffer.get();
                    content = readBlock(buffer, "0xB3", data, tlenB3);
                    if (content == null) {
                        continue;
                    }
                    // fillResultDetail reads up to index 13, so shorter B3 content is skipped
                    // rather than indexed.
                    if (content.length >= 14) {
                        fillResultDetail(content, result);
                    }
                }
                break;

                case (byte) 0xB4: {
                    byte tlenB4 = buffer.get();
                    content = readBlock(buffer, "0xB4", data, tlenB4);
                    if (content == null) {
                        continue;
                    }
                    if (content.length >= 4) {
                        fillResultFrequency(content, result);
                    }
                    // The power byte is applied later to every sample, so B4 may appear before or
                    // after the B2 blocks.
                    if (content.length >= 5) power = content[4] & 0xFF;
                }
                break;
                case (byte) 0xB7: {
                    byte tlenB7 = buffer.get();
                    content = readBlock(buffer, "0xB7", data, tlenB7);
                    if (content == null) {
                        continue;
                    }
                    if (content.length >= 1) ecgType = content[0] & 0xFF;
                }
                break;

            }
        }

        //----------------------数据-------------------------
        List signlist = new ArrayList<Integer>();
        // One entry per B2 slice: heart, breath, HRV and QT each become an array with one value
        // per slice.
        int rate = datas.size();
        int[] allHeart = new int[rate];
        int[] allBreath = new int[rate];
        int[] allhrv = new int[rate];
        int[] allQt = new int[rate];
        for (int i = 0; i < rate; i++) {
            EcgSingleData ecgSingleData = datas.get(i);
            allHeart[i] = ecgSingleData.getHeart();
            allBreath[i] = ecgSingleData.getBreath();//多条数据
            allhrv[i] = ecgSingleData.getHrv();
            allQt[i] = ecgSingleData.getQt();

            int[] sign = ecgSingleData.getOrigin();
            if (sign != null) {
                for (int j = 0; j < sign.length; j++) {
                    signlist.add(sign[j]);
                }
            }
        }
        result.setDetectHeart(allHeart);//多条数据
        result.setDetectBreath(allBreath);
        result.setDetectHrv(allhrv);
        result.setDetectQT(allQt);
        int size = signlist.size();
        int[] signsOrigin = new int[size];
        int[] powers = new int[size];
        // Samples from all slices are joined in slice order; for two slices of 500 samples each,
        // signsOrigin has 1000 entries and powers holds the same power 1000 times.
        for (int i = 0; i < size; i++) {
            signsOrigin[i] = (int) signlist.get(i);
            powers[i] = power;
        }
        result.setOriginSign(signsOrigin);
        // The detect path applies no filtering, so the raw samples are used as the filtered
        // signals too, and these feed the sample-count check in handler.
        result.setFilterSignals(signsOrigin);
        result.setPowers(powers);

        return result;
    }

    //第三步，拼接诊断中的返回
    public EcgDiagnosis parseDiagnosisResult(byte[] data) {
        // Same tag walk as parseDetectResult, with the diagnosis setters, the extra B8 disease
        // block, and B5 and B6 tags accepted at top level.
        EcgDiagnosis ecgDiagnosis = new EcgDiagnosis();
        ecgDiagnosis.setSuccess(true);
        // Type 2 marks this result as coming from the diagnosis path; the detect path sets an enum
        // instead.
        ecgDiagnosis.setType(2);
        ecgDiagnosis.setId(ecgIds[currentIndex]);

        int lenAll = data.length;
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        List<EcgSingleData> datas = new ArrayList<>();
        int power = 20;
        int ecgType = 1;
        while (buffer.position() < lenAll) {
            byte bHeadType = buffer.get();//取头部
            byte[] content = null;
            switch (bHeadType) {
                case (byte) 0xB1: {
                    byte tlenB1 = buffer.get();
                    content = readBlock(buffer, "0xB1", data, tlenB1);
                    if (content == null) {
                        continue;
                    }
                    if (content.length >= 7) ecgDiagnosis.setTimeBean(parseTimeData(content));//获取时间
                    if (content.length >= 8) ecgDiagnosis.setDuration(content[7] & 0xFF);//测量时长
                }
                break;
                case (byte) 0xB2: {
                    byte tlen1B2 = buffer.get();
                    byte tlen2B2 = buffer.get();
                    int tlenB2 = ByteHexUtils.combineBytesSigned(tlen2B2, tlen1B2);

                    content = readBlock(buffer, "0xB2", data, tlenB2);
                    if (content == null) {
                        continue;
                    }
                    EcgSingleData ecgSingleData = parseEcgSingle(content, ecgType);
                    datas.add(ecgSingleData);//按拆分时间条目汇集一个List
                }
                break;

                case (byte) 0xB3: {
                    byte tlenB3 = buffer.get();
                    content = readBlock(buffer, "0xB3", data, tlenB3);
                    if (content == null) {
                        continue;
                    }
                    if (content.length >= 14) {
                        fillDiagnosisDetail(content, ecgDiagnosis);
                    }
                }
                break;

                case (byte) 0xB4: {
                    byte tlenB4 = buffer.get();
                    content = readBlock(buffer, "0xB4", data, tlenB4);
                    if (content == null) {
                        continue;
                    }
                    if (content.length >= 4) {
                        fillDiagnosisFrequency(content, ecgDiagnosis);
                    }
                    if (content.length >= 5) power = content[4] & 0xFF;
                }
                break;
                case (byte) 0xB7: {
                    byte tlenB7 = buffer.get();
                    content = readBlock(buffer, "0xB7", data, tlenB7);
                    if (content == null) {
                        continue;
                    }
                    if (content.length >= 1) ecgType = content[0] & 0xFF;
                }
                break;
                // B8 carries the disease indices; fillDiagnosis decides whether to decode them and
                // how much content it needs.
                case (byte) 0xB8: {
                    byte tlenB8 = buffer.get();
                    content = readBlock(buffer, "0xB8", data, tlenB8);
                    if (content == null) {
                        continue;
                    }
                    fillDiagnosis(content, ecgDiagnosis);
                }
                break;
                // At top level B5 and B6 consume only their tag byte and no length; their real use
                // is nested inside B2 content.
                case (byte) 0xB5:
                    break;
                case (byte) 0xB6:
                    break;

            }
        }
        //----------------------数据-------------------------
        int rate = datas.size();
        int[] allHeart = new int[rate];
        int[] allBreath = new int[rate];
        int[] allhrv = new int[rate];
        int[] allQt = new int[rate];

        List signlist = new ArrayList<Integer>();
        for (int i = 0; i < rate; i++) {
            EcgSingleData ecgSingleData = datas.get(i);
            allHeart[i] = ecgSingleData.getHeart();
            allBreath[i] = ecgSingleData.getBreath();//多条数据
            allhrv[i] = ecgSingleData.getHrv();
            allQt[i] = ecgSingleData.getQt();

            int[] sign = ecgSingleData.getOrigin();
            if (sign != null) {
                for (int a : sign) {
                    signlist.add(a);
                }
            }
        }
        int size = signlist.size();
        int[] signsOrigin = new int[size];
        for (int i = 0; i < size; i++) {
            signsOrigin[i] = (int) signlist.get(i);
        }
        // Each sample is paired with the power as "value$power"; for sample 120 and power 20 this
        // gives "120$20".
        String[] signs = new String[size];
        for (int i = 0; i < size; i++) {
            signs[i] = signsOrigin[i] + "$" + power;
        }
        ecgDiagnosis.setDetectHeart(allHeart);//多条数据
        ecgDiagnosis.setDetectBreath(allBreath);
        ecgDiagnosis.setDetectHrv(allhrv);
        ecgDiagnosis.setDetectQT(allQt);

        //最简化的手动处理
        int[] signsFiltedOrigin = new int[size];
        int[] powers = new int[size];
        for (int i = 0; i < size; i++) {
            signsFiltedOrigin[i] = (int) signlist.get(i);
            powers[i] = power;
        }
        ecgDiagnosis.setFilterSignals(signsFiltedOrigin);
        ecgDiagnosis.setPowers(powers);
        return ecgDiagnosis;
    }

    /**
     * Byte 0 is the fixed header and byte 1 the command code; bytes 4 to 19 stay zero, since Java
     * initialises new arrays to zero.
     */
    protected byte[] buildRequestCommand(byte cmd, int ecgId) {
        byte[] request = new byte[20];

        request[0] = (byte) 0x97;
        request[1] = cmd;
        // The id is cast to short before being split into low and high bytes, so only its lower 16
        // bits reach the device.
        request[2] = (byte) VpBleByteUtil.loUint16((short) ecgId); // 低字节
        request[3] = (byte) VpBleByteUtil.hiUint16((short) ecgId);  // 高字节

        return request;
    }

    // ----------------- 循环与结束处理 -----------------
    private void readNextEcgData() {
        // Pre-increment advances the shared index before it is compared, so a finished record is
        // never requested again.
        int nextIndex = ++currentIndex;
        if (nextIndex < expectedCount) {
            int ecgId2 = ecgIds[nextIndex];
            requestEcgData(ecgId2);
        } else {
            // The finish callback is chosen by the preference at this moment, so it fires with
            // whichever list that mode has been filling.
            if (VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses()) {
                ecgListener.readDiagnosisDataFinish(diagnosisResults);
            } else {
                ecgListener.readDataFinish(detectResults);
            }
        }
    }

    // ----------------- 工具：合并多包体 -----------------
    private byte[] mergeBlockBytes(List<byte[]> packets) {
        // With no buffered packets, for example an end packet with no start packet, parsing gets
        // an empty array and yields a result without samples.
        if (packets.isEmpty()) return new byte[0];
        // 一般数据体位于每包 [5..]
        List<Byte> combined = new ArrayList<>();
        for (int i = 0; i < packets.size(); i++) {
            byte[] p = packets.get(i);
            int len = p.length;
            // The first five bytes of each packet are header and are dropped; a 20-byte packet
            // contributes 15 payload bytes, and a packet of five bytes or fewer contributes
            // nothing.
            if (len <= 5) continue;
            for (int j = 5; j < len; j++) combined.add(p[j]);
        }
        byte[] result = new byte[combined.size()];
        for (int i = 0; i < result.length; i++) result[i] = combined.get(i);
        return result;
    }

    /**
     * Recreates functionCheckUtil when the constructor ran without a context, so the disease check
     * can still be asked.
     */
    private void fillDiagnosis(byte[] contentXx, EcgDiagnosis result) {
        if (functionCheckUtil == null) {
            if (context == null) context = VPOperateManager.mContext;
            if (context != null) {
                functionCheckUtil = new FunctionCheckUtil(VpSpGetUtil.getVpSpVariInstance(context), context);
            }
        }
        // The device-side check replaces the caller's flag and persists in the field for the rest
        // of the session.
        if (functionCheckUtil != null) {
            diseaseCheckEnabled = functionCheckUtil.checkEcgDisease();
        }
        // Decoding reads up to index 53, so content shorter than 54 bytes is ignored even when the
        // check is on.
        if (diseaseCheckEnabled && contentXx != null && contentXx.length >= 54) {
            int[] allsignInt = ByteHexUtils.bytesToIntArray(contentXx);
            String[] allsignStr = ByteHexUtils.bytesToHexPairs(contentXx);

            int diseaseRiskEcg = allsignInt[0];
            int pressureIndexEcg = allsignInt[1];
            int fatigueIndexEcg = allsignInt[2];
            int myocardIndexEcg = allsignInt[3];
            int chdIndexEcg = allsignInt[4];
            int angioscleoticEcg = allsignInt[5];
            int[] risk32Ecg = new int[32];
            // Bytes 6 to 37 are the 32 risk values, one per byte.
            System.arraycopy(allsignInt, 6, risk32Ecg, 0, 32);

            // Two-byte fields are little-endian: the higher-index hex pair is placed first, so
            // bytes 0x10 at index 38 and 0x02 at index 39 form "0210", which is 528.
            int qrsTime = Integer.valueOf(allsignStr[39] + allsignStr[38], 16);
            int qrsAmp = Integer.valueOf(allsignStr[41] + allsignStr[40], 16);
            int pwvmean = Integer.valueOf(allsignStr[43] + allsignStr[42], 16);
            int stmean = Integer.valueOf(allsignStr[45] + allsignStr[44], 16);

            // Four-byte little-endian fields are built the same way; a value with the top bit set
            // exceeds int range in Integer.valueOf and throws, which handler catches, so the
            // record is dropped.
            int sdnn = Integer.valueOf(allsignStr[49] + allsignStr[48] + allsignStr[47] + allsignStr[46], 16);
            int rmssd = Integer.valueOf(allsignStr[53] + allsignStr[52] + allsignStr[51] + allsignStr[50], 16);

            result.setDiseaseRisk(diseaseRiskEcg);
            result.setPressureIndex(pressureIndexEcg);
            result.setFatigueIndex(fatigueIndexEcg);
            result.setMyocarditisRisk(myocardIndexEcg);
            result.setChdRisk(chdIndexEcg);
            result.setAngioscleroticRisk(angioscleoticEcg);
            result.setRisk32(risk32Ecg);
            result.setQrsTime(qrsTime);
            result.setQrsAmp(qrsAmp);
            result.setPwvMeanVal(pwvmean);
            result.setStMeanAmp(stmean);

            result.setDiseaseSdnn(sdnn);
            result.setDiseaseRmssd(rmssd);
        }
    }

    /**
     * Walks the nested blocks of one B2 slice; B5 gives the samples and B6 the per-slice vitals.
     */
    private EcgSingleData parseEcgSingle(byte[] content, int ecgType) {

        EcgSingleData ecgSignleData = new EcgSingleData();
        int len = content.length;
        boolean isSupportEcgMultiDiagnoses = VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses();
        // Sample width comes from the stored device ECG type, not from the ecgType argument.
        int supportEcgType = VpSpGetUtil.getVpSpVariInstance(context).getECGType();

        ByteBuffer byteBuffer = ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN);
        while (byteBuffer.position() < len) {
            byte bHeadType = byteBuffer.get();//取头部
            byte[] subContent = null;
            switch (bHeadType) {
                case (byte) 0xB5: {//心电的压缩包
                    byte log = byteBuffer.get();
                    byte hig = byteBuffer.get();
                    // B5 has a two-byte unsigned little-endian length. A null from readBlock is
                    // not checked here, but both signal parsers return an empty array for null.
                    int subTlen = VpBleByteUtil.twoByteToUnsignedInt(hig, log);
                    subContent = readBlock(byteBuffer, "0xB5", content, subTlen);
                    int[] signs;
                    // Type 2 stores each sample in 4 bytes; any other type stores it in 2 bytes.
                    if (supportEcgType == 2) {//每个采样点占4字节
                        signs = parseSignalsB5Compact(subContent, supportEcgType);
                    } else {
                        signs = parseSignalsB5(subContent, supportEcgType);
                    }
                    ecgSignleData.setOrigin(signs);
                }
                break;
                case (byte) 0xB6: {
                    byte tlenB6 = byteBuffer.get();
                    subContent = readBlock(byteBuffer, "0xB6", content, tlenB6);
                    if (subContent == null) {
                        continue;
                    }
                    // B6 content: byte 0 heart, 1 breath and 2 HRV; each field is read only if the
                    // content is long enough.
                    if (subContent.length >= 1)
                        ecgSignleData.setHeart(subContent[0] & 0xFF);
                    if (subContent.length >= 2)
                        ecgSignleData.setBreath(subContent[1] & 0xFF);
                    if (subContent.length >= 3)
                        ecgSignleData.setHrv(subContent[2] & 0xFF);
                    // QT is little-endian in bytes 3 and 4, so it needs at least five bytes.
                    if (subContent.length >= 5)
                        ecgSignleData.setQt(VpBleByteUtil.twoByteToUnsignedInt(subContent[4], subContent[3]));
                }
            }
        }
        return ecgSignleData;
    }

    //解析压缩包数据B5
    private int[] parseSignalsB5(byte[] blockContent, int ecgType) {
        // Empty or missing content gives zero samples rather than an error.
        if (blockContent == null || blockContent.length == 0) {
            return new int[0];
        }

        // Integer division drops a trailing odd byte; 7 bytes give 3 samples.
        int sub = blockContent.length / 2;
        int[] origin = new int[sub];
        for (int i = 0; i < sub; i++) {
            byte lowByte = blockContent[i * 2];
            byte highByte = blockContent[i * 2 + 1];
            // Little-endian signed 16-bit value: bytes 0xFF, 0xFF give -1, and 0x10, 0x00 give 16,
            // before EcgUtil scales it for the device type.
            short sourcev = (short) (((highByte << 8) & 0xFF00) | (lowByte & 0x00FF));

            int realEcgValue = EcgUtil.getEcgSignalWithType(sourcev, ecgType);
            origin[i] = realEcgValue;
        }
        return origin;
    }

    /**
     * Wide layout: 4 bytes per sample, of which only the first three hold the value.
     */
    private int[] parseSignalsB5Compact(byte[] blockContent, int ecgType) {
        if (blockContent == null || blockContent.length == 0) {
            return new int[0];
        }

        // Trailing bytes that do not make a full 4-byte group are ignored.
        int sub = blockContent.length / 4;
        int[] origin = new int[sub];
        for (int i = 0; i < sub; i++) {
            byte byte1 = blockContent[i * 4];
            byte byte2 = blockContent[i * 4 + 1];
            byte byte3 = blockContent[i * 4 + 2];
            byte byte4 = blockContent[i * 4 + 3];

            // Forms an unsigned 24-bit value from bytes 1 to 3 and ignores the fourth; bytes 0x01,
            // 0x02, 0x03 give 0x030201, which is 197121.
            int intData = (byte3 << 16) & 0xFF0000 |   // 第三个byte移到第三字节位置
                    (byte2 << 8) & 0x00FF00 |    // 第二个byte移到第二字节位置
                    (byte1) & 0x0000FF;          // 第一个byte保持不变
            int realEcgValue = EcgUtil.getEcgSignalWithType(intData, ecgType);
            origin[i] = realEcgValue;
        }
        return origin;
    }

    /**
     * The caller requires at least 4 bytes: two little-endian 16-bit values, the sampling
     * frequency and then the drawing frequency.
     */
    private void fillResultFrequency(byte[] contentLxa, EcgDetectResult result) {
        String[] allStrSingle = VpBleByteUtil.byte2HexToStrArr(contentLxa);
        // The higher-index hex pair goes first to form a little-endian value; bytes 0xFA, 0x00
        // give "00FA", which is 250.
        int f0 = Integer.valueOf(allStrSingle[1] + allStrSingle[0], 16);
        int f1 = Integer.valueOf(allStrSingle[3] + allStrSingle[2], 16);

        int frequency = f0;             //频率
        int drawfrequency = f1;         //画图频率
        result.setFrequency(frequency);
        result.setDrawfrequency(drawfrequency);
    }

    private void fillDiagnosisFrequency(byte[] contentLxa, EcgDiagnosis result) {
        String[] allStrSingle = ByteHexUtils.bytesToHexPairs(contentLxa);
        int f0 = Integer.valueOf(allStrSingle[1] + allStrSingle[0], 16);
        int f1 = Integer.valueOf(allStrSingle[3] + allStrSingle[2], 16);

        int frequency = f0;                         //频率
        int drawfrequency = f1;                     //画图频率
        result.setFrequency(frequency);
        result.setDrawfrequency(drawfrequency);
    }

    /**
     * Layout: byte 0 lead state, bytes 1 to 8 eight result bytes, bytes 9 to 11 average heart,
     * breath and HRV, bytes 12 and 13 little-endian QT; the caller guarantees 14 bytes.
     */
    private void fillResultDetail(byte[] contentLxa, EcgDetectResult result) {
        int[] allSignInt = VpBleByteUtil.byte2HexToIntArr(contentLxa);
        int leadSign = allSignInt[0];

        int[] sign8int = new int[8];
        sign8int[0] = allSignInt[1];
        sign8int[1] = allSignInt[2];
        sign8int[2] = allSignInt[3];
        sign8int[3] = allSignInt[4];
        sign8int[4] = allSignInt[5];
        sign8int[5] = allSignInt[6];
        sign8int[6] = allSignInt[7];
        sign8int[7] = allSignInt[8];

        result.setLeadSign(leadSign);
        result.setResult8(sign8int);

        // The disease bits are decoded only when the flag is on; otherwise the raw eight bytes
        // remain the only result.
        if (diseaseCheckEnabled) {
            //解析疾病结果
            BitPairDecoder decoder = new BitPairDecoder();
            result.setDiseaseResult(decoder.decodeBits(sign8int));
        }

        int aveHeart = allSignInt[9];
        int aveBr = allSignInt[10];
        int aveHrv = allSignInt[11];
        result.setAveHeart(aveHeart);
        result.setAveResRate(aveBr);
        result.setAveHrv(aveHrv);

        String[] allstr = VpBleByteUtil.byte2HexToStrArr(contentLxa);
        // QT is little-endian: index 13 is the high byte and index 12 the low byte.
        int aveQt = Integer.valueOf(allstr[13] + allstr[12], 16);
        result.setAveQT(aveQt);
    }

    /**
     * Same 14-byte layout as fillResultDetail, stored into the diagnosis fields and read through
     * ByteHexUtils.
     */
    private void fillDiagnosisDetail(byte[] contentLxa, EcgDiagnosis result) {
        int[] allSignInt = ByteHexUtils.bytesToIntArray(contentLxa);
        int leadSign = allSignInt[0];

        int[] sign8int = new int[8];
        sign8int[0] = allSignInt[1];
        sign8int[1] = allSignInt[2];
        sign8int[2] = allSignInt[3];
        sign8int[3] = allSignInt[4];
        sign8int[4] = allSignInt[5];
        sign8int[5] = allSignInt[6];
        sign8int[6] = allSignInt[7];
        sign8int[7] = allSignInt[8];

        result.setLeadOffType(leadSign);
        result.setDiagnosis8(sign8int);

        if (diseaseCheckEnabled) {
            //解析疾病结果
            BitPairDecoder decoder = new BitPairDecoder();
            result.setDiseaseResult(decoder.decodeBits(sign8int));
        }

        int HeartRate = allSignInt[9];
        int Respirationrate = allSignInt[10];
        int HRV = allSignInt[11];
        result.setHeartRate(HeartRate);
        result.setRespRate(Respirationrate);
        result.setHrv(HRV);

        String[] allstr = ByteHexUtils.bytesToHexPairs(contentLxa);
        int qtTime = Integer.valueOf(allstr[13] + allstr[12], 16);

        result.setQtTime(qtTime);
    }

    /**
     * Year is little-endian in bytes 0 and 1, and bytes 2 to 6 hold month, day, hour, minute and
     * second; the caller guarantees seven bytes.
     */
    private TimeData parseTimeData(byte[] contentXx) {
        int[] allSignInt = VpBleByteUtil.byte2HexToIntArr(contentXx);
        TimeData timedata = new TimeData();
        // Index 1 is passed as the high byte, matching the little-endian order used by the other
        // two-byte fields.
        timedata.setYear(VpBleByteUtil.twoByteToUnsignedInt(contentXx[1], contentXx[0]));
        timedata.setMonth(allSignInt[2]);
        timedata.setDay(allSignInt[3]);
        timedata.setHour(allSignInt[4]);
        timedata.setMinute(allSignInt[5]);
        timedata.setSecond(allSignInt[6]);
        return timedata;
    }

    // ----------------- 工具：抽取块 -----------------
    private byte[] readBlock(ByteBuffer buffer, String head, byte[] raw, int len) {
        // Returns a copy of len bytes at the buffer's position and moves past them; the offsets
        // into raw match because the buffer wraps raw from offset zero.
        int start = buffer.position();
        // A negative or overlong length means the rest cannot be framed, so the position jumps to
        // the limit. The caller's loop then ends, and a null return tells it to skip this block;
        // casting to Buffer binds the call to Buffer.position.
        if (len < 0 || len > buffer.remaining() || start + len > raw.length) {
            ((Buffer) buffer).position(buffer.limit());
            return null;
        }
        // Moving the position past the content makes the next get() read the following tag byte.
        int offset = start + len;
        ((Buffer) buffer).position(offset);
        return copyBytes(raw, len, start);
    }

    /**
     * Gives the caller its own array, so later changes to the merged payload cannot alter parsed
     * blocks.
     */
    private byte[] copyBytes(byte[] source, int length, int pos) {
        byte[] receivedBytes = new byte[length];
        System.arraycopy(source, pos, receivedBytes, 0, length);
        return receivedBytes;
    }
}
