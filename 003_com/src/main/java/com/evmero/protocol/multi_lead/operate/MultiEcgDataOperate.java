/*
 * Reads stored multi-lead ECG records from a BLE device one id at a time and decodes each into a
 * MultiEcgDataResult. startReadEcg saves the connection, id list and listener and requests the
 * first id. Reply packets then arrive through handler, which checks their order, strips headers
 * and buffers payloads. After an id's last packet, buildEcgResult joins the payloads and walks
 * nested tag-length records through the parse methods, the listener gets the result, and
 * moveToNextId requests the next id or reports completion. The buffer, counters and currentIndex
 * are shared between calls, so startReadEcg must run before handler and an instance serves one
 * read at a time.
 */
package com.evmero.protocol.multi_lead.operate;

import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.model.enums.EMultiEcgDataType;
import com.evmero.protocol.multi_lead.data.DiseaseInfo;
import com.evmero.protocol.multi_lead.data.EcgRRDataInfo;
import com.evmero.protocol.multi_lead.data.EcgWaveformsInfo;
import com.evmero.protocol.multi_lead.data.MultiEcgDataResult;
import com.evmero.protocol.multi_lead.data.MultiEcgWaveBaseInfo;
import com.evmero.protocol.multi_lead.enums.EDisease;
import com.evmero.protocol.multi_lead.listener.IMultiEcgReadDataListener;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.EcgUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 描述：多导ECG数据查询
 */
public class MultiEcgDataOperate extends BleCommandOperate {
    BluetoothClient bluetoothClient;
    String macAddress;
    BleWriteResponse writeResponse;
    IMultiEcgReadDataListener readListener;
    EMultiEcgDataType dataType;
    /**
     * Holds the payload of each packet for the id being read, in arrival order. It is cleared only
     * when a package with index 0 arrives, and concatPackets joins it once the last package is in.
     */
    List packetBuffers = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * Package count announced in package 0 of the current id; used both for progress and to spot
     * the last package. It keeps the previous id's value until a new package 0 arrives.
     */
    private int totalPkgNum = 0;
    /**
     * Index of the previous package, so handler can tell whether the next one follows it by
     * exactly one.
     */
    private int lastPkgIndex = 0;

    /**
     * Ids requested in order; startReadEcg and moveToNextId both treat an entry of 0 or 0xFFFF as
     * an end marker.
     */
    int[] ecgIds;
    /**
     * Set to the id array length only when startReadEcg sends a first command; moveToNextId stops
     * once currentIndex reaches it.
     */
    int ecgIdCount = 0;
    /**
     * Position in ecgIds of the id being received; reset by startReadEcg, advanced only by
     * moveToNextId, and used by buildEcgResult to tag the result.
     */
    int currentIndex = 0;

    /**
     * 构建命令并发送
     *
     * @param id          当前需要读取的id
     */
    private void sendEcgReadCommand(int id) {
        // 1. 构建命令字节数据
        byte[] cmdECGData = buildCommand((byte) 5, id);
        new StringBuilder().append("readEcgDataById: cmdECGData：" + VpBleByteUtil.byte2HexForShow(cmdECGData));

        // 2. 发送命令（根据调试开关）
        if (!MultiLeadEcgOperate2.disableSend) {
            // The command is written only while MultiLeadEcgOperate2.disableSend is false;
            // otherwise it is built but nothing is sent.
            super.send(cmdECGData, bluetoothClient, macAddress, writeResponse);
        }
    }

    /**
     * 开始读取心电图数据
     *
     * @param client         蓝牙客户端（必须保持连接状态）
     * @param mac            设备MAC地址
     * @param response       蓝牙写入回调
     * @param ecgIds         需要读取的id数组
     * @param eMultiEcgDataType         数据类型
     * @param readListener   数据回调监听
     */
    public void startReadEcg(BluetoothClient client, String mac, BleWriteResponse response, int[] ecgIds
            , EMultiEcgDataType eMultiEcgDataType, IMultiEcgReadDataListener readListener) {
        // Each call replaces the previous connection, ids and listener and restarts currentIndex
        // at 0, so a new call takes over from any read in progress. packetBuffers is left as is
        // until the next package 0 clears it.
        this.bluetoothClient = client;
        this.macAddress = mac;
        this.writeResponse = response;
        this.ecgIds = ecgIds;
        this.dataType = eMultiEcgDataType;
        this.readListener = readListener;
        this.currentIndex = 0;

        // 1. 参数校验
        new StringBuilder().append("多导:ID列表->" + Arrays.toString(this.ecgIds));
        // An empty list, or a single entry of 0 or 0xFFFF, means there is nothing to read: the
        // listener is told the read is complete at once and no command is sent. For example
        // [0xFFFF] completes immediately, while [7] sends a read for id 7.
        if (ecgIds == null || ecgIds.length == 0 || (ecgIds.length == 1 && (ecgIds[0] == 0xFFFF || ecgIds[0] == 0))) {
            //直接返回
            readListener.onReadComplete();
            return;
        } else {
            // ecgIdCount is only updated on this branch, so moveToNextId is bounded by the length
            // of the array passed here.
            ecgIdCount = ecgIds.length;
            // 2. 构建命令并发送
            sendEcgReadCommand(ecgIds[0]);
        }
    }


    /**
     * Called with each notification packet of the current read. It reads ecgIds and readListener
     * directly, so it must not run before startReadEcg.
     */
    @Override
    public void handler(byte[] value) {
        new StringBuilder().append("多导:单条->value=" + VpBleByteUtil.byte2HexForShow(value));

        // Bytes 2 to 5 hold the package index as a little-endian int, so every packet must be at
        // least 6 bytes long, and package 0 at least 12 bytes because its count sits in bytes 8 to
        // 11.
        int pkgIndex = VpBleByteUtil.littleEndianByteArray2Int(new byte[]{value[2], value[3], value[4], value[5]});
        // Package 0 starts a new id: the old payloads are dropped and the announced total is taken
        // before this payload is stored.
        if (pkgIndex == 0) {
            packetBuffers.clear();
            totalPkgNum = VpBleByteUtil.littleEndianByteArray2Int(new byte[]{value[8], value[9], value[10], value[11]});
            new StringBuilder().append("------------------------------------totalPkgNum------------------------------------" + totalPkgNum);
        } else {
            // A gap or repeat in the indices, for example 3 arriving after 1, reports
            // onReadDataFail, but the packet is still buffered and the read goes on. No failure is
            // reported when there is no listener.
            if ((lastPkgIndex + 1 != pkgIndex) && (readListener != null)) {
                readListener.onReadDataFail();
            }
        }
        // Updated even after a gap, so the next package is compared with this one rather than with
        // the last one in sequence.
        lastPkgIndex = pkgIndex;

        // Everything from byte 6 on is buffered, and in packet 0 everything after the count, so
        // the count bytes are not scanned as a record tag by buildEcgResult.
        int contentStart = pkgIndex == 0 ? 12 : 6;
        byte[] contentData = new byte[value.length - contentStart];
        System.arraycopy(value, contentStart, contentData, 0, contentData.length);
        packetBuffers.add(contentData);

        // Float division gives the share of packages that came before this one. With 10 packages,
        // index 0 gives 0 and the last, index 9, gives 90, so 100 is never reported here. A total
        // of 0 yields NaN or Infinity rather than an exception.
        float progress = (float) pkgIndex / totalPkgNum * 100;
        // The bound keeps the array read in range if packets arrive after the last id has been
        // completed.
        if (currentIndex < ecgIds.length) {
            readListener.onReadDataProgress(ecgIds[currentIndex], progress);
        }
        // Only the package whose index is one below the announced total triggers decoding. If that
        // package never arrives, or the total is 0, the id is never finished and the next id is
        // never requested.
        if (pkgIndex + 1 == totalPkgNum) {
            //一个就处理一个
            MultiEcgDataResult dataResult = buildEcgResult();
            // A null result, from the 0xa1 marker case in buildEcgResult, skips onReadDataChange
            // but still moves on to the next id.
            if (dataResult != null) {
                readListener.onReadDataChange(dataResult);
            }
            //移动到下一个
            moveToNextId();
        }
    }

    /**
     * Joins the buffered payloads and scans them byte by byte: a byte matching a known tag starts
     * a record, and any other byte is skipped. The result carries the current id and the ECG type
     * read through VpSpGetUtil with the inherited context. Failures in the 0xa3, 0xa4 and 0xa5
     * blocks are printed, and fields already set stay on the result. If a block's length check
     * fails, scanning resumes right after its length field. If parsing a copied block fails,
     * scanning resumes after the block.
     */
    private MultiEcgDataResult buildEcgResult() {
        byte[] concatenate = concatPackets(packetBuffers);
        new StringBuilder().append("concatenate[" + concatenate.length+"]");
        ByteBuffer buffer = ByteBuffer.wrap(concatenate).order(ByteOrder.LITTLE_ENDIAN);
        MultiEcgDataResult finalResult = new MultiEcgDataResult();
        finalResult.setId(ecgIds[currentIndex]);
        finalResult.setEcgType(VpSpGetUtil.getVpSpVariInstance(context).getECGType());
        while (buffer.position() < concatenate.length) {
            byte currentByte = buffer.get();//读取当前字节并移动位置
            switch (currentByte) {
                // Records under 0xa0 are skipped: one length byte, read as unsigned, then that
                // many bytes.
                case (byte) 0xa0:
                    byte len_a0 = buffer.get();
                    buffer.position(buffer.position() + (len_a0 & 0xFF));
                    break;
                // Both tags are followed by two bytes. The first is ignored, and if the second is
                // 0xa1 the whole id yields no result, even when other blocks were already parsed.
                // Bytes missing here throw BufferUnderflowException, which this method does not
                // catch.
                case (byte) 0xa1://a200615f
                case (byte) 0xa2://a200615f
                    buffer.get();
                    byte aByte = buffer.get();
                    if (aByte == (byte) 0xa1) {
                        return null;
                    }
                    break;
                // The header sets the adc model through its 0xb4 record, and the 0xa4 disease
                // waveforms read that model from the result. A header placed after the disease
                // block leaves those waveforms decoded with whatever adc model the result held
                // before.
                case (byte) 0xa3:
                    try {
                        byte[] blockContent = null;
                        blockContent = readLengthPrefixedBlock(buffer, "0xA3", concatenate);
                        parseHeaderBlocks(blockContent, finalResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case (byte) 0xa4:
                    try {
                        byte[] blockContent = readLengthPrefixedBlock(buffer, "0xA4", concatenate);
                        finalResult.setDiseaseInfoList(parseDiseaseBlocks(finalResult.getAdcModel(), blockContent));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case (byte) 0xa5:
                    try {
                        byte[] blockContent = readLengthPrefixedBlock(buffer, "0xA5", concatenate);
                        finalResult.setRrDataInfoList(parseRrBlocks(blockContent));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        return finalResult;
    }


    //a3
    private void parseHeaderBlocks(byte[] blockContent, MultiEcgDataResult finalResult) {
        // Each tag here is followed by a one-byte length that is read but not used, because every
        // record has a fixed layout. The exception is 0xb6, whose length takes four bytes. A
        // record cut short throws BufferUnderflowException, which keeps the fields set so far and
        // reaches the catch in buildEcgResult.
        ByteBuffer buffer = ByteBuffer.wrap(blockContent).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.position() < blockContent.length) {
            byte currentByte = buffer.get();//读取当前字节并移动位置
            switch (currentByte) {
                case (byte) 0xb0:
                    byte len_b0 = buffer.get();
                    int year = VpBleByteUtil.twoByteToUnsignedInt2(//2025
                            buffer.get(),
                            buffer.get()
                    );
                    int month = buffer.get() & 0xFF;//04
                    int day = buffer.get() & 0xFF;//15
                    int hour = buffer.get() & 0xFF;//04
                    int minute = buffer.get() & 0xFF;//38
                    int second = buffer.get() & 0xFF;//02
                    // Calendar.getInstance uses the default time zone, so the epoch milliseconds
                    // depend on that zone. The month is reduced by one because Calendar months
                    // start at 0; for example 2025-04-15 04:38:02 is set with month 3.
                    Calendar calendar = Calendar.getInstance();//默认是当前时间
                    calendar.set(year, month - 1, day, hour, minute, second);
                    // Without this, the milliseconds of the current time would remain, since the
                    // Calendar starts from now.
                    calendar.set(Calendar.MILLISECOND, 0); // 毫秒置零
                    finalResult.setStartTime(calendar.getTimeInMillis());
                    break;
                case (byte) 0xb1:
                    byte len_b1 = buffer.get();//0x04
                    final byte[] bytes = new byte[]{
                            buffer.get(),
                            buffer.get(),
                            buffer.get(),
                            buffer.get()
                    };
                    finalResult.setDuration(VpBleByteUtil.littleEndianByteArray2Int(bytes));
                    break;
                case (byte) 0xb2:
                    byte len_b2 = buffer.get();
                    // Average heart rate and HRV are one unsigned byte each (0 to 255), and QT is
                    // two bytes joined by twoByteToUnsignedInt2.
                    int avgHeart = buffer.get() & 0xFF;//80
                    int avgQt =//43EB
                            VpBleByteUtil.twoByteToUnsignedInt2(
                                    buffer.get(),
                                    buffer.get()
                            );
                    int avgHrv = buffer.get() & 0xFF;//00
                    finalResult.setAvgHeart(avgHeart);
                    finalResult.setAvgQt(avgQt);
                    finalResult.setAvgHrv(avgHrv);
                    break;
                case (byte) 0xb3:
                    byte len_b3 = buffer.get();
                    byte[] diseaseBytes = new byte[5];
                    diseaseBytes[0] = buffer.get();
                    diseaseBytes[1] = buffer.get();
                    diseaseBytes[2] = buffer.get();
                    diseaseBytes[3] = buffer.get();
                    diseaseBytes[4] = buffer.get();
                    // The five bytes form a 40-bit mask with the first byte highest. For example
                    // 00 00 00 01 02 gives 0x0102, that is 258, with bits 1 and 8 set, which
                    // EDisease turns into its list.
                    long diseaseMask = 0;
                    // 将字节按大端顺序组合为long值
                    for (int i = 0; i < diseaseBytes.length; i++) {
                        // 每个字节左移相应位数后进行或操作
                        diseaseMask |= (long) (diseaseBytes[i] & 0xFF) << ((diseaseBytes.length - 1 - i) * 8);
                    }
                    finalResult.setDiseaseList(EDisease.Companion.getDiseasesFromBitMask(diseaseMask));
                    break;
                case (byte) 0xb4:
                    // This one byte picks the sample width in parseWaveBaseInfo: 0 means four
                    // bytes per sample and any other value two. It must precede 0xb6 here and the
                    // 0xa4 block, since both pass on the stored value.
                    byte len_b4 = buffer.get();
                    byte lenA5 = buffer.get();//1byte
                    finalResult.setAdcModel(lenA5 & 0xFF);
                    break;
                case (byte) 0xb5:
                    // The length byte is only logged; the sample rate is the following two bytes.
                    final int b5Len = buffer.get() & 0xFFF;
                    final int frequency = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());//01F4(500)/03E8(1000)
                    Log.e("Test", "b5Len == " + b5Len);
                    Log.e("Test", "frequency == " + frequency);
                    finalResult.setFrequency(frequency);
                    break;
                // The nested wave record has a four-byte length and is decoded with the adc model
                // stored so far.
                case (byte) 0xb6:
                    byte[] blockContentB6 = readLengthPrefixedBlock(buffer, "0xB6", blockContent);
                    finalResult.setLastlyEcgBaseInfo(parseWaveBaseInfo(finalResult.getAdcModel(), blockContentB6));
                    break;
                default:
                    break;
            }
        }
    }


    //A4
    private List parseDiseaseBlocks(int adcModel, byte[] blockContent) {
        // Disease entries are built in sequence: 0xc0 opens a new DiseaseInfo, 0xc1 to 0xc3 fill
        // it, and 0xc4 attaches the waveform and adds it to the list. An entry without a 0xc4 is
        // never added, and a 0xc4 with no earlier 0xc0 is parsed but dropped.
        ByteBuffer buffer = ByteBuffer.wrap(blockContent).order(ByteOrder.LITTLE_ENDIAN);
        List diseaseInfos = new ArrayList();
        DiseaseInfo diseaseInfo = null;
        while (buffer.position() < blockContent.length) {
            byte currentByte = buffer.get();
            switch (currentByte) {
                case (byte) 0xc0: {
                    buffer.get();//01
                    int disease = buffer.get() & 0xFF;//02  //疾病类型的对应 EDisease
                    diseaseInfo = new DiseaseInfo();
                    diseaseInfo.setDiseaseType(EDisease.Companion.fromValue(disease));
                    break;
                }
                case (byte) 0xc1: {
                    buffer.get();//02
                    int diseaseTimes = VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get());//000A
                    if (diseaseInfo != null) {
                        diseaseInfo.setDiseaseTimes(diseaseTimes);
                    }
                    break;
                }
                case (byte) 0xc2: {
                    buffer.get();//01
                    int diseaseLevel = buffer.get() & 0xFF;//02 //疾病级别
                    if (diseaseInfo != null) {
                        diseaseInfo.setDiseaseLevel(diseaseLevel);
                    }
                    break;
                }
                case (byte) 0xc3: {//疾病对应的平均心率、QT、HRV
                    buffer.get();
                    if (diseaseInfo != null) {
                        diseaseInfo.setAvgHeart(buffer.get() & 0xFF);//87
                        diseaseInfo.setAvgQT(VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get()));//48AA
                        diseaseInfo.setAvgHrv(buffer.get() & 0xFF);//FF
                    }
                    break;
                }
                case (byte) 0xc4: {//疾病对应的ECG波形
                    byte[] blockContentC4 = readLengthPrefixedBlock(buffer, "0xC4", blockContent);
                    MultiEcgWaveBaseInfo multiEcgWaveBaseInfo = parseWaveBaseInfo(adcModel, blockContentC4);
                    if (diseaseInfo != null) {
                        diseaseInfo.setDiseaseOffset(multiEcgWaveBaseInfo.getOffset());//offset记录时间基准
                        diseaseInfo.setDiseaseEcgI(multiEcgWaveBaseInfo.getEcgI());
                        diseaseInfo.setDiseaseEcgII(multiEcgWaveBaseInfo.getEcgII());
                        diseaseInfo.setDiseasePowers(multiEcgWaveBaseInfo.getPower());
                        diseaseInfo.setDiseaseEcgIII(deriveLead(multiEcgWaveBaseInfo.getEcgI(), multiEcgWaveBaseInfo.getEcgII(), 2));
                        diseaseInfo.setDiseaseEcgAVR(deriveLead(multiEcgWaveBaseInfo.getEcgI(), multiEcgWaveBaseInfo.getEcgII(), 3));
                        diseaseInfo.setDiseaseEcgAVL(deriveLead(multiEcgWaveBaseInfo.getEcgI(), multiEcgWaveBaseInfo.getEcgII(), 5));
                        diseaseInfo.setDiseaseEcgAVF(deriveLead(multiEcgWaveBaseInfo.getEcgI(), multiEcgWaveBaseInfo.getEcgII(), 4));
                        diseaseInfos.add(diseaseInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return diseaseInfos;
    }

    /**
     * Types 0 and 1 return the input array itself, not a copy. The other types cover the shorter
     * of the two inputs. For example, with I = 3 and II = 5, types 2 to 5 give 2, -4, 4 and 1.
     */
    private int[] deriveLead(int[] ecgI, int[] ecgII, int leadType) {
        int length = Math.min(ecgI.length, ecgII.length);
        int[] lead = new int[length];
        switch (leadType) {
            case 0: // I
                return ecgI;
            case 1: // II
                return ecgII;
            case 2: // II - I
                for (int i = 0; i < length; i++) {
                    lead[i] = ecgII[i] - ecgI[i];
                }
                break;
            case 3: // -(I + II)/2
                for (int i = 0; i < length; i++) {
                    // Int division truncates toward zero, so with I = 2 and II = 3 this gives
                    // -(5)/2 = -2.
                    lead[i] = -(ecgI[i] + ecgII[i]) / 2;
                }
                break;
            case 4: // II - I/2
                for (int i = 0; i < length; i++) {
                    lead[i] = ecgII[i] - ecgI[i] / 2;
                }
                break;
            default: // I - II/2
                for (int i = 0; i < length; i++) {
                    lead[i] = ecgI[i] - ecgII[i] / 2;
                }
                break;
        }
        return lead;
    }

    /**
     * RR entries come in pairs: 0xe0 opens an entry with a four-byte offset, and 0xe1 fills its
     * interval values and adds it to the list. Each 0xe1 adds the current entry again, even when
     * its content is empty.
     */
    private List parseRrBlocks(byte[] blockContent) {
        ByteBuffer buffer = ByteBuffer.wrap(blockContent).order(ByteOrder.LITTLE_ENDIAN);
        List rrDataInfos = new ArrayList<EcgRRDataInfo>();
        EcgRRDataInfo rrDataInfo = null;
        while (buffer.position() < blockContent.length) {
            byte currentByte = buffer.get();
            switch (currentByte) {
                case (byte) 0xe0:
                    buffer.get();//04
                    int offset = VpBleByteUtil.littleEndianByteArray2Int(new byte[]{
                            buffer.get(),
                            buffer.get(),
                            buffer.get(),
                            buffer.get()
                            //基准为心电图的开始点
                    });
                    rrDataInfo = new EcgRRDataInfo();
                    rrDataInfo.setOffsetTime(offset);
                    break;
                case (byte) 0xe1: //A200D580 E100A700 6D00
                    // 长度为2字节
                    byte[] blockContentE1 = readBlockContent(buffer, "0xE1", blockContent,
                            VpBleByteUtil.twoByteToUnsignedInt2(buffer.get(), buffer.get()));
                    if (blockContentE1.length != 0) {
                        new StringBuilder().append("blockContentE1:" + ByteHexUtils.bytesToHexCsv(blockContentE1));
                        // Unlike most records, 0xe1 has a two-byte length. Each RR value is two
                        // bytes scaled by 4, so a pair worth 100 gives 400. A trailing odd byte is
                        // ignored.
                        int rrCount = blockContentE1.length / 2;
                        int[] rrData = new int[rrCount];
                        for (int i = 0; i < rrCount; i++) {
                            rrData[i] = VpBleByteUtil.twoByteToUnsignedInt2(
                                    blockContentE1[i * 2],
                                    blockContentE1[i * 2 + 1]
                            ) * 4;
                        }
                        if (rrDataInfo != null) {
                            rrDataInfo.setRrValues(rrData);
                        }
                    }
                    rrDataInfos.add(rrDataInfo);
                    break;
                default:
                    break;
            }
        }
        return rrDataInfos;
    }


    private MultiEcgWaveBaseInfo parseWaveBaseInfo(int adcModel, byte[] blockContent) {
        ByteBuffer buffer = ByteBuffer.wrap(blockContent).order(ByteOrder.LITTLE_ENDIAN);
        MultiEcgWaveBaseInfo waveBaseInfo = new MultiEcgWaveBaseInfo();
        int ecgType = VpSpGetUtil.getVpSpVariInstance(context).getECGType();
        while (buffer.position() < blockContent.length) {
            byte currentByte = buffer.get();//读取当前字节并移动位置
            switch (currentByte) {
                case (byte) 0xd0:
                    buffer.get();//04
                    int offsetSeconds = VpBleByteUtil.littleEndianByteArray2Int(new byte[]{
                            buffer.get(),
                            buffer.get(),
                            buffer.get(),
                            buffer.get()
                    });//13s,23s,33s,43s
                    waveBaseInfo.setOffset(offsetSeconds);
                    break;
                case (byte) 0xd1:
                    byte[] blockContentD1 = readBlockContent(buffer, "0xD1", blockContent, buffer.get() & 0xFF);
                    waveBaseInfo.setWaveformsInfo(parseWaveformsInfo(blockContentD1));
                    break;
                case (byte) 0xd2: {
                    // The four length bytes are read while the arguments are evaluated, so
                    // readBlockContent takes its start position just after them.
                    byte[] blockContentD2 = readBlockContent(buffer, "0xD2", blockContent, VpBleByteUtil.littleEndianByteArray2Int(new byte[]{
                            buffer.get(),
                            buffer.get(),
                            buffer.get(),
                            buffer.get()
                    }));
                    //原始数据ecgI
                    int[] dataI;
                    // An adc model of 0 means four big-endian bytes per sample; any other value
                    // means two little-endian bytes.
                    if (adcModel == 0) {//4个字节
                        dataI = parseEcgSignalQuadBlock(blockContentD2, ecgType);
                    } else {//2个字节
                        dataI = parseEcgSignalBlock(blockContentD2, ecgType);
                    }
                    waveBaseInfo.setEcgI(dataI);
                    break;
                }
                case (byte) 0xd3: {
                    byte[] blockContentD3 = readBlockContent(buffer, "0xD3", blockContent, VpBleByteUtil.littleEndianByteArray2Int(new byte[]{
                            buffer.get(),
                            buffer.get(),
                            buffer.get(),
                            buffer.get()
                    }));
                    //原始数据ecgII
                    int[] dataII;
                    if (adcModel == 0) {//4个字节
                        dataII = parseEcgSignalQuadBlock(blockContentD3, ecgType);
                    } else {//2个字节
                        dataII = parseEcgSignalBlock(blockContentD3, ecgType);
                    }
                    waveBaseInfo.setEcgII(dataII);
                    break;
                }
                case (byte) 0xd4: {//功率字节数据
                    int frequency;
                    byte[] blockContentD4 = readBlockContent(buffer, "0xD4", blockContent, buffer.get() & 0xFF);
                    //D590F718E800000001000F0000000E00A2000F00
                    int[] intArrayFromBytes = VpBleByteUtil.byte2HexToIntArr(blockContentD4);
                    if (intArrayFromBytes != null) {
                        if (intArrayFromBytes.length > 6) {
                            if (waveBaseInfo.getEcgI().length != 0) {//only for ecgI
                                int[] iBPower = new int[waveBaseInfo.getEcgI().length];
                                // Here frequency is the number of samples per power value. With
                                // 3000 samples it is 500, so samples 0 to 499 take the first value
                                // and 2500 to 2999 the sixth. Fewer than 6 samples make it 0, and
                                // the division below throws ArithmeticException.
                                frequency = waveBaseInfo.getEcgI().length / 6;
                                new StringBuilder().append(String.format("getBlockContent[0xD4]  frequency = %d,ecgLength = %d", frequency, waveBaseInfo.getEcgI().length));
                                for (int i = 0; i < waveBaseInfo.getEcgI().length; i++) {
                                    //扩展功率数据的长度与ecgI的长度一致，
                                    iBPower[i] = intArrayFromBytes[i / frequency];
                                }
                                waveBaseInfo.setPower(iBPower);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return waveBaseInfo;
    }

    /**
     * Decodes waveform markers: 0xf0 gives the count, 0xf1 one unsigned type per byte, and 0xf2
     * positions from byte pairs via twoByteToUnsignedInt. Both 0xf1 and 0xf2 carry a one-byte
     * length.
     */
    private EcgWaveformsInfo parseWaveformsInfo(byte[] blockContent) {
        ByteBuffer buffer = ByteBuffer.wrap(blockContent).order(ByteOrder.LITTLE_ENDIAN);
        EcgWaveformsInfo waveformsInfo = new EcgWaveformsInfo();
        while (buffer.position() < blockContent.length) {
            byte currentByte = buffer.get();//读取当前字节并移动位置
            switch (currentByte) {
                case (byte) 0xf0:
                    buffer.get();//01
                    int waveCount = buffer.get() & 0xFF;//06
                    waveformsInfo.setWaveCount(waveCount);
                    break;
                case (byte) 0xf1:
                    byte[] blockContentF1 = readBlockContent(buffer, "0xF1", blockContent, buffer.get() & 0xFF);
                    ArrayList<Integer> waveTypeArr = new ArrayList<Integer>();
                    for (int i = 0; i < blockContentF1.length; i++) {
                        byte b = blockContentF1[i];
                        waveTypeArr.add(b & 0xFF);
                    }
                    waveformsInfo.setWaveTypeArr(waveTypeArr);
                    break;
                case (byte) 0xf2:
                    byte[] blockContentF2 = readBlockContent(buffer, "0xF2", blockContent, buffer.get() & 0xFF);
                    ArrayList<Integer> wavePositionArr = new ArrayList<Integer>();
                    for (int i = 0; i < blockContentF2.length / 2; i++) {
                        // An odd trailing byte in 0xf2 is ignored.
                        int e2i = VpBleByteUtil.twoByteToUnsignedInt(blockContentF2[i * 2], blockContentF2[i * 2 + 1]);
                        wavePositionArr.add(e2i);
                    }
                    waveformsInfo.setWavePositionArr(wavePositionArr);
                    break;
                default:
                    break;
            }
        }
        return waveformsInfo;
    }

    /**
     * 解析心电信号数据块（每个数据点2字节）
     */
    private int[] parseEcgSignalBlock(byte[] data, int ecgType) {
        if (data == null || data.length == 0) {
            return new int[0];
        }
        new StringBuilder().append("parseEcgSignalBlockContent:" + data.length);
        new StringBuilder().append("parseEcgSignalBlockContent:" + ByteHexUtils.bytesToHexCsv(data));

        // Each sample is two bytes, so an odd last byte is dropped.
        int[] ecgData = new int[data.length / 2];
        for (int i = 0; i < ecgData.length; i++) {
            // The masks keep the value unsigned, from 0 to 65535. For example, bytes 34 12 give
            // 0x1234 = 4660 before the type conversion.
            int rawValue = (data[i * 2] & 0xFF) | ((data[i * 2 + 1] << 8) & 0xFF00);// 组合2个字节（小端序）
            //数据的转换处理齐心病的处理
            ecgData[i] = EcgUtil.getEcgSignalWithType(rawValue, ecgType);
        }
        new StringBuilder().append("parseBlockContent data:" + Arrays.toString(ecgData));
        return ecgData;
    }

    /**
     * 解析心电信号数据块（每个数据点4字节）
     */
    private int[] parseEcgSignalQuadBlock(byte[] data, int ecgType) {
        if (data == null || data.length == 0) {
            return new int[0];
        }
        new StringBuilder().append("parseEcgSignalBlockContent:" + data.length);
        new StringBuilder().append("parseEcgSignalBlockContent:" + VpBleByteUtil.byte2HexForShow(data));
        // Each sample is four bytes, so up to three trailing bytes are dropped.
        int[] ecgData = new int[data.length / 4];
        for (int i = 0; i < ecgData.length; i++) {
            // << binds tighter than &, which binds tighter than |, so each lower byte is masked
            // after shifting. The top byte stays unmasked to carry the sign; for example FF FF FF
            // FE gives -2.
            int rawValue = (data[i * 4] << 24)
                    | (data[i * 4 + 1] << 16) & 0xFF0000
                    | (data[i * 4 + 2] << 8) & 0xFF00
                    | data[i * 4 + 3] & 0xFF;// 组合4个字节为32位有符号整数（大端序）
            //数据的转换处理齐心病的处理
            ecgData[i] = EcgUtil.getEcgSignalWithType(rawValue, ecgType);
        }
        new StringBuilder().append("blockContentB5 data:" + java.util.Arrays.toString(ecgData));
        return ecgData;
    }


    /**
     * 读取子块：先读4字节小端长度，再取出对应长度的内容
     */
    private byte[] readLengthPrefixedBlock(ByteBuffer buffer, String child, byte[] blockContent) {
        // The range is checked before the buffer moves, so on failure the position stays just
        // after the length bytes. blockContent must be the array the buffer wraps, because
        // positions index into it directly.
        byte[] len = new byte[4];
        len[0] = buffer.get();
        len[1] = buffer.get();
        len[2] = buffer.get();
        len[3] = buffer.get();
        final int blockLength = VpBleByteUtil.littleEndianByteArray2Int(len);
        final int startPosition = buffer.position();
        checkRange(blockContent, startPosition, blockLength, child);
        final int endPosition = startPosition + blockLength;
        new StringBuilder().append(String.format("getBlockContent[%s]  startPosition = "
                + startPosition + ",endPosition = "
                + endPosition + ",length = "
                + blockLength, child));
        buffer.position(endPosition);
        return copyRange(blockContent, blockLength, startPosition);
    }

    /**
     * Works like readLengthPrefixedBlock, but the caller supplies the length. Any length bytes are
     * consumed while that argument is evaluated, before the start position is taken.
     */
    private byte[] readBlockContent(ByteBuffer buffer,
                                    String child, byte[] blockContent, int blockLength) {
        final int startPosition = buffer.position();
        checkRange(blockContent, startPosition, blockLength, child);
        final int endPosition = startPosition + blockLength;
        buffer.position(endPosition);
        return copyRange(blockContent, blockLength, startPosition);
    }

    /**
     * Subtracting instead of adding start and length keeps a huge length such as Integer.MAX_VALUE
     * from overflowing into a passing sum. A negative length, which a four-byte length with its
     * top bit set produces, is rejected too.
     */
    private void checkRange(byte[] blockContent, int startPosition, int blockLength, String child) {
        if (blockLength < 0 || startPosition < 0 || blockLength > blockContent.length - startPosition) {
            throw new IndexOutOfBoundsException("block " + child + " length " + blockLength
                    + " at " + startPosition + " exceeds " + blockContent.length);
        }
    }

    /**
     * Returns a new array, so each parsed block has its own storage apart from the joined payload.
     */
    private byte[] copyRange(byte[] blockContent, int blockLength, int startPosition) {
        byte[] blockContentData = new byte[blockLength];
        System.arraycopy(blockContent, startPosition, blockContentData, 0, blockLength);
        return blockContentData;
    }

    /**
     * 合并字节数组列表
     */
    private byte[] concatPackets(List packetBuffers) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The cast is needed because the field is a raw List. The catch is required because
        // OutputStream.write(byte[]) declares IOException.
        for (byte[] data : (List<byte[]>) packetBuffers) {
            try {
                baos.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return baos.toByteArray();
    }

    /**
     * 移动到下一个ID并继续或结束
     */
    private void moveToNextId() {
        // A 0 or 0xFFFF entry ends the read just like reaching the end. With ids [12, 13, 0xFFFF],
        // finishing 12 requests 13, and finishing 13 reports completion. The bound is tested
        // first, so the array is never read past its end.
        currentIndex++;
        if (currentIndex >= ecgIdCount ||
                ecgIds[currentIndex] == 0xFFFF ||
                ecgIds[currentIndex] == 0) {
            readListener.onReadComplete();
        } else {
            sendEcgReadCommand(ecgIds[currentIndex]);
        }
    }

    /**
     * Builds a 20-byte request: header, command, the id as two bytes and a data-type flag, with
     * zeros after byte 4. The (short) cast keeps only the low 16 bits of the id, so larger ids
     * wrap.
     */
    protected byte[] buildCommand(byte cmd, int param) {
        // 1. 构建命令数据包
        byte[] data = new byte[20];
        data[0] = (byte) 0x97;  // 固定头标识
        data[1] = cmd;          // 命令码
        data[2] = (byte) VpBleByteUtil.loUint16((short) param);  // 参数低字节
        data[3] = (byte) VpBleByteUtil.hiUint16((short) param);  // 参数高字节
        // MAIN_DATA sends 1 and DETAIL_DATA sends 2; any other value, including null, sends 0.
        if (dataType == EMultiEcgDataType.MAIN_DATA) {
            data[4] = (byte) 0x01;
        } else if (dataType == EMultiEcgDataType.DETAIL_DATA) {
            data[4] = (byte) 0x02;
        } else {
            data[4] = (byte) 0x00;
        }
        return data;
    }
}
