/*
 * Sends download and install events to the analytics facade. Each report method copies the same
 * eight AppInfo fields into an EventItem, differing only in the event name, and hands it to
 * sendStatistics, which builds and initializes a fresh wrapper for each event.
 */
package com.jalmetro.necessaryapp.utils;

import android.content.Context;

import com.jalmetro.analytics.facade.AnalyticsWrapper;
import com.jalmetro.event.bean.EventReport;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.download.AppConstants;

public class AppStatistics {
    /**
     * Order matters: init runs first, then track receives the STATISTICS and CHANNEL_KEY values
     * read through AppPackageUtils.getMetaData, and the event is attached last with addListener. A
     * new wrapper is built on every call, so no wrapper state carries over between events.
     */
    private static void sendStatistics(Context context, EventReport.EventItem eventItem) {
        AnalyticsWrapper analyticsWrapper = new AnalyticsWrapper();
        analyticsWrapper.init(context);
        String channel = AppPackageUtils.getMetaData(context, AppConstants.CHANNEL_KEY);
        analyticsWrapper.track(AppPackageUtils.getMetaData(context, AppConstants.STATISTICS), channel, null, null);

        analyticsWrapper.addListener(eventItem);
    }

    /**
     * 对相关操作进行统计
     *
     * @param context Context
     * @param tag     应该操作的信息TAG
     */
    public static void reportDownloadStart(Context context, AppInfo tag) {
        // A null tag sends nothing. Data slots: 1 package, 2 version name, 3 version code, 4
        // resource id, 5 income pattern, 6 app name, 7 board, 8 index as a decimal string, e.g.
        // index 3 becomes "3".
        if (tag != null) {
            EventReport.EventItem eventItem = new EventReport.EventItem();
            eventItem.setEvtName("dlStart");
            eventItem.setEvtData1(tag.getPackageName());
            eventItem.setEvtData2(tag.getVersionName());
            eventItem.setEvtData3(tag.getVersionCode());
            eventItem.setEvtData4(tag.getResourceId());
            eventItem.setEvtData5(tag.getIncomePattern());
            eventItem.setEvtData6(tag.getAppName());
            eventItem.setEvtData7(tag.getBoard());
            eventItem.setEvtData8(String.valueOf(tag.getIndex()));
            sendStatistics(context, eventItem);
        }
    }

    /**
     * 对相关操作进行统计
     *
     * @param context Context
     * @param tag     应该操作的信息TAG
     */
    public static void reportDownloadFinish(Context context, AppInfo tag) {
        // Same eight slots as reportDownloadStart under the name dlFinish; a null tag sends
        // nothing.
        if (tag != null) {
            EventReport.EventItem eventItem = new EventReport.EventItem();
            eventItem.setEvtName("dlFinish");
            eventItem.setEvtData1(tag.getPackageName());
            eventItem.setEvtData2(tag.getVersionName());
            eventItem.setEvtData3(tag.getVersionCode());
            eventItem.setEvtData4(tag.getResourceId());
            eventItem.setEvtData5(tag.getIncomePattern());
            eventItem.setEvtData6(tag.getAppName());
            eventItem.setEvtData7(tag.getBoard());
            eventItem.setEvtData8(String.valueOf(tag.getIndex()));
            sendStatistics(context, eventItem);
        }
    }

    /**
     * 对相关操作进行统计
     *
     * @param context Context
     * @param tag     应该操作的信息TAG
     */
    public static void reportInstallFinish(Context context, AppInfo tag) {
        // Same eight slots under the name installFinish; a null tag sends nothing.
        if (tag != null) {
            EventReport.EventItem eventItem = new EventReport.EventItem();
            eventItem.setEvtName("installFinish");
            eventItem.setEvtData1(tag.getPackageName());
            eventItem.setEvtData2(tag.getVersionName());
            eventItem.setEvtData3(tag.getVersionCode());
            eventItem.setEvtData4(tag.getResourceId());
            eventItem.setEvtData5(tag.getIncomePattern());
            eventItem.setEvtData6(tag.getAppName());
            eventItem.setEvtData7(tag.getBoard());
            eventItem.setEvtData8(String.valueOf(tag.getIndex()));
            sendStatistics(context, eventItem);
        }
    }
}
