/*
 * Gathers string keys, plus one integer request code, as public static fields; the class has no
 * methods and no instance state. Key values mix camelCase, snake_case and upper-case styles.
 * String comparison is case sensitive, so "conversationType" and "conversation_type" are two
 * different keys. Some fields are final and some are not, which decides whether a value is fixed
 * when callers are compiled or read each time they run.
 */
package com.evvalio.byod.portal.modelkit.common.util;

public class Const {
    /**
     * A final int set from a literal is a compile-time constant. Its value 100 is copied into each
     * class that reads it, so changing it means rebuilding those classes.
     */
    public static final int REQUEST_CODE_CONFERENCE_ADD_MEMBER = 100;

    /**
     * Without final, this field and similar ones are ordinary static variables read at run time.
     * Unlike the final String fields, they cannot serve as case labels in a switch on a string,
     * and any code can assign them a new value.
     */
    public static String START_FROM_BACKGROUND = "START_FROM_BACKGROUND";

    public static String CONVERSATION_TYPE = "conversationType";
    /**
     * The field name differs from CONVERSATION_TYPE only in case, yet it holds another value. Data
     * stored under one of the two keys is not found under the other.
     */
    public static String conversationType = "conversation_type";
    public static String TARGET_ID = "targetId";
    public static String TITLE = "title";

    public static String GROUP_ALIAS = "groupAlias";
    public static String GROUP_NAME = "groupName";
    public static String FROM_CONVERSATION = "fromConversation";
    public static String GROUP_NOTICE = "groupNotice";
    public static String GROUP_ID = "groupId";
    public static String PROGRESS = "Progress";
    public static String GROUP_MEMBER_SIZE = "groupMemberSize";
    public static String SPEAKER_ON = "speakerOn";
    public static String GROUP_PORTRAIT = "groupPortrait";
    /**
     * The stored text path_list does not repeat the field name, so a search for the literal must
     * use the value, not the name.
     */
    public static final String ORGANIZATION_PATH = "path_list";
//    contact

    public static String PORTRAIT = "PORTRAIT";
    public static String NAME = "name";
    public static String ALIAS = "ALIAS";
    public static String ID = "id";
    public static String USER_ALIAS = "USER_ALIAS";
    public static String GROUP_MUTE_TYPE = "group_mute_type";

    public static String SCHEME = "rce";
    public static String CONTACT = "contact";

    public static String QR_CODE_TYPE = "QR_CODE_TYPE";
    public static String DELETE_MEMBERS = "deleteMembers";
    public static String REMOVE = "isRemove";
    public static String ALL_MEMBER = "allMember";
    public static String INVITED_MEMBERS = "invitedMembers";
    public static String HOST_ID = "hostId";
    public static String CONFERENCE_ACTION = "conferenceAction";
    public static String CALL_MEDIA_TYPE = "CallMediaType";
    public static String CALL_ACTION = "callAction";
    public static String ADD_MEMBERS = "addMembers";
    public static String MEMBER_COUNT = "memberCount";
    public static String ALL_SELECTED_INTERNAL = "allSelectedInternal";
    public static String SELECTED_INTERNAL_COUNT = "selectedInternalCount";
    public static String FAV_CONTACT_CHANGED = "favContactChanged";
    public static String FROM_MY_ORGANIZE = "isFromMyOrganize";
    public static String FROM_CALL_LOG = "fromConferenceCallLog";
    public static String CONFERENCE_INTERNAL_MEMBERS_STATUS = "conferenceInternalMembersStatus";
    public static String CONFERENCE_EXTERNAL_MEMBERS_STATUS = "conferenceExternalMembersStatus";
    public static String ADD_NUMBERS = "addNumbers";
    public static String INVITED_NUMBERS = "invitedNumbers";
    public static String FILE_MESSAGE = "FileMessage";
    public static String SHOW_CHECKBOX = "showCheckBox";
    public static String ADD_PHONE_CONTACTS = "addPhoneContacts";
    public static String CONTACT_SELECTABLE = "contactSelectable";

    public static String URL = "URL";
    public static String APP_ID = "appId";
    public static String MESSAGE = "Message";
    public static String FROM_WHERE = "fromWhere";
    public static String REQUEST_ID = "requestId";
    /**
     * The field name and its value are spelled differently. Any code that compares against the
     * literal text must use back_finish.
     */
    public static final String BACK_FINLISTH = "back_finish";

    public static String LOGOUT = "logout";
    public static String CRUMB_DATA = "CRUMB_DATA";
    public static String RE_LOGIN = "reLogin";
    public static String PASSWORD_CHANGED = "passwordChanged";
    // avater
    public static String POSITION = "POSITION";
    public static String USER_NAME = "USER_NAME";
    public static String USER_ID = "USER_ID";
    public static String TIME = "time";
    public static String ABOUT = "isAbout";
    public static final String SELECTED_CONTACTS = "selectedContacts";


//    User Infor

    public static String USER_INFO = "userInfo";
    public static String AUTHORITY = "chat";
    public static String IS_SELECT = "isSelect";
    public static String IS_FROM_CARD = "isFromCard";
    public static String FROM_CONFERENCE_CALL = "fromConferenceCall";
    public static String FROM_PLUGIN = "fromPlugin";
    public static String FROM_FRIEND = "fromFriendRequestList";
    /**
     * "final static" and "static final" are the same modifiers in another order, so this is a
     * compile-time constant like the other final fields.
     */
    public final static String IS_MOMENT_OPEN_WATER_MARK = "is_moment_open_water_mark";
    public static final String DEPARTMENT_ID = "depart_id";
    public static final String APP_DOWNLOAD_URL = "app_download_url";
    public static final String APPROVAL_LOGIN_CODE = "approval_login_code";
    public static final String GROUP_DISMISS_SUCCESS = "group_dismiss_success";
    public static final String GROUP_OWNER_TRANSFER_SUCCESS = "group_owner_transfer_success";
    public static final String APP_DOWNLOAD_VERSION = "app_download_version_info";
    public static final String SELF_PHONE = "self_phone";
    /**
     * Unlike its final neighbours, this key is not final, so its value is read from the field at
     * run time.
     */
    public static String HIDE_FULL_NAME = "user_detail_hide_full_name";
    public static final String IS_FROM_SEARCH_SELECT = "from_search_select";
    public static final String LOGIN_OLD_PWD = "login_oldPwd";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String STAFF_POSITION = "staff_position";
    public static String PUBLIC_SERVICE_NAME = "publicServiceName";
    public static final String USER_MOBILE_PHONE_NUM = "user_mobile_phone_num";
    public static final String MAX_SELECT_COUNT = "maxSelectCount";
    public static final String SELECTED_PHONE_CONTACTS = "selectedPhoneContacts";
    public static final String SELECT_CONFIG = "selectConfig";
    public static final String GROUP_OWNER_ONLY = "group_owner_only";

    /**
     * The value reads update_start_contact, not the field name in lower case. Data sent or matched
     * under this key uses that exact text.
     */
    public static String UPDATE_STAR_CONTACT = "update_start_contact";
}
