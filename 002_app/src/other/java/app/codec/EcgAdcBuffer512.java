/*
 * Buffers ECG samples from incoming packets and passes them to an IECGDetectListener in chunks of
 * 20 samples on a fixed-rate timer, pacing output near 512 samples per second. onPacket appends
 * samples to rawAdc and one frame counter per sample to frameCounters, releasing rawAdc into
 * readyAdc once 512 or more are waiting. Each tick calls the synchronized takeChunk, which copies
 * the next 20 samples and counters and advances readIndex. start(), stop() and reset() share the
 * started flag and the object lock. reset() clears all data and stops the timer.
 */
package app.codec;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class EcgAdcBuffer512 {
    static int sampleRate = 512;
    static int ticksPerSecond = 25;

    /**
     * 512 / 25 truncates to 20, and tickMillis is derived from it, so ticks hand out at least 512
     * samples per second.
     */
    int samplesPerTick = sampleRate / ticksPerSecond;
    /**
     * Worked numbers: 1000 * 20 / 512 is 39.06, truncated to 39 ms, so about 25.6 ticks per second
     * carry roughly 513 samples.
     */
    int tickMillis = 1000 * samplesPerTick / sampleRate;

    Timer timer = null;
    CopyOnWriteArrayList<Integer> rawAdc = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<Integer> frameCounters = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<Integer> readyAdc = new CopyOnWriteArrayList<>();

    int readIndex = 0;
    IECGDetectListener listener;
    private int ecgType = 0;
    private volatile boolean started = false;

    public EcgAdcBuffer512(IECGDetectListener listener) {
        this.listener = listener;
        ecgType = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();
    }

    private synchronized EcgChunk512 takeChunk() {
        int available = readyAdc.size();
        int start = readIndex;
        // readIndex moves by 20 on each successful tick; with fewer than 20 unread samples the
        // tick returns null and keeps its place.
        int end = start + samplesPerTick;
        if (available < end) return null;
        if (available <= 0) return null;

        int[] samples = new int[samplesPerTick];
        int[] counters = new int[samplesPerTick];
        // readyAdc and frameCounters are index-aligned, so each copied sample keeps its packet's
        // counter.
        for (int i = start; i < end; i++) {
            samples[i - readIndex] = readyAdc.get(i);
            counters[i - readIndex] = frameCounters.get(i);
        }

        EcgChunk512 chunk = new EcgChunk512(samples, counters);
        readIndex = end;
        return chunk;
    }

    public int[] getReadyAdc() {
        if (readyAdc.size() <= 0) return null;
        int[] out = new int[readyAdc.size()];
        for (int i = 0; i < readyAdc.size(); i++) {
            out[i] = readyAdc.get(i);
        }
        return out;
    }

    public int[] getFrameCounters() {
        if (frameCounters.size() <= 0) return null;
        int[] out = new int[frameCounters.size()];
        for (int i = 0; i < frameCounters.size(); i++) {
            out[i] = frameCounters.get(i);
        }
        return out;
    }

    public void onPacket(byte[] packet) {
        if (ecgType == 0) {
            ecgType = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();
        }
        int counter = parseFrameCounter(packet);
        int[] parsed = EcgSampleParser.INSTANCE.parseSamples(packet, ecgType);
        int count = parsed.length;
        // Counters go in per sample right away while samples wait in rawAdc, keeping frameCounters
        // aligned with readyAdc after release.
        for (int i = 0; i < count; i++) {
            rawAdc.add(parsed[i]);
            frameCounters.add(counter);
        }

        new StringBuilder().append("-【ECG测量-HZ512】-ecg类型 = ").append(ecgType)
                .append(", adc缓存池大小:").append(rawAdc.size());
        // Release needs at least 512 waiting samples; the whole buffer, which may hold more, moves
        // at once.
        if (rawAdc.size() < sampleRate) return;

        readyAdc.addAll(rawAdc);
        rawAdc.clear();
    }

    public synchronized void reset() {
        readIndex = 0;
        if (!rawAdc.isEmpty()) rawAdc.clear();
        if (!frameCounters.isEmpty()) frameCounters.clear();
        if (!readyAdc.isEmpty()) readyAdc.clear();
        // After reset no tick runs; start() must be called again to resume delivery.
        stop();
    }

    /**
     * started is reset only when a timer exists. Cancelling the timer ends the scheduled tick;
     * start() schedules a fresh one.
     */
    public synchronized void stop() {
        if (timer != null) {
            started = false;
            timer.cancel();
            tickTask.cancel();
            timer.purge();
            timer = null;
        }
    }

    private final TimerTask tickTask = new TimerTask() {
        @Override
        public void run() {
            // Without a listener no chunk is taken, so readIndex stays where it is.
            if (listener == null) return;
            EcgChunk512 chunk = takeChunk();
            if (chunk == null) return;
            int[] adc = chunk.getSamples();
            int[] counters = chunk.getCounters();
            String adcLen = adc == null ? "null" : adc.length + "";
            new StringBuilder().append("-【ECG测量-HZ512】-ecgType = ").append(ecgType)
                    .append("-----adc数据截取:").append(adcLen);
            if (adc == null || adc.length == 0) return;
            listener.onEcgADCChange(adc, counters);
        }
    };

    /**
     * started keeps the tick from being scheduled twice.
     */
    public synchronized void start() {
        if (started) return;
        started = true;
        if (listener == null) return;
        // stop() nulls the timer after cancelling it, so each fresh start creates a new Timer
        // here.
        if (timer == null) {
            timer = new Timer();
        }
        // At a fixed rate, delayed ticks are run in quick succession to catch up, keeping the
        // long-run pace at one chunk per 39 ms.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                tickTask.run();
            }
        }, 2000L, tickMillis);
    }

    // Frame counter is the hex value of the 4th and 3rd bytes from the end of the packet.
    int parseFrameCounter(byte[] packet) {
        // A packet with fewer than four entries makes idx negative and the lookup throws out of
        // onPacket.
        String[] hex = VpBleByteUtil.byte2HexToStrArr(packet);
        int idx = hex.length - 4;
        String merged = hex[idx] + hex[idx + 1];
        return Integer.valueOf(merged, 16);
    };

    private class EcgChunk512 {
        private int[] samples;
        private int[] counters;

        public EcgChunk512(int[] samples, int[] counters) {
            this.samples = samples;
            this.counters = counters;
        }

        public int[] getSamples() { return samples; }
        public int[] getCounters() { return counters; }
    }
}
