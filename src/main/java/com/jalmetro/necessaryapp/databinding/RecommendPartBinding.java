/*
 * Binds the recommend_part layout: a root RelativeLayout, a RecyclerView and two included layouts,
 * error_page and loading, each exposed as its own child binding. The parent watches those children
 * as local fields 0 and 1, and a change in either sets a dirty bit here. invalidateAll,
 * hasPendingBindings and executeBindings each forward to both children, so the whole tree is
 * refreshed, checked and flushed together. Views come from the static inflate overloads and are
 * wrapped by bind, which checks the root tag first.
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
import android.widget.RelativeLayout;

import com.jalmetro.necessaryapp.R;

public class RecommendPartBinding extends ViewDataBinding {
    /**
     * Sized for the four binding slots. The static block registers the two includes under the
     * root, which is slot 0.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);

    private static final SparseIntArray sViewsWithIds;

    public final ErrorPageBinding errorPage;

    public final LoadingBinding loading;

    public final RelativeLayout rootLayout;

    public final RecyclerView recommendList;

    /**
     * Bit 1 marks an errorPage change, bit 2 a loading change and bit 4 a full rebind. The
     * constructor's invalidateAll sets 4.
     */
    private long mDirtyFlags = -1L;

    /**
     * The 2 given to super matches the two local field ids, 0 and 1, handled in onFieldChange.
     */
    public RecommendPartBinding(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root, 2);

        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Slots 1 and 2 hold child bindings built for the included layouts rather than plain
        // views, which is why they cast to ErrorPageBinding and LoadingBinding.
        this.errorPage = (ErrorPageBinding) bindings[1];
        this.loading = (LoadingBinding) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recommendList = (RecyclerView) bindings[3];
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
            this.mDirtyFlags = 4;
        }
        // The children get a full invalidation too, so the one requestRebind that follows
        // refreshes the nested layouts along with the parent.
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
        // Checked outside the lock. The parent is pending when its own flags are nonzero or when
        // either child still has work, and the check stops at the first hit.
        return this.errorPage.hasPendingBindings() || this.loading.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int branch) {
        // Local field 0 is errorPage and 1 is loading. Any other id is not handled and returns
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeErrorPage((ErrorPageBinding) object, branch);
            case 1:
                return onChangeLoading((LoadingBinding) object, branch);
        }
        return false;
    }

    private boolean onChangeErrorPage(ErrorPageBinding ErrorPage, int fieldId) {
        // Only field id 0, a change to the whole child, counts. It ORs bit 1 into the flags so
        // other pending bits stay set, and the true result reports the change as relevant.
        switch (fieldId) {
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

    @Override
    protected void executeBindings() { synchronized (this) { long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Flushing both children here makes one executePendingBindings call on the parent update
        // the included layouts as well. The parent itself writes to no view.
        this.errorPage.executePendingBindings();
        this.loading.executePendingBindings();
    }

    public static RecommendPartBinding inflate(LayoutInflater inflater) { return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RecommendPartBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.recommend_part, null, false), bindingComponent);
    }

    public static RecommendPartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RecommendPartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RecommendPartBinding) DataBindingUtil.inflate(inflater, R.layout.recommend_part, root, attachToRoot, bindingComponent);
    }

    public static RecommendPartBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RecommendPartBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/recommend_part_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecommendPartBinding(bindingComponent, view);
    }

    static {
        // Registers two includes under root slot 0: error_page in slot 1 and loading in slot 2,
        // each inflated from its paired layout id. The array order must match the constructor's
        // casts.
        sIncludes.setIncludes(0, new String[]{"error_page", "loading"}, new int[]{1, 2}, new int[]{R.layout.error_page, R.layout.loading});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_recommend, 3);
    }
}
