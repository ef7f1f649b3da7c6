/*
 * Adds one route, barcode, naming the scanner activity by its class-name string in the router's
 * map.
 */
package com.chenenyu.router;

import java.util.Map;

/**
 * Routes of the barcode scanner module.
 */
public class BarcodescanerRouteTable implements RouteTable {

    @Override
    public void handle(Map<String, String> map) {
        map.put("barcode", "com.lanbevo.waplink.activity.BarCodeActivity");
    }
}
