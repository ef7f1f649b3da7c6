/*
 * Checks where the app goes at launch and from the guide pages, asserting on the intent each
 * screen starts as it closes itself. On the first launch the app shows the guide, and from the
 * second launch on it opens the hospital list. Once a hospital has been saved, the guide's next
 * button opens the home screen, and the header title and HTTP base URL come from that hospital.
 * With multi-hospital mode off, the app ignores the saved hospital and uses the app's own name and
 * path. The tests share the static UserConfig and HomeFirstPageActivity state with the app.
 */
package com.lanrelor.monkey.rubikapp.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.support.v4.view.ViewPager;
import android.view.*;

import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.a.*;
import com.lanrelor.monkey.rubikapp.city.AppHospitalListActivity;
import com.lanrelor.monkey.rubikapp.city.model.ListItemHospitalSelect;
import com.lanrelor.monkey.rubikapp.city.utils.CashUtils;
import com.lanrelor.monkey.rubikapp.guide.GuidePageActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The routing test switches multi-hospital mode off, so it is switched back on here and
        // later tests start in multi-hospital routing.
        UserConfig.multiHospital = true;
    }

    /**
     * Each screen under test starts the next one and finishes itself. The helper asserts the
     * finish and returns the intent it started, which is null if it started none.
     */
    private static Intent handedOn(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static Intent welcome() {
        // setup() runs the full create, start and resume lifecycle, so the routing decision has
        // already run by the time get() returns.
        return handedOn(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }

    private static Intent nextButton() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        guide.findViewById(R.id.btn_next).performClick();
        return handedOn(guide);
    }

    @Test
    public void guidePicturesLastOneOpens() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // The adapter must have exactly guidePageCount pages before page index 2 is taken as the
        // one holding the open button.
        assertEquals(UserConfig.guidePageCount, pager.getAdapter().getCount());
        View last = (View) pager.getAdapter().instantiateItem(pager, 2);
        last.findViewById(R.id.btn_open).performClick();
        assertEquals(WelcomeActivity.class.getName(), name(handedOn(guide)));
    }

    @Test
    public void guideOnceThenRoutesLikeTheNextButton() {
        // The first launch goes to the guide. The second launch skips it, which shows the guide
        // appears only once.
        assertEquals(GuidePageActivity.class.getName(), name(welcome()));
        Intent list = welcome();
        assertEquals(AppHospitalListActivity.class.getName(), name(list));
        // The hospital list is opened with flag 0. A missing extra would read as -1 and fail this
        // check.
        assertEquals(0, list.getIntExtra("flag", -1));
        list = nextButton();
        assertEquals(AppHospitalListActivity.class.getName(), name(list));
        assertEquals(0, list.getIntExtra("flag", -1));

        // The saved hospital's path "/h1/api/exec" is appended to the test host, giving the base
        // URL checked below.
        CashUtils.saveHospital(app, new ListItemHospitalSelect("一院", "/h1/api/exec"));
        assertEquals(HomeMainActivity.class.getName(), name(nextButton()));
        assertEquals("一院", HomeFirstPageActivity.headerTitle);
        assertEquals("https://api-test.example/h1/api/exec", RubikApplication.httpClient.getBaseUrl());

        UserConfig.multiHospital = false;
        // With multi-hospital mode off, the saved hospital is ignored and the header and base URL
        // fall back to the app_name and http_path resources.
        assertEquals(HomeMainActivity.class.getName(), name(nextButton()));
        assertEquals(app.getString(R.string.app_name), HomeFirstPageActivity.headerTitle);
        assertEquals(app.getString(R.string.http_path), RubikApplication.httpClient.getBaseUrl());
    }
}
