package com.jalmetro.core;

import android.content.Context;

import com.jalmetro.event.bean.EventReport.EventItem;
import com.jalmetro.event.bean.NormalEventValue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's analytics SDK, which is not to be had: it keeps the configuration it
 * is given and records, in this process, each event handed to it instead of uploading it.
 */
public class AnalyticsCore {
    private static final List<EventItem> RECORDED = new CopyOnWriteArrayList<>();
    private final NormalEventValue config = new NormalEventValue();

    /** Every event recorded so far, oldest first. */
    public static List<EventItem> recorded() {
        return RECORDED;
    }

    public void start() {
    }

    public void init(Context context) {
        config.setPackageName(context.getPackageName());
    }

    public void setLevel(int level) {
        config.setLevel(level);
    }

    public void addListener(EventItem event) {
        if (config.isEnabled()) {
            RECORDED.add(event);
        }
    }

    public void removeListener(EventItem event) {
        RECORDED.remove(event);
    }

    public void setAppKey(String appKey) {
        config.setAppKey(appKey);
    }

    public void track(String event, String category, String action, String label) {
        config.setTrack(event, category, action, label);
    }

    public void setEnabled(boolean enabled) {
        config.setEnabled(enabled);
    }

    public NormalEventValue getConfig() {
        return config;
    }

    public void setUserId(String userId) {
        config.setUserId(userId);
    }

    public void setUserName(String userName) {
        config.setUserName(userName);
    }

    public void setChannelName(String channelName) {
        config.setChannelName(channelName);
    }
}
