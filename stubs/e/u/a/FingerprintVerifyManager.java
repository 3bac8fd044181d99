// Stand-in for the biometric-prompt library that the tree names obfuscated as e.u.a (see
// FingerprintCallback). Builder.build() shows a small prompt and checks a finger on the framework's
// FingerprintManager: no sensor -> onHwUnavailable, no enrolled finger -> onNoneEnrolled; otherwise it
// waits until a finger is put on the sensor (on the JVM: a test's call on Robolectric's
// ShadowFingerprintManager, authenticationSucceeds() or authenticationFails()). A recognised finger
// turns fingerprint unlock on (e.u.a.b.FingerprintState) and calls onSucceeded; a wrong one onFailed.
// The prompt's cancel button calls onCancel, its use-password button (when visible) onUsepwd.
package e.u.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.TextView;

import e.u.a.b.FingerprintState;

@SuppressWarnings("deprecation")
public class FingerprintVerifyManager {

    private final Activity activity;
    private final FingerprintCallback callback;
    private final int color;
    private final boolean usepwdVisible;
    private CancellationSignal cancellationSignal;
    private AlertDialog dialog;

    private FingerprintVerifyManager(Builder builder) {
        activity = builder.activity;
        callback = builder.callback;
        color = builder.color;
        usepwdVisible = builder.usepwdVisible;
    }

    private void start() {
        if (!FingerprintState.isSupported(activity)) {
            callback.onHwUnavailable();
            return;
        }
        FingerprintManager manager = (FingerprintManager) activity.getSystemService(Activity.FINGERPRINT_SERVICE);
        if (!manager.hasEnrolledFingerprints()) {
            callback.onNoneEnrolled();
            return;
        }
        final TextView message = new TextView(activity);
        message.setText("请验证指纹");
        if (color != 0) {
            message.setTextColor(color);
        }
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(pad, pad, pad, pad);
        cancellationSignal = new CancellationSignal();
        AlertDialog.Builder prompt = new AlertDialog.Builder(activity).setView(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancellationSignal.cancel();
                        callback.onCancel();
                    }
                }).setCancelable(false);
        if (usepwdVisible) {
            prompt.setNeutralButton("使用密码", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    cancellationSignal.cancel();
                    callback.onUsepwd();
                }
            });
        }
        dialog = prompt.create();
        if (!activity.isFinishing()) {
            dialog.show();
        }
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                FingerprintState.open(activity);
                dialog.dismiss();
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                message.setText("指纹不匹配，请重试");
                callback.onFailed();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                dialog.dismiss();
            }
        }, null);
    }

    public static class Builder {
        private final Activity activity;
        private FingerprintCallback callback;
        private int color;
        private boolean usepwdVisible = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder callback(FingerprintCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder fingerprintColor(int color) {
            this.color = color;
            return this;
        }

        /** Whether the prompt offers "use password" instead (the stand-in's prompt never does). */
        public Builder usepwdVisible(boolean visible) {
            this.usepwdVisible = visible;
            return this;
        }

        public FingerprintVerifyManager build() {
            FingerprintVerifyManager manager = new FingerprintVerifyManager(this);
            manager.start();
            return manager;
        }
    }
}
