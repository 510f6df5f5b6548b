/*
 * Keeps one EFunctionStatus per notification source, 26 fields in all, each with its own getter
 * and setter and no logic between them. A caller fills the fields one by one through the setters
 * and reads them back through the getters. No method reads or changes more than one field, so the
 * fields are independent of each other. toString joins all 26 values in declaration order.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Support and switch state of message reminders, one entry per app. Every app starts as UNSUPPORT.
 */
public class FunctionSocailMsgData {
    /**
     * These initializers run for each new instance before any setter can, so an instance that is
     * built and never written reports every source as UNSUPPORT rather than null.
     */
    private EFunctionStatus phone = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus msg = EFunctionStatus.UNSUPPORT;
    /**
     * Field order sets only the toString order and nothing else depends on it; a new source needs
     * a field, a getter, a setter and a toString entry wherever it is inserted.
     */
    private EFunctionStatus wechat = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus qq = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus sina = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus facebook = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus twitter = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus flickr = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus linkin = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus whats = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus line = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus instagram = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus snapchat = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus skype = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus gmail = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus dingding = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus wxWork = EFunctionStatus.UNSUPPORT;
    /**
     * other is an ordinary field like the rest; nothing in this class routes unlisted sources to
     * it, so it changes only through setOther.
     */
    private EFunctionStatus other = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus tikTok = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus telegram = EFunctionStatus.UNSUPPORT;
    /**
     * The underscore in connected2_me carries into its accessor names, getConnected2_me and
     * setConnected2_me, and into the toString label, so a rename has to touch all three.
     */
    private EFunctionStatus connected2_me = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus kakaoTalk = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus shieldPolice = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus messenger = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus zalo = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus viber = EFunctionStatus.UNSUPPORT;

    /**
     * Getters return the stored enum constant itself; enum constants are shared singletons, so
     * handing one out does not let a caller change this object.
     */
    public EFunctionStatus getPhone() {
        return phone;
    }

    /**
     * This setter and every other one here store the argument as given with no check, so passing
     * null replaces the UNSUPPORT default and the matching getter then returns null.
     */
    public void setPhone(EFunctionStatus phone) {
        this.phone = phone;
    }

    public EFunctionStatus getMsg() {
        return msg;
    }

    public void setMsg(EFunctionStatus msg) {
        this.msg = msg;
    }

    /**
     * Each getter pairs with the setter below it and reads the same field, so a value written
     * through setWechat comes back unchanged from getWechat.
     */
    public EFunctionStatus getWechat() {
        return wechat;
    }

    public void setWechat(EFunctionStatus wechat) {
        this.wechat = wechat;
    }

    public EFunctionStatus getQq() {
        return qq;
    }

    public void setQq(EFunctionStatus qq) {
        this.qq = qq;
    }

    public EFunctionStatus getSina() {
        return sina;
    }

    public void setSina(EFunctionStatus sina) {
        this.sina = sina;
    }

    public EFunctionStatus getFacebook() {
        return facebook;
    }

    public void setFacebook(EFunctionStatus facebook) {
        this.facebook = facebook;
    }

    public EFunctionStatus getTwitter() {
        return twitter;
    }

    public void setTwitter(EFunctionStatus twitter) {
        this.twitter = twitter;
    }

    public EFunctionStatus getFlickr() {
        return flickr;
    }

    public void setFlickr(EFunctionStatus flickr) {
        this.flickr = flickr;
    }

    public EFunctionStatus getLinkin() {
        return linkin;
    }

    public void setLinkin(EFunctionStatus linkin) {
        this.linkin = linkin;
    }

    public EFunctionStatus getWhats() {
        return whats;
    }

    public void setWhats(EFunctionStatus whats) {
        this.whats = whats;
    }

    public EFunctionStatus getLine() {
        return line;
    }

    public void setLine(EFunctionStatus line) {
        this.line = line;
    }

    public EFunctionStatus getInstagram() {
        return instagram;
    }

    public void setInstagram(EFunctionStatus instagram) {
        this.instagram = instagram;
    }

    public EFunctionStatus getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(EFunctionStatus snapchat) {
        this.snapchat = snapchat;
    }

    public EFunctionStatus getSkype() {
        return skype;
    }

    public void setSkype(EFunctionStatus skype) {
        this.skype = skype;
    }

    public EFunctionStatus getGmail() {
        return gmail;
    }

    public void setGmail(EFunctionStatus gmail) {
        this.gmail = gmail;
    }

    public EFunctionStatus getDingding() {
        return dingding;
    }

    public void setDingding(EFunctionStatus dingding) {
        this.dingding = dingding;
    }

    public EFunctionStatus getWxWork() {
        return wxWork;
    }

    public void setWxWork(EFunctionStatus wxWork) {
        this.wxWork = wxWork;
    }

    public EFunctionStatus getOther() {
        return other;
    }

    public void setOther(EFunctionStatus other) {
        this.other = other;
    }

    public EFunctionStatus getTikTok() {
        return tikTok;
    }

    public void setTikTok(EFunctionStatus tikTok) {
        this.tikTok = tikTok;
    }

    public EFunctionStatus getTelegram() {
        return telegram;
    }

    public void setTelegram(EFunctionStatus telegram) {
        this.telegram = telegram;
    }

    public EFunctionStatus getConnected2_me() {
        return connected2_me;
    }

    public void setConnected2_me(EFunctionStatus connected2_me) {
        this.connected2_me = connected2_me;
    }

    public EFunctionStatus getKakaoTalk() {
        return kakaoTalk;
    }

    public void setKakaoTalk(EFunctionStatus kakaoTalk) {
        this.kakaoTalk = kakaoTalk;
    }

    public EFunctionStatus getShieldPolice() {
        return shieldPolice;
    }

    public void setShieldPolice(EFunctionStatus shieldPolice) {
        this.shieldPolice = shieldPolice;
    }

    public EFunctionStatus getMessenger() {
        return messenger;
    }

    public void setMessenger(EFunctionStatus messenger) {
        this.messenger = messenger;
    }

    public EFunctionStatus getZalo() {
        return zalo;
    }

    public void setZalo(EFunctionStatus zalo) {
        this.zalo = zalo;
    }

    public EFunctionStatus getViber() {
        return viber;
    }

    public void setViber(EFunctionStatus viber) {
        this.viber = viber;
    }

    /**
     * Entries appear in the order the fields are declared, phone first and viber last, each as
     * name=value separated by commas; a field set to null prints as null.
     */
    @Override
    public String toString() {
        // The label uses the class name exactly as declared, FunctionSocailMsgData, so a log
        // search must use that spelling.
        return "FunctionSocailMsgData{" +
                "phone=" + phone +
                ", msg=" + msg +
                ", wechat=" + wechat +
                ", qq=" + qq +
                ", sina=" + sina +
                ", facebook=" + facebook +
                ", twitter=" + twitter +
                ", flickr=" + flickr +
                ", linkin=" + linkin +
                ", whats=" + whats +
                ", line=" + line +
                ", instagram=" + instagram +
                ", snapchat=" + snapchat +
                ", skype=" + skype +
                ", gmail=" + gmail +
                ", dingding=" + dingding +
                ", wxWork=" + wxWork +
                ", other=" + other +
                ", tikTok=" + tikTok +
                ", telegram=" + telegram +
                ", connected2_me=" + connected2_me +
                ", kakaoTalk=" + kakaoTalk +
                ", shieldPolice=" + shieldPolice +
                ", messenger=" + messenger +
                ", zalo=" + zalo +
                ", viber=" + viber +
                '}';
    }
}
