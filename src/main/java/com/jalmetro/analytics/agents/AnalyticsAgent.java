/*
 * Defines, as abstract methods only, the set of calls every analytics backend must handle. These
 * cover setup and configuration, page, session and lifecycle tracking, events with a label, map,
 * value or list, user profile sign-in and sign-off, levels, and in-game purchases, use and
 * rewards. A subclass implements every method; this class has no state and no default behaviour.
 */
package com.jalmetro.analytics.agents;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * One analytics backend. AgentDispatcher passes each call on to every agent it is given.
 */
public abstract class AnalyticsAgent {
    public abstract void init(Context context);

    public abstract void startWithConfigure(Context context, String appKey, String channel);

    public abstract void reportErrorMessage(Context context, String message);

    public abstract void reportException(Context context, Throwable throwable);

    public abstract void setOpenGlContext(GL10 gl);

    public abstract void setDebugMode(boolean debug);

    /**
     * Takes a boolean switch, not a duration.
     */
    public abstract void setTraceSleepTime(boolean trace);

    public abstract void setActivityDurationTrack(boolean on);

    public abstract void configureChannel(Context context, String channel);

    public abstract void setDeviceInfo(Context context, String channel);

    public abstract void setSessionId(String info);

    public abstract void setAccountLabel(String value);

    public abstract void onPageStart(String pageName);

    public abstract void onPageEnd(String pageName);

    public abstract void onStartup(Context context);

    public abstract void onPageExit(Context context);

    public abstract void onResume(Context context);

    public abstract void onPause(Context context);

    public abstract void onKillProcess(Context context);

    public abstract void setSessionContinueMillis(long millis);

    /**
     * Requires a HashMap, while trackEventValue accepts any Map.
     */
    public abstract void trackEvent(Context context, String eventId, HashMap<String, String> map);

    public abstract void trackEventName(Context context, String eventId);

    public abstract void trackEventLabel(Context context, String eventId, String label);

    public abstract void trackEventValue(Context context, String eventId, Map<String, String> m, int value);

    public abstract void trackEventList(Context context, List<String> list, int duration, String label);

    public abstract void trackEventPair(String eventId, String label);

    public abstract void profileSignIn(String puid, String provider);

    public abstract void profileSignOff();

    public abstract void setPlayerLevel(int level);

    public abstract void profileSignInSingle(String puid);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level);

    public abstract void failLevel(String level);

    public abstract void buy(String item, int amount, double price);

    /**
     * The int source parameter is only passed through.
     */
    public abstract void payCash(double money, double coin, int source);

    public abstract void payItem(double money, String item, int amount, double price, int source);

    public abstract void use(String item, int amount, double price);

    public abstract void bonusItem(String item, int amount, double price, int source);

    public abstract void rewardCoins(double coins, int source);
}
