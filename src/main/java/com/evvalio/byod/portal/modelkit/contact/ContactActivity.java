/*
 * Before the parent's onCreate runs, puts the picked contact's user id into the intent as
 * "targetId", unless the caller already supplied one. The parent's online profile screen therefore
 * loads that user. On a click, the parent handles the view first; the message button may then
 * start a private conversation using the contact's id and name.
 */
package com.evvalio.byod.portal.modelkit.contact;

import android.os.Bundle;
import android.view.View;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;
import com.evvalio.byod.portal.modellib.model.ContactBean;

/**
 * Profile of a contact picked in the company address book (extra "ContactBean"): the online
 * profile screen for that user, whose "message" button opens the private chat.
 */
public class ContactActivity extends ContactOnlineActivity {

    private ContactBean contactBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        contactBean = getIntent().getParcelableExtra("ContactBean");
        // Done before super.onCreate so the extra is already in the intent while the parent's
        // onCreate runs.
        if (contactBean != null && !getIntent().hasExtra("targetId")) {
            getIntent().putExtra("targetId", contactBean.getUserId());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.contact_message && contactBean != null && isFinishing()) {
            AwsClient.startAwsConversation(this, contactBean.getUserId(), contactBean.getUserName(),
                    AwsConversationType.RONG_CONVERSION_PRIVATE);
        }
    }
}
