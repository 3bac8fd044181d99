// Stand-in for the biometric-prompt library that the tree names obfuscated as e.u.a (its real package
// cannot be told from the code, so the stand-in keeps e.u.a with readable class names): the outcome of
// one fingerprint check.
package e.u.a;

public interface FingerprintCallback {
    void onSucceeded();

    void onFailed();

    void onHwUnavailable();

    void onNoneEnrolled();

    /** The enrolled fingers changed since unlock was turned on (the stand-in cannot tell, so never). */
    void onChanged();

    void onCancel();

    void onUsepwd();
}
