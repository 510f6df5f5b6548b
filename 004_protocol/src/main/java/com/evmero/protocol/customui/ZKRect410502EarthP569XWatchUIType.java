package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device (P569X) with a rectangular 410x502 screen, Earth variant.
 */
public class ZKRect410502EarthP569XWatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect410502EarthP569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_410_502_EARTH_P569X, 410, 502);
    }
}
