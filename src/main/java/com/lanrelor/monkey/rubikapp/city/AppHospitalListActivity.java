/*
 * Shows cities and hospitals side by side; both lists are fetched asynchronously and delivered as
 * Messages to two main-thread handlers. On start the activity requests the city list and every
 * hospital. Tapping a city requests that city's hospitals into the same hospital handler, which
 * replaces the whole list. cityIds runs parallel to cityAdapter, so a tapped row maps to its city
 * id, and parseList turns every reply, or failure, into a JSON array.
 */
package com.lanrelor.monkey.rubikapp.city;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.city.model.ListItemHospitalSelect;
import com.lanrelor.monkey.rubikapp.city.utils.GetHospitalCitysService;
import com.lanrelor.monkey.rubikapp.city.utils.GetHospitalService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Cities on the left, hospitals on the right: all at first, then those of the tapped city.
 */
public class AppHospitalListActivity extends Activity {
    /**
     * Index i holds the id of the city shown at row i; both lists are cleared and refilled
     * together.
     */
    private final ArrayList<String> cityIds = new ArrayList<>();
    private ArrayAdapter<String> cityAdapter;
    private HospitalListAdapter hospitalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hospital_list);
        cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView cityList = (ListView) findViewById(R.id.lv_city);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the id at the tapped row; for example, row 2 gives the third id from the
                // last city reply.
                GetHospitalService.requestHospitalsByCity(hospitalHandler, cityIds.get(position));
            }
        });
        hospitalAdapter = new HospitalListAdapter(this);
        ((ListView) findViewById(R.id.lv_hospital)).setAdapter(hospitalAdapter);
        // Both requests run at once, and their replies may arrive in either order, since each
        // handler updates only its own list.
        GetHospitalCitysService.requestCities(cityHandler);
        GetHospitalService.requestHospitals(hospitalHandler);
    }

    private final Handler cityHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            JSONArray list = parseList(msg);
            // ArrayAdapter notifies its view on clear and add, so no explicit notifyDataSetChanged
            // is needed here.
            cityAdapter.clear();
            cityIds.clear();
            for (int i = 0; i < list.length(); i++) {
                cityIds.add(list.optJSONObject(i).optString("id"));
                cityAdapter.add(list.optJSONObject(i).optString("name"));
            }
        }
    };

    private final Handler hospitalHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            JSONArray list = parseList(msg);
            // The list is replaced, not merged, so after a city tap only that city's hospitals
            // remain.
            hospitalAdapter.hospitals.clear();
            for (int i = 0; i < list.length(); i++) {
                hospitalAdapter.hospitals.add(new ListItemHospitalSelect(list.optJSONObject(i)));
            }
            hospitalAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The "list" of a reply; a failed request shows the offline toast and gives an empty list.
     */
    private JSONArray parseList(Message msg) {
        JSONArray list = null;
        try {
            // arg1 of 0 marks success, with obj holding the reply text; any other arg1,
            // unparseable text, or a reply without list gives null.
            list = msg.arg1 == 0 ? new JSONObject((String) msg.obj).optJSONArray("list") : null;
        } catch (Exception e) {
            list = null;
        }
        if (list == null) {
            Toaster.showResource(this, R.string.http_outline);
            list = new JSONArray();
        }
        return list;
    }
}
