/*
 * Asks the RongIM client for its public service list and stores the number of entries as the
 * public count in PortalEnv.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import com.evvalio.byod.portal.util.PortalEnv;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.PublicServiceProfileList;

import java.util.ArrayList;

public class RongRufreshUtil {

    public static void refrushPublicServiceCount() {
        RongIM.getInstance().getPublicServiceList(new RongIMClient.ResultCallback<PublicServiceProfileList>() {
            @Override
            public void onSuccess(PublicServiceProfileList publicServiceProfileList) {
                ArrayList<PublicServiceProfile> data = publicServiceProfileList.getPublicServiceData();
                // A null list is stored as 0; onError leaves the stored count as it was.
                if (data != null) {
                    PortalEnv.getInstance().setPublicCount(data.size());
                } else {
                    PortalEnv.getInstance().setPublicCount(0);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }


}
