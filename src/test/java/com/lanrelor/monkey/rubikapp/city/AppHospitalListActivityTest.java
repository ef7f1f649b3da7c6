package com.lanrelor.monkey.rubikapp.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.a.RubikApplication;
import com.lanrelor.monkey.rubikapp.city.model.ListItemHospitalSelect;
import com.lanrelor.monkey.rubikapp.city.utils.CashUtils;
import com.lanrelor.monkey.rubikapp.home.HomeFirstPageActivity;
import com.lanrelor.monkey.rubikapp.home.HomeMainActivity;
import com.lanrelor.monkey.rubikapp.support.TestServer;
import com.lanrelor.monkey.rubikapp.support.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AppHospitalListActivityTest {
    private MockWebServer server;
    private AppHospitalListActivity activity;
    private ListView cities;
    private ListView hospitals;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                return new MockResponse().setBody(path.startsWith("/ptm/common/api/cities")
                        ? "{\"R\":200,\"list\":[{\"id\":\"31\",\"name\":\"上海\"},{\"id\":\"11\",\"name\":\"北京\"}]}"
                        : path.endsWith("cityId=11") ? "{\"R\":200,\"list\":[{\"projectName\":\"京一院\",\"projectUrl\":\"/b1/api/exec\"}]}"
                        : path.startsWith("/unauth/vcProjects") ? "{\"R\":200,\"list\":[{\"projectName\":\"一院\",\"projectUrl\":\"/h1/api/exec\"},{\"projectName\":\" \",\"projectUrl\":\"/h2\"}]}"
                        : "{\"R\":200}");
            }
        });
        activity = Robolectric.buildActivity(AppHospitalListActivity.class).setup().get();
        cities = (ListView) activity.findViewById(R.id.lv_city);
        hospitals = (ListView) activity.findViewById(R.id.lv_hospital);
        Wait.until(() -> cities.getCount() == 2 && hospitals.getCount() == 2);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void tapHospital(int position) {
        hospitals.getAdapter().getView(position, null, hospitals).performClick();
    }

    @Test
    public void theChosenCityShowsItsHospitals() throws Exception {
        assertEquals("北京", cities.getAdapter().getItem(1));
        shadowOf(cities).performItemClick(1);
        Wait.until(() -> hospitals.getCount() == 1);
        assertEquals("京一院", ((TextView) hospitals.getAdapter().getView(0, null, hospitals)).getText().toString());
    }

    @Test
    public void aTappedHospitalBecomesTheAppsHospital() throws Exception {
        tapHospital(0);
        assertEquals("https://api-test.example/h1/api/exec", RubikApplication.httpClient.getBaseUrl());
        assertEquals("一院", HomeFirstPageActivity.headerTitle);
        assertEquals("/h1/api/exec", CashUtils.getHospital(activity).projectUrl);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1000, home.getIntExtra("flag", 0));

        ActivityController<HomeMainActivity> controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        HomeFirstPageActivity.headerTitle = "二院";
        controller.newIntent(home);
        assertEquals("二院", ((TextView) controller.get().findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void aHospitalWithoutANameIsRefused() {
        tapHospital(1);
        assertEquals("医院配置选择失败", ShadowToast.getTextOfLatestToast());
        assertNull(CashUtils.getHospital(activity).projectUrl);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
