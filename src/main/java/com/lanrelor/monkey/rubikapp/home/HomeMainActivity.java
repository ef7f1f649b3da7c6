/*
 * Reloads the home header when a relaunch intent carries flag 1000; any other relaunch only
 * reaches the parent.
 */
package com.lanrelor.monkey.rubikapp.home;

import android.content.Intent;

/**
 * The home screen (single task): a hospital chosen later (flag 1000) reloads its header and blocks.
 */
public class HomeMainActivity extends HomeFirstPageActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getIntExtra("flag", 0) == 1000) {
            reloadHeader(intent);
        }
    }
}
