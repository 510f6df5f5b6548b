package com.evmero.protocol.jobs;

import com.evmero.protocol.WatchTestBase;


import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Helpers of the reminder and message tests: recording listeners, support packets, the alarm CRC. */
public abstract class RemindersMessagesBase extends WatchTestBase {

    /**
     * The alarm stores are singletons that keep the application of the first test that used them,
     * so alarms of an earlier test would still be cached: each test starts without alarms.
     */
    /** Names of the listener methods called, in order, and the arguments of the last call of each. */
    protected final List<String> calls = new ArrayList<>();
    protected final Map<String, Object[]> last = new HashMap<>();

    /** A listener of the given interface that records its calls. */
    @SuppressWarnings("unchecked")
    protected <T> T rec(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(p) : type.getSimpleName();
            }
            calls.add(m.getName());
            last.put(m.getName(), a == null ? new Object[0] : a);
            return null;
        });
    }

    /** Argument i of the last call of the named listener method. */
    @SuppressWarnings("unchecked")
    protected <T> T arg(String method, int i) {
        Object[] a = last.get(method);
        if (a == null) {
            throw new AssertionError(method + " not called; calls: " + calls);
        }
        return (T) a[i];
    }


    /** CRC-16 of the alarm lists (reflected 0xA001, start 0xFFFF), low byte first. */
    protected static String crc16(String hexData) {
        int crc = 0xFFFF;
        for (int i = 0; i < hexData.length(); i += 2) {
            crc ^= Integer.parseInt(hexData.substring(i, i + 2), 16);
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return String.format("%02X%02X", crc & 0xFF, crc >> 8);
    }
}
