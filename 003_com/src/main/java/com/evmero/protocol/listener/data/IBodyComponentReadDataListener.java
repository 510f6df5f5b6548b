package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.BodyComponent;
import java.util.ArrayList;

/**
 * Body component records read from the device.
 */
public interface IBodyComponentReadDataListener {
    void readBodyComponentDataFinish(ArrayList<BodyComponent> bodyComponentList);
}
