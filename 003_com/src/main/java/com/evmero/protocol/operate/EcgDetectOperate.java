/*
 * Runs an ECG measurement over BLE and turns the device's replies into listener callbacks.
 * setEcgDetectC builds five sample processors, resets them and sends the start frame, and
 * setEcgDetectD sends the stop frame and resets them again. handleDetectData dispatches each reply
 * frame on byte 3: 0x00 opens a session and picks a processor from the reported draw frequency,
 * 0x01 reports live state, 0x02 caches a result, 0x05 gathers multi-part diagnosis packets, and
 * 0x04 or 0x03 close the session as success or failure. handleBytes feeds raw waveform frames to
 * the processor for the current frequency, and that processor supplies the signal and power arrays
 * at session end.
 */
package com.evmero.protocol.operate;

import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;
import com.evmero.protocol.model.datas.EcgDiagnosis;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EECGResultType;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.EcgAdcCurve;
import com.evmero.protocol.util.EcgAdcCurve500;
import com.evmero.protocol.util.EcgAdcCurve512;
import com.evmero.protocol.util.EcgAdcProcessor;
import com.evmero.protocol.util.EcgWaveProcessor;
import com.evmero.protocol.util.VpBleByteUtil;
import com.vp.cso.hrvreport.JNIChange;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名 EcgDetectOperate
 * @描述 ecg检测
 */
public class EcgDetectOperate extends BleCommandOperate {

    /**
     * Receives every parsed callback; handleDetectData ignores all frames while this is null.
     */
    IECGDetectListener detectListener;

    /**
     * Set by a 0x02 frame, completed and reported at 0x04 or 0x03, and cleared when a new session
     * starts.
     */
    EcgDetectResult detectResult = null;//检测结果

    /**
     * Replaced by the parsed 0x05 packet set, or created empty at session end when multi-diagnosis
     * is supported and nothing was parsed.
     */
    EcgDiagnosis diagnosis = null;//多病诊断结果

    /**
     * buildCommand writes these type codes into byte 2 of the outgoing frame.
     */
    byte cmdStart = 0x01;
    byte cmdStop = 0x02;
    byte cmdType3 = 0x03;
    byte cmdType4 = 0x04;

    /**
     * When true, the parsers also decode the eight disease bytes and, for diagnoses, fill the risk
     * and interval fields.
     */
    boolean diseaseEnabled = false;

    /**
     * startTime is stamped by the 0x00 frame; endTime is set only on the single-result (non-multi)
     * end paths.
     */
    TimeData startTime;
    TimeData endTime;

    /**
     * Duration is (endMillis - startMillis) / 1000 truncated to whole seconds, e.g. 65,400 ms
     * gives 65.
     */
    long startMillis;
    long endMillis;

    /**
     * Draw frequency from the last 0x00 frame; it chooses which processor handleBytes feeds and
     * which one supplies the arrays at session end. It stays 250 until the first start frame
     * arrives.
     */
    int frequency = 250;

    /**
     * jniChange is handed only to the 250 Hz processor; the other four take just the listener.
     */
    JNIChange jniChange;
    EcgWaveProcessor ecg250Processor;
    EcgAdcCurve512 ecg512Processor;
    EcgAdcCurve500 ecg500Processor;
    EcgAdcProcessor ecg256Processor;
    EcgAdcCurve ecgOtherProcessor;

    /**
     * Each call replaces all five processors with new instances, so samples held by earlier ones
     * are not carried over. The start frame is sent only after they exist.
     */
    @Override
    public void setEcgDetectC(BluetoothClient bleConnecter, String service_uuid, BleWriteResponse response, boolean status, IECGDetectListener listener, boolean diseaseEnabled) {
        super.setEcgDetectC(bleConnecter, service_uuid, response, status, listener, diseaseEnabled);
        detectListener = listener;
        this.diseaseEnabled = diseaseEnabled;
        jniChange = new JNIChange();
        VpSpGetUtil.getVpSpVariInstance(context).getECGType();
        ecg250Processor = new EcgWaveProcessor(jniChange, detectListener);
        ecg512Processor = new EcgAdcCurve512(detectListener);
        ecg500Processor = new EcgAdcCurve500(detectListener);
        ecg256Processor = new EcgAdcProcessor(detectListener);
        ecgOtherProcessor = new EcgAdcCurve(detectListener);

        ecg512Processor.reset();
        ecg500Processor.reset();
        ecg256Processor.reset();
        ecg250Processor.reset();
        ecgOtherProcessor.reset();

        // status becomes byte 3 of the frame: 0x01 for true, 0x00 for false.
        byte[] cmd = buildCommand(cmdStart, status);
        super.send(cmd, bleConnecter, service_uuid, response);
    }

    /**
     * Expects setEcgDetectC to have run first, because the processor fields are assigned only
     * there and are otherwise null when reset is called.
     */
    @Override
    public void setEcgDetectD(BluetoothClient bleConnecter, String service_uuid, BleWriteResponse response, boolean status, IECGDetectListener listener, boolean diseaseEnabled) {
        super.setEcgDetectD(bleConnecter, service_uuid, response, status, listener, diseaseEnabled);
        detectListener = listener;
        this.diseaseEnabled = diseaseEnabled;
        byte[] cmd = buildCommand(cmdStop, status);
        super.send(cmd, bleConnecter, service_uuid, response);

        // The processors are reset after the stop frame has been handed to send.
        ecg250Processor.reset();
        ecg256Processor.reset();
        ecg512Processor.reset();
        ecg500Processor.reset();
        ecgOtherProcessor.reset();
    }

    /**
     * Builds a fixed 20-byte frame with bytes 4–19 left zero. For example, start with status true
     * gives 93 01 01 01 followed by sixteen zero bytes.
     */
    protected byte[] buildCommand(byte cmdType, boolean status) {
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0x93;
        cmd[1] = 0x01;
        cmd[2] = cmdType;
        cmd[3] = status ? (byte) 0x01 : (byte) 0x00;
        return cmd;
    }


    /**
     * The reply type is byte 1 (only 0x01 is handled) and the subtype is byte 3. Frames shorter
     * than 4 bytes are dropped before any index is read.
     */
    public void handleDetectData(byte[] value) {
        new StringBuilder().append("**ecg---Handlers-->").append(VpBleByteUtil.byte2HexForShow(value));
        if (detectListener == null) return;
        if (value == null || value.length < 4) return;
        int cmd = value[1];
        // Session start: earlier results are discarded, the start time is stamped and the
        // processor is chosen before the info is passed to the listener.
        if (cmd == 0x01 && value[3] == 0x00) {
            detectResult = null;
            diagnosis = null;
            startTime = new TimeData();
            startTime.setCurrentTime();
            startMillis = System.currentTimeMillis();
            EcgDetectInfo ecgDetectInfo = parseDetectInfo(value);
            frequency = ecgDetectInfo.getDrawFrequency();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ECGDetectOprate frequency ：").append(frequency);
            // For ECG type 0x09, the info's frequency is overwritten with its draw frequency
            // before the listener sees it.
            if (VpSpGetUtil.getVpSpVariInstance(context).getECGType() == 0x09) {
                ecgDetectInfo.setFrequency(ecgDetectInfo.getDrawFrequency());
            }
            // Only 250, 512, 256 and 500 have dedicated processors; any other value, such as 128,
            // goes to ecgOtherProcessor.
            if (frequency == 250) {
                ecg250Processor.startTimerTask();
            } else if (frequency == 512) {
                ecg512Processor.startTimer();
            } else if (frequency == 256) {
                ecg256Processor.startAdcTask();
            } else if (frequency == 500) {
                ecg500Processor.startTimer();
            } else {
                ecgOtherProcessor.startTimer();
            }
            detectListener.onEcgDetectInfoChange(ecgDetectInfo);
        } else if (cmd == 0x01 && value[3] == 0x01) {

            EcgDetectState ecgDetectState = parseDetectState(value);

            detectListener.onEcgDetectStateChange(ecgDetectState);
        } else if (cmd == 0x01 && value[3] == 0x02) {
            // Only cached here; the listener receives it when the session ends with 0x04 or 0x03.
            detectResult = parseDetectResult(value);
        } else if (cmd == 0x01 && value[3] == 0x04) {
            // Success end. If the device supports multi-diagnosis, an EcgDiagnosis is reported;
            // otherwise an EcgDetectResult is reported. Either one is filled with the start time,
            // the duration and the current processor's arrays.
            endMillis = System.currentTimeMillis();
            boolean isSupportMulti = VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses();
            int ecgType = VpSpGetUtil.getVpSpVariInstance(context).getECGType();
            new StringBuilder().append("**ecg---Handlers--> 测试成功 ecgType = ").append(ecgType);
            if (isSupportMulti) {
                if (diagnosis == null) {
                    diagnosis = new EcgDiagnosis();
                }
                diagnosis.setTimeBean(startTime);
                diagnosis.setDuration((int) ((endMillis - startMillis) / 1000));
                diagnosis.setFrequency(frequency);
                diagnosis.setFilterSignals(getSignalsByFrequency(frequency));
                diagnosis.setPowers(getPowersByFrequency(frequency));
                diagnosis.setSuccess(true);

                detectListener.onEcgDetectDiagnosisChange(diagnosis);
                new StringBuilder().append("**ecg---Handlers--> 测试成功 mEcgDiagnosis = ").append(diagnosis);
            } else {
                if (detectResult == null) {
                    detectResult = new EcgDetectResult();
                }
                endTime = new TimeData();
                endTime.setCurrentTime();

                detectResult.setTimeBean(startTime);
                detectResult.setDuration((int) ((endMillis - startMillis) / 1000));
                detectResult.setSuccess(true);
                detectResult.setFrequency(frequency);
                // Origin and filtered signals both come from the same getSignalsByFrequency call
                // for the active processor.
                detectResult.setOriginSign(getSignalsByFrequency(frequency));
                detectResult.setFilterSignals(getSignalsByFrequency(frequency));
                detectResult.setPowers(getPowersByFrequency(frequency));
                detectResult.setType(EECGResultType.DATA_FORM_APP);
                new StringBuilder().append("**ecg---Handlers--> 测试成功 mEcgDetectResult = ").append(
                        detectResult.toString());
                detectListener.onEcgDetectResultChange(detectResult);
            }
        } else if (cmd == 0x01 && value[3] == 0x03) {
            // Failure end; the same assembly as 0x04, but with success set to false.
            endMillis = System.currentTimeMillis();

            boolean isSupportMulti = VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses();
            if (isSupportMulti) {
                if (diagnosis == null) {
                    diagnosis = new EcgDiagnosis();
                }
                diagnosis.setTimeBean(startTime);
                diagnosis.setDuration((int) ((endMillis - startMillis) / 1000));
                diagnosis.setSuccess(false);
                diagnosis.setFrequency(frequency);
                diagnosis.setFilterSignals(getSignalsByFrequency(frequency));
                diagnosis.setPowers(getPowersByFrequency(frequency));

                detectListener.onEcgDetectDiagnosisChange(diagnosis);
            } else {
                if (detectResult == null) {
                    detectResult = new EcgDetectResult();
                }
                endTime = new TimeData();
                endTime.setCurrentTime();
                detectResult.setSuccess(false);

                detectResult.setTimeBean(startTime);
                detectResult.setDuration((int) ((endMillis - startMillis) / 1000));
                detectResult.setFrequency(frequency);
                detectResult.setOriginSign(getSignalsByFrequency(frequency));
                detectResult.setFilterSignals(getSignalsByFrequency(frequency));
                detectResult.setPowers(getPowersByFrequency(frequency));
                detectListener.onEcgDetectResultChange(detectResult);
            }
        } else if (cmd == 0x01 && value[3] == 0x05) {
            // Multi-part diagnosis frame: byte 4 is this packet's index, byte 5 is the total
            // count, and the payload starts at byte 6.
            if (value.length < 6) {
                return;
            }
            int total = value[5];
            int index = value[4];
            new StringBuilder().append("**ecg---Handlers-->  ECG多诊断包[").append(index).append("/").append(total).append("]");
            // Index 1 starts a new set, so packets left from an unfinished earlier set are
            // dropped. When index equals total, the set is joined and parsed. Five packets give 70
            // bytes and are parsed; four give 56, which is under 68, so an empty EcgDiagnosis
            // results.
            if (index == 1) {
                packetList.clear();
            }
            packetList.add(value);
            if (index == total) {
                byte[] payload = joinPacketPayload();
                diagnosis = parseDiagnosis(payload);
                new StringBuilder().append("**ecg---Handlers-->  ECG多诊断结果:").append(diagnosis.toString());
            }
        }
    }

    /**
     * Raw frames of the current multi-part diagnosis, stored in arrival order.
     */
    List packetList = new ArrayList<>();

    /**
     * Each packet gets a 14-byte slot at i * 14, filled from frame offset 6 (6 + 14 = 20, a full
     * frame). A frame shorter than 20 bytes leaves the rest of its slot zero, e.g. packet i = 2
     * fills positions 28–41.
     */
    private byte[] joinPacketPayload() {
        byte chunkSize = 14;
        int totalLen = chunkSize * packetList.size();

        byte[] total = new byte[totalLen];  // 直接分配目标大小
        for (int i = 0; i < packetList.size(); i++) {
            byte[] temp = (byte[]) packetList.get(i);
            int destPos = i * chunkSize;      // 目标位置偏移量
            int copyLen = Math.min(chunkSize, temp.length - 6);
            if (copyLen > 0) {
                System.arraycopy(temp, 6, total, destPos, copyLen);
            }
        }

        return total;       //由于 list包含的 byte数组数据，传递给parseDiagnosis，去解析最终的数据
    }


    /**
     * Both fields are little-endian 16-bit values: the hex of the high byte is placed first, then
     * parsed in radix 16. Bytes 6 = FA and 7 = 00 give "00FA", which is 250. Frames under 20 bytes
     * yield a default EcgDetectInfo.
     */
    private EcgDetectInfo parseDetectInfo(byte[] value) {
        if (value == null || value.length < 20) {
            return new EcgDetectInfo();
        }
        String[] ss2 = VpBleByteUtil.byte2HexToStrArr(value);

        int centerOffset = Integer.valueOf(ss2[5] + ss2[4], 16);
        int drawFrequency = Integer.valueOf((ss2[7] + ss2[6]), 16);
        return new EcgDetectInfo(centerOffset, drawFrequency);
    }

    /**
     * Codes not listed here fall back to BUSY, the same as 0xFF. 0x02/0xFD and 0x03/0xEF are
     * treated as aliases of each other.
     */
    private EDeviceStatus parseDeviceStatus(byte status) {
        if (status == (byte) 0x00) {
            return EDeviceStatus.FREE;
        } else if (status == (byte) 0xFF) {
            return EDeviceStatus.BUSY;
        } else if (status == (byte) 0x01) {
            return EDeviceStatus.DETECT_PPG;
        } else if (status == (byte) 0x02 || status == (byte) 0xFD) {
            return EDeviceStatus.CHARGING;
        } else if (status == (byte) 0x03 || status == (byte) 0xEF) {
            return EDeviceStatus.CHARG_LOW;
        } else if (status == (byte) 0xFC) {
            return EDeviceStatus.UNPASS_WEAR;
        }
        return EDeviceStatus.BUSY;
    }


    /**
     * 返回数据的解析
     */
    public EcgDetectState parseDetectState(byte[] value) {
        // Bytes 1–3 and 5–13 are passed positionally to the constructor, and byte 4 is decoded by
        // parseDeviceStatus. Bytes 14–15 form a little-endian 16-bit value, byte 16 is the pwv and
        // byte 19 is the last argument; bytes 17 and 18 are not read.
        if (value == null || value.length < 20) {
            return new EcgDetectState();
        }

        int[] v2 = VpBleByteUtil.byte2HexToIntArr(value);
        String[] vs = VpBleByteUtil.byte2HexToStrArr(value);
        int hrValue = Integer.valueOf((vs[15] + vs[14]), 16);
        int pwvValue = v2[16];

        EcgDetectState ecgDetectState = new EcgDetectState(v2[1], v2[2], v2[3], parseDeviceStatus(value[4]), v2[5], v2[6], v2[7], v2[8], v2[9], v2[10], v2[11], v2[12], v2[13], hrValue, v2[19]);

        ecgDetectState.setPwv(pwvValue);
        return ecgDetectState;

    }

    /**
     * Layout: byte 4 is the lead sign, bytes 5–12 are the eight disease bytes, bytes 13–15 are the
     * averages, bytes 16–17 are the little-endian QT and byte 19 is the progress; byte 18 is not
     * read. Frames under 20 bytes yield an empty result.
     */
    public EcgDetectResult parseDetectResult(byte[] value) {
        if (value == null || value.length < 20) {
            return new EcgDetectResult();
        }
        int[] v2 = VpBleByteUtil.byte2HexToIntArr(value);
        String[] vs = VpBleByteUtil.byte2HexToStrArr(value);
        EcgDetectResult paresBean = new EcgDetectResult();
        paresBean.setType(EECGResultType.DATA_FORM_APP);
        paresBean.setLeadSign(v2[4]);
        int[] diseaseArray = new int[8];
        diseaseArray[0] = v2[5];
        diseaseArray[1] = v2[6];
        diseaseArray[2] = v2[7];
        diseaseArray[3] = v2[8];
        diseaseArray[4] = v2[9];
        diseaseArray[5] = v2[10];
        diseaseArray[6] = v2[11];
        diseaseArray[7] = v2[12];
        paresBean.setResult8(diseaseArray);

        // The raw eight bytes are always stored; they are decoded into a disease result only when
        // disease analysis is enabled.
        if (diseaseEnabled) {
            BitPairDecoder decoder = new BitPairDecoder();
            paresBean.setDiseaseResult(decoder.decodeBits(diseaseArray));
        }
        paresBean.setAveHeart(v2[13]);
        paresBean.setAveResRate(v2[14]);
        paresBean.setAveHrv(v2[15]);
        paresBean.setProgress(v2[19]);
        paresBean.setAveQT(Integer.valueOf((vs[17] + vs[16]), 16));
        return paresBean;
    }

    /**
     * Parses the joined 68-byte minimum payload. Byte 0 is the lead-off type, bytes 1–8 the
     * disease bytes, 9–11 single-byte values, 12–13 the QT, 14–19 the six indices and 20–51 the
     * risk32 block. Bytes 52–59 hold four 16-bit fields, and 60–63 and 64–67 hold two 32-bit
     * fields, all little-endian.
     */
    public EcgDiagnosis parseDiagnosis(byte[] value) {
        if (value == null || value.length < 68) {
            return new EcgDiagnosis();
        }
        int[] ecgDetectResult = VpBleByteUtil.byte2HexToIntArr(value);
        String[] ecgDetectResultStr = VpBleByteUtil.byte2HexToStrArr(value);
        EcgDiagnosis paresBean = new EcgDiagnosis();
        int leadOffType = ecgDetectResult[0];
        int[] diseaseArray = new int[8];
        diseaseArray[0] = ecgDetectResult[1];
        diseaseArray[1] = ecgDetectResult[2];
        diseaseArray[2] = ecgDetectResult[3];
        diseaseArray[3] = ecgDetectResult[4];
        diseaseArray[4] = ecgDetectResult[5];
        diseaseArray[5] = ecgDetectResult[6];
        diseaseArray[6] = ecgDetectResult[7];
        diseaseArray[7] = ecgDetectResult[8];
        int heartRate = ecgDetectResult[9];
        int respRate = ecgDetectResult[10];
        int hrv = ecgDetectResult[11];
        int qtTime = Integer.valueOf((ecgDetectResultStr[13] + ecgDetectResultStr[12]), 16);
        int diseaseRisk = ecgDetectResult[14];
        int pressureIndex = ecgDetectResult[15];
        int fatigueIndex = ecgDetectResult[16];
        int myocarditisRisk = ecgDetectResult[17];
        int chdRisk = ecgDetectResult[18];
        int angioscleroticRisk = ecgDetectResult[19];

        int[] risk32 = new int[32];
        // Copies the 32 entries at payload positions 20 through 51.
        System.arraycopy(ecgDetectResult, 20, risk32, 0, 32);

        int qrsTime = Integer.valueOf((ecgDetectResultStr[53] + ecgDetectResultStr[52]), 16);
        int qrsAmp = Integer.valueOf((ecgDetectResultStr[55] + ecgDetectResultStr[54]), 16);
        int pwvMeanVal = Integer.valueOf((ecgDetectResultStr[57] + ecgDetectResultStr[56]), 16);
        int stMeanAmp = Integer.valueOf((ecgDetectResultStr[59] + ecgDetectResultStr[58]), 16);
        // Integer.valueOf in radix 16 accepts at most 7FFFFFFF, so a top byte of 0x80 or more
        // throws NumberFormatException.
        int diseaseSdnn = Integer.valueOf((ecgDetectResultStr[63] + ecgDetectResultStr[62] + ecgDetectResultStr[61] + ecgDetectResultStr[60]), 16);
        int diseaseRmssd = Integer.valueOf((ecgDetectResultStr[67] + ecgDetectResultStr[66] + ecgDetectResultStr[65] + ecgDetectResultStr[64]), 16);

        paresBean.setLeadOffType(leadOffType);
        paresBean.setHeartRate(heartRate);
        paresBean.setRespRate(respRate);
        paresBean.setHrv(hrv);
        paresBean.setQtTime(qtTime);
        paresBean.setPwvMeanVal(pwvMeanVal);

        paresBean.setDiagnosis8(diseaseArray);

        // The lead-off type, heart rate, resp rate, HRV, QT and pwv are always set; the disease,
        // risk and interval fields are set only when this flag is on.
        if (diseaseEnabled) {
            BitPairDecoder decoder = new BitPairDecoder();
            paresBean.setDiseaseResult(decoder.decodeBits(diseaseArray));
            paresBean.setDiseaseRisk(diseaseRisk);
            paresBean.setPressureIndex(pressureIndex);
            paresBean.setFatigueIndex(fatigueIndex);
            paresBean.setMyocarditisRisk(myocarditisRisk);
            paresBean.setChdRisk(chdRisk);
            paresBean.setAngioscleroticRisk(angioscleroticRisk);
            paresBean.setRisk32(risk32);

            paresBean.setQrsTime(qrsTime);
            paresBean.setQrsAmp(qrsAmp);
            paresBean.setStMeanAmp(stMeanAmp);
            paresBean.setDiseaseSdnn(diseaseSdnn);
            paresBean.setDiseaseRmssd(diseaseRmssd);
        }

        return paresBean;
    }

    // 根据频率，获取不同的信号数据
    private int[] getSignalsByFrequency(int fre) {

        // Uses the same frequency cases as handleBytes, so the arrays come from the processor that
        // received this session's frames.
        switch (fre) {
            case 250:
                return ecg250Processor.getFilteredData();
            case 500:
                Log.e("Test", "500");
                return ecg500Processor.getAdcValues();
            case 512:
                return ecg512Processor.getAdcValues();
            case 256:
                return ecg256Processor.getResultData();
            default:
                return ecgOtherProcessor.getAdcValues();
        }
    }

    // 根据频率，获取不同的功率数据
    private int[] getPowersByFrequency(int fre) {

        // The 250 and 256 processors return status data; 500, 512 and the fallback return packet
        // IDs.
        switch (fre) {
            case 250:
                return ecg250Processor.getStatusData();
            case 500:
                return ecg500Processor.getPacketIds();
            case 512:
                return ecg512Processor.getPacketIds();
            case 256:
                return ecg256Processor.getStatusData();
            default:
                return ecgOtherProcessor.getPacketIds();
        }
    }

    /**
     * Frames under 20 bytes are ignored. Routing follows the frequency set by the latest 0x00
     * frame, or 250 before any start frame.
     */
    @Override
    public void handleBytes(byte[] bytesData) {
        if (bytesData == null || bytesData.length < 20) {
            return;
        }
        switch (frequency) {
            case 250:
                ecg250Processor.onBleData(bytesData);
                break;
            case 500:
                ecg500Processor.onBytesReceived(bytesData);
                break;
            case 512:
                ecg512Processor.onBytesReceived(bytesData);
                break;
            case 256:
                ecg256Processor.onAdcData(bytesData);
                break;
            default:
                ecgOtherProcessor.onBytesReceived(bytesData);
                break;
        }
    }
}
