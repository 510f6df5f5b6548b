/*
 * Keeps alarm settings for several Bluetooth devices as one JSON array string, saved through
 * SpUtil under the key "multialarm". Every public operation reads the whole string, rewrites it
 * with a private helper and saves it back, matching entries by an MAFlag built from the device
 * address and the alarm id. saveAlarm updates the entry with the same flag in place or appends a
 * new one, and getAlarms returns the entries for one address. The delete methods remove either all
 * entries of an address or the first entry with a given flag.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.text.TextUtils;

import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.shareprence.SpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sp存储闹钟
 */
public class MultiAlarmStore {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile MultiAlarmStore instance;
    /**
     * Set only when the instance is first created; contexts passed to later getInstance calls are
     * ignored.
     */
    private static Context appContext;

    public static MultiAlarmStore getInstance(Context context) {

        if (instance == null) {
            synchronized (MultiAlarmStore.class) {
                if (instance == null) {
                    instance = new MultiAlarmStore();
                    appContext = context.getApplicationContext();
                }
            }
        }
        return instance;
    }

    //保存数据
    private void saveAlarmJson(String alarmJson) {
        // Null or empty input is stored as the empty string, which every reader treats as having
        // no alarms.
        if (TextUtils.isEmpty(alarmJson)) {
            alarmJson = "";
        }
        SpUtil.saveString(appContext, "multialarm", alarmJson);
    }

    //读取数据
    private String readAlarmJson() {
        return SpUtil.getString(appContext, "multialarm", "");
    }

    private String mergeAlarm(String jsonContent, Alarm2Setting setting) throws JSONException {
        JSONArray result = null;

        // A null setting or empty address leaves the stored list as it is.
        if (setting == null || TextUtils.isEmpty(setting.getBluetoothAddress()))
            return jsonContent;
        if (TextUtils.isEmpty(jsonContent)) {
            //没有老数据，直接添加
            result = new JSONArray();
            result.put(toJson(setting, null));
            return result.toString();
        }


        //是否成功合并，若失败，则是新增操作
        boolean isMerge = false;
        // For address X and alarm id 3 the flag is "X-3", the same format toJson writes, so a
        // stored entry with both values matches.
        String alarmFlag = setting.getBluetoothAddress() + "-" + setting.getAlarmId();
        int index = 0;
        JSONArray oldJsonArray = new JSONArray(jsonContent);
        for (int i = 0; i < oldJsonArray.length(); i++) {
            JSONObject jsonObject = (JSONObject) oldJsonArray.get(i);
            if (jsonObject.getString("MAFlag").equals(alarmFlag)) {
                index = i;
                isMerge = true;
                break;
            }
        }
        if (isMerge) { //合并操作
            JSONObject jsonObject = (JSONObject) oldJsonArray.get(index);
            // toJson overwrites the fields of the object held by the array, so the array's string
            // reflects the update without reinserting the object.
            toJson(setting, jsonObject);
        } else {  //新增操作
            oldJsonArray.put(toJson(setting, null));
        }
        return oldJsonArray.toString();
    }

    private String removeByAddress(String jsonContent, String bluetoothAddress) throws JSONException {
        if (TextUtils.isEmpty(jsonContent)) {
            return "";
        }
        JSONArray oldJsonArray = new JSONArray(jsonContent);
        JSONArray newJsonArray = new JSONArray();
        for (int i = 0; i < oldJsonArray.length(); i++) {
            JSONObject jsonObject = (JSONObject) oldJsonArray.get(i);
            // Every entry whose address differs is copied to a new array, so all entries of the
            // given address are dropped.
            if (!jsonObject.getString("BluetoothAddress").equals(bluetoothAddress)) {
                newJsonArray.put(jsonObject);
            }
        }
        return newJsonArray.toString();
    }

    private String removeByFlag(String jsonContent, String bluetoothAddress, int monitorId) throws JSONException {
        if (TextUtils.isEmpty(jsonContent)) {
            return "";
        }
        String flag = bluetoothAddress + "-" + monitorId;
        boolean isInArray = false;
        int position = 0;
        JSONArray oldJsonArray = new JSONArray(jsonContent);
        for (int i = 0; i < oldJsonArray.length(); i++) {
            JSONObject jsonObject = (JSONObject) oldJsonArray.get(i);
            if (jsonObject.getString("MAFlag").equals(flag)) {
                position = i;
                isInArray = true;
                break;
            }
        }
        if (isInArray) {
            // Only the first entry with the flag is removed; if no entry has the flag, the array
            // is unchanged.
            oldJsonArray.remove(position);
        }
        return oldJsonArray.toString();
    }

    private List<Alarm2Setting> filterByAddress(String jsonContent, String bluetoothAddress) throws JSONException {
        List<Alarm2Setting> result = new ArrayList<>();
        if (TextUtils.isEmpty(jsonContent))
            return result;
        JSONArray oldJsonArray = new JSONArray(jsonContent);

        for (int i = 0; i < oldJsonArray.length(); i++) {
            JSONObject object = (JSONObject) oldJsonArray.get(i);
            // Only objects whose BluetoothAddress equals the argument are parsed, and they are
            // returned in stored order.
            if (bluetoothAddress.equals(object.getString("BluetoothAddress"))) {
                result.add(parseAlarm(object));
            }
        }
        return result;
    }

    /**
     * json对象转对象
     */
    private Alarm2Setting parseAlarm(JSONObject object) throws JSONException {
        // Each key must be present with a matching type; otherwise the org.json getters throw
        // JSONException and the whole lookup fails.
        Alarm2Setting setting = new Alarm2Setting();
        setting.setBluetoothAddress(object.getString("BluetoothAddress"));
        setting.setMAFlag(object.getString("MAFlag"));
        setting.setAlarmId(object.getInt("alarmId"));
        setting.setAlarmHour(object.getInt("alarmHour"));
        setting.setAlarmMinute(object.getInt("alarmMinute"));
        setting.setRepeatStatus(object.getString("repeatStatus"));
        setting.setScene(object.getInt("scene"));
        setting.setUnRepeatDate(object.getString("unRepeatDate"));
        setting.setOpen(object.getBoolean("isOpen"));
        return setting;
    }

    /**
     * 对象转json
     */
    private JSONObject toJson(Alarm2Setting setting, JSONObject jsonObject) throws JSONException {
        // With null, a new object is created for an append; otherwise the given object is
        // overwritten in place.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        //alarm数据
        jsonObject.put("MAFlag", setting.getBluetoothAddress() + "-" + setting.getAlarmId());
        jsonObject.put("BluetoothAddress", setting.getBluetoothAddress());
        jsonObject.put("alarmId", setting.getAlarmId());
        jsonObject.put("alarmHour", setting.getAlarmHour());
        jsonObject.put("alarmMinute", setting.getAlarmMinute());
        jsonObject.put("repeatStatus", setting.getRepeatStatus());
        jsonObject.put("scene", setting.getScene());
        jsonObject.put("unRepeatDate", setting.getUnRepeatDate());
        jsonObject.put("isOpen", setting.isOpen());
        return jsonObject;
    }

    /**
     * 保存闹钟 （包括新增、更新）
     */
    public void saveAlarm(Alarm2Setting setting) {
        String oldData = readAlarmJson();
        String newJsonString = null;
        try {
            // If merging throws, newJsonString stays null and saveAlarmJson stores the empty
            // string.
            newJsonString = mergeAlarm(oldData, setting);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveAlarmJson(newJsonString);
    }

    /**
     * 获取闹钟
     */
    public List<Alarm2Setting> getAlarms(String bluetoothAddress) {
        String oldData = readAlarmJson();
        List<Alarm2Setting> list = null;
        try {
            list = filterByAddress(oldData, bluetoothAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a parse failure the caller gets the shared empty list from Collections, which cannot
        // be modified.
        if (list == null) list = Collections.EMPTY_LIST;
        return list;
    }

    /**
     * 按蓝牙设备地址删除
     */
    public void deleteByAddress(String bluetoothAddress) {
        String oldData = readAlarmJson();
        String newJsonString = null;
        try {
            newJsonString = removeByAddress(oldData, bluetoothAddress);
            new StringBuilder().append("删除").append(bluetoothAddress).append("后的新数据：").append(newJsonString);
            // Saving happens only when removal succeeded, so a parse failure leaves the stored
            // string as it was.
            saveAlarmJson(newJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除特定
     */
    public void deleteAlarm(String bluetoothAddress, int monitorId) {
        String oldData = readAlarmJson();
        String newJsonString = null;
        try {
            newJsonString = removeByFlag(oldData, bluetoothAddress, monitorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in saveAlarm, a JSONException leaves null here, and that is stored as the empty
        // string.
        saveAlarmJson(newJsonString);
    }

}
