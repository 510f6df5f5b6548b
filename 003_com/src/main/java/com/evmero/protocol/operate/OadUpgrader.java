/*
 * Drives a device into its firmware-update (OAD) mode and hands the resulting address to the find
 * listener. startUpgrade picks the target address. A device not yet in OAD mode gets its address
 * with the last two hex digits incremented and is sent the enter command. OadEnterResponse then
 * waits oadDelay ms, scanForDevice looks for that address and connectTarget connects to it. A
 * successful connection, or a device already in OAD mode, leads to disconnectThenFind, whose
 * response waits reconnectDelay ms and reports targetAddress with the CPU details; a failed
 * connection disconnects and reports an unknown CPU.
 */
package com.evmero.protocol.operate;

import android.content.Context;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.oad.OnFindOadDeviceListener;
import com.evmero.protocol.model.settings.OadSetting;

public class OadUpgrader {
    Context context;
    OnFindOadDeviceListener findListener;
    /**
     * Package-visible because the scan callback and OadFindDeviceTask read it, and startUpgrade
     * must set it before either runs.
     */
    String targetAddress;
    private String newAddress;
    private boolean oadModel;
    private String deviceAddress;
    /**
     * Both delays are in milliseconds and are passed straight to Timer.schedule.
     */
    int reconnectDelay = 3000;
    int oadDelay = 6000;

    public OadUpgrader(Context context, OadSetting setting, OnFindOadDeviceListener oadModelListener) {
        this.context = context;
        this.oadModel = setting.isOadModel();
        this.deviceAddress = setting.getDeviceAddress();
        this.findListener = oadModelListener;
    }

    private void enterOad2() {
        VPOperateManager.getMangerInstance(context).enterOad(new OadEnterResponse(this));
    }

    private void disconnectThenFind() {
        VPOperateManager.getMangerInstance(context).disconnectWatch(new OadDisconnectResponse(this));
    }


    private void onUnknownCpu() {
        VPOperateManager.getMangerInstance(context).disconnectWatch(new IBleWriteResponse() {
            @Override
            public void onResponse(int code) {
                findListener.unKnowCpu();
            }
        });
    }


    final void scanForDevice() {
        VPOperateManager.getMangerInstance(context).startScanDevice(new SearchResponse() {
            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // Exact string match, so the scanned address must have the same letter case as
                // targetAddress, which incrementAddress upper-cases.
                if (device.getAddress().equals(targetAddress)) {
                    VPOperateManager.getMangerInstance(context).stopScanDevice();
                    connectTarget(targetAddress);
                }
            }

            @Override
            public void onSearchStopped() {

            }

            @Override
            public void onSearchCanceled() {

            }
        });
    }

    private void connectTarget(String deviceMac) {
        VPOperateManager.getMangerInstance(context).connectDevice(deviceMac, "deviceName", new IConnectResponse() {

            @Override
            public void connectState(int code, BleGattProfile profile, boolean isOadModel) {
                // Only code 0 counts as connected; any other code is handled as an unknown CPU.
                if(code == 0){
                    disconnectThenFind();
                }else{
                    onUnknownCpu();
                }
            }
        }, new INotifyResponse() {
            @Override
            public void notifyState(int state) {

            }
        });
    }

    /**
     * Replaces the last two characters with their incremented hex value, so "AA:BB:CC:DD:EE:0F"
     * becomes "AA:BB:CC:DD:EE:10". Null or empty input gives "", and a one-character address is
     * returned unchanged.
     */
    private String incrementAddress(String address) {
        if (address == null || address.isEmpty()) {
            return "";
        }
        int n = address.length();
        if (n >= 2) {
            String topAddr = address.substring(0, n - 2);
            String subAddr = address.substring(n - 2, n);
            String newSubAddr = incrementHex(subAddr);
            String newAddr = (topAddr + newSubAddr).toUpperCase();
            return newAddr;
        }
        return address;
    }

    /**
     * Examples: "0F" gives 16, printed "10"; "09" gives "a", padded to "0a"; "FF" gives 256,
     * printed "100" and cut to "00", so the value wraps. Input that is not hex is returned
     * unchanged.
     */
    private String incrementHex(String addr) {
        try {
            int decimalNumber = Integer.valueOf(addr, 16);
            decimalNumber++;
            String newAddr = Integer.toHexString(decimalNumber);
            if (decimalNumber <= 0xf) {
                newAddr = "0" + newAddr;
            }
            if (newAddr.length() > 2) {
                return newAddr.substring(1, 3);
            }
            return newAddr;
        } catch (Exception e) {
        }
        return addr;

    }

    public void startUpgrade() {
        if (!oadModel) {
            newAddress = incrementAddress(deviceAddress);
            targetAddress = newAddress;
            enterOad2();
        } else {
            targetAddress = deviceAddress;
            disconnectThenFind();
        }
    }

}
