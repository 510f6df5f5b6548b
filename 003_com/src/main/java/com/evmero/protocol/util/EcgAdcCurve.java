/*
 * Decodes each incoming ECG packet into ADC samples and passes them to the listener right away,
 * tagging every sample with the packet number read from the packet's tail. Every sample is also
 * appended to readyAdc, and its packet number to packetIds at the same index. As a result,
 * getAdcValues and getPacketIds return the whole session in parallel until reset empties them. The
 * decoding mode is read from stored settings at construction and read again while it is still
 * zero. startTimer only records a running flag, and delivery does not depend on it.
 */
package com.evmero.protocol.util;

import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ECG ADC数据缓存：每收到一包即解析并直接回调给监听，同时带上包序号。
 */
public class EcgAdcCurve {
    //ECG数据接收缓存区
    CopyOnWriteArrayList pendingAdc = new CopyOnWriteArrayList<>();
    /**
     * One packet number per received sample, appended in arrival order, so index i here matches
     * index i in readyAdc.
     */
    CopyOnWriteArrayList packetIds = new CopyOnWriteArrayList<>();
    /**
     * Every sample received in this session, kept until reset so getAdcValues can return them all.
     */
    CopyOnWriteArrayList readyAdc = new CopyOnWriteArrayList<>();
    int readIndex = 0;
    IECGDetectListener listener;
    private int ecgType = 0;

    public EcgAdcCurve(IECGDetectListener iecgDetectListener) {
        this.listener = iecgDetectListener;
        ecgType = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();
    }

    /**
     * Works on a toArray snapshot, so samples added during the loop are not seen; returns null
     * rather than an empty array when nothing has arrived.
     */
    public int[] getAdcValues() {
        int[] array = null;
        Object[] snapshot = readyAdc.toArray();
        if (snapshot.length > 0) {
            array = new int[snapshot.length];
            for (int i = 0; i < snapshot.length; i++) {
                array[i] = (int) snapshot[i];
            }
        }
        return array;
    }

    public int[] getPacketIds() {
        int[] array = null;
        Object[] snapshot = packetIds.toArray();
        if (snapshot.length > 0) {
            array = new int[snapshot.length];
            for (int i = 0; i < snapshot.length; i++) {
                array[i] = (int) snapshot[i];
            }
        }
        return array;
    }

    /**
     * 接收一包ECG数据，解析出ADC值并缓存，随后立即回调给监听
     */
    public void onBytesReceived(byte[] value) {
        // A zero type is fetched again from stored settings on each packet until it becomes
        // nonzero, and decodeByMode uses the current value.
        if (ecgType == 0) {
            ecgType = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();
        }

        int id = parsePacketId(value);
        int[] adcIdValues = BitUnpacker.instance.decodeByMode(value, ecgType);
        // Parallel to adcIdValues: every entry is this packet's number, so the listener gets one
        // id per sample.
        int[] idValues = new int[adcIdValues.length];
        for (int i = 0; i < adcIdValues.length; i++) {
            this.pendingAdc.add(adcIdValues[i]);
            packetIds.add(id);
            idValues[i] = id;
        }
        // pendingAdc is emptied at the end of every call, so it is empty here only when the packet
        // decoded to no samples.
        if (this.pendingAdc.size() < 1) {
            return;
        }
        readyAdc.addAll(this.pendingAdc);
        this.pendingAdc.clear();

        if (listener != null && adcIdValues.length != 0) {
            listener.onEcgADCChange(adcIdValues, idValues);
        }
    }

    public void reset() {
        readIndex = 0;
        if (!pendingAdc.isEmpty()) {
            pendingAdc.clear();
        }
        if (!packetIds.isEmpty()) {
            packetIds.clear();
        }
        if (!readyAdc.isEmpty()) {
            readyAdc.clear();
        }
    }

    private volatile boolean isRunning = false;

    /**
     * ADC监听组件：只记录开启状态，数据在接收时直接回调
     */
    public synchronized void startTimer() {
        // Only sets isRunning and logs; onBytesReceived calls the listener whether or not this has
        // run.
        if (isRunning) {
            BluetoothLog.e("-【ECG测量】--startDrawCurve-ADC监听任务已开启，无需再次开启 ====》》》》》》 ");
            return;
        }
        isRunning = true;
        if (listener == null) {
            BluetoothLog.e("-【ECG测量】--startDrawCurve-Error:监听为null");
            return;
        }
        BluetoothLog.e("-【ECG测量】--startDrawCurve-开始ADC处理任务 ====》》》》》》");
    }

    /**
     * Takes the 4th- and 3rd-to-last bytes, joins their hex strings and parses the result base 16,
     * so the earlier byte is the high part; with two-digit strings, 01 and 2C give 0x012C = 300.
     * The packet must have at least 4 bytes.
     */
    int parsePacketId(byte[] value) {
        String[] str = VpBleByteUtil.byte2HexToStrArr(value);
        String hexString = str[str.length - 4] + str[str.length - 3];
        int id = Integer.valueOf(hexString, 16);
        return id;
    }
}
