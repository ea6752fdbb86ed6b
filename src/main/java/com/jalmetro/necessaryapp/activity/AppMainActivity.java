/*
 * Hosts the main screen: it sets up the process-wide services, binds four part layouts and wraps
 * each one in a widget that implements ICurrentUI. Page changes go through show, which passes the
 * same index to all four widgets. A touch outside the root layout closes the activity, and Back
 * from the search or update part returns to the first tab. NoMemory events arrive through EventBus
 * and are shown as a dialog on the main thread. onDestroy unregisters from EventBus, quits every
 * widget and shuts down the shared image helper.
 */
package com.jalmetro.necessaryapp.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.jalmetro.analytics.facade.AgentDispatcher;
import com.jalmetro.download.api.DownloadManager;
import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.data.bean.NoMemory;
import com.jalmetro.necessaryapp.databinding.ActivityMainBinding;
import com.jalmetro.necessaryapp.databinding.RecommendPartBinding;
import com.jalmetro.necessaryapp.databinding.SearchHeaderPartBinding;
import com.jalmetro.necessaryapp.databinding.SearchPartBinding;
import com.jalmetro.necessaryapp.databinding.UpdatePartBinding;
import com.jalmetro.necessaryapp.download.AppConstants;
import com.jalmetro.necessaryapp.interfaces.ICurrentUI;
import com.jalmetro.necessaryapp.utils.CrashReporter;
import com.jalmetro.necessaryapp.utils.PicassoHelper;
import com.jalmetro.necessaryapp.utils.ViewUtils;
import com.jalmetro.necessaryapp.widget.NoMemoryDialog;
import com.jalmetro.necessaryapp.widget.RecommendWidget;
import com.jalmetro.necessaryapp.widget.SearchResultWidget;
import com.jalmetro.necessaryapp.widget.SearchWidget;
import com.jalmetro.necessaryapp.widget.UpdateWidget;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppMainActivity extends BaseActivity {
    private ActivityMainBinding mBinding;
    private SearchPartBinding mSearchPartBinding;
    private RecommendPartBinding mRecommendPartBinding;
    private SearchHeaderPartBinding mSearchHeaderPartBinding;
    private UpdatePartBinding mUpdatePartBinding;

    private ICurrentUI mSearchHeaderLayout, mRecommendLayout, mSearchLayout, mUpdateLayout;

    private AppInfo mAppInfo; // 当前激活APP信息
    /**
     * GameMainActivity sets this to false before it calls super.onCreate, so the value is already
     * in place when initialisation runs.
     */
    protected boolean isNecessaryApp = true;// 是否是应用

    /**
     * 全局初始化
     */
    private void globalInit() {
        PicassoHelper.init(getApplicationContext());//Picasso可全局使用
        // The download manager lives in a static field that outlives the activity, so this check
        // stops the callback from being added again each time the activity is recreated.
        if (AppConstants.downloadManager == null) {
            AppConstants.downloadManager = DownloadManager.getInstance(getApplicationContext());//下载管理
            AppConstants.downloadManager.addListener(AppConstants.downloadCallback);
        }
        AgentDispatcher.initAgents(getApplicationContext());// 统计
        AgentDispatcher.setDebugMode(false);
        AgentDispatcher.setActivityDurationTrack(false);
        CrashReporter.installCrashHandler(getApplicationContext());// 崩溃处理
    }

    private void initBinding() {
        // setContentView has to come first, because the four part layouts are found with
        // findViewById inside the inflated activity_main and are then bound one by one.
        this.mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        this.mSearchHeaderPartBinding = DataBindingUtil.bind(findViewById(R.id.layout_search_header_part));
        this.mRecommendPartBinding = DataBindingUtil.bind(findViewById(R.id.layout_recommend_part));
        this.mSearchPartBinding = DataBindingUtil.bind(findViewById(R.id.layout_search_part));
        this.mUpdatePartBinding = DataBindingUtil.bind(findViewById(R.id.layout_update_part));

        // Each widget gets its own part binding, and all of them later receive the same page index
        // through show.
        this.mSearchHeaderLayout = new SearchWidget(this, mSearchHeaderPartBinding);
        this.mRecommendLayout = new RecommendWidget(this, mRecommendPartBinding);
        this.mSearchLayout = new SearchResultWidget(this, mSearchPartBinding);
        this.mUpdateLayout = new UpdateWidget(this, mUpdatePartBinding);

    }

    private void initPresenter() {

    }

    private void initUserClickHandler() {
        // A touch whose raw screen position falls outside rootLayout finishes the activity and
        // consumes the event. A touch inside returns false, so normal handling goes on.
        mBinding.container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!ViewUtils.isPointInView(mBinding.rootLayout, event.getRawX(), event.getRawY())) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noMemory(NoMemory noMemory) {
        // The dialog is built with the AppTheme style.
        final NoMemoryDialog dialog = new NoMemoryDialog(this, R.style.AppTheme);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // globalInit runs first, so the shared helpers exist before any widget is created.
        // EventBus registration comes last, after the first page has been chosen.
        globalInit();
        initBinding();
        initUserClickHandler();
        initPresenter();
        show(AppConstants.PageIndex.TAB_0);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no NoMemory event reaches the activity while its widgets are
        // being shut down.
        EventBus.getDefault().unregister(this);
        this.mSearchHeaderLayout.quit();
        this.mRecommendLayout.quit();
        this.mSearchLayout.quit();
        this.mUpdateLayout.quit();
        PicassoHelper.shutdown();
        DownloadManager.getInstance(getApplicationContext()).onNetworkAvailable();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from the search results or update part goes to TAB_0 and is consumed. From the
        // recommend part, or any other state, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSearchPartBinding.rootLayout.getVisibility() == View.VISIBLE
                    || mUpdatePartBinding.root.getVisibility() == View.VISIBLE) {
                show(AppConstants.PageIndex.TAB_0);
                return true;
            } else if (mRecommendPartBinding.rootLayout.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the onResume call so the analytics session is paused and resumed with
        // the activity.
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(getApplicationContext());
    }

    /**
     * Each of the four widgets receives the same index and decides for itself how to respond. For
     * example, show(TAB_0) is called at startup and again on Back.
     */
    public void show(int index) {
        this.mSearchHeaderLayout.setCurrentUI(index);
        this.mRecommendLayout.setCurrentUI(index);
        this.mSearchLayout.setCurrentUI(index);
        this.mUpdateLayout.setCurrentUI(index);
    }

}
