// Stand-in for the external.ui.statusbar status-bar helper (not served by any registry): colour, light
// or dark icons and fitting, applied through the ImmersionBar stand-in.
package external.ui.statusbar;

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

    public StatusBarHelper setStatusBarColor(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    /** Light mode means dark status-bar icons on a light bar. */
    public StatusBarHelper setLightMode(boolean light) {
        bar.statusBarDarkFont(light);
        return this;
    }

    public StatusBarHelper setFitsSystemWindows(boolean fits) {
        bar.fitsSystemWindows(fits);
        return this;
    }

    public void apply() {
        bar.init();
    }
}
