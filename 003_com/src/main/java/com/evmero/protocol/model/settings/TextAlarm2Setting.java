package com.evmero.protocol.model.settings;

/**
 * An alarm with a text shown on the watch. TextAlarmSp stores the text under the key "content".
 */
public class TextAlarm2Setting extends Alarm2Setting {
    private String content = "";

    public TextAlarm2Setting() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "TextAlarm2Setting{" +
                "content='" + content + '\'' +
                ", " + super.toString() +
                '}';
    }
}
