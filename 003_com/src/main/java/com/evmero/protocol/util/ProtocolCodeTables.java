package com.evmero.protocol.util;

/**
 * Device-number tables that FunctionCheckUtil consults when no server authorization record is
 * cached. The code names no device number for any of them, so all are empty: without a record,
 * blood oxygen, Lorentz and ECG disease stay unsupported, and the basic and female checks pass.
 */
public final class ProtocolCodeTables {
    /** Blood oxygen (isReturnAllSpo2hData). */
    public static final int[] CODE_TABLE_TERTIARY = {};
    /** Lorentz plot (checkLorentz). */
    public static final int[] CODE_TABLE_SECONDARY = {};
    /** ECG disease (checkEcgDisease). */
    public static final int[] CODE_TABLE_SHORT = {};
    /** Basic check (checkBaseType): listed numbers would be refused. */
    public static final int[] EMPTY_CODES = {};
    /** Female functions (checkWomenSetting): listed numbers would be refused. */
    public static final int[] EMPTY_CODES_BACKUP = {};

    private ProtocolCodeTables() {
    }
}
