/*
 * Sends a 13-byte 0xA1 packet carrying a numeric password, and turns the device's 0xA1 reply into
 * a PwdData for an IPwdDataListener. setPassword builds the packet with buildPacket and writes it
 * through the inherited send. Replies arrive through handler, or through registerListener, which
 * stores the listener before handling the bytes it is given. parsePwdData reads fixed byte
 * offsets: 3 for the status, 4-5 for the device number, 6-9 for the version, 10 and 11 for flags,
 * and 18 and 19 for feature states. The listener field is the only state, and it must be set
 * before a reply arrives for the result to be delivered.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.util.VpBleByteUtil;

public class PwdCheckOperate extends BleCommandOperate {

    /**
     * Set only by registerListener; while it is null, handler still parses replies but delivers
     * nothing.
     */
    IPwdDataListener listener;

    private PwdData parsePwdData(byte[] ada) {
        String[] content = VpBleByteUtil.byte2HexToStrArr(ada);
        PwdData pwdData = new PwdData();

        // The offsets below reach index 19, so this guard keeps shorter replies in bounds and
        // reports them as UNKNOW with no other field set.
        if (ada.length < 20) {
            pwdData.setmStatus(EPwdStatus.UNKNOW);
            return pwdData;
        }
        int key = VpBleByteUtil.hexStrToInt(content[1] + content[2]);

        String mDeviceNumber = content[4] + content[5];
        // The two hex strings are joined and read as one base-16 number, e.g. "01" and "2C" give
        // 0x012C = 300.
        pwdData.setDeviceNumber(Integer.valueOf(mDeviceNumber, 16));

        // The version text is the hex text of bytes 6..8 joined with dots; the test version
        // appends byte 9.
        String softwarveVersion = content[6] + "." + content[7] + "." + content[8];
        String testVersionStr = content[6] + "." + content[7] + "." + content[8] + "." + content[9];
        pwdData.setDeviceVersion(softwarveVersion);
        pwdData.setDeviceTestVersion(testVersionStr);

        byte deviceStatu = ada[3];

        byte timestampZero = ada[10];
        byte mEFunctionStatusGsensor = ada[11];
        byte mCellaFindPhone = ada[18];
        byte mCellaWearDection = ada[19];

        // Values other than 0 and 1 leave the drink flag unset.
        if (timestampZero == (byte) 0x00) {
            pwdData.setHaveDrinkData(false);
        } else if (timestampZero == (byte) 0x01) {
            pwdData.setHaveDrinkData(true);
        }

        byte nightTurn = mEFunctionStatusGsensor;
        // Byte 11 uses a different order from bytes 18 and 19: here 0 means closed and 2 means
        // unsupported, and any other value leaves the field unset.
        if (nightTurn == (byte) 0x00) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_CLOSE);
        } else if (nightTurn == (byte) 0x01) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_OPEN);
        } else if (nightTurn == (byte) 0x02) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.UNSUPPORT);
        }

        byte findphone = mCellaFindPhone;
        if (findphone == (byte) 0x00) {//不支持该功能;
            pwdData.setFindPhoneFunction(EFunctionStatus.UNSUPPORT);
        } else if (findphone == (byte) 0x01) {      //支持该功能 且当前设置开启;
            pwdData.setFindPhoneFunction(EFunctionStatus.SUPPORT_OPEN);
        } else if (findphone == (byte) 0x02) {      //支持该功能 且当前设置关闭;
            pwdData.setFindPhoneFunction(EFunctionStatus.SUPPORT_CLOSE);
        } else {                        //非01开启，非02关闭 的情况当成不支持;
            pwdData.setFindPhoneFunction(EFunctionStatus.UNSUPPORT);
        }

        byte wearDetect = mCellaWearDection;
        if (wearDetect == (byte) 0x00) {//不支持该功能;
            pwdData.setWearDetectFunction(EFunctionStatus.UNSUPPORT);
        } else if (wearDetect == (byte) 0x01) {      //支持该功能 且当前设置开启;
            pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_OPEN);
        } else if (wearDetect == (byte) 0x02) {      //支持该功能 且当前设置关闭;
            pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_CLOSE);
        } else {                        //非01开启，非02关闭 的情况当成不支持;
            pwdData.setWearDetectFunction(EFunctionStatus.UNSUPPORT);
        }

        // Status codes pair up, with odd for success and the even code below it for failure of the
        // same action (0/1 check, 2/3 setting, 4/5 read); 6 is check with time success, and
        // anything else is UNKNOW.
        if (deviceStatu == (byte) 0x01) {
            pwdData.setmStatus(EPwdStatus.CHECK_SUCCESS);
        } else if (deviceStatu == (byte) 0x00) {
            pwdData.setmStatus(EPwdStatus.CHECK_FAIL);
        } else if (deviceStatu == (byte) 0x03) {
            pwdData.setmStatus(EPwdStatus.SETTING_SUCCESS);
        } else if (deviceStatu == (byte) 0x02) {
            pwdData.setmStatus(EPwdStatus.SETTING_FAIL);
        } else if (deviceStatu == (byte) 0x05) {
            pwdData.setmStatus(EPwdStatus.READ_SUCCESS);
        } else if (deviceStatu == (byte) 0x04) {
            pwdData.setmStatus(EPwdStatus.READ_FAIL);
        } else if (deviceStatu == (byte) 0x06) {
            pwdData.setmStatus(EPwdStatus.CHECK_AND_TIME_SUCCESS);
        } else {
            pwdData.setmStatus(EPwdStatus.UNKNOW);
        }

        return pwdData;
    }

    @Override
    public void setPassword(BluetoothClient mClient, String address, BleWriteResponse response, String pwd) {
        super.setPassword(mClient, address, response, pwd);

        byte[] data = buildPacket(pwd);
        send(data, mClient, address, response);
    }

    public byte[] buildPacket(String pwd) {
        // parseInt throws NumberFormatException for non-decimal text, so pwd must be digits only.
        // Only indices 3 and 2 of the intToBytes result go into bytes 1 and 2; byte 3 is fixed at
        // 1, and the rest of the 13 bytes stay zero.
        int mPwd = Integer.parseInt(pwd, 10);
        byte[] pwdBytes = VpBleByteUtil.intToBytes(mPwd);
        byte[] result = new byte[13];
        result[0] = (byte) 0xa1;
        result[1] = (byte) pwdBytes[3];
        result[2] = (byte) pwdBytes[2];
        result[3] = 1;
        return result;
    }


    @Override
    public void registerListener(byte[] data, IListener listener) {
        // The cast throws ClassCastException unless the listener is an IPwdDataListener; the given
        // bytes are handled at once, so the new listener gets a result for them.
        this.listener = (IPwdDataListener) listener;
        handler(data);
    }

    @Override
    public void handler(byte[] data) {
        super.handler(data);
        PwdData pwdData = parsePwdData(data);
        if (listener != null) {
            listener.onPwdDataChange(pwdData);
        }
    }


}
