/*
 * Lazily created process-wide singleton holding the click listener that ProcessMessageItemProvider
 * reads on each item click, plus an event listener. A listener set later replaces the earlier one.
 */
package com.evvalio.rongcloud.kit.message;

public class ProcessMessageManager {

    private ProcessMessageManager() {}

    /**
     * Marked volatile so that the double-checked locking in getInstance gives other threads a
     * fully built instance.
     */
    private volatile static ProcessMessageManager instance = null;

    public static ProcessMessageManager getInstance() {
        if (instance == null) {
            synchronized (ProcessMessageManager.class) {
                if (instance == null) {
                    instance = new ProcessMessageManager();
                }
            }
        }
        return instance;
    }

    private ProcessMessageListener eventListener;

    public ProcessMessageClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ProcessMessageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private ProcessMessageClickListener clickListener;

    public void setEventListener(ProcessMessageListener listener) {
        this.eventListener = listener;
    }


}
