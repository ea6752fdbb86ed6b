/*
 * Drives the recommended-apps tab: a four-column grid filled by TopAppsPresenter, with a loading
 * view and an error page shown around it. The constructor first fills the grid from a JSON list
 * cached in ConfigStore under "firstPageInRecommend", then requests a refreshing first page.
 * Scroll listeners request further pages when the grid reaches its bottom. The presenter answers
 * through onLoaded, which replaces the items on a refresh, appends them otherwise, and chooses
 * between the grid and the error page. The presenter holds this widget only through a
 * WeakReference, and quit cancels its outstanding loads.
 */
package com.jalmetro.necessaryapp.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmetro.necessaryapp.activity.AppMainActivity;
import com.jalmetro.necessaryapp.adapter.GridAdapter;
import com.jalmetro.necessaryapp.contract.ListContract;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.data.prefs.ConfigStore;
import com.jalmetro.necessaryapp.databinding.RecommendPartBinding;
import com.jalmetro.necessaryapp.download.AppConstants;
import com.jalmetro.necessaryapp.interfaces.ICurrentUI;
import com.jalmetro.necessaryapp.interfaces.ILayout;
import com.jalmetro.necessaryapp.presenter.TopAppsPresenter;
import com.jalmetro.necessaryapp.utils.PicassoHelper;
import com.jalmetro.necessaryapp.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 推荐页面
 */
public class RecommendWidget implements ListContract.ListLoadListener, ICurrentUI, ILayout {

    /**
     * Created in initRecyclerView. It must exist before loadCachedRecommend runs, because that
     * method fills it.
     */
    private GridAdapter adapter;
    private AppMainActivity activity;
    private ListContract.ListView presenter;
    private RecommendPartBinding binding;

    /**
     * Order matters: initRecyclerView must run before loadCachedRecommend, which calls
     * adapter.setItems. The click listener only reads presenter when tapped, so it may be
     * installed before presenter is assigned.
     */
    public RecommendWidget(AppMainActivity activity, RecommendPartBinding binding) {
        this.activity = activity;
        this.binding = binding;

        setOnclickListener();
        initRecyclerView();

        // Built from the application context, and it reaches this widget only through the
        // WeakReference.
        presenter = new TopAppsPresenter(activity.getApplicationContext(), new WeakReference<ListContract.ListLoadListener>(this));
        loadCachedRecommend();

        // Any cached items stay visible under the loading view until a successful refresh result
        // replaces them in onLoaded.
        presenter.loadPage(true);
        setRecyclerVisible(true);
        showError(false);
        showLoading(true);
    }

    // 先显示缓存的首页数据
    private void loadCachedRecommend() {
        // The empty-string default marks "no cache". Any other value is parsed as a JSON array of
        // AppInfo.
        String cache = new ConfigStore(activity.getApplicationContext()).getConfig("firstPageInRecommend", "");
        if (!cache.equals("")) {
            // The anonymous TypeToken subclass keeps the generic type List<AppInfo> for Gson,
            // which a plain List.class would lose.
            List<AppInfo> datas = new Gson().fromJson(cache, new TypeToken<List<AppInfo>>() {
            }.getType());
            adapter.setItems(datas);
        }
    }

    /**
     * Switches only between VISIBLE and GONE, so a view that is INVISIBLE is left as it is by both
     * branches. showError, showLoading and showMe follow the same pattern.
     */
    private void setRecyclerVisible(boolean visible) {
        if (visible) {
            if (binding.recommendList.getVisibility() == View.GONE) {
                binding.recommendList.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.recommendList.getVisibility() == View.VISIBLE) {
                binding.recommendList.setVisibility(View.GONE);
            }
        }
    }

    private void initRecyclerView() {
        binding.recommendList.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new GridAdapter();
        binding.recommendList.setAdapter(adapter);
        binding.recommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A fling that is still settling when the bottom is reached requests the next
                // page. onScrolled below can also fire during the same gesture, so loadNextPage
                // may be called more than once.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING && ViewUtils.isScrolledToBottom(recyclerView)) {
                    loadNextPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The dx/dy test skips onScrolled calls with zero movement, which RecyclerView
                // makes after layout changes. Without it, a grid short enough to sit at its bottom
                // would page just from being laid out.
                if (ViewUtils.isScrolledToBottom(recyclerView) && (dx != 0 || dy != 0)) {
                    loadNextPage();
                }
            }
        });
        binding.recommendList.addOnScrollListener(new PicassoHelper.PicassoOnScrollListener());
    }

    /**
     * Paging counterpart of the loadPage(true) call in the constructor. The items already
     * loaded stay visible under the loading view.
     */
    private void loadNextPage() {
        presenter.loadPage(false);
        setRecyclerVisible(true);
        showError(false);
        showLoading(true);
    }

    @Override
    public void onLoaded(boolean success, boolean refresh, List<AppInfo> data) {
        showLoading(false);
        if (success) {
            setRecyclerVisible(true);
            showError(false);
            if (refresh) {
                adapter.setItems(data);
            } else {
                adapter.addItems(data);
            }
        } else {
            // A failed refresh hides the grid even while cached items are displayed in it.
            if (refresh) {
                setRecyclerVisible(false);
                showError(true);
            } else {
                setRecyclerVisible(true);
                showError(false);
            }
        }
    }

    @Override
    public void quit() {
        presenter.cancelLoads();
    }

    @Override
    public void setCurrentUI(int index) {
        // Only TAB_0 shows this widget; every other index hides it.
        switch (index) {
            case AppConstants.PageIndex.TAB_0:
                if (binding.rootLayout.getVisibility() == View.GONE) {
                    binding.rootLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                if (binding.rootLayout.getVisibility() == View.VISIBLE) {
                    binding.rootLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void setOnclickListener() {
        // Tapping the error page retries with loadPage(true) and brings the loading view
        // back.
        binding.errorPage.errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes refresh true, so a successful result replaces the adapter contents rather
                // than appending.
                presenter.loadPage(true);
                showLoading(true);
                showError(false);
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
    public void showMe(boolean show) {
        if (show) {
            if (binding.rootLayout.getVisibility() == View.GONE) {
                binding.rootLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.rootLayout.getVisibility() == View.VISIBLE) {
                binding.rootLayout.setVisibility(View.GONE);
            }
        }
    }
}
