// Stands in for the Boxing image picker's config (shrunk setter names kept: a, s, b, c, f, g); no picker opens here, so it keeps nothing.
package com.bilibili.boxing.model.config;

public class BoxingConfig {

    public BoxingConfig(Mode mode) {
    }

    public BoxingConfig a(int res) {
        return this;
    }

    public BoxingConfig s() {
        return this;
    }

    public BoxingConfig b(int count) {
        return this;
    }

    public BoxingConfig c(int res) {
        return this;
    }

    public BoxingConfig f(int res) {
        return this;
    }

    public BoxingConfig g(int res) {
        return this;
    }

    public enum Mode {
        SINGLE_IMG
    }
}
