/*
 * Forwards each AnalyticsAgent operation to a static UMeng SDK call with its arguments unchanged,
 * so this agent keeps no state of its own. Session configuration goes to MobclickAgent, and
 * everything else goes to UMGameAgent. Where several operations share one SDK method name, the
 * argument types chosen in each override pick the SDK overload.
 */
package com.jalmetro.analytics.agents;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Adapter for UMeng SDK. translates our AnalyticsAgent operations to UMGameAgent.
 */
public class UmengAgent extends AnalyticsAgent {
    @Override
    public void init(Context context) {
        UMGameAgent.init(context);
    }

    @Override
    public void startWithConfigure(Context context, String appKey, String channel) {
        // Bundles the context, app key and channel into one config object, then starts the SDK
        // with it.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey, channel));
    }

    @Override
    public void reportErrorMessage(Context context, String message) {
        // Calls the String overload of reportError; reportException below passes a Throwable to
        // the same method name.
        UMGameAgent.reportError(context, message);
    }

    @Override
    public void reportException(Context context, Throwable throwable) {
        UMGameAgent.reportError(context, throwable);
    }

    @Override
    public void setOpenGlContext(GL10 gl) {
        UMGameAgent.setOpenGLContext(gl);
    }

    @Override
    public void setDebugMode(boolean debug) {
        UMGameAgent.setDebugMode(debug);
    }

    @Override
    public void setTraceSleepTime(boolean trace) {
        UMGameAgent.setTraceSleepTime(trace);
    }

    @Override
    public void setActivityDurationTrack(boolean on) {
        // The boolean passes straight through to the SDK's activity duration tracking switch.
        UMGameAgent.openActivityDurationTrack(on);
    }

    @Override
    public void configureChannel(Context context, String channel) {

    }

    @Override
    public void setDeviceInfo(Context context, String channel) {

    }

    @Override
    public void setSessionId(String info) {

    }

    @Override
    public void setAccountLabel(String value) {

    }

    @Override
    public void onPageStart(String pageName) {
        // Opens a named page; onPageEnd closes it using the same name string.
        UMGameAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        UMGameAgent.onPageEnd(pageName);
    }

    @Override
    public void onStartup(Context context) {

    }

    @Override
    public void onPageExit(Context context) {

    }

    @Override
    public void onResume(Context context) {
        UMGameAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        UMGameAgent.onPause(context);
    }

    @Override
    public void onKillProcess(Context context) {
        UMGameAgent.onKillProcess(context);
    }

    @Override
    public void setSessionContinueMillis(long millis) {
        UMGameAgent.setSessionContinueMillis(millis);
    }

    @Override
    public void trackEvent(Context context, String eventId, HashMap<String, String> map) {
        // Calls the three-argument onEvent with a map of attributes. trackEventName and
        // trackEventLabel call the same method name with no extra argument or with a label String.
        UMGameAgent.onEvent(context, eventId, map);
    }

    @Override
    public void trackEventName(Context context, String eventId) {
        UMGameAgent.onEvent(context, eventId);
    }

    @Override
    public void trackEventLabel(Context context, String eventId, String label) {
        UMGameAgent.onEvent(context, eventId, label);
    }

    @Override
    public void trackEventValue(Context context, String eventId, Map<String, String> m, int value) {
        // Sends the attribute map together with an int value through onEventValue rather than
        // onEvent.
        UMGameAgent.onEventValue(context, eventId, m, value);
    }

    @Override
    public void trackEventList(Context context, List<String> list, int duration, String label) {
        // Calls the onEvent overload that takes a list of strings, a duration and a label.
        UMGameAgent.onEvent(context, list, duration, label);
    }

    @Override
    public void trackEventPair(String eventId, String label) {
        // Calls the only onEvent overload here that takes no Context.
        UMGameAgent.onEvent(eventId, label);
    }

    @Override
    public void profileSignIn(String puid, String provider) {
        // Calls the two-argument sign-in with a provider; profileSignInSingle calls the
        // one-argument overload.
        UMGameAgent.onProfileSignIn(puid, provider);
    }

    @Override
    public void profileSignOff() {
        UMGameAgent.onProfileSignOff();
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void profileSignInSingle(String puid) {
        UMGameAgent.onProfileSignIn(puid);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void payCash(double money, double coin, int source) {
        // The (double, double, int) pay overload records money and coins. payItem calls the
        // five-argument overload that also names an item, its amount and its price.
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void payItem(double money, String item, int amount, double price, int source) {
        UMGameAgent.pay(money, item, amount, price, source);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonusItem(String item, int amount, double price, int source) {
        // Calls the four-argument bonus overload for an item. rewardCoins calls the (double, int)
        // overload for a coin amount.
        UMGameAgent.bonus(item, amount, price, source);
    }

    @Override
    public void rewardCoins(double coins, int source) {
        UMGameAgent.bonus(coins, source);
    }
}
