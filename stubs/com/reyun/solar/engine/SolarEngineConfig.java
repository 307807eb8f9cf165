/*
 * Local replacement for the analytics SDK, whose server can't be had here: the init settings.
 * logEnabled adds the SDK's own debug lines; debug mode marks every record with "debug": true.
 */
package com.reyun.solar.engine;

public class SolarEngineConfig {
    final boolean logEnabled;
    final boolean debugModel;
    OnAttributionListener attributionListener;

    SolarEngineConfig(boolean logEnabled, boolean debugModel) {
        this.logEnabled = logEnabled;
        this.debugModel = debugModel;
    }

    public void setOnAttributionListener(OnAttributionListener listener) {
        attributionListener = listener;
    }

    public static class Builder {
        private boolean logEnabled;
        private boolean debugModel;

        public Builder logEnabled() {
            logEnabled = true;
            return this;
        }

        public Builder isDebugModel(boolean debugModel) {
            this.debugModel = debugModel;
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig(logEnabled, debugModel);
        }
    }
}
