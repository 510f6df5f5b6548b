/*
 * Turns a payload of bitfield bytes into slot numbers. Each byte splits into four two-bit fields.
 * A nonzero field at position p of byte i yields slot (i+1)*10+p+1, but only when that number is
 * in the slot table.
 */
package app.bluetooth;

import java.util.ArrayList;
import java.util.List;

class AlarmBitmapDecoder {

    /**
     * Only tens digits 1 to 6 appear here, so bytes past the sixth never produce a slot.
     */
    private int[] slots = {11,12,13,14,21,22,23,33,34,42,52,63,64};

    private int[] expandGroup(int byteVal, int groupIdx) {
        int groupBase = (groupIdx + 1) * 100;
        int[] result = new int[4];
        for (int pos = 0; pos < 4; pos++) {
            int bits = extractBits(byteVal, pos);
            // The two-bit value only fills the units digit, which the later division by ten drops;
            // e.g. byte 0 = 0x40 has bits 1 at position 0, so encoded is 111 and the slot is 11.
            int encoded = groupBase + ((bits == 0 ? 0 : pos + 1) * 10) + bits;
            result[pos] = encoded;
        }
        return result;
    }

    private boolean containsSlot(int encoded) {
        int slot = encoded / 10;
        boolean match = false;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == slot) match = true;
        }
        return match;
    }

    private int extractBits(int byteVal, int pairIdx) {
        int mask = 0;
        if (pairIdx == 0) mask = -64;
        else if (pairIdx == 1) mask = 0x30;
        else if (pairIdx == 2) mask = 0x0C;
        else if (pairIdx == 3) mask = 0x03;
        // Position 0 reads bits 7-6 and position 3 reads bits 1-0; the shift is 6 minus twice the
        // position.
        return (byteVal & mask) >> (6 - pairIdx * 2);
    }

    public int[] decodeSlots(int[] payload) {
        if (payload == null || payload.length == 0) return new int[0];

        List<Integer> decoded = new ArrayList<>();
        for (int i = 0; i < payload.length; i++) {
            int[] expanded = expandGroup(payload[i], i);
            for (int j = 0; j < expanded.length; j++) {
                if (containsSlot(expanded[j])) {
                    decoded.add(expanded[j] / 10);
                }
            }
        }

        if (decoded.isEmpty()) return new int[0];

        int[] result = new int[decoded.size()];
        for (int i = 0; i < decoded.size(); i++) {
            result[i] = decoded.get(i).intValue();
        }
        return result;
    }
}
