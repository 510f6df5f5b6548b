/*
 * Builds blood-glucose command frames for the device and decodes its replies into listener
 * callbacks. Each outgoing call runs the base-class hook first. It then writes either a fixed
 * command from ProfileCommands or a frame built here, where glucose values travel as the reading
 * times 100 in two bytes. Incoming packets enter through registerListener, which stores the
 * listener and routes by byte 1 to the detection, single-calibration or meal-settings handler.
 * Meal replies may span several packets, which are gathered in a list kept on the instance until
 * the last one arrives.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBloodGlucoseChangeListener;
import com.evmero.protocol.model.datas.MealInfo;
import com.evmero.protocol.model.enums.EBloodGlucoseDetectModel;
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;
import com.evmero.protocol.model.enums.EBloodGlucoseStatus;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.ByteHexUtils;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

public class BloodGlucoseOperate extends BleCommandOperate {

    /**
     * Replaced on every registerListener call, so the handlers report to whichever listener came
     * with the most recent packet.
     */
    private IBloodGlucoseChangeListener listener;
    /**
     * Holds the raw packets of one multi-packet meal reply in arrival order. A packet with index 1
     * empties it first, and setting replies and reading replies share the same list.
     */
    List multiCalibrationData = new ArrayList<>();

    /**
     * 构建三餐信息的两包数据
     *
     * @param switchType 开关：true为1，false为0
     * @param mealInfo1
     * @param mealInfo2
     * @param mealInfo3
     * @return 两包命令
     */
    private List buildMealFrames(boolean switchType, MealInfo mealInfo1, MealInfo mealInfo2, MealInfo mealInfo3) {
        // Layout of the 25-byte payload: byte 0 is the switch, and bytes 1–8, 9–16 and 17–24 hold
        // the first, second and third meal, 8 bytes each.
        byte[] bytes = new byte[25];
        byte[] mealInfo1Bytes = buildMealInfoBytes(mealInfo1);
        byte[] mealInfo2Bytes = buildMealInfoBytes(mealInfo2);
        byte[] mealInfo3Bytes = buildMealInfoBytes(mealInfo3);
        bytes[0] = (byte) (switchType ? 0x01 : 0x00);
        // i walks the 24 meal bytes; subtracting 8 or 16 gives the byte inside the current meal,
        // and i + 1 skips the switch byte. For example, i = 10 copies byte 2 of the second meal
        // into payload byte 11.
        for (int i = 0; i < 24; i++) {
            if (i < 8) {
                bytes[i + 1] = mealInfo1Bytes[i];
            } else if (i < 16) {
                bytes[i + 1] = mealInfo2Bytes[i - 8];
            } else {
                bytes[i + 1] = mealInfo3Bytes[i - 16];
            }
        }

        // The payload does not fit one 20-byte frame behind a 5-byte header, so it is split: frame
        // 1 carries payload bytes 0–14 and frame 2 carries bytes 15–24.
        byte[] eachFrame1 = buildMealPartFrame(1, bytes);
        byte[] eachFrame2 = buildMealPartFrame(2, bytes);

        // Order matters here, because setMealInfo writes the list front to back, so part 1 goes
        // out before part 2.
        List sendDatas = new ArrayList<>();
        sendDatas.add(eachFrame1);
        sendDatas.add(eachFrame2);
        return sendDatas;
    }

    /**
     * @param detectNum
     * @return
     */
    private EBloodGlucoseRiskLevel getRiskLevel(int detectNum) {
        //第13~15位为风险等级：1低风险，2中风险，3高风险，其他无风险
        int value = detectNum & 0xe000;
        // The mask keeps bits 13–15 and the shift brings them down to 0–7. Only 1, 2 and 3 name a
        // level, so 0 and 4–7 all give NONE. For example, 0x41F4 masks to 0x4000, shifts to 2 and
        // returns MIDDLE.
        int level = value >> 13;
        if (level == 2) {
            return EBloodGlucoseRiskLevel.MIDDLE;
        } else if (level == 3) {
            return EBloodGlucoseRiskLevel.HIGH;
        } else if (level == 1) {
            return EBloodGlucoseRiskLevel.LOW;
        } else {
            return EBloodGlucoseRiskLevel.NONE;
        }
    }


    /**
     * 获取血糖状态 自定义类型
     *
     * @param status 血糖状态
     * @return
     */
    public static EBloodGlucoseStatus getStatus(int status) {
        // Linear scan over the enum constants: the first one whose status code equals the argument
        // is returned, and a code that no constant has falls back to NONSUPPORT.
        EBloodGlucoseStatus bloodGlucoseDetectStatus = EBloodGlucoseStatus.NONSUPPORT;
        for (int i = 0; i < EBloodGlucoseStatus.values().length; i++) {

            if (EBloodGlucoseStatus.values()[i].status == status) {
                bloodGlucoseDetectStatus = EBloodGlucoseStatus.values()[i];
                return bloodGlucoseDetectStatus;
            }
        }
        return bloodGlucoseDetectStatus;

    }

    /**
     * 构建单个血糖校准设置
     *
     * @param bloodGlucoseAdjusting 血糖校准值
     * @param isOpen                打开/关闭
     * @return byte[]
     */
    private byte[] buildAdjustFrame(float bloodGlucoseAdjusting, boolean isOpen) {
        // The cast truncates after scaling by 100, so 6.5 becomes 650. The short is then split
        // into a low byte at index 3 and a high byte at index 4, here 0x8A and 0x02.
        int gluPressValue = (int) (bloodGlucoseAdjusting * 100);

        byte[] bytes = new byte[20];
        // Byte 1 is 0x02, the same value registerListener routes to handleBloodGlucoseAdjust on
        // replies. Byte 5 carries the switch, and bytes 6–19 stay zero.
        bytes[0] = (byte) 0x89;
        bytes[1] = (byte) 0x02;
        bytes[2] = (byte) 0x01;
        bytes[3] = VpBleByteUtil.loUint16((short) gluPressValue);
        bytes[4] = VpBleByteUtil.hiUint16((short) gluPressValue);
        bytes[5] = isOpen ? (byte) 0x01 : 0x00;
        return bytes;
    }

    /**
     * 构建餐次信息多包拆分,单包byte[]
     *
     * @param mealInfo mealInfo类
     * @return
     */
    private byte[] buildMealInfoBytes(MealInfo mealInfo) {
        // Both glucose values are scaled by 100 and cut to an int, so 6.5 becomes 650 and two
        // decimal places survive.
        int bgBeforeMeal = (int) (mealInfo.getBgBeforeMeal() * 100);
        int bgAfterMeal = (int) (mealInfo.getBgAfterMeal() * 100);
        byte[] bytes = new byte[8];
        int beforeMealTime = mealInfo.beforeMealTime;
        // Meal times are minutes since midnight, sent as an hour byte and a minute byte: 450
        // becomes hour 7, minute 30.
        byte beforeHour = (byte) (beforeMealTime / 60);
        byte beforeMinute = (byte) (beforeMealTime % 60);
        bytes[0] = beforeHour;
        bytes[1] = beforeMinute;
        // The before-meal and after-meal values go into bytes 2–3 and 6–7. parseMealInfo reads the
        // second byte of each pair as the high half, so each pair is expected low byte first.
        byte[] bytes1 = ByteHexUtils.shortToBytesLE(bgBeforeMeal);
        bytes[2] = bytes1[0];
        bytes[3] = bytes1[1];
        int afterMealTime = mealInfo.afterMealTime;
        byte afterHour = (byte) (afterMealTime / 60);
        byte afterMinute = (byte) (afterMealTime % 60);
        bytes[4] = afterHour;
        bytes[5] = afterMinute;
        byte[] bytes2 = ByteHexUtils.shortToBytesLE(bgAfterMeal);
        bytes[6] = bytes2[0];
        bytes[7] = bytes2[1];
        return bytes;
    }

    /**
     * 构建餐次信息多包拆分
     *
     * @param part   第几包 part ：命令包序号（1-2）
     * @param inData 完整数据
     * @return
     */
    private byte[] buildMealPartFrame(int part, byte[] inData) {

        // Returns null for a missing payload or for one that is not exactly 25 bytes long, which
        // is the size buildMealFrames produces.
        if (inData == null) {
            return null;
        }
        if (inData.length != 25) {
            return null;
        }
        byte[] bytes = new byte[20];
        // Header: 0x89, then 0x03 (the value registerListener routes to the meal handler), 0x01,
        // the part number, and 0x02 as the total part count.
        bytes[0] = (byte) 0x89;
        bytes[1] = (byte) 0x03;
        bytes[2] = (byte) 0x01;
        bytes[3] = (byte) part;
        bytes[4] = (byte) 0x02;
        // A part other than 1 or 2 leaves the payload area all zero, giving a header-only frame.
        if (part == 1) {
            // 15 bytes fill frame bytes 5–19 exactly. Part 2 copies the remaining 10 into bytes
            // 5–14 and leaves 15–19 zero.
            System.arraycopy(inData, 0, bytes, 5, 15);
        }
        if (part == 2) {
            System.arraycopy(inData, 15, bytes, 5, 10);
        }
        return bytes;
    }

    /**
     * 单包多餐次信息byte[]转换成MealInfo
     *
     * @param id
     * @param inData 单餐数据《8 byte[]》
     * @return
     */
    private MealInfo parseMealInfo(int id, byte[] inData) {

        String[] hexData = ByteHexUtils.bytesToHexPairs(inData);
        MealInfo mealInfo = new MealInfo(id);
        byte hour1 = inData[0];
        byte minute1 = inData[1];

        // The hex strings are joined high byte first, so parsing them in base 16 gives an unsigned
        // value. For example, bytes 0x8C then 0x02 make "028C", which is 652, or 6.52.
        String bgBeforeMeal = hexData[3] + hexData[2];
        int bgBeforeMealInt = Integer.valueOf(bgBeforeMeal, 16);
        float bgBeforeMealFloat = bgBeforeMealInt / 100f;
        //餐前
        int time1 = hour1 * 60 + minute1;
        mealInfo.beforeMealTime = time1;
        mealInfo.setBgBeforeMeal(bgBeforeMealFloat);

        byte hour2 = inData[4];
        byte minute2 = inData[5];

        String bgAfterMeal = hexData[7] + hexData[6];
        int bgAfterMealInt = Integer.valueOf(bgAfterMeal, 16);
        float bgAfterMealFloat = bgAfterMealInt / 100f;
        //餐后
        int time2 = hour2 * 60 + minute2;
        mealInfo.afterMealTime = time2;
        mealInfo.setBgAfterMeal(bgAfterMealFloat);
        return mealInfo;

    }

    @Override
    public void sendBloodGlucoseStart(BluetoothClient client, String address, BleWriteResponse response) {
        super.sendBloodGlucoseStart(client, address, response);
        send(ProfileCommands.bloodGlucoseStart, client, address, response);
    }

    @Override
    public void startBloodGlucoseDetect(BluetoothClient client, String address, BleWriteResponse response, EBloodGlucoseDetectModel detectModel) {
        super.startBloodGlucoseDetect(client, address, response, detectModel);
        // Only the public model uses the plain start command, the same one sendBloodGlucoseStart
        // writes; every other model gets the custom variant.
        if (detectModel == EBloodGlucoseDetectModel.DETECT_MODEL_PUBLIC) {
            send(ProfileCommands.bloodGlucoseStart, client, address, response);
        } else {
            send(ProfileCommands.bloodGlucoseStartCustom, client, address, response);
        }
    }

    @Override
    public void sendBloodGlucoseStop(BluetoothClient client, String address, BleWriteResponse response) {
        super.sendBloodGlucoseStop(client, address, response);
        send(ProfileCommands.bloodGlucoseStop, client, address, response);
    }

    @Override
    public void stopBloodGlucoseDetect(BluetoothClient client, String address, BleWriteResponse response, EBloodGlucoseDetectModel detectModel) {
        super.stopBloodGlucoseDetect(client, address, response, detectModel);
        // Mirrors startBloodGlucoseDetect: the public model stops with the plain command, and any
        // other model with the custom one.
        if (detectModel == EBloodGlucoseDetectModel.DETECT_MODEL_PUBLIC) {
            send(ProfileCommands.bloodGlucoseStop, client, address, response);
        } else {
            send(ProfileCommands.bloodGlucoseStopCustom, client, address, response);
        }
    }

    @Override
    public void readBloodGlucoseAdjusting(BluetoothClient client, String address, BleWriteResponse response) {
        super.readBloodGlucoseAdjusting(client, address, response);
        super.send(ProfileCommands.bloodGlucoseAdjustRead, client, address, response);
    }

    @Override
    public void readMealInfo(BluetoothClient client, String address, BleWriteResponse response) {
        super.readMealInfo(client, address, response);
        super.send(ProfileCommands.mealInfoRead, client, address, response);
    }

    @Override
    public void setMealInfo(BluetoothClient client, String address, BleWriteResponse response, boolean isOpen, MealInfo bfMealInfo, MealInfo dinnerMealInfo, MealInfo afMealInfo) {
        super.setMealInfo(client, address, response, isOpen, bfMealInfo, dinnerMealInfo, afMealInfo);
        // Writes the two frames back to back with the same response callback, part 1 first.
        List sendDatas = buildMealFrames(isOpen, bfMealInfo, dinnerMealInfo, afMealInfo);
        for (int i = 0; i < sendDatas.size(); i++) {
            super.send((byte[]) sendDatas.get(i), client, address, response);
        }
    }

    @Override
    public void setBloodGlucoseCalibration(BluetoothClient client, String address, BleWriteResponse response, float bloodGlucoseAdjusting, boolean isOpen) {
        super.setBloodGlucoseCalibration(client, address, response, bloodGlucoseAdjusting, isOpen);
        byte[] bytes = buildAdjustFrame(bloodGlucoseAdjusting, isOpen);
        super.send(bytes, client, address, response);
    }

    @Override
    public void registerListener(byte[] data, IListener listener) {
        super.registerListener(data, listener);

        // A listener of any other type makes this cast throw ClassCastException. Byte 1 then
        // selects the handler: 0x01 detection, 0x02 single calibration, 0x03 meal settings; any
        // other value is dropped.
        this.listener = (IBloodGlucoseChangeListener) listener;
        byte flag = data[1];
        if (flag == 0x01) {
            handleDetectData(data);
        } else if (flag == 0x02) {
            handleBloodGlucoseAdjust(data);
        } else if (flag == 0x03) {
            handleMultipleAdjust(data);
        }
    }

    /**
     * 血糖多校准设置/读取
     *
     * @param data
     */
    public void handleMultipleAdjust(byte[] data) {

        new StringBuilder().append("---- 血糖多校准设置/读取  data = ").append(ByteHexUtils.bytesToHexCsv(data));
        // Byte 2 separates a setting reply (0x01) from a reading reply (0x02). Byte 3 is the
        // success flag, byte 4 the packet index and byte 5 the packet total.
        byte requestFlag = data[2];
        if (requestFlag == 0x01) {
            byte isSuccessFlag = data[3];
            if (isSuccessFlag == 0x00) {
                if (listener != null) {
                    listener.onBGMultipleAdjustingSettingFailed();
                }
            } else if (isSuccessFlag == 0x01) {
                // Index 1 starts a new sequence, so leftovers from an earlier reply are cleared
                // first. Success is reported only once the index reaches the total.
                byte subType = data[4];
                if (subType == 0x01) {
                    multiCalibrationData.clear();
                }
                multiCalibrationData.add(data);
                byte subTotal = data[5];
                if (subType == subTotal) {
                    if (listener != null) {
                        listener.onBGMultipleAdjustingSettingSuccess();
                    }
                }
            }

        } else if (requestFlag == 0x02) {
            byte isSuccessFlag = data[3];
            if (isSuccessFlag == 0x00) {
                if (listener != null) {
                    listener.onBGMultipleAdjustingReadFailed();
                }
            } else if (isSuccessFlag == 0x01) {
                byte subType = data[4];
                if (subType == 0x01) {
                    multiCalibrationData.clear();
                }
                multiCalibrationData.add(data);
                byte subTotal = data[5];
                if (subType == subTotal) {
                    //全部包读取完成
                    byte[] sumData = new byte[20 + 11];
                    byte[] data1 = (byte[]) multiCalibrationData.get(0);
                    byte[] data2 = (byte[]) multiCalibrationData.get(1);
                    System.arraycopy(data1, 0, sumData, 0, 20);
                    System.arraycopy(data2, 6, sumData, 20, 11);

                    if (listener != null) {
                        byte[] data_bf = new byte[8];
                        byte[] data_dinner = new byte[8];
                        byte[] data_AF = new byte[8];
                        byte isOpenFlag = sumData[6];
                        boolean isOpen = isOpenFlag == 0x01;
                        System.arraycopy(sumData, 7, data_bf, 0, 8);
                        System.arraycopy(sumData, 15, data_dinner, 0, 8);
                        System.arraycopy(sumData, 23, data_AF, 0, 8);
                        // Ids 1, 2 and 3 follow the buffer order, and checkSelf runs on each meal
                        // before the listener sees them.
                        MealInfo bf = parseMealInfo(1, data_bf);
                        MealInfo dinner = parseMealInfo(2, data_dinner);
                        MealInfo af = parseMealInfo(3, data_AF);
                        //校验数据
                        bf.checkSelf();
                        dinner.checkSelf();
                        af.checkSelf();
                        if (listener != null) {
                            listener.onBGMultipleAdjustingReadSuccess(isOpen, bf, dinner, af);
                        }
                    }
                }
            }
        }
    }

    /**
     * 血糖校准设置/读取
     *
     * @param data
     */
    public void handleBloodGlucoseAdjust(byte[] data) {
        new StringBuilder().append("---- 血糖校准设置/读取  data = ").append(ByteHexUtils.bytesToHexCsv(data));
        byte flag = data[1];
        if (flag == 0x02) {
            // Only request flags 0x01 (setting) and 0x02 (reading) are handled. Both use the same
            // decoding, and only the callback differs.
            byte requestFlag = data[2];
            if (requestFlag == 0x01 || requestFlag == 0x02) {
                byte bgOn = data[3];//校准是否成功  01成功，其他失败
                if (bgOn == 0x01) {
                    //读取成功
                    int bgValue = ByteHexUtils.combineBytesUnsigned(data[5], data[4]);//血糖校准值（扩大100倍）
                    new StringBuilder().append("---- 血糖校准设置 成功 value = ").append(bgValue);
                    boolean isOpen = data[6] == 0x01;
                    // The switch state is saved to preferences before the listener is called, on
                    // both setting success and reading success.
                    VpSpSaveUtil.getVpSpVariInstance(context).saveBloodGlucoseAdjustingSwitch(isOpen);
                    new StringBuilder().append("---- 血糖校准 【读取】成功  bgValue = ").append(bgValue).append(" isOpen = ").append(isOpen);
                    if (listener != null) {
                        if (requestFlag == 0x01) {
                            listener.onBloodGlucoseAdjustingSettingSuccess(isOpen, bgValue / 100f);
                        } else {
                            listener.onBloodGlucoseAdjustingReadSuccess(isOpen, bgValue / 100f);
                        }
                    }
                } else {
                    new StringBuilder().append("---- 血糖校准 【读取】失败  data = ").append(ByteHexUtils.bytesToHexCsv(data));
                    if (listener != null) {
                        if (requestFlag == 0x01) {
                            listener.onBloodGlucoseAdjustingSettingFailed();
                        } else {
                            listener.onBloodGlucoseAdjustingReadFailed();
                        }
                    }
                }
            }
        }
    }

    /**
     * 血糖检测指令处理
     *
     * @param data
     */
    public void handleDetectData(byte[] data) {
        // When the stored listener is null, the packet is not parsed at all.
        if (listener == null) {
            return;
        }
        int[] resultIntData = ByteHexUtils.bytesToIntArray(data);
        String[] resultHexData = ByteHexUtils.bytesToHexPairs(data);
        // Byte 2 is the detection flag: 0x00 means unsupported and ends here, 0x01 carries a
        // progress reading, and 0x02 reports a stop.
        int detectFlag = resultIntData[2];
        if (detectFlag == 0x00) {
            listener.onDetectError(detectFlag, EBloodGlucoseStatus.NONSUPPORT);
            return;
        }
        //血糖状态
        EBloodGlucoseStatus bloodGlucoseDetectStatus = getStatus(resultIntData[3]);
        new StringBuilder().append("血糖监测监 ------ BloodGlucoseDetectStatus = ").append(bloodGlucoseDetectStatus);
        if (bloodGlucoseDetectStatus == EBloodGlucoseStatus.ENABLE
                || bloodGlucoseDetectStatus == EBloodGlucoseStatus.DETECTING) {

            if (detectFlag == 0x01) {//检测中
                int progress = resultIntData[4];
                // Bytes 5 (low) and 6 (high) form a 16-bit word. Its low 13 bits are the glucose
                // value times 100 and its high 3 bits are the risk level, so 0x41F4 gives 5.00
                // with risk MIDDLE.
                String s = resultHexData[6] + resultHexData[5];
                int bloodGlucoseInt = Integer.valueOf(s, 16);
                //低13位为血糖值，高3位为风险等级
                float leftBit = bloodGlucoseInt & 0x1fff;
                float bloodGlucose = leftBit / 100f;
                new StringBuilder().append("血糖监测监 ------ progress = ").append(progress).append(" bloodGlucose = ").append(leftBit);
                listener.onBloodGlucoseDetect(progress, bloodGlucose, getRiskLevel(bloodGlucoseInt));
            }

            // With a good status, a flag other than 0x01 or 0x02 triggers no callback.
            if (detectFlag == 0x02) {
                //停止
                listener.onBloodGlucoseStopDetect();
            }

        } else {
            listener.onDetectError(detectFlag, bloodGlucoseDetectStatus);
        }
    }

}
