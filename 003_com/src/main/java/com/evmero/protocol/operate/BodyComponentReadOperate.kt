/*
 * Requests the list of stored body composition ids and routes the 0x93 replies by byte 1. Value 6
 * goes to one shared BodyComponentDataReader. Value 5 is either a device notice of a new record or
 * the id list. readBodyComponentData chains both steps, while readBodyComponentDataList passes its
 * ids straight to the reader. Because one reader serves every call, a read started before another
 * ends resets the reader's index and results.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BleCommandOperate
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener
import com.evmero.protocol.listener.data.IBodyComponentReadIdListener
import com.evmero.protocol.listener.data.INewBodyComponentReportListener
import com.evmero.protocol.util.ByteHexUtils
import com.evmero.protocol.util.concatSecond

/**
 *
 * 读取原始数据
 *
 */
class BodyComponentReadOperate : BleCommandOperate() {
    private var idListener: IBodyComponentReadIdListener? = null
    private var dataListener: IBodyComponentReadDataListener? = null
    private var mNewBodyComponentReportListener: INewBodyComponentReportListener? = null
    private val readData = BodyComponentDataReader()

    fun setReportListener(l: INewBodyComponentReportListener?) {
        mNewBodyComponentReportListener = l
    }

    //读取ID索引列表
    override fun readBodyComponentId(
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?,
        listener: IBodyComponentReadIdListener?
    ) {
        super.readBodyComponentId(client, mac, response, listener)
        idListener = listener
        //读取索引ID
        val bb = ByteArray(20)
        bb[0] = 0x93.toByte()
        bb[1] = 0x05
        bb[2] = 0x01
        super.send(bb, client, mac, response)
    }

    override fun readBodyComponentData(
        client: BluetoothClient?, mac: String?,
        response: BleWriteResponse?, listener: IBodyComponentReadDataListener?
    ) {
        super.readBodyComponentData(client, mac, response, listener)
        this.dataListener = listener
        //先读取索引ID
        readBodyComponentId(client, mac, response, object : IBodyComponentReadIdListener {
            override fun readIdFinish(ids: ArrayList<Int>) {
                // This inner listener replaces idListener, so the id reply feeds the data read. An
                // empty list finishes at once with an empty result.
                if (ids.isNotEmpty()) {
                    readData.readByIds(client, mac, response, ids.toIntArray(), listener)
                } else {
                    listener?.readBodyComponentDataFinish(ArrayList())
                }
            }
        })
    }

    override fun readBodyComponentDataList(
        client: BluetoothClient?, mac: String?, response: BleWriteResponse?,
        list: ArrayList<Int>?, listener: IBodyComponentReadDataListener?
    ) {
        super.readBodyComponentDataList(client, mac, response, list, listener)
        if (!list.isNullOrEmpty()) {
            readData.readByIds(client, mac, response, list.toIntArray(), listener)
        } else {
            listener?.readBodyComponentDataFinish(ArrayList())
        }
    }

    override fun handler(oriData: ByteArray?) {
        super.handler(oriData)
        if (oriData == null) return
        // Other values of byte 1 are ignored after the base handler runs.
        when(oriData[1].toInt()) {
            //读取详情
            6 -> {
                readData.handler(oriData)
            }
            //读取索引ID
            5 -> {
                "-身体成分测量-".concatSecond("收到数据: ${ByteHexUtils.bytesToHex(oriData)}")

                //设备主动通知读取
                if (oriData[2] == 0xa1.toByte()) {
                    // A byte 2 of 0xa1 is a device-sent notice that carries no ids, so only the
                    // report listener is called.
                    mNewBodyComponentReportListener?.onNewBodyComponentReport()
                    return
                }

                // Byte 4 is the id count, and the ids follow in pairs from byte 5, with the later
                // byte passed first. A count of 3 uses bytes 5 to 10, and 7 ids fill bytes 5 to
                // 18. A count above 7 leaves the list empty, and the id listener still receives
                // that empty list.
                val total = oriData[4]
                val ids = ArrayList<Int>()
                if (total <= 7) {
                    for (i in 0 until total) {
                        val idh = oriData[(5 + i * 2 + 1)]
                        val idl = oriData[(5 + i * 2)]
                        val id = ByteHexUtils.combineBytesUnsigned(idh, idl)
                        ids.add(id)
                    }
                }
                "-身体成分测量数据处理-".concatSecond("读取身体成分ID => id个数：$total array :${ids.toTypedArray().contentToString()}")
                idListener?.readIdFinish(ids)
            }
        }
    }
}
