package com.evmero.protocol.model.datas

// 表示一段诵经数据
data class ChantingData(
    val totalPackage: Int,              //总包数 n
    val currentPackage: Int,            //本包序号1~n
    val startTimestamp: Long,           //诵经起始时间戳
    val stopTimestamp: Long,           //诵经结束时间戳
    val passagePosition: Int,           //经文开始所在位置
    val sumPassageCount: Long,           //累计所念经次数
    val oneDayChantingCount: Int,         //任务日念经次数
)
