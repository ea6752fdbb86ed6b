/*
 * Runs the search header: the input box with its clear icon, the search icon, a back button, an
 * update shortcut, and an icon that opens an app detail dialog. A non-empty query is posted as
 * SearchResultWidget.SearchEvent on EventBus, the soft keyboard is hidden and the activity
 * switches to TAB_1. The constructor creates ConfigPresenter and calls restoreConfig and then
 * loadConfig. Its onResult callback supplies the AppInfo for the detail dialog and an optional
 * default keyword for the input box. setCurrentUI switches between the home header, the results
 * header and hidden.
 */
package com.jalmetro.necessaryapp.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.activity.AppMainActivity;
import com.jalmetro.necessaryapp.contract.ItemContract;
import com.jalmetro.necessaryapp.data.bean.AppInfo;
import com.jalmetro.necessaryapp.databinding.SearchHeaderPartBinding;
import com.jalmetro.necessaryapp.download.AppConstants;
import com.jalmetro.necessaryapp.interfaces.ICurrentUI;
import com.jalmetro.necessaryapp.interfaces.ILayout;
import com.jalmetro.necessaryapp.presenter.ConfigPresenter;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索页面
 */
public class SearchWidget implements ItemContract.ResultListener, ICurrentUI, ILayout {

    /**
     * AppInfo for the detail dialog. It is assigned only on a successful onResult and may be null.
     */
    private AppInfo appItem;
    private AppMainActivity activity;
    private ItemContract.ItemView presenter;
    private SearchHeaderPartBinding binding;
    private InputMethodManager inputMethodManager;

    /**
     * setOnclickListener runs before inputMethodManager and presenter are assigned. That works
     * because the listeners read these fields only when they fire.
     */
    public SearchWidget(AppMainActivity activity, SearchHeaderPartBinding binding) {
        this.activity = activity;
        this.binding = binding;

        setOnclickListener();

        // Asks the window to keep the soft keyboard hidden when it gains focus, so it does not
        // open on its own at start.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        presenter = new ConfigPresenter(this.activity.getApplicationContext(), new WeakReference<ItemContract.ResultListener>(this));
        presenter.restoreConfig();
        presenter.loadConfig();
    }

    /**
     * Only a text that is exactly empty is rejected, so whitespace-only input passes. The check
     * always reads the edit text. The posted text comes from view when that view is a TextView,
     * which for the editor listener is the edit text itself. Any other view falls back to the edit
     * text.
     */
    private void onSearchSubmit(View view) {
        if (binding.searchEditText.getText().toString().equals("")) {
            Toast toast = Toast.makeText(activity.getApplicationContext(), "亲，您没有输入关键词哦！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            if (view != null && view instanceof TextView) {
                EventBus.getDefault().post(new SearchResultWidget.SearchEvent(((TextView) view).getText().toString()));
            } else {
                EventBus.getDefault().post(new SearchResultWidget.SearchEvent(binding.searchEditText.getText().toString()));
            }
            // Flags 0 hides the keyboard with no extra conditions, using the edit text's window
            // token.
            inputMethodManager.hideSoftInputFromWindow(binding.searchEditText.getWindowToken(), 0);
            // TAB_1 is the index for which SearchResultWidget.setCurrentUI shows itself and this
            // header switches to the back button.
            activity.show(AppConstants.PageIndex.TAB_1);
        }
    }

    /**
     * Home mode hides the back button and shows the detail and update icons. Results mode does the
     * reverse.
     */
    private void showHomeHeader(boolean home) {
        if (home) {
            if (binding.backLayout.getVisibility() == View.VISIBLE) {
                binding.backLayout.setVisibility(View.GONE);
            }
            if (binding.findMoreIcon.getVisibility() == View.GONE) {
                binding.findMoreIcon.setVisibility(View.VISIBLE);
            }
            if (binding.appUpdateLayout.getVisibility() == View.GONE) {
                binding.appUpdateLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.backLayout.getVisibility() == View.GONE) {
                binding.backLayout.setVisibility(View.VISIBLE);
            }
            if (binding.findMoreIcon.getVisibility() == View.VISIBLE) {
                binding.findMoreIcon.setVisibility(View.GONE);
            }
            if (binding.appUpdateLayout.getVisibility() == View.VISIBLE) {
                binding.appUpdateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResult(boolean result, AppInfo appInfo, String defaultKey) {
        if (result) {
            this.appItem = appInfo;
            if (this.appItem != null) {
                binding.findMoreIcon.setVisibility(View.VISIBLE);
            }
            // Setting text triggers afterTextChanged below, which shows the clear icon for a
            // non-empty key.
            if (defaultKey != null) binding.searchEditText.setText(defaultKey);
        } else {
            binding.findMoreIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void quit() {
        presenter.cancelLoads();
    }

    @Override
    public void setCurrentUI(int index) {
        // TAB_1 is the results header and TAB_0 the home header. Any other index hides the header.
        if (index == AppConstants.PageIndex.TAB_1) {
            showMe(true);
            showHomeHeader(false);
        } else if (index == AppConstants.PageIndex.TAB_0) {
            showMe(true);
            showHomeHeader(true);
        } else {
            showMe(false);
        }
    }

    @Override
    public void setOnclickListener() {
        if (binding == null) return;
        binding.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearchSubmit(view);
            }
        });
        binding.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_SEND from the soft keyboard submits at once and consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSearchSubmit(v);
                    return true;
                }
                if (event != null) {
                    // 按下回车只消费事件，抬起时才提交
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        onSearchSubmit(v);
                        return true;
                    }
                    // Other keys return false, so the edit text handles them normally.
                    return false;
                }
                // With no key event and an action other than SEND, the action is left to default
                // handling.
                return false;
            }
        });

        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon toggles between INVISIBLE and VISIBLE, keeping its space in the
                // layout. An icon that is GONE stays GONE.
                if (binding.searchEditText.getText().toString().equals("")) {
                    if (binding.searchClearIcon.getVisibility() == View.VISIBLE) {
                        binding.searchClearIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (binding.searchClearIcon.getVisibility() == View.INVISIBLE) {
                        binding.searchClearIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        binding.searchClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires afterTextChanged, which then hides this icon.
                binding.searchEditText.setText("");
            }
        });

        binding.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the home tab, where setCurrentUI shows the home header.
                activity.show(AppConstants.PageIndex.TAB_0);
            }
        });

        binding.appUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TAB_2 is the index for which UpdateWidget shows itself.
                activity.show(AppConstants.PageIndex.TAB_2);
            }
        });

        binding.findMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findMoreIcon can be visible while appItem is still null, because
                // showHomeHeader(true) shows it regardless. The tap then does nothing.
                if (appItem != null) {
                    new AppDetailDialog(activity, R.style.AppTheme, appItem, AppDetailDialog.DialogMode.MODE_NEW).show();
                }
            }
        });
    }

    /**
     * The header has no error view, so this and showLoading do nothing.
     */
    @Override
    public void showError(boolean show) {

    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void showMe(boolean show) {
        if (show) {
            if (binding.rootLayout.getVisibility() == View.GONE) {
                binding.rootLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.rootLayout.getVisibility() == View.VISIBLE) {
                binding.rootLayout.setVisibility(View.GONE);
            }
        }
    }
}
