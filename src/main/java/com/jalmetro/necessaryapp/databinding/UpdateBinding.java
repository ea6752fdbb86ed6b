/*
 * Gives the update screen's views as final fields taken once from the root LinearLayout: a back
 * image, two text views, a button and an image button. Nothing is bound by expression, so
 * setVariable and onFieldChange always return false. The dirty flag only records that
 * invalidateAll asked for a rebind, until executeBindings clears it. Instances are created by the
 * inflate overloads or by bind, which first checks the root view's tag.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetro.necessaryapp.R;

public class UpdateBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;

    /**
     * Five id-to-slot entries come from the static block. With the root at slot 0, they fill the
     * six slots the constructor maps.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final Button updateAllButton;

    public final ImageView backLayout;

    public final LinearLayout rootLayout;

    public final ImageButton settingButton;

    public final TextView updateHintText;

    public final TextView totalSizeText;

    /**
     * All bits are set until the constructor's invalidateAll makes it 1, and executeBindings
     * returns it to 0.
     */
    private long mDirtyFlags = -1L;

    public UpdateBinding(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root, 0);

        // Slot order is set by the static block, not by field order. R.id.allupgrade is 4, so
        // bindings[4] becomes updateAllButton, and R.id.back is 1, so bindings[1] becomes
        // backLayout.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.updateAllButton = (Button) bindings[4];
        this.backLayout = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's layout tag means a later bind on this view fails the tag check.
        this.rootLayout.setTag(null);
        this.settingButton = (ImageButton) bindings[5];
        this.updateHintText = (TextView) bindings[2];
        this.totalSizeText = (TextView) bindings[3];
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
            // Assigned rather than ORed, since 1 is the only bit. requestRebind follows outside
            // the lock.
            this.mDirtyFlags = 1;
        }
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
            // Clearing under the lock pairs with the read in hasPendingBindings, which then
            // returns false.
            this.mDirtyFlags = 0;
        }
    }

    public static UpdateBinding inflate(LayoutInflater inflater) { return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static UpdateBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is given, so the root's layout params from the layout are not applied, and
        // bind checks the tag before mapping.
        return bind(inflater.inflate(R.layout.update, null, false), bindingComponent);
    }

    public static UpdateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static UpdateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast expects DataBindingUtil to return this class for R.layout.update.
        return (UpdateBinding) DataBindingUtil.inflate(inflater, R.layout.update, root, attachToRoot, bindingComponent);
    }

    public static UpdateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static UpdateBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/update_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UpdateBinding(bindingComponent, view);
    }

    static {
        // R.id.back also appears in SearchHeaderPartBinding, but slot tables belong to each class,
        // so here it means slot 1 of this layout only.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.updatecount, 2);
        sViewsWithIds.put(R.id.updatesize, 3);
        sViewsWithIds.put(R.id.allupgrade, 4);
        sViewsWithIds.put(R.id.to_setting, 5);
    }
}
