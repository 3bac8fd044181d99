/*
 * Returns the default Display from the given context's window manager service.
 */
package com.evvalio.apps.calendar.android.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtil {

    public static Display getDisplay(Context context){
       return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
