/*
 * Checks a server for newer firmware and, depending on the listener and settings, reports the
 * result, downloads the file and starts an upgrade. startCheck builds the query and runs
 * requestVersionInfo on a new thread, so every listener callback arrives off the calling thread.
 * The reply's "Version3" object is parsed into an OadFileBean, and a complete bean is compared
 * with the current version. For an update listener with auto-download on, a cached or freshly
 * downloaded file is checked by MD5 before OadUpgrader starts. onCheckFail receives 13 for an
 * incomplete reply, 14 for no newer version, 15 for a missing file and 16 for an MD5 mismatch.
 */
package com.evmero.protocol.operate;

import android.content.Context;
import android.text.TextUtils;

import com.evmero.protocol.http.HttpHelper;
import com.evmero.protocol.listener.oad.OnDownLoadListener;
import com.evmero.protocol.listener.oad.OnGetOadVersionListener;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.OadFileBean;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.util.Md5Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OadVersionChecker {
    /**
     * Static, so every instance shares the directory last written by startCheck or
     * requestVersionInfo.
     */
    public static String oadDirectory = "";
    /**
     * Each constructor sets only one of the two listeners, so every callback below is guarded by a
     * null check.
     */
    OnGetOadVersionListener versionListener;
    OnUpdateCheckListener updateListener;
    OadSetting setting;
    private Context context;

    public OadVersionChecker(Context context, OadSetting setting, OnGetOadVersionListener listener) {
        this.context = context;
        this.setting = setting;
        this.versionListener = listener;
    }

    public OadVersionChecker(Context context, OadSetting setting, OnUpdateCheckListener listener) {
        this.context = context;
        this.setting = setting;
        this.updateListener = listener;
    }

    /**
     * params goes out with the GET request; isDebug takes precedence over hostUrl, and an empty
     * hostUrl selects the default server.
     */
    private void requestVersionInfo(String currDeviceVersion, Map params, boolean isDebug, String hostUrl) {
        oadDirectory = context.getExternalFilesDir(null) + File.separator + "vpsdk" + File.separator;
        HttpHelper httpHelper = null;
        if (isDebug) {
            //调试服务器请求
            httpHelper = new HttpHelper(true);
        } else if (!TextUtils.isEmpty(hostUrl)) {
            //自定义服务器请求
            httpHelper = new HttpHelper(hostUrl + "/api/");
        } else {
            //默认服务器请求
            httpHelper = new HttpHelper();
        }
        String jsonStr = httpHelper.sendGet("Version/GetVersionForSport", params);
        //parse
        OadFileBean fileBean = parseVersionJson(jsonStr);
        if (isBeanComplete(fileBean)) {
            boolean isVersionNew=isNewerVersion(currDeviceVersion, fileBean.getDeviceVersion());
            if(updateListener!=null){
                updateListener.onNetVersionInfo(parseVersionInt(fileBean.getDeviceNumber()),fileBean.getDeviceVersion(),fileBean.getDes());
            }
            if (versionListener != null) {
                versionListener.onNetOadInfo(parseVersionInt(fileBean.getDeviceNumber()), fileBean.getDeviceVersion(), fileBean.getDes(),isVersionNew);
                versionListener.onNetOadDetailInfo(fileBean, isVersionNew);
            }
            // Only an update listener can trigger a download or an upgrade; a version listener
            // receives the info above and nothing more.
            if (isVersionNew && updateListener != null) {
                if (setting.isAutoDownload()) {
                    String fileType = getFileExtension(fileBean.getDownUrl());
                    // Example: device number "12", version "1.2.3" and a URL ending in ".bin" give
                    // oadDirectory + "12_1.2.3.bin".
                    final String saveFilePath = oadDirectory + fileBean.getDeviceNumber() + "_" + fileBean.getDeviceVersion() + "." + fileType;
                    final String md5 = fileBean.getMd5();
                    // A matching file already saved under that name is used directly, and
                    // otherwise the file is fetched. A missing file first reports failure 15
                    // before the download starts.
                    boolean isUpdate = verifyAndUpgrade(saveFilePath, md5);
                    if (!isUpdate) {
                        downloadFile(fileBean.getDownUrl(), saveFilePath, md5);
                    }
                } else {

                    // Without auto-download, the listener gets the bean and receives the download
                    // URL as the success value instead of a local path.
                    if (updateListener != null) {
                        updateListener.onRemoteOadFileGet(fileBean);
                        updateListener.onCheckSuccess(fileBean.getDownUrl());
                    }
                }
            } else {
                if (updateListener != null) {
                    updateListener.onCheckFail(14);
                }

            }
        } else {
            // Reached when the request or the parsing left any of the five required fields empty.
            if (updateListener != null) {
                updateListener.onCheckFail(13);
            }
            if (versionListener != null) {
                // The version listener instead receives the locally configured number and version,
                // with an empty description and a not-newer flag.
                versionListener.onNetOadInfo(setting.getDeviceNumber(), setting.getDeviceVersion(), "",false);
                OadFileBean fileBeanErr = new OadFileBean();
                fileBeanErr.setDeviceNumber(setting.getDeviceNumber() + "");
                fileBeanErr.setDeviceVersion(setting.getDeviceVersion());
                versionListener.onNetOadDetailInfo(fileBeanErr, false);
            }
        }
    }

    /**
     * Strips any query or fragment, takes the last path segment and returns the text after its
     * last dot, so "/fw/v1.2.bin?x=1" gives "bin". A null or empty URL, or a name with no dot,
     * gives "zip".
     */
    private String getFileExtension(String url) {
        if (url == null || url.length() <= 0) {
            return "zip";
        } else {
            String path = url.replaceAll("[?#].*$", "");
            path = path.substring(path.lastIndexOf('/') + 1);
            String[] arr = path.split("\\.");
            if (arr == null || arr.length <= 1) {
                return "zip";
            } else {
                return arr[arr.length - 1];
            }
        }
    }

    private void downloadFile(String urlString, final String filePath, final String md5) {
        HttpHelper httpHelper = new HttpHelper(false);
        try {
            httpHelper.downloadFile(urlString, filePath, new OnDownLoadListener() {
                @Override
                public void onProgress(float progress) {
                    if (updateListener != null) {
                        updateListener.onDownLoadOadFile(progress);
                    }
                }

                @Override
                public void onFinish() {
                    // After the download finishes, the same check as for a cached file runs: it
                    // either reports success and starts the upgrade, or reports 15 or 16.
                    verifyAndUpgrade(filePath, md5);
                }


            });
        } catch (IOException e) {
            e.printStackTrace();
            // A failed download still runs the check, so a leftover file with a matching MD5 is
            // used and anything else is reported as 15 or 16.
            verifyAndUpgrade(filePath, md5);
        }
    }

    private boolean isBeanComplete(OadFileBean fileBean) {
        // The description is not required; any other missing field makes the reply count as
        // failure 13.
        return isNotEmpty(fileBean.getDeviceNumber()) && isNotEmpty(fileBean.getDownUrl())
                && isNotEmpty(fileBean.getDeviceVersion()) && isNotEmpty(fileBean.getSize())
                && isNotEmpty(fileBean.getMd5());
    }

    private OadFileBean parseVersionJson(String jsonStr) {
        OadFileBean fileBean = new OadFileBean();
        try {
            JSONObject obeject = new JSONObject(jsonStr);
            // All keys are read before any setter runs, so a missing key or a malformed reply
            // leaves the bean empty, and it later fails isBeanComplete.
            JSONObject jsonObject = obeject.getJSONObject("Version3");
            String DeviceType = jsonObject.getString("DeviceType");
            String NewVersion = jsonObject.getString("NewVersion");
            String md5 = jsonObject.getString("NewMD5");
            String downurl = jsonObject.getString("NewUrl");
            String Size = jsonObject.getString("NewSize");
            String des = jsonObject.getString("Des");
            fileBean.setDeviceNumber(DeviceType);
            fileBean.setDeviceVersion(NewVersion);
            fileBean.setMd5(md5);
            fileBean.setDownUrl(downurl);
            fileBean.setSize(Size);
            fileBean.setDes(des);
            fileBean.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileBean;
    }

    private boolean isNewerVersion(String currDeviceVersion, String netVersion) {
        int localVersion = versionToInt(currDeviceVersion);
        int netVersionCode = versionToInt(netVersion);
        // Strictly greater, so a server version equal to the current one is reported as not new.
        boolean isVersionNew = netVersionCode > localVersion;
        return isVersionNew;
    }

    /**
     * Dots are removed and the digits read as one number: "1.2.3" becomes "123" and then 123.
     */
    private int versionToInt(String localVersion) {
        String[] versionArr = localVersion.split("\\.");
        String versionStr = "";
        for (int i = 0; i < versionArr.length; i++) {
            versionStr += versionArr[i];
        }
        return parseVersionInt(versionStr);
    }

    private boolean ensureFileExists(String saveFilePath) {
        File directoryFile = new File(oadDirectory);
        if (!directoryFile.exists()) {
            // mkdir creates only the last directory level and its result is not checked; the
            // existence check below decides the outcome.
            directoryFile.mkdir();
        }
        File file = new File(saveFilePath);
        return file.exists();
    }

    private boolean checkMd5(String saveFilePath, String md5) {
        // The comparison ignores case on both sides, so an upper- or lower-case MD5 string from
        // the server matches either way.
        String fileMd5Lower = Md5Util.fileMd5(saveFilePath).toLowerCase();
        if (fileMd5Lower.equals(md5.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the file exists and its MD5 matches. In that case the success
     * callback receives the local path, and a new OadUpgrader starts with this setting, using the
     * update listener as its find listener.
     */
    private boolean verifyAndUpgrade(String saveFilePath, String md5) {
        boolean existFlag = false;
        boolean isUpdate = false;
        existFlag = ensureFileExists(saveFilePath);
        if (existFlag) {
            isUpdate = checkMd5(saveFilePath, md5);
            if (isUpdate) {
                //文件校验成功
                if (updateListener != null) {
                    updateListener.onCheckSuccess(saveFilePath);
                }
                //这里进行升级操作
                new OadUpgrader(context, setting, updateListener).startUpgrade();
            } else {
                //文件校验失败
                if (updateListener != null) {
                    updateListener.onCheckFail(16);
                }
            }
        } else {
            //文件不存在
            if (updateListener != null) {
                updateListener.onCheckFail(15);
            }
        }
        return existFlag&&isUpdate;
    }

    private int parseVersionInt(String versionStr) {
        int result = 0;
        if (isNotEmpty(versionStr)) {
            try {
                // Parsing through Float accepts forms like "12.0" and truncates toward zero;
                // non-numeric text is logged and gives 0, as does null or empty input.
                result = (int) Float.valueOf(versionStr).floatValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private boolean isNotEmpty(String versionStr) {
        if (versionStr != null && !versionStr.equals("")) {
            return true;
        }
        return false;
    }

    public void startCheck() {
        oadDirectory = context.getExternalFilesDir(null) + File.separator + "vpsdk" + File.separator;
        final Map params = new HashMap();
        params.put("type", "android");
        params.put("devicetype", String.valueOf(setting.getDeviceNumber()));
        params.put("testVersion", setting.getDeviceTestVersion());
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestVersionInfo(setting.getDeviceVersion(), params, setting.isDebug(), setting.getHostUrl());
            }
        }).start();
    }

}
