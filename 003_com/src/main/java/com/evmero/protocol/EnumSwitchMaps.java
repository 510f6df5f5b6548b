/*
 * Holds two lookup tables from enum ordinals to small case numbers, one for GNSS operation types
 * and one for UI update errors. Both are filled once, when the class is first initialised.
 */
package com.evmero.protocol;

import com.evmero.protocol.model.enums.EGnssOptType;
import com.evmero.protocol.model.enums.EUiUpdateError;

abstract class EnumSwitchMaps {
    /**
     * Indexed by EUiUpdateError ordinal: LISTENTER_IS_NULL gives 1, and so on up to
     * CHECK_CRC_FAIL, which gives 7; constants not listed keep 0.
     */
    static final int[] $SwitchMap$com$evmero$protocol$model$enums$EUiUpdateError;
    /**
     * Indexed by EGnssOptType ordinal: GNSS_SPORT gives 1, SAFETY_PROTECTION 2, SOS 3, and any
     * other constant 0.
     */
    static final int[] $SwitchMap$com$evmero$protocol$model$enums$EGnssOptType;

    static {
        // Sized from values().length, so every ordinal of the enum as loaded at run time has a
        // slot.
        int[] gnssOptTypeMap = $SwitchMap$com$evmero$protocol$model$enums$EGnssOptType = new int[EGnssOptType.values().length];
        // If the enum loaded at run time lacks a named constant, the access throws
        // NoSuchFieldError. Catching it skips just that entry instead of failing class
        // initialisation.
        try {
            gnssOptTypeMap[EGnssOptType.GNSS_SPORT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$evmero$protocol$model$enums$EGnssOptType[EGnssOptType.SAFETY_PROTECTION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$evmero$protocol$model$enums$EGnssOptType[EGnssOptType.SOS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        int[] uiUpdateErrorMap = $SwitchMap$com$evmero$protocol$model$enums$EUiUpdateError = new int[EUiUpdateError.values().length];
        try {
            uiUpdateErrorMap[EUiUpdateError.LISTENTER_IS_NULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$evmero$protocol$model$enums$EUiUpdateError[EUiUpdateError.NEED_READ_BASE_INFO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$evmero$protocol$model$enums$EUiUpdateError[EUiUpdateError.FILE_UNEXIST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$evmero$protocol$model$enums$EUiUpdateError[EUiUpdateError.LOW_BATTERY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$evmero$protocol$model$enums$EUiUpdateError[EUiUpdateError.INTO_UPDATE_MODE_FAIL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$evmero$protocol$model$enums$EUiUpdateError[EUiUpdateError.FILE_LENGTH_NOT_4_POWER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$evmero$protocol$model$enums$EUiUpdateError[EUiUpdateError.CHECK_CRC_FAIL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
