/*
 * Both constants hold 11, so a receiver comparing result codes cannot tell a page-requested close
 * from the closing of the secondary page.
 */
package com.evvalio.apps.processcenter.android.constant;

/**
 * Result codes of the form screens: the page asked to close the form (closeFormPage), and the
 * secondary page was closed. They equal tasklist.ResultCodes.requestCode, on which the task
 * lists refresh.
 */
public final class ResultCodes {

    public static final int CLOSE_FORM = 11;
    public static final int FORM_CLOSED = 11;

    private ResultCodes() {
    }
}
