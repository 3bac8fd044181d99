package com.evvalio.byod.portal.modelkit.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The portal's device administrator (MDM). The start and login screens ask the user to activate
 * it when the server turns MDM on; the policy sync then applies password, camera and Wi-Fi rules
 * through DevicePolicyManager with this component. Its policies are in res/xml/device_admin.xml.
 */
public class ReceiverAdmin extends DeviceAdminReceiver {
}
