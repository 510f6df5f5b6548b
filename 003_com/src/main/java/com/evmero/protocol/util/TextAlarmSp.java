/*
 * Keeps text alarm settings as one JSON array string in shared preferences under the key
 * "textAlarm", read and written through SpUtil. Each element is a flat object holding one
 * TextAlarm2Setting, and its MAFlag, formed as address, a dash, then alarm id, identifies it when
 * merging or removing. Writes load the whole string, rebuild it in a private helper and save the
 * result; reads parse the string again on every call. getInstance must run first because it sets
 * the application context that every storage call uses.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.text.TextUtils;

import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.TextAlarm2Setting;
import com.evmero.protocol.shareprence.SpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextAlarmSp {

  /**
   * Set only when the singleton is created, so contexts passed to later getInstance calls are
   * ignored.
   */
  private static Context appContext;
  private static volatile TextAlarmSp instance;

  /**
   * Double-checked locking: the volatile instance lets later calls skip the lock once it is set.
   */
  public static TextAlarmSp getInstance(Context context) {
    if (instance == null) {
      synchronized (TextAlarmSp.class) {
        if (instance == null) {
          instance = new TextAlarmSp();
          appContext = context.getApplicationContext();
        }
      }
    }
    return instance;
  }

  private void saveJson(String json) {
    // Null is stored as "", which loadJson and every helper treat as an empty list.
    if (TextUtils.isEmpty(json)) {
      json = "";
    }
    SpUtil.saveString(appContext, "textAlarm", json);
  }

  private String loadJson() {
    return SpUtil.getString(appContext, "textAlarm", "");
  }

  private String mergeSetting(String json, TextAlarm2Setting setting) throws JSONException {
    // A null setting, or one with no address, leaves the stored list as it is.
    if (setting == null || TextUtils.isEmpty(setting.getBluetoothAddress())) {
      return json;
    }
    JSONArray jsonArray;
    // Nothing stored yet, so the result is a new one-element array built from the setting.
    if (TextUtils.isEmpty(json)) {
      jsonArray = new JSONArray();
      jsonArray.put(settingToJson(setting,null));
      return jsonArray.toString();
    }
    // For address "AA:BB" and id 3 this gives "AA:BB-3", the same MAFlag that settingToJson
    // writes.
    String flag = setting.getBluetoothAddress() + "-" + setting.getAlarmId();
    boolean have = false;
    int index = 0;
    jsonArray = new JSONArray(json);
    for (int i = 0; i < jsonArray.length(); i++) {
      // Every element must be an object with a MAFlag; otherwise the cast or getString throws to
      // the caller.
      JSONObject object = (JSONObject) jsonArray.get(i);
      if (object.getString("MAFlag").equals(flag)) {
        have = true;
        index = i;
        break;
      }
    }
    //已有修改，没有则添加
    if (have) {
      JSONObject object = (JSONObject) jsonArray.get(index);
      // settingToJson rewrites the matched object in place, so the entry keeps its position and
      // jsonArray already holds the change.
      settingToJson(setting,object);
    } else {
      jsonArray.put(settingToJson(setting,null));
    }
    return jsonArray.toString();
  }

  /**
   * 删除指定地址的所有对象
   */
  private String removeByAddress(String json, String bluetoothAddress) throws JSONException {
    if (TextUtils.isEmpty(json)) {
      return "";
    }

    // Entries for other addresses are copied to a fresh array in their original order.
    JSONArray jsonArray = new JSONArray(json);
    JSONArray newRsArray = new JSONArray();

    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject object = (JSONObject) jsonArray.get(i);
      String addrerss = object.getString("BluetoothAddress");
      if (!addrerss.equals(bluetoothAddress)) {
        newRsArray.put(object);
      }
    }
    return newRsArray.toString();
  }

  /**
   * 删除指定地址和id的对象
   */
  private String removeByAddressAndId(String json, String bluetoothAddress, int alarmId) throws JSONException {
    // Only the first entry with the matching MAFlag is removed.
    if (TextUtils.isEmpty(json)) {
      return "";
    }
    String flag = bluetoothAddress + "-" + alarmId;
    boolean have = false;
    int index = 0;
    JSONArray jsonArray = new JSONArray(json);

    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject object = (JSONObject) jsonArray.get(i);
      if (object.getString("MAFlag").equals(flag)) {
        have = true;
        index = i;
        break;
      }
    }
    //找到则删除
    if (have) {
      jsonArray.remove(index);
    }
    return jsonArray.toString();
  }

  /**
   * 根据地址取出集合
   */
  private List<TextAlarm2Setting> getSettingsByAddress(String json, String bluetoothAddress) throws JSONException {
    List<TextAlarm2Setting> rs = new ArrayList<>();
    if (TextUtils.isEmpty(json)) {
      return rs;
    }
    JSONArray jsonArray = new JSONArray(json);
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject object = (JSONObject) jsonArray.get(i);
      String addrerss = object.getString("BluetoothAddress");
      // Exact, case-sensitive match on the stored address.
      if (bluetoothAddress.equals(addrerss)) {
        TextAlarm2Setting setting = parseSetting(object);
        rs.add(setting);
      }
    }
    return rs;
  }

  /**
   * 根据蓝牙地址和id取出对象
   */
  private TextAlarm2Setting getSettingByAddressAndId(String json, String bluetoothAddress,
      int alarmId) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    // A parse error or a missing key ends the search and returns null instead of throwing.
    try {
      JSONArray jsonArray = new JSONArray(json);
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject object = (JSONObject) jsonArray.get(i);
        String addrerss = object.getString("BluetoothAddress");
        int _alarmId = object.getInt("alarmId");
        if (bluetoothAddress.equals(addrerss) && alarmId == _alarmId) {
          return parseSetting(object);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 开关状态
   */
  public void changeTextAlarmSwitchState(String address, int alarmId, boolean isOpen) {
    // Loads every alarm for the address, sets the open flag on those with the id, then writes each
    // one back through the merge.
    List<TextAlarm2Setting> settings = getTextAlarmSetting(address);
    Iterator<TextAlarm2Setting> iterator = settings.iterator();
    while (iterator.hasNext()) {
      Alarm2Setting next = iterator.next();
      if (next.getAlarmId() == alarmId) {
        next.setOpen(isOpen);
      }
    }
    saveTextAlarmList(settings);
  }

  /**
   * 根据地址取出集合
   */
  public List<TextAlarm2Setting> getTextAlarmSetting(String address) {
    String s = loadJson();
    // rs stays null only when parsing fails; that case returns an immutable empty list, while
    // success returns a new ArrayList.
    List<TextAlarm2Setting> rs = null;
    try {
      rs = getSettingsByAddress(s, address);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (rs == null) {
      return Collections.emptyList();
    } else {
      return rs;
    }
  }

  /**
   * 根据ID取出对象
   */
  public TextAlarm2Setting getTextAlarmSettingByID(String address, int alarmId) {

    // Null when nothing matches or the stored string cannot be parsed.
    return getSettingByAddressAndId(loadJson(), address, alarmId);
  }

  /**
   * 删除当前地址下的所有闹钟
   */
  public void deleteAllAlarmMac(String address) {
    String s = loadJson();
    try {
      // Rewrites the store without this address's entries; a parse error leaves it untouched.
      saveJson(removeByAddress(s, address));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 删除当前条目
   */

  public void deleteAlarmId(String address, int alarmId) {
    String s = loadJson();
    String rs = null;
    try {
      rs = removeByAddressAndId(s, address, alarmId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    saveJson(rs);
  }

  /**
   * 保存集合
   */
  public void saveTextAlarmList(List<TextAlarm2Setting> textAlarmLists) {
    // A null or empty list returns before touching storage, so it cannot be used to clear alarms.
    if (textAlarmLists == null || textAlarmLists.isEmpty()) {
      return;
    }
    // Each element reloads, merges and resaves the whole string, so n settings cost n round trips.
    for ( TextAlarm2Setting textAlarmList : textAlarmLists) {
      saveTextAlarmOne(textAlarmList);
    }
  }

  /**
   * 保存单个
   */
  public void saveTextAlarmOne(TextAlarm2Setting textAlarmList) {
    String alarm = loadJson();
    String merged = null;
    try {
      // A setting that is null or lacks an address comes back as the loaded string, so the store
      // is rewritten unchanged.
      merged = mergeSetting(alarm, textAlarmList);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    saveJson(merged);
  }

  /**
   * Every key is required; a missing one throws JSONException. MAFlag is read as stored, not
   * rebuilt from address and id.
   */
  private TextAlarm2Setting parseSetting(JSONObject object) throws JSONException {
    TextAlarm2Setting textAlarm2Setting = new TextAlarm2Setting();
    String bluetoothAddress = object.getString("BluetoothAddress");
    textAlarm2Setting.setBluetoothAddress(bluetoothAddress);
    String mFlag = object.getString("MAFlag");
    textAlarm2Setting.setMAFlag(mFlag);
    int alarmId = object.getInt("alarmId");
    textAlarm2Setting.setAlarmId(alarmId);

    int alarmHour = object.getInt("alarmHour");
    textAlarm2Setting.setAlarmHour(alarmHour);

    int alarmMinute = object.getInt("alarmMinute");
    textAlarm2Setting.setAlarmMinute(alarmMinute);

    String repeatStatus = object.getString("repeatStatus");
    textAlarm2Setting.setRepeatStatus(repeatStatus);

    int scene = object.getInt("scene");
    textAlarm2Setting.setScene(scene);

    String unRepeatData = object.getString("unRepeatDate");
    textAlarm2Setting.setUnRepeatDate(unRepeatData);

    boolean isOpen = object.getBoolean("isOpen");
    textAlarm2Setting.setOpen(isOpen);

    String content = object.getString("content");
    textAlarm2Setting.setContent(content);
    return textAlarm2Setting;
  }

  /**
   * With a non-null jo the fields are overwritten on that same object and it is returned; with
   * null a new object is made.
   */
  private JSONObject settingToJson(TextAlarm2Setting textAlarm2Setting, JSONObject jo) throws JSONException {
    if (jo == null) {
      jo = new JSONObject();
    }
    jo.put("MAFlag",
        textAlarm2Setting.getBluetoothAddress() + "-" + textAlarm2Setting.getAlarmId());
    jo.put("BluetoothAddress", textAlarm2Setting.getBluetoothAddress());
    jo.put("alarmId", textAlarm2Setting.getAlarmId());
    jo.put("alarmHour", textAlarm2Setting.getAlarmHour());
    jo.put("alarmMinute", textAlarm2Setting.getAlarmMinute());
    jo.put("repeatStatus", textAlarm2Setting.getRepeatStatus());
    jo.put("scene", textAlarm2Setting.getScene());
    jo.put("unRepeatDate", textAlarm2Setting.getUnRepeatDate());
    jo.put("isOpen", textAlarm2Setting.isOpen());
    jo.put("content", textAlarm2Setting.getContent());
    return jo;
  }

  /**
   * 清空旧闹钟数据
   */
  public void clearTextAlarm() {
    // Writes "" directly, which later reads treat as no alarms for any address.
    SpUtil.saveString(appContext, "textAlarm", "");
  }

}
