/*
 * Drives a watch's sport session over BLE and decodes the sport data it reports back. Outgoing
 * commands are 20-byte frames with key 0xDA: a bare query, a control command (sub-key 0x01) and a
 * sport-type command (sub-key 0x02), each passed to the inherited send. Incoming frames reach
 * handler. Sub-key 0x01 carries a result flag. Any other sub-key is a multi-package report: it is
 * buffered until its last package, stripped of headers, merged in package order and decoded as
 * tagged items into a SportControlDataInfo. The buffer and package count are instance state, so
 * all packages of one report must go through the same object.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IDeviceSportReportListener
import com.evmero.protocol.listener.data.ISportControlOptListener
import com.evmero.protocol.model.datas.DeviceState
import com.evmero.protocol.model.datas.GpsSignal
import com.evmero.protocol.model.datas.RunState
import com.evmero.protocol.model.datas.SportControlDataInfo
import com.evmero.protocol.model.datas.SportOpCode
import com.evmero.protocol.model.enums.ESportControlType
import com.evmero.protocol.model.enums.ESportType
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.VpBleByteUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder

class SportControlOperate : BleCommandOperate() {
    private var mSportControlListener: ISportControlOptListener? = null
    private var mSportReportListener: IDeviceSportReportListener? = null
    /**
     * Raw frames of the report being assembled; cleared when package 1 arrives and read by
     * mergeValidData once the last package is in.
     */
    private val multipleDataBuffList: MutableList<ByteArray> = mutableListOf()
    /**
     * Package count taken from byte 6 of package 1; it stays 0 until a first package is seen.
     */
    private var totalPackage = 0
    private var mCurrentSport = 0

    /**
     * Orders frames by byte 3, the package number, read as unsigned so values above 127 still sort
     * after smaller ones; null elements throw through !!.
     */
    private class SportDataTagComparator : Comparator<ByteArray>{
        override fun compare(o1: ByteArray?, o2: ByteArray?): Int {
            val tag1 = o1!!.get(3)
            val tag2 = o2!!.get(3)
            return (tag1.toInt() and 0xff).compareTo(tag2.toInt() and 0xff)
        }
    }
    /**
     * Concatenates the buffered payloads in package order, dropping bytes 0–3 of each frame. For
     * example, packages 2 and 1 of 20 bytes each give 32 bytes, with package 1's 16 bytes first.
     * Byte 6 of package 1, which set totalPackage, lies past the header and so stays in the
     * result.
     */
    private fun mergeValidData(oneDayList:  MutableList<ByteArray>): ByteArray {
        val List = ArrayList<Byte>()
        val dataList = oneDayList.sortedWith(SportDataTagComparator())
        dataList.forEach { data ->
            val realPayload = ByteHexUtils.bytesToHexCsv(data)
            val byteList = data.slice(4..data.size - 1)
            byteList.forEach {
                List.add(it)
            }
        }

        val totalPlayload = List.toByteArray()
        return totalPlayload
    }
    /**
     * Walks the payload item by item and fills a fresh SportControlDataInfo; tags that are absent
     * leave their fields as constructed, and key lands in con only when an 0xA2 item is present.
     * Each branch reads a fixed number of bytes instead of skipping by the length byte, so items
     * must have exactly the sizes read here. A truncated last item makes get() throw
     * BufferUnderflowException.
     */
    private fun  encodeData(key: Int, bytes: ByteArray): SportControlDataInfo {
        val sportdatainfo = SportControlDataInfo()
        val len = bytes.size
        var bb = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // Each item: tag, length byte, then little-endian value bytes
        while (bb.position() < len) {
            val tag = bb.get()
            // The 0xA0 item is the tag plus two bytes, which are consumed but not stored.
            if (tag == 0xA0.toByte()) {
                val tagSubKey = bb.get()
                val tagSunLength = bb.get()
            } else if (tag == 0xA1.toByte()) {
                // The 0xA1 item is 4 bytes: tag, length, then two type bytes, the first of which
                // is passed as the second argument to twoByteToUnsignedInt.
                val sportTypeDataLen = bb.get()
                val sportTypeLow = bb.get()
                val sportType = ESportType.getSportType(
                    VpBleByteUtil.twoByteToUnsignedInt(bb.get(), sportTypeLow)
                )
                sportdatainfo.sportType = sportType
            } else if (tag == 0xA2.toByte()) {
                val sportMotionDataLen = bb.get()
                val con = key
                val sportMotionValue = bb.get()
                // Unknown op codes fall back to START; the run-state and device-state items fall
                // back to NOT_STARTED and NORMAL in the same way.
                val sportMotion =
                    SportOpCode.fromValue(sportMotionValue.toInt().and(0xFF))
                        ?: SportOpCode.START

                sportdatainfo.con = con
                sportdatainfo.opCode = sportMotion

            } else if (tag == 0xA3.toByte()) {
                val runStatusDataLen = bb.get()
                val runStatusValue = bb.get()
                val runState = RunState.fromValue(runStatusValue.toInt().and(0xFF))
                    ?: RunState.NOT_STARTED
                sportdatainfo.runState = runState

            } else if (tag == 0xA4.toByte()) {
                val deviceStateDataLen = bb.get()
                val deviceStateValue = bb.get()
                val deviceState = DeviceState.fromValue(deviceStateValue.toInt().and(0xFF))
                    ?: DeviceState.NORMAL
                sportdatainfo.deviceState = deviceState

            } else if (tag == 0xA5.toByte()) {
                val timeDataLen = bb.get()
                // The 0xA5, 0xA6 and 0xA8 items are 6 bytes each: tag, length, then four bytes
                // read little-endian, so 10 00 00 00 gives 10.
                val time = VpBleByteUtil.littleEndianByteArray2Int(
                    byteArrayOf(bb.get(),bb.get(),bb.get(),bb.get())
                )
                sportdatainfo.sportDuration = time

            } else if (tag == 0xA6.toByte()) {
                val distanceDataLen = bb.get()
                val distance = VpBleByteUtil.littleEndianByteArray2Int(
                   byteArrayOf(bb.get(),bb.get(),bb.get(),bb.get())
                )
                sportdatainfo.distance = distance

            } else if (tag == 0xA7.toByte()) {
                val rateDataLen = bb.get()
                val rateValue = bb.get()
                // Heart rate is one unsigned byte, so 0xC8 reads as 200, not -56.
                sportdatainfo.heartRate = rateValue.toInt().and(0xFF)

            } else if (tag == 0xA8.toByte()) {
                val calorieDataLen = bb.get()
                val calorie = VpBleByteUtil.littleEndianByteArray2Int(
                    byteArrayOf(bb.get(),bb.get(),bb.get(),bb.get())
                )
                sportdatainfo.calories = calorie

            } else if (tag == 0xA9.toByte()) {
                val paceDataLen = bb.get()
                val paceLow = bb.get()
                val paceValue =
                    VpBleByteUtil.twoByteToUnsignedInt(bb.get(), paceLow)
                sportdatainfo.pace = paceValue

            } else if (tag == 0xAA.toByte()) {
                val sposeedDataLen = bb.get()
                val sposeedLow = bb.get()
                val sposeed =
                   VpBleByteUtil.twoByteToUnsignedInt(bb.get(), sposeedLow)
                sportdatainfo.speed = sposeed

            } else if (tag == 0xAB.toByte()){
                val gnssLen = bb.get()
                val isGnssSport = bb.get()
                val gnssQuality = bb.get()
                // The 0xAB item is 4 bytes; only exactly 0x01 marks a GNSS sport.
                sportdatainfo.isGnssSport = (isGnssSport.toInt() == 0x01)
                sportdatainfo.gpsSignal = GpsSignal.fromValue(gnssQuality.toInt() and 0xFF)
            } else {
                // For an unrecognised tag only the tag byte is consumed, and the next byte is read
                // as a new tag.
                val unknownTag = ByteHexUtils.bytesToHexCsv(byteArrayOf(tag))
            }

        }
        return sportdatainfo
    }

    override fun queryH(
        bluetoothClient: BluetoothClient,
        macAddress: String,
        writeResponse: BleWriteResponse,
    ) {
        super.queryH(bluetoothClient, macAddress, writeResponse)
        // Only the key byte is set, so the sub-key and all other bytes are zero.
        val data = ByteArray(20)
        data[0] = 0xDA.toByte()//key
        send(data, bluetoothClient, macAddress, writeResponse)
    }

    override fun setSportControl(
        bluetoothClient: BluetoothClient?,
        macAddress: String?,
        writeResponse: BleWriteResponse,
        sportControlType: ESportControlType,
        sportType: ESportType,
    ) {
        super.setSportControl(bluetoothClient, macAddress, writeResponse, sportControlType, sportType)
        val data = ByteArray(20)
        data[0] = 0xDA.toByte()//key
        data[1] = 0x01//sub-key
        mCurrentSport = 1
        // The sport type is sent as two bytes, low first: 0x0102 gives data[2]=0x02 and
        // data[3]=0x01, and bits above 16 are dropped.
        val sportDataType = sportType.value
        val sportDataLow = sportDataType and 0x00ff
        val sportDataHigh = sportDataType shr 8 and 0x00ff
        data[2] = sportDataLow.toByte()
        data[3] = sportDataHigh.toByte()
        data[4] = sportControlType.value.toByte()//控制操作类型
        send(data, bluetoothClient, macAddress, writeResponse)
    }

    override fun setSportType(
        bluetoothClient: BluetoothClient?,
        macAddress: String?,
        writeResponse: BleWriteResponse,
        sportType: ESportType
    ) {
        super.setSportType(bluetoothClient, macAddress, writeResponse, sportType)
        val data = ByteArray(20)
        data[0] = 0xDA.toByte()//key
        data[1] = 0x02//sub-key
        mCurrentSport = 1
        val sportDataType = sportType.value
        val sportDataLow = sportDataType and 0x00ff
        val sportDataHigh = sportDataType shr 8 and 0x00ff
        data[2] = sportDataLow.toByte()
        data[3] = sportDataHigh.toByte()
        // Same layout as setSportControl with sub-key 0x02, but byte 4 is fixed at 0x02 instead of
        // a control type.
        data[4] = 0x02
        send(data, bluetoothClient, macAddress, writeResponse)
    }

    override fun handler(data: ByteArray) {
        super.handler(data)
        val subKey = data[1]
        val result = data[2].toInt().and(0xFF)
        if (subKey == 0x01.toByte()) {
            // Only a result byte of exactly 1 counts as success; any other value, including 0,
            // reports failure.
            if (result == 1) {
                mSportControlListener?.onSportControlOptSuccess()
            } else {
                mSportControlListener?.onSportControlOptFail()
            }
        } else {
            val currentPackage = data[3].toInt().and(0xFF)
            // Package 1 starts a new report and discards any partly collected one.
            if (currentPackage == 1) {
                totalPackage = data[6].toInt().and(0xFF)
                multipleDataBuffList.clear()
            }
            multipleDataBuffList.add(data)

            // The merge runs as soon as the package numbered totalPackage arrives, whatever came
            // before it; the list is only cleared by the next package 1.
            if (currentPackage == totalPackage) {
                //当前是从开始到结束的所有包，合并所有的data
                val totalPlayload = mergeValidData(multipleDataBuffList)
                val total = ByteHexUtils.bytesToHexCsv(totalPlayload)
                val info = encodeData(subKey.toInt().and(0xFF), totalPlayload)
                // Sub-key 0x03 reports go to both listeners, all others to the control listener
                // only; null listeners are skipped.
                if (subKey == 0x03.toByte()) {
                    mSportControlListener?.onSportControlDataChange(info)
                    mSportReportListener?.onSportControlDataChange(info)
                } else {
                    mSportControlListener?.onSportControlDataChange(info)
                }
            }
        }
    }


    fun setSportControlOptListener(sportControlListener: ISportControlOptListener?) {
        mSportControlListener = sportControlListener
    }

    /**
     * @param sportReportListener nullable
     */
    fun setSportReportListener(sportReportListener: IDeviceSportReportListener?) {
        mSportReportListener = sportReportListener
    }

    /**
     * Created on first access through the holder object; the constructor is public, so any other
     * instance keeps its own buffer.
     */
    companion object {
        val instance: SportControlOperate
            get() = InstanceHolder.sharedInstance
    }

    private object InstanceHolder {
        /**
         * The instance.
         */
        val sharedInstance = SportControlOperate()
    }
}
