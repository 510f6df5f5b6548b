/*
 * Manages the device's per-app notification switches and pushes message content to it. Switches go
 * out as 20-byte packets headed 0xAD. The first packet carries phone, SMS and sixteen app states.
 * A second packet is sent only when any of eight further apps is not UNSUPPORT, and it carries
 * those eight with 0x10 in its last byte. Replies come in through registerListener and handler,
 * which use the last byte's upper nibble to pick which page to parse into the shared
 * socialMsgData, then report and store it. setContent and setSoldierContent get packet lists from
 * ContentPacketUtil and write them in order.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BleCommandOperate;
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
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.ContentPacketUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SocialMsgOperation extends BleCommandOperate {
    /**
     * Sent as byte 1 of both switch packets. A read uses ProfileCommands.SOCIAL_MSG_QUERY instead.
     */
    byte commandType = 0x01;
    ISocialMsgDataListener socialMsgListener;
    /**
     * Created on the first full-length reply and kept across replies, so page one and page two
     * fill the same object. The setters for outgoing packets read their own msgData and never
     * touch this field.
     */
    FunctionSocailMsgData socialMsgData;

    /**
     * This is true for SUPPORT_CLOSE as well as SUPPORT_OPEN. An app that is supported but
     * switched off still causes the second packet to be sent, so the device can learn it is off.
     */
    private boolean hasAnyAppEnabled(FunctionSocailMsgData msgData) {
        return msgData.getTikTok() != EFunctionStatus.UNSUPPORT || msgData.getTelegram() != EFunctionStatus.UNSUPPORT || msgData.getConnected2_me() != EFunctionStatus.UNSUPPORT || msgData.getKakaoTalk() != EFunctionStatus.UNSUPPORT || msgData.getShieldPolice() != EFunctionStatus.UNSUPPORT || msgData.getMessenger() != EFunctionStatus.UNSUPPORT || msgData.getZalo() != EFunctionStatus.UNSUPPORT || msgData.getViber() != EFunctionStatus.UNSUPPORT;
    }

    /**
     * Bytes 2 to 19 each hold one feature. The phone has only two outcomes, 0x01 for open and
     * anything else for closed, so it never becomes UNSUPPORT. SMS maps 0x01 and 0x02 and treats
     * any other value as unsupported, the same as toFunctionStatus does.
     */
    private void parseSocialStatusPacket(byte[] value) {
        byte phoneFlag = value[2];
        byte msgFlag = value[3];
        byte wechatFlag = value[4];
        byte qqFlag = value[5];
        byte sinaFlag = value[6];
        byte facebookFlag = value[7];
        byte twitterFlag = value[8];
        byte flickrFlag = value[9];
        byte linkinFlag = value[10];
        byte whatsFlag = value[11];
        byte lineFlag = value[12];
        byte instagramFlag = value[13];
        byte snapchatFlag = value[14];
        byte skypeFlag = value[15];
        byte gmailFlag = value[16];
        byte dingdingFlag = value[17];
        byte vxWorkFlag = value[18];
        byte otherFlag = value[19];

        if (phoneFlag == 0x01) {
            socialMsgData.setPhone(EFunctionStatus.SUPPORT_OPEN);
        } else {
            socialMsgData.setPhone(EFunctionStatus.SUPPORT_CLOSE);
        }
        if (msgFlag == 0x01) {
            socialMsgData.setMsg(EFunctionStatus.SUPPORT_OPEN);
        } else if (msgFlag == 0x02) {
            socialMsgData.setMsg(EFunctionStatus.SUPPORT_CLOSE);
        } else {
            socialMsgData.setMsg(EFunctionStatus.UNSUPPORT);
        }
        socialMsgData.setWechat(toFunctionStatus(wechatFlag));
        socialMsgData.setQq(toFunctionStatus(qqFlag));
        socialMsgData.setSina(toFunctionStatus(sinaFlag));
        socialMsgData.setFacebook(toFunctionStatus(facebookFlag));
        socialMsgData.setTwitter(toFunctionStatus(twitterFlag));
        socialMsgData.setFlickr(toFunctionStatus(flickrFlag));
        socialMsgData.setLinkin(toFunctionStatus(linkinFlag));
        socialMsgData.setWhats(toFunctionStatus(whatsFlag));
        socialMsgData.setLine(toFunctionStatus(lineFlag));
        socialMsgData.setInstagram(toFunctionStatus(instagramFlag));
        socialMsgData.setSnapchat(toFunctionStatus(snapchatFlag));
        socialMsgData.setSkype(toFunctionStatus(skypeFlag));
        socialMsgData.setGmail(toFunctionStatus(gmailFlag));
        socialMsgData.setDingding(toFunctionStatus(dingdingFlag));
        socialMsgData.setWxWork(toFunctionStatus(vxWorkFlag));
        socialMsgData.setOther(toFunctionStatus(otherFlag));
    }

    /**
     * Only bytes 2 to 9 are read. Bytes 10 to 18 are ignored, and byte 19 has already selected
     * this page in handler. The method returns the same shared object it fills.
     */
    private FunctionSocailMsgData parseSocialAppPacket(byte[] value) {
        byte tikTok = value[2];
        byte telegram = value[3];
        byte connected2Me = value[4];
        byte kakaoTalk = value[5];
        byte shieldPolice = value[6];
        byte messenger = value[7];
        byte zalo = value[8];
        byte viber = value[9];
        socialMsgData.setTikTok(toFunctionStatus(tikTok));
        socialMsgData.setTelegram(toFunctionStatus(telegram));
        socialMsgData.setConnected2_me(toFunctionStatus(connected2Me));
        socialMsgData.setKakaoTalk(toFunctionStatus(kakaoTalk));
        socialMsgData.setShieldPolice(toFunctionStatus(shieldPolice));
        socialMsgData.setMessenger(toFunctionStatus(messenger));
        socialMsgData.setZalo(toFunctionStatus(zalo));
        socialMsgData.setViber(toFunctionStatus(viber));
        return socialMsgData;
    }

    /**
     * 0x00 and any value outside 0x00 to 0x02 both map to UNSUPPORT. For example, 0x03 gives
     * UNSUPPORT.
     */
    private EFunctionStatus toFunctionStatus(byte datas) {
        if (datas == 0x00) {
            return EFunctionStatus.UNSUPPORT;
        } else if (datas == 0x01) {
            return EFunctionStatus.SUPPORT_OPEN;
        } else if (datas == 0x02) {
            return EFunctionStatus.SUPPORT_CLOSE;
        } else {
            return EFunctionStatus.UNSUPPORT;
        }
    }

    /**
     * Mirrors the layout that parseSocialStatusPacket reads, with byte 19 holding the status of
     * other. toStatusCode only yields 0 to 2, so the upper nibble of byte 19 stays 0, which
     * handler reads as page one.
     */
    private byte[] buildSocialStatusPacket(FunctionSocailMsgData msgData, byte commandType) {
        byte[] content = new byte[20];
        content[0] = (byte) 0xAD;
        content[1] = commandType;
        content[2] = toStatusCode(msgData.getPhone());
        content[3] = toStatusCode(msgData.getMsg());
        content[4] = toStatusCode(msgData.getWechat());
        content[5] = toStatusCode(msgData.getQq());
        content[6] = toStatusCode(msgData.getSina());
        content[7] = toStatusCode(msgData.getFacebook());
        content[8] = toStatusCode(msgData.getTwitter());
        content[9] = toStatusCode(msgData.getFlickr());
        content[10] = toStatusCode(msgData.getLinkin());
        content[11] = toStatusCode(msgData.getWhats());
        content[12] = toStatusCode(msgData.getLine());
        content[13] = toStatusCode(msgData.getInstagram());
        content[14] = toStatusCode(msgData.getSnapchat());
        content[15] = toStatusCode(msgData.getSkype());
        content[16] = toStatusCode(msgData.getGmail());
        content[17] = toStatusCode(msgData.getDingding());
        content[18] = toStatusCode(msgData.getWxWork());
        content[19] = toStatusCode(msgData.getOther());
        return content;
    }

    private byte[] buildSocialAppPacket(FunctionSocailMsgData msgData, byte commandType) {
        byte[] content = new byte[20];
        content[0] = (byte) 0xAD;
        content[1] = commandType;
        content[2] = toStatusCode(msgData.getTikTok());
        content[3] = toStatusCode(msgData.getTelegram());
        content[4] = toStatusCode(msgData.getConnected2_me());
        content[5] = toStatusCode(msgData.getKakaoTalk());
        content[6] = toStatusCode(msgData.getShieldPolice());
        content[7] = toStatusCode(msgData.getMessenger());
        content[8] = toStatusCode(msgData.getZalo());
        content[9] = toStatusCode(msgData.getViber());
        // upper nibble of the last byte marks the second page
        content[19] = 0x10;
        return content;
    }

    /**
     * SUPPORT and SUPPORT_OPEN both encode as 0x01, so SUPPORT read back from the device returns
     * as SUPPORT_OPEN. The status must not be null, because a switch on a null enum throws
     * NullPointerException.
     */
    private byte toStatusCode(EFunctionStatus status) {
        switch (status) {
            case SUPPORT_OPEN:
            case SUPPORT:
                return 0x01;
            case SUPPORT_CLOSE:
                return 0x02;
            case UNSUPPORT:
            default:
                return 0x00;
        }
    }

    /**
     * The total-length and nickname-length limits come from stored preferences through the
     * inherited context, and they are written into the setting before the builders run. A nickname
     * length of 0 picks the plain SMS or phone-call builder, and any other value picks the padded
     * or contact variant. Every type other than SMS and PHONE is cast to ContentSocailSetting, and
     * G15MSG alone uses the MTU builder.
     */
    private List buildContentPackets(ContentSetting setting) throws UnsupportedEncodingException {
        int allLength = VpSpGetUtil.getVpSpVariInstance(context).getAllLength();
        int contactLength = VpSpGetUtil.getVpSpVariInstance(context).getNickNameLength();
        setting.setAllLength(allLength);
        setting.setContactLength(contactLength);

        switch (setting.geteSocailMsg()) {
            case SMS:
                if (contactLength == 0) {
                    return ContentPacketUtil.buildSmsPackets((ContentSmsSetting) setting);
                } else {
                    return ContentPacketUtil.buildSmsPaddedPackets((ContentSmsSetting) setting);
                }
            case PHONE:
                if (contactLength == 0) {
                    return ContentPacketUtil.buildPhoneCallPacket((ContentPhoneSetting) setting);
                } else {
                    return ContentPacketUtil.buildPhoneContactPackets((ContentPhoneSetting) setting);
                }
            default:
                if (setting.geteSocailMsg() == ESocailMsg.G15MSG) {
                    return ContentPacketUtil.buildSocialMtuPackets((ContentSocailSetting) setting);
                } else {
                    return ContentPacketUtil.buildSocialPackets((ContentSocailSetting) setting);
                }
        }
    }

    @Override
    public void setSocialMessage(BluetoothClient mClient, String mac, BleWriteResponse response, FunctionSocailMsgData msgData) {
        super.setSocialMessage(mClient, mac, response, msgData);
        byte[] firstSocialInfo = buildSocialStatusPacket(msgData, commandType);
        super.send(firstSocialInfo, mClient, mac, response);
        if (hasAnyAppEnabled(msgData)) {
            byte[] secondSocialInfo = buildSocialAppPacket(msgData, commandType);
            super.send(secondSocialInfo, mClient, mac, response);
        }
    }

    @Override
    public void readSocialMessage(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.readSocialMessage(mClient, mac, response);
        byte[] socialInfoQuery = ProfileCommands.SOCIAL_MSG_QUERY;
        super.send(socialInfoQuery, mClient, mac, response);
    }

    @Override
    public void setContent(BluetoothClient mClient, String mac, BleWriteResponse response, ContentSetting setting) {
        super.setContent(mClient, mac, response, setting);

        // Any exception while building, including a cast failure for a setting of the wrong
        // subclass, leaves packets null, and then nothing is sent.
        List packets = null;
        try {
            packets = buildContentPackets(setting);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (packets == null || packets.isEmpty()) return;
        // This is the stored total length that buildContentPackets copied into the setting, and it
        // caps how many packets go out. For example, 5 packets with an allLength of 3 send packets
        // 0 to 2. An allLength of 0 sends none.
        int allLength = setting.getAllLength();
        for (int i = 0; i < packets.size(); i++) {
            if (i < allLength)
                super.send((byte[]) packets.get(i), mClient, mac, response);
        }
    }

    @Override
    public void setSoldierContent(BluetoothClient mClient, String mac, BleWriteResponse response, SoldierContentSetting setting) {
        super.setSoldierContent(mClient, mac, response, setting);

        List packets = null;

        try {
            packets = ContentPacketUtil.buildSoldierPackets(setting);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (packets == null || packets.isEmpty()) return;
        // Unlike setContent, every packet the builder returns is sent, with no length cap.
        for (int i = 0; i < packets.size(); i++) {
            super.send((byte[]) packets.get(i), mClient, mac, response);
        }
    }

    @Override
    public void registerListener(byte[] params, IListener listener) {
        // The listener must implement ISocialMsgDataListener. It is kept for the handler calls
        // that follow.
        this.socialMsgListener = (ISocialMsgDataListener) listener;
        handler(params);
    }

    @Override
    public void handler(byte[] value) {
        // A short reply reports a fresh empty FunctionSocailMsgData, and leaves the shared data
        // and the stored values unchanged.
        if (value.length < 20) {
            socialMsgListener.onSocialMsgSupportDataChange(new FunctionSocailMsgData());
            return;
        }
        if (socialMsgData == null) {
            socialMsgData = new FunctionSocailMsgData();
        }
        // upper nibble of the last byte selects which page was received
        int type = value[19] >> 4;
        if (type == 0) {
            parseSocialStatusPacket(value);
            socialMsgListener.onSocialMsgSupportDataChange(socialMsgData);
            // Page one is stored on its own. Only page two also pushes the combined data to the
            // VPOperateManager singleton, after both pages have filled the shared object.
            VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceFunctionAD1(socialMsgData);
        } else if (type == 1) {
            parseSocialAppPacket(value);
            socialMsgListener.onSocialMsgSupportDataChange2(socialMsgData);
            VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceFunctionAD2(socialMsgData);
            VPOperateManager.getInstance().setFunctionSocailMsgData(socialMsgData);
        }
    }
}
