/*
 * Stand-in, not the real BLE library (com.inuker.bluetooth.library.search.response.SearchResponse):
 * the events of one scan.
 */
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {

    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
