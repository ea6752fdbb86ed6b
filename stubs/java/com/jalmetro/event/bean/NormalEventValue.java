package com.jalmetro.event.bean;

/**
 * Stand-in for the maker's analytics SDK: the configuration AnalyticsCore was given.
 */
public class NormalEventValue {
    private String packageName;
    private String appKey;
    private String userId;
    private String userName;
    private String channelName;
    private String[] track;
    private int level;
    private boolean enabled = true;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /** event, category, action and label of the last track call. */
    public String[] getTrack() {
        return track;
    }

    public void setTrack(String event, String category, String action, String label) {
        this.track = new String[]{event, category, action, label};
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
