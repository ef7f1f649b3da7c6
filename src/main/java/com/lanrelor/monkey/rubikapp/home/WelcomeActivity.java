/*
 * Decides where a launch goes, and always finishes itself so that it does not stay on the back
 * stack. The first launch sets the guide flag and opens the guide. Later launches in a
 * single-hospital build use the built-in path and name. A multi-hospital build uses the saved
 * hospital, or the hospital list when none is saved. setHospital writes the choice into shared
 * static state read by the HTTP client and the home screen.
 */
package com.lanrelor.monkey.rubikapp.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.a.RubikApplication;
import com.lanrelor.monkey.rubikapp.a.UserConfig;
import com.lanrelor.monkey.rubikapp.city.AppHospitalListActivity;
import com.lanrelor.monkey.rubikapp.city.model.ListItemHospitalSelect;
import com.lanrelor.monkey.rubikapp.city.utils.CashUtils;
import com.lanrelor.monkey.rubikapp.guide.GuidePageActivity;

/**
 * Start screen: the guide on the first start, afterwards the same route as the guide's next
 * button (saved hospital home, else the hospital list; single hospital home).
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.getBoolean("GuideShown", false)) {
            // The flag is written before the guide starts, so a guide left early is not shown
            // again.
            prefs.edit().putBoolean("GuideShown", true).apply();
            startActivity(new Intent(this, GuidePageActivity.class));
        } else if (!UserConfig.multiHospital) {
            setHospital(getString(R.string.http_path), getString(R.string.app_name));
            startActivity(new Intent(this, HomeMainActivity.class));
        } else {
            ListItemHospitalSelect hospital = CashUtils.getHospital(this);
            // Name and path must both be non-empty; for example, a saved name with a null path
            // opens the hospital list instead.
            if (hospital.projectName != null && hospital.projectName.length() > 0 && hospital.projectUrl != null && hospital.projectUrl.length() > 0) {
                // The saved path is relative and is joined to the base URL.
                setHospital(UserConfig.getBaseUrl() + hospital.projectUrl, hospital.projectName);
                startActivity(new Intent(this, HomeMainActivity.class));
            } else {
                startActivity(new Intent(this, AppHospitalListActivity.class).putExtra("flag", 0));
            }
        }
        finish();
    }

    /**
     * The hospital's API path becomes the client's base URL, its name the home page title.
     */
    public static void setHospital(String url, String name) {
        RubikApplication.setHttpPath(url);
        HomeFirstPageActivity.headerTitle = name;
    }
}
