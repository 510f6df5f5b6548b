/*
 * Decodes a 20-byte debug-status frame from the device into an on/off flag and a DebugCmd, and
 * reports them to the stored IF2DebugListener.
 */
package app.bluetooth;

import com.evmero.protocol.AbstractBleOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IF2DebugListener;
import com.evmero.protocol.model.enums.DebugCmd;

public class DebugCommand extends AbstractBleOperate {

    private IF2DebugListener listener;

    @Override
    public void sendWithListener(byte[] datas, IListener listener) {
        this.listener = (IF2DebugListener) listener;
        handler(datas);
    }
    @Override
    public void handler(byte[] datas) {
        super.handler(datas);

        if (datas.length < 20) {
            return;
        }
        // Only 0x01 counts as on; any other byte is off.
        boolean on = datas[1] == 0x01 ? true : false;
        // Stays null when byte 2 matches no DebugCmd.cmd, and null is then passed to the listener
        // as is.
        DebugCmd cmd = null;
        byte preValue = datas[2];
        for (DebugCmd c : DebugCmd.values()) {
            if (c.cmd == preValue) {
                cmd = c;
                break;
            }
        }
        if (null != listener) {
            listener.onIF2DebugStatusChanged(on, cmd);
        }
    }
}
