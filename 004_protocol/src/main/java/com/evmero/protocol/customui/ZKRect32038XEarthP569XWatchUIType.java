package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a rectangular 320x386 screen, Earth variant. The name gives the height
 * only as "38X"; 386 is taken, the height of the ZK family's other 320-wide screens and of the JL
 * Earth 320x386 type.
 */
public class ZKRect32038XEarthP569XWatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect32038XEarthP569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_320_38X_EARTH_P569X, 320, 386);
    }
}
