/*
 * Receives the MTU length reported after the MTU change to 248 that ConnectCallback requests right
 * after a successful connect.
 */
package com.evmero.protocol;

import com.evmero.protocol.listener.data.IMtuChangeListener;

class MtuChangeLogger implements IMtuChangeListener {
    final VPOperateManager owner;

    MtuChangeLogger(VPOperateManager owner) {
        this.owner = owner;
    }

    @Override // com.evmero.protocol.listener.data.IMtuChangeListener
    public void onChangeMtuLength(int mtuLength) {
        StringBuilder sb = new StringBuilder();
        sb.append("The default MTU value is = ");
        sb.append(mtuLength);
    }
}
