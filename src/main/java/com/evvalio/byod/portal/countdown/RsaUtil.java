/*
 * A concrete CountDownTimer that passes its callbacks to the owning CodeCountDownTimer's listener
 * and keeps the owner's running flag up to date.
 */
package com.evvalio.byod.portal.countdown;

import android.os.CountDownTimer;

public class RsaUtil extends CountDownTimer {
    /**
     * Read for listener and timer, and written for running, on every callback.
     */
    final CodeCountDownTimer owner;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()} is
     *   called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    RsaUtil(CodeCountDownTimer codeCountDownTimer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = codeCountDownTimer;
    }


    @Override
    public void onFinish() {
        if (owner.listener != null) owner.listener.onFinish();
        // The listener runs before running is cleared, so inside its onFinish the owner still
        // reads running as true if any tick occurred.
        if (owner.timer != null) owner.timer.cancel();
        owner.running = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With no listener set, a tick only sets the flag.
        if (owner.listener != null) owner.listener.onTick(millisUntilFinished);
        owner.running = true;
    }
}
