/*
 * Runs decoded ECG samples through a native filter in overlapping windows and streams the filtered
 * result to an IECGDetectListener. appendPacket stores each sample in rawSamples with the packet's
 * status byte. Each time 250 or more new samples have arrived, it filters again, provided at least
 * 500 raw samples exist. The first pass filters the first 500 samples; later passes filter the
 * newest 750 and merge the output into filteredSamples. startStreaming's timer takes 25 filtered
 * samples every 100 ms, i.e. 250 per second, and reset() clears every list and cancels that timer.
 */
package app.codec;

import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.util.VpBleByteUtil;
import com.vp.cso.hrvreport.JNIChange;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class EcgFilterBuffer {
    Timer timer = new Timer();
    /**
     * Counts samples since the last trigger; it is cleared on reaching 250, while rawSamples keeps
     * every sample.
     */
    CopyOnWriteArrayList<Integer> pendingRaw = new CopyOnWriteArrayList<>();
    /**
     * One entry per sample, aligned with rawSamples, passed to the native filter beside the raw
     * values.
     */
    CopyOnWriteArrayList<Integer> statusCodes = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<Integer> rawSamples = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<Integer> filteredSamples = new CopyOnWriteArrayList<>();

    int readOffset = 0;

    JNIChange nativeFilter;
    IECGDetectListener listener;

    public EcgFilterBuffer(JNIChange nativeFilter, IECGDetectListener listener) {
        this.nativeFilter = nativeFilter;
        this.listener = listener;
    }

    private void filterPending(CopyOnWriteArrayList<Integer> raw, CopyOnWriteArrayList<Integer> flags) {
        // Exactly 500 raw samples means the first pass; any larger count is a later pass over the
        // newest window.
        if (raw.size() > 500) {
            filterLargeBatch(raw, flags);
        } else {
            filterSmallBatch(raw, flags);
        }
    }

    private void filterLargeBatch(CopyOnWriteArrayList<Integer> raw, CopyOnWriteArrayList<Integer> flags) {
        int rawLen = raw.size();
        int windowSize = 750;
        int[] inRaw = new int[windowSize];
        int[] inFlag = new int[windowSize];
        int[] outBuf = new int[windowSize];

        int p = 0;
        // Copies the newest 750 raw values and their status codes, e.g. indices 0 to 749 when 750
        // samples are stored.
        for (int i = rawLen - windowSize; i < rawLen; i++) {
            inRaw[p] = raw.get(i);
            inFlag[p] = flags.get(i);
            p++;
        }

        nativeFilter.ecgFilter(inRaw, inFlag, outBuf, 250, 100, 30, 124, 1.0f, 750, 7, 4, 3);

        // The first 250 new values overwrite the tail of the previous output, the rest are appended.
        int currentSize = filteredSamples.size();
        int overlap = 250;
        int fillIndex = 0;
        // Worked example: with 500 filtered values, outBuf[250..499] replace indices 250 to 499
        // and outBuf[500..749] are appended, giving 750, the same count as rawSamples.
        for (int i = overlap; i < windowSize; i++) {
            if (fillIndex < overlap) {
                filteredSamples.set(currentSize - overlap + fillIndex, outBuf[i]);
                fillIndex++;
            } else {
                filteredSamples.add(outBuf[i]);
            }
        }
    }

    private void filterSmallBatch(CopyOnWriteArrayList<Integer> raw, CopyOnWriteArrayList<Integer> flags) {
        int windowSize = 500;
        int[] inRaw = new int[windowSize];
        int[] inFlag = new int[windowSize];
        int[] outBuf = new int[windowSize];

        // Uses the first 500 raw values; this path runs when rawSamples holds exactly 500.
        for (int i = 0; i < windowSize; i++) {
            inRaw[i] = raw.get(i);
            inFlag[i] = flags.get(i);
        }

        nativeFilter.ecgFilter(inRaw, inFlag, outBuf, 250, 100, 30, 124, 1.0f, 500, 7, 4, 3);

        for (int i = 0; i < windowSize; i++) {
            filteredSamples.add(outBuf[i]);
        }
    }

    private synchronized int[] takeChunk() {
        int start = readOffset;
        // Each chunk is 25 samples; with fewer than 25 unread values the tick gets null and
        // readOffset stays put.
        int end = start + 25;
        if (filteredSamples.size() < end) return null;
        int[] chunk = new int[25];
        for (int i = start; i < end; i++) {
            chunk[i - readOffset] = filteredSamples.get(i);
        }
        readOffset = end;
        return chunk;
    }

    public int[] getFilteredSamples() {
        if (filteredSamples.size() <= 0) return null;
        int[] out = new int[filteredSamples.size()];
        for (int i = 0; i < filteredSamples.size(); i++) {
            out[i] = filteredSamples.get(i);
        }
        return out;
    }

    public int[] getStatusCodes() {
        if (statusCodes.size() <= 0) return null;
        int[] out = new int[statusCodes.size()];
        for (int i = 0; i < statusCodes.size(); i++) {
            out[i] = statusCodes.get(i);
        }
        return out;
    }

    public void appendPacket(byte[] packet) {
        // Entry 17 of this array is stored as the status code for every sample of the packet.
        int[] header = VpBleByteUtil.byte2HexToIntArr(packet);
        int[] parsed = EcgSampleParser.INSTANCE.parseSamples(packet, 1);
        int count = parsed.length;
        for (int i = 0; i < count; i++) {
            pendingRaw.add(parsed[i]);
            rawSamples.add(parsed[i]);
            statusCodes.add(header[17]);
        }
        // Fewer than 250 new samples since the last trigger: keep collecting.
        if (pendingRaw.size() < 250) return;

        pendingRaw.clear();

        // Below 500 raw samples there is nothing to filter, though the 250-sample counter has
        // already been reset.
        if (rawSamples.size() < 500) return;

        filterPending(rawSamples, statusCodes);
    }

    public synchronized void reset() {
        readOffset = 0;
        if (!pendingRaw.isEmpty()) pendingRaw.clear();
        if (!statusCodes.isEmpty()) statusCodes.clear();
        if (!rawSamples.isEmpty()) rawSamples.clear();
        if (!filteredSamples.isEmpty()) filteredSamples.clear();
        // Cancelling the timer ends any streaming schedule; startStreaming must be called again
        // afterwards.
        restartTimer();
    }

    public void restartTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
    }

    public void startStreaming() {
        if (listener == null) return;
        // Schedules on the current timer; after reset that is the fresh one made by restartTimer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int[] chunk = takeChunk();
                if (chunk != null && chunk.length != 0) {
                    // Filtered chunks carry no frame counters, so the second argument is null.
                    listener.onEcgADCChange(chunk, null);
                }
            }
        }, 2000L, 100L);
    }
}
