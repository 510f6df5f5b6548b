package com.evmero.protocol.multi_lead.listener;

import com.evmero.protocol.multi_lead.data.MultiEcgDataResult;

/**
 * 描述：心电读取数据监听
 */
public interface IMultiEcgReadDataListener {
    /**
     * 读数据改变
     */
    void onReadDataChange(MultiEcgDataResult multiEcgDataResult);

    /**
     * 读数据进度
     *
     * @param id       id
     * @param progress 进度
     */
    void onReadDataProgress(int id, float progress);

    /**
     * 读数据失败
     */
    void onReadDataFail();

    /**
     * 读取完成
     */
    void onReadComplete();

}
