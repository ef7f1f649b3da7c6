/*
 * Shows the intro pager and then sends the user on to the next screen. initViews builds the pager
 * through GuidePageUtils with up to five pictures and wires two exits. The pager's open listener
 * always goes to WelcomeActivity. The next button picks HomeMainActivity or the hospital list,
 * depending on UserConfig.multiHospital and the hospital cached by CashUtils. Both exits finish
 * this activity, so pressing back does not return to the guide, and the lifecycle overrides only
 * wrap the framework calls with ActivityInfo trace hooks.
 */
package com.lanrelor.monkey.rubikapp.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.a.RubikApplication;
import com.lanrelor.monkey.rubikapp.a.UserConfig;
import com.lanrelor.monkey.rubikapp.city.AppHospitalListActivity;
import com.lanrelor.monkey.rubikapp.city.utils.CashUtils;
import com.lanrelor.monkey.rubikapp.home.HomeMainActivity;
import com.lanrelor.monkey.rubikapp.home.WelcomeActivity;

@Instrumented
public class GuidePageActivity extends Activity {
    private TextView nextButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide_page_main);
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initViews() {
        // The open listener is reached from the last page's button. It goes to WelcomeActivity
        // rather than routing by hospital the way the next button does.
        GuidePageUtils utils = new GuidePageUtils(this).setOpenListener(new GuidePageAdapter.GuideOpenListener() {
            @Override
            public void onOpen() {
                startActivity(new Intent(GuidePageActivity.this, WelcomeActivity.class));
                finish();
            }
        });
        addGuidePics(utils);
        utils.show();

        nextButton = (TextView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, GuidePageActivity.class);
                // In multi-hospital mode, a cached hospital with a non-empty name and URL skips
                // selection: the base URL plus the cached projectUrl becomes the HTTP path and
                // home opens directly. Otherwise the hospital list opens with flag 0. In
                // single-hospital mode, the built-in http_path and app_name string resources are
                // used instead.
                if (UserConfig.multiHospital) {
                    if (CashUtils.getHospital(GuidePageActivity.this).projectName != null && CashUtils.getHospital(GuidePageActivity.this).projectName.length() > 0 && CashUtils.getHospital(GuidePageActivity.this).projectUrl != null && CashUtils.getHospital(GuidePageActivity.this).projectUrl.length() > 0) {
                        RubikApplication.setHttpPath(UserConfig.getBaseUrl()+CashUtils.getHospital(GuidePageActivity.this).projectUrl);

                        WelcomeActivity.setHospital(UserConfig.getBaseUrl()+CashUtils.getHospital(GuidePageActivity.this).projectUrl, CashUtils.getHospital(GuidePageActivity.this).projectName);
                        startActivity(new Intent(GuidePageActivity.this, HomeMainActivity.class));
                    } else {
                        startActivity(new Intent(GuidePageActivity.this, AppHospitalListActivity.class).putExtra("flag", 0));
                    }
                } else {
                    WelcomeActivity.setHospital(getString(R.string.http_path), getString(R.string.app_name));
                    startActivity(new Intent(GuidePageActivity.this, HomeMainActivity.class));
                }
                // Runs after every branch, so the guide is closed whichever screen was started.
                GuidePageActivity.this.finish();
            }
        });
    }

    /**
     * Adds the first guidePageCount pictures in order, capped at five. A count of 3 adds pic1 to
     * pic3, a count of 7 still adds only the five, and 0 or less adds none, which leaves the pager
     * empty.
     */
    private void addGuidePics(GuidePageUtils utils) {
        int guideCount = UserConfig.guidePageCount;
        if (guideCount > 0) {
            utils.addPage(R.drawable.bg_guide_pic1);
            guideCount--;
            if (guideCount > 0) {
                utils.addPage(R.drawable.bg_guide_pic2);
                guideCount--;
                if (guideCount > 0) {
                    utils.addPage(R.drawable.bg_guide_pic3);
                    guideCount--;
                    if (guideCount > 0) {
                        utils.addPage(R.drawable.bg_guide_pic4);
                        guideCount--;
                        if (guideCount > 0) {
                            utils.addPage(R.drawable.bg_guide_pic5);
                            guideCount--;
                        }
                    }
                }
            }
        }
    }

    /**
     * The trace hook runs after super.finish, and it fires on both exits because each one calls
     * finish.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
