package com.evmero.protocol.jl.classic.tool;

/**
 * Declared abstract so it cannot be instantiated directly; call its helpers statically.
 */
public abstract class NullChecks {
    // Throws ClassCastException for any non-null object
    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
