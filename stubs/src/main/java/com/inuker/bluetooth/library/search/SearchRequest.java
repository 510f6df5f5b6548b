/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.search.SearchRequest): a BLE
 * scan of a given duration (ms) and number of rounds. The stand-in watch reports its listed
 * devices at once, so neither is waited out.
 */
package com.inuker.bluetooth.library.search;

public class SearchRequest {

    private final int duration;
    private final int times;

    private SearchRequest(Builder b) {
        duration = b.duration;
        times = b.times;
    }

    public static class Builder {
        private int duration;
        private int times;

        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(this);
        }
    }
}
