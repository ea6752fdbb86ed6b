/*
 * Resolves the six views of the no-result page, a root LinearLayout and five text views, once from
 * the root view and keeps them as final fields. The page has no variables or observed fields.
 * invalidateAll raises a dirty flag and requests a rebind, hasPendingBindings reports whether the
 * flag is set, and executeBindings clears it without writing to any view. The static inflate and
 * bind methods are the ways to get an instance, and bind refuses a view whose tag does not name
 * this layout.
 */
package com.jalmetro.necessaryapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetro.necessaryapp.R;

/**
 * Binding for search_no_result. SearchPartBinding holds one as its emptyPage include, so its
 * invalidation and pending checks reach this class.
 */
public class SearchNoResultBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;

    /**
     * Filled in the static block with the five text view ids and their slots, 1 to 5. Slot 0 is
     * the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final LinearLayout emptyLayout;

    public final TextView noSearchResultText;

    public final TextView recommendText;

    public final TextView suggestMsg2;

    public final TextView suggestMsg3;

    public final TextView suggestTitle;

    /**
     * Set to 1 by invalidateAll and back to 0 by executeBindings. Every access is inside a block
     * synchronized on this binding.
     */
    private long mDirtyFlags = -1L;

    public SearchNoResultBinding(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root, 0);

        // Six slots: the root at 0 plus the ids from the static block. For example,
        // R.id.suggest_msg2 maps to 3 and R.id.suggest_msg3 to 4, so slot numbers do not follow
        // field order.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.emptyLayout = (LinearLayout) bindings[0];
        // Removes the layout tag that bind checked on the root, so the same view fails bind if it
        // is bound again.
        this.emptyLayout.setTag(null);
        this.noSearchResultText = (TextView) bindings[1];
        this.recommendText = (TextView) bindings[5];
        this.suggestMsg2 = (TextView) bindings[3];
        this.suggestMsg3 = (TextView) bindings[4];
        this.suggestTitle = (TextView) bindings[2];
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
            this.mDirtyFlags = 1;
        }
        // The rebind is requested after the flag is set, so the scheduled pass sees pending work.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int branch) { return false;
    }

    @Override
    protected void executeBindings() { synchronized (this) { long dirtyFlags = this.mDirtyFlags;
            // Zeroing the flag under the lock is all a rebind does here. After it,
            // hasPendingBindings returns false.
            this.mDirtyFlags = 0;
        }
    }

    public static SearchNoResultBinding inflate(LayoutInflater inflater) { return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SearchNoResultBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and routed through bind, so a layout whose root tag differs
        // throws instead of returning a mismatched binding.
        return bind(inflater.inflate(R.layout.search_no_result, null, false), bindingComponent);
    }

    public static SearchNoResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SearchNoResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (SearchNoResultBinding) DataBindingUtil.inflate(inflater, R.layout.search_no_result, root, attachToRoot, bindingComponent);
    }

    public static SearchNoResultBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SearchNoResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, raises a RuntimeException that names the tag found.
        if (!"layout/search_no_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchNoResultBinding(bindingComponent, view);
    }

    static {
        sViewsWithIds.put(R.id.nosearchresultText, 1);
        sViewsWithIds.put(R.id.suggest_title, 2);
        sViewsWithIds.put(R.id.suggest_msg2, 3);
        sViewsWithIds.put(R.id.suggest_msg3, 4);
        sViewsWithIds.put(R.id.recommendText, 5);
    }
}
