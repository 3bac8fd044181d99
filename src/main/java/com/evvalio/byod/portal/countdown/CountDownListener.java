/*
 * Receives countdown events relayed by RsaUtil for CodeCountDownTimer.
 */
package com.evvalio.byod.portal.countdown;

/**
 * 定时器回调接口
 */
public interface CountDownListener {
    void onFinish();
    void onTick(long millisUntilFinished);
}
