/*
 * Filters ECG samples from BLE packets through the native ecgFilter and passes the filtered points
 * to a listener in 25-point windows on a timer. onBleData decodes each packet into filterBuffer,
 * records one status per sample from the packet, and runs filterSamples about every 250 samples
 * once 500 are held. The first pass filters 500 points and appends them to filteredResult. Each
 * later pass filters the last 750 points, rewrites the last 250 filtered values and appends 250
 * new ones. startTimerTask reads filteredResult through takeNextWindow, and reset clears all state
 * and replaces the timer.
 */
package com.evmero.protocol.util;

import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.vp.cso.hrvreport.JNIChange;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 波形滤波处理，250hz
 */
public class EcgWaveProcessor {

    /**
     * Created eagerly; restartTimer replaces it and cancels anything startTimerTask scheduled on
     * it.
     */
    Timer timer = new Timer();
    JNIChange jniChange;
    IECGDetectListener ecgListener;

    /**
     * Only counts samples since the last filter pass; onBleData clears it at 250.
     */
    CopyOnWriteArrayList sampleBuffer = new CopyOnWriteArrayList();
    /**
     * One status per raw sample, index-aligned with filterBuffer.
     */
    CopyOnWriteArrayList statusBuffer = new CopyOnWriteArrayList();
    /**
     * Every raw sample since reset; nothing trims it, so filterLargeChunk always takes its tail.
     */
    CopyOnWriteArrayList filterBuffer = new CopyOnWriteArrayList();
    CopyOnWriteArrayList filteredResult = new CopyOnWriteArrayList();
    int readIndex = 0;

    public EcgWaveProcessor(JNIChange jniChange, IECGDetectListener ecgListener) {
        this.jniChange = jniChange;
        this.ecgListener = ecgListener;
    }

    private void filterSamples(CopyOnWriteArrayList samples, CopyOnWriteArrayList statuses) {
        int total = samples.size();

        // The first pass, at 500 samples, takes the small path; later passes see more than 500 and
        // take the large one.
        if (total <= 500) {
            filterSmallChunk(samples, statuses);
        } else {
            filterLargeChunk(samples, statuses);
        }
    }

    // 处理大块数据（取最后750个点）
    private void filterLargeChunk(CopyOnWriteArrayList samples, CopyOnWriteArrayList statuses) {
        int total = samples.size();
        int dataLength = 750;
        int[] ecg_result = new int[dataLength];
        int[] adc = new int[dataLength];
        int[] status = new int[dataLength];

        // Example: with 1000 samples, indices 250 to 999 are filtered.
        int startIndex = total - dataLength; // 从最后750个点开始
        int count = 0;

        for (int i = startIndex; i < total; i++) {
            adc[count] = (int) samples.get(i);
            status[count] = (int) statuses.get(i);
            count++;
        }

        jniChange.ecgFilter(
                adc, status, ecg_result,
                250, 100, 30, 124,
                1f,
                dataLength, // 输入数据长度
                7, 4, 3
        );

        int originalSize = filteredResult.size();
        // Output 0 to 249 is dropped, output 250 to 499 overwrites the last 250 filtered values,
        // and output 500 to 749 is appended; e.g. a filteredResult of 500 has entries 250 to 499
        // replaced and grows to 750.
        int newDataStartIndex = 250; // 跳过前250个点
        int resultIndex = 0;

        for (int i = newDataStartIndex; i < dataLength; i++) {
            if (resultIndex < newDataStartIndex) {
                filteredResult.set(originalSize - newDataStartIndex + resultIndex, ecg_result[i]);
                resultIndex++;
            } else {
                filteredResult.add(ecg_result[i]);
            }
        }
    }
    // 处理小块数据（前500个点）
    private void filterSmallChunk(CopyOnWriteArrayList samples, CopyOnWriteArrayList statuses) {
        int dataLength = 500;
        int[] adc = new int[dataLength];
        int[] status = new int[dataLength];
        int[] ecg_result = new int[dataLength];

        for (int i = 0; i < dataLength; i++) {
            // onBleData calls this only with at least 500 samples, so these reads stay in range;
            // only the first 500 are filtered.
            adc[i] = (int) samples.get(i);
            status[i] = (int) statuses.get(i);
        }

        jniChange.ecgFilter(
                adc, status, ecg_result,
                250, 100, 30, 124,
                1f,
                dataLength, // 输入数据长度
                7, 4, 3
        );

        for (int i = 0; i < dataLength; i++) {
            filteredResult.add(ecg_result[i]);
        }
    }
    // 获取下一个25个点的数据块（无重叠）
    private synchronized int[] takeNextWindow() {
        // Windows of 25 never overlap; values already handed out are not sent again even if
        // filterLargeChunk later overwrites them.
        if (filteredResult.size() >= readIndex + 25) {
            int[] window = new int[25];
            int endIndex = readIndex + 25;
            for (int i = readIndex; i < endIndex; i++) {
                window[i - readIndex] = (int) filteredResult.get(i);
            }
            readIndex = endIndex; // 移动指针，下次从当前endIndex开始
            return window;
        }
        return null;
    }

    public int[] getFilteredData() {
        Object[] snapshot = filteredResult.toArray();
        if (snapshot.length > 0) {
            int[] result = new int[snapshot.length];
            for (int i = 0; i < snapshot.length; i++) {
                result[i] = (int) snapshot[i];
            }
            return result;
        }
        return null;
    }

    public int[] getStatusData() {
        Object[] snapshot = statusBuffer.toArray();
        if (snapshot.length > 0) {
            int[] result = new int[snapshot.length];
            for (int i = 0; i < snapshot.length; i++) {
                result[i] = (int) snapshot[i];
            }
            return result;
        }
        return null;
    }

    public void onBleData(byte[] value) {
        BluetoothLog.e("ecg数据, 频率：250赫兹");
        int[] all = VpBleByteUtil.byte2HexToIntArr(value);
        int[] adc = BitUnpacker.instance.decodeByMode(value, 1);
        for (int j : adc) {
            sampleBuffer.add(j);
            filterBuffer.add(j);
            // Status is entry 17 of the packet's int array, shared by all samples from that
            // packet, so packets need at least 18 entries.
            statusBuffer.add(all[17]);
        }
        // Each time 250 samples have been counted the counter restarts and a filter pass may run,
        // so passes happen about every 250 samples.
        if (sampleBuffer.size() < 250) {
            return;
        }
        sampleBuffer.clear();
        // No pass runs until 500 samples exist.
        if (filterBuffer.size() < 500) {
            return;
        }
        filterSamples(filterBuffer, statusBuffer);
    }
     /** 重置 */
    public synchronized void reset() {
        readIndex = 0;
        if (!sampleBuffer.isEmpty()) {
            sampleBuffer.clear();
        }
        if (!statusBuffer.isEmpty()) {
            statusBuffer.clear();
        }
        if (!filterBuffer.isEmpty()) {
            filterBuffer.clear();
        }
        if (!filteredResult.isEmpty()) {
            filteredResult.clear();
        }
        // Replaces the timer, so startTimerTask must be called again to resume delivery.
        restartTimer();
    }
    /** 取消并重建timer */
    public void restartTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
    }

    public void startTimerTask() {
        // Without a listener nothing is scheduled.
        if (null == ecgListener) {
            return;
        }
        TimerTask drawTask = new TimerTask() {
            @Override
            public void run() {
                int[] adcData = takeNextWindow();
                if (null == adcData) {
                    return;
                }
                if (adcData.length == 0) {
                    return;
                }
                // Filtered windows are sent without statuses.
                ecgListener.onEcgADCChange(adcData, null);
            }
        };
        // After 2 s, one 25-point window every 100 ms, which is 250 points per second; each call
        // schedules another task on the current timer.
        timer.schedule(drawTask, 2000, 100);
    }
}
