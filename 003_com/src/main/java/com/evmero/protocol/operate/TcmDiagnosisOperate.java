/*
 * Runs a TCM diagnosis measurement over BLE. setTcmDiagnosisDetect stores the listener and mode,
 * empties the sample buffers and sends the start command, and stopTcmDiagnosisDetect sends the
 * stop command with the same mode. Replies go through parseEcgPacket, which reports detection info
 * on start and live state during measurement. It also gathers multi-frame diagnosis payloads and,
 * on a finish packet, fills a TcmDiagnosis with timing and buffered signals. handleBytes decodes
 * waveform packets, appends samples to the ppgSignals, filterSignals and powers buffers that the
 * finish packet copies, and forwards each batch to the listener.
 */
package com.evmero.protocol.operate;

import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.data.ITcmDiagnosisDetectListener;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.TcmDiagnosis;
import com.evmero.protocol.model.datas.TcmDiagnosisDetectState;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TcmDiagnosisOperate extends BleCommandOperate {

    /**
     * Holds the diagnosis parsed from multi-frame payloads until a finish packet; set back to null
     * when a start reply arrives.
     */
    TcmDiagnosis diagnosis = null;
    // 检测监听
    ITcmDiagnosisDetectListener detectListener;
    // 指令类型
    byte CMD_START = 0x01,
            CMD_STOP = 0x02,
            CMD_STATE = 0x03,
            CMD_RESULT = 0x04;
    /**
     * Sampling frequency copied into the result; 250 until a start reply replaces it with the
     * reported draw frequency.
     */
    int frequency = 250;
    long startMillis, //开始时间
            endMillis; //结束时间
    TimeData timeData; // 开始检测的时间
    /**
     * Sample buffers filled by handleBytes and emptied when a new detection starts; powers gains
     * one entry per filtered sample, matching filterSignals in length.
     */
    CopyOnWriteArrayList ppgSignals = new CopyOnWriteArrayList();
    CopyOnWriteArrayList filterSignals = new CopyOnWriteArrayList();
    CopyOnWriteArrayList powers = new CopyOnWriteArrayList();
    private int[] filterSignalsArray() {
        int[] data =  new int[filterSignals.size()];
        for (int i = 0; i <filterSignals.size() ; i++) {
            data[i] = (int) filterSignals.get(i);
        }
        return data;
    }
    private int[] ppgSignalsArray() {
        int[] data =  new int[ppgSignals.size()];
        for (int i = 0; i <ppgSignals.size() ; i++) {
            data[i] = (int) ppgSignals.get(i);
        }
        return data;
    }

    private  int[] powersArray(int frequency){
        int[] data = new int[powers.size()];
        for (int i = 0; i <powers.size() ; i++) {
            data[i] = (int) powers.get(i);
        }
        return data;
    }
    @Override
    public void setTcmDiagnosisDetect(BluetoothClient mClient, String mDeviceAddress, BleWriteResponse response, int mode,ITcmDiagnosisDetectListener detectListener) {
        super.setTcmDiagnosisDetect(mClient, mDeviceAddress, response, mode, detectListener);
        this.detectListener = detectListener;
        this.mode = mode;
        // The buffers are emptied before the start command is sent, so samples from an earlier run
        // do not reach the next result.
        byte[] data = buildCommand(CMD_START,mode);
        // 清空数据
        ppgSignals.clear();
        filterSignals.clear();
        powers.clear();
        super.send(data, mClient, mDeviceAddress, response);
    }

    @Override
    public void stopTcmDiagnosisDetect(BluetoothClient mClient, String mDeviceAddress, BleWriteResponse response) {
        super.stopTcmDiagnosisDetect(mClient, mDeviceAddress, response);
        //停止检测
        byte[] str = buildCommand(CMD_STOP,mode);
        super.send(str, mClient, mDeviceAddress, response);
    }


    /**
     * Builds a 20-byte command of 0x93, category 0x08, the command code and the mode byte; the
     * remaining 16 bytes stay zero.
     */
    protected byte[] buildCommand(byte cmd,int type){
        byte[] data = new byte[20];
        data[0] = (byte) 0x93; //指令号
        data[1] = (byte) 0x08; //指令分类
        data[2] = cmd; //cmd
        data[3] = (byte) type;
        return data;
    }

    private EcgDetectInfo parseDetectInfo(byte[] value) {
        if (value != null && value.length >= 20) {
            String[] str = VpBleByteUtil.byte2HexToStrArr(value);
            // Frequencies are little-endian 16-bit values: bytes 4 and 5 of FA 00 give "00FA",
            // which is 250. Replies shorter than 20 bytes yield a default EcgDetectInfo.
            int detectFrequency = Integer.valueOf(str[5] + str[4], 16);
            int drawFrequency = Integer.valueOf(str[7] + str[6], 16);
            return new EcgDetectInfo(detectFrequency, drawFrequency);
        }
        return new EcgDetectInfo();
    }

    public void parseEcgPacket(byte[] value) {
        if (detectListener == null) {
            return;
        }
        if (value == null || value.length < 6) {
            return;
        }
        Log.e("Test" ,"handlers ->"+value[4]);
        if (value[1] == 0x08 && value[3] == 0x00) {//开始检测
            diagnosis = null;
            //保存一下开始时间
            timeData = new TimeData();
            timeData.setCurrentTime();
            startMillis = System.currentTimeMillis();
            EcgDetectInfo detectInfo = parseDetectInfo(value);
            //保存一下当前类型采样频率
           frequency = detectInfo.getDrawFrequency();

            int ecgType  = VpSpGetUtil.getVpSpVariInstance(context).getECGType();
            // For ECG type 9 the reported frequency is replaced with the draw frequency before the
            // listener sees it.
            if(ecgType==9){
                detectInfo.setFrequency(detectInfo.getDrawFrequency());
            }
            detectListener.onTcmDiagnosisDetectInfoChange(detectInfo);
        } else if (value[1] == 0x08 && value[3] == 0x01) {//检测状态
            TcmDiagnosisDetectState detectState = parseDetectState(value);
            detectListener.onTcmDiagnosisDetectStateChange(detectState);
        } else if (value[1] == 0x08) {//ECG诊断结果
            Log.e("Test" ,"value[1]  ->"+value[1]);
            // 0x04 and 0x03 both end the measurement; only 0x04 marks the result successful, while
            // 0x03 still delivers the timing and collected signals.
            if(value[3] == 0x04 || value[3] == 0x03){
                endMillis = System.currentTimeMillis();
                int ecgType  = VpSpGetUtil.getVpSpVariInstance(context).getECGType();
                // If no multi-frame payload completed, an empty TcmDiagnosis still carries the
                // timing and signals.
                if (  diagnosis == null){
                    diagnosis = new TcmDiagnosis(); //空的
                }
                diagnosis.setTimeBean(timeData);
                // Duration is truncated to whole seconds, so 61,500 ms gives 61.
                diagnosis.setDuration((int)((endMillis-startMillis)/1000)); //秒
                diagnosis.setFrequency(frequency);
                diagnosis.setFilterSignals(filterSignalsArray());
                diagnosis.setPpgSignals(ppgSignalsArray());
                diagnosis.setPowers(powersArray(frequency));
                diagnosis.setSuccess(value[3] == 0x04);
                detectListener.onTcmDiagnosisDiagnosisChange(diagnosis);
            }else if(value[3] == 0x05){
                Log.e("Test" ,"value[3]  ->"+value[4]);
                // Byte 4 is this frame's index and byte 5 the frame count; index 1 starts a new
                // collection, and the frame whose index equals the count triggers parsing.
                byte currentIndex = value[4]; byte size = value[5];
                if (currentIndex == 0x01){
                    ecgFrames.clear();
                }
                ecgFrames.add(value);
                if (currentIndex == size){
                    diagnosis = parseDiagnosis(concatFrames());
                }
            }
        }
    }

    /**
     * Joins bytes 6 to 19 of each collected frame, 14 bytes per frame at offset i*14; a shorter
     * frame leaves zeros in its slot. Five frames give 70 bytes, the minimum parseDiagnosis
     * accepts.
     */
    private byte[] concatFrames() {
        int n = ecgFrames.size();
        byte[] concat = new byte[n * 14];
        for (int i = 0; i < ecgFrames.size(); i++) {
            byte[] element = (byte[]) ecgFrames.get(i);
            int len = Math.min(14, Math.max(0, element.length - 6));
            if (len > 0) {
                System.arraycopy(element,6,concat,i*14,len);
            }
        }
        return concat;
    }

    // 检测模式
    private int mode = 0;
    /**
     * Raw diagnosis frames in arrival order, cleared when a frame with index 1 arrives.
     */
    List ecgFrames = new ArrayList();


    /**
     * Reads the joined payload at fixed offsets: byte 0 lead-off, bytes 1 to 8 diagnosis codes, 9
     * to 11 heart rate, respiration and HRV, 12 and 13 QTc, 14 to 19 risk and index values, then
     * little-endian fields up to byte 69. Payloads under 70 bytes give an empty TcmDiagnosis.
     */
    public TcmDiagnosis parseDiagnosis(byte[] value){
        if (value == null || value.length < 70) {
            return new TcmDiagnosis();
        }
        int[] arr = VpBleByteUtil.byte2HexToIntArr(value);
        String[] str = VpBleByteUtil.byte2HexToStrArr(value);

        TcmDiagnosis ecgDiagnosis = new TcmDiagnosis();
        // 导联离线 1
        int leadoff  = arr[0];
        int[] diagnose = new int[8];
        diagnose[0] =   arr[1];
        diagnose[1] =   arr[2];
        diagnose[2] =   arr[3];
        diagnose[3] =   arr[4];
        diagnose[4] =   arr[5];
        diagnose[5] =   arr[6];
        diagnose[6] =   arr[7];
        diagnose[7] =   arr[8];
        //心率
        int hr   = arr[9];
        //呼吸率
        int rr   = arr[10];
        //HRV
        int hrv   = arr[11];
        //QTC
        int qtc = Integer.valueOf(str[13] + str[12], 16);
        //疾病风险指数
        int rrisk = arr[14];
        //压力指数
        int aixin = arr[15];
        //疲劳指数
        int fatigue = arr[16];
        //心肌炎风险
        int mrisk = arr[17];
        //冠心病风险
        int crisk = arr[18];
        //动脉硬化风险
        int arisk = arr[19];
        // risk32 takes 32 consecutive values from byte 20, ending at byte 51, just before the QRS
        // fields.
        int[] risk32 = new int[32];
        System.arraycopy(arr,20,risk32,0,32);
        //QRS间期
        int qrs = Integer.valueOf(str[53] + str[52], 16);
        //QRS振幅
        int qrs_amp = Integer.valueOf(str[55] + str[54], 16);
        //PWV指数
        int pwv = Integer.valueOf(str[57] + str[56], 16);
        //ST段平均振幅
        int stMeanAmpByte = Integer.valueOf(str[59] + str[58], 16);
        //心率变异性SDNN
        int sdnn = Integer.valueOf(str[63] + str[62] + str[61] + str[60], 16);
        //心率变异性RMSSD
        int rmssd = Integer.valueOf(str[67] + str[66] + str[65] + str[64], 16);
        //PAT
        int patraw = Integer.valueOf(str[69] + str[68], 16);
        // SDNN and RMSSD are 4-byte little-endian values, the other multi-byte fields 2-byte; PAT
        // is stored in tenths, so raw 1234 is set as 123.4.
        int patvalue = patraw ;
        //设置
        ecgDiagnosis.setLeadOffType(leadoff);
        ecgDiagnosis.setHeartRate(hr);
        ecgDiagnosis.setRespRate(rr);
        ecgDiagnosis.setHrv(hrv);
        ecgDiagnosis.setQtTime(qtc);
        ecgDiagnosis.setPwvMeanVal(pwv);
        ecgDiagnosis.setDiagnosis8(diagnose);
        ecgDiagnosis.setDiseaseRisk(rrisk);
        ecgDiagnosis.setPressureIndex(aixin);
        ecgDiagnosis.setFatigueIndex(fatigue);
        ecgDiagnosis.setMyocarditisRisk(mrisk);
        ecgDiagnosis.setChdRisk(crisk);
        ecgDiagnosis.setAngioscleroticRisk(arisk);
        ecgDiagnosis.setRisk32(risk32);
        ecgDiagnosis.setQrsTime(qrs);
        ecgDiagnosis.setQrsAmp(qrs_amp);
        ecgDiagnosis.setStMeanAmp(stMeanAmpByte);
        ecgDiagnosis.setDiseaseSdnn(sdnn);
        ecgDiagnosis.setDiseaseRmssd(rmssd);
        ecgDiagnosis.setPat(patvalue/10.f);
        return ecgDiagnosis;
    }


    /**
     * Maps a state reply of at least 20 bytes by position: bytes 1 to 13 are single-byte readings
     * with byte 4 decoded as device status, and bytes 14 and 15 a little-endian progress value.
     * Byte 16 is PWV and bytes 17 and 18 are PAT, both scaled by a tenth, and byte 19 is the
     * waveform point count. Shorter replies give a default state.
     */
    public TcmDiagnosisDetectState parseDetectState(byte[] value) {
        if (value == null || value.length < 20) {
            return new TcmDiagnosisDetectState();
        }

        int[] arr = VpBleByteUtil.byte2HexToIntArr(value);
        String[] str = VpBleByteUtil.byte2HexToStrArr(value);

        // 当前用时
        int currentTime = Integer.valueOf(str[15] + str[14], 16);
        //PAT系数
        int patraw =  Integer.valueOf(str[18] + str[17], 16);
        int patvalue = patraw;
        int pwvraw =  arr[16];
        TcmDiagnosisDetectState ecgDetectState = new TcmDiagnosisDetectState(
                // 心电状态
                arr[1],
                // 工频噪声
                arr[2],
                // 心率
                arr[3],
                // 设备状态
                parseDeviceStatus(value[4]),
                // 电池电量
                arr[5],
                // 呼吸率
                arr[6],
                // hrv
                arr[7],
                // pressure
                arr[8],
                // fatigue
                arr[9],
                // 疾病风险
                arr[10],
                // 血脉硬化度
                arr[11],
                // 心肌炎风险
                arr[12],
                // 心肌梗塞风险
                arr[13],
                //这里测量进度，0xff时这里是测量状态
                currentTime,
                // 当前波形FIFO中可用点数
                arr[19]
        );
        ecgDetectState.setPwv(pwvraw/10.f);
        ecgDetectState.setPat(patvalue/10.f);
        return ecgDetectState;
    }

    /**
     * Compares the signed byte: 0 free, 1 PPG detection, 2 and 0xFD charging, 3 and 0xEF low
     * charge, 0xFC not worn; 0xFF (case -1), 4 and any other value map to busy.
     */
    private EDeviceStatus parseDeviceStatus(byte data) {
        EDeviceStatus code;
        switch (data){
            case 0:
                code = EDeviceStatus.FREE;
                break;
            case 1:
                code = EDeviceStatus.DETECT_PPG;
                break;
            case 2:
                code = EDeviceStatus.CHARGING;
                break;
            case (byte)0xFD:
                code = EDeviceStatus.CHARGING;
                break;
            case (byte)0xFC:
                code = EDeviceStatus.UNPASS_WEAR;
                break;
            case (byte)0xef:
                code = EDeviceStatus.CHARG_LOW;
                break;
            case 3:
                code = EDeviceStatus.CHARG_LOW;
                break;
            case -1:
                code = EDeviceStatus.BUSY;
                break;
            default:
            case 4:
                code = EDeviceStatus.BUSY;
                break;
        }
        return code;
    }


    @Override
    public void handleBytes(byte[] currBytes){
        // Waveform packets under 20 bytes, or arriving before a listener is set, are dropped.
        if (currBytes == null || currBytes.length < 20) {
            return;
        }
        if(detectListener!=null){
            // The last four bytes are a trailer: a count, an unsigned power value and, in the
            // final byte, the unsigned sample count.
            int currCount = currBytes[currBytes.length - 4];
            int currPowerN = currBytes[currBytes.length - 3] & 0xFF;
            int currSampleCount = currBytes[currBytes.length - 1] & 0xFF;

            List adcList = new ArrayList();
            int dataType = 0;
            // Header 0x81 gives type 1, 0x82 type 2, 0x88 type 3; any other header leaves type 0.
            if((byte)0x81 == currBytes[0]){
                dataType = 1;
            }
            if((byte)0x82 == currBytes[0]){
                dataType = 2;
            }
            if((byte)0x88 == currBytes[0]){
                dataType = 3;
            }
            // Samples are 3-byte big-endian values from byte 1 up to the trailer, so a 20-byte
            // packet yields five samples from bytes 1 to 15.
            for (int i = 1; i < currBytes.length-4; i+=3) { //解析采样数据，每点3字节
                int currData = (currBytes[i] << 16)&0x00FF0000 |  (currBytes[i+1] << 8) &0x0000ff00| (currBytes[i+2]&0x000000ff);
                if(0x808080 == currData ){
                    // 脱落数据

                    continue;
                }
                int data = toSigned21(currData);//原始数据
                if(dataType == 3){//滤波数据
                    // Only type 3 samples go to the filtered buffer, each paired with the packet's
                    // power value; all other types go to ppgSignals.
                    filterSignals.add(data);
                    powers.add(currPowerN);
                }else {
                    ppgSignals.add(data);
                }
                adcList.add(data);
            }
            int[] dataArr = new int[adcList.size()];
            for (int j = 0; j < adcList.size(); j++) {
                dataArr[j] = (int) adcList.get(j);
            }
            detectListener.onEcgADCChange(dataType, dataArr, currPowerN, currSampleCount);
        }
    }

    /**
     * Tests bit 21: when clear, keeps the low 21 bits; when set, fills bits 21 to 31 with ones. So
     * 0x3FFFFF gives -1 and 0x1FFFFF stays 2097151.
     */
    public static int toSigned21(int value){
        int sign = (value>>21)&0x00000001;
        if(sign == 0){
            return value&0x001fffff;
        }else {
            return (value | 0xFFE00000);
        }
    }

}
