/*
 * Renders one app as a list row whose button drives its download, in two layouts chosen by
 * viewType. STATE_NONE shows the large icon and the description with download labels;
 * STATE_LOADING shows the small icon with old and new version names and update labels. bind stores
 * the AppInfo and viewType, builds the TaskRequest, fills the content and draws the state through
 * refreshStatus. The IStatus methods set the button text and forward to the child ProgressLayout.
 * Button taps call the IUserAction methods. EventBus task events, received while attached, write
 * back into the AppInfo and redraw, filtered by shouldUpdate while an action is pending.
 */
package com.jalmetro.necessaryapp.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalmetro.download.api.TaskRequest;
import com.jalmetro.download.bean.TaskInfo;
import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.databinding.ItemRowBinding;
import com.jalmetro.necessaryapp.databinding.ProgressBinding;
import com.jalmetro.necessaryapp.download.AppConstants;
import com.jalmetro.necessaryapp.download.AppConstants.PageIndex;
import com.jalmetro.necessaryapp.download.AppConstants.Status;
import com.jalmetro.necessaryapp.interfaces.IStatus;
import com.jalmetro.necessaryapp.interfaces.IUserAction;
import com.jalmetro.necessaryapp.utils.AppListUtils;
import com.jalmetro.necessaryapp.utils.AppPackageUtils;
import com.jalmetro.necessaryapp.utils.NetUtils;
import com.jalmetro.necessaryapp.utils.PicassoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemRow extends RelativeLayout implements IStatus, IUserAction {


    private ItemRowBinding binding;
    private ProgressLayout progressLayout;
    private AppInfo appInfo;
    private TaskRequest taskRequest;
    /**
     * While true, a tap on the button is pending and only events matching targetStatus are
     * applied.
     */
    private boolean waiting = false;
    /**
     * The PageIndex state awaited by the pending action; it is ignored while waiting is false.
     */
    private int targetStatus;
    /**
     * Set on every bind and read by the status methods, so labels follow the row's current layout.
     */
    private int viewType;
    /**
     * Set by the two-argument constructor, which LayoutInflater calls when inflating from XML; the
     * detail dialog is built with it.
     */
    private Context context;

    public ItemRow(Context context) {
        super(context);
    }

    public ItemRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public ItemRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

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

    /**
     * With no pending action every event passes. While waiting, the event's mapped status must
     * equal targetStatus, but TAB_4 also satisfies a TAB_1 target. Example: after a pause (target
     * TAB_2), a TAB_1 event from the still-running task is dropped.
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
     * Only STATE_NONE and STATE_LOADING change the content; any other viewType leaves the icon,
     * version block and description as the previous bind left them.
     */
    private void bindContent(AppInfo data, int viewType, String oldVersionName) {
        if (viewType == Status.STATE_NONE) {
            //设置图标
            PicassoHelper.loadImage(binding.ivGameIcon, Uri.parse(data.getIconBigUrl()), R.mipmap.default_icon);
            if (binding.versionLayout.getVisibility() == VISIBLE)
                binding.versionLayout.setVisibility(GONE);
            if (binding.appDesc.getVisibility() == GONE)
                binding.appDesc.setVisibility(VISIBLE);
            // Each <br> in the description becomes a line break, so "a<br>b" shows on two lines;
            // getDescription() must not be null here.
            binding.appDesc.setText(data.getDescription().replace("<br>", "\r\n"));
        }

        if (viewType == Status.STATE_LOADING) {
            //设置图标
            PicassoHelper.loadImage(binding.ivGameIcon, Uri.parse(data.getIconUrl()), R.mipmap.default_icon);
            if (binding.versionLayout.getVisibility() == GONE)
                binding.versionLayout.setVisibility(VISIBLE);
            // oldVersionName is shown only in this layout; the STATE_NONE branch ignores it.
            binding.appOldVersion.setText(oldVersionName);
            binding.appNewVersion.setText(data.getVersionName());
            if (binding.appDesc.getVisibility() == VISIBLE)
                binding.appDesc.setVisibility(GONE);
        }
    }

    /**
     * Listeners are installed once, so type keeps the viewType of the first bind. It decides
     * whether the detail dialog opens with MODE_LEGACY (STATE_NONE) or MODE_UPDATE.
     */
    private void setOnClickListeners(final int type) {
        // A tap elsewhere on the row opens the detail dialog; the download button has its own
        // listener below.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == Status.STATE_NONE)
                    new AppDetailDialog(context, R.style.AppTheme, appInfo, AppDetailDialog.DialogMode.MODE_LEGACY).show();
                else
                    new AppDetailDialog(context, R.style.AppTheme, appInfo, AppDetailDialog.DialogMode.MODE_UPDATE).show();
            }
        });

        binding.btDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int stage = appInfo.getStatus();
                // A new app (TAB_0) starts downloading straight from the button, and a paused one
                // (TAB_2) resumes the same way.
                if (stage == PageIndex.TAB_0 || stage == PageIndex.TAB_2) {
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


    //绑定数据
    public void bind(AppInfo data, int viewType, String oldVersionName) {
        this.appInfo = data;
        // Clearing waiting drops a pending action left over from the app this recycled row showed
        // before.
        this.waiting = false;
        this.viewType = viewType;
        taskRequest = new TaskRequest.TaskRequestBuilder<AppInfo>() {
        }.withTag(appInfo)
                .withResKey(appInfo.getPackageName())
                .withUrl(appInfo.getDownloadUrl())
                .withTotalSize(Long.valueOf(appInfo.getAppSize()))
                .withVersionCode(Integer.valueOf(appInfo.getVersionCode()))
                .withPackageName(appInfo.getPackageName())
                .build();

        // Binding, progress wiring and listeners are made once per view. setGrid(false) selects
        // the row behaviour of ProgressLayout, which keeps the bar visible while paused.
        if (binding == null) {
            //binding初始化
            binding = DataBindingUtil.bind(this);
            //进度条布局
            ProgressBinding progressBinding = DataBindingUtil.bind(findViewById(R.id.progress_layout));
            progressLayout = progressBinding.progressLayout;
            progressLayout.setBinding(progressBinding);
            progressLayout.setGrid(false);
            setOnClickListeners(viewType);

        }

        // A button that the previous app's action disabled takes taps again.
        binding.btDownload.setEnabled(true);
        //绑定内容
        bindContent(data, viewType, oldVersionName);
        //设置APP名字信息
        binding.appName.setText(data.getAppName());
        if (binding.appSize.getVisibility() == GONE)
            binding.appSize.setVisibility(VISIBLE);
        binding.appSize.setText(AppListUtils.formatSize(Long.valueOf(data.getAppSize())));
        // Runs last because the status methods read viewType, which is set at the top of bind.
        refreshStatus();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached; update ignores events until bind has created the
        // binding.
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
        if (viewType == Status.STATE_NONE) {
            binding.btDownload.setText("暂停");
        } else {
            binding.btDownload.setText("暂停");
        }
    }

    //新状态
    @Override
    public void statusNew(AppInfo data) {
        progressLayout.statusNew(data);
        // Only this state's label depends on viewType: 下载 for STATE_NONE and 更新 otherwise.
        if (viewType == Status.STATE_NONE) {
            binding.btDownload.setText("下载");
        } else {
            binding.btDownload.setText("更新");
        }
    }

    //暂停中
    @Override
    public void statusPause(int progress) {
        progressLayout.statusPause(progress);
        if (viewType == Status.STATE_NONE) {
            binding.btDownload.setText("继续");
        } else {
            binding.btDownload.setText("继续");
        }

    }

    //等待安装
    @Override
    public void statusReady2Install() {
        progressLayout.statusReady2Install();
        if (viewType == Status.STATE_NONE) {
            binding.btDownload.setText("安装");
        } else {
            binding.btDownload.setText("安装");
        }
    }

    //等待下载
    @Override
    public void statusWait2Download() {
        progressLayout.statusWait2Download();
        if (viewType == Status.STATE_NONE) {
            binding.btDownload.setText("等待中");
        } else {
            binding.btDownload.setText("等待中");
        }
    }

    //等待打开
    @Override
    public void statusWait2Open() {
        progressLayout.statusWait2Open();
        if (viewType == Status.STATE_NONE) {
            binding.btDownload.setText("打开");
        } else {
            binding.btDownload.setText("打开");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(final TaskInfo<AppInfo> task) {
        // Applied only after bind, only for this row's package, and only when shouldUpdate accepts
        // it. An accepted event clears the pending action and re-enables the button.
        if (binding != null && task != null && task.getPackageName().equals(appInfo.getPackageName()) && shouldUpdate(task)) {
            //允许加入到任务队列
            waiting = false;
            binding.btDownload.setEnabled(true);
            appInfo.setProgress(task.getProgress());
            appInfo.setStatus(AppListUtils.statusFromCode(task.getCurrentStatus()));
            // userActionInstall later installs from this stored path.
            appInfo.setApkFilePath(task.getFilePath());
            //更新进度
            refreshStatus();
        }
    }

    @Override
    public void userActionDownload() {
        // State changes happen only when NetUtils.runIfWifiOrConfirm runs this runnable, which it
        // receives with the task's total size.
        Runnable startDownload = new Runnable() {
            @Override
            public void run() {
                statusDownloading(appInfo.getProgress());
                // waiting and targetStatus are set before enqueue so events from the new task are
                // already filtered. The button stays disabled until a TAB_1 or TAB_4 event is
                // accepted or the row is rebound.
                waiting = true;
                targetStatus = PageIndex.TAB_1;
                binding.btDownload.setEnabled(false);
                AppConstants.downloadManager.enqueue(taskRequest);
            }
        };
        NetUtils.runIfWifiOrConfirm(getContext(), taskRequest.getTotalSize(), startDownload);
    }

    @Override
    public void userActionInstall() {
        // Install and open leave waiting untouched and keep the button enabled.
        AppPackageUtils.installApk(getContext(), appInfo.getApkFilePath());
    }

    @Override
    public void userActionOpen() {
        AppPackageUtils.launchApp(getContext(), appInfo.getPackageName());
    }

    @Override
    public void userActionPause() {
        // Shows paused immediately, then waits for a TAB_2 event to re-enable the button. The task
        // is addressed by package name, the value bind uses as resKey.
        statusPause(appInfo.getProgress());
        waiting = true;
        targetStatus = PageIndex.TAB_2;
        binding.btDownload.setEnabled(false);
        AppConstants.downloadManager.pauseTask(appInfo.getPackageName());
    }
}
