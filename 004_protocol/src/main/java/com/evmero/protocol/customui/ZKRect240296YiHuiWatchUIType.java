package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * A ZK device with a rectangular 240x296 screen, YiHui variant.
 */
public class ZKRect240296YiHuiWatchUIType extends ZKRectScreenWatchUIType {

    public ZKRect240296YiHuiWatchUIType() {
        super(EWatchUIType.ZK_RECT_240_296_YIHUI, 240, 296);
    }
}
