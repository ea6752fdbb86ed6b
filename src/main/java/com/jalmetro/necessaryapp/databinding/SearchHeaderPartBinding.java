/*
 * Gives the search header's nine views as final fields: a back area, the search bar with its text
 * field and icons, and an update area. They are resolved once from the root when the binding is
 * built. There are no variables or observed fields, so the only state is a dirty flag that
 * invalidateAll sets, hasPendingBindings reads and executeBindings clears. The static inflate
 * overloads either reach bind, where the root tag is checked, or hand the layout to
 * DataBindingUtil.
 */
package com.jalmetro.necessaryapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalmetro.necessaryapp.R;

public class SearchHeaderPartBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array mapBindings returns. It is filled by the static
     * block at class load, before any constructor runs.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final RelativeLayout appUpdateLayout;

    public final LinearLayout backLayout;

    public final ImageView findMoreIcon;

    public final ImageView haveUpdateLogo;

    public final LinearLayout rootLayout;

    public final ImageView searchIcon;

    public final ImageView searchClearIcon;

    public final EditText searchEditText;

    public final LinearLayout searchBar;

    /**
     * Read and written only inside blocks synchronized on this binding. It holds 1 after
     * invalidateAll and 0 after executeBindings.
     */
    private long mDirtyFlags = -1L;

    public SearchHeaderPartBinding(DataBindingComponent bindingComponent, View root) { super(bindingComponent, root, 0);

        // Nine slots: the root at 0 plus the eight ids in the static block. For example,
        // R.id.search_edittext maps to 3, so bindings[3] becomes searchEditText.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.appUpdateLayout = (RelativeLayout) bindings[6];
        this.backLayout = (LinearLayout) bindings[1];
        this.findMoreIcon = (ImageView) bindings[8];
        this.haveUpdateLogo = (ImageView) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag on the root that bind tested, so the same view cannot pass bind a
        // second time.
        this.rootLayout.setTag(null);
        this.searchIcon = (ImageView) bindings[5];
        this.searchClearIcon = (ImageView) bindings[4];
        this.searchEditText = (EditText) bindings[3];
        this.searchBar = (LinearLayout) bindings[2];
        setRootTag(root);
        // Sets the dirty flag and schedules a rebind. With no variables, that rebind only clears
        // the flag again.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every id falls through, and false tells the caller the
        // value was not taken.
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

    public static SearchHeaderPartBinding inflate(LayoutInflater inflater) { return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SearchHeaderPartBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent, then passed through bind so the root tag is checked before
        // the fields are mapped.
        return bind(inflater.inflate(R.layout.search_header_part, null, false), bindingComponent);
    }

    public static SearchHeaderPartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SearchHeaderPartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding for the layout id, and the cast expects that binding
        // to be this class.
        return (SearchHeaderPartBinding) DataBindingUtil.inflate(inflater, R.layout.search_header_part, root, attachToRoot, bindingComponent);
    }

    public static SearchHeaderPartBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SearchHeaderPartBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/search_header_part_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchHeaderPartBinding(bindingComponent, view);
    }

    static {
        // These slot numbers must agree with the constructor's casts. For example, back is 1 and
        // becomes backLayout, and findmore is 8 and becomes findMoreIcon.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.searchbar, 2);
        sViewsWithIds.put(R.id.search_edittext, 3);
        sViewsWithIds.put(R.id.search_clear, 4);
        sViewsWithIds.put(R.id.search, 5);
        sViewsWithIds.put(R.id.app_update, 6);
        sViewsWithIds.put(R.id.haveupdate_logo, 7);
        sViewsWithIds.put(R.id.findmore, 8);
    }
}
