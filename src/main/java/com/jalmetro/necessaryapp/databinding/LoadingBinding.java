/*
 * Gives typed access to the loading layout's root, an inner layout and a message text. The
 * constructor maps a three-slot array through the static id table, assigns the fields, clears the
 * root's tag and calls invalidateAll. The binding has no variables and no observed fields, so
 * mDirtyFlags only records whether a pass is due, set by invalidateAll and cleared by
 * executeBindings. Instances come from inflate or bind, and bind checks that the root's tag
 * matches this layout.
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

public class LoadingBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the two ids to slots 1 and 2, with slot 0 kept for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1L marks the binding pending from construction onward.
     */
    private long mDirtyFlags = -1L;
    public final TextView errorPageMessage;
    public final LinearLayout linearLayout;
    public final LinearLayout loadingLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout3, 1);
        sViewsWithIds.put(R.id.errorpage_message1, 2);
    }
    public LoadingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots: the root plus two ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.errorPageMessage = (TextView) bindings[2];
        this.linearLayout = (LinearLayout) bindings[1];
        // The root must be a LinearLayout, otherwise this cast throws.
        this.loadingLayout = (LinearLayout) bindings[0];
        this.loadingLayout.setTag(null);
        setRootTag(root);
        // invalidateAll() runs once every final field is set.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are cleared under the lock. No views are updated in the pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to one pending bit and schedules a rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true only until executeBindings() clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so a change never marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }
    public static LoadingBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.loading, null, false), bindingComponent);
    }
    public static LoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LoadingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LoadingBinding)DataBindingUtil.inflate(inflater, R.layout.loading, root, attachToRoot, bindingComponent);
    }
    public static LoadingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LoadingBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws before construction.
        if (!"layout/loading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoadingBinding(bindingComponent, view);
    }
    public static LoadingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

}
