/*
 * Reports the heart-rate feature state from stored device settings, checking support first and
 * only then whether detection is turned on.
 */
package com.evmero.protocol.shareprence

import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.model.enums.EFunctionStatus

object FunctionSPUtil {

    /**
     * 获取心率功能配置状态
     * @return 心率功能状态（设备是否支持 + 是否开启心率检测）
     */
    val heartRateFunctionStatus: EFunctionStatus
        get() {
            // Support is checked first, so an unsupported device reports UNSUPPORT even if the
            // detection flag is set.
            if (!VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).isSupportFivemiuteHeart()) return EFunctionStatus.UNSUPPORT
            return if (VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).isHeartRateDetectOpen()) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        }
}
