package com.evmero.protocol.operate.parse.sleep;

import java.util.List;

/**
 * Parses the sleep packets (byte[] each) read for one day and reports the records to the listener
 * the parser was built with.
 */
public interface SleepParser {
    void parseSleepData(int dayIndex, List sleepPackets);
}
