/*
 * Drives an ECG measurement over BLE. stopEcgDetect and checkEcgDetect write 20-byte commands
 * built by buildCommand. Device replies come back through dispatchResponse, which switches on byte
 * 3 to report progress info, live state, interim results, multi-packet diagnoses and the end of a
 * measurement to the stored IECGDetectListener. Raw sample packets go separately through
 * handleAdcData. The listener, the extended flag, the start and end timestamps, the cached result
 * and diagnosis, and the frames list are shared between calls; a start reply (subtype 0x00) resets
 * the cache and timestamps, so durations are counted from it.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;
import com.evmero.protocol.model.datas.EcgDiagnosis;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EECGResultType;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import com.vp.cso.hrvreport.JNIChange;
import app.codec.EcgSampleParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class EcgMeasureHandler extends AbstractBleOperate {

    //当前数据缓存对象
    EcgDetectResult result = null;  //ecg检测结果
    /**
     * Filled by the subtype 0x05 path once its last frame arrives; on an end reply in
     * multi-diagnosis mode it is completed, or created empty if still null, and then reported.
     */
    EcgDiagnosis diagnosis = null;  //ecg检测诊断结果

    //测量开始，结束的时间
    TimeData startTime;
    TimeData stopTime;
    /**
     * Replaced on every stopEcgDetect or checkEcgDetect call; each notification is skipped while
     * it is null.
     */
    IECGDetectListener listener;

    //测量开始，结束的毫秒数，用来计算从开始到结束的总测量时间
    long startMillis;
    /**
     * The reported duration is (endMillis - startMillis) / 1000, truncated to whole seconds:
     * 65,400 ms gives 65.
     */
    long endMillis;

    /**
     * A new instance is created on every stopEcgDetect call.
     */
    JNIChange nativeChange;

    byte codeState = 0x01;
    byte codeResult = 0x02;
    byte codeStart = 0x03;//开始时候，特征的code
    byte codeStop = 0x04; //结束时候，特征的code
    /**
     * Copied from the clwn argument. When true, parseDiagnosis and parseDetectResult also set the
     * risk, index and disease fields; otherwise those setters are not called.
     */
    boolean extended;


    /**
     * 多诊断，多包
     */
    List<byte[]> frames = new ArrayList<byte[]>();

    Timer timer = new Timer();

    public EcgMeasureHandler() {
    }

    /**
     * Concatenates the 14-byte payload at offsets 6..19 of each stored frame in arrival order, so
     * every frame must be at least 20 bytes. Three frames give a 42-byte buffer: frame 0 at 0..13,
     * frame 1 at 14..27, frame 2 at 28..41, since the destination offset reduces to i * 14.
     */
    private byte[] joinFrames() {
        byte[] target = new byte[14 * frames.size()];
        for (int i = 0; i < frames.size(); i++) {
            System.arraycopy(frames.get(i), 6, target, i * 14 + 6 - 6, 14);
        }
        return target;
    }

    /**
     * Null input or packets under 20 bytes yield a default EcgDetectInfo. Otherwise bytes 4–5 and
     * 6–7 are little-endian 16-bit values: the hex text of the higher byte goes first and is
     * parsed base 16. For example, 0x2C, 0x01 at bytes 4–5 give "012C" = 300 as progress.
     */
    private EcgDetectInfo parseDetectInfo(byte[] datas) {
        if (datas == null) {
            return new EcgDetectInfo();
        }
        if (datas.length < 20) {
            return new EcgDetectInfo();
        }

        String[] zg_feel_strings = VpBleByteUtil.byte2HexToStrArr(datas);
        int progress = Integer.valueOf(zg_feel_strings[5] + zg_feel_strings[4], 16);
        int realeaseCode = Integer.valueOf(zg_feel_strings[7] + zg_feel_strings[6], 16);
        return new EcgDetectInfo(progress, realeaseCode);
    }

    /**
     * Takes the signed raw byte, which is why the 0xFC, 0xFD, 0xFF and 0xEF labels are cast to
     * byte. 0x02 and 0xFD both map to CHARGING, 0x03 and 0xEF both map to CHARG_LOW, and any other
     * code falls back to FREE.
     */
    private EDeviceStatus toDeviceStatus(byte code) {
        switch (code) {
            case 0x00:
                return EDeviceStatus.FREE;
            case 0x01:
                return EDeviceStatus.DETECT_PPG;
            case 0x02:
                return EDeviceStatus.CHARGING;
            case (byte) 0xFC:
                return EDeviceStatus.UNPASS_WEAR;
            case (byte) 0xFD:
                return EDeviceStatus.CHARGING;
            case (byte) 0xFF:
                return EDeviceStatus.BUSY;
            case 0x03:
            case (byte) 0xEF:
                return EDeviceStatus.CHARG_LOW;
        }
        return EDeviceStatus.FREE;
    }


    /**
     * Empties the three sample queues and swaps in a fresh Timer, so nothing queued or scheduled
     * carries over into the next command.
     */
    private void clearBuffers() {
        if (!ecgQueueA.isEmpty()) {
            ecgQueueA.clear();
        }
        if (!ecgQueueB.isEmpty()) {
            ecgQueueB.clear();
        }
        if (!ecgQueueC.isEmpty()) {
            ecgQueueC.clear();
        }
        resetTimer();
    }

    /**
     * Stores the listener and extended flag used by later parsing, creates a new JNIChange and
     * clears the buffers. Only then does it write the command typed with codeStart (0x03), so the
     * clearing happens before the write is issued.
     */
    @Override
    public void stopEcgDetect(BluetoothClient mClient, String mac, BleWriteResponse writeRsp, boolean isDiagnosis,
                              IECGDetectListener iecgDetectDataListener, boolean clwn) {
        super.stopEcgDetect(mClient, mac, writeRsp, isDiagnosis, iecgDetectDataListener, clwn);
        this.listener = iecgDetectDataListener;
        this.extended = clwn;
        nativeChange = new JNIChange();
        clearBuffers();
        byte[] order = buildCommand(codeStart, isDiagnosis);
        super.send(order, mClient, mac, writeRsp);
    }


    /**
     * Same listener and flag setup as stopEcgDetect, but it writes the codeStop (0x04) command
     * first and clears the buffers after send returns. JNIChange is left as it is.
     */
    @Override
    public void checkEcgDetect(BluetoothClient mClient, String mac, BleWriteResponse writeRsp, boolean isDiagnosis,
                               IECGDetectListener iecgDetectDataListener, boolean clwn) {
        super.checkEcgDetect(mClient, mac, writeRsp, isDiagnosis, iecgDetectDataListener, clwn);
        this.listener = iecgDetectDataListener;
        this.extended = clwn;
        byte[] order = buildCommand(codeStop, isDiagnosis);
        super.send(order, mClient, mac, writeRsp);
        clearBuffers();
    }

    /**
     * Builds a 20-byte packet: 0x93 header, 0x01, the type byte, then 1 or 0 for diagnosis mode;
     * bytes 4..19 stay zero. For example, type 0x04 with diagnosis gives 93 01 04 01 followed by
     * sixteen zero bytes.
     */
    protected byte[] buildCommand(byte type, boolean isDiagnosis) {

        byte[] srcOrder = new byte[20];

        srcOrder[0] = (byte) 0x93;
        srcOrder[1] = 0x01;
        srcOrder[2] = type;//类型
        srcOrder[3] = isDiagnosis ? (byte) (1) : (byte) (0);
        return srcOrder;
    }

    /**
     * Handles only packets with byte 1 == 0x01, keyed by byte 3; anything else is ignored. The
     * array is indexed without a null or length check, so callers must pass at least 4 bytes, and
     * 20 for subtype 0x05 frames because joinFrames copies up to byte 19.
     */
    public void dispatchResponse(byte[] responseDatas) {
        // Start of a measurement: drops the result and diagnosis from any earlier run and stamps
        // the start time used by both end branches.
        if (responseDatas[1] == 0x01 && responseDatas[3] == 0x00) {
            result = null;
            diagnosis = null;
            startTime = new TimeData();
            startTime.setCurrentTime();
            startMillis = System.currentTimeMillis();
            EcgDetectInfo ecgDetectInfo = parseDetectInfo(responseDatas);
            if (listener != null) {
                listener.onEcgDetectInfoChange(ecgDetectInfo);
            }
            return;
        }
        // Live state update; it is parsed fresh and passed on without being cached.
        if (responseDatas[1] == 0x01 && responseDatas[3] == 0x01) {
            EcgDetectState ecgDetectState = parseDetectState(responseDatas);
            if (listener != null) {
                listener.onEcgDetectStateChange(ecgDetectState);
            }
            return;
        }
        // Interim result; it is cached so that an end reply in single-diagnosis mode can complete
        // and resend it.
        if (responseDatas[1] == 0x01 && responseDatas[3] == 0x02) {
            result = parseDetectResult(responseDatas);
            if (listener != null) {
                listener.onEcgDetectResultChange(result);
            }
            return;
        }
        // Successful end. The multi-diagnosis preference decides which object is finalized: the
        // diagnosis assembled from 0x05 frames, or the last 0x02 result. A missing one is created
        // empty, so the listener still receives a timestamped object marked successful.
        if (responseDatas[1] == 0x01 && responseDatas[3] == 0x04) {//检测结束
            endMillis = System.currentTimeMillis();
            boolean mult = VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses();
            if (mult) {
                if (diagnosis == null) {
                    diagnosis = new EcgDiagnosis();
                }
                diagnosis.setTimeBean(startTime);
                int du = (int) ((endMillis - startMillis) / 1000);
                diagnosis.setDuration(du);
                diagnosis.setSuccess(true);
                if (listener != null) {
                    listener.onEcgDetectDiagnosisChange(diagnosis);
                }
                return;
            }
            //单一（非多）诊断
            if (result == null) {
                result = new EcgDetectResult();
            }
            stopTime = new TimeData();
            stopTime.setCurrentTime();
            result.setTimeBean(startTime);
            int du = (int) ((endMillis - startMillis) / 1000);
            result.setDuration(du);
            result.setSuccess(true);
            if (listener != null) {
                listener.onEcgDetectResultChange(result);
            }
            return;
        }
        // Failed end (0x03). The object is chosen the same way as above, with success set to
        // false. In the single-diagnosis path only the success flag is set on result, not the
        // start time or duration.
        if (responseDatas[1] == 0x01 && responseDatas[3] == 0x03) {//检测结束
            endMillis = System.currentTimeMillis();
            boolean mult = VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses();
            if (mult) {
                if (diagnosis == null) {
                    diagnosis = new EcgDiagnosis();
                }
                diagnosis.setTimeBean(startTime);
                int du = (int) ((endMillis - startMillis) / 1000);
                diagnosis.setDuration(du);
                diagnosis.setSuccess(false);
                if (listener != null) {
                    listener.onEcgDetectDiagnosisChange(diagnosis);
                }
                return;
            }
            if (result == null) {
                result = new EcgDetectResult();
            }
            stopTime = new TimeData();
            stopTime.setCurrentTime();
            result.setSuccess(false);
            if (listener != null) {
                listener.onEcgDetectResultChange(result);
            }
            return;
        }
        // Multi-packet diagnosis: byte 4 is this frame's index and byte 5 the total. Index 1
        // starts a new set, and when the index equals the total the frames are joined and parsed.
        // With a total of 5, five frames give a 70-byte buffer.
        if (responseDatas[1] == 0x01 && responseDatas[3] == 0x05) {
            //诊断数据多包接收
            byte index = responseDatas[4];
            byte total = responseDatas[5];
            if (index == 0x01) {
                frames.clear();
            }
            frames.add(responseDatas);
            if (index == total) {
                byte[] target = joinFrames();
                diagnosis = parseDiagnosis(target);
            }
            return;
        }
    }

    /**
     * Decodes the joined diagnosis buffer: byte 0 lead-off type, bytes 1–8 the diagnosis bitmap,
     * 9–11 heart rate, respiration and HRV, 12–13 QT, 14–19 single-byte indices, 20–51 thirty-two
     * risk values, 52–59 four 16-bit fields and 60–67 two 32-bit fields. Every multi-byte value is
     * little-endian. Offsets reach byte 67, so the buffer must hold at least 68 bytes, that is
     * five 14-byte frames.
     */
    public EcgDiagnosis parseDiagnosis(byte[] datas) {
        if (datas == null) {
            return new EcgDiagnosis();
        }
        if (datas.length < 20) {
            return new EcgDiagnosis();
        }

        int[] zgs_sdfrdt_temp = VpBleByteUtil.byte2HexToIntArr(datas);
        String[] zg_feel_strings = VpBleByteUtil.byte2HexToStrArr(datas);

        EcgDiagnosis testResult = new EcgDiagnosis();
        int leadOffType = zgs_sdfrdt_temp[0];
        int[] bitmap = new int[8];
        bitmap[0] = zgs_sdfrdt_temp[1];
        bitmap[1] = zgs_sdfrdt_temp[2];
        bitmap[2] = zgs_sdfrdt_temp[3];
        bitmap[3] = zgs_sdfrdt_temp[4];
        bitmap[4] = zgs_sdfrdt_temp[5];
        bitmap[5] = zgs_sdfrdt_temp[6];
        bitmap[6] = zgs_sdfrdt_temp[7];
        bitmap[7] = zgs_sdfrdt_temp[8];
        int heartRate = zgs_sdfrdt_temp[9];
        int resptionRate = zgs_sdfrdt_temp[10];
        int hrv = zgs_sdfrdt_temp[11];
        int qtRate = Integer.valueOf(zg_feel_strings[13] + zg_feel_strings[12], 16);
        int diseaseRisk = zgs_sdfrdt_temp[14];
        int pressureIndex = zgs_sdfrdt_temp[15];
        int fatigueIndex = zgs_sdfrdt_temp[16];
        int myocarditisRisk = zgs_sdfrdt_temp[17];
        int chdRisk = zgs_sdfrdt_temp[18];
        int angioscleroticRisk = zgs_sdfrdt_temp[19];
        int[] risk32 = new int[32];
        // Thirty-two unsigned byte values starting at offset 20, one risk score per slot.
        System.arraycopy(zgs_sdfrdt_temp, 20, risk32, 0, 32);
        int qrsTime = Integer.valueOf(zg_feel_strings[53] + zg_feel_strings[52], 16);
        int qrsAmp = Integer.valueOf(zg_feel_strings[55] + zg_feel_strings[54], 16);
        int pwvMeanVal = Integer.valueOf(zg_feel_strings[57] + zg_feel_strings[56], 16);
        int stMeanAmp = Integer.valueOf(zg_feel_strings[59] + zg_feel_strings[58], 16);

        // Four hex pairs are joined highest byte first. A top byte of 0x80 or more gives a number
        // above the int range, and Integer.valueOf then throws NumberFormatException.
        int diseaseSdnn = Integer.valueOf(zg_feel_strings[63] + zg_feel_strings[62] + zg_feel_strings[61] + zg_feel_strings[60], 16);
        int diseaseRmssd = Integer.valueOf(zg_feel_strings[67] + zg_feel_strings[66] + zg_feel_strings[65] + zg_feel_strings[64], 16);

        testResult.setLeadOffType(leadOffType);
        testResult.setDiagnosis8(bitmap);
        testResult.setHeartRate(heartRate);
        testResult.setRespRate(resptionRate);
        testResult.setHrv(hrv);
        testResult.setQtTime(qtRate);
        testResult.setPwvMeanVal(pwvMeanVal);
        // Lead-off, bitmap, heart rate, respiration, HRV, QT and mean PWV above are set in every
        // mode; the fields below are set only in extended mode.
        if (extended) {
            testResult.setDiseaseRisk(diseaseRisk);
            testResult.setPressureIndex(pressureIndex);
            testResult.setFatigueIndex(fatigueIndex);
            testResult.setMyocarditisRisk(myocarditisRisk);
            testResult.setChdRisk(chdRisk);
            testResult.setAngioscleroticRisk(angioscleroticRisk);
            testResult.setRisk32(risk32);
            testResult.setQrsTime(qrsTime);
            testResult.setQrsAmp(qrsAmp);
            testResult.setStMeanAmp(stMeanAmp);
            testResult.setDiseaseSdnn(diseaseSdnn);
            testResult.setDiseaseRmssd(diseaseRmssd);
        }

        return testResult;
    }

    /**
     * Null input or short packets give a default state. Otherwise bytes 1–3 and 5–13 pass through
     * as unsigned ints, bytes 14–15 form a little-endian PWV value, byte 16 is set separately as
     * pwv, and byte 19 is the last constructor argument.
     */
    public EcgDetectState parseDetectState(byte[] datas) {
        if (datas == null) {
            return new EcgDetectState();
        }
        if (datas.length < 20) {
            return new EcgDetectState();
        }
        int[] datasHex = VpBleByteUtil.byte2HexToIntArr(datas);
        String[] datasStrings = VpBleByteUtil.byte2HexToStrArr(datas);

        int length = datasHex[5];

        int realePwv = Integer.valueOf(datasStrings[15] + datasStrings[14], 16);

        int pwv = datasHex[16];

        int rec_len = datasHex[11];
        int rec_len_main = datasHex[12];
        // datas[4] is passed as the signed byte, not as its unsigned int, because toDeviceStatus
        // matches byte-cast labels such as (byte) 0xFC.
        EcgDetectState info = new EcgDetectState(datasHex[1], datasHex[2], datasHex[3],
                toDeviceStatus(datas[4]), length, datasHex[6], datasHex[7], datasHex[8], datasHex[9],
                datasHex[10], rec_len, rec_len_main, datasHex[13], realePwv, datasHex[19]);
        info.setPwv(pwv);
        return info;
    }

    /**
     * Maps an interim result packet: byte 4 lead signal, bytes 5–12 the 64-bit result bitmap, 13
     * average heart rate, 14 respiration, 15 HRV, 16–17 little-endian QT, 19 progress. The local
     * result shadows the field; dispatchResponse is what stores it there.
     */
    public EcgDetectResult parseDetectResult(byte[] datas) {
        if (datas == null) {
            return new EcgDetectResult();
        }
        int length = datas.length;
        if (length < 20) {
            return new EcgDetectResult();
        }
        int[] datasHex = VpBleByteUtil.byte2HexToIntArr(datas);
        String[] datasStrings = VpBleByteUtil.byte2HexToStrArr(datas);

        EcgDetectResult result = new EcgDetectResult();
        result.setType(EECGResultType.DATA_FORM_APP);   //类型

        int sign = datasHex[4];   //有无导联信号
        result.setLeadSign(sign);

        int bitmap0 = datasHex[5];
        int bitmap1 = datasHex[6];
        int bitmap2 = datasHex[7];
        int bitmap3 = datasHex[8];
        int bitmap4 = datasHex[9];
        int bitmap5 = datasHex[10];
        int bitmap6 = datasHex[11];
        int bitmap7 = datasHex[12];
        int[] bitmap = new int[8];
        bitmap[0] = bitmap0;
        bitmap[1] = bitmap1;
        bitmap[2] = bitmap2;
        bitmap[3] = bitmap3;
        bitmap[4] = bitmap4;
        bitmap[5] = bitmap5;
        bitmap[6] = bitmap6;
        bitmap[7] = bitmap7;//总长度64位
        result.setResult8(bitmap);

        // In extended mode the same eight bitmap bytes also go to AlarmBitmapDecoder, and its
        // output is stored as the disease result.
        if (extended) {
            AlarmBitmapDecoder alarmBitmapDecoder = new AlarmBitmapDecoder();
            int[] results = alarmBitmapDecoder.decodeSlots(bitmap);
            result.setDiseaseResult(results);
        }
        int avghr = datasHex[13];
        result.setAveHeart(avghr);

        int avgHrv = datasHex[15];
        result.setAveHrv(avgHrv);

        int avgresp = datasHex[14];
        result.setAveResRate(avgresp);

        int progress = datasHex[19];
        result.setProgress(progress);

        int avgQt = Integer.valueOf(datasStrings[17] + datasStrings[16], 16);
        result.setAveQT(avgQt);

        return result;
    }


    /**
     * Emptied by clearBuffers on each stop or check command.
     */
    LinkedList<Integer> ecgQueueA = new LinkedList<Integer>();
    LinkedList<Integer> ecgQueueB = new LinkedList<Integer>();
    LinkedList<Integer> ecgQueueC = new LinkedList<Integer>();

    /**
     * Drops null or short packets and reads the stored ECG type from shared preferences.
     * EcgSampleParser then turns the whole packet into samples. The listener receives them only
     * when both the samples and the listener are non-null, with null as the second argument.
     */
    public void handleAdcData(byte[] data) {
        if (data == null) {
            return;
        }
        if (data.length < 20) {
            return;
        }
        int ecgtype = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();

        int[] datasHex = VpBleByteUtil.byte2HexToIntArr(data);

        int[] rawEcg = EcgSampleParser.INSTANCE.parseSamples(data, ecgtype);
        if (null != rawEcg && listener != null) {
            listener.onEcgADCChange(rawEcg, null);
        }
    }


    /**
     * A cancelled java.util.Timer cannot schedule again, so cancel discards any pending tasks and
     * a new Timer takes its place.
     */
    public void resetTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
    }

}
