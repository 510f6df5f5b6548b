/*
 * Receives the device's function support in two forms: as one FunctionDeviceSupportData, or as
 * five package reports numbered 1 to 5, each with its own data type. Each package has its own
 * method, so an implementation can react to one package without waiting for the others.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.DeviceFunctionPackage1;
import com.evmero.protocol.model.datas.DeviceFunctionPackage2;
import com.evmero.protocol.model.datas.DeviceFunctionPackage3;
import com.evmero.protocol.model.datas.DeviceFunctionPackage4;
import com.evmero.protocol.model.datas.DeviceFunctionPackage5;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

/**
 * Function support of the device, as a whole and per package.
 */
public interface IDeviceFuctionDataListener extends IListener {
    void onFunctionSupportDataChange(FunctionDeviceSupportData functionSupport);
    /**
     * The five package reports are independent methods. Nothing in the interface ties them to
     * onFunctionSupportDataChange or fixes the order in which they arrive.
     */
    void onDeviceFunctionPackage1Report(DeviceFunctionPackage1 functionPackage1);
    void onDeviceFunctionPackage2Report(DeviceFunctionPackage2 functionPackage2);
    void onDeviceFunctionPackage3Report(DeviceFunctionPackage3 functionPackage3);
    void onDeviceFunctionPackage4Report(DeviceFunctionPackage4 functionPackage4);
    void onDeviceFunctionPackage5Report(DeviceFunctionPackage5 functionPackage5);
}
