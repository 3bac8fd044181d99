/*
 * Declares an empty class with no fields or methods.
 */
package com.evvalio.apps.taskmgt.android.util;

public class FileUtil {
}
