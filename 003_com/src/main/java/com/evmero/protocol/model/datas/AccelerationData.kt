package com.evmero.protocol.model.datas

/**
 * 一组三轴加速度原始值
 */
data class AccelerationData(val x: Int, val y: Int, val z: Int)
