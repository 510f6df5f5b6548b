package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.UIDataCustom;

/**
 * Base info of the custom watch face area.
 */
public interface IUIBaseInfoFormCustomListener {
    void onBaseUiInfoFormCustom(UIDataCustom uiDataCustom);
}
