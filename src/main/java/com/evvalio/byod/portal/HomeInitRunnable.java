/*
 * The finishing check skips the count request when the activity is already closing by the time the
 * posted run executes.
 */
package com.evvalio.byod.portal;

/**
 * Posted by ActivityHome.initData on a normal start, once the first fragments are attached: reads
 * the unread notification count for the badge.
 */
class HomeInitRunnable implements Runnable {
    final ActivityHome home;

    HomeInitRunnable(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (home.isFinishing()) {
            return;
        }
        home.updateMesCount();
    }
}
