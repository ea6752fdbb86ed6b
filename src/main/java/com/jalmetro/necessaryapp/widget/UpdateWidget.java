/*
 * Lists apps that have updates in a vertical list fed by UpdatePresenter, with a header giving
 * their count and total download size. Loads start in the constructor, on each UpdateEvent from
 * EventBus, on a tap on the error page, and on switching to TAB_2 while the list is empty.
 * onResult fills the adapter with the apps and their old-version data and formats the totals, or
 * shows the error page and a fixed hint on failure. The update-all button hands the adapter's
 * current items to the presenter. EventBus registration in the constructor is undone in quit,
 * which also cancels the presenter's loads.
 */
package com.jalmetro.necessaryapp.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.activity.AppMainActivity;
import com.jalmetro.necessaryapp.adapter.ListAdapter;
import com.jalmetro.necessaryapp.contract.UpdateContract;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.data.bean.OldVerBean;
import com.jalmetro.necessaryapp.databinding.UpdatePartBinding;
import com.jalmetro.necessaryapp.download.AppConstants;
import com.jalmetro.necessaryapp.interfaces.ICurrentUI;
import com.jalmetro.necessaryapp.interfaces.ILayout;
import com.jalmetro.necessaryapp.presenter.UpdatePresenter;
import com.jalmetro.necessaryapp.utils.AppListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 升级界面
 */
public class UpdateWidget implements UpdateContract.UpdateResultListener, ICurrentUI, ILayout {

    /**
     * Empty marker event. Posting it re-runs presenter.loadUpdates while this widget is
     * registered.
     */
    public static class UpdateEvent {
    }

    private ListAdapter adapter;
    private AppMainActivity activity;
    private UpdatePresenter presenter;
    private UpdatePartBinding binding;

    public UpdateWidget(AppMainActivity activity, UpdatePartBinding binding) {
        this.activity = activity;
        this.binding = binding;

        initRecyclerView();
        setOnclickListener();

        // This presenter receives the activity itself, whereas the other widgets pass the
        // application context.
        presenter = new UpdatePresenter(this.activity, new WeakReference<UpdateContract.UpdateResultListener>(this));
        EventBus.getDefault().register(this);
        // Calls the presenter directly, so this first load neither shows the loading view nor
        // resets the header text.
        presenter.loadUpdates();
    }

    /**
     * Parses each getAppSize string with Long.valueOf and sums them. For example, "1048576" and
     * "2097152" give 3145728 before formatSize. An empty list gives 0, and a size that is not a
     * decimal integer string throws NumberFormatException.
     */
    private String calculateTotalSize(List<AppInfo> list) {
        long total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += Long.valueOf(list.get(i).getAppSize());
        }
        return AppListUtils.formatSize(total);
    }

    private void setListVisible(boolean visible) {
        View view = binding.recyclerView;
        if (visible) {
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void initRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ListAdapter(AppConstants.Status.STATE_LOADING);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Unlike the direct presenter calls, this path first resets the views: the error page is
     * hidden, the loading view shown, the hint set to a fetching message and the total size
     * hidden.
     */
    public void loadUpdates() {
        showError(false);
        showLoading(true);

        binding.update.updateHintText.setText("亲，获取更新信息中");
        binding.update.totalSizeText.setVisibility(View.GONE);
        presenter.loadUpdates();
    }

    @Override
    public void onResult(boolean result, List<AppInfo> appInfoList, ArrayList<OldVerBean> oldVersions) {
        if (result) {
            showLoading(false);
            showError(false);
            setListVisible(true);
            // Replaces the rows with the apps paired with their old-version data.
            adapter.setItemsWithVersions(appInfoList, oldVersions);

            binding.update.totalSizeText.setVisibility(View.VISIBLE);
            binding.update.totalSizeText.setText(String.format(activity.getString(R.string.total), calculateTotalSize(appInfoList)));
            // The updateHint resource is formatted with the number of apps, so three updates pass
            // 3 as its argument.
            binding.update.updateHintText.setText(String.format(activity.getString(R.string.updateHint), appInfoList.size()));
        } else {
            showLoading(false);
            showError(true);
            setListVisible(false);
            binding.update.totalSizeText.setVisibility(View.GONE);
            // On failure the list is hidden even if it held rows from an earlier load.
            binding.update.updateHintText.setText("亲！暂时没有更新信息");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdate(UpdateEvent event) {
        presenter.loadUpdates();
    }

    @Override
    public void quit() {
        EventBus.getDefault().unregister(this);
        presenter.cancelLoads();
    }

    @Override
    public void setCurrentUI(int index) {
        // Entering TAB_2 reloads only when the adapter is empty. Otherwise the existing rows are
        // shown again and the loading and error views are hidden.
        if (index == AppConstants.PageIndex.TAB_2) {
            showMe(true);
            if (adapter.getItemCount() == 0) {
                loadUpdates();
            } else {
                setListVisible(true);
                showError(false);
                showLoading(false);
            }
        } else {
            showMe(false);
        }
    }

    @Override
    public void setOnclickListener() {
        binding.update.backLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.show(AppConstants.PageIndex.TAB_0);
                    }
                });
        binding.update.updateAllButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes whatever rows the adapter currently holds, which can be empty
                        // before the first successful load.
                        presenter.updateAll(adapter.getItems());
                    }
                });
        binding.errorPage.errorLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses this class's loadUpdates, so the retry also resets the loading view
                        // and header text.
                        loadUpdates();
                    }
                });
    }

    @Override
    public void showError(boolean show) {
        if (show) {
            if (binding.errorPage.errorLayout.getVisibility() == View.GONE) {
                binding.errorPage.errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.errorPage.errorLayout.getVisibility() == View.VISIBLE) {
                binding.errorPage.errorLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            if (binding.loading.loadingLayout.getVisibility() == View.GONE) {
                binding.loading.loadingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.loading.loadingLayout.getVisibility() == View.VISIBLE) {
                binding.loading.loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showMe(boolean visible) {
        if (visible) {
            if (binding.root.getVisibility() == View.GONE) {
                binding.root.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.root.getVisibility() == View.VISIBLE) {
                binding.root.setVisibility(View.GONE);
            }
        }
    }
}
