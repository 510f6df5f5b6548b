/*
 * Decodes one second of raw PPG bytes when the object is built: init fills the green-light and
 * acceleration lists from the two arrays, and the two string methods report them.
 */
package com.evmero.protocol.model.datas

/**
 * @property greenLightSignalList 绿光信号原始数据列表
 * @property accelerationList 加速度原始数据列表
 */
class PPGSecondData(val contentLength: Int,
                    // Green light raw data, 300 bytes
                    val greenRawData: ByteArray,
                    // Acceleration raw data, 300 bytes
                    val accRawData: ByteArray) {
    val greenLightSignalList = mutableListOf<Int>()
    val accelerationList = mutableListOf<AccelerationData>()

    init {
        greenLightSignalList.clear()
        accelerationList.clear()
        parseGreenLightData()
        parseAccelerationData()
    }

    /**
     * 解析绿光数据
     */
    private fun parseGreenLightData() {
        // Any other length leaves the list empty instead of throwing.
        if (greenRawData.size != 300) {
            return
        }
        // Each 3-byte slot gives one sample, so 300 bytes yield up to 100; slots equal to 0x808080
        // are skipped.
        for (i in 0 until greenRawData.size step 3) {
            val signal = parseSignedLittleEndianInt3(greenRawData, i)
            if (signal != 0x808080) {
                greenLightSignalList.add(signal)
            }
        }
    }

    /**
     * 解析加速度数据
     */
    private fun parseAccelerationData() {
        if (accRawData.size != 300) {
            return
        }
        // Each 6-byte slot holds x, y and z as 2-byte values, giving 50 AccelerationData entries
        // from 300 bytes.
        for (i in 0 until accRawData.size step 6) {
            val x = parseSignedLittleEndianInt2(accRawData, i)
            val y = parseSignedLittleEndianInt2(accRawData, i + 2)
            val z = parseSignedLittleEndianInt2(accRawData, i + 4)
            accelerationList.add(AccelerationData(x, y, z))
        }
    }

    /**
     * Joins three bytes low byte first, with every byte masked, so the result is 0..0xFFFFFF;
     * bytes 01 02 03 give 0x030201.
     */
    private fun parseSignedLittleEndianInt3(data: ByteArray, offset: Int): Int {
        return (data[offset + 2].toInt() and 0xFF shl 16) or
                (data[offset + 1].toInt() and 0xFF shl 8) or
                (data[offset].toInt() and 0xFF)
    }

    private fun parseSignedLittleEndianInt2(data: ByteArray, offset: Int): Int {
        // Only the low byte is masked, so the high byte carries the sign: bytes FE FF give -2.
        return (data[offset].toInt() and 0xFF) or (data[offset + 1].toInt() shl 8)
    }

    fun toDataStr(): String {
        return "PPG数据:$greenLightSignalList\n加速度数据:$accelerationList"
    }

    override fun toString(): String {
        return "每秒PPG数据：总长=$contentLength 绿光原始信号=" +
                "${greenLightSignalList.size}个 加速度原始信号=${accelerationList.size}个"
    }
}
