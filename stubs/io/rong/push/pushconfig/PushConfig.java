// Stand-in for the RongCloud push library (not served by any registry): which vendor channels are enabled.
package io.rong.push.pushconfig;

public class PushConfig {
    private boolean hwPush;

    public boolean isHWPushEnabled() {
        return hwPush;
    }

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder enableHWPush(boolean enable) {
            config.hwPush = enable;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
