/*
 * Buffers decoded ECG samples and moves them to readyAdcValues in batches of at least 512. A Timer
 * hands them to the listener in segments every 40 ms, 25 times a second. Because 512 does not
 * divide by 25, nextSegment changes samplesPerTick after each segment, following tickIndex through
 * a repeating 25-tick cycle. Each cycle delivers exactly 512 samples with their packet numbers.
 * reset rewinds readIndex and the cycle, empties the lists and replaces the Timer, after which
 * startTimer must run again.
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
 * ECG ADC数据缓存：每攒满512个点转入就绪队列，
 * 定时器按固定周期分段取出并回调给监听，同时带上每个点所属的包序号。
 */
public class EcgAdcCurve512 {
    //ECG数据接收缓存区
    CopyOnWriteArrayList adcValues = new CopyOnWriteArrayList<>();
    /**
     * Packet number per received sample, appended on arrival, so index i matches readyAdcValues
     * index i.
     */
    CopyOnWriteArrayList packetIds = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList readyAdcValues = new CopyOnWriteArrayList<>();
    /**
     * Next undelivered position in readyAdcValues; it advances by the current segment size and
     * only reset rewinds it.
     */
    int readIndex = 0;
    IECGDetectListener listener;
    private int ecgType = 0;


    public EcgAdcCurve512(IECGDetectListener iecgDetectListener) {
        this.listener = iecgDetectListener;
        ecgType = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();
    }

    /**
     * Returns null, leaving readIndex and the tick cycle unchanged, when fewer than samplesPerTick
     * samples are ready; otherwise copies them and prepares the next tick's size. Synchronized
     * with reset, which rewinds the same fields.
     */
    private synchronized AdcSegment nextSegment() {
        int available = readyAdcValues.size();
        if (available < readIndex + samplesPerTick || available <= 0) {
            return null;
        }

        int[] adcValues = new int[samplesPerTick];
        int[] idValues = new int[samplesPerTick];
        for (int i = readIndex; i < readIndex + samplesPerTick; i++) {
            adcValues[i - readIndex] = (int) readyAdcValues.get(i);
            idValues[i - readIndex] = (int) packetIds.get(i);
        }
        AdcSegment segment = new AdcSegment(adcValues, idValues);
        readIndex += samplesPerTick;
        tickIndex = (tickIndex + 1) % ticksPerSecond;
        // Size for the new tickIndex t is floor((t+1)*512/25) − floor(t*512/25): t=1 gives 40 − 20
        // = 20, t=2 gives 61 − 40 = 21. Summed over t = 0..24, this telescopes to 512.
        samplesPerTick = (tickIndex + 1) * batchSize / ticksPerSecond - tickIndex * batchSize / ticksPerSecond;
        return segment;
    }


    public int[] getAdcValues() {
        int[] array = null;
        Object[] snapshot = readyAdcValues.toArray();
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
     * 接收一包ECG数据，解析出ADC值并缓存，攒满一批后转入就绪队列
     */
    public void onBytesReceived(byte[] value) {
        // A zero type is fetched again from stored settings on each packet until it becomes
        // nonzero.
        if (ecgType == 0) {
            ecgType = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();
        }

        int id = parsePacketId(value);
        int[] adcIdValues = BitUnpacker.instance.decodeByMode(value, ecgType);
        for (int itemAdc : adcIdValues) {
            adcValues.add(itemAdc);
            packetIds.add(id);
        }
        BluetoothLog.e("-【ECG测量-HZ512】-ecg类型 = " + ecgType + ", adc缓存池大小:" + adcValues.size());
        // The literal 512 equals batchSize; the flush moves everything gathered, so a batch can
        // exceed 512.
        if (adcValues.size()< 512){
            return;
        }
        readyAdcValues.addAll(adcValues);
        adcValues.clear();
    }

    public synchronized void reset() {
        readIndex = 0;
        // Restarts the cycle at tick 0 with its size of 20, so a new session does not begin
        // mid-second.
        tickIndex = 0;
        samplesPerTick = batchSize / ticksPerSecond;
        if (!adcValues.isEmpty()) {
            adcValues.clear();
        }
        if (!packetIds.isEmpty()) {
            packetIds.clear();
        }
        if (!readyAdcValues.isEmpty()) {
            readyAdcValues.clear();
        }
        resetTimer();
    }
    Timer timer = null;

    /**
     * A cancelled Timer cannot schedule again, so a fresh one replaces it; isRunning is cleared
     * only when a Timer existed.
     */
    public synchronized void resetTimer() {
        if (timer != null) {
            isRunning = false;
            timer.cancel();
            BluetoothLog.e("-【ECG测量-HZ512】-暂停ADC监听 ====》》》》》》.... ");
            timer.purge();
            timer = null;
        }
        timer = new Timer();
    }

    private volatile boolean isRunning = false;

    /**
     * ADC监听组件：2秒后开始，按 tickPeriodMs 周期分段回调
     */
    public synchronized void startTimer() {
        if (isRunning) {
            BluetoothLog.e("-【ECG测量-HZ512】--startDrawCurve-ADC监听任务已开启，无需再次开启 ====》》》》》》 ");
            return;
        }
        isRunning = true;
        if (listener == null) {
            BluetoothLog.e("-【ECG测量-HZ512】--startDrawCurve-Error:监听为null");
            return;
        }
        BluetoothLog.e("-【ECG测量-HZ512】--startDrawCurve-开始ADC处理任务 ====》》》》》》");
        BluetoothLog.e("-【ECG测量-HZ512】--startDrawCurve-开始ADC处理任务 ====》》》》》》 start...");
        //开启定时器
        if (timer == null) {
            timer =     new Timer();
        }
        // Wrapping drawTask in a new TimerTask allows restarts, since one TimerTask can be
        // scheduled only once; the first run is after 2000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                drawTask.run();
            }
        }, 2000, tickPeriodMs);
    }

    // 每批缓存的点数与每秒回调次数
    static int batchSize = 512;
    static int ticksPerSecond = 25;
    /**
     * Integer division: 512 / 25 = 20, dropping 12. The segment size then varies per tick (20 or
     * 21) so that every ticksPerSecond ticks hand out exactly batchSize samples.
     */
    int samplesPerTick = batchSize / ticksPerSecond;
    /**
     * Position 0..24 within the current second's ticks; it decides the size of the next segment.
     */
    private int tickIndex = 0;
    /**
     * 1000 / 25 = 40 ms between ticks.
     */
    int tickPeriodMs = 1000 / ticksPerSecond;

    /**
     * 定时分段回调任务
     */
    private final TimerTask drawTask = new TimerTask() {
        @Override
        public void run() {
            if (listener != null) {
                // Runs on the Timer thread; a null segment means too little data is ready, so this
                // tick is skipped.
                AdcSegment segment = nextSegment();
                if (segment == null) {
                    // 就绪数据不足一段，直接跳过
                    return;
                }

                // 逐段消费队列
                int[] adcValues = segment.getAdcSamples();
                int[] idValues = segment.getIdSamples();
                BluetoothLog.e("-【ECG测量-HZ512】-ecgType = " + ecgType + "-----adc数据截取:" + (adcValues == null ? "null" : adcValues.length + ""));
                if (adcValues == null || adcValues.length == 0) {
                    return;
                }
                listener.onEcgADCChange(adcValues, idValues);
            } else {
                BluetoothLog.e("-【ECG测量-HZ512】-Error:监听为null");
            }
        }
    };


    /**
     * 解析包序号（倒数第4、3字节）
     */
    int parsePacketId(byte[] value) {
        // The earlier of the two bytes is the high part; with two-digit hex strings, 01 and 2C
        // give 0x012C = 300.
        String[] str = VpBleByteUtil.byte2HexToStrArr(value);
        String hexString = str[str.length - 4] + str[str.length - 3];
        int id = Integer.valueOf(hexString, 16);
        return id;
    }


    /**
     * Holds one tick's samples and their packet numbers, index for index.
     */
    private class AdcSegment {
        private int[] adcSamples;
        private int[] idSamples;

        public AdcSegment(int[] adcSamples, int[] idSamples) {
            this.adcSamples = adcSamples;
            this.idSamples = idSamples;
        }

        public int[] getAdcSamples() {
            return adcSamples;
        }

        public int[] getIdSamples() {
            return idSamples;
        }
    }
}
