/*
 * Draws the download overlay for a grid cell or a list row: a container holding a percent label, a
 * progress bar and a pause icon. Each IStatus method sets which of these are shown and, while
 * downloading, writes the progress. setBinding must be called before any status method. setGrid
 * chooses between grid and row behaviour; grid defaults to true.
 */
package com.jalmetro.necessaryapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.databinding.ProgressBinding;
import com.jalmetro.necessaryapp.interfaces.IStatus;

public class ProgressLayout extends RelativeLayout implements IStatus{

    private ProgressBinding binding;
    private boolean grid=true;

    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Like the three helpers below, it only switches between GONE and VISIBLE and skips
     * setVisibility when nothing would change.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            if (binding.progressLayout.getVisibility() == GONE)
                binding.progressLayout.setVisibility(VISIBLE);
        } else {
            if (binding.progressLayout.getVisibility() == VISIBLE)
                binding.progressLayout.setVisibility(GONE);
        }
    }

    private void setPercentVisible(boolean visible) {
        if (visible) {
            if (binding.progressText.getVisibility() == GONE)
                binding.progressText.setVisibility(VISIBLE);
        } else {
            if (binding.progressText.getVisibility() == VISIBLE)
                binding.progressText.setVisibility(GONE);
        }
    }

    private void setBarVisible(boolean visible) {
        if (visible) {
            if (binding.downloadProgressBar.getVisibility() == GONE)
                binding.downloadProgressBar.setVisibility(VISIBLE);
        } else {
            if (binding.downloadProgressBar.getVisibility() == VISIBLE)
                binding.downloadProgressBar.setVisibility(GONE);
        }
    }

    private void setIconVisible(boolean visible) {
        if (visible) {
            if (binding.pauseIcon.getVisibility() == GONE)
                binding.pauseIcon.setVisibility(VISIBLE);
        } else {
            if (binding.pauseIcon.getVisibility() == VISIBLE)
                binding.pauseIcon.setVisibility(GONE);
        }
    }

    public void setBinding(ProgressBinding binding) {
        this.binding = binding;
    }

    public void setGrid(boolean grid) {
        this.grid = grid;
    }

    //下载中
    @Override
    public void statusDownloading(int progress) {
        setProgressVisible(true);
        setPercentVisible(true);
        setBarVisible(true);
        // The pause icon shows over a downloading grid cell but not in a row.
        if (grid) setIconVisible(true);
        else setIconVisible(false);
        // The same value feeds the label and the bar: 42 gives "42%" and setProgress(42).
        binding.progressText.setText(progress + "%");
        binding.downloadProgressBar.setProgress(progress);
    }

    //新状态
    @Override
    public void statusNew(AppInfo data) {
        // Hiding the container is enough here. Each state that shows it again sets the percent,
        // bar and icon visibility itself, so stale inner states do not carry over.
        setProgressVisible(false);
    }

    //暂停中
    @Override
    public void statusPause(int progress) {
        setProgressVisible(true);
        setPercentVisible(false);
        // While paused, a grid cell shows only the icon; a row shows the bar at the paused
        // progress and the icon, without the percent.
        if (grid) setBarVisible(false);
        else {
            setBarVisible(true);
            binding.downloadProgressBar.setProgress(progress);
        }
        if (grid) setIconVisible(true);
        else setIconVisible(true);

    }

    //等待安装
    @Override
    public void statusReady2Install() {
        setProgressVisible(false);
    }

    //等待下载
    @Override
    public void statusWait2Download() {
        // Waiting shows the container with all three inner views hidden.
        setProgressVisible(true);
        setPercentVisible(false);
        setBarVisible(false);
        setIconVisible(false);
    }

    //等待打开
    @Override
    public void statusWait2Open() {
        setProgressVisible(false);
    }
}
