// Stands in for the Router library's configuration: debug flag and the modules whose tables are added.
package com.chenenyu.router;

public class Configuration {
    boolean debuggable;
    String[] modules;

    public static class Builder {
        private final Configuration config = new Configuration();

        public Builder setDebuggable(boolean debuggable) {
            config.debuggable = debuggable;
            return this;
        }

        public Builder registerModules(String... modules) {
            config.modules = modules;
            return this;
        }

        public Configuration build() {
            return config;
        }
    }
}
