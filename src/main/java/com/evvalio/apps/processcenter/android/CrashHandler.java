/*
 * Uncaught-exception handler that prints the stack trace and then passes the crash on to the
 * handler that was the default when this object was built.
 */
package com.evvalio.apps.processcenter.android;

class CrashHandler
    implements Thread.UncaughtExceptionHandler
{

    final MyApplication application;

    private final Thread.UncaughtExceptionHandler defaultHandler;

    CrashHandler(MyApplication myApplication)
    {
        application = myApplication;
        // The handler is captured at construction, so the instance must be created before it is
        // installed as the default. When no default existed, nothing follows the printing.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        throwable.printStackTrace();
        System.out.println();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
