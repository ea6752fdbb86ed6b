/*
 * Gives typed access to the views of the activity_main layout and to four nested part bindings,
 * and keeps their refresh state in step with the data binding runtime. The constructor has
 * mapBindings fill a six-slot array from the inflated tree, casts the slots into fields, then
 * calls invalidateAll. Dirty state lives in mDirtyFlags, guarded by this object's lock.
 * onFieldChange ORs in one bit per part, invalidateAll resets the flags and forwards to every
 * part, and executeBindings takes and clears the flags before flushing each part. The static
 * inflate and bind methods are the entry points, and bind rejects any root whose tag does not name
 * this layout.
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
import android.widget.RelativeLayout;

import com.jalmetro.necessaryapp.R;

public class ActivityMainBinding extends ViewDataBinding  {

    /**
     * Records that the four included layouts sit under slot 1 and which slots their bindings fill.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starting at -1L sets every bit, so hasPendingBindings() is already true before the
     * constructor's invalidateAll() runs. Bits 0x1 to 0x8 mark changed parts and 0x10 marks a full
     * invalidation.
     */
    private long mDirtyFlags = -1L;
    public final RecommendPartBinding recommendPart;
    public final SearchHeaderPartBinding searchHeaderPart;
    public final SearchPartBinding searchPart;
    public final UpdatePartBinding updatePart;
    public final RelativeLayout rootLayout;
    public final LinearLayout container;

    static {
        // Six binding slots: 0 is container, 1 is rootLayout, and 2 to 5 are the included part
        // bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The three arrays line up by position. For example, the second entry puts
        // recommend_part's binding in slot 3, inflated from R.layout.recommend_part.
        sIncludes.setIncludes(1,
            new String[] {"search_header_part", "recommend_part", "search_part", "update_part"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.search_header_part,
                R.layout.recommend_part, R.layout.search_part, R.layout.update_part});
        // No views are looked up by id, because every slot is filled by the root, by rootLayout or
        // by an include.
        sViewsWithIds = null;
    }
    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the count of local field ids this binding observes, which matches the four
        // cases handled in onFieldChange.
        super(bindingComponent, root, 4);
        // The casts below rely on the layout putting a LinearLayout at slot 0 and a RelativeLayout
        // at slot 1. Any other arrangement throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.recommendPart = (RecommendPartBinding) bindings[3];
        this.searchHeaderPart = (SearchHeaderPartBinding) bindings[2];
        this.searchPart = (SearchPartBinding) bindings[4];
        this.updatePart = (UpdatePartBinding) bindings[5];
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        // Associates this binding with root, so it can later be retrieved from the view.
        setRootTag(root);
        // invalidateAll() runs last so every final field, including the part bindings it calls into, is
        // already assigned.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags inside the lock means a change flagged during the flush
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each part binding gets executePendingBindings() in a fixed order: header, recommend, search, update.
        searchHeaderPart.executePendingBindings();
        recommendPart.executePendingBindings();
        searchPart.executePendingBindings();
        updatePart.executePendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs, so only bit 0x10 stays set and any pending part
            // bits 0x1 to 0x8 are dropped. hasPendingBindings() still reports true afterwards.
            mDirtyFlags = 0x10L;
        }
        // The parts receive invalidateAll() before requestRebind() is called on this binding.
        searchHeaderPart.invalidateAll();
        recommendPart.invalidateAll();
        searchPart.invalidateAll();
        updatePart.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Local flags are checked first. Then each part is asked in turn, and the first true
            // ends the scan.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (searchHeaderPart.hasPendingBindings()) {
            return true;
        }
        if (recommendPart.hasPendingBindings()) {
            return true;
        }
        if (searchPart.hasPendingBindings()) {
            return true;
        }
        if (updatePart.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 3 map to search, header, update and recommend, which is not the slot
        // order. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchPart(((SearchPartBinding) object), fieldId);
            case 1 :
                return onChangeSearchHeaderPart(((SearchHeaderPartBinding) object), fieldId);
            case 2 :
                return onChangeUpdatePart(((UpdatePartBinding) object), fieldId);
            case 3 :
                return onChangeRecommendPart(((RecommendPartBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeSearchPart(SearchPartBinding SearchPart, int fieldId) {
        // Only fieldId 0 sets bit 0x1. Any other field id returns false and leaves the flags
        // untouched.
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeSearchHeaderPart(SearchHeaderPartBinding SearchHeaderPart, int fieldId) {
        // Same pattern as onChangeSearchPart, using bit 0x2 for the header part.
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeUpdatePart(UpdatePartBinding UpdatePart, int fieldId) {
        // Same pattern, using bit 0x4 for the update part.
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeRecommendPart(RecommendPartBinding RecommendPart, int fieldId) {
        // Same pattern, using bit 0x8 for the recommend part.
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }
    public static ActivityMainBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, and then bind() checks the root tag before construction.
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the binding class for this layout itself, and the result is
        // cast to this type.
        return (ActivityMainBinding)DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // Also fails when the tag is null, because equals is called on the literal.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
    public static ActivityMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

}
