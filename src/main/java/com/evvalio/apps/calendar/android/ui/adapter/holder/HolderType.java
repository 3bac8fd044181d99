/*
 * Integer view-type codes for recycler rows; MemberItemViewHolder chooses which views to look up
 * by TYPE_MEMBER_TYPE and TYPE_MEMBER_MEMBER.
 */
package com.evvalio.apps.calendar.android.ui.adapter.holder;

public class HolderType {
  public static final int TYPE_END_MARGIN=1110;
  public static final int TYPE_MARGIN=1118;

  public static final int TYPE_MEMBER_TYPE=1123;
  public static final int TYPE_MEMBER_MEMBER=1124;
  public static final int TYPE_MEMBER_END=1126;
}
