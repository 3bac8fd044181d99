// Stand-in for the RongCloud call library (not served by any registry): call media types (there is no call engine).
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType {
        AUDIO(1), VIDEO(2);

        private final int value;

        CallMediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static CallMediaType valueOf(int value) {
            return value == 1 ? AUDIO : VIDEO;
        }
    }
}
