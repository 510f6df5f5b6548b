/*
 * Routes device-control packets to phone-side actions, chosen by the order-type string and the
 * bytes inside the packet. Packets shorter than 20 bytes are ignored. Each case checks its bytes
 * through the frame predicates and calls at most one listener method. The auto-callback case
 * splits further by byte 1 into music, PTT and ECG handling.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.util.VpBleByteUtil;

public class DeviceControlDispatcher {

    public void dispatchDeviceControl(String mOrderType, byte[] value, IDeviceControlPhoneModelState phoneModelListener) {
        // This length check guarantees that indices 0–19 exist, which isRejectFrame reads in full.
        if (value.length < 20) return;
        switch (mOrderType) {
            case "knock_notify_oprate":
                if (isKnockFrame(value)) {
                    // Passes byte 2 of a knock frame to the listener as an int.
                    phoneModelListener.knocknotify(VpBleByteUtil.byte2HexToIntArr(value)[2]);
                }
                break;
            case "pnone_message":
                // The checks run in this order. A frame with byte 1 equal to 0x02 but some
                // non-zero byte from 2 to 19 fails the reject check and matches neither later
                // check, so it triggers nothing.
                if (isRejectFrame(value)) {
                    phoneModelListener.rejectPhone();
                } else if (isHangUpFrame(value)) {
                    phoneModelListener.cliencePhone();
                } else if (isAnswerFrame(value)) {
                    phoneModelListener.appAnswerCall();
                }
                break;
            case "sos_oprate":
                if (isSosFrame(value)) {
                    phoneModelListener.sos();
                }
                break;
            case "auto_callback_oprate":
                int[] resultsAutoCallback = VpBleByteUtil.byte2HexToIntArr(value);
                int tag = resultsAutoCallback[1];
                switch (tag) {
                    case 1://音乐
                        handleMusicControl(phoneModelListener, resultsAutoCallback);
                        break;
                    case 2:// ptt
                        handlePttModel(phoneModelListener, resultsAutoCallback);
                        break;
                    case 3:// 进入心电测试 或 退出心电测试
                        handleMultiEcgModel(phoneModelListener, resultsAutoCallback);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void handleMultiEcgModel(IDeviceControlPhoneModelState phoneModelListener, int[] resultsAutoCallback) {
        // Byte 3 equal to 0x01 enters the ECG test and 0x02 leaves it; any other value does
        // nothing. handlePttModel follows the same rule.
        int value1 = resultsAutoCallback[3];
        if (value1 == 0x01) {//进入心电测试

            phoneModelListener.inMultiEcgModel();
        } else if (value1 == 0x02) {//退出心电测试

            phoneModelListener.outMultiEcgModel();

        }
    }

    private void handlePttModel(IDeviceControlPhoneModelState phoneModelListener, int[] resultsAutoCallback) {
        int value1 = resultsAutoCallback[3];
        if (value1 == 0x01) {//进入PTT

            phoneModelListener.inPttModel();
        } else if (value1 == 0x02) {//退出PTT

            phoneModelListener.outPttModel();

        }
    }

    private void handleMusicControl(IDeviceControlPhoneModelState phoneModelListener, int[] resultsAutoCallback) {
        // Music commands need byte 2 equal to 0x01. Byte 3 then picks the action: 0x01 next, 0x04
        // previous, 0x02 pause or play.
        if (isNextMusicCmd(resultsAutoCallback)) {
            phoneModelListener.nextMusic();
        } else if (isPreviousMusicCmd(resultsAutoCallback)) {
            phoneModelListener.previousMusic();
        } else if (isPauseMusicCmd(resultsAutoCallback)) {
            phoneModelListener.pauseAndPlayMusic();
        }
    }

    public boolean isRejectFrame(byte[] value) {
        // A reject frame needs byte 1 equal to 0x02 and every byte from 2 to 19 equal to zero.
        if (value[1] != 0x02) return false;
        for (int i = 2; i <= 19; i++) {
            if (value[i] != 0x00) return false;
        }
        return true;
    }

    public boolean isHangUpFrame(byte[] value) {
        return value[1] == 0x03;
    }

    public boolean isAnswerFrame(byte[] value) {
        return value[1] == 0x04;
    }

    public boolean isSosFrame(byte[] value) {
        // Two layouts count as SOS: byte 1 and byte 2 both 0x01, or byte 1 equal to 0x04 alone.
        if (value[1] == 0x01 && value[2] == 0x01) return true;
        if (value[1] == 0x04) return true;
        return false;
    }

    public boolean isKnockFrame(byte[] value) {
        return value[1] == 0x01;
    }

    public boolean isNextMusicCmd(int[] resultsAutoCallback) {
        return (resultsAutoCallback[2] == 0x01 && resultsAutoCallback[3] == 0x01);
    }

    public boolean isPauseMusicCmd(int[] resultsAutoCallback) {
        return (resultsAutoCallback[2] == 0x01 && resultsAutoCallback[3] == 0x02);
    }

    public boolean isPreviousMusicCmd(int[] resultsAutoCallback) {
        return (resultsAutoCallback[2] == 0x01 && resultsAutoCallback[3] == 0x04);
    }
}
