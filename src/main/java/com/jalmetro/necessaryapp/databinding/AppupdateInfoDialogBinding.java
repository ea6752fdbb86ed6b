/*
 * Gives typed access to the sixteen id-bearing views of the appupdate_info_dialog layout and to
 * its root. The constructor has mapBindings fill a 17-slot array using the id-to-slot table built
 * in the static block, casts each slot into its field, then calls invalidateAll. There are no
 * variables and no observed fields, so the single dirty bit only records whether a binding pass is
 * still due after invalidation. Callers obtain an instance through inflate or bind, and bind
 * requires the root view's tag to match this layout.
 */
package com.jalmetro.necessaryapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalmetro.necessaryapp.R;

public class AppupdateInfoDialogBinding extends ViewDataBinding  {

    /**
     * Null because the layout has no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starting at -1L keeps hasPendingBindings() true from construction until the first
     * executeBindings().
     */
    private long mDirtyFlags = -1L;
    public final TextView appHot;
    public final ScrollView appDesc;
    public final ImageView appLogo;
    public final TextView appName;
    public final AppCompatRatingBar appRankRating;
    public final TextView appVer;
    public final LinearLayout appVerLayout;
    public final Button btDownload;
    public final Button btDownloadPause;
    public final ImageView close;
    public final FrameLayout downloadLayout;
    public final LinearLayout downloadBar;
    public final LinearLayout hintBar;
    public final ProgressBar pbDownload;
    public final RelativeLayout rootLayout;
    public final TextView topOfficial;
    public final TextView tvAppDesc;

    static {
        sIncludes = null;
        // Maps each view id to its slot. Slot 0 is kept for the root, so the ids take slots 1 to
        // 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.applogo, 2);
        sViewsWithIds.put(R.id.appname, 3);
        sViewsWithIds.put(R.id.apprank_rating, 4);
        sViewsWithIds.put(R.id.app_hot, 5);
        sViewsWithIds.put(R.id.appver_layout, 6);
        sViewsWithIds.put(R.id.top_official, 7);
        sViewsWithIds.put(R.id.appver, 8);
        sViewsWithIds.put(R.id.appdesc, 9);
        sViewsWithIds.put(R.id.tv_appdesc, 10);
        sViewsWithIds.put(R.id.downloadbar, 11);
        sViewsWithIds.put(R.id.bt_download, 12);
        sViewsWithIds.put(R.id.download_layout, 13);
        sViewsWithIds.put(R.id.pb_download, 14);
        sViewsWithIds.put(R.id.bt_download_pause, 15);
        sViewsWithIds.put(R.id.hintbar, 16);
    }
    public AppupdateInfoDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, consistent with onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // 17 slots: the root at 0 plus the 16 ids listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.appHot = (TextView) bindings[5];
        this.appDesc = (ScrollView) bindings[9];
        this.appLogo = (ImageView) bindings[2];
        this.appName = (TextView) bindings[3];
        this.appRankRating = (AppCompatRatingBar) bindings[4];
        this.appVer = (TextView) bindings[8];
        this.appVerLayout = (LinearLayout) bindings[6];
        this.btDownload = (Button) bindings[12];
        this.btDownloadPause = (Button) bindings[15];
        this.close = (ImageView) bindings[1];
        this.downloadLayout = (FrameLayout) bindings[13];
        this.downloadBar = (LinearLayout) bindings[11];
        this.hintBar = (LinearLayout) bindings[16];
        this.pbDownload = (ProgressBar) bindings[14];
        // The root is the only slot here whose tag is cleared after mapping.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topOfficial = (TextView) bindings[7];
        this.tvAppDesc = (TextView) bindings[10];
        setRootTag(root);
        // invalidateAll() runs last so all final fields are assigned before the flag is set.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are swapped to zero under the lock. No view updates follow, so a pass only
        // clears the pending state.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because there is nothing finer to track. requestRebind() then
            // schedules the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work only while 0x1 has not been consumed by executeBindings().
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }
    public static AppupdateInfoDialogBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and lets bind() validate the root tag.
        return bind(inflater.inflate(R.layout.appupdate_info_dialog, null, false), bindingComponent);
    }
    public static AppupdateInfoDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static AppupdateInfoDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class for this layout, and the result is cast to this
        // type.
        return (AppupdateInfoDialogBinding)DataBindingUtil.inflate(inflater, R.layout.appupdate_info_dialog, root, attachToRoot, bindingComponent);
    }
    public static AppupdateInfoDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AppupdateInfoDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or one with a null tag, makes this throw instead of
        // mis-casting slots.
        if (!"layout/appupdate_info_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppupdateInfoDialogBinding(bindingComponent, view);
    }
    public static AppupdateInfoDialogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

}
