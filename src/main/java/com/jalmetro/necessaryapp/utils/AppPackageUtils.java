/*
 * Reads installed-app data from the PackageManager and acts on packages through intents. The list
 * builders walk all installed packages, or only those whose APK path lacks "system/", and fetch
 * each one again with GET_SIGNATURES. They fill beans with the package name, the MD5 hex of the
 * first signing certificate (always formatted by toMd5Hex) and the version code. These builders
 * return null, never an empty list, when nothing is installed or a lookup fails. Nothing is
 * cached, so each call queries the system again.
 */
package com.jalmetro.necessaryapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.jalmetro.necessaryapp.data.bean.AppUpdateRequestBean;
import com.jalmetro.necessaryapp.data.bean.OldVerBean;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录应用程序包工具类
 */
public class AppPackageUtils {

    /**
     * Returns the MD5 hex of the package's first signing certificate, or the initial empty string
     * if the package is not installed. Only signatures[0] is hashed, so any extra signers are
     * ignored.
     */
    public static String getSignatureMd5(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String md5  ="";
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            md5 = toMd5Hex(pi.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Hashes the bytes with MD5 and writes the 16-byte digest as lowercase hex, two characters per
     * byte. If MD5 is unavailable, the builder stays empty and an empty string comes back.
     */
    private static String toMd5Hex(byte[] signature) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] bytes = md5.digest();
            for(byte b : bytes) {
                // Masking maps the signed byte to 0..255. Byte -1 becomes 255 and prints "ff",
                // where Integer.toHexString(-1) alone would give "ffffffff".
                int code = b & 0XFF;
                // Values below 16 give a single hex digit, so a zero is prepended. Code 10 gives
                // "a" and is written as "0a", keeping the result at 32 characters.
                if(Integer.toHexString(code).length() == 1) {
                    sb.append("0").append(Integer.toHexString(code));
                } else {
                    sb.append(Integer.toHexString(code));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Builds one bean per installed package, system apps included.
     */
    public static ArrayList<AppUpdateRequestBean> getAllAppUpdateInfos(Context context) {
        ArrayList<AppUpdateRequestBean> appList = null;
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packList = pm.getInstalledPackages(0);
            // A null or empty package list leaves appList null, not an empty list.
            if(packList != null && !packList.isEmpty()) {
                appList = new ArrayList<>();
                for (int i = 0; i < packList.size(); i++) {
                    PackageInfo packInfo = packList.get(i);
                    String pkgName = packInfo.packageName;
                    // A package removed between listing and this lookup throws
                    // NameNotFoundException. That ends the loop and makes the whole result null.
                    PackageInfo installedPackageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                    AppUpdateRequestBean appUpdateInfo = new AppUpdateRequestBean();
                    String md5AppSignature = toMd5Hex(installedPackageInfo.signatures[0].toByteArray());
                    appUpdateInfo.setPackageX(pkgName);
                    appUpdateInfo.setSignmd5(md5AppSignature);
                    // apk md5 is not computed; fixed placeholder value
                    appUpdateInfo.setMd5("111");
                    // The integer versionCode is sent as a decimal string, so 23 becomes "23".
                    appUpdateInfo.setVersioncode(String.valueOf(installedPackageInfo.versionCode));
                    appList.add(appUpdateInfo);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appList = null;
        }
        return appList;
    }

    /**
     * get user App names (exclude app in ROM)
     */
    public static List<String> getUserAppNames(Context context) {
        // Collects the display labels of apps whose APK path lacks "system/". Labels are not
        // unique, so two apps with the same name both appear. Any exception, not only a missing
        // package, discards the list and returns null.
        List<String> appNames = null;
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packList = pm.getInstalledPackages(0);
            if(packList != null && !packList.isEmpty()) {
                appNames = new ArrayList<>();
                for (int i = 0; i < packList.size(); i++) {
                    PackageInfo pkgInfo = packList.get(i);
                    // The filter is a path substring test only: any APK under a directory named
                    // system/ is excluded, whatever its flags.
                    if (!(pkgInfo.applicationInfo.sourceDir.contains("system/"))) {
                        String appName = pm.getApplicationLabel(pkgInfo.applicationInfo).toString();
                        appNames.add(appName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            appNames = null;
        }
        return appNames;
    }

    /**
     * Opens the APK at apkPath with an ACTION_VIEW intent carrying the package-archive MIME type.
     * A missing path, a directory or a zero-length file makes the call do nothing.
     */
    public static void installApk(Context context, String apkPath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(apkPath);
        if(apkFile.exists() && apkFile.isFile() && apkFile.length() > 0) {
            intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
            // NEW_TASK lets a context that is not an Activity start the installer; without it such
            // a context throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the same beans as getAllAppUpdateInfos but skips sourceDirs containing "system/". It
     * returns null on an empty list or a failed lookup.
     */
    public static ArrayList<AppUpdateRequestBean> getUserAppUpdateInfos(Context context) {
        ArrayList<AppUpdateRequestBean> appList = null;
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packList = pm.getInstalledPackages(0);
            if(packList != null && !packList.isEmpty()) {
                appList = new ArrayList<>();
                for (int i = 0; i < packList.size(); i++) {
                    PackageInfo packInfo = packList.get(i);
                    if (!(packInfo.applicationInfo.sourceDir.contains("system/"))) {
                        String pkgName = packInfo.packageName;
                        PackageInfo installedPackageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                        AppUpdateRequestBean appUpdateInfo = new AppUpdateRequestBean();
                        String md5AppSignature = toMd5Hex(installedPackageInfo.signatures[0].toByteArray());
                        appUpdateInfo.setPackageX(pkgName);
                        appUpdateInfo.setSignmd5(md5AppSignature);
                        // apk md5 is not computed; fixed placeholder value
                        appUpdateInfo.setMd5("111");
                        appUpdateInfo.setVersioncode(String.valueOf(installedPackageInfo.versionCode));
                        appList.add(appUpdateInfo);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appList = null;
        }
        return appList;
    }

    /**
     * Starts the package's launcher activity. An empty name, or a package with no launch intent,
     * does nothing.
     */
    public static void launchApp(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // setFlags replaces the launch intent's flags with NEW_TASK alone, so the call
                // works from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * @param context    上下文
     * @param metaDataId metadata标志ID
     * @return 空：出错；非空：metadata对应的字符串值
     */
    public static String getMetaData(Context context, String metaDataId) {
        // Reads this app's own manifest meta-data, not another package's. The empty default comes
        // back for an empty id, a lookup error or a missing bundle. A key that is absent or not a
        // string makes Bundle.getString return null, so callers can also receive null.
        String dataValue = "";
        if (TextUtils.isEmpty(metaDataId)) {
            return dataValue;
        } else {
            try {
                ApplicationInfo appi = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appi != null)
                    return appi.metaData == null ? "" : appi.metaData.getString(metaDataId);
            } catch (Exception e) {
            }
        }
        return dataValue;
    }

    /**
     * Works like getUserAppUpdateInfos but fills OldVerBean and also records versionName, which is
     * null when the manifest declares none.
     */
    public static ArrayList<OldVerBean> getOldVersionInfos(Context context) {
        ArrayList<OldVerBean> appList = null;
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packList = pm.getInstalledPackages(0);
            if(packList != null && !packList.isEmpty()) {
                appList = new ArrayList<>();
                for (int i = 0; i < packList.size(); i++) {
                    PackageInfo packInfo = packList.get(i);
                    if (!(packInfo.applicationInfo.sourceDir.contains("system/"))) {
                        String pkgName = packInfo.packageName;
                        PackageInfo installedPackageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                        OldVerBean appOldVersionInfo = new OldVerBean();
                        String md5AppSignature = toMd5Hex(installedPackageInfo.signatures[0].toByteArray());
                        appOldVersionInfo.setPackageX(pkgName);
                        appOldVersionInfo.setSignmd5(md5AppSignature);
                        // apk md5 is not computed; fixed placeholder value
                        appOldVersionInfo.setMd5("111");
                        appOldVersionInfo.setVersionName(installedPackageInfo.versionName);
                        appOldVersionInfo.setVersioncode(String.valueOf(installedPackageInfo.versionCode));
                        appList.add(appOldVersionInfo);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appList = null;
        }
        return appList;
    }

}
