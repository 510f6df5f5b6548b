/*
 * Reports whether a G15 message send got its acknowledgement within 500 ms. startTimeout schedules
 * a failure callback on the main looper. sendWithListener cancels it and reports success when a
 * matching reply arrives.
 */
package app.bluetooth

import android.os.Handler
import android.os.Looper
import com.evmero.protocol.AbstractBleOperate
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IG15MessageListener

class G15MessageSender : AbstractBleOperate() {
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    private var timeoutTask = TimeoutRunnable()

    inner class TimeoutRunnable : Runnable {
        override fun run() {
            mG15MessageListener.onG15MessageSendFailed()
        }
    }

    /**
     * Has to be set before startTimeout's task runs, or reading it throws.
     */
    lateinit var mG15MessageListener: IG15MessageListener

    override fun sendWithListener(value: ByteArray?, listener: IListener?) {
        super.sendWithListener(value, listener)

        if (listener != null) {
            this.mG15MessageListener = listener as IG15MessageListener

            value?.let {
                // A reply counts as the acknowledgement when it has more than 10 bytes, byte 1 is
                // 0xFE, and bytes 3 and 4 are equal and positive as signed bytes.
                if (it.size > 10) {
                    if (it[1] == 0xFE.toByte()) {
                        if (it[3] > 0 && it[3] == it[4]) {
                            mainHandler.removeCallbacks(timeoutTask)
                            mG15MessageListener.onG15MessageSendSuccess()
                        }
                    }
                }
            }
        }
    }

    fun setG15MessageListener(listener: IG15MessageListener) {
        mG15MessageListener = listener
    }

    fun startTimeout() {
        mainHandler.removeCallbacks(timeoutTask)
        // Removing first keeps only one pending timeout; each call restarts the 500 ms wait.
        mainHandler.postDelayed(timeoutTask, 500)
    }
}
