/*
 * Binds the search_part layout: a root RelativeLayout, a hint row with its text, a result
 * RecyclerView, and three included layouts exposed as child bindings. The includes are the
 * no-result page, the error page and the loading view. The children are watched as local fields 0
 * to 2, and a change in one ORs its own bit into mDirtyFlags. invalidateAll, hasPendingBindings
 * and executeBindings each visit emptyPage, errorPage and loading in that order, so one call on
 * this binding refreshes, checks or flushes the whole nested tree. Instances come from the static
 * inflate overloads or from bind, which requires this layout's root tag.
 */
package com.jalmetro.necessaryapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetro.necessaryapp.R;

public class SearchPartBinding extends ViewDataBinding {
    /**
     * Seven slots in total. The static block places the three includes at slots 1 to 3 under the
     * root.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(7);

    private static final SparseIntArray sViewsWithIds;

    public final ErrorPageBinding errorPage;

    public final LinearLayout searchResultHintLayout;

    public final LoadingBinding loading;

    public final RelativeLayout rootLayout;

    public final RecyclerView searchResultList;

    public final SearchNoResultBinding emptyPage;

    public final TextView hintText;

    private long mDirtyFlags = -1L;

    /**
     * The 3 passed to super covers the three local field ids handled in onFieldChange.
     */
    public SearchPartBinding(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root, 3);

        // Slots 1 to 3 hold child bindings for the includes, and slots 4 to 6 hold the views with
        // ids. For example, R.id.tv_hint maps to 5, so bindings[5] becomes hintText.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.errorPage = (ErrorPageBinding) bindings[2];
        this.searchResultHintLayout = (LinearLayout) bindings[4];
        this.loading = (LoadingBinding) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchResultList = (RecyclerView) bindings[6];
        // emptyPage comes from slot 1, the first include, which is the search_no_result layout.
        this.emptyPage = (SearchNoResultBinding) bindings[1];
        this.hintText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits 1, 2 and 4 belong to errorPage, loading and emptyPage, and 8 marks a full
            // rebind. For example, a loading change alone leaves the flags at 2.
            this.mDirtyFlags = 8;
        }
        // Each child is fully invalidated before the single requestRebind, so the pass that
        // follows finds all three pending.
        this.emptyPage.invalidateAll();
        this.errorPage.invalidateAll();
        this.loading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // The binding's own flags are read under the lock. The children are asked afterwards, in
        // the order emptyPage, errorPage, loading, stopping at the first one with pending work.
        return this.emptyPage.hasPendingBindings()
                || this.errorPage.hasPendingBindings()
                || this.loading.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int branch) {
        // Field ids differ from the include slots. emptyPage sits in slot 1 but is field 2,
        // errorPage is slot 2 but field 0, and loading is slot 3 but field 1.
        switch (localFieldId) {
            case 0:
                return onChangeErrorPage((ErrorPageBinding) object, branch);
            case 1:
                return onChangeLoading((LoadingBinding) object, branch);
            case 2:
                return onChangeNoSearchResult((SearchNoResultBinding) object, branch);
        }
        return false;
    }

    private boolean onChangeErrorPage(ErrorPageBinding ErrorPage, int fieldId) {
        switch (fieldId) {
            // Only field id 0, a change to the whole child, is taken. It ORs in bit 1 without
            // clearing other bits and returns true; any other field id returns false.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeLoading(LoadingBinding Loading, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeNoSearchResult(SearchNoResultBinding NoSearchResult, int fieldId) {
        switch (fieldId) {
            // Bit 4 marks the no-result page. Because OR keeps bits already set, an errorPage
            // change and an emptyPage change together leave 5.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() { synchronized (this) { long dirtyFlags = this.mDirtyFlags;
            // The flags are zeroed under the lock before the children run. A change that arrives
            // during the child flush therefore sets a fresh bit and leaves this binding pending.
            this.mDirtyFlags = 0;
        }
        this.emptyPage.executePendingBindings();
        this.errorPage.executePendingBindings();
        this.loading.executePendingBindings();
    }

    public static SearchPartBinding inflate(LayoutInflater inflater) { return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SearchPartBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.search_part, null, false), bindingComponent);
    }

    public static SearchPartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SearchPartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (SearchPartBinding) DataBindingUtil.inflate(inflater, R.layout.search_part, root, attachToRoot, bindingComponent);
    }

    public static SearchPartBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SearchPartBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/search_part_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchPartBinding(bindingComponent, view);
    }

    static {
        // The include names, slots 1 to 3 and layout ids are matched by position. They must stay
        // in the same order as each other and as the constructor's casts.
        sIncludes.setIncludes(0, new String[]{"search_no_result", "error_page", "loading"}, new int[]{1, 2, 3}, new int[]{R.layout.search_no_result, R.layout.error_page, R.layout.loading});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_search_result_hint, 4);
        sViewsWithIds.put(R.id.tv_hint, 5);
        sViewsWithIds.put(R.id.rv_search_result, 6);
    }
}
