/*
 * Fixed integer row-type codes, 3001 to 3006; ProjectTypesViewHolder switches on TYPE_TITLE and
 * TYPE_PROJECT to pick which views to find.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

public class ProjectConstant {

  public static final  int TYPE_TITLE=3001;
  public static final  int TYPE_PROJECT=3002;
  public static final  int TYPE_COMMON=3003;
  public static final  int TYPE_OTHER=3004;
  public static final  int TYPE_CLOSE=3005;
  public static final  int TYPE_PAUSE=3006;
}
