/*
 * Wraps a single wear-detection flag. The constructor sets it, setOpen can change it later, and
 * toString prints it for logs.
 */
package com.evmero.protocol.model.settings;

/**
 * Wear-detection switch.
 */
public class CheckWearSetting {
    private boolean isOpen;

    public CheckWearSetting(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    @Override
    public String toString() {
        return "CheckWearSetting{" +
                "isOpen=" + isOpen +
                '}';
    }
}
