// Stands in for the Router library's configuration: the debug flag (the app adds its route tables itself).
package com.chenenyu.router;

public class Configuration {
    boolean debuggable;

    public static class Builder {
        private final Configuration config = new Configuration();

        public Builder setDebuggable(boolean debuggable) {
            config.debuggable = debuggable;
            return this;
        }

        /**
         * The module names are ignored, while the library loads each module's generated routes
         * from them.
         */
        public Builder registerModules(String... modules) {
            return this;
        }

        public Configuration build() {
            return config;
        }
    }
}
