/*
 * Saves and loads the chosen hospital in the default shared preferences under two keys.
 */
package com.lanrelor.monkey.rubikapp.city.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanrelor.monkey.rubikapp.city.model.ListItemHospitalSelect;

/**
 * Keeps the chosen hospital; none chosen gives one with null name and path.
 */
public class CashUtils {

    public static void saveHospital(Context context, ListItemHospitalSelect hospital) {
        // apply writes in the background; a null name or path removes that key, so it later reads
        // back as null.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("HospitalName", hospital.projectName)
                .putString("HospitalUrl", hospital.projectUrl).apply();
    }

    public static ListItemHospitalSelect getHospital(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Always returns a new object and never null, so callers must check its fields, as
        // WelcomeActivity does.
        return new ListItemHospitalSelect(prefs.getString("HospitalName", null), prefs.getString("HospitalUrl", null));
    }
}
