/*
 * Shows an app's details and a status-driven action button, and steers its download through the
 * shared download manager. bindAppInfo builds a TaskRequest keyed by package name, and button taps
 * enqueue, pause, install or open depending on appInfo's status. After a tap the expected state is
 * shown at once and the button is disabled; actionPending and targetStatus then make update ignore
 * mismatching events until one confirms. EventBus delivers events on the main thread, registration
 * happens on the first focus change, and unregistration happens on detach.
 */
package com.jalmetro.necessaryapp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.jalmetro.download.api.TaskRequest;
import com.jalmetro.download.bean.TaskInfo;
import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.databinding.AppupdateInfoDialogBinding;
import com.jalmetro.necessaryapp.download.AppConstants;
import com.jalmetro.necessaryapp.download.AppConstants.PageIndex;
import com.jalmetro.necessaryapp.interfaces.IStatus;
import com.jalmetro.necessaryapp.interfaces.IUserAction;
import com.jalmetro.necessaryapp.utils.AppListUtils;
import com.jalmetro.necessaryapp.utils.AppPackageUtils;
import com.jalmetro.necessaryapp.utils.NetUtils;
import com.jalmetro.necessaryapp.utils.PicassoHelper;
import com.jalmetro.necessaryapp.utils.RandomStats;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppDetailDialog extends AppCompatDialog implements IStatus, IUserAction {

    /**
     * Null until onCreate binds the layout; update checks it so that earlier events are ignored.
     */
    private AppupdateInfoDialogBinding binding;

    /**
     * Model shared with update: its status, progress and APK path decide the label and the click
     * action.
     */
    private AppInfo appInfo;
    private TaskRequest taskRequest;
    /**
     * Focus changes repeat, and EventBus throws when one subscriber registers twice, so this flag
     * limits registration to once.
     */
    private boolean registered = false;
    /**
     * Set from a user tap until an event with the awaited status arrives; meanwhile
     * btDownloadPause stays disabled.
     */
    private boolean actionPending = false;
    private int targetStatus;
    /**
     * Defaults to 0 (MODE_NEW) when a constructor without a mode is used.
     */
    private int dialogMode;

    public AppDetailDialog(Context context) {
        super(context);
    }

    public AppDetailDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * onCreate dereferences appInfo, and only this constructor sets it.
     */
    public AppDetailDialog(Context context, int theme, AppInfo info, int mode) {
        super(context, theme);
        this.appInfo = info;
        this.dialogMode = mode;
    }

    protected AppDetailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appupdate_info_dialog);
        View dialogContent = findViewById(R.id.rl_app_dialog_root);
        binding = DataBindingUtil.bind(dialogContent);
        bindAppInfo();
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!registered) {
            registered = true;
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 绑定信息
     */
    private void bindAppInfo() {
        // Update mode always uses the small icon. Other modes prefer the big icon and fall back to
        // the small one when it is null or empty.
        if (dialogMode == DialogMode.MODE_UPDATE) {
            PicassoHelper.loadImage(binding.appLogo, Uri.parse(appInfo.getIconUrl()), R.mipmap.default_icon);
        } else {
            if (appInfo.getIconBigUrl() == null || appInfo.getIconBigUrl().equals("")) {
                PicassoHelper.loadImage(binding.appLogo, Uri.parse(appInfo
                    .getIconUrl()), R.mipmap.default_icon);
            } else {
                PicassoHelper.loadImage(binding.appLogo, Uri.parse(appInfo
                    .getIconBigUrl()), R.mipmap.default_icon);
            }
        }
        binding.appName.setText(appInfo.getAppName());
        binding.tvAppDesc.setText(appInfo.getDescription().replace("<br>","\r\n"));
        binding.appVer.setText("V" + appInfo.getVersionName());
        RandomStats randomStats = new RandomStats();
        Long downloadNumReal = 0L;
        if (appInfo.getDownloadNum() != null && !appInfo.getDownloadNum().equals("")) {
            try {
                // A non-numeric count is logged and leaves 0, which selects the random figures.
                downloadNumReal = Long.valueOf(appInfo.getDownloadNum());
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // A real count replaces "500" in the layout's hot text with count / 10,000 and forces five
        // stars, so "3250000" shows 325. Otherwise RandomStats supplies both figures.
        if (downloadNumReal != 0) {
            binding.appHot.setText(binding.appHot.getText().toString()
                .replace("500", downloadNumReal / 10000 + ""));
            binding.appRankRating.setRating(5);
        } else {
            binding.appHot.setText(binding.appHot.getText().toString()
                .replace("500", randomStats.randomDownloadCount() + ""));
            binding.appRankRating.setRating(randomStats.randomRating());
        }
        // appSize and versionCode must be numeric strings, or parsing throws out of onCreate. The
        // package name is the resource key, which is the same value pauseTask receives.
        taskRequest = new TaskRequest.TaskRequestBuilder<AppInfo>(){}
                .withTag(appInfo)
                .withPackageName(appInfo.getPackageName())
                .withUrl(appInfo.getDownloadUrl())
                .withTotalSize(Long.valueOf(appInfo.getAppSize()))
                .withVersionCode(Integer.valueOf(appInfo.getVersionCode()))
                .withResKey(appInfo.getPackageName()) // use packagename as key
                .build();
        bindClickListeners();
        refreshStatusButton();
    }

    /**
     * 判断任务是否吻合预设目标
     */
    private boolean isTaskRelevant(TaskInfo<AppInfo> taskInfo) {
        // Without a pending tap, every event passes. With one, only the awaited status passes, or
        // TAB_4 when TAB_1 is awaited so that an enqueue landing in the waiting state is accepted.
        // After a pause (target TAB_2), a late TAB_1 event is dropped, so the label does not flip
        // back to 暂停.
        if (!actionPending) {
            /*非用户操作触发的状态变化*/
            return true;
        } else {
            if (AppListUtils.statusFromCode(taskInfo.getCurrentStatus()) == targetStatus) {
                /*正常状态*/
                return true;
            } else if (targetStatus == PageIndex.TAB_1 &&
                    AppListUtils.statusFromCode(taskInfo.getCurrentStatus()) == PageIndex.TAB_4) {
                /*允许从'下载'状态切换到'等待下载'的状态*/
                return true;
            } else {
                return false;
            }
        }
    }


    @Override
    public void statusNew(AppInfo info) {
        // Reads the field appInfo, not the info argument, and formats its byte size with
        // AppListUtils. MODE_NEW and MODE_LEGACY get 下载, MODE_UPDATE gets 更新, and any other mode
        // leaves the label unchanged.
        String size = AppListUtils.formatSize(Long.valueOf(appInfo.getAppSize()));
        if (dialogMode == DialogMode.MODE_NEW || dialogMode == DialogMode.MODE_LEGACY) {
            binding.btDownload.setText(String.format(getContext().getString(R.string.dialogButtonText), "下载", size));
        } else if (dialogMode == DialogMode.MODE_UPDATE) {
            binding.btDownload.setText(String.format(getContext().getString(R.string.dialogButtonText), "更新", size));
        }
    }

    @Override
    public void statusDownloading(int progress) {
        // Hiding btDownload leaves btDownloadPause as the only action. The bar shows appInfo's
        // stored progress, which update refreshes before redrawing.
        if (binding.btDownload.getVisibility() == View.VISIBLE) {
            binding.btDownload.setVisibility(View.GONE);
        }
        binding.pbDownload.setProgress(appInfo.getProgress());
        binding.btDownloadPause.setText("暂停");
    }

    @Override
    public void statusPause(int progress) {
        if (binding.btDownload.getVisibility() == View.VISIBLE) {
            binding.btDownload.setVisibility(View.GONE);
        }
        binding.pbDownload.setProgress(appInfo.getProgress());
        binding.btDownloadPause.setText("继续");
    }

    @Override
    public void statusReady2Install() {
        if (binding.btDownload.getVisibility() == View.VISIBLE) {
            binding.btDownload.setVisibility(View.GONE);
        }
        binding.pbDownload.setProgress(appInfo.getProgress());
        binding.btDownloadPause.setText("安装");
    }

    @Override
    public void statusWait2Download() {
        if (binding.btDownload.getVisibility() == View.VISIBLE) {
            binding.btDownload.setVisibility(View.GONE);
        }
        binding.pbDownload.setProgress(appInfo.getProgress());
        binding.btDownloadPause.setText("等待中");
    }

    @Override
    public void statusWait2Open() {
        if (binding.btDownload.getVisibility() == View.VISIBLE) {
            binding.btDownload.setVisibility(View.GONE);
        }
        binding.pbDownload.setProgress(appInfo.getProgress());
        binding.btDownloadPause.setText("打开");
    }


    private void refreshStatusButton() {
        // Maps status to a view: TAB_0 new, TAB_1 downloading, TAB_2 paused, TAB_4 waiting, TAB_3
        // ready to install, TAB_5 openable. Any other value leaves the views as they are.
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

    private void bindClickListeners() {
        binding.btDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userActionDownload();
            }
        });
        binding.btDownloadPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch reads appInfo's status, which only update changes, so the pending
                // action keeps this button disabled instead of letting it act on a stale status.
                // TAB_0 does nothing here because the first download goes through btDownload.
                int currentStatus = appInfo.getStatus();
                if (currentStatus == PageIndex.TAB_2) {
                    userActionDownload();
                } else if (currentStatus == PageIndex.TAB_1 || currentStatus == PageIndex.TAB_4) {
                    userActionPause();
                } else if (currentStatus == PageIndex.TAB_3) {
                    userActionInstall();
                } else if (currentStatus == PageIndex.TAB_5) {
                    userActionOpen();
                }
            }
        });
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(TaskInfo<AppInfo> taskInfo) {
        if (binding != null && taskInfo != null &&
                taskInfo.getPackageName().equals(appInfo.getPackageName())) {
            /**
             * 输入事件流将和app列表detail的对应app比较，若不吻合则丢弃。
             */
            if (isTaskRelevant(taskInfo)) {
                // Accepting clears the pending flag and re-enables the button before the model is
                // copied and redrawn, so the new label is clickable at once.
                actionPending = false;
                binding.btDownloadPause.setEnabled(true);
                appInfo.setProgress(taskInfo.getProgress());
                appInfo.setStatus(AppListUtils.statusFromCode(taskInfo.getCurrentStatus()));
                // This path is what userActionInstall later passes to installApk.
                appInfo.setApkFilePath(taskInfo.getFilePath());
                refreshStatusButton();
            }
        }
    }

    @Override
    public void userActionDownload() {
        // Wrapped in a Runnable because on a non-Wi-Fi network a large download waits for
        // NotWifiDialog instead of starting.
        Runnable startDownload = new Runnable() {
            @Override
            public void run() {
                // The downloading view is shown before enqueueing, and the TAB_1 target keeps
                // older events from reverting it.
                statusDownloading(appInfo.getProgress());
                actionPending = true;
                targetStatus = PageIndex.TAB_1;
                binding.btDownloadPause.setEnabled(false);
                AppConstants.downloadManager.enqueue(taskRequest);
            }
        };

        NetUtils.runIfWifiOrConfirm(getContext(), taskRequest.getTotalSize(), startDownload);
    }

    @Override
    public void userActionInstall() {
        // Does nothing when the file at the recorded path is missing, a directory or empty.
        AppPackageUtils.installApk(getContext(), appInfo.getApkFilePath());
    }

    @Override
    public void userActionOpen() {
        AppPackageUtils.launchApp(getContext(), appInfo.getPackageName());
    }

    @Override
    public void userActionPause() {
        // Uses the same pattern as download: the paused view first, then a wait for a TAB_2 event.
        // The task is addressed by package name, the same key given to taskRequest.
        statusPause(appInfo.getProgress());
        actionPending = true;
        targetStatus = PageIndex.TAB_2;
        binding.btDownloadPause.setEnabled(false);
        AppConstants.downloadManager.pauseTask(appInfo.getPackageName());
    }

    /**
     * Passed as mode to the four-argument constructor; the value picks the icon source and the
     * button verb.
     */
    public static class DialogMode {
        /**
         * 首次下载
         */
        public static final int MODE_NEW = 0;
        /**
         * 重装/再次下载
         **/
        public static final int MODE_LEGACY = 1;
        /**
         * 更新
         **/
        public static final int MODE_UPDATE = 2;

    }


}
