// Stand-in for the maker's APM SDK (com.bytedance.apm, not served): the APM start config and its builder
// (EO): aid (gY), version name (bs), update version (bt), channel (bu), device id (br), dynamic params (b),
// build (Fe).
package com.bytedance.apm.c;

public class c_2 {
    public final int aid;
    public final String versionName;
    public final String updateVersion;
    public final String channel;
    public final String deviceId;
    public final com.bytedance.apm.core.c_2 dynamicParams;

    private c_2(Builder b) {
        aid = b.aid;
        versionName = b.versionName;
        updateVersion = b.updateVersion;
        channel = b.channel;
        deviceId = b.deviceId;
        dynamicParams = b.dynamicParams;
    }

    public static Builder EO() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "aid=" + aid + ", version=" + versionName + ", update=" + updateVersion + ", channel=" + channel
                + ", device=" + deviceId;
    }

    public static class Builder {
        private int aid;
        private String versionName;
        private String updateVersion;
        private String channel;
        private String deviceId;
        private com.bytedance.apm.core.c_2 dynamicParams;

        public Builder gY(int aid) {
            this.aid = aid;
            return this;
        }

        public Builder bs(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder bt(String updateVersion) {
            this.updateVersion = updateVersion;
            return this;
        }

        public Builder bu(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder br(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder b(com.bytedance.apm.core.c_2 dynamicParams) {
            this.dynamicParams = dynamicParams;
            return this;
        }

        public c_2 Fe() {
            return new c_2(this);
        }
    }
}
