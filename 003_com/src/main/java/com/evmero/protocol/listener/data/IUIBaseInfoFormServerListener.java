package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.UIDataServer;

/**
 * Base info of the server watch face area.
 */
public interface IUIBaseInfoFormServerListener {
    void onBaseUiInfoFormServer(UIDataServer uiDataServer);
}
