package com.evmero.protocol.profile;

import java.util.UUID;

/**
 * The GATT channels the command layer writes to and listens on.
 */
public class BleProfile {

    /*
     * Command channel: the same service and characteristics as ProfileCommands, so writes go out
     * under the service whose notify characteristic the connection subscribes to. serviceUuid and
     * characteristicUuid are the high-rate PPG/ADC stream beside it.
     */
    public static final UUID SERVICE_UUID = ProfileCommands.serviceUuid;
    public static final UUID WRITE_UUID = ProfileCommands.writeCharacteristicUuid;
    public static final UUID serviceUuid = ProfileCommands.serviceUuid;
    public static final UUID characteristicUuid = ProfileCommands.characteristicUuid;

    /*
     * Watch-UI transfer service (dials, images, AI recording): notify, write, write without
     * response. Time service: the raw light/PPG notify of setG08WProjectPPGLightDataCallback and
     * setTimeServiceNotifyEnable. No values in the code; they follow the pattern of
     * ProfileCommands (service 0002 and 0003).
     */
    public static final UUID UI_SERVICE_UUID = UUID.fromString("00020000-0000-1000-8000-000000000000");
    public static final UUID UI_CHARACTER_UUID = UUID.fromString("00020001-0000-1000-8000-000000000000");
    public static final UUID UI_WRITE_UUID = UUID.fromString("00020002-0000-1000-8000-000000000000");
    public static final UUID UI_WRITE_NO_RSP_UUID = UUID.fromString("00020003-0000-1000-8000-000000000000");
    public static final UUID TIME_SERVICE_UUID = UUID.fromString("00030000-0000-1000-8000-000000000000");
    public static final UUID TIME_CHARACTER_UUID = UUID.fromString("00030001-0000-1000-8000-000000000000");

    /**
     * Names the table of written commands that ActionNames labels the write log with.
     */
    public static final String ACTION_KEY = "ble_command";
}
