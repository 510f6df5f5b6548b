/*
 * Encodes women's-care settings into 20-byte BLE frames and decodes the device's replies.
 * setWomenSetting sends a frame from buildSettingFrame whose filled length depends on the chosen
 * status, and queryAt sends a fixed query frame, both through the inherited send. registerListener
 * classifies each reply from bytes 1 and 2. Only a READ_SUCCESS reply is also parsed by
 * parseWomenSetting, whose byte layout depends on a tag read through VpSpGetUtil. The resulting
 * WomenData goes to the listener passed to that call.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenOprateStatus;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.DateUtils;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 女性关怀指令
 */
public class WomenOperator extends BleCommandOperate {

    /**
     * Each registerListener call overwrites this field; only the latest listener is used.
     */
    IWomenDataListener womenListener;

    public WomenOperator() {
    }

    /**
     * 设置女性的月经设置
     *
     * @param mClient
     * @param mac
     * @param response
     * @param womenSetting 女性的月经设置
     */
    @Override
    public void setWomenSetting(BluetoothClient mClient, String mac, BleWriteResponse response, WomenSetting womenSetting) {
        super.setWomenSetting(mClient, mac, response, womenSetting);
        byte[] womenSettingWhole = buildSettingFrame(womenSetting);
        super.send(womenSettingWhole, mClient, mac, response);
    }

    /**
     * 查询女性的月经设置
     *
     * @param mClient
     * @param mac
     * @param response
     */
    @Override
    public void queryAt(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.queryAt(mClient, mac, response);
        byte[] womenQuery = buildQueryFrame();
        super.send(womenQuery, mClient, mac, response);
    }

    private WomenSetting parseWomenSetting(byte[] value) {
        // Tag 3 selects one layout: status at byte 4, length at 10, year from bytes 5 and 3, baby
        // sex at 15. Any other tag puts status at 3, length at 9, year from bytes 4 and 5, and
        // baby sex at 14. Interval is at byte 8 in both layouts, and month and day at 6 and 7.
        int type = VpSpGetUtil.getVpSpVariInstance(context).getWomenTag();
        WomenSetting womenData = new WomenSetting();
        if (type == 3) {
            EWomenStatus womenStatus = byteToStatus(value[4]);
            womenData.setWomenStatus(womenStatus);

            //月经间隔
            int inventl = value[8] & 0xff;
            womenData.setMenesInterval(inventl);

            //月经长度
            int length = value[10] & 0xff;
            womenData.setMenseLength(length);

            // The status decides which field the date fills. MENES and PREREADY fill the
            // last-period day, PREING the confinement day, and MAMAMI the baby birthday plus sex.
            // NONE leaves every date unset.
            if (womenData.getWomenStatus() == EWomenStatus.MENES || womenData.getWomenStatus() == EWomenStatus.PREREADY) {
                //月经上次第一天
                int year = VpBleByteUtil.twoByteToUnsignedInt(value[5], value[3]);
                int month = value[6] & 0xff;
                int day_s = value[7] & 0xff;
                TimeData mensesLasterDay = new TimeData(year, month, day_s);
                womenData.setMenesLasterday(mensesLasterDay);
            } else if (womenData.getWomenStatus() == EWomenStatus.PREING) {
                int year = VpBleByteUtil.twoByteToUnsignedInt(value[5], value[3]);
                int month = value[6] & 0xff;
                int day_s = value[7] & 0xff;
                TimeData mensesLasterDay = new TimeData(year, month, day_s);
                womenData.setConfinementDay(mensesLasterDay);
            } else if (womenData.getWomenStatus() == EWomenStatus.MAMAMI) {
                int year = VpBleByteUtil.twoByteToUnsignedInt(value[5], value[3]);
                int month = value[6] & 0xff;
                int day_s = value[7] & 0xff;
                TimeData babyDay = new TimeData(year, month, day_s);
                womenData.setBabyBirthday(babyDay);
                // A sex byte of 1 means MAN, and any other value, including 0, becomes WOMEN.
                womenData.setBabySex(value[15] == 1 ? ESex.MAN : ESex.WOMEN);
            }

        } else {
            EWomenStatus womenStatus = byteToStatus(value[3]);
            womenData.setWomenStatus(womenStatus);

            //月经间隔
            int inventl = value[8] & 0xff;
            womenData.setMenesInterval(inventl);

            //月经长度
            int length = value[9] & 0xff;
            womenData.setMenseLength(length);

            if (womenData.getWomenStatus() == EWomenStatus.MENES || womenData.getWomenStatus() == EWomenStatus.PREREADY) {
                //月经上次第一天
                int year = VpBleByteUtil.twoByteToUnsignedInt(value[4], value[5]);
                int month = value[6] & 0xff;
                int day_s = value[7] & 0xff;
                TimeData mensesLasterDay = new TimeData(year, month, day_s);
                womenData.setMenesLasterday(mensesLasterDay);
            } else if (womenData.getWomenStatus() == EWomenStatus.PREING) {
                int year = VpBleByteUtil.twoByteToUnsignedInt(value[4], value[5]);
                int month = value[6] & 0xff;
                int day_s = value[7] & 0xff;
                TimeData mensesLasterDay = new TimeData(year, month, day_s);
                womenData.setConfinementDay(mensesLasterDay);
            } else if (womenData.getWomenStatus() == EWomenStatus.MAMAMI) {
                int year = VpBleByteUtil.twoByteToUnsignedInt(value[4], value[5]);
                int month = value[6] & 0xff;
                int day_s = value[7] & 0xff;
                TimeData babyDay = new TimeData(year, month, day_s);
                womenData.setBabyBirthday(babyDay);
                womenData.setBabySex(value[14] == 1 ? ESex.MAN : ESex.WOMEN);
            }
        }

        return womenData;
    }

    private WomenData parseWomenData(byte[] value) {
        WomenData womenData = new WomenData(EWomenOprateStatus.UNKONW);
        // Only bytes 1 and 2 are examined here. A null value throws NullPointerException on this
        // length check.
        if (value.length < 19) {
            throw new IllegalArgumentException("返回的女性数据有误，不足20个字节 ");
        }

        byte oprateOne = value[1];
        byte oprateTwo = value[2];
        EWomenOprateStatus womenOprateStatus = resolveOperateStatus(oprateOne, oprateTwo);

        womenData.setOprateStatus(womenOprateStatus);


        return womenData;
    }

    /**
     * Byte 1 is the outcome (0x01 success, 0x00 failure) and byte 2 the kind (0x05 read, 0x00 to
     * 0x04 setting). Anything else gives UNKONW. For example, 0x01,0x05 gives READ_SUCCESS,
     * 0x00,0x02 gives SETTING_FAIL and 0x01,0x07 gives UNKONW.
     */
    private EWomenOprateStatus resolveOperateStatus(byte oprateOne, byte oprateTwo) {
        EWomenOprateStatus womenOprateStatus = EWomenOprateStatus.UNKONW;
        if (oprateOne != 0x00 && oprateOne != 0x01) {
            return womenOprateStatus;
        }
        if (isUnknonwCode(oprateTwo)) {
            return womenOprateStatus;
        }

        if (oprateOne == 0x01) {
            if (oprateTwo == 0x05) {
                womenOprateStatus = EWomenOprateStatus.READ_SUCCESS;
            } else {
                womenOprateStatus = EWomenOprateStatus.SETTING_SUCCESS;
            }
        } else {
            if (oprateTwo == 0x05) {
                womenOprateStatus = EWomenOprateStatus.READ_FAIL;
            } else {
                womenOprateStatus = EWomenOprateStatus.SETTING_FAIL;
            }
        }
        return womenOprateStatus;
    }


    private boolean isUnknonwCode(byte code) {
        return code != 0x00 && code != 0x01 && code != 0x03 && code != 0x02 && code != 0x04 && code != 0x05;
    }

    private byte[] buildQueryFrame() {
        // Index 1 holds 0x05, the same value resolveOperateStatus treats as a read at byte 2 of a
        // reply.
        byte[] code = new byte[20];
        code[0] = (byte) 0x85;
        code[1] = (byte) 0x05;
        return code;
    }

    private byte[] buildSettingFrame(WomenSetting womenSetting) {
        // The frame grows with the status. NONE stops after the status byte. PREING adds the
        // confinement date at 2 to 5. MENES and PREREADY add the last-period date, then interval
        // at 6 and length at 7. MAMAMI needs the last-period date as well and adds the baby
        // birthday at 8 to 11 and sex at 12. A null womenSetting throws on the first getter.
        byte[] code = new byte[20];
        code[0] = (byte) 0x85;

        int interval = womenSetting.getMenesInterval();
        int lenth = womenSetting.getMenseLength();
        TimeData menesLasterDay = womenSetting.getMenesLasterday();
        TimeData confinementDay = womenSetting.getConfinementDay();
        TimeData babyBirthday = womenSetting.getBabyBirthday();
        EWomenStatus womenStatus = womenSetting.getWomenStatus();
        ESex babySex = womenSetting.getBabySex();

        // 状态
        code[1] = statusToByte(womenStatus);
        // NONE returns before any date is checked, so null dates are allowed for it.
        if (womenStatus == EWomenStatus.NONE) {
            return code;
        }

        TimeData goodDate = menesLasterDay;

        if (womenStatus == EWomenStatus.PREING) {
            goodDate = confinementDay;
        }

        // A missing required date throws rather than sending zero date bytes.
        if (goodDate == null) {
            throw new NullPointerException("日期设置为空");
        }

        byte[] dateBytes = dateToBytes(goodDate);

        //月经日期
        code[2] = dateBytes[0];
        code[3] = dateBytes[1];
        code[4] = dateBytes[2];
        code[5] = dateBytes[3];

        // PREING frames leave interval and length at zero.
        if (womenStatus == EWomenStatus.PREING) {
            return code;
        }
        //间隔
        code[6] = VpBleByteUtil.loUint16((short) interval);
        //长度
        code[7] = VpBleByteUtil.loUint16((short) lenth);

        if (womenStatus == EWomenStatus.MENES || womenStatus == EWomenStatus.PREREADY) {
            return code;
        }
        if (babyBirthday == null) {
            throw new NullPointerException("baby日期设置为空");
        }

        byte[] babyBytes = dateToBytes(babyBirthday);
        //baby出生日期
        code[8] = babyBytes[0];
        code[9] = babyBytes[1];
        code[10] = babyBytes[2];
        code[11] = babyBytes[3];

        code[12] = sexToByte(babySex);

        return code;
    }

    /**
     * MAN maps to 1 and WOMEN to 2, and any other constant leaves 0. A null sex throws
     * NullPointerException at the switch.
     */
    private byte sexToByte(ESex sex) {
        byte b = 0;
        switch (sex) {
            case WOMEN:
                b = 2;
                break;
            case MAN:
                b = 1;
                break;
        }
        return b;
    }

    /**
     * Values 0 to 4 mirror byteToStatus, so a status that is set reads back as the same constant.
     */
    private byte statusToByte(EWomenStatus status) {
        byte b = 0;
        switch (status) {
            case MAMAMI:
                b = 4;
                break;
            case PREING:
                b = 3;
                break;
            case PREREADY:
                b = 2;
                break;
            case MENES:
                b = 1;
                break;
            case NONE:
                b = 0;
                break;
        }
        return b;
    }

    /**
     * Bytes outside 0 to 4 fall back to NONE.
     */
    private EWomenStatus byteToStatus(byte status) {
        EWomenStatus womenStatus = EWomenStatus.NONE;
        switch (status) {
            case 4:
                womenStatus = EWomenStatus.MAMAMI;
                break;

            case 3:
                womenStatus = EWomenStatus.PREING;
                break;
            case 2:
                womenStatus = EWomenStatus.PREREADY;
                break;
            case 1:
                womenStatus = EWomenStatus.MENES;
                break;
            case 0:
                womenStatus = EWomenStatus.NONE;
                break;
        }
        return womenStatus;
    }

    private byte[] dateToBytes(TimeData dateTime) {
        // Dates failing DateUtils.isValidMinuteData raise IllegalArgumentException, which aborts
        // setWomenSetting before sending.
        if (!DateUtils.isValidMinuteData(dateTime)) {
            throw new IllegalArgumentException("日期不合法！");
        }
        byte[] code = new byte[4];
        int year = dateTime.getYear();
        int month = dateTime.getMonth();
        int day = dateTime.getDay();
        // The year is split through its hex text, high byte first. 2024 is 7e8, padded to "07e8",
        // so HexStringToBinary gives 0x07 then 0xe8. The fixed substring positions match this only
        // for years whose hex form has three digits, 256 to 4095.
        String yearString = "0" + Integer.toHexString(year);
        String yHeight = yearString.substring(0, 2);
        String yLower = yearString.substring(2, 4);
        byte bye = VpBleByteUtil.HexStringToBinary(yHeight)[0];
        byte byf = VpBleByteUtil.HexStringToBinary(yLower)[0];
        code[0] = (bye);
        code[1] = (byf);
        code[2] = (byte) VpBleByteUtil.loUint16((short) month);
        code[3] = (byte) VpBleByteUtil.loUint16((short) day);
        return code;
    }

    @Override
    public void registerListener(byte[] value, IListener listener) {
        super.registerListener(value, listener);
        womenListener = (IWomenDataListener) listener;
        // A reply shorter than 19 bytes throws here, before the listener is notified.
        WomenData womenData = parseWomenData(value);
        if (womenData.getOprateStatus() == EWomenOprateStatus.READ_SUCCESS) {
            //如果是读的设置要解析，其他暂时什么也不用
            WomenSetting womenSetting = parseWomenSetting(value);
            womenData.setWomenSetting(womenSetting);
        }

        womenListener.onWomenDataChange(womenData);
    }


}
