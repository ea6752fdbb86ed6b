/*
 * Robolectric tests of the two analytics front ends. The first test uses reflection to replace
 * AgentDispatcher's private static agent list with two recording Umeng agents. It then checks that
 * each dispatcher call reaches both agents in the order it was made. The second test configures an
 * AnalyticsWrapper and checks that the settings show up in its config and that listener changes
 * show up in AnalyticsCore.recorded().
 */
package com.jalmetro.analytics;

import android.content.Context;

import com.jalmetro.analytics.agents.AnalyticsAgent;
import com.jalmetro.analytics.agents.UmengAgent;
import com.jalmetro.analytics.facade.AgentDispatcher;
import com.jalmetro.analytics.facade.AnalyticsWrapper;
import com.jalmetro.core.AnalyticsCore;
import com.jalmetro.event.bean.EventReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * AgentDispatcher passes each call to every agent, here two Umeng agents that go on to the SDK;
 * AnalyticsWrapper passes its calls to AnalyticsCore.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFacadeTest {

    /** A Umeng agent that notes each call before the SDK gets it. */
    static class NotingUmengAgent extends UmengAgent {
        /**
         * A copy-on-write list, so a call that arrives on another thread is still recorded without
         * locking.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void init(Context context) {
            // Each override records the call and then calls super, so the real Umeng path still
            // runs under Robolectric.
            calls.add("init");
            super.init(context);
        }

        @Override
        public void onResume(Context context) {
            calls.add("onResume");
            super.onResume(context);
        }

        @Override
        public void onPause(Context context) {
            calls.add("onPause");
            super.onPause(context);
        }

        @Override
        public void trackEvent(Context context, String eventId, HashMap<String, String> map) {
            // The note includes the event id, so the check also proves the right id was passed
            // through.
            calls.add("trackEvent " + eventId);
            super.trackEvent(context, eventId, map);
        }

        @Override
        public void reportErrorMessage(Context context, String message) {
            calls.add("reportErrorMessage " + message);
            super.reportErrorMessage(context, message);
        }
    }

    @Test
    public void dispatcherFansEachCallOutToEveryAgent() throws Exception {
        NotingUmengAgent first = new NotingUmengAgent();
        NotingUmengAgent second = new NotingUmengAgent();
        // The field is private and static: setAccessible opens it, and set takes null as the
        // instance.
        Field agents = AgentDispatcher.class.getDeclaredField("agents");
        agents.setAccessible(true);
        // Replaces the dispatcher's list, so these two agents are the only ones that receive
        // calls.
        agents.set(null, Arrays.<AnalyticsAgent>asList(first, second));
        // Robolectric supplies a real Application as the context for the agents.
        Context context = RuntimeEnvironment.getApplication();

        AgentDispatcher.initAgents(context);
        AgentDispatcher.onResume(context);
        AgentDispatcher.trackEvent(context, "open", new HashMap<String, String>());
        AgentDispatcher.onPause(context);
        AgentDispatcher.reportErrorMessage(context, "boom");
        // One list serves both agents: each must see all five calls in the order they were made,
        // with the id and message unchanged.
        List<String> expected = Arrays.asList("init", "onResume", "trackEvent open", "onPause", "reportErrorMessage boom");
        assertEquals(expected, first.calls);
        assertEquals(expected, second.calls);
        agents.set(null, null);
    }

    @Test
    public void wrapperForwardsConfigurationAndEventsToTheCore() {
        AnalyticsWrapper wrapper = new AnalyticsWrapper();
        wrapper.init(RuntimeEnvironment.getApplication());
        wrapper.setAppKey("key");
        wrapper.setChannelName("official");
        // Only the first argument is checked below, through getTrack()[0].
        wrapper.track("necessaryapp", "official", null, null);
        assertEquals("key", wrapper.getConfig().getAppKey());
        assertEquals("official", wrapper.getConfig().getChannelName());
        assertEquals("necessaryapp", wrapper.getConfig().getTrack()[0]);

        // The same event object is added and then removed, to check both directions of the core's
        // record.
        EventReport.EventItem event = new EventReport.EventItem();
        event.setEvtName("dlStart");
        wrapper.addListener(event);
        assertTrue(AnalyticsCore.recorded().contains(event));
        wrapper.removeListener(event);
        // removeListener must take out the same object that was added, so contains becomes false.
        assertFalse(AnalyticsCore.recorded().contains(event));
    }
}
