/*
 * Fans each analytics call out to every agent in one shared list, in list order, forwarding the
 * arguments unchanged. The list comes from DefaultAgentProvider on first use and is cached in a
 * volatile static field behind double-checked locking, so every caller and every instance share
 * the same agents. Six methods are instance methods, but they touch only that static list. If an
 * agent throws, the loop stops, and agents later in the list miss that call.
 */
package com.jalmetro.analytics.facade;

import android.content.Context;
import android.util.Log;

import com.jalmetro.analytics.agents.AnalyticsAgent;
import com.jalmetro.analytics.agents.DefaultAgentProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * The agent dispatcher handles fan-out to all agents supplied by DefaultAgentProvider,
 * which are created lazily on first use.
 */
public class AgentDispatcher {

    public static void onStartup(Context context) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.onStartup(context);
        }
    }

    /**
     * This is an instance method, yet it uses the same static agent list as the static methods.
     */
    public void startWithConfigure(Context context, String appKey, String channelId) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.startWithConfigure(context, appKey, channelId);
        }
    }

    public static void reportErrorMessage(Context context, String message) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.reportErrorMessage(context, message);
        }
    }

    /**
     * Renamed at this level: useItem forwards to each agent's use method.
     */
    public static void useItem(String item, int amount, double price) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.use(item, amount, price);
        }
    }

    public static void setTraceSleepTime(boolean traceSleepTime) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.setTraceSleepTime(traceSleepTime);
        }
    }

    public void reportException(Context context, Throwable throwable) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.reportException(context, throwable);
        }
    }

    public void configureChannel(Context context, String channel) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.configureChannel(context, channel);
        }
    }

    public static void setActivityDurationTrack(boolean on) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.setActivityDurationTrack(on);
        }
    }

    public static void onPageEnd(String pageName) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.onPageEnd(pageName);
        }
    }

    public static void onResume(Context context) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.onPause(context);
        }
    }

    public void setDeviceInfo(Context context, String info) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.setDeviceInfo(context, info);
        }
    }

    public void setSessionId(String info) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.setSessionId(info);
        }
    }

    public void setAccountLabel(String value) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.setAccountLabel(value);
        }
    }

    public static void onPageExit(Context context) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.onPageExit(context);
        }
    }

    public static void setDebugMode(boolean debugEnabled) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.setDebugMode(debugEnabled);
        }
    }

    public static void setOpenGlContext(GL10 gl) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.setOpenGlContext(gl);
        }
    }

    public static void onKillProcess(Context context) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.onKillProcess(context);
        }
    }

    /**
     * The map parameter is declared as HashMap, matching the agent signature; trackEventValue
     * accepts any Map.
     */
    public static void trackEvent(Context context, String eventId, HashMap<String, String> map) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.trackEvent(context, eventId, map);
        }
    }

    public static void trackEventName(Context context, String eventId) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.trackEventName(context, eventId);
        }
    }

    public static void profileSignIn(String puid, String provider) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.profileSignIn(puid, provider);
        }
    }

    public static void profileSignOff() {
        for (AnalyticsAgent agent : getAgents()) {
            agent.profileSignOff();
        }
    }

    public static void setPlayerLevel(int level) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.setPlayerLevel(level);
        }
    }

    public static void profileSignInSingle(String puid) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.profileSignInSingle(puid);
        }
    }

    public static void startLevel(String level) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.startLevel(level);
        }
    }

    public static void finishLevel(String level) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.finishLevel(level);
        }
    }

    public static void failLevel(String level) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.failLevel(level);
        }
    }

    public static void buy(String item, int amount, double price) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.buy(item, amount, price);
        }
    }

    public static void payCash(double money, double coin, int source) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.payCash(money, coin, source);
        }
    }

    /**
     * bonusItem reports an item with its amount, price and source. rewardCoins below reports only
     * a coin amount and source, and each agent maps them to different calls.
     */
    public static void bonusItem(String item, int amount, double price, int source) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.bonusItem(item, amount, price, source);
        }
    }

    public static void payItem(double money, String item, int amount, double price, int source) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.payItem(money, item, amount, price, source);
        }
    }

    public static void rewardCoins(double coins, int source) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.rewardCoins(coins, source);
        }
    }

    public static void setSessionContinueMillis(long interval) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.setSessionContinueMillis(interval);
        }
    }

    /**
     * Fetches the list once into a local, so the log line and the loop see the same list.
     */
    public static void initAgents(Context context) {
        List<AnalyticsAgent> list = getAgents();
        // Concatenation calls the list's toString, which lists each agent's own toString.
        Log.d("tag==", "init: agents=" + list);
        for (AnalyticsAgent agent : list) {
            agent.init(context);
        }
    }

    public static void onPageStart(String pageName) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.onPageStart(pageName);
        }
    }

    public static void trackEventValue(Context context, String eventId, Map<String, String> map, int value) {
        for (AnalyticsAgent agent : getAgents()) {
            agent.trackEventValue(context, eventId, map, value);
        }
    }

    /**
     * Marked volatile so that a thread reading a non-null value on the unlocked fast path also
     * sees the fully built list.
     */
    private static volatile List<AnalyticsAgent> agents;

    /**
     * On the first call the field is null, so the method takes the lock, asks the provider once,
     * and stores the one-agent list. Every later call returns the cached list at the first check
     * without locking.
     */
    private static List<AnalyticsAgent> getAgents() {
        if (agents != null) return agents;
        synchronized (AgentDispatcher.class) {
            // Checked again under the lock because another thread may have filled the field after
            // the first check; skipping this would build a second list and replace the first.
            if (agents == null) {
                agents = new DefaultAgentProvider().getAgents();
            }
            return agents;
        }
    }
}
