// Stands in for the Boxing image picker's config holder (shrunk names kept: a() instance, a(config) set).
package com.bilibili.boxing.model;

import com.bilibili.boxing.model.config.BoxingConfig;

public class BoxingManager {
    private static final BoxingManager instance = new BoxingManager();
    private BoxingConfig config;

    public static BoxingManager a() {
        return instance;
    }

    public void a(BoxingConfig config) {
        this.config = config;
    }
}
