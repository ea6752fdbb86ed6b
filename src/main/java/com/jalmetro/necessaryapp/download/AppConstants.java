/*
 * Holds request settings, storage keys and process-wide download state that the rest of the app
 * shares. downloadManager starts null and is filled in by AppMainActivity, while downloadCallback
 * exists from class load so it can be registered at that moment.
 */
package com.jalmetro.necessaryapp.download;

import com.jalmetro.download.api.DownloadManager;
import com.jalmetro.necessaryapp.utils.DownloadEventPoster;

public class AppConstants {

    public final static String BASE_URL = "http://m.baidu.com/";

    public final static String CHANNEL_KEY = "UMENG_CHANNEL";
    public final static String STATISTICS = "statistics";

    public final static String SOURCE_TYPE = "1";

    public final static String APP_TOKEN = "YOUR_APP_TOKEN"; // 应用内容服务器的用户通行证

    public final static String CHANNEL_CODE = "YOUR_CHANNEL_CODE"; // 应用渠道号

    public final static String APP_PATH = "app";
    public final static String RESPONSE_FORMAT = "json";

    public static final String KEYWORDS_KEY = "search_keywords"; // 存储搜索热词的键
    public static final String DOWNLOAD_THRESHOLD_KEY = "download_threshold"; // 记录当前应用分发业务的下载流量

    /**
     * Static, so it outlives any single activity. It stays null until AppMainActivity first sets
     * it.
     */
    public static DownloadManager downloadManager;

    public static final DownloadEventPoster downloadCallback = new DownloadEventPoster();

    /**
     * Page indices passed to AppMainActivity.show, where TAB_0 is the opening page.
     */
    public static class PageIndex {
        public static final int TAB_0 = 0;
        public static final int TAB_1 = 1;
        public static final int TAB_2 = 2;
        public static final int TAB_3 = 3;
        public static final int TAB_4 = 4;
        public static final int TAB_5 = 5;

    }

    /**
     * These fields are not final, so any code can change them.
     */
    public static class Status {
        public static int STATE_NONE = 0;
        public static int STATE_LOADING = 1;
    }

}
