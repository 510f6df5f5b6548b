package com.evmero.protocol.profile;

import java.util.UUID;

/**
 * GATT UUIDs and the fixed commands that the operate classes write. A reply carries the header
 * byte of the command it answers, so each header below is also the one ProfileParser names.
 * Headers come from the frames the same operate classes build (AA, AB, AC, AD, B8, BD, D0, E1,
 * F1/F4, 89, 90, 91). Where no frame or reply check of the code shows one (battery, steps,
 * g-sensor sport, find watch, SpO2, fatigue, camera, wear check, drink, production info), a
 * header that no frame of the code uses was chosen; the sub-bytes follow the reply parsers.
 */
public class ProfileCommands {

    /*
     * UUIDs. The code names none, so all follow one pattern: xxxx0000-0000-1000-8000-000000000000
     * for a service and xxxx00nn for its characteristics. 0001 is the command service: writes go
     * to 0001, replies notify on 0002, and the ADC/PPG sample stream (0x80/0x89/0x97 packets, kept
     * off the command channel) notifies on 0003. oadUuid51, oadUuid52Ep02Service and
     * oadUuidServiceHuiding are shown only by a watch in firmware-update mode (VpBleByteUtil
     * reads them as OAD mode and CPU type); oadServiceUuid is the Nordic one of them.
     */
    public static final UUID serviceUuid = UUID.fromString("00010000-0000-1000-8000-000000000000");
    public static final UUID writeCharacteristicUuid = UUID.fromString("00010001-0000-1000-8000-000000000000");
    public static final UUID notifyCharacteristicUuid = UUID.fromString("00010002-0000-1000-8000-000000000000");
    public static final UUID characteristicUuid = UUID.fromString("00010003-0000-1000-8000-000000000000");
    public static final UUID ADC_SERVICE_UUID = serviceUuid;
    public static final UUID ADC_CHARACTERISTIC_UUID = characteristicUuid;

    public static final UUID oadUuid51 = UUID.fromString("00040000-0000-1000-8000-000000000000");
    public static final UUID oadUuid52Ep02Service = UUID.fromString("00050000-0000-1000-8000-000000000000");
    public static final UUID oadUuidServiceHuiding = UUID.fromString("00060000-0000-1000-8000-000000000000");
    public static final UUID oadServiceUuid = oadUuid51;
    public static final UUID oadCharacterUuid = UUID.fromString("00040001-0000-1000-8000-000000000000");

    public static final UUID JL_SERVICE_UUID = UUID.fromString("00070000-0000-1000-8000-000000000000");
    public static final UUID JL_NOTIFY_UUID = UUID.fromString("00070001-0000-1000-8000-000000000000");
    public static final UUID NORDIC_SPP_SERVICE_UUID = UUID.fromString("00080000-0000-1000-8000-000000000000");
    public static final UUID NORDIC_SPP_NOTIFY_UUID = UUID.fromString("00080001-0000-1000-8000-000000000000");

    /*
     * Battery (002: BATTERY_READ, BATTERY_QUERY). AD reads the battery, AJ is sent by enterOad;
     * 002's names put both in the battery family, so they share a header and differ in byte 1.
     * The header is chosen: 0xA0, the one besides 0xA1 (password) that the OTA gate of
     * BleCommandOperate lets through, which fits the battery check before a transfer and the
     * switch into firmware-update mode.
     */
    public static final byte[] COMMAND_AD = command(0xA0, 0x01);
    public static final byte[] COMMAND_AJ = command(0xA0, 0x02);

    /*
     * Current steps. READ_SPORT_DATA (002: SPORT_DATA) is answered with the big-endian step count
     * SportDataOperate2 parses, SPORT_DATA_READ (002: SPORT_DATA_READ) with the little-endian
     * step/distance/kcal frame SportDataOperate parses, so the two get separate headers.
     */
    public static final byte[] READ_SPORT_DATA = command(0xE5, 0x01);
    public static final byte[] SPORT_DATA_READ = command(0xED, 0x01);

    /*
     * G-sensor sport stream of FeatureSwitchOperate ("head_gsensor", started and stopped by
     * startGsensorSport/stopGsensorSport): 1 starts, 0 stops.
     */
    public static final byte[] READ_FEATURE_SWITCH = command(0xE4, 0x01);
    public static final byte[] READ_EXTENDED_FEATURE_SWITCH = command(0xE4, 0x00);

    /*
     * Heart rate (002: HEART_CMD): HeartOperate starts with D0 01, so D0 00 stops.
     */
    public static final byte[] STOP_DETECT_HEART = command(0xD0, 0x00);

    /*
     * Heart warning read (002: READ_HEART_WARNING): the AC frame with operation 2 (read) in byte 3,
     * as readHealthAlarmInterval builds it for the heart rate type (tag 0 in byte 4).
     */
    public static final byte[] HEART_WARING_READ = command(0xAC, 0x00, 0x00, 0x02, 0x00);

    /*
     * Sedentary reminder (002: LONG_SEAT_READ): the 7-byte E1 frame with mode 2 (read) where the
     * setting frame has its switch; the reply gives 1 open, 0 close, 2 read.
     */
    public static final byte[] READ_LONG_SEAT_COMMAND = new byte[]{(byte) 0xE1, 0, 0, 0, 0, 0, 0x02};

    /*
     * Night turn-wrist: byte 1 is the switch in the AA setting frames, 2 reads.
     */
    public static final byte[] FLAG_D_ON = command(0xAA, 0x01);
    public static final byte[] FLAG_D_OFF = command(0xAA, 0x00);
    public static final byte[] QUERY_AC = command(0xAA, 0x02);

    /*
     * Alarms: the 11-byte AB frame with 6 in byte 10, where a setting carries 1; the reply echoes it
     * in byte 11 (1 set, 6 read).
     */
    public static final byte[] ALARM_QUERY = new byte[]{(byte) 0xAB, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x06};

    /*
     * Blood pressure. Detect (bp_oprate): byte 1 is 1 start / 0 stop, byte 2 the mode, 0 public and
     * 1 private, as CuffBPDetectOperate puts 5 there for the cuff. Setting read: BpSettingOperate
     * puts the mode in byte 1 (0/1 private, 3 normal); 2 reads, the reply type for a read.
     */
    public static final byte[] COMMAND_AP = command(0x90, 0x01, 0x00);
    public static final byte[] COMMAND_AQ = command(0x90, 0x01, 0x01);
    public static final byte[] COMMAND_AR = command(0x90, 0x00, 0x00);
    public static final byte[] COMMAND_AS = command(0x90, 0x00, 0x01);
    public static final byte[] COMMAND_AE = command(0x91, 0x02);

    /*
     * Find-watch switch (002: FIND_DEVICE_*): the reply's byte 2 is 1 open, 0 close, else read.
     */
    public static final byte[] FIND_DEVICE_OPEN = command(0xC9, 0x01);
    public static final byte[] FIND_DEVICE_CLOSE = command(0xC9, 0x00);
    public static final byte[] FIND_DEVICE_READ = command(0xC9, 0x02);

    /*
     * SpO2 and fatigue tests (002: FATIGUE_START/STOP): the replies' state byte is 1 open, 2 close.
     */
    public static final byte[] SPO2H_START = command(0xCA, 0x01);
    public static final byte[] SPO2H_STOP = command(0xCA, 0x02);
    public static final byte[] FATIGUE_DETECT_START = command(0xCD, 0x01);
    public static final byte[] FATIGUE_DETECT_STOP = command(0xCD, 0x02);

    /*
     * Camera: the reply's byte 2 is 0 close, 1 open, 2 the watch's shutter. The app only opens and
     * leaves the camera (startCamera/stopCamera), so cameraTakePhoto carries 0 (close).
     */
    public static final byte[] cameraOpen = command(0xAF, 0x01);
    public static final byte[] cameraTakePhoto = command(0xAF, 0x00);

    /*
     * Wear detection (002: CHECK_WEAR_OPEN_CMD/CLOSE_CMD): 1 open, 0 close, as in the reply.
     */
    public static final byte[] checkWearOpen = command(0xE2, 0x01);
    public static final byte[] checkWearClose = command(0xE2, 0x00);

    /*
     * Reads whose setting frame shows the layout: social messages (002: SOCIAL_MSG_QUERY_CMD) and
     * custom settings take 1 in byte 1 to set and 2 to read; the BD frame takes 1 to set, 2 reads.
     */
    public static final byte[] SOCIAL_MSG_QUERY = command(0xAD, 0x02);
    public static final byte[] customSettingQuery = command(0xB8, 0x02);
    public static final byte[] READ_BT_INFO = command(0xBD, 0x02);

    /*
     * Drink data and production info. The production reply is used only with 2 in byte 18, so
     * the request carries that type there.
     */
    public static final byte[] DRINK_QUERY = command(0xCF, 0x01);
    public static final byte[] readProductionInfo = production();

    /*
     * Language: a setting carries the language code in bytes 1 and 2, so F4 without a code reads
     * the language; the configuration is read beside the "F1 80" status request.
     */
    public static final byte[] READ_LANGUAGE_COMMAND = command(0xF4, 0x00);
    public static final byte[] READ_LANGUAGE_CONFIG_COMMAND = command(0xF1, 0x01);

    /*
     * Blood glucose (0x89): byte 1 is the group the reply branches on (1 detection, 2 calibration,
     * 3 meal calibration), byte 2 is 1 start/set and 2 stop/read, byte 3 the mode (0 public,
     * 1 custom) as the detection reply reports 1 progress and 2 stopped.
     */
    public static final byte[] bloodGlucoseStart = command(0x89, 0x01, 0x01, 0x00);
    public static final byte[] bloodGlucoseStartCustom = command(0x89, 0x01, 0x01, 0x01);
    public static final byte[] bloodGlucoseStop = command(0x89, 0x01, 0x02, 0x00);
    public static final byte[] bloodGlucoseStopCustom = command(0x89, 0x01, 0x02, 0x01);
    public static final byte[] bloodGlucoseAdjustRead = command(0x89, 0x02, 0x02);
    public static final byte[] mealInfoRead = command(0x89, 0x03, 0x02);

    /**
     * A 20-byte frame that starts with the given bytes; the rest stays zero.
     */
    private static byte[] command(int... head) {
        byte[] data = new byte[20];
        for (int i = 0; i < head.length; i++) {
            data[i] = (byte) head[i];
        }
        return data;
    }

    private static byte[] production() {
        byte[] data = command(0xE3);
        data[18] = 0x02;
        return data;
    }
}
