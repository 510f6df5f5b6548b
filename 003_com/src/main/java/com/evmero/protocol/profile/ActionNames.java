package com.evmero.protocol.profile;

/**
 * Labels a written command for the write log. A reply carries the header of its command, so the
 * command table under BleProfile.ACTION_KEY is the one ProfileParser names replies with.
 */
public class ActionNames {

    public static String getAction(String key, byte[] value) {
        if (!BleProfile.ACTION_KEY.equals(key)) {
            return ProfileParser.UNKNOWN;
        }
        return ProfileParser.parseOperateName(ProfileCommands.notifyCharacteristicUuid, value);
    }
}
