package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.LanguageData;

/**
 * Result of setting the device language.
 */
public interface ILanguageDataListener extends IListener {
    void onLanguageDataChange(LanguageData languageData);
}
