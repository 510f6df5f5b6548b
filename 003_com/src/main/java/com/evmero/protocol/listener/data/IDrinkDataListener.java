/*
 * Callback for reading drink records: each record arrives with an instruction byte, and a
 * completion call ends the read.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.DrinkData;

/**
 * Drink records read from the device.
 */
public interface IDrinkDataListener extends IListener {
    void onDrinkDataChange(byte instruction, DrinkData drinkData);
    void onReadDrinkComplete();
}
