/*
 * Drives an McuMgr firmware upgrade over BLE for one device at a time, through a process-wide
 * singleton. A caller runs init with a device, may add a listener and set an MTU, and then calls
 * upgrade. init builds an McuMgrBleTransport and a FirmwareUpgradeManager whose callback reposts
 * each event onto the main looper for the OnMcuMgrOtaListener. upgrade turns raw bytes or a zip
 * package into an ImageSet, and startUpgrade raises the connection priority before starting the
 * transfer. Completion, failure and cancellation all release the transport and manager, so a later
 * upgrade relies on a new init call to rebuild them.
 */
package com.evmero.protocol.nordic;

import static android.bluetooth.BluetoothGatt.CONNECTION_PRIORITY_HIGH;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.evmero.protocol.util.ZipPackage;

import io.runtime.mcumgr.ble.McuMgrBleTransport;
import io.runtime.mcumgr.dfu.FirmwareUpgradeCallback;
import io.runtime.mcumgr.dfu.FirmwareUpgradeController;
import io.runtime.mcumgr.dfu.mcuboot.FirmwareUpgradeManager;
import io.runtime.mcumgr.dfu.mcuboot.model.ImageSet;
import io.runtime.mcumgr.dfu.suit.model.CacheImageSet;
import io.runtime.mcumgr.exception.McuMgrException;

public class McuMgrOtaManager {
    
    private Context context;
    
    private BluetoothDevice device;
    
    /**
     * Created in init and cleared by release. startUpgrade uses it without a check, so upgrade
     * depends on init having run since the last release.
     */
    private FirmwareUpgradeManager upgradeManager;
    
    private McuMgrBleTransport transport;
    
    private OnMcuMgrOtaListener listener;
    
    /**
     * Last MTU accepted by setMtu; it stays 23 until setMtu runs while a transport exists.
     */
    private int mtu = 23;
    
    /**
     * Bound to the main looper, so every listener call runs on the UI thread whichever thread the
     * upgrade callback arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Created lazily: the holder class is initialised, and the instance built, only on the first
     * call here.
     */
    public static McuMgrOtaManager getInstance() {
        return McuMgrOtaManager.InstanceHolder.instance;
    }
    
    private static abstract class InstanceHolder {
        static McuMgrOtaManager instance = new McuMgrOtaManager();
    }
    
    /**
     * Called at the start of init and after each terminal upgrade event. When the transport is
     * already null it only clears the fields.
     */
    private void release() {
        if (transport != null) {
            transport.release();
        }
        transport = null;
        upgradeManager = null;
    }
    
    /**
     * Returns silently when init has not set a device. The mode is applied to the manager before
     * start, and the four tuning values go into a fresh Settings object for each run.
     */
    private void startUpgrade(
            ImageSet images, FirmwareUpgradeManager.Mode mode,
            boolean eraseAppSettings, int estimatedSwapTime, int windowCapacity, int memoryAlignment
    ) {
        if (device == null) {
            return;
        }
        
        // Requests a high-priority, lower-latency connection before the transfer begins; skipped
        // when there is no transport.
        raiseConnPriority();
        
        upgradeManager.setMode(mode);
        
        FirmwareUpgradeManager.Settings settings = new FirmwareUpgradeManager.Settings.Builder()
                .setEraseAppSettings(eraseAppSettings)
                .setEstimatedSwapTime(estimatedSwapTime)
                .setWindowCapacity(windowCapacity)
                .setMemoryAlignment(memoryAlignment)
                .build();
        
        upgradeManager.start(images, settings);
    }
    
    private void raiseConnPriority() {
        if (transport != null) {
            transport.requestConnPriority(
                    CONNECTION_PRIORITY_HIGH
            );
        }
    }
    
    public void addMcuMgrOtaListener(OnMcuMgrOtaListener listener) {
        this.listener = listener;
    }
    
    /**
     * Tears down any previous session first, so calling init twice leaves only the new transport
     * open. The listener field is read when each event fires, so addMcuMgrOtaListener works before
     * or after init.
     */
    public void init(Context context, BluetoothDevice device) {
        release();
        this.context = context;
        this.device = device;
        this.transport = new McuMgrBleTransport(context, device);
        this.upgradeManager = new FirmwareUpgradeManager(
                transport, new FirmwareUpgradeCallback() {
            @Override
            public void onUpgradeStarted(FirmwareUpgradeController controller) {
                if (listener != null) {
                    mainHandler.post(() -> {
                        listener.onUpgradeStarted(controller);
                    });
                }
            }
            
            public void reportStateChanged(FirmwareUpgradeManager.State prevState, FirmwareUpgradeManager.State newState) {
                String logstr = "-onStateChanged-: | prevState = " + prevState + " newState = " + newState;
                if (listener != null) {
                    mainHandler.post(() -> {
                        listener.onStateChanged(prevState, newState);
                    });
                }
            }
            
            @Override
            public void onUpgradeCompleted() {
                // Terminal event: the posted task notifies the listener first and then releases,
                // so the listener runs while the transport still exists. Without a listener the
                // release happens at once on the callback's own thread.
                if (listener != null) {
                    mainHandler.post(() -> {
                        listener.onUpgradeCompleted();
                        release();
                    });
                } else {
                    release();
                }
            }
            
            public void reportUpgradeFailed(FirmwareUpgradeManager.State state, McuMgrException e) {
                String logstr = "-onUpgradeFailed-: | 升级失败，state = " + state + " error = " + e.toString();
                // Same notify-then-release order as for completion.
                if (listener != null) {
                    mainHandler.post(() -> {
                        listener.onUpgradeFailed(state, e);
                        release();
                    });
                } else {
                    release();
                }
                
            }
            
            public void reportUpgradeCanceled(FirmwareUpgradeManager.State state) {
                String logstr = "-onUpgradeCanceled-: | 升级取消 state = " + state;
                
                if (listener != null) {
                    mainHandler.post(() -> {
                        listener.onUpgradeCanceled(state);
                        release();
                    });
                } else {
                    release();
                }
            }
            
            @Override
            public void onUploadProgressChanged(int bytesSent, int imageSize, long timestamp) {
                String logstr = "-onUploadProgressChanged-: | 升级中 bytesSent = " + bytesSent + ", imageSize = " + imageSize + ", timestamp = " + timestamp;
                if (listener != null) {
                    mainHandler.post(() -> {
                        listener.onUploadProgressChanged(bytesSent, imageSize, timestamp);
                    });
                }
            }
            
            // The callback hands states over as Object, and the cast to
            // FirmwareUpgradeManager.State throws ClassCastException if any other type arrives.
            @Override
            public void onUpgradeCanceled(Object state) {
                reportUpgradeCanceled((FirmwareUpgradeManager.State) state);
            }
            
            @Override
            public void onUpgradeFailed(Object state, McuMgrException e) {
                reportUpgradeFailed((FirmwareUpgradeManager.State) state, e);
            }
            
            @Override
            public void onStateChanged(Object prevState, Object newState) {
                reportStateChanged((FirmwareUpgradeManager.State) prevState, (FirmwareUpgradeManager.State) newState);
            }
        }
        );
    }
    
    /**
     * Has no effect before init: with no transport, neither the stored value nor the transport
     * changes, so getMtu still reports the previous value.
     */
    public void setMtu(int mtu) {
        if (transport != null) {
            this.mtu = mtu;
            transport.setInitialMtu(mtu);
        }
    }
    
    public int getMtu() {
        return mtu;
    }
    
    /**
     * firmwareBytes is first tried as a bare image. It is parsed as a zip package only if
     * ImageSet.add throws.
     */
    public void upgrade(
            @NonNull byte[] firmwareBytes, @NonNull FirmwareUpgradeManager.Mode mode,
            boolean eraseAppSettings, int estimatedSwapTime, int windowCapacity, int memoryAlignment
    ) {
        
        if (device == null) {
            return;
        }
        
        ImageSet imageSet;
        try {
            imageSet = new ImageSet().add(firmwareBytes);
        } catch (Exception e) {
            try {
                ZipPackage zipPackage = new ZipPackage(firmwareBytes);
                // A zip holding one image becomes a single-image set, and any cache images in the
                // package are passed to set. Otherwise the package's own image set is used.
                byte[] imageBinary = zipPackage.extractSingleImage();
                if (imageBinary != null) {
                    imageSet = new ImageSet().add(imageBinary);
                    
                    final CacheImageSet cacheImageSet = zipPackage.extractCacheImageSet();
                    if (cacheImageSet != null) {
                        imageSet.set(cacheImageSet.getImages());
                    }
                } else {
                    imageSet = zipPackage.extractImageSet();
                }
            } catch (Exception ex) {
                // If the zip path also fails, this prints the stack trace of the first, bare-image
                // error. The method then returns without starting an upgrade or calling the
                // listener.
                e.printStackTrace();
                return;
            }
        }
        
        startUpgrade(
                imageSet, mode,
                eraseAppSettings, estimatedSwapTime, windowCapacity, memoryAlignment
        );
    }
}
