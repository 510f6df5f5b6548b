package com.evmero.protocol.model.enums;

/**
 * CPU platform told from the GATT services. The name is the text stored under
 * "info_device_cpu_platform".
 */
public enum ECPUPlatform {
    NORDIC("NORDIC"),
    GOODIX("GOODIX"),
    UNKNOWN("UNKNOWN");

    private final String name;

    ECPUPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Text that matches no platform gives UNKNOWN.
     */
    public static ECPUPlatform getEPlatform(String name) {
        for (ECPUPlatform platform : values()) {
            if (platform.name.equals(name)) {
                return platform;
            }
        }
        return UNKNOWN;
    }
}
