/*
 * Buffers ECG samples decoded from incoming BLE packets and passes them to a listener in
 * fixed-size windows on a timer. onAdcData decodes each packet, tags every sample with one status
 * value read from that packet, stages the samples in adcBuffer, and moves them to resultBuffer in
 * batches. startAdcTask schedules a periodic task that calls takeWindow and sends each full window
 * to the listener, and takeWindow advances readOffset so windows never overlap. reset clears every
 * buffer, rewinds readOffset and replaces the timer, which also stops delivery until startAdcTask
 * runs again.
 */
package com.evmero.protocol.util;

import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * adc直接取结果，原生256hz
 */
public class EcgAdcProcessor {

    /**
     * Null until restartTimer or startAdcTask creates one; restartTimer cancels the old timer,
     * which also drops the task scheduled on it.
     */
    Timer timer = null;
    IECGDetectListener ecgListener;
    CopyOnWriteArrayList adcBuffer = new CopyOnWriteArrayList();
    /**
     * Gets one status per sample as soon as the packet arrives, so it is at least as long as
     * resultBuffer and entry i matches sample i there; getStatusData can return more entries than
     * getResultData.
     */
    CopyOnWriteArrayList statusBuffer = new CopyOnWriteArrayList();
    /**
     * Released samples; takeWindow reads from readOffset onward and only reset removes entries.
     */
    CopyOnWriteArrayList resultBuffer = new CopyOnWriteArrayList();
    /**
     * windowSize = 256 / 25 = 10 by integer division, and drawPeriodMs = 1000 * 10 / 256 = 39.
     * That draws 10 points every 39 ms, slightly more than 256 points per second, so the reader
     * keeps pace with the sample rate.
     */
    static int sampleRate = 256; //  adc采样率
    static int refreshRate = 25; // 等效刷新率
    int windowSize = sampleRate / refreshRate;
    int drawPeriodMs = 1000 * windowSize / sampleRate;
    /**
     * Index in resultBuffer of the first sample not yet handed to the listener; only takeWindow
     * moves it forward and only reset rewinds it.
     */
    int readOffset = 0; // 读取偏移量
    /**
     * 0 means not loaded yet; onAdcData reads it again on each packet until it is non-zero.
     */
    private int ecgType = 0;

    public EcgAdcProcessor(IECGDetectListener listener) {
        this.ecgListener = listener;
        this.ecgType = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();
    }

    /**
     * 每次取一个窗口的数据（非阻塞）
     * 如果当前缓冲区数据不足一个窗口，则返回null
     */
    private synchronized EcgAdcWindow takeWindow() {
        int currentSize = resultBuffer.size();
        // Example: one batch of 256 samples gives 25 windows of 10, after which readOffset is 250
        // and only 6 remain, so this returns null until the next batch arrives.
        if (currentSize >= readOffset + windowSize && currentSize > 0) {
            int[] adcValues = new int[windowSize];
            int[] statusValues = new int[windowSize];
            for (int i = readOffset; i < readOffset + windowSize; i++) {
                adcValues[i - readOffset] = (int) resultBuffer.get(i);
                statusValues[i - readOffset] = (int) statusBuffer.get(i);
            }
            EcgAdcWindow window = new EcgAdcWindow(adcValues, statusValues);
            readOffset += windowSize;
            return window;
        } else {
            return null;
        }
    }

    public int[] getResultData() {
        // toArray takes a single snapshot, so samples added meanwhile do not change the copy; an
        // empty buffer yields null, not an empty array.
        Object[] snapshot = resultBuffer.toArray();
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
     public void onAdcData(byte[] value) {
        if (ecgType == 0) {
            ecgType = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();
        }
        BluetoothLog.e("ecg数据 ecgType = " + ecgType);
        // One status per packet, repeated for every sample decoded from it.
        int status = parseSampleValue(value);
        int[] adc = BitUnpacker.instance.decodeByMode(value, ecgType);
        BluetoothLog.e("ecg数据 ecgType = " + ecgType + ", 频率：256赫兹 adc length:" +
                adc.length);
        int[] status_list = new int[adc.length];
        for (int i = 0; i < adc.length; i++) {
            adcBuffer.add(adc[i]);
            statusBuffer.add(status);
            status_list[i] = status;
        }
        BluetoothLog.e(
                "-onEcgADCChange- " +
                        "[ " +
                        adcBuffer.size() + " ，" +
                        resultBuffer.size() + ", " +
                        readOffset + ", " +
                        adc.length + " ] " + ByteHexUtils.bytesToHexCsv(value)
        );
        // Samples are released only in batches of 256 or more; the packet that brings the staged
        // count to 256 or above moves everything staged, so a batch can be larger than 256.
        if (adcBuffer.size() < 256) {
            return;
        }
        // addAll keeps the order, so sample indices still line up with statusBuffer.
        resultBuffer.addAll(adcBuffer);
        adcBuffer.clear();
    }
    /** 重置 */
    public synchronized void reset() {
        readOffset = 0;
        if (!adcBuffer.isEmpty()) {
            adcBuffer.clear();
        }
        if (!statusBuffer.isEmpty()) {
            statusBuffer.clear();
        }
        if (!resultBuffer.isEmpty()) {
            resultBuffer.clear();
        }
        restartTimer();
    }
    /** 取消并重建timer */
    public synchronized void restartTimer() {
        if (null != timer) {
            // Clearing the flag lets startAdcTask schedule again on the new timer; cancel discards
            // the task scheduled on the old one.
            isTaskStarted = false;
            timer.cancel();
            BluetoothLog.e("-【ECG测量-HZ256】-暂停ADC监听 ====》》》》》》.... ");
            timer.purge();
            timer = null;
        }
        timer = new Timer();
    }
    private volatile boolean isTaskStarted = false; // 任务是否正在执行
    /**
     * Shared body of the periodic step; it hands over at most one window per run, and when data
     * falls behind it skips that run instead of waiting.
     */
    private final TimerTask drawTask = new TimerTask() {
        @Override
        public void run() {
            if (null == ecgListener) {
                BluetoothLog.e("-【ECG测量-HZ256】-Error:监听为null");
                return;
            }
            EcgAdcWindow window = takeWindow();
            if (null == window) {
                return;
            }
            int[] adcData = window.getAdcValues();
            int[] statusValues = window.getStatusValues();
            BluetoothLog.e("-【ECG测量-HZ256】-ecgType = " + ecgType + "-----adc数据截取:" + (adcData == null ? "null" : adcData.length + ""));
            if (adcData == null || adcData.length == 0) {
                return;
            }
            ecgListener.onEcgADCChange(adcData, statusValues);
        }
    };
    /* ecg测量数据监听 */
    public synchronized void startAdcTask() {
        // Stops a second call from scheduling another task on the same timer, which would deliver
        // windows twice as often.
        if (this.isTaskStarted) {
            BluetoothLog.e("-【ECG测量-HZ256】--startDrawCurve-ADC监听任务已开启，无需再次开启 ====》》》》》》 ");
            return;
        }
        isTaskStarted = true;
        if (null == ecgListener) {
            BluetoothLog.e("-【ECG测量-HZ256】--startDrawCurve-Error:监听为null");
            return;
        }
        BluetoothLog.e("-【ECG测量-HZ256】--startDrawCurve-开始ADC处理任务 ====》》》》》》");
        BluetoothLog.e("-【ECG测量-HZ256】--startDrawCurve-开始ADC处理任务 ====》》》》》》 start...");
        // Creates the timer on a first start when reset was never called.
        if (timer == null) {
            timer = new Timer();
        }
        // The first window comes after 2 s, then one every drawPeriodMs (39 ms).
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // A fresh wrapper is scheduled each time because a Java TimerTask instance can be
                // scheduled only once; this lets the same drawTask body run again after
                // restartTimer.
                drawTask.run();
            }
        }, 2000, drawPeriodMs);
    }
     /**
      * Pairs one window of samples with their statuses, keeping the given arrays without copying
      * them.
      */
     private class EcgAdcWindow {
        private int[] adcValues;
        private int[] statusValues;

        public EcgAdcWindow(int[] adc, int[] status) {
            adcValues = adc;
            statusValues = status;
        }

        public int[] getAdcValues() {
            return adcValues;
        }

        public int[] getStatusValues() {
            return statusValues;
        }
    }
     /**
      * Joins the hex text of the 4th-last and 3rd-last bytes and parses it as base 16, giving a
      * big-endian 16-bit value if each byte is rendered as two hex digits (0x01, 0x2C give "012C"
      * = 300); packets shorter than 4 bytes throw.
      */
     int parseSampleValue(byte[] value) {
        String[] resultStringArr = VpBleByteUtil.byte2HexToStrArr(value);

        String qinput = resultStringArr[resultStringArr.length - 4] + resultStringArr[resultStringArr.length - 3];
        int sampleValue = Integer.valueOf(qinput, 16);

        return sampleValue;
    }
}
