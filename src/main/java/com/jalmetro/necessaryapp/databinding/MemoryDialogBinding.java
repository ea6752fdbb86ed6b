/*
 * Gives typed access to the memory dialog layout's root, close icon, title, tip text and confirm
 * button. The constructor maps a five-slot array through the static id table, assigns the fields,
 * clears the root's tag and calls invalidateAll. The binding has no variables and observes
 * nothing, so mDirtyFlags only marks whether a pass is pending between invalidateAll and
 * executeBindings. Callers obtain it from the static inflate or bind methods, and bind validates
 * the root's tag first.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetro.necessaryapp.R;

public class MemoryDialogBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the four ids to slots 1 to 4, leaving slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1L keeps hasPendingBindings() true until the first executeBindings().
     */
    private long mDirtyFlags = -1L;
    public final Button btConfirm;
    public final ImageView close;
    public final RelativeLayout rootLayout;
    public final TextView tvTipDesc;
    public final TextView tvTitle;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_tip_desc, 3);
        sViewsWithIds.put(R.id.bt_confirm, 4);
    }
    public MemoryDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four ids listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btConfirm = (Button) bindings[4];
        this.close = (ImageView) bindings[1];
        // The root must be a RelativeLayout. Its tag is cleared once it has been mapped.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTipDesc = (TextView) bindings[3];
        this.tvTitle = (TextView) bindings[2];
        setRootTag(root);
        // invalidateAll() runs after all final fields are assigned.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are swapped to zero under the lock. Nothing else is bound, so the pass ends
        // here.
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
            // True only until executeBindings() has consumed the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this always returns false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }
    public static MemoryDialogBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and leaves the tag check to bind().
        return bind(inflater.inflate(R.layout.memory_dialog, null, false), bindingComponent);
    }
    public static MemoryDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MemoryDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class for this layout, and the result is cast here.
        return (MemoryDialogBinding)DataBindingUtil.inflate(inflater, R.layout.memory_dialog, root, attachToRoot, bindingComponent);
    }
    public static MemoryDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MemoryDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against wrapping a view from another layout, including one with a null tag.
        if (!"layout/memory_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MemoryDialogBinding(bindingComponent, view);
    }
    public static MemoryDialogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

}
