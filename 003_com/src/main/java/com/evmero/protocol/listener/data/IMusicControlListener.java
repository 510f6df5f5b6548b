/*
 * Callback with one method for each music control event from the device, plus success and failure
 * of a music operation.
 */
package com.evmero.protocol.listener.data;

/**
 * Music control events from the device.
 */
public interface IMusicControlListener {
    void nextMusic();
    void previousMusic();
    void pauseAndPlayMusic();
    void pauseMusic();
    void playMusic();
    void voiceUp();
    void voiceDown();
    void oprateMusicSuccess();
    void oprateMusicFail();
}
