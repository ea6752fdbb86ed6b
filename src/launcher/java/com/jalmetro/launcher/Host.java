/*
 * Sets up the Android device that Robolectric simulates, so the launcher and tests can drive the
 * app against a local store server. Call prepare first in every run: it starts the server once per
 * JVM, clears the app's static singletons and registers the bound DownloadService, free storage,
 * Wi-Fi, the app's own signature and a few installed packages. The server, its port and the
 * service are static, so they outlive a single run. waitFor and settle move time forward by
 * running the main looper and sleeping for real, which lets both posted main-thread work and the
 * download threads make progress. The remaining helpers read the screen: they collect texts, find
 * a view by its text or write a PNG.
 */
package com.jalmetro.launcher;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetro.core.AnalyticsCore;
import com.jalmetro.download.api.DownloadManager;
import com.jalmetro.download.api.DownloadService;
import com.jalmetro.download.api.DownloadUtils;
import com.jalmetro.download.bean.TaskInfo;
import com.jalmetro.necessaryapp.download.AppConstants;
import com.jalmetro.stubs.StoreServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that a device does and Robolectric leaves to its caller: the store server
 * (stubs/), the bound DownloadService, free storage, the installed packages, the network, and
 * time passing on the main looper. The launcher and the tests both use it.
 */
public final class Host {
    /**
     * Null while the server is down; setServerUp uses this to tell whether it must start or stop
     * it.
     */
    private static StoreServer server;
    /**
     * Zero until the first prepare, which also means the server has never been started; after that
     * it holds the port that setServerUp reuses.
     */
    private static int port;
    /**
     * Replaced by every prepare, so it always refers to the service of the current run.
     */
    public static DownloadService service;

    private Host() {
    }

    /** Prepares a fresh device with the store server up, Wi-Fi, 1 GB free and a few user apps. */
    public static Application prepare() throws Exception {
        // The server starts only on the first prepare of the JVM; later runs reuse it on the same
        // port.
        if (port == 0) {
            server = StoreServer.start(new File("stubs"), 0);
            // Parsing needs the URL to end right after the port and a slash: for a URL ending in
            // ":41234/" the match becomes "41234".
            port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/", "$1"));
            // Exposes the server URL under the system property necessaryapp.server.
            System.setProperty("necessaryapp.server", server.url());
        }
        // A device starts a new process: the app's singletons are not carried over between runs.
        reset(DownloadManager.class, "instance");
        // The instance fields are static, so without resetting them a run would reuse the manager
        // and database helper of the previous run.
        reset(DownloadUtils.DbHelper.class, "instance");
        AppConstants.downloadManager = null;
        // Clears what earlier runs recorded, so a run only sees its own analytics.
        AnalyticsCore.recorded().clear();

        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(DownloadService.class);
        // After this, bindService to the DownloadService component receives this service's binder;
        // onBind ignores its intent, so null is enough.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        // 1L << 30 is 1073741824 bytes, which setFreeBytes registers as 262144 blocks of 4096
        // bytes.
        setFreeBytes(1L << 30);
        setWifi(true);
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Uses the same "signed:" plus package name form that install gives other packages, so all
        // signatures are built the same way.
        own.signatures = new Signature[]{new Signature(("signed:" + own.packageName).getBytes())};
        install("com.example.notes", "笔记", 1, "1.0.0", "/data/app/com.example.notes/base.apk");
        install("com.example.music", "音乐", 1, "1.0.0", "/data/app/com.example.music/base.apk");
        install("com.example.compass", "指南针", 99, "9.9.0", "/data/app/com.example.compass/base.apk");
        // Because the path starts with /system/, install marks this package FLAG_SYSTEM; the other
        // packages get no flags.
        install("com.android.systemtool", "系统工具", 1, "1.0", "/system/app/SystemTool/SystemTool.apk");
        return app;
    }

    /** Pauses every download and waits until none runs, so that nothing of it reaches the next run. */
    public static void stopDownloads() {
        final DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        // pauseAll runs on every poll, not once, because a task that leaves the waiting state
        // after an earlier pause would otherwise keep running; statuses 1 to 5 are the running
        // ones.
        waitFor("downloads to stop", () -> {
            manager.pauseAll();
            for (TaskInfo<Object> task : manager.listAllTasks()) {
                if (task.getCurrentStatus() >= 1 && task.getCurrentStatus() <= 5) {
                    return false;
                }
            }
            return true;
        });
        // Once no task runs, the final reports still have to reach the main looper before the next
        // run begins.
        settle(500);
    }

    /** The store server goes down (up = false) or comes back on the same port. */
    public static void setServerUp(boolean up) throws IOException {
        // A restart binds the port saved by prepare, so clients keep the same URL; before the
        // first prepare that port is 0.
        if (up && server == null) {
            server = StoreServer.start(new File("stubs"), port);
        } else if (!up && server != null) {
            server.stop();
            server = null;
        }
    }

    public static void install(String pkg, String label, int versionCode, String versionName, String sourceDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.signatures = new Signature[]{new Signature(("signed:" + pkg).getBytes())};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = sourceDir;
        // Any source path under /system/ makes the package a system app.
        info.applicationInfo.flags = sourceDir.startsWith("/system/") ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Free bytes of the internal and external storage the download folder may be on. */
    public static void setFreeBytes(long bytes) {
        // Blocks are 4096 bytes. The int cast overflows above about 2^43 bytes. Total blocks are
        // one more than free blocks, so the disk is never completely empty.
        int blocks = (int) (bytes / 4096);
        // Both roots are registered because DownloadUtils.getDownloadFile chooses internal or
        // external storage depending on the mount state.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks + 1, blocks, blocks);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks + 1, blocks, blocks);
    }

    public static void setWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is always CONNECTED, so DownloadUtils.isNetworkAvailable is true either way;
        // only the type switches between Wi-Fi and mobile.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets the main looper run, in steps of a frame, until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 20000 ms deadline is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each pass moves the looper clock 20 ms ahead and runs whatever is due; the 10 ms
            // real sleep below gives background threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is tested before the deadline, so a condition that becomes true in the
            // last pass still returns.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper and background work run for about the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Every pass also moves the looper 20 ms, so looper time can pass faster than the
        // requested wall-clock time.
        waitFor("time to pass", () -> System.currentTimeMillis() >= end);
    }

    /** The texts of the shown TextViews (buttons and fields too) under root, in layout order. */
    public static void texts(View view, List<String> out) {
        // isShown is false when the view or any of its ancestors is hidden, so the whole subtree
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        // Texts are collected parent first, then children in child order; empty texts are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Whether the file holds exactly the stub server's bytes of the package's APK of this size. */
    public static boolean isWholeApk(File file, String pkg, long size) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        for (int i = 0; i < bytes.length; i++) {
            // Byte i must equal (byte)(i * 31 + h), where h is pkg.hashCode(): byte 0 is (byte)h
            // and byte 1 is (byte)(h + 31). The whole file is read into memory.
            if (bytes[i] != (byte) (i * 31 + pkg.hashCode())) {
                return false;
            }
        }
        // The length check runs last, so a correct but shorter prefix fails only here.
        return bytes.length == size;
    }

    /** The shown view that has this text, or null. */
    public static View find(View view, String text) {
        // Depth-first search that returns the first match in child order; the whole text must be
        // equal, not just contained.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void screenshot(View root, File file) throws IOException {
        // The root must already be laid out, since createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Works only for static fields, because the target passed to set is null.
     */
    private static void reset(Class<?> type, String field) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
