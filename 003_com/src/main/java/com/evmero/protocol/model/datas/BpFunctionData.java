/*
 * Pairs two booleans, support and open, which are both false until set. The setters are
 * independent, so open can be true while support is false, and toString prints both.
 */
package com.evmero.protocol.model.datas;

public class BpFunctionData {
    private boolean support;
    private boolean open;

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "BpFunctionData{" +
                "support=" + support +
                ", open=" + open +
                '}';
    }
}
