/*
 * Runs the same screen as AppMainActivity, but sets isNecessaryApp to false before the base
 * initialisation.
 */
package com.jalmetro.necessaryapp.activity;

import android.os.Bundle;

public class GameMainActivity extends AppMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isNecessaryApp = false;
        super.onCreate(savedInstanceState);
    }
}
