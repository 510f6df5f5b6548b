/*
 * Collects ECG samples decoded from incoming packets and replays them to an IECGDetectListener on
 * a timer at 256 samples per second. onPacket appends each packet's samples to rawAdc and one
 * frame counter per sample to frameCounters, and moves rawAdc into readyAdc only once at least 256
 * samples have gathered. start() schedules a tick every 40 ms after a 2 s delay. Each tick calls
 * takeChunk, which copies the next slice of readyAdc and its matching counters under the object
 * lock and advances readIndex. reset() clears every list and counter and cancels the timer, so
 * start() must be called again to resume delivery.
 */
package app.codec;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class EcgAdcBuffer256 {
    static int sampleRate = 256;
    static int ticksPerSecond = 25;

    /**
     * 256 / 25 truncates to 10 and tickMillis is 40, so takeChunk sizes chunks 10 or 11 to hand out
     * 256 samples per second.
     */
    int samplesPerTick = sampleRate / ticksPerSecond;
    int tickMillis = 1000 / ticksPerSecond;

    Timer timer = new Timer();
    /**
     * Holds decoded samples until at least 256 have gathered; onPacket then moves them in one
     * step, so readyAdc grows in whole batches.
     */
    CopyOnWriteArrayList<Integer> rawAdc = new CopyOnWriteArrayList<>();
    /**
     * Gets one entry per sample as soon as a packet arrives, so index i here matches index i in
     * readyAdc once that sample is released.
     */
    CopyOnWriteArrayList<Integer> frameCounters = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<Integer> readyAdc = new CopyOnWriteArrayList<>();

    int readIndex = 0;
    /**
     * Counts chunks handed out since the last reset; takeChunk derives each chunk's end from it
     * rather than adding a fixed size, so truncation never accumulates.
     */
    long chunksTaken = 0;
    IECGDetectListener listener;
    private int ecgType = 0;

    public EcgAdcBuffer256(IECGDetectListener listener) {
        this.listener = listener;
        ecgType = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();
    }

    private void restartTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
    }

    /**
     * Returns null without moving readIndex until the next chunk's released samples lie past it.
     */
    private synchronized EcgChunk256 takeChunk() {
        int available = readyAdc.size();
        int start = readIndex;
        // Worked example: for chunksTaken 0, 1, 2, 3, 4 the end is 10, 20, 30, 40, 51, so the
        // fifth chunk holds 11 samples, and after 25 chunks the end is exactly 256.
        int end = (int) ((chunksTaken + 1) * sampleRate / ticksPerSecond);

        if (available < end) return null;
        if (available <= 0) return null;

        int[] samples = new int[end - start];
        int[] counters = new int[end - start];

        // Both lists are indexed alike, so each copied sample keeps the counter of the packet it
        // came from.
        for (int i = start; i < end; i++) {
            samples[i - readIndex] = readyAdc.get(i);
            counters[i - readIndex] = frameCounters.get(i);
        }

        EcgChunk256 chunk = new EcgChunk256(samples, counters);
        readIndex = end;
        chunksTaken++;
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
        // While the stored type is still 0 it is read again on each packet; the value is passed to
        // the sample parser.
        if (ecgType == 0) {
            ecgType = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();
        }

        new StringBuilder().append("ecg数据 ecgType = ").append(ecgType);
        // The counter is parsed once per packet and stamped on every sample that packet yields.
        int counter = parseFrameCounter(packet);
        int[] parsed = EcgSampleParser.INSTANCE.parseSamples(packet, ecgType);
        new StringBuilder().append("ecg数据 ecgType = ").append(ecgType)
                .append(", 频率：256赫兹 adc length:").append(parsed.length);
        int[] counterArr = new int[parsed.length];

        for (int i = 0; i < parsed.length; i++) {
            rawAdc.add(parsed[i]);
            frameCounters.add(counter);
            counterArr[i] = counter;
        }

        new StringBuilder().append("-onEcgADCChange- [ ").append(rawAdc.size()).append(" ，").append(readyAdc.size())
                .append(", ").append(readIndex).append(", ").append(parsed.length).append(" ] ")
                .append(ByteConverter.toHexString(packet));
        // Nothing is released below 256 buffered samples; with, say, 40 samples per packet, the
        // seventh packet brings rawAdc to 280 and all 280 move to readyAdc together.
        if (rawAdc.size() < 256) return;

        readyAdc.addAll(rawAdc);
        rawAdc.clear();
    }

    /**
     * Replacing the timer stops further ticks; a running tick finishes first or sees the cleared lists.
     */
    public synchronized void reset() {
        readIndex = 0;
        chunksTaken = 0;
        if (!rawAdc.isEmpty()) rawAdc.clear();
        if (!frameCounters.isEmpty()) frameCounters.clear();
        if (!readyAdc.isEmpty()) readyAdc.clear();
        restartTimer();
    }

    /**
     * Tick logic. java.util.Timer accepts a given TimerTask only once, so start() schedules a fresh wrapper.
     */
    private final TimerTask tickTask = new TimerTask() {
        @Override
        public void run() {
            // With no listener the tick takes nothing, so readIndex does not advance.
            if (listener == null) return;
            EcgChunk256 chunk = takeChunk();
            if (chunk == null) return;
            int[] adc = chunk.getSamples();
            int[] counters = chunk.getCounters();
            if (adc == null || adc.length == 0) return;
            listener.onEcgADCChange(adc, counters);
        }
    };

    public void start() {
        if (listener == null) return;
        // Restarting first cancels any earlier schedule, so a second start() leaves only one tick
        // running.
        restartTimer();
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
        // Example: entries "01" and "2C" merge to "012C", which parses to 300.
        return Integer.valueOf(merged, 16);
    };

    /**
     * Pairs one chunk's samples with their frame counters; both arrays have the same length.
     */
    private class EcgChunk256 {
        private int[] samples;
        private int[] counters;

        public EcgChunk256(int[] samples, int[] counters) {
            this.samples = samples;
            this.counters = counters;
        }

        public int[] getSamples() { return samples; }
        public int[] getCounters() { return counters; }
    }
}
