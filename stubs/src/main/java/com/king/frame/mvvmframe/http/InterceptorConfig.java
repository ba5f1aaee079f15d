// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.http;

/**
 * Which interceptors the HTTP client gets.
 */
public class InterceptorConfig {

    private final boolean addLog;

    private InterceptorConfig(Builder builder) {
        this.addLog = builder.addLog;
    }

    public boolean isAddLog() {
        return addLog;
    }

    public static class Builder {

        private boolean addLog = true;

        public Builder addLog(boolean addLog) {
            this.addLog = addLog;
            return this;
        }

        public InterceptorConfig build() {
            return new InterceptorConfig(this);
        }
    }
}
