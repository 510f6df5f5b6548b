package com.evmero.protocol.listener.data;

import com.evmero.protocol.multi_lead.listener.IMultiEcgModelStateListener;

/**
 * All control events the device sends to the phone: knock, music, calls, PTT, SOS, multi-lead ECG.
 */
public interface IDeviceControlPhoneModelState extends
        IKnocknotifyListener,
        IMusicControlListener,
        IPhoneListener,
        IPttModelStateListener,
        ISOSListener,
        IMultiEcgModelStateListener {
}
