// Stand-in for the biometric-prompt library that the tree names obfuscated as e.u.a (see
// ../FingerprintCallback): opens the system screen where fingers are enrolled.
package e.u.a.b;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class FingerprintSettings {

    private final Context context;
    private final String brand;

    private FingerprintSettings(Context context, String brand) {
        this.context = context;
        this.brand = brand;
    }

    public static FingerprintSettings create(Context context, String brand) {
        return new FingerprintSettings(context, brand);
    }

    /** The security settings (every brand has them), else the settings home. */
    public void open() {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
