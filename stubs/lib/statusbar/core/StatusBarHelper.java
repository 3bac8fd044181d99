// Stand-in for the lib.statusbar.core status-bar helper (not served by any registry): the same
// settings as ImmersionBar, handed on to the ImmersionBar stand-in.
package lib.statusbar.core;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

public class StatusBarHelper {

    private final ImmersionBar bar;

    private StatusBarHelper(Activity activity) {
        bar = ImmersionBar.with(activity);
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper statusBarColor(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    public StatusBarHelper statusBarDarkFont(boolean dark) {
        bar.statusBarDarkFont(dark);
        return this;
    }

    public StatusBarHelper fitsSystemWindows(boolean fits) {
        bar.fitsSystemWindows(fits);
        return this;
    }

    public void init() {
        bar.init();
    }
}
