/*
 * Holds a contact name, phone number and message text on top of the kind and lengths kept by
 * ContentSetting. Only the three-String constructor is not deprecated; it fixes the kind to
 * ESocailMsg.SMS and leaves the lengths at the base defaults. The deprecated ones take the kind
 * from the caller, and those with int parameters also set both lengths.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

public class ContentSmsSetting extends ContentSetting {
    /**
     * Empty by default, so the two constructors that take no name leave it as an empty string
     * rather than null.
     */
    private String contactName = "";
    private String contactPhoneNumber;
    /**
     * Every constructor below assigns content, so this empty default is always replaced by the
     * caller's value, which may be null.
     */
    private String content = "";

    @Deprecated
    public ContentSmsSetting(ESocailMsg eSocailMsg, int contactLength, int allLength, String contactPhoneNumber, String content) {
        super(eSocailMsg, contactLength, allLength);
        this.contactPhoneNumber = contactPhoneNumber;
        this.content = content;
    }

    @Deprecated
    public ContentSmsSetting(ESocailMsg eSocailMsg, String contactPhoneNumber, String content) {
        super(eSocailMsg);
        this.contactPhoneNumber = contactPhoneNumber;
        this.content = content;
    }

    @Deprecated
    public ContentSmsSetting(ESocailMsg eSocailMsg, int contactLength, int allLength, String contactName, String contactPhoneNumber, String content) {
        super(eSocailMsg, contactLength, allLength);
        this.contactName = contactName;
        this.contactPhoneNumber = contactPhoneNumber;
        this.content = content;
    }

    @Deprecated
    public ContentSmsSetting(ESocailMsg eSocailMsg, String contactName, String contactPhoneNumber, String content) {
        super(eSocailMsg);
        this.contactName = contactName;
        this.contactPhoneNumber = contactPhoneNumber;
        this.content = content;
    }

    public ContentSmsSetting(String contactName, String contactPhoneNumber, String content) {
        // Fixes the kind to SMS; contactLength and allLength stay at 0 and 4.
        super(ESocailMsg.SMS);
        this.contactName = contactName;
        this.contactPhoneNumber = contactPhoneNumber;
        this.content = content;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Omits the kind and both lengths held by ContentSetting.
        return "ContentSmsSetting{" +
                "contactName='" + contactName + '\'' +
                ", contactPhoneNumber='" + contactPhoneNumber + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
