/*
 * Drives the app's main screens under Robolectric the way a user would, against the stub server
 * that Host can take down and bring back. setUp resets the host, and start builds an activity
 * through its full start-up and keeps its controller. tearDown brings the server back and destroys
 * the activity unless the test already did. Each test clicks, types and scrolls, then waits with
 * Host.waitFor for the asynchronous loads before checking visibility, list counts, texts, toasts
 * and dialogs. Static state such as RequestConfig.downloadThresholdMb and the stored config
 * carries over from one start to the next within a test.
 */
package com.jalmetro.necessaryapp;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetro.launcher.Host;
import com.jalmetro.necessaryapp.activity.AppMainActivity;
import com.jalmetro.necessaryapp.activity.GameMainActivity;
import com.jalmetro.necessaryapp.data.prefs.ConfigStore;
import com.jalmetro.necessaryapp.download.AppConstants;
import com.jalmetro.necessaryapp.download.RequestConfig;
import com.jalmetro.necessaryapp.utils.PicassoHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screen jobs, driven as a user would: start, recommend grid, config, search, updates, the
 * detail dialog and navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreenTest {
    /**
     * Kept so that tearDown and the tests can drive the activity's lifecycle.
     */
    private ActivityController<? extends AppMainActivity> controller;
    private AppMainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @After
    public void tearDown() throws Exception {
        // Restored first, because several tests leave the server down.
        Host.setServerUp(true);
        // Activities the test already destroyed are skipped, so none is destroyed twice.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void start(Class<? extends AppMainActivity> type) {
        // setup() runs create, start and resume and makes the activity visible, which the isShown
        // checks rely on.
        controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        // Host.texts collects the texts under the view, so list rows are checked by their visible
        // words.
        Host.texts(view(id), texts);
        return texts;
    }

    private void waitForGrid() {
        // The grid loads asynchronously, and any row at all means the first load has landed.
        Host.waitFor("grid", () -> list(R.id.rv_recommend).getAdapter().getItemCount() > 0);
    }

    private void search(String keyword) {
        ((EditText) view(R.id.search_edittext)).setText(keyword);
        view(R.id.search).performClick();
    }

    @Test
    public void startOpensHomeWithHeaderAndRecommendGrid() {
        List<Throwable> crashes = new ArrayList<>();
        // Installed before start, so it becomes the handler that the app's own handler wraps.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        start(AppMainActivity.class);
        assertTrue(view(R.id.layout_search_header_part).isShown());
        assertTrue(view(R.id.layout_recommend_part).isShown());
        assertFalse(view(R.id.layout_search_part).isShown());
        assertFalse(view(R.id.layout_update_part).isShown());
        assertFalse(view(R.id.back).isShown());
        assertTrue(view(R.id.app_update).isShown());
        assertNotNull(PicassoHelper.getInstance());
        assertNotNull(AppConstants.downloadManager);
        // Start-up replaces the default handler with a CrashReporter, binds the download service,
        // and sets up PicassoHelper and AppConstants.downloadManager.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().contains("CrashReporter"));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        waitForGrid();

        controller.pause().stop().destroy();
        // The game screen uses the same parts and must load its grid too.
        start(GameMainActivity.class);
        assertTrue(view(R.id.layout_recommend_part).isShown());
        waitForGrid();

        // A crash is reported, then handed on once to the handler that was there before (on a
        // device, the one that ends the process).
        RuntimeException crash = new RuntimeException("crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // Cleared so that the wrapping handler does not outlive the test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(java.util.Collections.singletonList(crash), crashes);
    }

    @Test
    public void recommendGridShowsCacheAndErrorPageThenRetriesAndPages() throws Exception {
        // A cached first page under firstPageInRecommend is what shows while the server is down:
        // one row plus the error page, with the grid hidden.
        new ConfigStore(RuntimeEnvironment.getApplication()).saveConfig("firstPageInRecommend",
                "[{\"appName\":\"缓存应用\",\"packageName\":\"com.example.cached\",\"appSize\":\"100\",\"versionCode\":\"1\","
                        + "\"iconUrl\":\"" + System.getProperty("necessaryapp.server") + "icon/x.png\",\"status\":0}]");
        Host.setServerUp(false);
        start(AppMainActivity.class);
        RecyclerView grid = list(R.id.rv_recommend);
        assertEquals(1, grid.getAdapter().getItemCount());
        View error = activity.findViewById(R.id.layout_recommend_part).findViewById(R.id.errmsg);
        Host.waitFor("error page", error::isShown);
        assertFalse(grid.isShown());

        Host.setServerUp(true);
        ((View) error.getParent()).performClick();
        // The live first page has 18 apps and replaces the cached page entirely.
        Host.waitFor("first page", () -> grid.getAdapter().getItemCount() == 18);
        assertFalse(error.isShown());
        Host.settle(300);
        List<String> names = texts(R.id.rv_recommend);
        assertTrue(names.contains("天气预报"));
        assertFalse(names.contains("缓存应用"));
        // 笔记 and 音乐播放器, which the updates list shows, are not in the grid.
        assertFalse(names.contains("笔记"));
        assertFalse(names.contains("音乐播放器"));

        // Scrolling past the end loads the next page: 18 plus 20 gives 38.
        grid.scrollBy(0, 100000);
        Host.waitFor("second page", () -> grid.getAdapter().getItemCount() == 38);
    }

    @Test
    public void configSetsThresholdKeywordAndFindMoreAndIsRestored() throws Exception {
        // Set to 30 beforehand, so that reading 1 afterwards proves the server's config was
        // applied.
        RequestConfig.downloadThresholdMb = 30;
        start(AppMainActivity.class);
        EditText field = activity.findViewById(R.id.search_edittext);
        Host.waitFor("keyword", () -> field.getText().length() > 0);
        assertEquals("天气", field.getText().toString());
        assertEquals(1, RequestConfig.downloadThresholdMb);
        // The fetched config is stored under "config" and includes the search keywords.
        assertTrue(new ConfigStore(activity).getConfig("config", "").contains("search_keywords"));

        view(R.id.findmore).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // findmore opens a dialog for a single app.
        assertEquals("扫描仪", ((TextView) dialog.findViewById(R.id.appname)).getText().toString());
        dialog.dismiss();
        controller.pause().stop().destroy();

        // The next start finds the stored config though the server is down.
        Host.setServerUp(false);
        // Reset to 30 again, so a 1 can only come from the stored config.
        RequestConfig.downloadThresholdMb = 30;
        start(AppMainActivity.class);
        EditText restored = activity.findViewById(R.id.search_edittext);
        Host.waitFor("restored keyword", () -> "天气".equals(restored.getText().toString()));
        assertEquals(1, RequestConfig.downloadThresholdMb);
        controller.pause().stop().destroy();

        // A threshold that is no number keeps the current one, and the rest of the config still
        // applies.
        ConfigStore store = new ConfigStore(activity);
        // Empties the stored threshold value. The keyword must still apply, and the threshold
        // stays at its current 1.
        store.saveConfig("config", store.getConfig("config", "").replace("\"value\":\"1\"", "\"value\":\"\""));
        start(AppMainActivity.class);
        EditText again = activity.findViewById(R.id.search_edittext);
        Host.waitFor("keyword with an empty threshold", () -> "天气".equals(again.getText().toString()));
        assertEquals(1, RequestConfig.downloadThresholdMb);
    }

    @Test
    public void searchShowsRowsPagesBackAndClear() {
        start(AppMainActivity.class);
        waitForGrid();
        ((EditText) view(R.id.search_edittext)).setText("");
        view(R.id.search).performClick();
        // An empty keyword only shows a toast, and no search runs.
        assertEquals("亲，您没有输入关键词哦！", ShadowToast.getTextOfLatestToast());

        search("天气");
        Host.waitFor("results", () -> list(R.id.rv_search_result).getAdapter().getItemCount() == 2);
        Host.settle(300);
        assertTrue(view(R.id.layout_search_part).isShown());
        assertTrue(view(R.id.back).isShown());
        // The hint quotes the keyword.
        assertEquals("“天气”的搜索结果", ((TextView) view(R.id.tv_hint)).getText().toString());
        List<String> rows = texts(R.id.rv_search_result);
        // Each row shows the app name, the 下载 button and the brief.
        assertTrue(rows.toString(), rows.contains("天气预报") && rows.contains("天气闹钟") && rows.contains("下载"));
        assertTrue(rows.toString(), rows.contains("实时天气、空气质量和未来七天预报"));

        // Back key and the back button return home; the clear icon empties the field.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(view(R.id.layout_recommend_part).isShown());
        assertFalse(view(R.id.layout_search_part).isShown());
        view(R.id.search_clear).performClick();
        assertEquals("", ((EditText) view(R.id.search_edittext)).getText().toString());
        // The clear icon hides itself once the field is empty, using INVISIBLE so the layout keeps
        // its space.
        assertEquals(View.INVISIBLE, view(R.id.search_clear).getVisibility());

        // "，" is in 21 briefs: a page of 20, one more on scrolling, then the end toast.
        EditText field = activity.findViewById(R.id.search_edittext);
        field.setText("，");
        // The keyboard's send action searches just as the search button does.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        RecyclerView results = list(R.id.rv_search_result);
        Host.waitFor("first page", () -> results.getAdapter().getItemCount() > 0 && view(R.id.ll_search_result_hint).isShown());
        Host.settle(300);
        int count = results.getAdapter().getItemCount();
        results.scrollBy(0, 100000);
        // The first page has count rows, and the second page adds the one row left.
        Host.waitFor("second page", () -> results.getAdapter().getItemCount() == count + 1);
        Host.settle(300);
        results.scrollBy(0, 100000);
        // A scroll past the last page shows the end toast and adds nothing.
        Host.waitFor("end toast", () -> "亲！已经加载完啦！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count + 1, results.getAdapter().getItemCount());
        view(R.id.back).performClick();
        assertTrue(view(R.id.layout_recommend_part).isShown());
    }

    @Test
    public void searchWithoutMatchShowsNoResultPage() {
        start(AppMainActivity.class);
        // Also after a search that found something: its rows and hint go.
        search("天气");
        Host.waitFor("results", () -> list(R.id.rv_search_result).getAdapter().getItemCount() == 2);
        Host.settle(300);
        // A search with no match hides the rows and the hint left by the previous search.
        search("没有这个应用");
        Host.waitFor("no result page", () -> view(R.id.nosearchresultText).isShown());
        assertFalse(list(R.id.rv_search_result).isShown());
        assertFalse(view(R.id.ll_search_result_hint).isShown());
    }

    @Test
    public void updatesListNewerVersionsWithCountAndSizeAndGoBack() {
        start(AppMainActivity.class);
        view(R.id.app_update).performClick();
        assertTrue(view(R.id.layout_update_part).isShown());
        // The updates page replaces the search header.
        assertFalse(view(R.id.layout_search_header_part).isShown());
        RecyclerView rows = list(R.id.rv_update);
        Host.waitFor("updates", () -> rows.getAdapter().getItemCount() == 2);
        Host.settle(300);
        List<String> texts = texts(R.id.rv_update);
        // Two apps have newer versions, and 指南针 is not among them.
        assertTrue(texts.toString(), texts.contains("笔记") && texts.contains("音乐播放器") && !texts.contains("指南针"));
        assertTrue(texts.toString(), texts.contains("1.0.0") && texts.contains("更新"));
        assertEquals("2个应用可更新", ((TextView) view(R.id.updatecount)).getText().toString());
        assertTrue(((TextView) view(R.id.updatesize)).getText().toString().startsWith("共"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(view(R.id.layout_recommend_part).isShown());
        view(R.id.app_update).performClick();
        view(R.id.back).performClick();
        assertTrue(view(R.id.layout_recommend_part).isShown());
    }

    @Test
    public void updatesShowErrorPageWhenServerIsDownAndRetryOnTap() throws Exception {
        Host.setServerUp(false);
        start(AppMainActivity.class);
        view(R.id.app_update).performClick();
        View error = view(R.id.layout_update_part).findViewById(R.id.errmsg);
        Host.waitFor("error page", error::isShown);
        // With the server down, the count line carries the no-updates message.
        assertEquals("亲！暂时没有更新信息", ((TextView) view(R.id.updatecount)).getText().toString());

        Host.setServerUp(true);
        ((View) error.getParent()).performClick();
        Host.waitFor("updates", () -> list(R.id.rv_update).getAdapter().getItemCount() == 2);
        assertFalse(error.isShown());
    }

    @Test
    public void touchOutsidePanelClosesAndDestroyQuitsTheParts() {
        start(AppMainActivity.class);
        waitForGrid();
        View container = activity.findViewById(R.id.layout_search_header_part).getRootView();
        View panel = (View) view(R.id.layout_search_header_part).getParent();
        int[] at = new int[2];
        // The panel's screen position. Touches 5 pixels inside it and 5 pixels above and left of
        // it are dispatched to its parent.
        panel.getLocationOnScreen(at);
        MotionEvent inside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0);
        ((View) panel.getParent()).dispatchTouchEvent(inside);
        assertFalse(activity.isFinishing());
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] - 5, at[1] - 5, 0);
        ((View) panel.getParent()).dispatchTouchEvent(outside);
        // A touch outside the panel finishes the activity, while one inside does not.
        assertTrue(activity.isFinishing());
        assertNotNull(container);

        controller.pause().stop().destroy();
        // Destroy releases PicassoHelper's instance and unregisters the activity from EventBus.
        assertNull(PicassoHelper.getInstance());
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
