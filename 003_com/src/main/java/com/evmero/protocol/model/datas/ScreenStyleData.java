/*
 * Holds a screen-style status enum, a screen index, an EUIFromType value and an int array of watch
 * IDs. All are filled through setters and stay null or zero until then.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EScreenStyle;
import com.evmero.protocol.model.enums.EUIFromType;
import java.util.Arrays;

public class ScreenStyleData {
    private EScreenStyle status;
    private int screenIndex;
    private EUIFromType screenType;
    /**
     * The array is stored and returned by reference. A caller that writes into the array it passed
     * in, or into the one from getWatchIDArr, changes this object as well.
     */
    private int[] watchIDArr;

    public EScreenStyle getStatus() {
        return status;
    }

    public void setStatus(EScreenStyle status) {
        this.status = status;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public EUIFromType getScreenType() {
        return screenType;
    }

    public void setScreenType(EUIFromType screenType) {
        this.screenType = screenType;
    }

    public int[] getWatchIDArr() {
        return watchIDArr;
    }

    public void setWatchIDArr(int[] watchIDArr) {
        this.watchIDArr = watchIDArr;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the watch IDs element by element, for example [3, 7], or null
        // when unset.
        return "ScreenStyleData{" +
                "status=" + status +
                ", screenIndex=" + screenIndex +
                ", screenType=" + screenType +
                ", watchIDArr=" + Arrays.toString(watchIDArr) +
                '}';
    }
}
