package com.evmero.protocol.model.settings;

import java.util.Locale;

/**
 * One alarm of the alarm list (0xB9). MultiAlarmStore and TextAlarmSp keep these as JSON under
 * the keys BluetoothAddress, MAFlag, alarmId, alarmHour, alarmMinute, repeatStatus, scene,
 * unRepeatDate and isOpen.
 */
public class Alarm2Setting {
    private String bluetoothAddress;
    /**
     * Address and id joined by "-", which identifies the alarm in storage.
     */
    private String MAFlag;
    private int alarmId;
    public int alarmHour;
    public int alarmMinute;
    /**
     * Seven binary digits, most significant first; the repeat byte on the wire is their value,
     * so "0000000" means a one-time alarm.
     */
    public String repeatStatus = "0000000";
    private int scene;
    /**
     * Date of a one-time alarm as yyyy-MM-dd; "0000-00-00" means no date.
     */
    public String unRepeatDate = "0000-00-00";
    public boolean isOpen;

    public Alarm2Setting() {
    }

    public Alarm2Setting(int alarmHour, int alarmMinute, String repeatStatus, int scene,
                         String unRepeatDate, boolean isOpen) {
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.scene = scene;
        this.unRepeatDate = unRepeatDate;
        this.isOpen = isOpen;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getMAFlag() {
        return MAFlag;
    }

    public void setMAFlag(String MAFlag) {
        this.MAFlag = MAFlag;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public String getRepeatStatus() {
        return repeatStatus;
    }

    public void setRepeatStatus(String repeatStatus) {
        this.repeatStatus = repeatStatus;
    }

    /**
     * The repeat digits read as a binary number, e.g. "0000101" gives 5. Null or empty gives 0.
     */
    public int getRepeatIntStatus() {
        if (repeatStatus == null || repeatStatus.isEmpty()) {
            return 0;
        }
        return Integer.parseInt(repeatStatus, 2);
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getUnRepeatDate() {
        return unRepeatDate;
    }

    public void setUnRepeatDate(String unRepeatDate) {
        this.unRepeatDate = unRepeatDate;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Short text for logs, e.g. "id=3 07:30 repeat=0000101 scene=0 date=0000-00-00 open=true".
     */
    public String toDes() {
        return "id=" + alarmId + " " + String.format(Locale.US, "%02d:%02d", alarmHour, alarmMinute) +
                " repeat=" + repeatStatus + " scene=" + scene + " date=" + unRepeatDate +
                " open=" + isOpen;
    }

    @Override
    public String toString() {
        return "Alarm2Setting{" +
                "bluetoothAddress='" + bluetoothAddress + '\'' +
                ", MAFlag='" + MAFlag + '\'' +
                ", alarmId=" + alarmId +
                ", alarmHour=" + alarmHour +
                ", alarmMinute=" + alarmMinute +
                ", repeatStatus='" + repeatStatus + '\'' +
                ", scene=" + scene +
                ", unRepeatDate='" + unRepeatDate + '\'' +
                ", isOpen=" + isOpen +
                '}';
    }
}
