/*
 * Exposes the search result hint row, a root LinearLayout and its text view, as two final fields
 * resolved once from the root. There are no variables or observed fields, so the only state is a
 * dirty flag. invalidateAll sets it and schedules a rebind, hasPendingBindings reads it, and
 * executeBindings clears it. The static inflate overloads and bind are the ways to get an
 * instance.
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

public class SearchResultHintBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;

    /**
     * Holds one entry, R.id.tv_hint at slot 1. With the root at slot 0, that gives the two slots
     * the constructor asks for.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final LinearLayout rootLayout;

    public final TextView hintText;

    private long mDirtyFlags = -1L;

    public SearchResultHintBinding(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root, 0);

        // Two slots: bindings[0] is the root LinearLayout and bindings[1] is the TextView found by
        // tv_hint.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag after bind checked it, so the view cannot be bound a second
        // time.
        this.rootLayout.setTag(null);
        this.hintText = (TextView) bindings[1];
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
            // Any nonzero value marks work as pending, and 1 is the only bit this binding uses.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flag under the same lock that executeBindings uses to clear it.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int branch) { return false;
    }

    @Override
    protected void executeBindings() { synchronized (this) { long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static SearchResultHintBinding inflate(LayoutInflater inflater) { return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SearchResultHintBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and then routed through bind, so the tag check runs before the
        // two fields are mapped.
        return bind(inflater.inflate(R.layout.search_result_hint, null, false), bindingComponent);
    }

    public static SearchResultHintBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SearchResultHintBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (SearchResultHintBinding) DataBindingUtil.inflate(inflater, R.layout.search_result_hint, root, attachToRoot, bindingComponent);
    }

    public static SearchResultHintBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SearchResultHintBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/search_result_hint_0".equals(view.getTag())) {
            // Refuses a view not inflated as this layout's root, and puts the tag found in the
            // message.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchResultHintBinding(bindingComponent, view);
    }

    static {
        sViewsWithIds.put(R.id.tv_hint, 1);
    }
}
