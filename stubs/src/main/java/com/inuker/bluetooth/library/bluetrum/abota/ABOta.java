/*
 * Stand-in, not the real BLE library's Bluetrum addition (com.inuker.bluetooth.library.bluetrum.abota.ABOta):
 * a plain firmware sender. It cuts the firmware into frames of FRAME_SIZE bytes and hands them one
 * at a time to the SendCallback; each nextRun() (a frame written) reports the progress and sends
 * the next frame, and after the last one it reports success. Status codes given to
 * EventListener.onStatusChanged: 0 ready, 1 started, 2 updating (value = percent sent),
 * 5 success. What the device notifies back (handleData) is not interpreted.
 */
package com.inuker.bluetooth.library.bluetrum.abota;

import java.util.Arrays;

public class ABOta {

    private static final int FRAME_SIZE = 128;
    private static final int STATUS_READY = 0;
    private static final int STATUS_START = 1;
    private static final int STATUS_UPDATING = 2;
    private static final int STATUS_SUCCESS = 5;

    private EventListener eventListener;
    private SendCallback sendCallback;
    private byte[] otaData = new byte[0];
    private int offset;
    private boolean running;

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setSendCallback(SendCallback callback) {
        sendCallback = callback;
    }

    public void setOtaData(byte[] data) {
        otaData = data;
        offset = 0;
    }

    public void prepareToUpdate() {
        offset = 0;
        eventListener.onStatusChanged(STATUS_READY, 0);
    }

    public void startOTA() {
        running = true;
        eventListener.onStatusChanged(STATUS_START, 0);
        sendNext();
    }

    /** The last frame was written: report the progress, then send the next frame. */
    public void nextRun() {
        if (!running) {
            return;
        }
        if (otaData.length > 0) {
            eventListener.onStatusChanged(STATUS_UPDATING, (int) (offset * 100L / otaData.length));
        }
        sendNext();
    }

    public void handleData(byte[] data) {
    }

    private void sendNext() {
        if (offset >= otaData.length) {
            running = false;
            eventListener.onStatusChanged(STATUS_SUCCESS, 0);
            return;
        }
        int end = Math.min(offset + FRAME_SIZE, otaData.length);
        byte[] frame = Arrays.copyOfRange(otaData, offset, end);
        offset = end;
        sendCallback.sendData(frame);
    }

    public interface EventListener {
        void onStatusChanged(int status, int value);

        void onReceiveVersion(int version);

        void onReceiveTwsInfo(boolean hasPeerTws, boolean isCharging);

        void onReceiveChannel(boolean isLeft);
    }

    public interface SendCallback {
        void sendData(byte[] data);
    }
}
