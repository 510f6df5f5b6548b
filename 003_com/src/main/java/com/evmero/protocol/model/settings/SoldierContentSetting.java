package com.evmero.protocol.model.settings;

/**
 * Text pushed as a soldier message (0xC2 packets with type 0xFF).
 */
public class SoldierContentSetting {
    private String content;

    public SoldierContentSetting(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SoldierContentSetting{" +
                "content='" + content + '\'' +
                '}';
    }
}
