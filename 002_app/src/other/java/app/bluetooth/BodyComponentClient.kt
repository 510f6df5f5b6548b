/*
 * Fetches body composition records in two stages: it first asks for a list of record ids with 0x93
 * 0x05 0x01, then hands those ids to BodyComponentReader, which requests and decodes the details.
 * The handler routes incoming packets by byte 1. Packets with 0x05 are handled here, as either an
 * id list or a push notice, and packets with 0x06 are forwarded to the reader.
 * readBodyComponentData chains both stages by replacing idListener with an internal listener that
 * starts the detail read. Because idListener holds only one listener, a new id request made before
 * the previous reply arrives takes that reply.
 */
package app.bluetooth

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.AbstractBleOperate
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener
import com.evmero.protocol.listener.data.IBodyComponentReadIdListener
import com.evmero.protocol.listener.data.INewBodyComponentReportListener
import app.codec.ByteConverter
import app.codec.appendDebug
import java.util.Arrays

/**
 * 体成分测量相关客户端
 *
 * 提供读取体成分ID、体成分数据、体成分主动上报等方法，
 * 并将对应的回调包装分发给调用方。
 */
class BodyComponentClient : AbstractBleOperate() {

    /** 体成分ID读取完成回调 */
    private var idListener: IBodyComponentReadIdListener? = null

    /** 体成分数据读取完成回调 */
    private var dataListener: IBodyComponentReadDataListener? = null

    /** 体成分主动上报回调 */
    private var reportListener: INewBodyComponentReportListener? = null

    /** 体成分读取管理器，负责按id获取体成分详情 */
    private val manager = BodyComponentReader()

    companion object

    /**
     * 设置体成分主动上报回调
     * @param listener 上报监听器
     */
    fun setReportListener(listener: INewBodyComponentReportListener?) {
        reportListener = listener
    }

    /**
     * 读取体成分ID
     * @param client 蓝牙客户端
     * @param mac 设备MAC
     * @param bleWriteResponse 写入反馈
     * @param bodyComponentReadIdListener 体成分ID读取完成监听器
     */
    override fun readBodyComponentId(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        bodyComponentReadIdListener: IBodyComponentReadIdListener?
    ) {
        super.readBodyComponentId(client, mac, bleWriteResponse, bodyComponentReadIdListener)
        // Stored before sending so that handler can deliver the matching 0x05 reply to this
        // listener.
        idListener = bodyComponentReadIdListener
        val data = ByteArray(20).apply {
            this[0] = 0x93.toByte()
            this[1] = 0x05.toByte()
            this[2] = 0x01.toByte()
        }
        send(data, client, mac, bleWriteResponse)
    }

    /**
     * 读取体成分数据
     * 先读取体成分ID，再根据所有ID获取体成分详情
     * @param client 蓝牙客户端
     * @param mac 设备MAC
     * @param bleWriteResponse 写入反馈
     * @param bodyComponentReadDataListener 体成分数据读取完成监听器
     */
    override fun readBodyComponentData(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        bodyComponentReadDataListener: IBodyComponentReadDataListener?
    ) {
        super.readBodyComponentData(client, mac, bleWriteResponse, bodyComponentReadDataListener)
        dataListener = bodyComponentReadDataListener
        // Replaces the caller's id listener with one that continues to the detail stage when the
        // ids arrive.
        readBodyComponentId(client, mac, bleWriteResponse, object : IBodyComponentReadIdListener {
            override fun readIdFinish(ids: ArrayList<Int>) {
                // An empty id list ends the read at once with an empty result, and no detail
                // request is sent.
                if (!ids.isEmpty()) {
                    manager.readBodyComponents(
                        client, mac, bleWriteResponse, ids.toIntArray(), bodyComponentReadDataListener
                    )
                } else {
                    bodyComponentReadDataListener?.readBodyComponentDataFinish(ArrayList())
                }
            }
        })
    }

    /**
     * 从列表中读取体成分详情
     * @param client 蓝牙客户端
     * @param mac 设备MAC
     * @param bleWriteResponse 写入反馈
     * @param ids 需要读取的体成分ID
     * @param bodyComponentReadDataListener 体成分数据读取完成监听器
     */
    override fun readBodyComponentDataList(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        ids: ArrayList<Int>?,
        bodyComponentReadDataListener: IBodyComponentReadDataListener?
    ) {
        super.readBodyComponentDataList(
            client, mac, bleWriteResponse, ids, bodyComponentReadDataListener
        )
        // A null or empty list likewise finishes straight away with an empty result.
        if (ids == null || ids.isEmpty()) {
            bodyComponentReadDataListener?.readBodyComponentDataFinish(ArrayList())
            return
        }
        manager.readBodyComponents(
            client, mac, bleWriteResponse, ids.toIntArray(), bodyComponentReadDataListener
        )
    }

    /**
     * 解析收到的设备数据并触发对应回调
     * @param data 收到的数据包
     */
    override fun handler(data: ByteArray?) {
        super.handler(data)
        if (data == null) return
        when (data[1]) {
            0x05.toByte() -> {
                appendDebug(
                    "-身体成分测量-", "收到数据: ${ByteConverter.toHexString(data)}"
                )
                // When byte 2 is 0xA1, the device is announcing new data. No payload is parsed,
                // and the report listener only receives a notification.
                if (data[2] == 0xa1.toByte()) {
                    // 设备主动上报
                    reportListener?.onNewBodyComponentReport()
                    return
                }
                // 读取体成分测量数据时的回调(获取的是体成分id)
                var index = 0
                // Byte 4 holds the id count, and each id takes two bytes starting at byte 5.
                val size = data[4]
                val ids = ArrayList<Int>()
                // Seven ids end at byte 18, which still fits a 20-byte packet. A larger count, or
                // a negative one from the signed byte, yields an empty list, although the raw
                // count is still logged.
                if (size <= 7) {
                    while (index < size) {
                        // For index 0 this combines bytes 6 and 5, and for index 6 it combines
                        // bytes 18 and 17, always passing the higher byte first.
                        ids.add(ByteConverter.bytesToInt(data[6 + 2 * index], data[5 + 2 * index]))
                        index++
                    }
                }
                appendDebug(
                    "-身体成分测量数据处理-",
                    "读取身体成分ID => id个数：$size array :${Arrays.toString(ids.toTypedArray())}"
                )
                idListener?.readIdFinish(ids)
            }

            0x06.toByte() -> {
                // Detail packets belong to the reader, which keeps its own progress through the
                // requested ids.
                manager.handler(data)
            }
        }
    }
}
