/*
 * Owns one AnalyticsCore, created together with the wrapper, and forwards every call to it
 * unchanged; getConfig returns the core's value as is.
 */
package com.jalmetro.analytics.facade;

import android.content.Context;

import com.jalmetro.core.AnalyticsCore;
import com.jalmetro.event.bean.EventReport.EventItem;
import com.jalmetro.event.bean.NormalEventValue;

public class AnalyticsWrapper {
    /**
     * Each wrapper gets its own core, so two wrappers drive two separate cores with separate
     * settings.
     */
    private final AnalyticsCore delegate = new AnalyticsCore();

    public void start() {
        delegate.start();
    }

    public void setLevel(int level) {
        delegate.setLevel(level);
    }

    public void init(Context context) {
        delegate.init(context);
    }

    /**
     * Both this method and removeListener pass the given EventItem straight through; how a
     * listener is matched for removal depends on AnalyticsCore.
     */
    public void addListener(EventItem event) {
        delegate.addListener(event);
    }

    public void setAppKey(String appKey) {
        delegate.setAppKey(appKey);
    }

    public void track(String event, String category, String action, String label) {
        delegate.track(event, category, action, label);
    }

    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }

    public NormalEventValue getConfig() {
        return delegate.getConfig();
    }

    public void removeListener(EventItem event) {
        delegate.removeListener(event);
    }

    public void setUserId(String userId) {
        delegate.setUserId(userId);
    }

    public void setUserName(String userName) {
        delegate.setUserName(userName);
    }

    public void setChannelName(String channelName) {
        delegate.setChannelName(channelName);
    }
}
