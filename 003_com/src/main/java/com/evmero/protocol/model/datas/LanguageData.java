/*
 * Pairs an EOprateStauts with an ELanguage, each read and written through its own accessor and
 * null until set; toString prints both.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EOprateStauts;

public class LanguageData {
    /**
     * The field and its accessors use the spelling stauts, so callers must use getStauts and
     * setStauts.
     */
    private EOprateStauts stauts;
    private ELanguage language;

    public EOprateStauts getStauts() {
        return stauts;
    }

    public void setStauts(EOprateStauts stauts) {
        this.stauts = stauts;
    }

    public ELanguage getLanguage() {
        return language;
    }

    public void setLanguage(ELanguage language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "LanguageData{" +
                "stauts=" + stauts +
                ", language=" + language +
                '}';
    }
}
