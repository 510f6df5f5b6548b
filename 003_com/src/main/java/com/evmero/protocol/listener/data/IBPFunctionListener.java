/*
 * Receives the blood pressure function state as one BpFunctionData through its single onDataChange
 * method.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BpFunctionData;

/**
 * Blood pressure function state.
 */
public interface IBPFunctionListener extends IListener {
    void onDataChange(BpFunctionData bpFunctionData);
}
