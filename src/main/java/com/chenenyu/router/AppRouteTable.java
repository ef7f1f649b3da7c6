/*
 * Fills the router's route map for the app module, binding short route names to fully qualified
 * activity class names.
 */
package com.chenenyu.router;

import com.lanrelor.monkey.rubikapp.city.AppHospitalListActivity;
import com.lanrelor.monkey.rubikapp.home.HomeNewsClassActivity;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;

import java.util.Map;

/**
 * Routes of the app module.
 */
public class AppRouteTable implements RouteTable {

    @Override
    public void handle(Map<String, String> map) {
        // Given as a string rather than a class literal, so this module compiles without a
        // compile-time reference to that class.
        map.put("web", "com.lanbevo.waplink.activity.WapLinkMainActivity");
        map.put("login", UserLoginActivty.class.getName());
        map.put("news", HomeNewsClassActivity.class.getName());
        map.put("hospital", AppHospitalListActivity.class.getName());
    }
}
