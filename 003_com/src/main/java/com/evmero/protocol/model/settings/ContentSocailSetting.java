/*
 * Adds a title and a body text to the message type held by ContentSetting, whose constructor
 * receives the type.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * A notification of an app (any type other than SMS and PHONE): title and content.
 */
public class ContentSocailSetting extends ContentSetting {
    /**
     * Both texts start empty, but the constructor overwrites them, so a null argument leaves null
     * here.
     */
    private String title = "";
    private String content = "";

    public ContentSocailSetting(ESocailMsg eSocailMsg, String title, String content) {
        super(eSocailMsg);
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Puts the parent's text after this class's own fields, so a log shows the title, then the
        // content, then the inherited part.
        return "ContentSocailSetting{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", " + super.toString() +
                '}';
    }
}
