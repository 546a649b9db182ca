// Stand-in for the maker's APM SDK (com.bytedance.apm, not served; the names are the ones the app's
// code uses): the start config of the APM and its builder (EO() to Fe()).
package com.bytedance.apm.c;

public class c_2 {
    public final int aid;
    public final String versionName;
    public final String channel;
    public final String updateVersionCode;
    public final String deviceId;
    public final com.bytedance.apm.core.c_2 params;

    private c_2(Builder builder) {
        aid = builder.aid;
        versionName = builder.versionName;
        channel = builder.channel;
        updateVersionCode = builder.updateVersionCode;
        deviceId = builder.deviceId;
        params = builder.params;
    }

    public static Builder EO() {
        return new Builder();
    }

    public static class Builder {
        private int aid;
        private String versionName;
        private String channel;
        private String updateVersionCode;
        private String deviceId;
        private com.bytedance.apm.core.c_2 params;

        /** The app id. */
        public Builder gY(int aid) {
            this.aid = aid;
            return this;
        }

        /** The version name. */
        public Builder bs(String versionName) {
            this.versionName = versionName;
            return this;
        }

        /** The update version code. */
        public Builder bt(String updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }

        /** The channel. */
        public Builder bu(String channel) {
            this.channel = channel;
            return this;
        }

        /** The device id. */
        public Builder br(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /** The source of each report's user id, session id and common parameters. */
        public Builder b(com.bytedance.apm.core.c_2 params) {
            this.params = params;
            return this;
        }

        /** Builds the config. */
        public c_2 Fe() {
            return new c_2(this);
        }
    }
}
