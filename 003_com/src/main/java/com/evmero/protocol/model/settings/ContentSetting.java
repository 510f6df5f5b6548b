/*
 * Abstract base for the phone and SMS settings, storing a kind from ESocailMsg and two int lengths
 * behind plain getters and setters. Subclasses choose between the one-argument constructor, which
 * keeps the defaults contactLength 0 and allLength 4, and the three-argument one, which overwrites
 * both.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

public abstract class ContentSetting {
    private ESocailMsg eSocailMsg;
    private int contactLength = 0;
    private int allLength = 4;

    public ContentSetting(ESocailMsg eSocailMsg) {
        this.eSocailMsg = eSocailMsg;
    }

    /**
     * Stores both lengths as given; nothing here checks their range or that contactLength fits
     * within allLength.
     */
    public ContentSetting(ESocailMsg eSocailMsg, int contactLength, int allLength) {
        this.eSocailMsg = eSocailMsg;
        this.contactLength = contactLength;
        this.allLength = allLength;
    }

    public ESocailMsg geteSocailMsg() {
        return eSocailMsg;
    }

    public void seteSocailMsg(ESocailMsg eSocailMsg) {
        this.eSocailMsg = eSocailMsg;
    }

    public int getContactLength() {
        return contactLength;
    }

    public void setContactLength(int contactLength) {
        this.contactLength = contactLength;
    }

    public int getAllLength() {
        return allLength;
    }

    public void setAllLength(int allLength) {
        this.allLength = allLength;
    }

    @Override
    public String toString() {
        return "ContentSetting{" +
                "eSocailMsg=" + eSocailMsg +
                ", contactLength=" + contactLength +
                ", allLength=" + allLength +
                '}';
    }
}
