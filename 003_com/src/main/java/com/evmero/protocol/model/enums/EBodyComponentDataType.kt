/*
 * Names the kind of body-composition value, and a manual entry is the only one.
 */
package com.evmero.protocol.model.enums

/**
 * 作用：身体成分数据值类型
 */
enum class EBodyComponentDataType {

    MANUALLY;

}
