package com.evmero.protocol.model.settings;

/**
 * Chanting-data request (0x8F frame); the low 4 bytes of the timestamp are sent.
 */
public class ChantingSetting {
    private long timestamp;

    public ChantingSetting(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "ChantingSetting{" +
                "timestamp=" + timestamp +
                '}';
    }
}
