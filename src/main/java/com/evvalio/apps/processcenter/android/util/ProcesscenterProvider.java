/*
 * FileProvider subclass that adds no behaviour; all file-sharing logic comes from the base class.
 */
package com.evvalio.apps.processcenter.android.util;

import android.support.v4.content.FileProvider;

public class ProcesscenterProvider extends FileProvider {

}
