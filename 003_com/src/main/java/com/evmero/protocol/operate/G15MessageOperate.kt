/*
 * Tracks whether a message sent to a G15 device is acknowledged within 500 ms. scheduleSendTimeout
 * arms, or re-arms, a main-looper task that reports failure. An acknowledgement frame seen in
 * registerListener cancels that task and reports success. The lateinit listener must be set
 * through attachListener or registerListener before the timeout runs.
 */
package com.evmero.protocol.operate

import android.os.Handler
import android.os.Looper
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IG15MessageListener

class G15MessageOperate : BleCommandOperate() {
    lateinit var mG15MessageListener: IG15MessageListener
    private var mainHandler = Handler(Looper.getMainLooper())

    inner class SendTimeoutTask : Runnable {
        override fun run() {
            mG15MessageListener.onG15MessageSendFailed()
        }
    }

    private var timeoutTask: SendTimeoutTask = SendTimeoutTask()

    override fun registerListener(value: ByteArray?, listener: IListener?) {
        super.registerListener(value, listener)
        listener?.let {
            mG15MessageListener = listener as IG15MessageListener
            value?.let {
                if (value.size > 10) {
                    if (value[1] == 0xFE.toByte()) {
                        // Bytes are signed, so values 0x80 to 0xFF do not count as above zero. For
                        // example, bytes 3 and 4 both set to 0x05 count as an acknowledgement,
                        // while 0x05 and 0x06 do not.
                        if (value[3] > 0x00 && value[3] == value[4]) {
                            mainHandler.removeCallbacks(timeoutTask)
                            mG15MessageListener.onG15MessageSendSuccess()
                        }
                    }
                }
            }
        }
    }

    fun attachListener(listener: IG15MessageListener) {
        mG15MessageListener = listener
    }

    fun scheduleSendTimeout() {
        mainHandler.removeCallbacks(timeoutTask)
        mainHandler.postDelayed(timeoutTask, 500)
    }
}
