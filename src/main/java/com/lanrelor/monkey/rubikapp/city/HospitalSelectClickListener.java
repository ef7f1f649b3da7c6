/*
 * Handles a tap on one hospital row of HospitalListAdapter: it checks the row's
 * ListItemHospitalSelect, then points the app at that hospital and opens the home screen. The base
 * URL from UserConfig is put in front of the row's relative projectUrl both times it is used. The
 * selection is also saved through CashUtils, which is where GuidePageActivity later reads a cached
 * hospital.
 */
package com.lanrelor.monkey.rubikapp.city;

import android.content.Intent;
import android.view.View;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanbevo.lanrelor.rubikui.utils.ActivityUtils;
import com.lanrelor.monkey.rubikapp.a.RubikApplication;
import com.lanrelor.monkey.rubikapp.a.UserConfig;
import com.lanrelor.monkey.rubikapp.city.model.ListItemHospitalSelect;
import com.lanrelor.monkey.rubikapp.city.utils.CashUtils;
import com.lanrelor.monkey.rubikapp.home.HomeMainActivity;
import com.lanrelor.monkey.rubikapp.home.WelcomeActivity;

@Instrumented
class HospitalSelectClickListener implements View.OnClickListener {
    final ListItemHospitalSelect select;
    final HospitalListAdapter parent;

    HospitalSelectClickListener(HospitalListAdapter parent, ListItemHospitalSelect select) {
        this.parent = parent;
        this.select = select;
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, AppHospitalListActivity.class);
        // A null, empty or whitespace-only name or URL stops here with an error toast, and no path
        // is set or saved.
        if (select.projectName == null || select.projectName.trim().length() <= 0 || select.projectUrl == null || select.projectUrl.trim().length() <= 0) {
            Toaster.show(parent.activity, "医院配置选择失败");
        } else {
            RubikApplication.setHttpPath(UserConfig.getBaseUrl() + select.projectUrl);

            WelcomeActivity.setHospital(UserConfig.getBaseUrl() + select.projectUrl, select.projectName);
            CashUtils.saveHospital(parent.activity, select);

            // HomeMainActivity is started with the extra "flag" set to 1000. This listener never
            // calls finish, so it leaves the list screen as it is.
            ActivityUtils.startActivity(parent.context, HomeMainActivity.class, new ActivityUtils.OnIntentPutListener() {
                @Override
                public void onIntentPut(Intent intent) {
                    intent.putExtra("flag", 1000);
                }
            });
        }
    }
}
