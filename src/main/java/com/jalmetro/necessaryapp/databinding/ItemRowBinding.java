/*
 * Gives typed access to the views of one list row and to a nested progress binding. The
 * constructor fills an eleven-slot array from the include table and the id table, assigns the
 * fields, clears the row root's tag and calls invalidateAll. The progress binding is observed as
 * local field 0, so a change to it sets bit 0x1, while invalidateAll sets 0x2 and forwards to
 * progress. executeBindings clears the flags and then flushes progress. Instances come from the
 * static inflate or bind methods, and bind checks the root tag first.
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
import com.jalmetro.necessaryapp.widget.ItemRow;

public class ItemRowBinding extends ViewDataBinding  {

    /**
     * Unlike the grid item, the progress include sits directly under the root, slot 0, with its
     * binding in slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1L marks the row pending from construction until the first pass.
     */
    private long mDirtyFlags = -1L;
    public final TextView appDesc;
    public final TextView appName;
    public final TextView appSize;
    public final Button btDownload;
    public final LinearLayout centerArea;
    public final ImageView ivGameIcon;
    public final ProgressBinding progress;
    public final ItemRow itemRow;
    public final LinearLayout versionLayout;
    public final TextView appOldVersion;
    public final TextView appNewVersion;

    static {
        // Eleven slots: the root, the progress binding and nine id views.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // Index 0 is the root, so the include's binding fills slot 1.
        sIncludes.setIncludes(0,
            new String[] {"progress"},
            new int[] {1},
            new int[] {R.layout.progress});
        // The ids fill slots 2 to 10 in the order listed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_gameIcon, 2);
        sViewsWithIds.put(R.id.bt_download, 3);
        sViewsWithIds.put(R.id.centerarea, 4);
        sViewsWithIds.put(R.id.appname, 5);
        sViewsWithIds.put(R.id.appsize, 6);
        sViewsWithIds.put(R.id.appdesc, 7);
        sViewsWithIds.put(R.id.versionLayout, 8);
        sViewsWithIds.put(R.id.appOldVersion, 9);
        sViewsWithIds.put(R.id.appNewVersion, 10);
    }
    public ItemRowBinding(DataBindingComponent bindingComponent, View root) {
        // Observes one field, the progress binding, which is local id 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // The casts below assume the layout's view types at each slot. A mismatch throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.appDesc = (TextView) bindings[7];
        this.appName = (TextView) bindings[5];
        this.appSize = (TextView) bindings[6];
        this.btDownload = (Button) bindings[3];
        this.centerArea = (LinearLayout) bindings[4];
        this.ivGameIcon = (ImageView) bindings[2];
        this.progress = (ProgressBinding) bindings[1];
        // The root must be an ItemRow. It is the only view here whose tag is cleared.
        this.itemRow = (ItemRow) bindings[0];
        this.itemRow.setTag(null);
        this.versionLayout = (LinearLayout) bindings[8];
        this.appOldVersion = (TextView) bindings[9];
        this.appNewVersion = (TextView) bindings[10];
        setRootTag(root);
        // invalidateAll() runs last so progress exists when invalidateAll() forwards to it.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and reset under the lock. Then the progress binding gets executePendingBindings().
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        progress.executePendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending 0x1 with 0x2. The nonzero value still counts as pending.
            mDirtyFlags = 0x2L;
        }
        // progress receives invalidateAll() before requestRebind() is called here.
        progress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Local flags are checked first. Then the answer depends on progress.hasPendingBindings().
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
        // Only local id 0, the progress binding, is handled. Other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeProgress(((ProgressBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(ProgressBinding Progress, int fieldId) {
        switch (fieldId) {
            // fieldId 0 sets 0x1 and returns true. Any other field id returns false and leaves the
            // flags unchanged.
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
    public static ItemRowBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and validates the tag in bind().
        return bind(inflater.inflate(R.layout.item_row, null, false), bindingComponent);
    }
    public static ItemRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemRowBinding)DataBindingUtil.inflate(inflater, R.layout.item_row, root, attachToRoot, bindingComponent);
    }
    public static ItemRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemRowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws on a foreign or null tag before any slot is cast.
        if (!"layout/item_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRowBinding(bindingComponent, view);
    }
    public static ItemRowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

}
