// Stands in for the Boxing image picker's config holder (shrunk names kept: a() instance, a(config) set); no picker opens here.
package com.bilibili.boxing.model;

import com.bilibili.boxing.model.config.BoxingConfig;

public class BoxingManager {
    private static final BoxingManager instance = new BoxingManager();

    public static BoxingManager a() {
        return instance;
    }

    /**
     * The config is dropped, while Boxing's manager keeps it.
     */
    public void a(BoxingConfig config) {
    }
}
