package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.UIDataAGPS;
import com.evmero.protocol.model.datas.UIDataCustom;
import com.evmero.protocol.model.datas.UIDataG15Img;
import com.evmero.protocol.model.datas.UIDataImagePush;
import com.evmero.protocol.model.datas.UIDataServer;

/**
 * Base info of a watch face area, as sent by the device and per area type.
 */
public interface IUIBaseInfoListener extends IListener {
    void onBaseUiInfo(Object uiData);
    void onServerUiInfo(UIDataServer uiDataServer);
    void onCustomUiInfo(UIDataCustom uiDataCustom);
    void onImagePushUiInfo(UIDataImagePush uiDataImagePush);
    void onAgpsUiInfo(UIDataAGPS uiDataAGPS);
    void onG15UiInfo(UIDataG15Img uiDataG15Img);
}
