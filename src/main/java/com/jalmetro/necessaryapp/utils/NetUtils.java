/*
 * Network and UI helpers. One gates large downloads behind a Wi-Fi check and a confirmation
 * dialog, one shows a centred short toast, and one caches the recommend list as Gson JSON in
 * ConfigStore under a fixed key, reporting whether it changed.
 */
package com.jalmetro.necessaryapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.data.prefs.ConfigStore;
import com.jalmetro.necessaryapp.download.RequestConfig;
import com.jalmetro.necessaryapp.widget.NotWifiDialog;

import java.util.List;

public class NetUtils {

    /**
     * On Wi-Fi, or when totalSize is under the threshold, the task runs at once on the caller's
     * thread. Otherwise only NotWifiDialog is shown, holding the task. The threshold is in decimal
     * megabytes: a value of 20 means 20,000,000 bytes, so a 19,999,999-byte download starts
     * directly.
     */
    public static void runIfWifiOrConfirm(Context context, long totalSize, Runnable runnable) {
        if (!isWifiConnected(context)) {
            if (totalSize >= RequestConfig.downloadThresholdMb * 1000 * 1000) {
                NotWifiDialog dialog = new NotWifiDialog(context, R.style.AppTheme, runnable);
                dialog.show();
                return;
            }
        }
        runnable.run();
    }

    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Only the active network counts; mobile, ethernet, no connection or any exception all give
     * false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean isWifiConnected = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifiConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWifiConnected;
    }

    /**
     * Returns true and writes nothing when the new JSON equals the stored string. Otherwise it
     * stores the new JSON and returns false.
     */
    public static boolean cacheRecommendList(Context context, List<AppInfo> appInfoList) {
        ConfigStore configStore = new ConfigStore(context);
        String cacheKey = "firstPageInRecommend";
        String cachedInfoListStr = configStore.getConfig(cacheKey, "");
        String newInfoListStr = new Gson().toJson(appInfoList);
        if (newInfoListStr.equals(cachedInfoListStr)) {
            return true;
        } else {
            configStore.saveConfig(cacheKey, newInfoListStr);
            return false;
        }
    }

}
