/*
 * Static helpers that turn server app beans into AppInfo rows for the list screens and keep those
 * rows in step with the download manager. The three from... converters drop entries that lack a
 * size or download URL. They fill the rest with fixed board and resource labels and number them by
 * position. refreshStatuses then overlays each row with the status, file path and progress of the
 * download task whose package name matches, using statusFromCode to map the task's status code.
 * The remaining helpers format byte sizes, build a JSON array of update requests, and filter
 * string or app lists by exclusion.
 */
package com.jalmetro.necessaryapp.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.jalmetro.download.bean.TaskInfo;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.data.bean.AppUpdateRequestBean;
import com.jalmetro.necessaryapp.data.bean.AppUpdateResultBean;
import com.jalmetro.necessaryapp.data.bean.SearchResultBean;
import com.jalmetro.necessaryapp.data.bean.TopAppInfoBean;
import com.jalmetro.necessaryapp.download.AppConstants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 应用列表数据处理工具类
 */

public class AppListUtils {
    /**
     * 获取应用下载状态
     * @param code 应用下载状态码
     * @return 显示应用下载状态
     */
    public static int statusFromCode(Integer code) {
        // Maps each code to a page index: 0, 6 and any code outside 0 to 10 give TAB_0; 1 to 3
        // give TAB_1; 4 and 5 give TAB_4; 7 and 9 give TAB_2; 8 gives TAB_3; 10 gives TAB_5. For
        // example, a task with code 9 is shown under TAB_2. The code must not be null, since
        // comparing it with 0 unboxes it.
        return code == 0 ? AppConstants.PageIndex.TAB_0 :
                code == 1 ? AppConstants.PageIndex.TAB_1 :
                        code == 2 ? AppConstants.PageIndex.TAB_1 :
                                code == 3 ? AppConstants.PageIndex.TAB_1 :
                                        code == 4 ? AppConstants.PageIndex.TAB_4 :
                                                code == 5 ? AppConstants.PageIndex.TAB_4 :
                                                        code == 6 ? AppConstants.PageIndex.TAB_0 :
                                                                code == 7 ? AppConstants.PageIndex.TAB_2 :
                                                                        code == 8 ? AppConstants.PageIndex.TAB_3 :
                                                                                code == 9 ? AppConstants.PageIndex.TAB_2 :
                                                                                        code == 10 ? AppConstants.PageIndex.TAB_5 :
                                                                                                AppConstants.PageIndex.TAB_0;

    }

    /**
     * Linear scan that returns the first task whose package equals the app's, or null when none
     * does; refreshStatuses treats null as no download for that app. The app's package name must
     * not be null.
     */
    private static TaskInfo<AppInfo> findTask(List<TaskInfo<AppInfo>> tasks, AppInfo appInfo) {
        for (int i = 0, size = tasks.size(); i < size; i++) {
            if (appInfo.getPackageName().equals(tasks.get(i).getPackageName()))
                return tasks.get(i);
        }
        return null;
    }

    /**
     * 应用文件大小处理
     */
    public static String formatSize(long size) {
        // Always prints two decimals: 1536 bytes gives 1536 / 1024 = 1.5, printed as 1.50KB.
        DecimalFormat df = new DecimalFormat("#.00");
        // Handled apart because the pattern has no required integer digit, so formatting 0 would
        // give .00 rather than 0.00.
        if (size == 0) {
            return "0.00B";
        } else if (size < 1024) {
            // Under 1024 the value is printed as bytes; a negative size also lands here, e.g. -5
            // gives -5.00B.
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            // Thresholds are powers of 1024, and DecimalFormat rounds half-even, so a size just
            // under the next threshold can print as 1024.00 of the smaller unit, e.g. 1048575
            // bytes gives 1024.00KB.
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        } else {
            return df.format((double) size / 1073741824) + "GB";
        }
    }

    /**
     * 集合转Json
     */
    public static String toJsonArray(List<AppUpdateRequestBean> list) {
        // Builds the array by hand: each bean is serialized with Gson, joined with commas, and the
        // last one is followed by the closing bracket, so two beans a and b give [a_json,b_json].
        String result = "";
        // Null and empty lists both give the literal [] rather than null.
        if (list == null || list.size() == 0) {
            return "[]";
        } else {
            result += "[";
            for (int i = 0; i < list.size(); i++) {
                Gson gson = new Gson();
                String value = gson.toJson(list.get(i));
                result += value;
                if (i == list.size() - 1) {
                    result += "]";
                } else {
                    result += ",";
                }
            }
            return result;
        }
    }

    /**
     * 过滤并生成新的应用更新列表
     */
    public static List<AppInfo> filterNewApps(Context context, List<AppInfo> list) {
        // Apps whose package appears among these update request beans are dropped from the result.
        ArrayList<AppUpdateRequestBean> allAppUpdateInfos = AppPackageUtils.getAllAppUpdateInfos(context);
        List<AppInfo> result = new ArrayList<>();
        // list must not be null; kept apps stay in input order.
        for (AppInfo appInfo : list
        ) {
            if (!containsUpdatePackage(appInfo, allAppUpdateInfos)) {
                // Renumbers kept apps 0, 1, 2 in result order, overwriting the index on the
                // caller's objects; AppStatistics reports this index as event data 8.
                appInfo.setIndex(result.size());
                result.add(appInfo);
            }
        }
        return result;
    }

    /**
     * Returns a new list of candidates not equal to any ignore entry, keeping candidate order and
     * duplicates, and never null. For example, candidate [a, b, a] with ignore [a] gives [b]. A
     * candidate entry must be non-null whenever ignore is non-empty, because containsString calls
     * equals on it.
     */
    @NonNull
    public static List<String> excludeStrings(List<String> candidate,
                                              List<String> ignore) {
        List<String> result = new ArrayList<>();
        for (String string : candidate) {
            if (!containsString(string, ignore)) {
                result.add(string);
            }
        }
        return result;
    }

    /**
     * 将指定的数组存储到一个新分配的数组列表。
     */
    public static List<String> arrayToList(String[] array) {
        // Null and empty arrays both return null, not an empty list, so callers must check for
        // null.
        List<String> result = null;
        if (array != null && array.length != 0) {
            result = new ArrayList<>();
            Collections.addAll(result, array);
        }
        return result;
    }

    /**
     * True on the first request bean whose package equals the app's package name; each bean's
     * package must be non-null.
     */
    private static boolean containsUpdatePackage(AppInfo appInfo, ArrayList<AppUpdateRequestBean> packages) {
        for (AppUpdateRequestBean requestBean : packages) {
            if (requestBean.getPackageX().equals(appInfo.getPackageName()))
                return true;
        }
        return false;
    }

    private static boolean containsString(String value, List<String> ignore) {
        for (String string : ignore) {
            if (value.equals(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null or empty input, but an empty list when every entry is skipped, so
     * callers must handle both.
     */
    @Nullable
    public static List<AppInfo> fromTopApps(List<TopAppInfoBean.ResultBean.TAppBean> apps) {
        List<AppInfo> newApps = null;
        if (apps != null && apps.size() != 0) {
            newApps = new ArrayList<>();
            for (TopAppInfoBean.ResultBean.TAppBean t : apps) {
                // Entries with a null or empty size or download URL are skipped before an index is
                // assigned, so the indexes of kept rows stay contiguous.
                if (t.getSize() == null || t.getSize().equals("") || t.getDownload_url() == null || t.getDownload_url().equals("")) {
                    continue;
                }
                // Fields the bean lacks are filled with empty strings, sdkVersion with a fixed 10,
                // status with TAB_0 and progress with 0 until refreshStatuses overlays live
                // download state. Board and resource id get fixed labels for this source, which
                // AppStatistics reports as event data 7 and 4.
                AppInfo appInfo = new AppInfo();
                //应用名称	appName	String
                appInfo.setAppName(t.getSname());
                //appSize	应用大小	String
                appInfo.setAppSize(t.getSize());
                //author	应用作者	String
                appInfo.setAuthor("");
                //classId	应用类别id	String
                appInfo.setClassId(t.getCateid());
                //className	应用类别名称	String
                appInfo.setClassName(t.getCatename());
                //description	应用描述	String
                appInfo.setDescription(t.getBrief());
                //downloadNum	下载数	String
                appInfo.setDownloadNum("");
                //downloadUrl	下载路径	String
                appInfo.setDownloadUrl(t.getDownload_url());
                //iconUrl	小图标下载路径	String
                appInfo.setIconUrl(t.getIconhdpi());
                //iconBigUrl	大图标下载路径	String
                appInfo.setIconBigUrl(t.getIcon_source());
                //id	应用id	String
                appInfo.setId("");
                //imgUrl	应用截图	String
                appInfo.setImgUrl("");
                // Replaced with FREE below, just as the empty resource id is replaced with this
                // source's label; the later values are the ones kept.
                appInfo.setIncomePattern("");
                //md5Code	应用MD5码	String
                appInfo.setMd5Code(t.getMd5());
                //packageName	应用包名	String
                appInfo.setPackageName(t.getPackageX());
                //resourceId	资源id	String
                appInfo.setResourceId("");
                //sdkVersion	SDK版本	String
                appInfo.setSdkVersion("10");
                //versionCode	版本号	String
                appInfo.setVersionCode(t.getVersioncode());
                //versionName	版本名	String
                appInfo.setVersionName(t.getVersionname());
                //whatsNews	版本描述	String
                appInfo.setWhatsNews(t.getChangelog());
                //status 应用状态 int
                appInfo.setStatus(AppConstants.PageIndex.TAB_0);
                //progress 下载进度 int
                appInfo.setProgress(0);
                //board 应用属于哪个Board String
                appInfo.setBoard("\u63a8\u8350\u754c\u9762");
                //设置应用索引
                appInfo.setIndex(newApps.size());
                //设置资源ID
                appInfo.setResourceId("\u767e\u5ea6\u6700\u70ed\u699c\u5355\u63a5\u53e3");
                appInfo.setIncomePattern("FREE");

                // The index set just before equals the list size before this add, i.e. the row's
                // position in newApps.
                newApps.add(appInfo);
            }
        }
        return newApps;
    }

    /**
     * Same conversion, skip rule and null-versus-empty return as fromTopApps, for search results;
     * the screenshot field and the board and resource labels differ.
     */
    @Nullable
    public static List<AppInfo> fromSearchResults(List<SearchResultBean.ResultBean.SAppBean> apps) {
        List<AppInfo> newApps = null;
        if (apps != null && apps.size() != 0) {
            newApps = new ArrayList<>();
            for (SearchResultBean.ResultBean.SAppBean t : apps) {
                if (t.getSize() == null || t.getSize().equals("") || t.getDownload_url() == null || t.getDownload_url().equals("")) {
                    continue;
                }
                // Unlike the top list, imgUrl takes the screenshot string with every ; turned into
                // , so a.png;b.png becomes a.png,b.png; getScreenshot must not return null for a
                // kept entry.
                AppInfo appInfo = new AppInfo();
                //应用名称	appName	String
                appInfo.setAppName(t.getSname());
                //appSize	应用大小	String
                appInfo.setAppSize(t.getSize());
                //author	应用作者	String
                appInfo.setAuthor("");
                //classId	应用类别id	String
                appInfo.setClassId(t.getCateid());
                //className	应用类别名称	String
                appInfo.setClassName(t.getCatename());
                //description	应用描述	String
                appInfo.setDescription(t.getBrief());
                //downloadNum	下载数	String
                appInfo.setDownloadNum("");
                //downloadUrl	下载路径	String
                appInfo.setDownloadUrl(t.getDownload_url());
                //iconUrl	小图标下载路径	String
                appInfo.setIconUrl(t.getIconhdpi());
                //iconBigUrl	大图标下载路径	String
                appInfo.setIconBigUrl(t.getIcon_source());
                //id	应用id	String
                appInfo.setId("");
                //imgUrl	应用截图	String
                appInfo.setImgUrl(t.getScreenshot().replace(";", ","));
                // Replaced with FREE below, as the empty resource id is replaced with this
                // source's label.
                appInfo.setIncomePattern("");
                //md5Code	应用MD5码	String
                appInfo.setMd5Code(t.getMd5());
                //packageName	应用包名	String
                appInfo.setPackageName(t.getPackageX());
                //resourceId	资源id	String
                appInfo.setResourceId("");
                //sdkVersion	SDK版本	String
                appInfo.setSdkVersion("10");
                //versionCode	版本号	String
                appInfo.setVersionCode(t.getVersioncode());
                //versionName	版本名	String
                appInfo.setVersionName(t.getVersionname());
                //whatsNews	版本描述	String
                appInfo.setWhatsNews(t.getChangelog());
                //status 应用状态 int
                appInfo.setStatus(AppConstants.PageIndex.TAB_0);
                //progress 下载进度 int
                appInfo.setProgress(0);
                //board 应用属于哪个Board String
                appInfo.setBoard("\u641c\u7d22\u754c\u9762");
                //设置应用索引
                appInfo.setIndex(newApps.size());
                //设置资源ID
                appInfo.setResourceId("\u767e\u5ea6\u641c\u7d22\u63a5\u53e3");
                appInfo.setIncomePattern("FREE");

                newApps.add(appInfo);
            }
        }
        return newApps;
    }

    /**
     * Same conversion, skip rule and null-versus-empty return as fromTopApps, for update results.
     */
    @Nullable
    public static List<AppInfo> fromUpdateResults(List<AppUpdateResultBean.ResultBean.UInfoBean> apps) {
        List<AppInfo> newApps = null;
        if (apps != null && apps.size() != 0) {
            newApps = new ArrayList<>();
            for (AppUpdateResultBean.ResultBean.UInfoBean t : apps) {
                if (t.getSize() == null || t.getSize().equals("") || t.getDownload_url() == null || t.getDownload_url().equals("")) {
                    continue;
                }
                // Update beans supply no category, so classId and className stay empty;
                // description and whatsNews both come from the changelog, and both icon URLs come
                // from iconhdpi.
                AppInfo appInfo = new AppInfo();
                //应用名称	appName	String
                appInfo.setAppName(t.getSname());
                //appSize	应用大小	String
                appInfo.setAppSize(t.getSize());
                //author	应用作者	String
                appInfo.setAuthor("");
                //classId	应用类别id	String
                appInfo.setClassId("");
                //className	应用类别名称	String
                appInfo.setClassName("");
                //description	应用描述	String
                appInfo.setDescription(t.getChangelog());
                //downloadNum	下载数	String
                appInfo.setDownloadNum("");
                //downloadUrl	下载路径	String
                appInfo.setDownloadUrl(t.getDownload_url());
                //iconUrl	小图标下载路径	String
                appInfo.setIconUrl(t.getIconhdpi());
                //iconBigUrl	大图标下载路径	String
                appInfo.setIconBigUrl(t.getIconhdpi());
                //id	应用id	String
                appInfo.setId("");
                //imgUrl	应用截图	String
                appInfo.setImgUrl("");
                // Replaced with FREE below, like the resource id.
                appInfo.setIncomePattern("");
                //md5Code	应用MD5码	String
                appInfo.setMd5Code(t.getMd5());
                //packageName	应用包名	String
                appInfo.setPackageName(t.getPackageX());
                //resourceId	资源id	String
                appInfo.setResourceId("");
                //sdkVersion	SDK版本	String
                appInfo.setSdkVersion("10");
                //versionCode	版本号	String
                appInfo.setVersionCode(t.getVersioncode());
                //versionName	版本名	String
                appInfo.setVersionName(t.getVersionname());
                //whatsNews	版本描述	String
                appInfo.setWhatsNews(t.getChangelog());
                //status 应用状态 int
                appInfo.setStatus(AppConstants.PageIndex.TAB_0);
                //progress 下载进度 int
                appInfo.setProgress(0);
                //board 应用属于哪个Board String
                appInfo.setBoard("\u66f4\u65b0\u754c\u9762");
                //设置应用索引
                appInfo.setIndex(newApps.size());
                //设置资源ID
                appInfo.setResourceId("\u767e\u5ea6\u66f4\u65b0\u63a5\u53e3");
                appInfo.setIncomePattern("FREE");

                newApps.add(appInfo);
            }
        }
        return newApps;
    }

    /**
     * 根据应用下载列表刷新应用状态
     *
     * @param newApps 应用列表
     */
    public static void refreshStatuses(List<AppInfo> newApps) {
        // Reads every task the shared download manager holds for AppInfo.
        List<TaskInfo<AppInfo>> taskInfoList = AppConstants.downloadManager.queryAll(AppInfo.class);
        // With no tasks or no apps nothing is changed, so rows keep whatever status they had
        // instead of being reset to TAB_0.
        if (taskInfoList != null && taskInfoList.size() != 0 && newApps != null && newApps.size() != 0) {
            for (int i = 0; i < newApps.size(); i++) {
                AppInfo appInfo = newApps.get(i);
                TaskInfo<AppInfo> taskInfo = findTask(taskInfoList, appInfo);
                // No task for this package: the row goes back to TAB_0, but its file path and
                // progress are left as they were.
                if (taskInfo == null)
                    appInfo.setStatus(AppConstants.PageIndex.TAB_0);
                else {
                    // A matched task supplies the status through statusFromCode, plus the file
                    // path and progress; a task with code 8, for example, sets TAB_3.
                    appInfo.setStatus(statusFromCode(taskInfo.getCurrentStatus()));
                    appInfo.setApkFilePath(taskInfo.getFilePath());
                    appInfo.setProgress(taskInfo.getProgress());
                }
            }
        }
    }
}
