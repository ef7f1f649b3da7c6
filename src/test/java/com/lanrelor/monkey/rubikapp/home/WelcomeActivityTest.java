package com.lanrelor.monkey.rubikapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.a.RubikApplication;
import com.lanrelor.monkey.rubikapp.a.UserConfig;
import com.lanrelor.monkey.rubikapp.city.AppHospitalListActivity;
import com.lanrelor.monkey.rubikapp.city.model.ListItemHospitalSelect;
import com.lanrelor.monkey.rubikapp.city.utils.CashUtils;
import com.lanrelor.monkey.rubikapp.guide.GuidePageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @After
    public void tearDown() {
        UserConfig.multiHospital = true;
    }

    private static Intent started(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent next() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        guide.findViewById(R.id.btn_next).performClick();
        assertTrue(guide.isFinishing());
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void theGuideOpensOnceThenTheWelcomeScreenRoutesOn() {
        assertEquals(GuidePageActivity.class.getName(), started(WelcomeActivity.class).getComponent().getClassName());
        Intent second = started(WelcomeActivity.class);
        assertEquals(AppHospitalListActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(0, second.getIntExtra("flag", -1));
    }

    @Test
    public void theGuideShowsItsPicturesAndTheLastOneOpensTheApp() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(UserConfig.guidePageCount, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        View open = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = ((ViewGroup) pager.getChildAt(i)).findViewById(R.id.btn_open);
            if (button.getVisibility() == View.VISIBLE) {
                open = button;
            }
        }
        open.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNextButtonRoutesByHospital() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = next();
        assertEquals(AppHospitalListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("flag", -1));

        CashUtils.saveHospital(app, new ListItemHospitalSelect("一院", "/h1/api/exec"));
        assertEquals(HomeMainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("一院", HomeFirstPageActivity.headerTitle);
        assertEquals("https://api-test.example/h1/api/exec", RubikApplication.httpClient.getBaseUrl());

        UserConfig.multiHospital = false;
        assertEquals(HomeMainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(app.getString(R.string.app_name), HomeFirstPageActivity.headerTitle);
        assertEquals(app.getString(R.string.http_path), RubikApplication.httpClient.getBaseUrl());
    }
}
