package com.evmero.protocol.link.classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.evmero.protocol.VPOperateManager;

import java.util.Arrays;

/**
 * Connects and disconnects the watch's classic Bluetooth (calls and audio). An unpaired watch is
 * paired, after which the system connects its profiles; a paired one gets its headset (HFP) and
 * A2DP profiles connected. The watch reports the outcome itself in its BT info reports.
 */
public class ClassicBtConnector {
    private static final ClassicBtConnector INSTANCE = new ClassicBtConnector();
    private static final int[] AUDIO_PROFILES = {BluetoothProfile.HEADSET, BluetoothProfile.A2DP};

    public static ClassicBtConnector getInstance() {
        return INSTANCE;
    }

    /**
     * A null device is ignored, and so is one that is being paired.
     */
    public void connect(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        int bondState = device.getBondState();
        if (bondState == BluetoothDevice.BOND_NONE && VPOperateManager.isUseDefaultBTType) {
            device.createBond();
        } else if (bondState == BluetoothDevice.BOND_NONE) {
            // The type of the last typed connectBT call is the transport of the bond
            // (BluetoothDevice.TRANSPORT_*).
            try {
                device.getClass().getMethod("createBond", int.class).invoke(device, VPOperateManager.customBTConnectType);
            } catch (ReflectiveOperationException | SecurityException e) {
                e.printStackTrace();
            }
        } else if (bondState == BluetoothDevice.BOND_BONDED) {
            onAudioProfiles(device, "connect");
        }
    }

    /**
     * Disconnects the headset and A2DP profiles of the device.
     */
    public void disconnectClassic(BluetoothDevice device) {
        if (device != null) {
            onAudioProfiles(device, "disconnect");
        }
    }

    /**
     * Removes the pairing, so the phone does not connect the device again by itself.
     */
    public void disconnectDevice(BluetoothDevice device) {
        if (device != null && device.getBondState() != BluetoothDevice.BOND_NONE) {
            invoke(device, "removeBond");
        }
    }

    /**
     * The profile calls are not in the public SDK, so they are made by name through reflection;
     * where the platform refuses them nothing happens.
     */
    private void onAudioProfiles(final BluetoothDevice device, final String method) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Context context = VPOperateManager.mContext;
        if (adapter == null || context == null) {
            return;
        }
        for (int profile : AUDIO_PROFILES) {
            adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    invoke(proxy, method, device);
                    adapter.closeProfileProxy(profile, proxy);
                }

                @Override
                public void onServiceDisconnected(int profile) {
                }
            }, profile);
        }
    }

    private static void invoke(Object target, String method, BluetoothDevice... devices) {
        Class<?>[] types = new Class<?>[devices.length];
        Arrays.fill(types, BluetoothDevice.class);
        try {
            target.getClass().getMethod(method, types).invoke(target, (Object[]) devices);
        } catch (ReflectiveOperationException | SecurityException e) {
            e.printStackTrace();
        }
    }
}
