package com.jalmetro.necessaryapp.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities; AppTheme is an AppCompat theme, which the dialogs need too.
 */
public class BaseActivity extends AppCompatActivity {
}
