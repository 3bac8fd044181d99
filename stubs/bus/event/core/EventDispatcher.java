// Stand-in for the in-house bus.event.core event dispatcher (not served by any registry): the served
// greenrobot EventBus 2 (de.greenrobot.event), which it wraps under another name, with its own
// default instance.
package bus.event.core;

import de.greenrobot.event.EventBus;

public class EventDispatcher extends EventBus {

    private static volatile EventDispatcher defaultInstance;

    public static EventDispatcher getDefault() {
        if (defaultInstance == null) {
            synchronized (EventDispatcher.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventDispatcher();
                }
            }
        }
        return defaultInstance;
    }
}
