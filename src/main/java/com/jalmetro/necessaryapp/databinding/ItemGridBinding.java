/*
 * Gives typed access to the views of one grid item and to a nested progress binding. The
 * constructor fills a six-slot array from the include table and the id table, assigns the fields,
 * clears the tags of the root and of the content layout, then calls invalidateAll. The progress
 * binding is observed as local field 0, so a change to it sets bit 0x1, while invalidateAll sets
 * 0x2 and forwards to progress. executeBindings clears the flags and flushes progress, and
 * hasPendingBindings checks the local flags before asking progress.
 */
package com.jalmetro.necessaryapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.widget.ItemGrid;

public class ItemGridBinding extends ViewDataBinding  {

    /**
     * Puts the progress include inside slot 1, with its binding stored in slot 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1L keeps this binding pending until the first executeBindings().
     */
    private long mDirtyFlags = -1L;
    public final ImageView ivDownloadIcon;
    public final ImageView ivGameIcon;
    public final ItemGrid itemGrid;
    /**
     * Kept private, unlike the other fields. Callers reach it only through the layout tree.
     */
    private final RelativeLayout contentLayout;
    public final ProgressBinding progress;
    public final TextView tvGameName;

    static {
        // Six slots cover the root, the content layout, the progress binding and the three id
        // views.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1,
            new String[] {"progress"},
            new int[] {2},
            new int[] {R.layout.progress});
        // The id views take slots 3 to 5, after the slots used by the root, the content layout and
        // the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_gameIcon, 3);
        sViewsWithIds.put(R.id.iv_download_icon, 4);
        sViewsWithIds.put(R.id.tv_game_name, 5);
    }
    public ItemGridBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field: the progress binding, handled as local id 0 in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivDownloadIcon = (ImageView) bindings[4];
        this.ivGameIcon = (ImageView) bindings[3];
        // The root must be an ItemGrid, otherwise this cast throws.
        this.itemGrid = (ItemGrid) bindings[0];
        this.itemGrid.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        // The include table fills slot 2 with the nested ProgressBinding rather than a view.
        this.progress = (ProgressBinding) bindings[2];
        this.tvGameName = (TextView) bindings[5];
        setRootTag(root);
        // invalidateAll() runs last, so progress is already assigned when invalidateAll() forwards to it.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The progress binding gets executePendingBindings() after the local flags have been reset.
        progress.executePendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending 0x1 with the invalidation bit 0x2. hasPendingBindings() stays
            // true either way.
            mDirtyFlags = 0x2L;
        }
        // progress gets invalidateAll() before requestRebind() runs on this binding.
        progress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Local flags are checked first. Then the result depends on progress.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the progress binding. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeProgress(((ProgressBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(ProgressBinding Progress, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks 0x1. Other field ids return false without touching the flags.
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }
    public static ItemGridBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_grid, null, false), bindingComponent);
    }
    public static ItemGridBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemGridBinding)DataBindingUtil.inflate(inflater, R.layout.item_grid, root, attachToRoot, bindingComponent);
    }
    public static ItemGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemGridBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must match this layout's tag, or construction never happens.
        if (!"layout/item_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGridBinding(bindingComponent, view);
    }
    public static ItemGridBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

}
