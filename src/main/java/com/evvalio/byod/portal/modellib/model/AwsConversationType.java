/*
 * AwsConversation.writeToParcel stores ordinal(), so SYSTEM_MESSAGE travels as 3; new kinds belong
 * after AGGREGATION_SYSTEM_MESSAGE.
 */
package com.evvalio.byod.portal.modellib.model;

/**
 * Kinds of rows in the message tab: RongCloud private chats, group chats and public service
 * accounts, one app's system notifications, and the row that aggregates all system notifications.
 * Parcels store the ordinal (see AwsMessage), so the order must not change.
 */
public enum AwsConversationType {
    RONG_CONVERSION_PRIVATE,
    RONG_CONVERSION_GROUP,
    RONG_APP_PUBLIC_SERVICE,
    SYSTEM_MESSAGE,
    AGGREGATION_SYSTEM_MESSAGE
}
