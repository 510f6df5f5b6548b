/*
 * Talks to the theme server and downloads files through HttpHelper. getThemeInfo reads the dial
 * shape, bin data type and sendable length from a UIDataServer, adds the device and app strings as
 * GET parameters to "system/getthemes", and parses the JSON reply into TUiTheme objects with Gson.
 * The download methods build an HttpHelper with false and hand it the URL, target path and
 * listener. An IOException there is printed and not rethrown, so callers get no exception.
 */
package com.evmero.protocol.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmero.protocol.http.HttpHelper;
import com.evmero.protocol.listener.oad.OnDownLoadListener;
import com.evmero.protocol.model.TUiTheme;
import com.evmero.protocol.model.datas.UIDataServer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UiServerHttpUtil {

  public List<TUiTheme> getThemeInfo(UIDataServer uiDataHead, String deviceNumber,
      String deviceVersion, String appType, String appVersion) {
    int dialShape = uiDataHead.getDeviceAialShape();
    int binType = uiDataHead.getBinDataType();
    int bleLength = uiDataHead.getDataCanSendLength();
    // The numeric fields become strings via concatenation, e.g. a length of 20 is sent as "20".
    HashMap<String, String> params = new HashMap<>();
    params.put("dialShape", dialShape + "");
    params.put("binProtocol", binType + "");
    params.put("maxLength", bleLength + "");
    params.put("deviceNumber", deviceNumber);
    params.put("deviceVersion", deviceVersion);
    params.put("appType", appType);
    params.put("appVersion", appVersion);
    HttpHelper httpHelper = new HttpHelper();
    String rsStr = httpHelper.sendGet("system/getthemes", params);
    // A reply equal to "Error", in any letter case, gives an empty mutable list instead of being
    // parsed.
    if("Error".equalsIgnoreCase(rsStr)){
      return new ArrayList<>();
    }
    Gson gson = new Gson();
    // The anonymous TypeToken subclass keeps the generic element type so Gson builds a List of
    // TUiTheme rather than of maps.
    Type collectionType = new TypeToken<List<TUiTheme>>() {
    }.getType();
    // Gson returns null for an empty body, so callers may receive null as well as a list.
    List<TUiTheme> themes = gson.fromJson(rsStr, collectionType);
    return themes;
  }

  public void downloadFile(String httpUrl, String savePath,OnDownLoadListener listener) {
    HttpHelper httpHelper = new HttpHelper(false);
    try {
      httpHelper.downloadFile(httpUrl, savePath,listener);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

    /**
     * @param useRxNetworks 是否使用rx-networks数据
     * @param savePath 文件保存路径
     *
     */
    public void downLoadAGpsFile(boolean useRxNetworks, String savePath, OnDownLoadListener listener){
        // The flag only picks the URL; the download itself is the same as in downloadFile.
        String httpUrl = getAGPSFileDownloadUrl(useRxNetworks);
        HttpHelper httpHelper = new HttpHelper(false);
        try {
            httpHelper.downloadFile(httpUrl, savePath,listener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * true selects the rx-networks host, false the default one. The file path is the same for
     * both. Each address is a setting (system properties watch.agps.rx.url, watch.agps.url).
     */
    public String getAGPSFileDownloadUrl(boolean isStarCourseNetwok) {
        // System.getProperty returns the second argument when the property is not set.
        String defaultUrl = System.getProperty("watch.agps.url", "https://starcourse.location.io/ACCESS_KEY_ID/f1e1G7C7E7J7.pgl");
        if (!isStarCourseNetwok) {
            return defaultUrl;
        }
        defaultUrl = System.getProperty("watch.agps.rx.url", "https://starcourse.rx-networks.cn/ACCESS_KEY_ID/f1e1G7C7E7J7.pgl");
        return defaultUrl;
    }
}
