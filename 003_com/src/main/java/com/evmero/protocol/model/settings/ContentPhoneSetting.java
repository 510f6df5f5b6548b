/*
 * Holds a contact name and phone number on top of the message kind and two length values kept by
 * ContentSetting. Callers pick a constructor: the two-String one fixes the kind to
 * ESocailMsg.PHONE, the others take the kind as given, and only the deprecated ones set the two
 * lengths.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

public class ContentPhoneSetting extends ContentSetting{
    /**
     * Starts empty, so constructors that take no name leave it as an empty string rather than
     * null.
     */
    private String contactName = "";
    private String contactPhoneNumber;

    @Deprecated
    public ContentPhoneSetting(ESocailMsg eSocailMsg, int contactLength, int allLength, String contactPhoneNumber) {
        // Passes both lengths straight through unchecked, so any int value, negatives included, is
        // stored.
        super(eSocailMsg, contactLength, allLength);
        this.contactPhoneNumber = contactPhoneNumber;
    }

    public ContentPhoneSetting(ESocailMsg eSocailMsg, String contactPhoneNumber) {
        super(eSocailMsg);
        this.contactPhoneNumber = contactPhoneNumber;
    }

    public ContentPhoneSetting(ESocailMsg eSocailMsg, String contactName, String  contactPhoneNumber){
        super(eSocailMsg);
        this.contactName = contactName;
        this.contactPhoneNumber =  contactPhoneNumber;
    }

    public ContentPhoneSetting(String contactName, String  contactPhoneNumber){
        // The kind is fixed here rather than taken from the caller, and the lengths keep the base
        // defaults.
        super(ESocailMsg.PHONE);
        this.contactName = contactName;
        this.contactPhoneNumber =  contactPhoneNumber;
    }

    @Deprecated
    public ContentPhoneSetting(ESocailMsg eSocailMsg,int contactLength, int allLength, String contactName, String contactPhoneNumber){
        super(eSocailMsg, contactLength, allLength);
        this.contactName = contactName;
        this.contactPhoneNumber = contactPhoneNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public void setContactPhoneNumber(String contactPhoneNumber) {
        this.contactPhoneNumber = contactPhoneNumber;
    }

    @Override
    public String toString() {
        // Prints only this class's two fields; the kind and lengths held by ContentSetting are
        // left out.
        return "ContentPhoneSetting{" +
                "contactName='" + contactName + '\'' +
                ", contactPhoneNumber='" + contactPhoneNumber + '\'' +
                '}';
    }
}
