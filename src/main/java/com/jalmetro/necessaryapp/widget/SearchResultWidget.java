/*
 * Shows search results in a vertical list backed by SearchPresenter. A search begins when a
 * SearchEvent arrives on the EventBus main thread: the keyword is stored, a new search is
 * requested, the activity is switched to TAB_1 and the loading view is shown. Scrolling to the
 * bottom asks the presenter for another page of the same keyword. onResult then fills the list and
 * hint, appends rows, shows the no-result page, or toasts that nothing more is available. The
 * widget registers with EventBus in the constructor and unregisters in quit, which also cancels
 * the presenter's loads.
 */
package com.jalmetro.necessaryapp.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.activity.AppMainActivity;
import com.jalmetro.necessaryapp.adapter.ListAdapter;
import com.jalmetro.necessaryapp.contract.SearchContract;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.databinding.SearchPartBinding;
import com.jalmetro.necessaryapp.download.AppConstants;
import com.jalmetro.necessaryapp.interfaces.ICurrentUI;
import com.jalmetro.necessaryapp.interfaces.ILayout;
import com.jalmetro.necessaryapp.presenter.SearchPresenter;
import com.jalmetro.necessaryapp.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果列表
 */
public class SearchResultWidget implements SearchContract.SearchResultListener, ICurrentUI, ILayout {
    /**
     * Carries the submitted query from the search header to this widget over EventBus. It is
     * package-private, so only classes in this package can build it.
     */
    static class SearchEvent {
        String keyword;

        SearchEvent(String keyword) {
            this.keyword = keyword;
        }
    }

    /**
     * Last keyword taken from a SearchEvent, reused for paging and for the error-page retry. It is
     * null until the first event arrives.
     */
    private String keyword;
    private ListAdapter adapter;
    private AppMainActivity activity;
    private SearchPartBinding binding;
    private SearchContract.SearchView presenter;

    public SearchResultWidget(AppMainActivity activity, SearchPartBinding binding) {
        this.activity = activity;
        this.binding = binding;

        presenter = new SearchPresenter(this.activity.getApplicationContext(), new WeakReference<SearchContract.SearchResultListener>(this));

        setupRecyclerView();
        setOnclickListener();
        // From here on, any SearchEvent posted on the default bus reaches onEventSearchAction
        // until quit unregisters.
        EventBus.getDefault().register(this);
    }

    private void setupRecyclerView() {
        binding.searchResultList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ListAdapter(AppConstants.Status.STATE_NONE);
        binding.searchResultList.setAdapter(adapter);
        binding.searchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every onScrolled call that moves while the list is at its bottom requests
                // another page, so one scroll can issue several requests.
                if ((dx != 0 || dy != 0) && (ViewUtils.isScrolledToBottom(recyclerView))) {
                    presenter.search(keyword, false);
                    showLoading(true);
                    // With no rows yet, the list, the no-result page and the error page are all
                    // hidden, leaving only the loading view.
                    if (adapter.getItemCount() == 0) {
                        setListVisible(false);
                        setNoResultVisible(false);
                        showError(false);
                    } else {
                        setListVisible(true);
                        setNoResultVisible(false);
                        showError(false);
                    }
                }
            }
        });
    }

    /**
     * Switches only between VISIBLE and GONE, like the other visibility helpers here.
     */
    private void setNoResultVisible(boolean visible) {
        if (visible) {
            if (binding.emptyPage.emptyLayout.getVisibility() == View.GONE) {
                binding.emptyPage.emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.emptyPage.emptyLayout.getVisibility() == View.VISIBLE) {
                binding.emptyPage.emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves the hint row and the list together, so the hint never shows without the list.
     */
    private void setListVisible(boolean visible) {
        if (visible) {
            if (binding.searchResultHintLayout.getVisibility() == View.GONE) {
                binding.searchResultHintLayout.setVisibility(View.VISIBLE);
            }
            if (binding.searchResultList.getVisibility() == View.GONE) {
                binding.searchResultList.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.searchResultHintLayout.getVisibility() == View.VISIBLE) {
                binding.searchResultHintLayout.setVisibility(View.GONE);
            }
            if (binding.searchResultList.getVisibility() == View.VISIBLE) {
                binding.searchResultList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResult(boolean result, List<AppInfo> appInfoList, String totalNum, boolean isNewSearch) {
        showLoading(false);
        if (result) {
            setListVisible(true);
            setNoResultVisible(false);
            showError(false);
            if (isNewSearch) {
                // The hint is built from the search_result_hint resource with the stored keyword
                // as its format argument.
                binding.hintText.setText(String.format(activity.getString(R.string.search_result_hint), this.keyword));
                adapter.setItems(appInfoList);
            } else {
                adapter.addItems(appInfoList);
            }
        } else {
            // A new search without result replaces earlier rows with the no-result page.
            if (isNewSearch || adapter.getItemCount() == 0) {
                setListVisible(false);
                setNoResultVisible(true);
                showError(false);
            } else {
                // A failed page load while rows exist keeps the list and shows a long toast
                // centred on screen instead of the no-result page.
                Toast toast = Toast.makeText(activity.getApplicationContext(), "亲！已经加载完啦！", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchAction(SearchEvent event) {
        presenter.search(event.keyword, true);
        keyword = event.keyword;
        // TAB_1 is the index for which setCurrentUI shows this widget.
        activity.show(AppConstants.PageIndex.TAB_1);
        // Earlier rows stay visible until the new result replaces them. With no rows, the hint row
        // is set to GONE unconditionally, which also covers a hint left INVISIBLE that
        // setListVisible would not touch.
        if (adapter.getItemCount() == 0) {
            setListVisible(false);
            binding.searchResultHintLayout.setVisibility(View.GONE);
        } else {
            setListVisible(true);
        }
        setNoResultVisible(false);
        showError(false);
        showLoading(true);
    }

    @Override
    public void quit() {
        // Unregistering first stops further SearchEvents from starting searches while the loads
        // are being cancelled.
        EventBus.getDefault().unregister(this);
        presenter.cancelLoads();
    }

    @Override
    public void setCurrentUI(int index) {
        // Only TAB_1 shows this widget; every other index hides it.
        if (index == AppConstants.PageIndex.TAB_1) {
            showMe(true);
        } else {
            showMe(false);
        }
    }

    @Override
    public void setOnclickListener() {
        binding.errorPage.errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries as a new search with the stored keyword. It changes no views itself; the
                // error page stays until onResult arrives.
                presenter.search(keyword, true);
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
