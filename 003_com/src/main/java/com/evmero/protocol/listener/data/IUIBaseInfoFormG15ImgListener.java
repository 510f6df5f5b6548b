package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.UIDataG15Img;

/**
 * Base info of the G15 image area.
 */
public interface IUIBaseInfoFormG15ImgListener {
    void onBaseUiInfoFormG15Img(UIDataG15Img uiDataG15Img);
}
