/*
 * Shows the memory_dialog layout as a dialog. Its close and confirm buttons both only dismiss it,
 * so it starts no action of its own.
 */
package com.jalmetro.necessaryapp.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.jalmetro.necessaryapp.R;
import com.jalmetro.necessaryapp.databinding.MemoryDialogBinding;

public class NoMemoryDialog extends AppCompatDialog {

  private MemoryDialogBinding binding;

  public NoMemoryDialog(Context context) {
    super(context);
  }

  public NoMemoryDialog(Context context, int theme) {
    super(context, theme);
  }

  protected NoMemoryDialog(Context context, boolean cancelable,
                           OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.memory_dialog);
    // Must follow setContentView, because the root view is looked up in the content just set; the
    // binding is built from that root.
    binding= DataBindingUtil.bind(findViewById(R.id.rl_app_dialog_root));
    binding.close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    binding.btConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();

      }
    });


  }
}
