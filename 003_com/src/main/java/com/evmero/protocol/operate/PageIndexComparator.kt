/*
 * Orders frames ascending by byte 3 read unsigned, so index 200 sorts after 5.
 */
package com.evmero.protocol.operate

import java.util.Comparator

class PageIndexComparator : Comparator<ByteArray> {
    override fun compare(o1: ByteArray, o2: ByteArray): Int {
        return compareValues(o1[3].toInt() and 0xFF, o2[3].toInt() and 0xFF)
    }

}
