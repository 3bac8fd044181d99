// Stand-in for the RongCloud SDK's repackaged event bus (io.rong.eventbus, not served by any registry): the SDK's
// own bus instance on the served de.greenrobot EventBus 2.4 (onEvent/onEventMainThread subscribers).
package io.rong.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }
}
