// Stands in for the Boxing image picker's config (shrunk setter names kept: a, s, b, c, f, g).
package com.bilibili.boxing.model.config;

public class BoxingConfig {
    private final Mode mode;
    private int cameraRes;
    private boolean gif;
    private int maxCount;
    private int mediaPlaceholderRes;
    private int albumPlaceholderRes;
    private int videoRes;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig a(int res) {
        cameraRes = res;
        return this;
    }

    public BoxingConfig s() {
        gif = true;
        return this;
    }

    public BoxingConfig b(int count) {
        maxCount = count;
        return this;
    }

    public BoxingConfig c(int res) {
        mediaPlaceholderRes = res;
        return this;
    }

    public BoxingConfig f(int res) {
        albumPlaceholderRes = res;
        return this;
    }

    public BoxingConfig g(int res) {
        videoRes = res;
        return this;
    }

    public enum Mode {
        SINGLE_IMG
    }
}
