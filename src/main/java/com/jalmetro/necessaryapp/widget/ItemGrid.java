/*
 * Renders one app as a grid cell and drives its download from taps on the icon. bind stores an
 * AppInfo, builds the TaskRequest used to enqueue it, and draws the current state. refreshStatus
 * maps the stored status onto the IStatus methods, which update this view and its child
 * ProgressLayout. Taps call the IUserAction methods, which change the UI at once and ask the
 * download manager to act. Task events from EventBus arrive while the view is attached; they write
 * progress, status and file path back into the AppInfo and redraw, filtered by shouldUpdate while
 * an action is pending.
 */
package com.jalmetro.necessaryapp.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmetro.download.api.TaskRequest;
import com.jalmetro.download.bean.TaskInfo;
import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.databinding.ItemGridBinding;
import com.jalmetro.necessaryapp.databinding.ProgressBinding;
import com.jalmetro.necessaryapp.download.AppConstants;
import com.jalmetro.necessaryapp.download.AppConstants.PageIndex;
import com.jalmetro.necessaryapp.interfaces.IStatus;
import com.jalmetro.necessaryapp.interfaces.IUserAction;
import com.jalmetro.necessaryapp.utils.AppListUtils;
import com.jalmetro.necessaryapp.utils.AppPackageUtils;
import com.jalmetro.necessaryapp.utils.NetUtils;
import com.jalmetro.necessaryapp.utils.PicassoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemGrid extends LinearLayout implements IStatus, IUserAction {

    private ItemGridBinding binding;
    private ProgressLayout progressLayout;
    private AppInfo appInfo;
    /**
     * Rebuilt on every bind from the current AppInfo; the network check and enqueue both read it,
     * so it always describes the app bound last.
     */
    private TaskRequest taskRequest;
    /**
     * While true, a user action is pending and only task updates matching targetStatus are applied
     * (see shouldUpdate).
     */
    private boolean waiting = false;
    /**
     * The PageIndex state the pending action waits for; it is read only while waiting is true, so
     * bind does not need to reset it.
     */
    private int targetStatus;

    public ItemGrid(Context context) {
        super(context);
    }

    public ItemGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Installed once, on the first bind. The listener reads the appInfo field at tap time, so
     * after the view is rebound to another app a tap acts on the new one.
     */
    private void bindClickListener() {
        binding.ivGameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stage = appInfo.getStatus();
                // A new app (TAB_0) opens the detail dialog instead of downloading; paused (TAB_2)
                // resumes through userActionDownload, and downloading or waiting (TAB_1, TAB_4)
                // pause.
                if (stage == PageIndex.TAB_0) {
                    new AppDetailDialog(getContext(), R.style.AppTheme, appInfo, AppDetailDialog.DialogMode.MODE_NEW).show();
                } else if (stage == PageIndex.TAB_2) {
                    userActionDownload();
                } else if (stage == PageIndex.TAB_1 || stage == PageIndex.TAB_4) {
                    userActionPause();
                } else if (stage == PageIndex.TAB_3) {
                    userActionInstall();
                } else if (stage == PageIndex.TAB_5) {
                    userActionOpen();
                }
            }
        });

    }

    /**
     * Only switches between GONE and VISIBLE, and skips setVisibility when the arrow already has
     * the wanted state; an INVISIBLE arrow is left as it is.
     */
    private void setArrowVisible(boolean visible) {
        if (visible) {
            if (binding.ivDownloadIcon.getVisibility() == GONE)
                binding.ivDownloadIcon.setVisibility(VISIBLE);
        } else {
            if (binding.ivDownloadIcon.getVisibility() == VISIBLE)
                binding.ivDownloadIcon.setVisibility(GONE);
        }
    }

    /**
     * With no action pending, every update is accepted. After an action, only the awaited state is
     * accepted, or TAB_4 while TAB_1 is awaited, because a started task may be queued before it
     * downloads. Example: after a download tap (targetStatus = TAB_1), a late TAB_2 from the
     * earlier pause is dropped.
     */
    private boolean shouldUpdate(TaskInfo<AppInfo> task) {
        //允许更新的情况：1、任务完成之后刷新
        //2、用户点击+完成动作之后刷新
        //3、点击下载任务之后+等待动作完成
        if (!waiting || AppListUtils.statusFromCode(task.getCurrentStatus()) == targetStatus || (targetStatus == PageIndex.TAB_1 && AppListUtils.statusFromCode(task.getCurrentStatus()) == PageIndex.TAB_4)) {
            return true;
        }
        return false;
    }

    /**
     * A status matching none of the six PageIndex values leaves the cell's views unchanged.
     */
    private void refreshStatus() {
        if (appInfo.getStatus() == PageIndex.TAB_0) {
            statusNew(appInfo);
        } else if (appInfo.getStatus() == PageIndex.TAB_1) {
            statusDownloading(appInfo.getProgress());
        } else if (appInfo.getStatus() == PageIndex.TAB_2) {
            statusPause(appInfo.getProgress());
        } else if (appInfo.getStatus() == PageIndex.TAB_4) {
            statusWait2Download();
        } else if (appInfo.getStatus() == PageIndex.TAB_3) {
            statusReady2Install();
        } else if (appInfo.getStatus() == PageIndex.TAB_5) {
            statusWait2Open();
        }
    }

    //绑定数据
    public void bind(AppInfo data) {
        // Clearing waiting drops any action pending for the app this recycled view showed before,
        // so the old targetStatus does not filter events for the new app.
        this.appInfo = data;
        this.waiting = false;
        taskRequest = new TaskRequest.TaskRequestBuilder<AppInfo>() {
        }.withTag(appInfo)
                .withResKey(appInfo.getPackageName())
                .withUrl(appInfo.getDownloadUrl())
                .withTotalSize(Long.valueOf(appInfo.getAppSize()))
                .withVersionCode(Integer.valueOf(appInfo.getVersionCode()))
                .withPackageName(appInfo.getPackageName())
                .build();

        // The data binding and ProgressLayout wiring are made once per view and reused by later
        // binds. The progress layout must have its binding and grid mode before refreshStatus
        // calls into it.
        if (binding == null) {
            //binding初始化
            binding = DataBindingUtil.bind(this);
            ProgressBinding progressBinding = DataBindingUtil.bind(findViewById(R.id.progress_layout));
            progressLayout = progressBinding.progressLayout;
            progressLayout.setBinding(progressBinding);
            progressLayout.setGrid(true);
            bindClickListener();
        }

        // An icon that the previous app's action disabled takes taps again.
        binding.ivGameIcon.setEnabled(true);
        //设置图标
        PicassoHelper.loadImage(binding.ivGameIcon, Uri.parse(data.getIconUrl()), R.mipmap.default_icon);
        // Draws the stored state directly, so a bound cell shows its status before any task event
        // arrives.
        refreshStatus();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a detached cell gets no task events; update also
        // ignores events until bind has created the binding.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    //下载中
    @Override
    public void statusDownloading(int progress) {
        progressLayout.statusDownloading(progress);
        setArrowVisible(true);
        binding.ivDownloadIcon.setImageResource(R.mipmap.arrow);
        // Downloading updates arrive repeatedly, so the label is set only when it does not already
        // read 下载中.
        if (!binding.tvGameName.getText().equals("下载中"))
            binding.tvGameName.setText("下载中");

    }

    //新状态
    @Override
    public void statusNew(AppInfo data) {
        progressLayout.statusNew(data);
        setArrowVisible(true);
        binding.ivDownloadIcon.setImageResource(R.mipmap.arrow);
        binding.tvGameName.setText(data.getAppName());
    }

    //暂停中
    @Override
    public void statusPause(int progress) {
        progressLayout.statusPause(progress);
        binding.tvGameName.setText("暂停中");
        setArrowVisible(false);

    }

    //等待安装
    @Override
    public void statusReady2Install() {
        progressLayout.statusReady2Install();
        setArrowVisible(true);
        binding.ivDownloadIcon.setImageResource(R.mipmap.download_ok);
        binding.tvGameName.setText("等待安装");
    }

    //等待下载
    @Override
    public void statusWait2Download() {
        progressLayout.statusWait2Download();
        setArrowVisible(false);
        binding.tvGameName.setText("等待下载");
    }

    //等待打开
    @Override
    public void statusWait2Open() {
        progressLayout.statusWait2Open();
        setArrowVisible(true);
        binding.ivDownloadIcon.setImageResource(R.mipmap.download_ok);
        binding.tvGameName.setText("已安装");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(final TaskInfo<AppInfo> task) {
        // An event is applied only after bind, only for this cell's package, and only when
        // shouldUpdate accepts it; events for other apps on the shared bus are ignored.
        if (binding != null && task != null && task.getPackageName().equals(appInfo.getPackageName()) && shouldUpdate(task)) {
            //允许加入到任务队列
            waiting = false;
            binding.ivGameIcon.setEnabled(true);
            appInfo.setProgress(task.getProgress());
            appInfo.setStatus(AppListUtils.statusFromCode(task.getCurrentStatus()));
            // userActionInstall later passes this stored path to installApk.
            appInfo.setApkFilePath(task.getFilePath());
            //更新进度
            refreshStatus();
        }
    }

    //开始下载
    @Override
    public void userActionDownload() {
        // All state changes sit inside the runnable, which goes to NetUtils.runIfWifiOrConfirm
        // with the task's total size; until that runs it, the cell stays as it was.
        Runnable startDownload = new Runnable() {
            @Override
            public void run() {
                statusDownloading(appInfo.getProgress());
                // waiting and targetStatus are set before enqueue so events from the new task are
                // already filtered. The icon stays disabled, blocking further taps, until a TAB_1
                // or TAB_4 event is accepted or the cell is rebound.
                waiting = true;
                targetStatus = PageIndex.TAB_1;
                binding.ivGameIcon.setEnabled(false);
                AppConstants.downloadManager.enqueue(taskRequest);
            }
        };
        NetUtils.runIfWifiOrConfirm(getContext(), taskRequest.getTotalSize(), startDownload);
    }

    //安装
    @Override
    public void userActionInstall() {
        // Install and open set no pending action and change no state; install relies on the file
        // path stored by an earlier accepted event.
        AppPackageUtils.installApk(getContext(), appInfo.getApkFilePath());
    }

    //打开
    @Override
    public void userActionOpen() {
        AppPackageUtils.launchApp(getContext(), appInfo.getPackageName());
    }

    //暂停
    @Override
    public void userActionPause() {
        // Shows paused at once, then waits for a TAB_2 event to re-enable the icon. The task is
        // addressed by package name, the same value bind uses as resKey.
        statusPause(appInfo.getProgress());
        waiting = true;
        targetStatus = PageIndex.TAB_2;
        binding.ivGameIcon.setEnabled(false);
        AppConstants.downloadManager.pauseTask(appInfo.getPackageName());
    }
}
