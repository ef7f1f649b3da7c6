/*
 * Exercises AppHospitalListActivity against a mock server that answers the city list, the
 * hospitals of city 11 and the full hospital list by request path. It checks that picking a city
 * reloads the hospital list. Picking a hospital with a name points the shared HTTP client at it,
 * stores it, sets the home header title and starts HomeMainActivity. A nameless one is rejected
 * with a toast.
 */
package com.lanrelor.monkey.rubikapp.city;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.a.RubikApplication;
import com.lanrelor.monkey.rubikapp.city.utils.*;
import com.lanrelor.monkey.rubikapp.home.*;
import com.lanrelor.monkey.rubikapp.support.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class AppHospitalListActivityTest {
    private MockWebServer server;
    private AppHospitalListActivity activity;
    private ListView hospitals;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The dispatcher answers by path so the order of the activity's requests does not matter.
        // Any other path gets {"R":200}.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/ptm/common/api/cities")
                        ? "{\"list\":[{\"id\":\"11\",\"name\":\"北京\"}]}"
                        : request.getPath().endsWith("?label=APP&cityId=11") ? "{\"list\":[{\"projectName\":\"京一\"}]}"
                        : request.getPath().endsWith("vcProjects?label=APP")
                        ? "{\"list\":[{\"projectName\":\"一院\",\"projectUrl\":\"/h1/api/exec\"},{\"projectName\":\" \",\"projectUrl\":\"/h2\"}]}"
                        : "{\"R\":200}");
            }
        });
        activity = Robolectric.buildActivity(AppHospitalListActivity.class).setup().get();
        hospitals = (ListView) activity.findViewById(R.id.lv_hospital);
        // The second hospital has a blank name, and it still counts as a row.
        Wait.until(() -> hospitals.getCount() == 2);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private TextView row(int position) {
        // Rows are built straight from the adapter, so they can be clicked without a layout pass.
        return (TextView) hospitals.getAdapter().getView(position, null, hospitals);
    }

    @Test
    public void cityShowsItsHospitals() throws Exception {
        ListView cities = (ListView) activity.findViewById(R.id.lv_city);
        Wait.until(() -> cities.getCount() == 1);
        assertEquals("北京", cities.getAdapter().getItem(0));
        // Tapping city 11 triggers the request ending in cityId=11, whose one-hospital reply
        // replaces the list.
        shadowOf(cities).performItemClick(0);
        Wait.until(() -> hospitals.getCount() == 1);
        assertEquals("京一", row(0).getText().toString());
    }

    @Test
    public void tappedHospitalBecomesTheAppsUnlessNameless() {
        // Row 1 has the name " ". The tap must only show the failure toast, store no projectUrl
        // and start nothing.
        row(1).performClick();
        assertEquals("医院配置选择失败", ShadowToast.getTextOfLatestToast());
        assertNull(CashUtils.getHospital(activity).projectUrl);
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(0).performClick();
        // The base URL is the mock server's origin joined with the row's projectUrl.
        assertEquals("https://api-test.example/h1/api/exec", RubikApplication.httpClient.getBaseUrl());
        assertEquals("一院", HomeFirstPageActivity.headerTitle);
        assertEquals("/h1/api/exec", CashUtils.getHospital(activity).projectUrl);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1000, home.getIntExtra("flag", 0));

        // The header of a running HomeMainActivity is refreshed from the static headerTitle when
        // it receives the new intent, not only when it is created.
        ActivityController<HomeMainActivity> controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        HomeFirstPageActivity.headerTitle = "二院";
        controller.newIntent(home);
        assertEquals("二院", ((TextView) controller.get().findViewById(R.id.header_title)).getText().toString());
    }
}
