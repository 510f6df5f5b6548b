/*
 * Holds one countdown as an id, a length in seconds and two flags. All four come from the
 * constructor, setters can change them, and nothing checks their values.
 */
package com.evmero.protocol.model.settings;

/**
 * Countdown setting (0xB2): id, length in seconds, whether the watch runs it and whether it
 * shows its countdown screen.
 */
public class CountDownSetting {
    /**
     * The id is stored as given; nothing here keeps ids unique.
     */
    private int countDownID;
    private int countDownSecond;
    private boolean isTestByWatch;
    private boolean isOpenWatchUI;

    /**
     * countDownSecond counts whole seconds, e.g. a five-minute countdown is 5*60 = 300. The two
     * booleans follow in the order run-by-watch, then show-screen, and swapping them compiles
     * silently.
     */
    public CountDownSetting(int countDownID, int countDownSecond, boolean isTestByWatch,
                            boolean isOpenWatchUI) {
        this.countDownID = countDownID;
        this.countDownSecond = countDownSecond;
        this.isTestByWatch = isTestByWatch;
        this.isOpenWatchUI = isOpenWatchUI;
    }

    public int getCountDownID() {
        return countDownID;
    }

    public void setCountDownID(int countDownID) {
        this.countDownID = countDownID;
    }

    public int getCountDownSecond() {
        return countDownSecond;
    }

    public void setCountDownSecond(int countDownSecond) {
        this.countDownSecond = countDownSecond;
    }

    public boolean isTestByWatch() {
        return isTestByWatch;
    }

    public void setTestByWatch(boolean testByWatch) {
        isTestByWatch = testByWatch;
    }

    /**
     * This flag is separate from isTestByWatch; each one is set on its own.
     */
    public boolean isOpenWatchUI() {
        return isOpenWatchUI;
    }

    public void setOpenWatchUI(boolean openWatchUI) {
        isOpenWatchUI = openWatchUI;
    }

    @Override
    public String toString() {
        return "CountDownSetting{" +
                "countDownID=" + countDownID +
                ", countDownSecond=" + countDownSecond +
                ", isTestByWatch=" + isTestByWatch +
                ", isOpenWatchUI=" + isOpenWatchUI +
                '}';
    }
}
