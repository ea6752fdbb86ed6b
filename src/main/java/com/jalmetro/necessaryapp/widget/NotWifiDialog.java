/*
 * Reuses the memory_dialog layout as a non-Wi-Fi warning. It replaces the layout's title, text and
 * button label with string resources, and can run a caller's Runnable when the user confirms.
 */
package com.jalmetro.necessaryapp.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.databinding.MemoryDialogBinding;

public class NotWifiDialog extends AppCompatDialog {

    private MemoryDialogBinding binding;
    /**
     * Set only by the three-argument constructor. The other constructors leave it null, so
     * confirming only dismisses.
     */
    private Runnable onConfirm;

    public NotWifiDialog(Context context) {
        super(context);
    }

    public NotWifiDialog(Context context, int theme) {
        super(context, theme);
    }

    public NotWifiDialog(Context context, int theme, Runnable onConfirm) {
        super(context, theme);
        this.onConfirm = onConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memory_dialog);
        binding= DataBindingUtil.bind(findViewById(R.id.rl_app_dialog_root));
        // The shared layout gets this dialog's title, description and button text here, after the
        // binding exists.
        binding.tvTitle.setText(R.string.not_wifi_title);
        binding.tvTipDesc.setText(R.string.not_wifi_content);
        binding.btConfirm.setText(R.string.confirm);
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm runs onConfirm, if one was given, before dismissing. Close dismisses
                // without running it, so the action never starts.
                if (onConfirm != null) {
                    onConfirm.run();
                }
                dismiss();

            }
        });


    }
}
