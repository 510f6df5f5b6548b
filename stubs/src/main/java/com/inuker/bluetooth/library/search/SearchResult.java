/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.search.SearchResult): one device
 * a scan found, as a "scan" line of the reply file lists it.
 */
package com.inuker.bluetooth.library.search;

public class SearchResult {

    public byte[] scanRecord;
    private final String address;
    private final String name;
    private final int rssi;

    public SearchResult(String address, String name, int rssi, byte[] scanRecord) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "SearchResult{name=" + name + ", mac=" + address + ", rssi=" + rssi + ", scanRecord=" + scanRecord.length + " bytes}";
    }
}
