// Stands in for the Boxing image picker's media loader holder (shrunk names kept: a() instance, a(loader) set); no picker opens here.
package com.bilibili.boxing;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader instance = new BoxingMediaLoader();

    public static BoxingMediaLoader a() {
        return instance;
    }

    /**
     * The loader is dropped, while Boxing's holder keeps it.
     */
    public void a(IBoxingMediaLoader loader) {
    }
}
