package com.evmero.protocol.model.enums

/**
 * Message type of the 0xC2 content packets ([value] is byte 1). PHONE and SMS are written as 0
 * and 1 by ContentPacketUtil; the app types follow the order of the switches in the social
 * message status frames (SocialMsgOperation).
 */
enum class ESocailMsg(val value: Byte, val des: String) {
    PHONE(0, "phone call"),
    SMS(1, "SMS"),
    WECHAT(2, "WeChat"),
    QQ(3, "QQ"),
    SINA(4, "Sina"),
    FACEBOOK(5, "Facebook"),
    TWITTER(6, "Twitter"),
    FLICKR(7, "Flickr"),
    LINKIN(8, "LinkedIn"),
    WHATS(9, "WhatsApp"),
    LINE(10, "Line"),
    INSTAGRAM(11, "Instagram"),
    SNAPCHAT(12, "Snapchat"),
    SKYPE(13, "Skype"),
    GMAIL(14, "Gmail"),
    DINGDING(15, "DingTalk"),
    WXWORK(16, "WeCom"),
    OTHER(17, "other app"),
    TIKTOK(18, "TikTok"),
    TELEGRAM(19, "Telegram"),
    CONNECTED2_ME(20, "Connected2.me"),
    KAKAO_TALK(21, "KakaoTalk"),
    SHIELD_POLICE(22, "police app"),
    MESSENGER(23, "Messenger"),
    ZALO(24, "Zalo"),
    VIBER(25, "Viber"),
    G15MSG(26, "G15 message"),
    APP_CUSTOM_MSG(27, "custom app message");
}
