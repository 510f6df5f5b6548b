package com.evmero.protocol.listener.data;

import java.util.ArrayList;

/**
 * Ids of the body component records stored on the device.
 */
public interface IBodyComponentReadIdListener {
    void readIdFinish(ArrayList<Integer> ids);
}
