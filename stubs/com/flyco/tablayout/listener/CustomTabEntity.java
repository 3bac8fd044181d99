// Stand-in for FlycoTabLayout (com.flyco.tablayout, not served by any registry): one tab's title and
// icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
