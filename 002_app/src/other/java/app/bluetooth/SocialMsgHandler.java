/*
 * Exchanges app-notification support flags with the device and pushes message content to it.
 * sendSocialMessage writes a 0xAD head packet with one flag byte per app. When any extended app is
 * supported, it also writes a second 0xAD packet marked in byte 19. Replies come back as the same
 * two packet kinds; handler tells them apart by the high nibble of byte 19, merges both into the
 * shared dataAD1, then reports and saves it. setContent and setSoldierContent split content into
 * packets with ContentPacketBuilder and send them in list order.
 */
package app.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.model.settings.SoldierContentSetting;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;

import codec.ContentPacketBuilder;
import command.BleCharacteristicIds;

import java.util.List;

/**
 * 社交感应手表
 */
public class SocialMsgHandler extends AbstractBleOperate {
    /**
     * Set by sendWithListener and used by handler, so frames must come in through sendWithListener
     * before handler runs on its own.
     */
    ISocialMsgDataListener listener;
    /**
     * Sent as byte 1 of both head packets.
     */
    byte mode = (byte) 0x01;
    /**
     * Created on the first full-length reply and kept across replies. The first packet's fields
     * and the extended packet's fields therefore accumulate in one object, which is also passed to
     * the listener and saved.
     */
    FunctionSocailMsgData dataAD1;//手机获得手环功能支持

    /**
     * True when any of the six extended-packet apps is anything other than UNSUPPORT. This decides
     * whether the second head packet is sent.
     */
    private boolean isAD2USer(FunctionSocailMsgData dataAD2) {
        EFunctionStatus unsupport = EFunctionStatus.UNSUPPORT;
        return dataAD2.getTikTok() != unsupport
                || dataAD2.getTelegram() != unsupport
                || dataAD2.getConnected2_me() != unsupport
                || dataAD2.getKakaoTalk() != unsupport
                || dataAD2.getShieldPolice() != unsupport
                || dataAD2.getMessenger() != unsupport;
    }

    @Override
    public void sendSocialMessage(BluetoothClient mClient, String address, BleWriteResponse writeResponse, FunctionSocailMsgData data) {
        super.sendSocialMessage(mClient, address, writeResponse, data);
        // The main head packet always goes first; the extended one follows only when isAD2USer
        // holds.
        byte[] data2 = getGetUserHeadCmd(data, mode);
        super.send(data2, mClient, address, writeResponse);
        if (isAD2USer(data)) {
            byte[] data3 = getExtraUserHeadCmd(data, mode);
            super.send(data3, mClient, address, writeResponse);
        }
    }

    @Override
    public void queryDeviceInfo(BluetoothClient mClient, String address, BleWriteResponse writeResponse) {
        super.queryDeviceInfo(mClient, address, writeResponse);
        super.send(BleCharacteristicIds.SOCIAL_MSG_QUERY_CMD, mClient, address, writeResponse);
    }

    /**
     * 短信相关操作
     *
     * @param contentSetting
     */
    @Override
    public void setContent(BluetoothClient mClient, String address, BleWriteResponse writeResponse, ContentSetting contentSetting) {
        super.setContent(mClient, address, writeResponse, contentSetting);
        List<byte[]> list = null;
        try {
            // The total packet limit and the contact-name length come from saved preferences and
            // overwrite whatever the caller put in the setting.
            int selfAllLenght = VpSpGetUtil.getVpSpVariInstance(context).getAllLength();
            int selfContactLength = VpSpGetUtil.getVpSpVariInstance(context).getNickNameLength();
            contentSetting.setAllLength(selfAllLenght);
            contentSetting.setContactLength(selfContactLength);
            switch (contentSetting.geteSocailMsg()) {
                case SMS:
                    // A zero contact length selects the simple builder for SMS and phone. Other
                    // content types use the simple builder only for G15MSG, whatever the contact
                    // length.
                    if (selfContactLength == 0) {
                        list = ContentPacketBuilder.buildSimplePackets((ContentSmsSetting) contentSetting);
                        break;
                    } else {
                        list = ContentPacketBuilder.buildPackets((ContentSmsSetting) contentSetting);
                        break;
                    }
                case PHONE:
                    if (selfContactLength == 0) {
                        list = ContentPacketBuilder.buildSimplePackets((ContentPhoneSetting) contentSetting);
                        break;
                    } else {
                        list = ContentPacketBuilder.buildPackets((ContentPhoneSetting) contentSetting);
                        break;
                    }
                default:
                    if (contentSetting.geteSocailMsg() == ESocailMsg.G15MSG) {
                        list = ContentPacketBuilder.buildSimplePackets((ContentSocailSetting) contentSetting);
                        break;
                    } else {
                        list = ContentPacketBuilder.buildPackets((ContentSocailSetting) contentSetting);
                        break;
                    }
            }
        } catch (Exception e) {
            // Any builder failure, including a cast error when the setting's class does not match
            // its message type, is only printed. The list then stays null and nothing is sent.
            e.printStackTrace();
        }
        if (list == null || list.isEmpty()) return;
        int currentSpVplenght = contentSetting.getAllLength();
        // Only the first allLength packets are sent. For example, 5 packets with allLength 3 send
        // indices 0 to 2; an allLength of 0 sends none.
        for (int i = 0; i < list.size(); i++) {
            byte[] data = list.get(i);
            if (i < currentSpVplenght) {
                super.send(data, mClient, address, writeResponse);
            }
        }
    }

    @Override
    public void setSoldierContent(BluetoothClient mClient, String address, BleWriteResponse writeResponse, SoldierContentSetting soldierContentSetting) {
        super.setSoldierContent(mClient, address, writeResponse, soldierContentSetting);
        List<byte[]> list = null;
        try {
            list = ContentPacketBuilder.buildPackets(soldierContentSetting);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null || list.isEmpty()) return;
        // Soldier content has no stored limit, so every packet is sent in order.
        for (int i = 0; i < list.size(); i++) {
            byte[] data = list.get(i);
            super.send(data, mClient, address, writeResponse);
        }
    }

    @Override
    public void sendWithListener(byte[] value, IListener listener) {
        this.listener = (ISocialMsgDataListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        // A short frame reports a fresh, empty FunctionSocailMsgData rather than the accumulated
        // dataAD1.
        if (value.length < 20) {
            listener.onSocialMsgSupportDataChange(new FunctionSocailMsgData());
            return;
        }
        if (dataAD1 == null) dataAD1 = new FunctionSocailMsgData();
        //高四位：0为第一包，1为扩展包
        int flag = value[19] >> 4;
        // In the first packet, byte 19 carries the other-app flag (0 to 2), so its high nibble is
        // 0; the extended packet carries 0x10. The shift keeps the byte's sign, so a byte with its
        // top bit set gives a negative flag and neither branch runs.
        if (flag == 0) {
            // After the first packet, dataAD1 is saved as AD1. The extended packet saves it as AD2
            // and also hands it to VPOperateManager.
            parseAppSupport(value);
            listener.onSocialMsgSupportDataChange(dataAD1);
            VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceFunctionAD1(dataAD1);
        } else if (flag == 1) {
            parseExtraSupport(value);
            listener.onSocialMsgSupportDataChange2(dataAD1);
            VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceFunctionAD2(dataAD1);
            VPOperateManager.getInstance().setFunctionSocailMsgData(dataAD1);
        }
    }

    /**
     * Reads 18 consecutive flag bytes, bytes 2 to 19, in the same order that getGetUserHeadCmd
     * writes them.
     */
    private void parseAppSupport(byte[] datas) {
        int index = 2;//索引位置
        byte phone = datas[index];

        index += 1;
        byte msm = datas[index];

        index += 1;
        byte wechat = datas[index];

        index += 1;
        byte qq = datas[index];

        index += 1;
        byte sina = datas[index];

        index += 1;
        byte facebook = datas[index];

        index += 1;
        byte twitter = datas[index];

        index += 1;
        byte flickr = datas[index];

        index += 1;
        byte linkin = datas[index];

        index += 1;
        byte whats = datas[index];

        index += 1;
        byte line = datas[index];

        index += 1;
        byte instagram = datas[index];

        index += 1;
        byte snapchat = datas[index];

        index += 1;
        byte skype = datas[index];

        index += 1;
        byte gmail = datas[index];

        index += 1;
        byte dingding = datas[index];

        index += 1;
        byte wxwork = datas[index];

        index += 1;
        byte other = datas[index];


        // Phone and SMS accept only 1 as open and treat every other byte as closed. Unlike the
        // apps mapped by getFun, they never become UNSUPPORT.
        if (phone == 0x01) {
            dataAD1.setPhone(EFunctionStatus.SUPPORT_OPEN);
        } else {
            dataAD1.setPhone(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (msm == 0x01) {
            dataAD1.setMsg(EFunctionStatus.SUPPORT_OPEN);
        } else {
            dataAD1.setMsg(EFunctionStatus.SUPPORT_CLOSE);
        }
        dataAD1.setWechat(getFun(wechat));
        dataAD1.setQq(getFun(qq));
        dataAD1.setSina(getFun(sina));
        dataAD1.setFacebook(getFun(facebook));
        dataAD1.setTwitter(getFun(twitter));
        dataAD1.setFlickr(getFun(flickr));
        dataAD1.setLinkin(getFun(linkin));
        dataAD1.setWhats(getFun(whats));
        dataAD1.setLine(getFun(line));
        dataAD1.setInstagram(getFun(instagram));
        dataAD1.setSnapchat(getFun(snapchat));
        dataAD1.setSkype(getFun(skype));
        dataAD1.setGmail(getFun(gmail));
        dataAD1.setDingding(getFun(dingding));
        dataAD1.setWxWork(getFun(wxwork));
        dataAD1.setOther(getFun(other));

    }

    /**
     * Reads six flag bytes, bytes 2 to 7, in the order getExtraUserHeadCmd writes them. It adds
     * them to dataAD1 without touching the fields set from the first packet.
     */
    private FunctionSocailMsgData parseExtraSupport(byte[] datas) {
        int index = 2;//索引位置
        byte tiktok = datas[index];

        index += 1;
        byte telegram = datas[index];

        index += 1;
        byte connect2_me = datas[index];

        index += 1;
        byte kakaotalk = datas[index];

        index += 1;
        byte sheildpolice = datas[index];

        index += 1;
        byte messenger = datas[index];


        dataAD1.setTikTok(getFun(tiktok));
        dataAD1.setTelegram(getFun(telegram));
        dataAD1.setConnected2_me(getFun(connect2_me));
        dataAD1.setKakaoTalk(getFun(kakaotalk));
        dataAD1.setShieldPolice(getFun(sheildpolice));
        dataAD1.setMessenger(getFun(messenger));
        return dataAD1;
    }

    /**
     * Maps 0 to UNSUPPORT, 1 to SUPPORT_OPEN and 2 to SUPPORT_CLOSE; any other byte is treated as
     * UNSUPPORT.
     */
    private EFunctionStatus getFun(byte functionByte) {
        if (functionByte == 0x00) return EFunctionStatus.UNSUPPORT;
        else if (functionByte == 0x01) return EFunctionStatus.SUPPORT_OPEN;
        else if (functionByte == 0x02) return EFunctionStatus.SUPPORT_CLOSE;
        else return EFunctionStatus.UNSUPPORT;
    }

    /**
     * Byte 0 is 0xAD, byte 1 the mode, and bytes 2 to 19 hold the 18 app flags from phone to
     * other, filling the 20-byte frame. Byte 19's value of 0 to 2 keeps its high nibble at 0,
     * which marks the first packet.
     */
    private byte[] getGetUserHeadCmd(FunctionSocailMsgData socailMsgData, byte apped) {
        byte[] data = new byte[20];
        int index = 0;
        data[index++] = (byte) 0xAD;
        data[index++] = apped;
        data[index++] = getFlag(socailMsgData.getPhone());
        data[index++] = getFlag(socailMsgData.getMsg());
        data[index++] = getFlag(socailMsgData.getWechat());
        data[index++] = getFlag(socailMsgData.getQq());
        data[index++] = getFlag(socailMsgData.getSina());
        data[index++] = getFlag(socailMsgData.getFacebook());
        data[index++] = getFlag(socailMsgData.getTwitter());
        data[index++] = getFlag(socailMsgData.getFlickr());
        data[index++] = getFlag(socailMsgData.getLinkin());
        data[index++] = getFlag(socailMsgData.getWhats());
        data[index++] = getFlag(socailMsgData.getLine());
        data[index++] = getFlag(socailMsgData.getInstagram());
        data[index++] = getFlag(socailMsgData.getSnapchat());
        data[index++] = getFlag(socailMsgData.getSkype());
        data[index++] = getFlag(socailMsgData.getGmail());
        data[index++] = getFlag(socailMsgData.getDingding());
        data[index++] = getFlag(socailMsgData.getWxWork());
        data[index++] = getFlag(socailMsgData.getOther());
        return data;
    }
    /**
     * Uses the same header as the main packet, with six flags in bytes 2 to 7. Bytes 8 to 18 stay
     * zero, and byte 19 is 0x10, so its high nibble of 1 marks the extended packet.
     */
    private byte[] getExtraUserHeadCmd(FunctionSocailMsgData socailMsgData, byte apped) {
        byte[] data = new byte[20];
        int index = 0;
        data[index++] = (byte) 0xAD;
        data[index++] = apped;
        data[index++] = getFlag(socailMsgData.getTikTok());
        data[index++] = getFlag(socailMsgData.getTelegram());
        data[index++] = getFlag(socailMsgData.getConnected2_me());
        data[index++] = getFlag(socailMsgData.getKakaoTalk());
        data[index++] = getFlag(socailMsgData.getShieldPolice());
        data[index++] = getFlag(socailMsgData.getMessenger());
        data[19] = 0x10;
        return data;
    }

    /**
     * The inverse of getFun, except that SUPPORT also maps to 1. A null status throws from the
     * enum switch.
     */
    private byte getFlag(EFunctionStatus status) {
        switch (status) {
            case UNSUPPORT:
                return 0x00;
            case SUPPORT_OPEN:
            case SUPPORT:
                return 0x01;
            case SUPPORT_CLOSE:
                return 0x02;
            default:
                return 0x00;
        }
    }
}
