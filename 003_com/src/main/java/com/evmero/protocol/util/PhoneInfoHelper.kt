/*
 * Gathers phone, app and permission facts and joins them into one text report for logging.
 * buildDeviceInfoReport calls the Build-based getters, the power-limit checks and the permission
 * helpers in a fixed order, and adds each result through appendLog. A timestamp line sits near the
 * top. Most checks return a ready labelled line instead of a Boolean, so the report needs no
 * further formatting. Runtime permissions go through hasPermission, while notification access is
 * read from the secure settings list.
 */
package com.evmero.protocol.util

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.evmero.protocol.VPOperateManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PhoneInfoHelper {


    /**
     * 判断通知使用权是否开启
     * */
    private fun isNotificationListenerEnabled(context: Context): Boolean {
        // The secure setting holds the enabled listener components as flattened names joined by
        // colons; an empty or null value means nothing is enabled and the method falls through to
        // false.
        val value = Settings.Secure.getString(
            context.contentResolver,
            "enabled_notification_listeners"
        ) //通知使用权

        if (!TextUtils.isEmpty(value)) {
            val names = value.split(":").toTypedArray()
            for (name in names) {
                // Entries that fail to parse give null and are skipped; only the package part is
                // compared, so any listener service belonging to this app counts.
                val componentName = ComponentName.unflattenFromString(name)
                if (componentName != null) {
                    if (TextUtils.equals(context.packageName, componentName.packageName)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 判断APP是否在电池优化白名单
     * */
    private fun getBatteryOptimizationInfo(context: Context): String {
        val packageName = context.packageName
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val isInWhiteList =
            powerManager.isIgnoringBatteryOptimizations(packageName)   //在白名单内返回true，否则返回false
        return if (isInWhiteList) {
            "【电池优化】HBand已被用户加入电池优化白名单"
        } else {
            "【电池优化】HBand受电池优化限制"
        }
    }


    /**
     * 判断APP是否在后台服务运行限制内
     * */
    private fun getBackgroundRestrictionInfo(context: Context): String {
        val isBackgroundRestricted: Boolean
        // ActivityManager.isBackgroundRestricted exists only from API 28, so older systems always
        // get the not-restricted line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            isBackgroundRestricted =
                activityManager.isBackgroundRestricted   //后台运行受限返回true，否则返回false
            if (isBackgroundRestricted == true) {
                return "【后台服务运行限制】受限制"
            }
        }
        return "【后台服务运行限制】不受限"
    }


    /**
     * 获取当前语言
     */
    fun getLocaleTag() = Locale.getDefault().language + "-" + Locale.getDefault().country


    /**
     * 获取 Android 版本号
     * */
    fun getAndroidVersion(): String {
        return Build.VERSION.RELEASE
    }


    /**
     * 获取 手机型号
     * */
    fun getPhoneModel(): String {
        return Build.MODEL
    }

    /**
     * 获取 手机品牌
     * */
    fun getPhoneBrand(): String {
        return Build.BRAND
    }


    /**
     * 权限
     * */

    fun getFineLocationPermissionInfo(ctx: Context): String {
        // Each of these getters maps one permission to a fixed pair of labelled lines; they differ
        // only in the permission checked and the label.
        return if (hasPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION)) {
            "【定位】权限已开启"
        } else {
            "【定位】权限未获取"
        }
    }

    fun getBackgroundLocationPermissionInfo(ctx: Context): String {
        return if (hasPermission(ctx, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            "【后台定位】权限已开启"
        } else {
            "【后台定位】权限未获取"
        }
    }

    fun getBluetoothScanPermissionInfo(ctx: Context): String {
        return if (hasPermission(ctx, Manifest.permission.BLUETOOTH_SCAN)) {
            "【蓝牙扫描】权限已开启"
        } else {
            "【蓝牙扫描】权限未获取"
        }
    }

    fun getStoragePermissionInfo(ctx: Context): String {
        return if (hasPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            "【读写】权限已开启"
        } else {
            "【读写】权限未获取"
        }
    }

    fun getCameraPermissionInfo(ctx: Context): String {
        return if (hasPermission(ctx, Manifest.permission.CAMERA)) {
            "【相机】权限已开启"
        } else {
            "【相机】权限未获取"
        }
    }

    /**
     * 判断是否有指定权限
     */
    fun hasPermission(ctx: Context, permission: String): Boolean {
        // Only an exact PERMISSION_GRANTED result counts as held.
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**判断「通知栏读取」权限*/
    fun getNotificationPermissionInfo(ctx: Context): String {
        return if (isNotificationListenerEnabled(ctx)) {
            "【通知栏读取】权限已获取"
        } else {
            "【通知栏读取】权限未获取"
        }
    }

    /**拼装成打印信息*/
    fun buildDeviceInfoReport(ctx: Context, deviceNumber: String,oadVersion:String?): String {
        // Lines appear in call order: header, time, phone facts, device number and MAC, firmware,
        // installer, power limits, then permissions.
        return buildString {
            append("====================手机和App信息START====================")

            appendLog(nowTimeStr)
            appendLog("手机厂商：" + getPhoneBrand())
            appendLog("手机型号：" + getPhoneModel())
            appendLog("Android系统版本号：" + getAndroidVersion())
            appendLog("当前语言：" + getLocaleTag())

            appendLog("设备号：${deviceNumber}")
            // The MAC comes from the shared manager instance, not from a parameter, so it is
            // whatever that instance reports when the report is built.
            val mac = VPOperateManager.getInstance().macAddress
            appendLog("MacAddress：${mac}")
            // The string template prints a null oadVersion as the word null.
            appendLog("固件版本：$oadVersion")
            // getInstallerPackageName2 can return null, which the + concatenation also prints as
            // null.
            appendLog("安装器包名：" + getInstallerPackageName2(ctx))

            appendLog(getBatteryOptimizationInfo(ctx))
            appendLog(getBackgroundRestrictionInfo(ctx))

            appendLog(getFineLocationPermissionInfo(ctx))
            appendLog(getBackgroundLocationPermissionInfo(ctx))
            appendLog(getBluetoothScanPermissionInfo(ctx))
            appendLog(getStoragePermissionInfo(ctx))
            appendLog(getCameraPermissionInfo(ctx))
            appendLog(getNotificationPermissionInfo(ctx))

            appendLog("====================手机和App信息E N D====================")
        }
    }

        //获取安装器包名

       fun getInstallerPackageName2(context: Context): String? {
           // From API 30 the installer is read through getInstallSourceInfo; older systems use
           // getInstallerPackageName, which is deprecated from that level.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
               return context.packageManager.getInstallSourceInfo(context.packageName)
                   .installingPackageName
           }
           return context.packageManager.getInstallerPackageName(context.packageName)
       }

    /**当前时间的格式*/
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss||SSS", Locale.CHINA)
    /**
     * The value is computed on each read, so every report carries the time it was built, with
     * milliseconds after the double bar in the pattern.
     */
    private val nowTimeStr: String
        get() = "当前时间：" + dateFormat.format(Date())
}
