/*
 * Holds the device's AI-mode limits, such as answer length, preview and dial sizes in kb and
 * preview resolution, all defaulting to 0; isValid tells an unset instance from a filled one.
 */
package com.evmero.protocol.model.datas

/**
 * AI设备配置参数实体类
 * AI模式下屏幕能力参数及AI问答最大问答内容长度等配置参数
 */
data class AIDeviceConfigBean (
    /**
     * AI问答最大问答内容长度，单位纯文本个数
     */
    var aiQAContentMaxLength:Int = 0,
    /**
     * 预览最大长度 单位kb
     */
    var previewMaxSize:Int = 0,
    /**
     * 表盘最大长度，单位kb
     */
    var dialMaxSize:Int = 0,
    /**
     * AI绘图风格
     */
    var aiDrawingStyle :Int = 0,
    /**
     * 预览图片分辨率，宽
     */
    var previewResolutionW:Int= 0,
    /**
     * 预览图片分辨率，高
     */
    var previewResolutionH:Int= 0,
    /**圆角
     *
     */
    var previewAngleRadius:Int= 0,
    /**
     * 是否支持UI定制 0 - 不支持，1- 支持
     */
    var customDialFlag:Int = 0
    ) {

    fun isValid():Boolean{

       // False only when the eight fields sum to zero, as in the all-default instance;
       // previewMaxSize=512 alone gives true.
       return !(aiQAContentMaxLength + previewMaxSize+ dialMaxSize + aiDrawingStyle+ previewResolutionW + previewResolutionH + previewAngleRadius + customDialFlag == 0)
    }

}
