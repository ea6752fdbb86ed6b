/*
 * Holds direct references to the four views of the progress layout, found once when the binding is
 * built, and tracks whether a rebind is pending. The static inflate overloads create the layout
 * and then either pass it through the tag-checked bind path or hand it to DataBindingUtil. The
 * layout has no variables and no observed fields, so setVariable and onFieldChange always return
 * false. executeBindings only clears the dirty flag that invalidateAll sets.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.widget.ProgressLayout;

public class ProgressBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other layouts, so every slot after the root comes from
     * the ids in sViewsWithIds.
     */
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ImageView pauseIcon;

    public final ProgressBar downloadProgressBar;

    public final ProgressLayout progressLayout;

    public final TextView progressText;

    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with 1, and
     * executeBindings resets it to 0, which is the value hasPendingBindings tests for.
     */
    private long mDirtyFlags = -1L;

    public ProgressBinding(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root, 0);

        // The 4 is the slot count: the root at 0 plus the three ids in the static block. For
        // example, R.id.iv_pause_icon maps to 2, so bindings[2] is cast to the ImageView
        // pauseIcon.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.pauseIcon = (ImageView) bindings[2];
        this.downloadProgressBar = (ProgressBar) bindings[3];
        this.progressLayout = (ProgressLayout) bindings[0];
        // Clears the layout tag that bind checked on the root, so a second bind on this same view
        // fails the tag test instead of building another binding.
        this.progressLayout.setTag(null);
        this.progressText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id falls through because the layout declares no variables, and false tells the
        // caller the value was not taken.
        switch (variableId) {
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            this.mDirtyFlags = 0;
        }
    }

    public static ProgressBinding inflate(LayoutInflater inflater) { return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ProgressBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent, then routed through bind so the root tag is checked before any
        // field is mapped.
        return bind(inflater.inflate(R.layout.progress, null, false), bindingComponent);
    }

    public static ProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ProgressBinding) DataBindingUtil.inflate(inflater, R.layout.progress, root, attachToRoot, bindingComponent);
    }

    public static ProgressBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ProgressBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated as this layout's root, including one whose tag is null or
        // was already cleared by an earlier binding.
        if (!"layout/progress_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProgressBinding(bindingComponent, view);
    }

    static {
        sViewsWithIds.put(R.id.tv_progress_text, 1);
        sViewsWithIds.put(R.id.iv_pause_icon, 2);
        sViewsWithIds.put(R.id.pb_downloadProgressBar, 3);
    }
}
