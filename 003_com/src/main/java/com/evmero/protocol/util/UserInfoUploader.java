/*
 * Reports phone, device and protocol details to a server and caches the server's feature flags so
 * the report runs at most once per day per device. syncUserInfo first checks the saved cache; if
 * it holds today's entry for the same device number, nothing is sent. Otherwise uploadUserInfo
 * merges the parameter maps and posts them. The response handler parses the flags, saves them
 * through callBack.saveServerDay, and calls disConnect when basicType is "0" or null. The callback
 * also receives the sent parameters as a key=value& string.
 */
package com.evmero.protocol.util;

import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.evmero.protocol.http.HttpHelper;
import com.evmero.protocol.listener.base.ICallBack;
import com.evmero.protocol.listener.base.IUpdateSdkResponse;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.UserDateInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserInfoUploader {
    private PwdData pwdData;
    private int deviceNumber;
    private String mac;
    private Map extraParams;
    private ICallBack callBack;
    private String savedInfo;

    /**
     * pwd is used right away, and saved is compared with equals in syncUserInfo, so neither can be
     * null.
     */
    public UserInfoUploader(PwdData pwd, String mac, Map extraParams, String saved, ICallBack callBack) {
        this.pwdData = pwd;
        this.deviceNumber = pwd.getDeviceNumber();
        this.mac = mac;
        this.extraParams = extraParams;
        this.savedInfo = saved;
        this.callBack = callBack;
    }

    private void uploadUserInfo(PwdData pwdData, String mac, Map extraParams, final IUpdateSdkResponse responseListener) {
        Map req_version = buildVersionInfo();
        Map req_phoneInfo = buildPhoneInfo();
        Map req_deviceInfo = buildDeviceInfo(pwdData, mac);
        // Later putAll calls override earlier ones for the same key, so device info wins over
        // phone info, which wins over extras, which win over the version. For example, an extra
        // "Mac" entry is replaced by mac.
        Map requestParam = new HashMap();
        requestParam.putAll(req_version);
        requestParam.putAll(extraParams);
        requestParam.putAll(req_phoneInfo);
        requestParam.putAll(req_deviceInfo);

        HttpHelper http = new HttpHelper(false);
        // The query-style string is built before sending and captured by the callback. Every value
        // is cast to String, so extraParams must hold only String values. Entry order follows
        // HashMap iteration, and each pair ends with "&".
        final StringBuffer buffer = new StringBuffer();
        Iterator itr = requestParam.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry obj = (Map.Entry) itr.next();
            String key = (String) obj.getKey();
            String value = (String) obj.getValue();
            buffer.append(key + "=" + value + "&");
        }
        // The HashMap cast holds because requestParam is created as a HashMap above.
        http.sendPost("System/AddSDKUserInfo", (HashMap) requestParam, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(int code, String msg) {
                // The listener runs first, then the parameter string is saved whatever the
                // response code.
                responseListener.response(code, msg);
                callBack.saveAllInfo(buffer.toString());
            }
        });

    }


    private Map buildPhoneInfo() {
        Map phoneInfo = new HashMap();
        phoneInfo.put("PhoneModel", Build.MODEL + "");
        phoneInfo.put("PhoneVersion", Build.VERSION.RELEASE + "");
        phoneInfo.put("PhoneGoogleSDK", Build.VERSION.SDK_INT + "");
        return phoneInfo;
    }

    private Map buildDeviceInfo(PwdData pwdData, String mac) {
        Map deviceInfo = new HashMap();
        deviceInfo.put("DeviceNumber", pwdData.getDeviceNumber() + "");
        deviceInfo.put("DeviceTestVersion", pwdData.getDeviceTestVersion());
        deviceInfo.put("Mac", mac);
        return deviceInfo;
    }

    public void syncUserInfo() {
        IUpdateSdkResponse appResponseListener = new IUpdateSdkResponse() {
            @Override
            public void response(int code, String msg) {
                // Only codes 200 through 300 inclusive are processed, and any other response is
                // ignored here.
                if (200 <= code && code <= 300) {
                    JsonElement expire = null;
                    JsonElement basic = null;
                    JsonElement oxygen = null;
                    JsonElement hrv = null;
                    JsonElement female = null;
                    JsonElement ecgdisearse = null;
                    // A JsonSyntaxException is swallowed, leaving the fields null.
                    try {
                        JsonObject json = (JsonObject) new JsonParser().parse(msg);
                        expire = json.get("expire");
                        basic = json.get("basicType");
                        oxygen = json.get("oxygenType");
                        hrv = json.get("hrvType");
                        female = json.get("femaleType");
                        ecgdisearse = json.get("ecgDisearseType");
                    } catch (JsonSyntaxException e) {
                    }
                    //---保存
                    String userDateJson;
                    UserDateInfo uDate = new UserDateInfo();
                    uDate.setDeviceNubmer(deviceNumber);
                    // Storing today's date here is what the cache check below compares against,
                    // which limits uploads to one per day.
                    uDate.setUpdateDate(DateUtils.getToday());
                    uDate.setExpireDate(expire.getAsString());
                    String basicType = basic.getAsString();
                    uDate.setBasicType(basicType);
                    uDate.setOxygenType(oxygen.getAsString());
                    uDate.setHrvType(hrv.getAsString());
                    uDate.setFemaleType(female.getAsString());
                    uDate.setEcgDisearseType(ecgdisearse.getAsString());
                    try {
                        userDateJson = UserDateSerializer.serialize(uDate);
                        callBack.saveServerDay(userDateJson);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The disconnect happens after the flags are saved, when basicType is missing
                    // or "0".
                    if (basicType == null || basicType.equals("0")) {
                        callBack.disConnect();
                    }

                }
            }
        };
        // An empty saved string skips the cache check and always uploads.
        if (!savedInfo.equals("")) {
            // A null result from deserialization also falls through to the upload.
            UserDateInfo info = UserDateSerializer.deserialize(savedInfo);
            if (info != null) {
                if (info.getUpdateDate().equals(DateUtils.getToday())//更新日期是今天
                        && info.getDeviceNubmer() == deviceNumber//设备相同
                ) {
                    return;
                }

            }
        }
        uploadUserInfo(pwdData, mac, extraParams, appResponseListener);

    }

    public Map buildVersionInfo() {
        // This single-key map is merged first, so any other map supplying the same key overrides
        // it.
        Map versionInfo = new HashMap();
        versionInfo.put("VPProtocolVersion", "2.3.74.15");
        return versionInfo;
    }


}
