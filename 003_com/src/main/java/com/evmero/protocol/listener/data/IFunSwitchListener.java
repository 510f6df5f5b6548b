package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.util.Map;

/**
 * Status of the function switches, by function number.
 */
public interface IFunSwitchListener extends IListener {
    void onFunSwitchStatusChanged(int type, Map<Integer, EFunctionStatus> statusMap);
}
