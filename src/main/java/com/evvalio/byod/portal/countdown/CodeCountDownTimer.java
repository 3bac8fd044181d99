/*
 * Wraps an Android CountDownTimer so callers can start, cancel and observe a countdown; each start
 * builds a new RsaUtil, which relays ticks and the finish to the listener stored here and updates
 * the running flag.
 */
package com.evvalio.byod.portal.countdown;

import android.os.CountDownTimer;

public class CodeCountDownTimer {
    private final String tag = CodeCountDownTimer.class.getSimpleName();//当前类名

    /**
     * Package-private so RsaUtil can cancel it from onFinish; replaced on every start.
     */
    CountDownTimer timer;//计时器
    CountDownListener listener;//定时器回调接口
    /**
     * Written only by RsaUtil's callbacks: true from the first tick on, false after the finish.
     */
    boolean running = false;//倒计时是否在进行当中的标志位

    /**
     * 开始倒计时，间隔为1秒
     *
     * @param millisIn 总的毫秒数
     */
    public void start2(long millisIn) {
        // A 5000 ms countdown here ticks about once a second.
        startWithInterval(millisIn, 1000);
    }

    /**
     * 开始倒计时
     *
     * @param millisIn   总的毫秒数
     * @param countDown  计时的时间间隔
     */
    public void startWithInterval(long millisIn, long countDown) {
        //定时器的总时间，计时的时间间隔
        timer = new RsaUtil(this, millisIn, countDown);
        //调用定时器的start开始
        timer.start();
    }


    /**
     * 供外部调用关闭定时器的方法
     */
    public void cancel() {
        // The null check covers cancel being called before any start.
        if (timer != null) timer.cancel();
    }


    /**
     * 供外部调用手动设置定时器倒计时过程中的回调接口
     *
     * @param listener 定时器回调的listener
     */
    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }
}
