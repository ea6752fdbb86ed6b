/*
 * Binds the update_part layout: a root RelativeLayout holding three included layouts (update,
 * error_page, loading) and the rv_update RecyclerView. The constructor maps them into five slots
 * and exposes them as public fields. The binding has no variables of its own. Dirty bits record
 * changes reported by the three child bindings, and executing or invalidating this binding passes
 * straight through to each child.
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

public class UpdatePartBinding extends ViewDataBinding {

    /**
     * Tells mapBindings that slot 0 (the root) contains includes, placed in slots 1 to 3.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    /**
     * Maps view ids to binding slots for plain views; only rv_update, in slot 4.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    public final ErrorPageBinding errorPage;

    public final LoadingBinding loading;

    /**
     * Bit 0x1 is errorPage, 0x2 is loading, 0x4 is update and 0x8 is a full invalidation. Starts
     * with every bit set before the constructor calls invalidateAll. Always read and written under
     * synchronized(this).
     */
    private long dirtyFlags = -1L;

    public final RelativeLayout root;

    public final RecyclerView recyclerView;

    public final UpdateBinding update;

    public UpdatePartBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observed local fields, ids 0 to 2, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 3);
        // 5 slots: 0 root, 1 update, 2 errorPage, 3 loading, 4 RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS);
        this.errorPage = (ErrorPageBinding) bindings[2];
        this.loading = (LoadingBinding) bindings[3];
        this.root = (RelativeLayout) bindings[0];
        // Clears the "layout/update_part_0" tag checked by bind; setRootTag below then ties this
        // binding to the root view.
        this.root.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.update = (UpdateBinding) bindings[1];
        setRootTag(root);
        // Marks everything dirty and requests a rebind, so the first pass also flushes all three
        // children.
        invalidateAll();
    }
    public static UpdatePartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static UpdatePartBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent; bind then checks the root tag.
        return bind(inflater.inflate(R.layout.update_part, null, false), bindingComponent);
    }
    public static UpdatePartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static UpdatePartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (UpdatePartBinding)DataBindingUtil.inflate(inflater, R.layout.update_part, root, attachToRoot, bindingComponent);
    }
    public static UpdatePartBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static UpdatePartBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws, naming the
        // tag it found.
        if (!"layout/update_part_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UpdatePartBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and reset under the lock, so changes arriving during this pass set
        // fresh bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The only work is flushing the pending bindings of the three included layouts.
        this.update.executePendingBindings();
        this.errorPage.executePendingBindings();
        this.loading.executePendingBindings();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                        // Assigns rather than ORs, so earlier per-child bits are replaced by the
                        // full-invalidation bit.
                        this.dirtyFlags = 0x8L;
        }
        this.update.invalidateAll();
        this.errorPage.invalidateAll();
        this.loading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                // Pending if any own bit is set or if any child still has pending bindings.
                if (dirtyFlags != 0) {
                    return true;
                }
        }
        if (update.hasPendingBindings()) {
            return true;
        }
        if (errorPage.hasPendingBindings()) {
            return true;
        }
        if (loading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public  boolean setVariable(int localFieldId, Object variable) {
        // No layout variables exist, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId selects the child: 0 errorPage, 1 loading, 2 update. Any other id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeErrorPage((ErrorPageBinding) object, fieldId);
            case 1 :
                return onChangeLoading((LoadingBinding) object, fieldId);
            case 2 :
                return onChangeUpdate((UpdateBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeErrorPage(ErrorPageBinding errorPage, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets the bit and asks for a rebind. Any other id returns false.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLoading(LoadingBinding loading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeUpdate(UpdateBinding update, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    static {
        // Sized for the same five slots that the constructor maps.
        INCLUDES = new ViewDataBinding.IncludedLayouts(5);
        INCLUDES.setIncludes(0, new String[] {"update", "error_page", "loading"}, new int[] {1, 2, 3}, new int[] {R.layout.update, R.layout.error_page, R.layout.loading});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.rv_update, 4);
    }
}
