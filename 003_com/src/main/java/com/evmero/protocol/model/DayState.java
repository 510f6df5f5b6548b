package com.evmero.protocol.model;

/**
 * Day of a read, counted back from today. The state is the day offset sent to the device.
 */
public enum DayState {
    TODAY(0), YESTERDAY(1), BEFORE_YESTERDAY(2);

    private final int state;

    DayState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * An unknown offset gives TODAY.
     */
    public static DayState getDayState(int state) {
        for (DayState dayState : values()) {
            if (dayState.state == state) {
                return dayState;
            }
        }
        return TODAY;
    }
}
