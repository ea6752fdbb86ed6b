/*
 * Drives DownloadManager end to end under Robolectric against the stub store server, checking each
 * task through a shared Recorder that logs every callback as "name key status". setUp makes a
 * fresh host and manager for each test and registers the Recorder, and tearDown stops downloads.
 * Requests are built from stubs/catalogue.json, so the URL, size and version code match what the
 * server serves. Results are judged by the downloaded file, the status stored in the database
 * (storedStatus) and the order of recorded calls. Most checks poll with Host.waitFor, because
 * callbacks and database writes arrive on other threads.
 */
package com.jalmetro.download;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmetro.download.api.DownloadListener;
import com.jalmetro.download.api.DownloadManager;
import com.jalmetro.download.api.DownloadUtils;
import com.jalmetro.download.api.TaskRequest;
import com.jalmetro.download.bean.TaskInfo;
import com.jalmetro.download.db.bean.TaskDBInfo;
import com.jalmetro.launcher.Host;
import com.jalmetro.necessaryapp.data.bean.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DownloadManager's public calls and DownloadService, against the store server: the status
 * contract, pause and Range resume, cancel, queries, stored tasks, and the short cuts.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Order matters: a callback's index plus one is the status its task must carry, so onStarted
     * is 1, onPaused 7, onFinished 8, onError 9 and onCompleted 10. onEnqueued and the other
     * callbacks are left out of that check.
     */
    private static final List<String> CALLBACKS = Arrays.asList("onStarted", "onConnecting", "onProgress",
            "onWaiting", "onRetrying", "onRemoved", "onPaused", "onFinished", "onError", "onCompleted", "onUninstalled");
    private static final String SMALL = "com.example.weather";
    private static final String BIG = "com.example.maps";
    private static final String OTHER_BIG = "com.example.video";

    private Application app;
    private DownloadManager manager;
    private Recorder events;

    /** Records "callback key status" for every callback. */
    static class Recorder implements DownloadListener<AppInfo> {
        /**
         * Copy-on-write, because callbacks append from download threads while the test thread
         * iterates over the list and takes sublists.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        private void add(String name, TaskInfo<AppInfo> task) {
            // Entries look like "onPaused com.example.maps 7". has() and the tests split on
            // spaces, so a key must contain none.
            calls.add(name + " " + task.getResKey() + " " + task.getCurrentStatus());
        }

        boolean has(String name, String key) {
            for (String call : calls) {
                // The trailing space stops a key from matching a longer key that starts with it.
                if (call.startsWith(name + " " + key + " ")) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onQueueEmpty() {
            // This callback has no task, so it is recorded as the bare name.
            calls.add("onQueueEmpty");
        }

        @Override
        public void onEnqueued(TaskInfo<AppInfo> task) {
            add("onEnqueued", task);
        }

        @Override
        public void onStarted(TaskInfo<AppInfo> task) {
            add("onStarted", task);
        }

        @Override
        public void onConnecting(TaskInfo<AppInfo> task) {
            add("onConnecting", task);
        }

        @Override
        public void onProgress(TaskInfo<AppInfo> task) {
            add("onProgress", task);
        }

        @Override
        public void onWaiting(TaskInfo<AppInfo> task) {
            add("onWaiting", task);
        }

        @Override
        public void onRetrying(TaskInfo<AppInfo> task) {
            add("onRetrying", task);
        }

        @Override
        public void onRemoved(TaskInfo<AppInfo> task) {
            add("onRemoved", task);
        }

        @Override
        public void onPaused(TaskInfo<AppInfo> task) {
            add("onPaused", task);
        }

        @Override
        public void onFinished(TaskInfo<AppInfo> task) {
            add("onFinished", task);
        }

        @Override
        public void onError(TaskInfo<AppInfo> task) {
            add("onError", task);
        }

        @Override
        public void onCompleted(TaskInfo<AppInfo> task) {
            add("onCompleted", task);
        }

        @Override
        public void onUninstalled(TaskInfo<AppInfo> task) {
            add("onUninstalled", task);
        }

        @Override
        public void onUpdated(TaskInfo<AppInfo> task) {
            add("onUpdated", task);
        }

        @Override
        public void onCancelled(TaskInfo<AppInfo> task) {
            add("onCancelled", task);
        }

        @Override
        public void onDropped(TaskInfo<AppInfo> task) {
            add("onDropped", task);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets its application and manager fresh from Host.prepare. Tests that restart
        // the app call it again and must add the Recorder again.
        app = Host.prepare();
        manager = DownloadManager.getInstance(app);
        events = new Recorder();
        manager.addListener(events);
        Host.settle(100);
    }

    @After
    public void tearDown() {
        Host.stopDownloads();
    }

    private static JsonObject entry(String pkg) throws Exception {
        // Reads the catalogue file anew on every call. A package that is not listed fails the test
        // with an AssertionError carrying the package name.
        for (JsonElement app : JsonParser.parseReader(new FileReader("stubs/catalogue.json")).getAsJsonObject().getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("package").getAsString().equals(pkg)) {
                return app.getAsJsonObject();
            }
        }
        throw new AssertionError(pkg);
    }

    private static long size(String pkg) throws Exception {
        // The catalogue holds sizes as strings, hence the parse.
        return Long.parseLong(entry(pkg).get("size").getAsString());
    }

    private TaskRequest<AppInfo> request(String pkg, boolean byService) throws Exception {
        AppInfo info = new AppInfo();
        info.setPackageName(pkg);
        info.setAppName(entry(pkg).get("sname").getAsString());
        // The empty braces make an anonymous subclass, so the AppInfo type argument is kept in its
        // generic superclass. The URL is the server base from the necessaryapp.server property
        // plus apk/<package>.apk. byService chooses between DownloadService and an in-app
        // download.
        return new TaskRequest.TaskRequestBuilder<AppInfo>() {
        }.withTag(info)
                .withResKey(pkg)
                .withUrl(System.getProperty("necessaryapp.server") + "apk/" + pkg + ".apk")
                .withTotalSize(size(pkg))
                .withVersionCode(Integer.parseInt(entry(pkg).get("versioncode").getAsString()))
                .withPackageName(pkg)
                .withByService(byService)
                .build();
    }

    private File file(String pkg) {
        return DownloadUtils.getDownloadFile(app, pkg);
    }

    private void await(String name, String key) {
        // The failure message carries every call recorded so far.
        Host.waitFor(name + " " + key + " in " + events.calls, () -> events.has(name, key));
    }

    private static boolean complete(File file, String pkg) throws Exception {
        return Host.isWholeApk(file, pkg, size(pkg));
    }

    private int storedStatus(String key) {
        // Scans all stored tasks and returns -1 when the key is absent, which is how the tests
        // check removal.
        for (TaskInfo<AppInfo> task : manager.<AppInfo>queryAll(AppInfo.class)) {
            if (task.getResKey().equals(key)) {
                return task.getCurrentStatus();
            }
        }
        return -1;
    }

    /**
     * Turns a callback query into a return value by waiting until the callback sets a non-null
     * result. A null result never ends the wait.
     */
    private <T> T async(java.util.function.Consumer<DownloadManager.ResultCallback<T>> call) {
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(result::set);
        Host.waitFor("async result", () -> result.get() != null);
        return result.get();
    }

    @Test
    public void enqueueDownloadsThroughTheServiceReportingEachStatusToItsCallback() throws Exception {
        Recorder own = new Recorder();
        // enqueueWithListener returns true for a task that starts downloading. The per-request
        // Recorder must hear the same finish as the global one.
        assertTrue(manager.enqueueWithListener(request(SMALL, true), own));
        await("onFinished", SMALL);
        assertTrue("the request's own listener hears it too", own.has("onFinished", SMALL));
        List<String> names = new ArrayList<>();
        for (String call : events.calls) {
            String[] parts = call.split(" ");
            // Only names in CALLBACKS are checked, so onEnqueued and onQueueEmpty pass through.
            // For "onProgress com.example.weather 3", onProgress is at index 2, so the status must
            // be 3.
            if (CALLBACKS.contains(parts[0])) {
                assertEquals(call, CALLBACKS.indexOf(parts[0]) + 1, Integer.parseInt(parts[2]));
                names.add(parts[0]);
            }
        }
        // A fresh task waits first, and only then starts, connects and reports progress.
        assertEquals(Arrays.asList("onWaiting", "onStarted", "onConnecting", "onProgress"), names.subList(0, 4));
        assertTrue(complete(file(SMALL), SMALL));
        // Status 8 (finished) reaches the database after the callback, so it is polled rather than
        // asserted.
        Host.waitFor("saved", () -> storedStatus(SMALL) == 8);

        // Every query finds it in the service's database.
        assertEquals(SMALL, manager.<AppInfo>queryCompleted(AppInfo.class).get(0).getTag().getPackageName());
        assertTrue(manager.queryUnfinished(AppInfo.class).isEmpty());
        assertEquals(1, manager.queryStoredTasks(AppInfo.class).size());
        assertEquals(1, manager.listAllTasks().size());
        // The async queries must agree with the sync ones, and queryTasks must list the task as
        // well.
        assertEquals(1, this.<List<TaskInfo<AppInfo>>>async(c -> manager.queryAllAsync(AppInfo.class, c)).size());
        assertEquals(1, this.<List<TaskInfo<AppInfo>>>async(c -> manager.queryCompletedAsync(AppInfo.class, c)).size());
        assertEquals(0, this.<List<TaskInfo<AppInfo>>>async(c -> manager.queryUnfinishedAsync(AppInfo.class, c)).size());
        assertEquals(1, this.<List<TaskInfo<AppInfo>>>async(c -> manager.queryStoredTasksAsync(AppInfo.class, c)).size());
        assertEquals(1, this.<List<TaskInfo<AppInfo>>>async(manager::queryTasks).size());
    }

    @Test
    public void inAppTaskWithListenerPausesResumesFromThePartialFileAndCancels() throws Exception {
        Recorder own = new Recorder();
        assertTrue(manager.enqueueWithListener(request(BIG, false), own));
        // Pausing only after 200000 bytes leaves a partial file that is neither empty nor
        // complete.
        Host.waitFor("progress", () -> file(BIG).length() > 200000);
        manager.pauseTask(BIG);
        Host.waitFor("paused", () -> own.has("onPaused", BIG) && events.has("onPaused", BIG));
        long partial = file(BIG).length();
        assertTrue(partial > 0 && partial < size(BIG));
        // 7 is the paused status.
        Host.waitFor("saved paused", () -> storedStatus(BIG) == 7);

        // Enqueuing the paused key again resumes it. The whole-APK check on the resulting file is
        // what guards the resume from the partial bytes.
        manager.enqueue(request(BIG, false));
        await("onFinished", BIG);
        assertTrue("resumed from the partial file", complete(file(BIG), BIG));

        manager.cancelTask(BIG);
        // Cancel reports onRemoved with status 6 and deletes both the stored row and the file.
        Host.waitFor("removed", () -> events.calls.contains("onRemoved " + BIG + " 6") && storedStatus(BIG) == -1);
        assertFalse(file(BIG).exists());
    }

    @Test
    public void pauseAndCancelWorkOnAListAndOnAll() throws Exception {
        manager.enqueue(request(BIG, true));
        manager.enqueue(request(OTHER_BIG, true));
        Host.waitFor("both downloading", () -> file(BIG).length() > 0 && file(OTHER_BIG).length() > 0);
        manager.pauseTasks(Arrays.asList(BIG, OTHER_BIG));
        await("onPaused", BIG);
        await("onPaused", OTHER_BIG);

        manager.enqueue(request(BIG, true));
        manager.enqueue(request(OTHER_BIG, true));
        // Waits until the last recorded call is progress, so cancelAll hits running downloads
        // rather than paused ones.
        Host.waitFor("both resumed", () -> events.calls.get(events.calls.size() - 1).startsWith("onProgress"));
        manager.cancelAll();
        await("onRemoved", BIG);
        await("onRemoved", OTHER_BIG);
        assertFalse(file(BIG).exists() || file(OTHER_BIG).exists());

        // After removeListener the Recorder must hear nothing, not even from an enqueue that is
        // cancelled at once. The settle gives any stray callback time to arrive.
        manager.removeListener(events);
        int heard = events.calls.size();
        manager.enqueue(request(SMALL, true));
        manager.cancelTasks(Arrays.asList(SMALL));
        Host.settle(500);
        assertEquals(heard, events.calls.size());
    }

    @Test
    public void aTaskStoppedByAnErrorResumesWhenTheNetworkReturnsWhileAPausedOneStaysPaused() throws Exception {
        manager.enqueue(request(BIG, true));
        manager.enqueue(request(OTHER_BIG, true));
        Host.waitFor("both downloading", () -> file(BIG).length() > 0 && file(OTHER_BIG).length() > 0);
        // OTHER_BIG is paused by the user while BIG keeps running, so the outage below stops only
        // BIG.
        manager.pauseTask(OTHER_BIG);
        Host.waitFor("saved paused", () -> storedStatus(OTHER_BIG) == 7);
        long partial = file(OTHER_BIG).length();
        // The server goes away mid-download: BIG stops with an error.
        Host.setServerUp(false);
        // 9 is the error status.
        Host.waitFor("saved error", () -> storedStatus(BIG) == 9);
        Host.setServerUp(true);

        // Only tasks stopped by an error are to be resumed, while paused ones stay.
        manager.onNetworkAvailable();
        // The resume check runs on the database thread; a query queued behind it sees it done.
        this.<List<TaskInfo<AppInfo>>>async(c -> manager.queryAllAsync(AppInfo.class, c));
        // A pause for a key with no task must not disturb the resumed BIG.
        manager.pauseTask("nothing");
        await("onFinished", BIG);
        assertTrue(complete(file(BIG), BIG));
        // An unchanged length and a stored status of 7 show the resume left the paused task alone.
        assertEquals(partial, file(OTHER_BIG).length());
        assertEquals(7, storedStatus(OTHER_BIG));
    }

    @Test
    public void aResumeCheckBeforeTheServiceConnectsLetsTheNextRequestReconnect() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Catches exceptions from any thread, such as the database thread running the resume
        // check. The earlier handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The app opens with a network: the check runs before the binding reaches the main
            // looper, which a query queued behind it on the database thread sees done.
            app = Host.prepare();
            manager = DownloadManager.getInstance(app);
            manager.addListener(events);
            manager.onNetworkAvailable();
            AtomicReference<List<TaskInfo<AppInfo>>> checked = new AtomicReference<>();
            manager.queryAllAsync(AppInfo.class, checked::set);
            while (checked.get() == null) {
                Thread.sleep(10);
            }
            assertTrue(crashes.toString(), crashes.isEmpty());
            // With no crash, a later enqueue must still connect to the service and finish.
            manager.enqueue(request(SMALL, true));
            await("onFinished", SMALL);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void pendingIntentStartsTheRequestInDownloadService() throws Exception {
        Recorder own = new Recorder();
        // The pending intent carries the request and the listener to DownloadService instead of
        // enqueuing directly.
        PendingIntent intent = manager.createPendingIntent(request(SMALL, true), own);
        assertNotNull(intent);
        intent.send();
        // Robolectric only records started services, so the test takes the first recorded intent
        // that has extras and delivers it to the service itself.
        Intent started = shadowOf(app).getNextStartedService();
        while (started.getExtras() == null) {
            started = shadowOf(app).getNextStartedService();
        }
        Host.service.onStartCommand(started, 0, 1);
        Host.waitFor("listener finished", () -> own.has("onFinished", SMALL));
        assertTrue(complete(file(SMALL), SMALL));
    }

    @Test
    public void tasksLeftRunningAreCorrectedForANewManager() throws Exception {
        // A process that died mid-download left its task stored as in progress. (The query waits
        // for the correction that this manager's own start makes.)
        this.<List<TaskInfo<AppInfo>>>async(c -> manager.queryAllAsync(AppInfo.class, c));
        // Status 3 is progress.
        TaskInfo<AppInfo> running = new TaskInfo<>();
        running.setResKey(BIG);
        running.setCurrentStatus(3);
        // Saved straight through the helper, as a process that died would have left it.
        // Runnable::run runs the handed-over work on this thread.
        DownloadUtils.DbHelper.getInstance(app).saveTask(running, new TaskDBInfo(), Runnable::run);
        assertEquals(3, storedStatus(BIG));
        // A new Host and manager stand for the next process start. That start turns the stale
        // progress status into 9 (error) and keeps the row.
        Host.prepare();
        manager = DownloadManager.getInstance(app);
        Host.waitFor("corrected", () -> storedStatus(BIG) == 9);
        assertEquals(1, manager.queryStoredTasks(AppInfo.class).size());
    }

    @Test
    public void tasksFirstStartedAfterTheAppOpensAgainResumeFromTheirPartialFileAndCancelWhenPaused() throws Exception {
        manager.enqueue(request(SMALL, true));
        Host.waitFor("saved", () -> storedStatus(SMALL) == 8);
        // The app opens again: the new manager starts with SMALL in its cache.
        app = Host.prepare();
        manager = DownloadManager.getInstance(app);
        manager.addListener(events);
        Host.settle(100);
        // One task through the service, one in the app: both hand their stored state on.
        manager.enqueue(request(BIG, true));
        manager.enqueue(request(OTHER_BIG, false));
        Host.waitFor("both downloading", () -> file(BIG).length() > 0 && file(OTHER_BIG).length() > 0);
        int heard = events.calls.size();
        manager.pauseTasks(Arrays.asList(BIG, OTHER_BIG));
        // onQueueEmpty after the pause proves that both tasks have left the queue.
        Host.waitFor("saved paused", () -> storedStatus(BIG) == 7 && storedStatus(OTHER_BIG) == 7
                && events.calls.subList(heard, events.calls.size()).contains("onQueueEmpty"));

        // The queue is empty, so the resume check has run (a query queued behind it sees it done),
        // and the cancel first restores what it should.
        this.<List<TaskInfo<AppInfo>>>async(c -> manager.queryAllAsync(AppInfo.class, c));
        manager.cancelTask(BIG);
        Host.waitFor("removed", () -> storedStatus(BIG) == -1 && !file(BIG).exists());
        // The settle and the recheck make sure nothing restores the file or the row after the
        // removal.
        Host.settle(500);
        assertFalse(file(BIG).exists());
        assertEquals(-1, storedStatus(BIG));

        long partial = file(OTHER_BIG).length();
        // An in-app task enqueued again continues from its partial file, so the length never falls
        // below what was there.
        manager.enqueue(request(OTHER_BIG, false));
        assertTrue("resumed from the partial file", file(OTHER_BIG).length() >= partial);
    }

    @Test
    public void withoutSpaceTheTaskIsOnlyReportedEnqueued() throws Exception {
        // Free space equal to the APK size is not enough: enqueue returns false, yet onEnqueued
        // still fires and no download begins.
        Host.setFreeBytes(size(SMALL));
        assertFalse(manager.enqueue(request(SMALL, true)));
        assertTrue(events.has("onEnqueued", SMALL));
        Host.settle(300);
        assertFalse(file(SMALL).exists());
        assertFalse(events.has("onStarted", SMALL));
    }

    @Test
    public void installedVersionAndDownloadedFileEndTheRequestWithoutDownloading() throws Exception {
        manager.enqueue(request(SMALL, true));
        await("onFinished", SMALL);
        Host.waitFor("saved", () -> storedStatus(SMALL) == 8);
        // Clearing the log makes the next call its first entry.
        events.calls.clear();
        // A finished task whose file is in place ends the request at once with onFinished and
        // status 8, and enqueue returns false.
        assertFalse(manager.enqueue(request(SMALL, true)));
        assertEquals("onFinished " + SMALL + " 8", events.calls.get(0));

        // Installing the catalogue's version code makes the request end in onCompleted with status
        // 10, without a download, and the existing file is left whole.
        Host.install(SMALL, "天气预报", Integer.parseInt(entry(SMALL).get("versioncode").getAsString()), "1", "/data/app/x/base.apk");
        assertFalse(manager.enqueue(request(SMALL, true)));
        assertTrue(events.calls.contains("onCompleted " + SMALL + " 10"));
        Host.settle(300);
        assertFalse(events.calls.toString(), events.has("onStarted", SMALL));
        assertTrue(complete(file(SMALL), SMALL));
    }
}
