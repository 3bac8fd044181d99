package com.evvalio.apps.processcenter.android;

class CrashHandler
    implements Thread.UncaughtExceptionHandler
{

    final MyApplication application;

    CrashHandler(MyApplication myApplication)
    {
        application = myApplication;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        throwable.printStackTrace();
        System.out.println();
    }
}
