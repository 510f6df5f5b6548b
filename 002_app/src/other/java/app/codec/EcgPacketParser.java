/*
 * Decodes two ECG waveforms from a list of packets. The constructor joins 16 payload bytes from
 * each packet into one array. parseStream then walks that array one byte at a time. A 0xA2 or 0xA3
 * tag starts a record that readWave turns into an EcgWave; any other byte is skipped. A failure
 * while parsing is printed, and the channels decoded before it are kept.
 */
package app.codec;

import com.evmero.protocol.util.VpBleByteUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public class EcgPacketParser {

    private EcgWave channelA = null;
    private EcgWave channelB = null;

    public EcgPacketParser(List<byte[]> packets) {
        byte[] data = concatPayloads(packets);

        try {
            parseStream(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] concatPayloads(List<byte[]> packets) {
        if (packets.isEmpty()) return new byte[0];

        // Every packet gets a 16-byte slot; bytes 4 to 19 are copied, and a shorter packet leaves
        // the rest of its slot zero.
        byte[] out = new byte[packets.size() * 16];
        for (int i = 0; i < packets.size(); i++) {
            byte[] item = packets.get(i);
            int end = Math.min(item.length, 4 + 16);
            for (int j = 4; j < end; j++) {
                int idx = i * 16 + (j - 4);
                out[idx] = item[j];
            }
        }
        return out;
    }

    private EcgWave readWave(ByteBuffer buf, String tag, byte[] data) {
        byte lengthLow = buf.get();
        byte lengthHigh = buf.get();
        // The length is read low byte first; one less than its value is the number of data bytes
        // after the size byte, e.g. a field of 9 gives 8 bytes and so 4 samples.
        int sampleCount = VpBleByteUtil.twoByteToUnsignedInt(lengthHigh, lengthLow) - 1;
        byte sampleSizeBits = buf.get();
        int start = buf.position();
        // A negative count or one running past the buffer throws, and the constructor catches it.
        if (sampleCount < 0 || sampleCount > buf.remaining()) {
            throw new IllegalArgumentException("Invalid sample count " + sampleCount + " for " + tag);
        }
        ((Buffer) buf).position(start + sampleCount);

        // The buffer wraps data itself, so its position is also the index into data.
        byte[] raw = copyRange(data, sampleCount, start);
        int[] values = toIntSamples(raw, sampleSizeBits);
        return new EcgWave(sampleCount, sampleSizeBits, values);
    }

    private int[] toIntSamples(byte[] raw, int sampleSizeBits) {
        // Each sample is two bytes, low byte first; an odd trailing byte is dropped.
        int sampleCount = raw.length / 2;
        int[] values = new int[sampleCount];

        for (int i = 0; i < sampleCount; i++) {
            int idx = i * 2;
            values[i] = VpBleByteUtil.twoByteToUnsignedInt(raw[idx + 1], raw[idx]);
        }
        return values;
    }

    private byte[] copyRange(byte[] src, int length, int start) {
        byte[] out = new byte[length];
        System.arraycopy(src, start, out, 0, length);
        return out;
    }

    public void parseStream(byte[] data) {
        int len = data.length;
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

        // A later record with the same tag replaces the earlier wave for that channel.
        while (buf.position() < len) {
            byte tag = buf.get();
            switch (tag) {
                case (byte) 0xA2:
                    channelA = readWave(buf, "0xA2", data);
                    break;
                case (byte) 0xA3:
                    channelB = readWave(buf, "0xA3", data);
                    break;
            }
        }
    }

    public int[] getChannelA() {
        return channelA != null ? channelA.getIds() : null;
    }

    public int[] getChannelB() {
        return channelB != null ? channelB.getIds() : null;
    }

    class EcgWave {
        int length;
        int itemLength;
        int[] ids;

        public EcgWave(int length, int itemLength, int[] ids) {
            this.length = length;
            this.itemLength = itemLength;
            this.ids = ids;
        }

        public int[] getIds() {
            return ids;
        }

        @Override
        public String toString() {
            return "EcgByteModel{" +
                    "all_length=" + length +
                    ", item_length=" + itemLength +
                    ", ids=" + Arrays.toString(ids) +
                    '}';
        }
    }
}
