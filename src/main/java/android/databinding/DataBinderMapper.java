/*
 * DataBindingUtil uses this mapper to turn an inflated layout into its binding. It compares the
 * layout id against each layout the app has. It also resolves a root view's "layout/NAME_0" tag to
 * a layout id by reading the R.layout field of that name through reflection. It returns null or 0
 * whenever it does not recognise the input.
 */
package android.databinding;

import android.view.View;

import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.databinding.ActivityMainBinding;
import com.jalmetro.necessaryapp.databinding.AppupdateInfoDialogBinding;
import com.jalmetro.necessaryapp.databinding.ErrorPageBinding;
import com.jalmetro.necessaryapp.databinding.ItemGridBinding;
import com.jalmetro.necessaryapp.databinding.ItemRowBinding;
import com.jalmetro.necessaryapp.databinding.LoadingBinding;
import com.jalmetro.necessaryapp.databinding.MemoryDialogBinding;
import com.jalmetro.necessaryapp.databinding.ProgressBinding;
import com.jalmetro.necessaryapp.databinding.RecommendPartBinding;
import com.jalmetro.necessaryapp.databinding.SearchHeaderPartBinding;
import com.jalmetro.necessaryapp.databinding.SearchNoResultBinding;
import com.jalmetro.necessaryapp.databinding.SearchPartBinding;
import com.jalmetro.necessaryapp.databinding.SearchResultHintBinding;
import com.jalmetro.necessaryapp.databinding.UpdateBinding;
import com.jalmetro.necessaryapp.databinding.UpdatePartBinding;

/**
 * The mapper the data binding compiler generates for the app: layout id to binding class, and
 * root tag ("layout/NAME_0") to layout id. DataBindingUtil creates one and asks it.
 */
class DataBinderMapper {
    /** The app's minSdkVersion, which ViewDataBinding reads. */
    static final int TARGET_MIN_SDK = 15;

    /**
     * Tests the ids one by one and returns the first match; any other id gives null, meaning the
     * layout has no binding.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) return ActivityMainBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.appupdate_info_dialog) return AppupdateInfoDialogBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.error_page) return ErrorPageBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.item_grid) return ItemGridBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.item_row) return ItemRowBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.loading) return LoadingBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.memory_dialog) return MemoryDialogBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.progress) return ProgressBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.recommend_part) return RecommendPartBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.search_header_part) return SearchHeaderPartBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.search_no_result) return SearchNoResultBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.search_part) return SearchPartBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.search_result_hint) return SearchResultHintBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.update) return UpdateBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.update_part) return UpdatePartBinding.bind(view, bindingComponent);
        return null;
    }

    /**
     * Always null, whatever the views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout here has a merge root, so no binding spans several views.
        return null;
    }

    int getLayoutId(String tag) {
        // For example, "layout/item_grid_0" passes the check and becomes "item_grid"; a null tag,
        // or one without the prefix or the "_0" suffix, returns 0.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) return 0;
        String name = tag.substring("layout/".length(), tag.length() - 2);
        try {
            // Reads the static int of the R.layout field with that name; an unknown name ends in
            // the catch and returns 0.
            return R.layout.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    String convertBrIdToString(int id) {
        // The layouts declare no variables, so BR holds only _all.
        return id == 0 ? "_all" : null;
    }
}
