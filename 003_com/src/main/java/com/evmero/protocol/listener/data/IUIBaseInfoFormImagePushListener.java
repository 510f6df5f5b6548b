package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.UIDataImagePush;

/**
 * Base info of the image push area.
 */
public interface IUIBaseInfoFormImagePushListener {
    void onBaseUiInfoFormImagePush(UIDataImagePush uiDataImagePush);
}
