/*
 * Maps 612 style names to int identifiers held in public static final fields; there are no methods
 * and no instance state, so code reads a field such as StyleResourceIds.AppTheme and passes the
 * number on wherever a style identifier is taken. Of those fields, 610 get their value in the
 * declaration and are compile-time constants, which Java inlines into every class that reads them.
 * The other two, CProgress_dialog and process_custom_dialog, are blank finals filled by the static
 * block at the end, so each read of them goes through this class at run time and first triggers
 * its initialization. Names and values follow different orders, so a field's place in the listing
 * does not give its numeric rank.
 */
package com.evvalio.apps.processcenter.android;

/**
 * Style resource identifiers.
 */
public final class StyleResourceIds {
    /**
     * Fields sit in the character-code order of their names: digits sort before uppercase letters,
     * uppercase letters before underscore, and underscore before lowercase letters. The values
     * follow a separate sequence. ActionSheetDialogAnimation, the first field, holds 2131755008,
     * and whiteToolbarStyle1, the last, holds 2131755722; in between, values mostly grow with
     * listing position but swap within small groups. A new field belongs at its character-code
     * position. Because constant values are inlined, changing any number here leaves already built
     * callers holding the old one until they are recompiled.
     */
    public static final int ActionSheetDialogAnimation = 2131755008;
    public static final int ActionSheetDialogStyle = 2131755009;
    public static final int ActionSheetStyleIOS6 = 2131755010;
    public static final int ActionSheetStyleIOS7 = 2131755011;
    /**
     * AlertDialogStyle is listed ahead of AlertDialog_AppCompat because 'S' (83) precedes '_'
     * (95), yet the values run the other way: AlertDialog_AppCompat is 2131755012,
     * AlertDialog_AppCompat_Light is 2131755013 and AlertDialogStyle is 2131755014. Code that
     * sorts or searches these fields must therefore pick name order or value order explicitly
     * rather than assume the two coincide.
     */
    public static final int AlertDialogStyle = 2131755014;
    public static final int AlertDialog_AppCompat = 2131755012;
    public static final int AlertDialog_AppCompat_Light = 2131755013;
    /**
     * The same split recurs here: Animation_AppCompat_Dialog through
     * Animation_Design_BottomSheetDialog take 2131755015 to 2131755018, and AnimationPreview,
     * though listed first, takes the next value, 2131755019.
     */
    public static final int AnimationPreview = 2131755019;
    public static final int Animation_AppCompat_Dialog = 2131755015;
    public static final int Animation_AppCompat_DropDownUp = 2131755016;
    public static final int Animation_AppCompat_Tooltip = 2131755017;
    public static final int Animation_Design_BottomSheetDialog = 2131755018;
    public static final int AppBaseTheme = 2131755020;
    public static final int AppBaseTheme2 = 2131755021;
    public static final int AppTheme = 2131755022;
    /**
     * AppTheme1 and AppTheme2 sit right after AppTheme in the listing because '1' and '2' sort
     * before '_'. Their values, 2131755030 and 2131755031, come after the seven AppTheme_ fields,
     * which span 2131755023 to 2131755029. Reading AppTheme1 as AppTheme plus one would give
     * 2131755023, which is AppTheme_AppBarOverlay.
     */
    public static final int AppTheme1 = 2131755030;
    public static final int AppTheme2 = 2131755031;
    public static final int AppTheme_AppBarOverlay = 2131755023;
    public static final int AppTheme_Base = 2131755024;
    public static final int AppTheme_Dialog = 2131755025;
    public static final int AppTheme_DrawerArrowToggle = 2131755026;
    public static final int AppTheme_NoActionBar = 2131755027;
    public static final int AppTheme_PopupOverlay = 2131755028;
    public static final int AppTheme_overflow = 2131755029;
    public static final int BannerDefaultStyle = 2131755034;
    public static final int Base_AlertDialog_AppCompat = 2131755035;
    public static final int Base_AlertDialog_AppCompat_Light = 2131755036;
    public static final int Base_Animation_AppCompat_Dialog = 2131755037;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131755038;
    public static final int Base_Animation_AppCompat_Tooltip = 2131755039;
    /**
     * Base_DialogWindowTitleBackground_AppCompat holds 2131755041 but is listed before
     * Base_DialogWindowTitle_AppCompat at 2131755040, since 'B' sorts below '_' while the value
     * order puts Base_DialogWindowTitle_AppCompat first.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131755041;
    public static final int Base_DialogWindowTitle_AppCompat = 2131755040;
    /**
     * The Base_TextAppearance_ block climbs by one per field, from 2131755042 for
     * Base_TextAppearance_AppCompat to 2131755089 for
     * Base_TextAppearance_Widget_AppCompat_Toolbar_Title, so across these 48 fields listing order
     * and value order match.
     */
    public static final int Base_TextAppearance_AppCompat = 2131755042;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131755043;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131755044;
    public static final int Base_TextAppearance_AppCompat_Button = 2131755045;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131755046;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131755047;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131755048;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131755049;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131755050;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131755051;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131755052;
    public static final int Base_TextAppearance_AppCompat_Large = 2131755053;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131755054;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131755055;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131755056;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131755057;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131755058;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131755059;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131755060;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131755061;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131755062;
    public static final int Base_TextAppearance_AppCompat_Small = 2131755063;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131755064;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131755065;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131755066;
    public static final int Base_TextAppearance_AppCompat_Title = 2131755067;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131755068;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 2131755069;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131755070;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131755071;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131755072;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131755073;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131755074;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131755075;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131755076;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131755077;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131755078;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131755079;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131755080;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131755081;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131755082;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131755083;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131755084;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131755085;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131755086;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131755087;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131755088;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131755089;
    /**
     * All seven Base_ThemeOverlay_ fields, 2131755104 to 2131755110, are listed before the
     * Base_Theme_ fields because 'O' sorts below '_'. Yet every Base_Theme_ value, from 2131755090
     * to 2131755103, is lower than all of them.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131755104;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131755105;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131755106;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131755107;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131755108;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131755109;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131755110;
    public static final int Base_Theme_AppCompat = 2131755090;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131755091;
    public static final int Base_Theme_AppCompat_Dialog = 2131755092;
    /**
     * Base_Theme_AppCompat_DialogWhenLarge is 2131755096, which places it after Dialog_Alert
     * (2131755093), Dialog_FixedSize (2131755094) and Dialog_MinWidth (2131755095) in value, even
     * though 'W' puts it before them in the listing. The Light variants below repeat the pattern,
     * with 2131755103 set against 2131755100 to 2131755102.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131755096;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131755093;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131755094;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131755095;
    public static final int Base_Theme_AppCompat_Light = 2131755097;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131755098;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131755099;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131755103;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131755100;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131755101;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131755102;
    /**
     * Base_Translucent holds 2131755198, one above Base_Widget_Design_TabLayout's 2131755197 and
     * one below Blue_Base's 2131755199. By value it therefore follows every Base_V and
     * Base_Widget_ field, even though 'T' lists it before them.
     */
    public static final int Base_Translucent = 2131755198;
    /**
     * Where a Base_V group has a ThemeOverlay field (V11, V21 and V7), that field is listed before
     * the Theme_ fields of the group but holds a higher value. Here
     * Base_V11_ThemeOverlay_AppCompat_Dialog is 2131755113, while the two Base_V11_Theme_ fields
     * are 2131755111 and 2131755112; Base_V21 and Base_V7 do the same with 2131755121 and
     * 2131755135.
     */
    public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 2131755113;
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131755111;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131755112;
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131755114;
    public static final int Base_V12_Widget_AppCompat_EditText = 2131755115;
    public static final int Base_V14_Widget_Design_AppBarLayout = 2131755116;
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131755121;
    public static final int Base_V21_Theme_AppCompat = 2131755117;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131755118;
    public static final int Base_V21_Theme_AppCompat_Light = 2131755119;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131755120;
    public static final int Base_V21_Widget_Design_AppBarLayout = 2131755122;
    public static final int Base_V22_Theme_AppCompat = 2131755123;
    public static final int Base_V22_Theme_AppCompat_Light = 2131755124;
    public static final int Base_V23_Theme_AppCompat = 2131755125;
    public static final int Base_V23_Theme_AppCompat_Light = 2131755126;
    public static final int Base_V26_Theme_AppCompat = 2131755127;
    public static final int Base_V26_Theme_AppCompat_Light = 2131755128;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 2131755129;
    public static final int Base_V26_Widget_Design_AppBarLayout = 2131755130;
    /**
     * Base_V7 names sort after Base_V26 because the character '2' precedes '7'. Their values
     * continue in that order, from 2131755131 to 2131755138, after
     * Base_V26_Widget_Design_AppBarLayout's 2131755130.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131755135;
    public static final int Base_V7_Theme_AppCompat = 2131755131;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131755132;
    public static final int Base_V7_Theme_AppCompat_Light = 2131755133;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131755134;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131755136;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131755137;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 2131755138;
    /**
     * The Base_Widget_ values run from 2131755139 here to Base_Widget_Design_TabLayout's
     * 2131755197. Outside the Button and ButtonBar stretch, the value rises by exactly one per
     * listed field.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131755139;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131755140;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131755141;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131755142;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131755143;
    public static final int Base_Widget_AppCompat_ActionButton = 2131755144;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131755145;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131755146;
    public static final int Base_Widget_AppCompat_ActionMode = 2131755147;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131755148;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131755149;
    public static final int Base_Widget_AppCompat_Button = 2131755150;
    /**
     * Base_Widget_AppCompat_ButtonBar (2131755156) and its AlertDialog variant (2131755157) are
     * listed ahead of the five Button_ fields, which hold 2131755151 to 2131755155. The listing
     * sorts 'B' before '_', while the values put the Button_ fields first.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131755156;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131755157;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131755151;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131755152;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131755153;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131755154;
    public static final int Base_Widget_AppCompat_Button_Small = 2131755155;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131755158;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131755159;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131755160;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131755161;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131755162;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131755163;
    public static final int Base_Widget_AppCompat_EditText = 2131755164;
    public static final int Base_Widget_AppCompat_ImageButton = 2131755165;
    /**
     * The eight Base_Widget_AppCompat_Light_ fields, 2131755166 to 2131755173, sit between
     * ImageButton's 2131755165 and ListMenuView's 2131755174, because "Lig" sorts before "Lis" in
     * both the listing and the values.
     */
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131755166;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131755167;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131755168;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131755169;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131755170;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131755171;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131755172;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131755173;
    public static final int Base_Widget_AppCompat_ListMenuView = 2131755174;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131755175;
    public static final int Base_Widget_AppCompat_ListView = 2131755176;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131755177;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131755178;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131755179;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131755180;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131755181;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131755182;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131755183;
    public static final int Base_Widget_AppCompat_RatingBar = 2131755184;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131755185;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 2131755186;
    public static final int Base_Widget_AppCompat_SearchView = 2131755187;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131755188;
    public static final int Base_Widget_AppCompat_SeekBar = 2131755189;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131755190;
    public static final int Base_Widget_AppCompat_Spinner = 2131755191;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131755192;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131755193;
    public static final int Base_Widget_AppCompat_Toolbar = 2131755194;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131755195;
    public static final int Base_Widget_Design_AppBarLayout = 2131755196;
    public static final int Base_Widget_Design_TabLayout = 2131755197;
    public static final int Blue_Base = 2131755199;
    public static final int CProgressDialog = 2131755200;
    /**
     * CProgress_dialog is a blank final with no initializer. Java requires the static block to
     * assign it exactly once before class initialization ends, so deleting that assignment, or
     * adding a second one, stops compilation. Its value, 2131755201, falls between
     * CProgressDialog's 2131755200 and CProgress_dialog1's 2131755202. Because it is not a
     * constant expression, it cannot serve as a case label in a switch, and every read reaches
     * this class at run time.
     */
    public static final int CProgress_dialog;
    public static final int CProgress_dialog1 = 2131755202;
    /**
     * CaptureTheme is 2131755206, while CProgress_dialog1 just before it is 2131755202, and
     * Dialog, DialogEditStyle and DialogWindowStyle below go 2131755214, 2131755216 and
     * 2131755218. Neighbouring names do not always differ by one, so no identifier should be
     * derived from another by adding an offset.
     */
    public static final int CaptureTheme = 2131755206;
    public static final int CardView = 2131755207;
    public static final int CardView_Dark = 2131755208;
    public static final int CardView_Light = 2131755209;
    public static final int DCloudTheme = 2131755210;
    public static final int DefaultDialog = 2131755211;
    public static final int DeviceDefault = 2131755212;
    public static final int DeviceDefault_Light = 2131755213;
    public static final int Dialog = 2131755214;
    public static final int DialogEditStyle = 2131755216;
    public static final int DialogWindowStyle = 2131755218;
    public static final int DialogWindowTitleHoloLight = 2131755219;
    public static final int Dialog_Audio_StyleAnim = 2131755220;
    public static final int DrawerArrowStyle = 2131755221;
    public static final int DrawerArrowStyle1 = 2131755222;
    public static final int ImageDialogAnimation = 2131755223;
    public static final int ImageEditTheme = 2131755224;
    public static final int ImageGalleryTheme = 2131755225;
    public static final int ImagePickerTheme = 2131755226;
    public static final int ImagePickerThemeFullScreen = 2131755227;
    public static final int ImageTextDialog = 2131755228;
    /**
     * MD_ActionButtonStacked is listed between MD_ActionButton (2131755234) and
     * MD_ActionButton_Text (2131755235) but takes 2131755236, the same 'S'-before-'_' split seen
     * with AlertDialogStyle.
     */
    public static final int MD_ActionButton = 2131755234;
    public static final int MD_ActionButtonStacked = 2131755236;
    public static final int MD_ActionButton_Text = 2131755235;
    public static final int MD_Dark = 2131755237;
    public static final int MD_Light = 2131755238;
    public static final int MD_WindowAnimation = 2131755239;
    public static final int MIS_NO_ACTIONBAR = 2131755240;
    /**
     * NotificationText, at 2131755312, is 72 above MIS_NO_ACTIONBAR's 2131755240, so neighbouring
     * fields can be far apart in value as well as out of order.
     */
    public static final int NotificationText = 2131755312;
    public static final int NotificationTitle = 2131755313;
    public static final int OnePixelActivity = 2131755314;
    /**
     * PictureThemeDialogWindowStyle (2131755319) and PictureThemeWindowStyle (2131755320) are
     * listed before the four Picture_Theme_ fields, yet hold values above them; those four hold
     * 2131755315 to 2131755318.
     */
    public static final int PictureThemeDialogWindowStyle = 2131755319;
    public static final int PictureThemeWindowStyle = 2131755320;
    public static final int Picture_Theme_AlertDialog = 2131755315;
    public static final int Picture_Theme_Dialog = 2131755316;
    public static final int Picture_Theme_Dialog_AudioStyle = 2131755317;
    public static final int Picture_Theme_Translucent = 2131755318;
    /**
     * The Platform_ fields run one per line from 2131755321 to 2131755334. The V numbers in these
     * names sort as characters, which gives the order V11, V14, V21, V25.
     */
    public static final int Platform_AppCompat = 2131755321;
    public static final int Platform_AppCompat_Light = 2131755322;
    public static final int Platform_ThemeOverlay_AppCompat = 2131755323;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131755324;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131755325;
    public static final int Platform_V11_AppCompat = 2131755326;
    public static final int Platform_V11_AppCompat_Light = 2131755327;
    public static final int Platform_V14_AppCompat = 2131755328;
    public static final int Platform_V14_AppCompat_Light = 2131755329;
    public static final int Platform_V21_AppCompat = 2131755330;
    public static final int Platform_V21_AppCompat_Light = 2131755331;
    public static final int Platform_V25_AppCompat = 2131755332;
    public static final int Platform_V25_AppCompat_Light = 2131755333;
    public static final int Platform_Widget_AppCompat_Spinner = 2131755334;
    public static final int RCTheme = 2131755335;
    /**
     * RCTheme_MessageTime takes 2131755339, after the three RCTheme_Message_ fields at 2131755336
     * to 2131755338, while RCTheme itself is 2131755335. Within the RCTheme group, the place of
     * MessageTime is the one point where listing order and value order differ.
     */
    public static final int RCTheme_MessageTime = 2131755339;
    public static final int RCTheme_Message_RichContent_TextView = 2131755336;
    public static final int RCTheme_Message_TextView = 2131755337;
    public static final int RCTheme_Message_Username_TextView = 2131755338;
    public static final int RCTheme_Notification = 2131755340;
    public static final int RCTheme_Notification_RelativeLayout = 2131755341;
    public static final int RCTheme_ReferenceMessage_TextView = 2131755342;
    public static final int RCTheme_TextView = 2131755343;
    public static final int RCTheme_TextView_Large = 2131755344;
    public static final int RCTheme_TextView_Large_Inverse = 2131755345;
    public static final int RCTheme_TextView_Medium = 2131755346;
    public static final int RCTheme_TextView_New = 2131755347;
    public static final int RCTheme_TextView_Small = 2131755348;
    /**
     * RcDialog sorts after every RCTheme name because lowercase 'c' (99) follows 'C' (67). Its
     * value, 2131755349, likewise follows RCTheme_TextView_Small's 2131755348.
     */
    public static final int RcDialog = 2131755349;
    public static final int ResultButton = 2131755350;
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131755351;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131755352;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131755353;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131755354;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131755355;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131755356;
    /**
     * RtlOverlay_Widget_AppCompat_SearchView_MagIcon (2131755362) is listed before the five
     * Search_DropDown fields because 'V' precedes '_', but those five hold the lower values
     * 2131755357 to 2131755361.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131755362;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131755357;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131755358;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131755359;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131755360;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131755361;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131755363;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131755364;
    public static final int ShareButton = 2131755365;
    public static final int SimpleProgressDialog = 2131755368;
    /**
     * The 48 SpinKitView fields form one run, 2131755369 to 2131755416, with each field one above
     * the field listed before it. The Large fields (2131755376 to 2131755391) sit between
     * FoldingCube and MultiplePulse, and the Small fields (2131755398 to 2131755413) sit between
     * RotatingPlane and ThreeBounce, at the positions their names sort to.
     */
    public static final int SpinKitView = 2131755369;
    public static final int SpinKitView_ChasingDots = 2131755370;
    public static final int SpinKitView_Circle = 2131755371;
    public static final int SpinKitView_CubeGrid = 2131755372;
    public static final int SpinKitView_DoubleBounce = 2131755373;
    public static final int SpinKitView_FadingCircle = 2131755374;
    public static final int SpinKitView_FoldingCube = 2131755375;
    public static final int SpinKitView_Large = 2131755376;
    public static final int SpinKitView_Large_ChasingDots = 2131755377;
    public static final int SpinKitView_Large_Circle = 2131755378;
    public static final int SpinKitView_Large_CubeGrid = 2131755379;
    public static final int SpinKitView_Large_DoubleBounce = 2131755380;
    public static final int SpinKitView_Large_FadingCircle = 2131755381;
    public static final int SpinKitView_Large_FoldingCube = 2131755382;
    public static final int SpinKitView_Large_MultiplePulse = 2131755383;
    public static final int SpinKitView_Large_MultiplePulseRing = 2131755384;
    public static final int SpinKitView_Large_Pulse = 2131755385;
    public static final int SpinKitView_Large_PulseRing = 2131755386;
    public static final int SpinKitView_Large_RotatingCircle = 2131755387;
    public static final int SpinKitView_Large_RotatingPlane = 2131755388;
    public static final int SpinKitView_Large_ThreeBounce = 2131755389;
    public static final int SpinKitView_Large_WanderingCubes = 2131755390;
    public static final int SpinKitView_Large_Wave = 2131755391;
    public static final int SpinKitView_MultiplePulse = 2131755392;
    public static final int SpinKitView_MultiplePulseRing = 2131755393;
    public static final int SpinKitView_Pulse = 2131755394;
    public static final int SpinKitView_PulseRing = 2131755395;
    public static final int SpinKitView_RotatingCircle = 2131755396;
    public static final int SpinKitView_RotatingPlane = 2131755397;
    public static final int SpinKitView_Small = 2131755398;
    public static final int SpinKitView_Small_ChasingDots = 2131755399;
    public static final int SpinKitView_Small_Circle = 2131755400;
    public static final int SpinKitView_Small_CubeGrid = 2131755401;
    public static final int SpinKitView_Small_DoubleBounce = 2131755402;
    public static final int SpinKitView_Small_FadingCircle = 2131755403;
    public static final int SpinKitView_Small_FoldingCube = 2131755404;
    public static final int SpinKitView_Small_MultiplePulse = 2131755405;
    public static final int SpinKitView_Small_MultiplePulseRing = 2131755406;
    public static final int SpinKitView_Small_Pulse = 2131755407;
    public static final int SpinKitView_Small_PulseRing = 2131755408;
    public static final int SpinKitView_Small_RotatingCircle = 2131755409;
    public static final int SpinKitView_Small_RotatingPlane = 2131755410;
    public static final int SpinKitView_Small_ThreeBounce = 2131755411;
    public static final int SpinKitView_Small_WanderingCubes = 2131755412;
    public static final int SpinKitView_Small_Wave = 2131755413;
    public static final int SpinKitView_ThreeBounce = 2131755414;
    public static final int SpinKitView_WanderingCubes = 2131755415;
    public static final int SpinKitView_Wave = 2131755416;
    public static final int SuperCheckboxTheme = 2131755419;
    public static final int SwitchButtonStyle = 2131755420;
    /**
     * TextAppearanceHoloLightDialogWindowTitle sits next to TextAppearance because 'H' sorts
     * before '_'. Its value, 2131755499, is above all 69 TextAppearance_ fields, which step by one
     * per line from 2131755430 to 2131755498.
     */
    public static final int TextAppearance = 2131755429;
    public static final int TextAppearanceHoloLightDialogWindowTitle = 2131755499;
    public static final int TextAppearance_AppCompat = 2131755430;
    public static final int TextAppearance_AppCompat_Body1 = 2131755431;
    public static final int TextAppearance_AppCompat_Body2 = 2131755432;
    public static final int TextAppearance_AppCompat_Button = 2131755433;
    public static final int TextAppearance_AppCompat_Caption = 2131755434;
    public static final int TextAppearance_AppCompat_Display1 = 2131755435;
    public static final int TextAppearance_AppCompat_Display2 = 2131755436;
    public static final int TextAppearance_AppCompat_Display3 = 2131755437;
    public static final int TextAppearance_AppCompat_Display4 = 2131755438;
    public static final int TextAppearance_AppCompat_Headline = 2131755439;
    public static final int TextAppearance_AppCompat_Inverse = 2131755440;
    public static final int TextAppearance_AppCompat_Large = 2131755441;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131755442;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131755443;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131755444;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131755445;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131755446;
    public static final int TextAppearance_AppCompat_Medium = 2131755447;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131755448;
    public static final int TextAppearance_AppCompat_Menu = 2131755449;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131755450;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131755451;
    public static final int TextAppearance_AppCompat_Small = 2131755452;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131755453;
    public static final int TextAppearance_AppCompat_Subhead = 2131755454;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131755455;
    public static final int TextAppearance_AppCompat_Title = 2131755456;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131755457;
    public static final int TextAppearance_AppCompat_Tooltip = 2131755458;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131755459;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131755460;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131755461;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131755462;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131755463;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131755464;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131755465;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131755466;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131755467;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131755468;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131755469;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131755470;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131755471;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131755472;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131755473;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131755474;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131755475;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131755476;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131755477;
    /**
     * The ten TextAppearance_Compat_Notification fields hold 2131755478 to 2131755487 in listing
     * order, each Media variant directly after its plain form; for example, Info is 2131755479 and
     * Info_Media is 2131755480.
     */
    public static final int TextAppearance_Compat_Notification = 2131755478;
    public static final int TextAppearance_Compat_Notification_Info = 2131755479;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131755480;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131755481;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755482;
    public static final int TextAppearance_Compat_Notification_Media = 2131755483;
    public static final int TextAppearance_Compat_Notification_Time = 2131755484;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131755485;
    public static final int TextAppearance_Compat_Notification_Title = 2131755486;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131755487;
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131755488;
    public static final int TextAppearance_Design_Counter = 2131755489;
    public static final int TextAppearance_Design_Counter_Overflow = 2131755490;
    public static final int TextAppearance_Design_Error = 2131755491;
    public static final int TextAppearance_Design_Hint = 2131755492;
    public static final int TextAppearance_Design_Snackbar_Message = 2131755493;
    public static final int TextAppearance_Design_Tab = 2131755494;
    public static final int TextAppearance_TabPageIndicator = 2131755495;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131755496;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131755497;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131755498;
    /**
     * TextStyle_Alignment takes 2131755500, the value directly after
     * TextAppearanceHoloLightDialogWindowTitle's 2131755499.
     */
    public static final int TextStyle_Alignment = 2131755500;
    /**
     * The seven ThemeOverlay_ fields, 2131755530 to 2131755536, are listed before the Theme_
     * fields but numbered after all of them; the Theme_ fields run from 2131755501 to 2131755529.
     * Theme_dialog then continues at 2131755537.
     */
    public static final int ThemeOverlay_AppCompat = 2131755530;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131755531;
    public static final int ThemeOverlay_AppCompat_Dark = 2131755532;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131755533;
    public static final int ThemeOverlay_AppCompat_Dialog = 2131755534;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131755535;
    public static final int ThemeOverlay_AppCompat_Light = 2131755536;
    /**
     * Theme_AppCompat opens the Theme_ value range at 2131755501, one above TextStyle_Alignment's
     * 2131755500, even though seven ThemeOverlay_ fields are listed between them.
     */
    public static final int Theme_AppCompat = 2131755501;
    public static final int Theme_AppCompat_CompactMenu = 2131755502;
    public static final int Theme_AppCompat_DayNight = 2131755503;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131755504;
    public static final int Theme_AppCompat_DayNight_Dialog = 2131755505;
    /**
     * The 'W'-before-'_' swap appears again here. DayNight_DialogWhenLarge is 2131755508, which
     * comes after Dialog_Alert at 2131755506 and Dialog_MinWidth at 2131755507, and NoActionBar
     * follows at 2131755509.
     */
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131755508;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131755506;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131755507;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 2131755509;
    public static final int Theme_AppCompat_Dialog = 2131755510;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131755513;
    public static final int Theme_AppCompat_Dialog_Alert = 2131755511;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131755512;
    public static final int Theme_AppCompat_Light = 2131755514;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131755515;
    public static final int Theme_AppCompat_Light_Dialog = 2131755516;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131755519;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131755517;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131755518;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131755520;
    public static final int Theme_AppCompat_NoActionBar = 2131755521;
    /**
     * The six Theme_Design fields run from 2131755522 to 2131755527 in listing order.
     * Theme_PageIndicatorDefaults at 2131755528 and Theme_Transparent at 2131755529 follow them,
     * and Theme_Transparent closes the Theme_ value range.
     */
    public static final int Theme_Design = 2131755522;
    public static final int Theme_Design_BottomSheetDialog = 2131755523;
    public static final int Theme_Design_Light = 2131755524;
    public static final int Theme_Design_Light_BottomSheetDialog = 2131755525;
    public static final int Theme_Design_Light_NoActionBar = 2131755526;
    public static final int Theme_Design_NoActionBar = 2131755527;
    public static final int Theme_PageIndicatorDefaults = 2131755528;
    public static final int Theme_Transparent = 2131755529;
    /**
     * Theme_dialog sorts after Theme_Transparent because lowercase 'd' (100) follows 'T' (84).
     * Toolbar_Popup and TranslucentTheme, which follow it, hold 2131755538 and 2131755539.
     */
    public static final int Theme_dialog = 2131755537;
    public static final int Toolbar_Popup = 2131755538;
    public static final int TranslucentTheme = 2131755539;
    public static final int Widget = 2131755540;
    /**
     * The Widget_AppCompat_ fields run from 2131755541 here to
     * Widget_AppCompat_Toolbar_Button_Navigation's 2131755612 and rise by one per listed field,
     * except around the Button_ and ButtonBar fields. There, the two ButtonBar fields are listed
     * first but hold the two highest values of that stretch.
     */
    public static final int Widget_AppCompat_ActionBar = 2131755541;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131755542;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131755543;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131755544;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131755545;
    public static final int Widget_AppCompat_ActionButton = 2131755546;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131755547;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131755548;
    public static final int Widget_AppCompat_ActionMode = 2131755549;
    public static final int Widget_AppCompat_ActivityChooserView = 2131755550;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131755551;
    public static final int Widget_AppCompat_Button = 2131755552;
    /**
     * Widget_AppCompat_ButtonBar (2131755558) and Widget_AppCompat_ButtonBar_AlertDialog
     * (2131755559) repeat the Base_Widget_ pattern: they are listed before the Button_ fields but
     * valued after them, which hold 2131755553 to 2131755557.
     */
    public static final int Widget_AppCompat_ButtonBar = 2131755558;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131755559;
    public static final int Widget_AppCompat_Button_Borderless = 2131755553;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131755554;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131755555;
    public static final int Widget_AppCompat_Button_Colored = 2131755556;
    public static final int Widget_AppCompat_Button_Small = 2131755557;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131755560;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131755561;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131755562;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131755563;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131755564;
    public static final int Widget_AppCompat_EditText = 2131755565;
    public static final int Widget_AppCompat_ImageButton = 2131755566;
    public static final int Widget_AppCompat_Light_ActionBar = 2131755567;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131755568;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131755569;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131755570;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131755571;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131755572;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131755573;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131755574;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131755575;
    public static final int Widget_AppCompat_Light_ActionButton = 2131755576;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131755577;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131755578;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131755579;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131755580;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131755581;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131755582;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131755583;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131755584;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131755585;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131755586;
    public static final int Widget_AppCompat_Light_SearchView = 2131755587;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131755588;
    public static final int Widget_AppCompat_ListMenuView = 2131755589;
    public static final int Widget_AppCompat_ListPopupWindow = 2131755590;
    public static final int Widget_AppCompat_ListView = 2131755591;
    public static final int Widget_AppCompat_ListView_DropDown = 2131755592;
    public static final int Widget_AppCompat_ListView_Menu = 2131755593;
    public static final int Widget_AppCompat_PopupMenu = 2131755594;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131755595;
    public static final int Widget_AppCompat_PopupWindow = 2131755596;
    public static final int Widget_AppCompat_ProgressBar = 2131755597;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131755598;
    public static final int Widget_AppCompat_RatingBar = 2131755599;
    public static final int Widget_AppCompat_RatingBar_Indicator = 2131755600;
    public static final int Widget_AppCompat_RatingBar_Small = 2131755601;
    public static final int Widget_AppCompat_SearchView = 2131755602;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131755603;
    public static final int Widget_AppCompat_SeekBar = 2131755604;
    public static final int Widget_AppCompat_SeekBar_Discrete = 2131755605;
    public static final int Widget_AppCompat_Spinner = 2131755606;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131755607;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131755608;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131755609;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131755610;
    public static final int Widget_AppCompat_Toolbar = 2131755611;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131755612;
    public static final int Widget_Compat_NotificationActionContainer = 2131755613;
    public static final int Widget_Compat_NotificationActionText = 2131755614;
    /**
     * The eleven Widget_Design_ fields take 2131755615 to 2131755625, one per line, directly after
     * Widget_Compat_NotificationActionText at 2131755614.
     */
    public static final int Widget_Design_AppBarLayout = 2131755615;
    public static final int Widget_Design_BottomNavigationView = 2131755616;
    public static final int Widget_Design_BottomSheet_Modal = 2131755617;
    public static final int Widget_Design_CollapsingToolbar = 2131755618;
    public static final int Widget_Design_CoordinatorLayout = 2131755619;
    public static final int Widget_Design_FloatingActionButton = 2131755620;
    public static final int Widget_Design_NavigationView = 2131755621;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2131755622;
    public static final int Widget_Design_Snackbar = 2131755623;
    public static final int Widget_Design_TabLayout = 2131755624;
    public static final int Widget_Design_TextInputLayout = 2131755625;
    /**
     * From Widget_IconPageIndicator (2131755626) to Widget_TabPageIndicator (2131755636), values
     * rise by one per listed field, and the eight Widget_MaterialProgressBar_ fields take
     * 2131755627 to 2131755634.
     */
    public static final int Widget_IconPageIndicator = 2131755626;
    public static final int Widget_MaterialProgressBar_ProgressBar = 2131755627;
    public static final int Widget_MaterialProgressBar_ProgressBar_Horizontal = 2131755628;
    public static final int Widget_MaterialProgressBar_ProgressBar_Horizontal_NoPadding = 2131755629;
    public static final int Widget_MaterialProgressBar_ProgressBar_Large = 2131755630;
    public static final int Widget_MaterialProgressBar_ProgressBar_Large_NoPadding = 2131755631;
    public static final int Widget_MaterialProgressBar_ProgressBar_NoPadding = 2131755632;
    public static final int Widget_MaterialProgressBar_ProgressBar_Small = 2131755633;
    public static final int Widget_MaterialProgressBar_ProgressBar_Small_NoPadding = 2131755634;
    public static final int Widget_MyApp_HeaderBar_Spinner = 2131755635;
    public static final int Widget_TabPageIndicator = 2131755636;
    public static final int WindowStyle = 2131755637;
    public static final int XPopupTitle = 2131755638;
    /**
     * Names that begin with a lowercase letter start here, after every name that starts with an
     * uppercase letter, since lowercase character codes (97 and up) exceed uppercase ones.
     * alert_dialog_dark continues the value run at 2131755639, one above XPopupTitle's 2131755638.
     */
    public static final int alert_dialog_dark = 2131755639;
    public static final int alert_dialog_light = 2131755640;
    public static final int alert_dialog_light1 = 2131755641;
    public static final int author_name = 2131755642;
    public static final int aws_horizontal_light_thin_divider = 2131755643;
    public static final int aws_input_style_login = 2131755644;
    public static final int aws_picture_preview_anim_fade = 2131755645;
    public static final int aws_picture_preview_style = 2131755646;
    public static final int base_text = 2131755647;
    public static final int blueToolbarStyle = 2131755648;
    public static final int blue_primary = 2131755649;
    public static final int bottom_anim_style = 2131755650;
    public static final int buttonBlue = 2131755651;
    public static final int buttonBlue1 = 2131755652;
    public static final int buttonGary = 2131755653;
    public static final int buttonRedFrame = 2131755654;
    public static final int buttonWhiteFrame = 2131755655;
    public static final int callkit_voip_imagebutton_65_centerCrop = 2131755659;
    public static final int callkit_voip_text_style_18spWhite = 2131755660;
    public static final int colorText = 2131755661;
    public static final int custom_dialog = 2131755663;
    public static final int custom_dialog2 = 2131755664;
    public static final int dateStyle = 2131755666;
    public static final int dcloud_anim_dialog_window_in_out = 2131755667;
    public static final int dcloud_defalut_dialog = 2131755668;
    public static final int dialogFullscreen = 2131755669;
    public static final int dialog_blue_button = 2131755670;
    public static final int drack_primary = 2131755671;
    public static final int drakToolbarStyle = 2131755672;
    public static final int editWhiteFrame = 2131755673;
    public static final int editWhiteFrame1 = 2131755674;
    public static final int fade = 2131755675;
    public static final int featureLossDialog = 2131755676;
    public static final int feed_subtext = 2131755677;
    public static final int feed_subtext_on_white = 2131755678;
    public static final int feed_text = 2131755679;
    public static final int feed_text_highlight = 2131755680;
    public static final int grayToolbarStyle = 2131755681;
    public static final int horizontal_light_thin_divider = 2131755682;
    public static final int input_style = 2131755683;
    public static final int input_style_login = 2131755684;
    public static final int lbl_task_history = 2131755685;
    public static final int link_style = 2131755686;
    public static final int moment_people_photo = 2131755687;
    public static final int moment_small_dot = 2131755688;
    public static final int mySpinnerStyle = 2131755689;
    public static final int picker_view_scale_anim = 2131755692;
    public static final int picker_view_slide_anim = 2131755693;
    public static final int picture_WeChat_style = 2131755694;
    /**
     * picture_WeChat_style sorts first among these three because 'W' (87) comes before 'a' and
     * 'd', and its value, 2131755694, is the lowest of them. The other two are reversed in value:
     * picture_default_style holds 2131755695, and picture_alert_dialog, listed before it, holds
     * 2131755696.
     */
    public static final int picture_alert_dialog = 2131755696;
    public static final int picture_default_style = 2131755695;
    public static final int pop_anim_style = 2131755697;
    public static final int popupwindow_anim_style = 2131755698;
    /**
     * process_custom_dialog is the second blank final. The static block assigns it 2131755699,
     * which places it between popupwindow_anim_style at 2131755698 and pwd_style at 2131755700. It
     * follows the same rules as CProgress_dialog: exactly one assignment in the static block, no
     * use as a switch case label, and a run-time read that initializes this class if that has not
     * happened yet.
     */
    public static final int process_custom_dialog;
    public static final int pwd_style = 2131755700;
    public static final int rc_ac_file_manager_image_style = 2131755701;
    public static final int rc_ac_file_manager_line = 2131755702;
    public static final int rc_ac_file_manager_style = 2131755703;
    public static final int rc_ac_file_manager_title = 2131755704;
    public static final int rc_cs_rating_bar = 2131755705;
    public static final int rc_pb_file_download_progress = 2131755706;
    public static final int rc_sight_horizontal_light_thin_divider = 2131755707;
    public static final int rc_voip_text_style_style = 2131755708;
    public static final int streamDelete19Dialog = 2131755709;
    public static final int style1 = 2131755710;
    public static final int style2 = 2131755711;
    public static final int txt_px48_black = 2131755713;
    /**
     * The five ucrop_ fields take 2131755714 to 2131755718 in listing order, and the run continues
     * one per line to the last field.
     */
    public static final int ucrop_ImageViewWidgetIcon = 2131755714;
    public static final int ucrop_TextViewCropAspectRatio = 2131755715;
    public static final int ucrop_TextViewWidgetText = 2131755716;
    public static final int ucrop_WrapperIconState = 2131755717;
    public static final int ucrop_WrapperRotateButton = 2131755718;
    public static final int vertical_light_thin_divider = 2131755719;
    public static final int view_title = 2131755720;
    public static final int whiteToolbarStyle = 2131755721;
    /**
     * A name that extends another, as whiteToolbarStyle1 extends whiteToolbarStyle, sorts directly
     * after it in the listing. Here it also holds the next value, 2131755722.
     */
    public static final int whiteToolbarStyle1 = 2131755722;

    // Assigned at class initialization, so these two are not compile-time constants.
    static {
        // Runs once, when StyleResourceIds is first initialized, for instance by a read of
        // CProgress_dialog or process_custom_dialog. Reading any of the 610 constant fields does
        // not trigger it, since those reads are inlined at the reader and never touch this class.
        CProgress_dialog = 2131755201;
        // The two assignments touch separate fields and read nothing, so swapping them changes
        // nothing. Moving either one into a method or constructor would not compile, because a
        // blank static final may be assigned only in a static initializer.
        process_custom_dialog = 2131755699;
    }
}
