package com.evmero.protocol.operate;

import com.evmero.protocol.BleCommandOperate;

/**
 * PPG light samples of the G08W project, three bytes each, as on the green-light channel.
 */
public class PpgDataOperate extends BleCommandOperate {

    /**
     * Decodes a sample as BitUnpacker decodes the green-light values (mode 1): of its low 24 bits,
     * bits 21 to 23 are a flag. Flag 0 keeps the low 21 bits, flags 1 and 6 give 0x200000, flag 7
     * gives the negative 24-bit value and other flags give 0. For example, 0x000123 gives 291 and
     * 0xE00005 gives -2097147.
     */
    public static int parsePpgValue(int sample) {
        int value = sample & 0xFFFFFF;
        switch ((value >> 21) & 0x7) {
            case 0:
                return value & 0x1FFFFF;
            case 1:
            case 6:
                return 0x200000;
            case 7:
                return value | 0xFF000000;
            default:
                return 0;
        }
    }
}
