/*
 * Gives typed access to the error page layout's root, icon, message and code texts, and refresh
 * button. The constructor maps a five-slot array through the static id table, assigns the fields,
 * clears the root tag and calls invalidateAll. The binding has no variables and observes nothing,
 * so mDirtyFlags just toggles between pending and done across invalidateAll and executeBindings.
 * Instances come from the static inflate or bind methods, which check the root tag first.
 */
package com.jalmetro.necessaryapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetro.necessaryapp.R;

public class ErrorPageBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds the view ids that take slots 1 to 4, leaving slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1L marks the binding pending from construction onward.
     */
    private long mDirtyFlags = -1L;
    public final TextView errCode;
    public final TextView errMsg;
    public final ImageView imageView;
    public final LinearLayout errorLayout;
    public final Button refresh;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView1, 1);
        sViewsWithIds.put(R.id.errmsg, 2);
        sViewsWithIds.put(R.id.errcode, 3);
        sViewsWithIds.put(R.id.refresh, 4);
    }
    public ErrorPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root plus four ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.errCode = (TextView) bindings[3];
        this.errMsg = (TextView) bindings[2];
        this.imageView = (ImageView) bindings[1];
        // Slot 0 is the root LinearLayout, and its tag is cleared once it has been mapped.
        this.errorLayout = (LinearLayout) bindings[0];
        this.errorLayout.setTag(null);
        this.refresh = (Button) bindings[4];
        setRootTag(root);
        // invalidateAll() runs after every field is assigned.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        // The flags are cleared under the lock. No views are written, so the pass ends there.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to a single pending bit and schedules a rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only until executeBindings() consumes the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this always reports no change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }
    public static ErrorPageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.error_page, null, false), bindingComponent);
    }
    public static ErrorPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ErrorPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ErrorPageBinding)DataBindingUtil.inflate(inflater, R.layout.error_page, root, attachToRoot, bindingComponent);
    }
    public static ErrorPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ErrorPageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must match this layout; a null tag fails as well.
        if (!"layout/error_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ErrorPageBinding(bindingComponent, view);
    }
    public static ErrorPageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

}
