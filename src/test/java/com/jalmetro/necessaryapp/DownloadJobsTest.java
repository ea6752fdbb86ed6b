package com.jalmetro.necessaryapp;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmetro.core.AnalyticsCore;
import com.jalmetro.download.api.DownloadUtils;
import com.jalmetro.event.bean.EventReport;
import com.jalmetro.launcher.Host;
import com.jalmetro.necessaryapp.activity.AppMainActivity;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.download.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download jobs from the screen: the detail dialog through a whole download, the mobile-data
 * question, row buttons and "update all", no space, and the statistics they report.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    private Application app;
    private ActivityController<AppMainActivity> controller;
    private AppMainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
        controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        activity = controller.get();
        Host.waitFor("grid", () -> ((RecyclerView) activity.findViewById(R.id.rv_recommend)).getAdapter().getItemCount() > 0);
        Host.waitFor("config", () -> ((EditText) activity.findViewById(R.id.search_edittext)).getText().length() > 0);
        Host.settle(300);
    }

    @After
    public void tearDown() {
        Host.stopDownloads();
        controller.pause().stop().destroy();
    }

    /** The grid cell or list row that shows this app's name. */
    private View item(int list, String name) {
        View text = Host.find(activity.findViewById(list), name);
        while (!(text.getParent() instanceof RecyclerView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    private File file(String pkg) {
        return DownloadUtils.getDownloadFile(app, pkg);
    }

    private List<String> events(String pkg) {
        List<String> names = new ArrayList<>();
        for (EventReport.EventItem event : AnalyticsCore.recorded()) {
            if (pkg.equals(event.getEvtData(1))) {
                names.add(event.getEvtName());
            }
        }
        return names;
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.search_edittext)).setText(keyword);
        activity.findViewById(R.id.search).performClick();
        Host.waitFor("results", () -> ((RecyclerView) activity.findViewById(R.id.rv_search_result)).getAdapter().getItemCount() > 0);
        Host.settle(300);
    }

    @Test
    public void detailDialogDownloadsPausesResumesInstallsAndOpens() throws Exception {
        String pkg = "com.example.video";
        item(R.id.rv_recommend, "视频播放器").findViewById(R.id.iv_gameIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On a device the window manager gives the shown dialog focus; Robolectric leaves it to us.
        dialog.onWindowFocusChanged(true);
        assertEquals("视频播放器", ((TextView) dialog.findViewById(R.id.appname)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.appver)).getText().toString().startsWith("V"));
        assertEquals("支持多种格式的本地视频播放", ((TextView) dialog.findViewById(R.id.tv_appdesc)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.app_hot)).getText().toString().endsWith("万次下载"));
        Button download = dialog.findViewById(R.id.bt_download);
        Button action = dialog.findViewById(R.id.bt_download_pause);
        assertEquals("下载（2.30MB）", download.getText().toString());

        download.performClick();
        assertFalse(download.isShown());
        ProgressBar bar = dialog.findViewById(R.id.pb_download);
        Host.waitFor("progress", () -> bar.getProgress() > 0 && action.isEnabled());
        assertEquals("暂停", action.getText().toString());
        action.performClick();
        assertEquals("继续", action.getText().toString());
        Host.waitFor("paused", action::isEnabled);
        Host.settle(300);
        long partial = file(pkg).length();
        assertTrue(partial > 0);
        Host.settle(300);
        assertEquals(partial, file(pkg).length());

        action.performClick();
        Host.waitFor("install offered", () -> "安装".equals(action.getText().toString()));
        AppInfo appInfo = AppConstants.downloadManager.<AppInfo>queryAll(AppInfo.class).get(0).getTag();
        assertTrue("resumed file is whole", Host.isWholeApk(file(pkg), pkg, Long.parseLong(appInfo.getAppSize())));
        action.performClick();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(file(pkg).getPath(), installer.getData().getPath());

        // The installer adds the package: the item offers open, which launches it.
        Host.install(pkg, "视频播放器", Integer.parseInt(appInfo.getVersionCode()), appInfo.getVersionName(), "/data/app/" + pkg + "/base.apk");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        Host.waitFor("open offered", () -> "打开".equals(action.getText().toString()));
        action.performClick();
        assertEquals(pkg + ".Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The download started twice: once, and again on resume.
        assertEquals(java.util.Arrays.asList("dlStart", "dlStart", "dlFinish", "installFinish"), events(pkg));
        EventReport.EventItem start = AnalyticsCore.recorded().get(0);
        assertEquals("视频播放器", start.getEvtData(6));
        assertEquals(appInfo.getVersionName(), start.getEvtData(2));
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onMobileDataABigAppAsksFirstAndOnlyConfirmStartsIt() {
        Host.setWifi(false);
        View cell = item(R.id.rv_recommend, "地图导航");
        cell.findViewById(R.id.iv_gameIcon).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.bt_download).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotEquals(detail, ask);
        assertEquals(activity.getString(R.string.not_wifi_title), ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        ask.findViewById(R.id.close).performClick();
        Host.settle(300);
        assertTrue(AppConstants.downloadManager.queryAll(AppInfo.class).isEmpty());

        detail.findViewById(R.id.bt_download).performClick();
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.bt_confirm).performClick();
        Host.waitFor("download", () -> file("com.example.maps").length() > 0);

        // A small app does not ask.
        search("天气预报");
        View row = item(R.id.rv_search_result, "天气预报");
        row.findViewById(R.id.bt_download).performClick();
        Host.waitFor("row install", () -> "安装".equals(((Button) row.findViewById(R.id.bt_download)).getText().toString()));
    }

    @Test
    public void updateAllQueuesEveryNewApp() {
        activity.findViewById(R.id.app_update).performClick();
        RecyclerView rows = activity.findViewById(R.id.rv_update);
        Host.waitFor("updates", () -> rows.getAdapter().getItemCount() == 2);
        Host.settle(300);
        activity.findViewById(R.id.allupgrade).performClick();
        Host.waitFor("both downloaded", () -> {
            List<String> texts = new ArrayList<>();
            Host.texts(rows, texts);
            return texts.indexOf("安装") != texts.lastIndexOf("安装");
        });
        assertTrue(events("com.example.notes").contains("dlFinish"));
        assertTrue(events("com.example.music").contains("dlFinish"));
    }

    @Test
    public void withoutFreeSpaceNoMemoryDialogShowsInsteadOfADownload() {
        Host.setFreeBytes(100000);
        search("天气预报");
        item(R.id.rv_search_result, "天气预报").findViewById(R.id.bt_download).performClick();
        Host.waitFor("no memory dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && activity.getString(R.string.no_memory_title).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        Host.settle(300);
        assertFalse(file("com.example.weather").exists());
        assertTrue(events("com.example.weather").isEmpty());

        // The row that waited for that start shows another app after the next search, and takes
        // taps.
        search("视频");
        Host.waitFor("new row", () -> Host.find(activity.findViewById(R.id.rv_search_result), "视频播放器") != null);
        assertTrue(item(R.id.rv_search_result, "视频播放器").findViewById(R.id.bt_download).isEnabled());
    }
}
