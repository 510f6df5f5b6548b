/*
 * Runs an ECG/PTT detection session over BLE. Start and stop calls build a 20-byte command and
 * clear the queued lists and the timer. Replies go to handleEcgPacket, which only acts when byte 1
 * is 0x01 and then branches on byte 3. An info packet stamps the session start. State and result
 * packets are parsed and passed to the listener. Multi-packet diagnosis data is collected. End
 * packets report success or failure with a duration in seconds. Raw ADC packets take a separate
 * path through handleBytes, which unpacks them by the stored ECG type before they reach the
 * listener.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;
import com.evmero.protocol.model.datas.EcgDiagnosis;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EAdcType;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EECGResultType;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.BitUnpacker;
import com.evmero.protocol.util.VpBleByteUtil;
import com.vp.cso.hrvreport.JNIChange;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class EcgDetectOperate2 extends BleCommandOperate {
    /**
     * Replaced on every start or stop call; each listener call in this class first checks it for
     * null, so a session with no listener still parses packets.
     */
    IECGDetectListener ecgListener;
    /**
     * Set when an info packet (subtype 0x00) arrives and copied into the end-of-session result or
     * diagnosis as its time.
     */
    TimeData mTimeStart;
    TimeData mTimeEnd;
    /**
     * Wall-clock milliseconds; duration is (end - start) / 1000 with integer division, so 12,500
     * ms reports 12 s.
     */
    long mTimeLongStart;
    long mTimeLongEnd;
    /**
     * Both are nulled by each info packet so an end packet never reports data left over from an
     * earlier session.
     */
    EcgDetectResult ecgResult = null;
    EcgDiagnosis mecgDiagnosis = null;
    JNIChange jniChange;
    byte type = 0x01;
    byte typeWork = 0x02;
    /**
     * Written into command byte 2 by buildCommand: typeStart (0x03) by startEcgDetectByAdc,
     * typeStop (0x04) by stopEcgDetectByAdc.
     */
    byte typeStart = 0x03;
    byte typeStop = 0x04;
    /**
     * When true, parseResult and parseDiagnosis also decode the disease bits and fill the extra
     * risk fields; each start and stop call overwrites it.
     */
    boolean withDiease = false;
    /**
     * Raw diagnosis packets (subtype 0x05) of the current set, in arrival order; joinDiagnoseData
     * concatenates them in this order.
     */
    List<byte[]> diagnoseList = new ArrayList<>();
    Timer mReTimer = new Timer();

    /**
     * Joins the 14 payload bytes (from offset 6) of every diagnosis packet.
     */
    private byte[] joinDiagnoseData() {
        // handleEcgPacket only stores packets of at least 20 bytes, so bytes 6..19 always exist;
        // five packets give 70 bytes, enough for parseDiagnosis' 68-byte minimum.
        byte[] diagnoseByte = new byte[diagnoseList.size() * 14];
        for (int i = 0; i < diagnoseList.size(); i++) {
            System.arraycopy(diagnoseList.get(i), 6, diagnoseByte, i * 14, 14);
        }
        return diagnoseByte;
    }

    private EcgDetectInfo parseInfo(byte[] value) {
        EcgDetectInfo ecgDetectInfo = new EcgDetectInfo();
        if (value == null)
            return ecgDetectInfo;
        if (value.length < 20)
            return ecgDetectInfo;
        // Each 16-bit field is little-endian: the higher index is placed first in the hex string,
        // so bytes 4 = 0xF4 and 5 = 0x01 give 0x01F4 = 500 samples per second.
        String[] hexArray = VpBleByteUtil.byte2HexToStrArr(value);
        int sps = Integer.valueOf(hexArray[5] + hexArray[4], 16);
        int ppgPoints = Integer.valueOf(hexArray[7] + hexArray[6], 16);
        ecgDetectInfo = new EcgDetectInfo(sps, ppgPoints);
        return ecgDetectInfo;
    }

    /**
     * Any status byte not listed stays FREE. Two codes each lead to CHARGING (0x02, 0xfd) and
     * CHARG_LOW (0x03, 0xef). The (byte) casts let values above 0x7F match the signed byte read
     * from the packet.
     */
    private EDeviceStatus cureDeviceStatus(byte statusByte) {
        EDeviceStatus status = EDeviceStatus.FREE;
        switch (statusByte) {
            case 0x00:
                status = EDeviceStatus.FREE;
                break;
            case (byte) 0xff:
                status = EDeviceStatus.BUSY;
                break;
            case 0x01:
                status = EDeviceStatus.DETECT_PPG;
                break;
            case 0x02:
                status = EDeviceStatus.CHARGING;
                break;
            case 0x03:
                status = EDeviceStatus.CHARG_LOW;
                break;
            case (byte) 0xef:
                status = EDeviceStatus.CHARG_LOW;
                break;
            case (byte) 0xfd:
                status = EDeviceStatus.CHARGING;
                break;
            case (byte) 0xfc:
                status = EDeviceStatus.UNPASS_WEAR;
                break;
        }
        return status;
    }


    /**
     * Stores the listener and disease flag and clears all queued state before sending the start
     * command, so replies to this command find a reset session.
     */
    @Override
    public void startEcgDetectByAdc(BluetoothClient client, String mac,
                                    BleWriteResponse bleWriteResponse,
                                    EAdcType adcType, IECGDetectListener detectListener, boolean withDiease) {
        super.startEcgDetectByAdc(client, mac, bleWriteResponse, adcType, detectListener, withDiease);
        this.ecgListener = detectListener;
        this.withDiease = withDiease;
        jniChange = new JNIChange();
        if (!list.isEmpty()) {
            list.clear();
        }
        if (!status.isEmpty()) {
            status.clear();
        }
        if (!result.isEmpty()) {
            result.clear();
        }
        resetTimer();

        byte[] command = buildCommand(typeStart, adcType);
        super.send(command, client, mac, bleWriteResponse);
    }

    /**
     * Sends the stop command first, then clears the queues and the timer; the listener and flag
     * are still replaced so late packets go to the caller's listener.
     */
    @Override
    public void stopEcgDetectByAdc(BluetoothClient client, String mac,
                                   BleWriteResponse bleWriteResponse,
                                   EAdcType adcType, IECGDetectListener detectListener, boolean withDiease) {
        super.stopEcgDetectByAdc(client, mac, bleWriteResponse, adcType, detectListener, withDiease);
        this.ecgListener = detectListener;
        this.withDiease = withDiease;
        byte[] command = buildCommand(typeStop, adcType);
        super.send(command, client, mac, bleWriteResponse);
        if (!list.isEmpty()) {
            list.clear();
        }
        if (!status.isEmpty()) {
            status.clear();
        }
        if (!result.isEmpty()) {
            result.clear();
        }

        resetTimer();
    }

    /**
     * The boolean form of the PTT start and stop: with needBadFunction the ADC data comes filtered
     * (tag 1), without it no ADC data is asked for (tag 0).
     */
    @Override
    public void openDevicePtt(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse,
                              boolean needBadFunction, IECGDetectListener detectListener, boolean withDiease) {
        startEcgDetectByAdc(client, mac, bleWriteResponse, needBadFunction ? EAdcType.ADC_DATA_FILTERING : EAdcType.NO_ADC_DATA, detectListener, withDiease);
    }

    @Override
    public void closeDevicePtt(BluetoothClient client, String mac, BleWriteResponse bleWriteResponse,
                               boolean needBadFunction, IECGDetectListener detectListener, boolean withDiease) {
        stopEcgDetectByAdc(client, mac, bleWriteResponse, needBadFunction ? EAdcType.ADC_DATA_FILTERING : EAdcType.NO_ADC_DATA, detectListener, withDiease);
    }

    /**
     * Layout: byte 0 = 0x93, byte 1 = 0x01, byte 2 = start/stop type, byte 3 = ADC type tag; bytes
     * 4..19 stay zero from array initialisation.
     */
    protected byte[] buildCommand(byte typeByte, EAdcType adcType) {
        byte[] command = new byte[20];
        command[0] = (byte) 0x93;
        command[1] = 0x01;
        command[2] = typeByte;
        byte typeLow = adcType.getTag();
        command[3] = typeLow;
        return command;
    }

    /**
     * 处理心电数据
     */
    public void handleEcgPacket(byte[] results) {
        // An info packet begins a session: previous result and diagnosis are dropped and both the
        // TimeData and millisecond start times are taken before the info is reported.
        if (results[1] == 0x01 && results[3] == 0x00) {
            ecgResult = null;
            mecgDiagnosis = null;
            TimeData timeBean = new TimeData();
            mTimeStart = timeBean;
            timeBean.setCurrentTime();
            this.mTimeLongStart = System.currentTimeMillis();

            EcgDetectInfo info = parseInfo(results);
            if (ecgListener != null) {
                ecgListener.onEcgDetectInfoChange(info);
            }
        } else if (results[1] == 0x01 && results[3] == 0x01) {
            EcgDetectState statusObject = parseState(results);
            if (ecgListener != null) {
                ecgListener.onEcgDetectStateChange(statusObject);
            }
        } else if (results[1] == 0x01) {
            if (results[3] == 0x02) {
                // The parsed result is kept so a later success or failure end packet can add time
                // and duration to it.
                EcgDetectResult resultObject = parseResult(results);
                ecgResult = resultObject;
                if (ecgListener != null) {
                    ecgListener.onEcgDetectResultChange(resultObject);
                }

            } else if (results[3] == 0x04) {
                this.mTimeLongEnd = System.currentTimeMillis();

                // The stored multi-diagnosis flag decides whether the session end is reported as
                // an EcgDiagnosis or as an EcgDetectResult.
                boolean isSupport = VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses();

                if (isSupport) {

                    // If no complete 0x05 set arrived, an empty diagnosis is created so the
                    // listener still receives time, duration and the success flag.
                    if (mecgDiagnosis == null) mecgDiagnosis = new EcgDiagnosis();

                    this.mecgDiagnosis.setTimeBean(mTimeStart);
                    this.mecgDiagnosis.setDuration((int) ((mTimeLongEnd - mTimeLongStart) / 1000));
                    this.mecgDiagnosis.setSuccess(true);

                    if (ecgListener == null) return;
                    ecgListener.onEcgDetectDiagnosisChange(mecgDiagnosis);
                } else {
                    // Without a prior result packet, a blank result is created to carry time,
                    // duration and success.
                    if (ecgResult == null) ecgResult = new EcgDetectResult();

                    TimeData timeBean = new TimeData();
                    this.mTimeEnd = timeBean;
                    timeBean.setCurrentTime();

                    this.ecgResult.setTimeBean(mTimeStart);
                    this.ecgResult.setDuration((int) ((mTimeLongEnd - mTimeLongStart) / 1000));
                    this.ecgResult.setSuccess(true);

                    if (ecgListener == null) return;
                    ecgListener.onEcgDetectResultChange(ecgResult);
                }
            } else if (results[3] == 0x03) {
                // Failure end: same branching as 0x04, but success is set false.
                this.mTimeLongEnd = System.currentTimeMillis();

                boolean isSupport = VpSpGetUtil.getVpSpVariInstance(context).isSupportEcgMultiDiagnoses();
                if (isSupport) {

                    if (mecgDiagnosis == null) mecgDiagnosis = new EcgDiagnosis();

                    this.mecgDiagnosis.setTimeBean(mTimeStart);
                    this.mecgDiagnosis.setDuration((int) ((mTimeLongEnd - mTimeLongStart) / 1000));
                    this.mecgDiagnosis.setSuccess(false);

                    if (ecgListener == null) return;
                    ecgListener.onEcgDetectDiagnosisChange(mecgDiagnosis);
                } else {
                    if (ecgResult == null) ecgResult = new EcgDetectResult();

                    TimeData timeBean = new TimeData();
                    this.mTimeEnd = timeBean;
                    timeBean.setCurrentTime();
                    // In this branch the result gets only the failure flag; its time bean and
                    // duration are not set here, although mTimeEnd is recorded.
                    ecgResult.setSuccess(false);
                    if (ecgListener == null) return;
                    ecgListener.onEcgDetectResultChange(ecgResult);
                }
            } else if (results[3] == 0x05) {
                // Short diagnosis packets are dropped without touching the collected list.
                if (results.length < 20) {
                    return;
                }
                // Byte 4 is this packet's 1-based index and byte 5 the total packet count; both
                // stay signed bytes and are compared raw below.
                byte index = results[4];
                byte total = results[5];

                // Starting a new set clears old packets, and so does a list already holding total
                // or more. Example: with total 5 and five packets left from the last set, the next
                // packet restarts the list instead of making a sixth entry.
                if (index == 0x01 || diagnoseList.size() >= (total & 0xFF)) {
                    diagnoseList.clear();
                }

                diagnoseList.add(results);
                // The set is complete when the index reaches the total; the joined bytes are
                // parsed and held in mecgDiagnosis until a 0x04 or 0x03 end packet reports them.
                if (index == total) {
                    byte[] diagonseCurr = joinDiagnoseData();
                    mecgDiagnosis = parseDiagnosis(diagonseCurr);
                }
            }
        }
    }

    /**
     * Cleared by each start and stop call.
     */
    LinkedList<byte[]> list = new LinkedList<>();
    LinkedList<EcgDetectState> status = new LinkedList<EcgDetectState>();
    LinkedList<EcgDetectResult> result = new LinkedList<EcgDetectResult>();

    /**
     * Expects at least 68 bytes of joined payload, otherwise returns an empty diagnosis. Byte 0 is
     * lead-off. Bytes 1..8 are the disease bytes. Bytes 9..11 hold heart rate, respiration and
     * HRV. Bytes 12..13 hold QT, little-endian. Bytes 14..19 are single-byte indices and bytes
     * 20..51 the 32 risk bytes. Bytes 52..59 are four 16-bit values and bytes 60..67 two 32-bit
     * values, all little-endian.
     */
    public EcgDiagnosis parseDiagnosis(byte[] data) {
        EcgDiagnosis locDiagnosis = new EcgDiagnosis();
        if (data == null)
            return locDiagnosis;
        if (data.length < 68)
            return locDiagnosis;
        int[] dataInt = VpBleByteUtil.byte2HexToIntArr(data);
        String[] dataHex = VpBleByteUtil.byte2HexToStrArr(data);
        int leadOff = dataInt[0];
        int[] diseaseBytes = new int[8];
        System.arraycopy(dataInt, 1, diseaseBytes, 0, 8);
        int heart = dataInt[9];
        int resp = dataInt[10];

        int hrv = dataInt[11];

        int qt = Integer.valueOf(dataHex[13] + dataHex[12], 16);
        int disRisk = dataInt[14];
        int bloodPressure = dataInt[15];
        int bloodFatigue = dataInt[16];

        int bloodRisk = dataInt[17];
        int chdRisk = dataInt[18];
        int acAge = dataInt[19];

        int[] diseaseRiskBytes = new int[32];
        System.arraycopy(dataInt, 20, diseaseRiskBytes, 0, 32);

        int qrsDur = Integer.valueOf(dataHex[53] + dataHex[52], 16);
        int qrsAmp = Integer.valueOf(dataHex[55] + dataHex[54], 16);
        int pwv = Integer.valueOf(dataHex[57] + dataHex[56], 16);
        int stamp = Integer.valueOf(dataHex[59] + dataHex[58], 16);
        int hrvSdnn = Integer.valueOf(dataHex[63] + dataHex[62] + dataHex[61] + dataHex[60], 16);
        int rmmsd = Integer.valueOf(dataHex[67] + dataHex[66] + dataHex[65] + dataHex[64], 16);

        locDiagnosis.setLeadOffType(leadOff);
        locDiagnosis.setDiagnosis8(diseaseBytes);
        locDiagnosis.setHeartRate(heart);
        locDiagnosis.setRespRate(resp);
        locDiagnosis.setHrv(hrv);
        locDiagnosis.setQtTime(qt);
        locDiagnosis.setPwvMeanVal(pwv);

        // Without the disease flag only lead-off, the 8 raw disease bytes, heart, respiration,
        // HRV, QT and PWV are filled.
        if (withDiease) {
            BitPairDecoder decoder = new BitPairDecoder();
            // The 8 disease bytes are passed to BitPairDecoder.decodeBits and its output is stored
            // as the disease result.
            int[] decodeResult = decoder.decodeBits(diseaseBytes);
            locDiagnosis.setDiseaseResult(decodeResult);
            locDiagnosis.setDiseaseRisk(disRisk);
            locDiagnosis.setPressureIndex(bloodPressure);
            locDiagnosis.setFatigueIndex(bloodFatigue);
            locDiagnosis.setMyocarditisRisk(bloodRisk);
            locDiagnosis.setChdRisk(chdRisk);
            locDiagnosis.setAngioscleroticRisk(acAge);
            locDiagnosis.setRisk32(diseaseRiskBytes);
            locDiagnosis.setQrsTime(qrsDur);
            locDiagnosis.setQrsAmp(qrsAmp);
            locDiagnosis.setStMeanAmp(stamp);
            locDiagnosis.setDiseaseSdnn(hrvSdnn);
            locDiagnosis.setDiseaseRmssd(rmmsd);
        }

        return locDiagnosis;

    }

    /**
     * Reads a 20-byte state packet. Bytes 1..3 go in as read. Byte 4 is the device status. Bytes
     * 5..13 are single-byte readings. Bytes 14..15 are the little-endian PTT. Byte 16 is PWV and
     * byte 19 is progress. Shorter input returns an empty state.
     */
    public EcgDetectState parseState(byte[] operate) {
        EcgDetectState state = new EcgDetectState();
        if (operate == null)
            return state;
        if (operate.length < 20)
            return state;
        int[] data = VpBleByteUtil.byte2HexToIntArr(operate);
        String[] hexArr = VpBleByteUtil.byte2HexToStrArr(operate);
        int p = data[1];
        int s = data[2];
        int w = data[3];
        // The raw signed byte is passed, not data[4], because cureDeviceStatus matches signed byte
        // constants such as (byte) 0xff.
        EDeviceStatus e = cureDeviceStatus(operate[4]);
        int b = data[5];
        int hrProgress = data[6];
        int other = data[7];

        int heart = data[8];
        int resp = data[9];
        int bloodDiastolic = data[10];
        int bloodSystolic = data[11];

        int bloodOxygen = data[12];
        int temp = data[13];
        int ptt = Integer.valueOf(hexArr[15] + hexArr[14], 16);
        int pwv = data[16];
        int progress = data[19];

        state = new EcgDetectState(p, s, w, e, b, hrProgress,
                other, heart, resp, bloodDiastolic, bloodSystolic,
                bloodOxygen, temp, ptt, progress);
        state.setPwv(pwv);
        return state;
    }

    /**
     * Byte 4 is the lead sign and bytes 5..12 the 8 disease bytes. Bytes 13..15 are average heart
     * rate, respiration and HRV. Bytes 16..17 are the little-endian QT and byte 19 is progress.
     */
    public EcgDetectResult parseResult(byte[] operater) {
        EcgDetectResult locEcgResult = new EcgDetectResult();
        if (operater == null)
            return locEcgResult;
        if (operater.length < 20)
            return locEcgResult;
        int[] data = VpBleByteUtil.byte2HexToIntArr(operater);
        String[] hexArr = VpBleByteUtil.byte2HexToStrArr(operater);
        locEcgResult = new EcgDetectResult();
        locEcgResult.setType(EECGResultType.DATA_FORM_APP);
        locEcgResult.setLeadSign(data[4]);
        int[] disease = new int[8];
        disease[0] = data[5];
        disease[1] = data[6];
        disease[2] = data[7];
        disease[3] = data[8];
        disease[4] = data[9];
        disease[5] = data[10];
        disease[6] = data[11];
        disease[7] = data[12];
        locEcgResult.setResult8(disease);
        if (withDiease) {
            BitPairDecoder decoder = new BitPairDecoder();
            int[] result = decoder.decodeBits(disease);
            locEcgResult.setDiseaseResult(result);
        }
        locEcgResult.setAveHeart(data[13]);
        locEcgResult.setAveResRate(data[14]);
        locEcgResult.setAveHrv(data[15]);
        locEcgResult.setProgress(data[19]);
        locEcgResult.setAveQT(Integer.valueOf(hexArr[17] + hexArr[16], 16));
        return locEcgResult;
    }


    /**
     * ADC packets under 20 bytes are ignored; the stored ECG type selects the unpacking mode, and
     * a null unpack result is not forwarded.
     */
    @Override
    public void handleBytes(byte[] operaterByte) {
        if (operaterByte == null)
            return;
        if (operaterByte.length < 20)
            return;
        int deviceType = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();
        int[] arr = VpBleByteUtil.byte2HexToIntArr(operaterByte);
        int[] datas = BitUnpacker.INSTANCE.decodeByMode(operaterByte, deviceType);
        if (ecgListener != null) {
            if (datas != null) {
                ecgListener.onEcgADCChange(datas, null);
            }
        }

    }


    /**
     * Cancelling discards any tasks scheduled on the old Timer before a fresh one replaces it, so
     * restarting a session drops pending timed work.
     */
    public void resetTimer() {
        if (mReTimer != null) {
            mReTimer.cancel();
            mReTimer = null;
        }
        mReTimer = new Timer();
    }
}
