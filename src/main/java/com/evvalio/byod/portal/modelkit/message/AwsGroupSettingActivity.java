/*
 * Loads the group with getGroupInfoAndMembers into the shared show callback, which moves to the UI
 * thread and rebuilds members and group from the result; every screen and dialog then reads those
 * two fields. Adding, removing and renaming send their change with the reload callback. On
 * success, reload fetches the group again from the server into show, so the screen always redraws
 * from a fresh load. The pin and mute switches and the dismiss button call AwsClient directly, and
 * showGroup shows or hides the owner-only controls each time it runs.
 */
package com.evvalio.byod.portal.modelkit.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.modellib.model.AwsConversation;
import com.evvalio.byod.portal.modellib.model.AwsConversationType;
import com.evvalio.byod.portal.modellib.model.GroupModel;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.ui.activity.MulSelectAwsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a group chat (extra "groupId"), opened from the chat's title bar: the members
 * (AwsGroupMemberListActivity), adding people (the person picker), removing members
 * (AwsGroupMemberDelActivity, owner only), renaming, pinning and muting the chat, and dismissing the
 * group (owner only).
 */
public class AwsGroupSettingActivity extends BaseActivity {

    /**
     * onActivityResult uses these codes to tell an add result from a remove result, since both
     * come back with a "beans" list of picked people.
     */
    private static final int REQUEST_ADD = 1;
    private static final int REQUEST_REMOVE = 2;

    /**
     * Set from the intent in onCreate; every AwsClient call uses it, and a missing id ends the
     * screen.
     */
    private String groupId;
    /**
     * Null until the first load answers; rename falls back to empty text while it is null.
     */
    private GroupModel group;
    /**
     * showGroup rebuilds it in full on every load, holding the picker's ContactBean type copied
     * from the model's own ContactBean.
     */
    private final ArrayList<ContactBean> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        groupId = getIntent().getStringExtra("groupId");
        if (groupId == null) {
            finish();
            return;
        }
        findViewById(R.id.group_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.group_setting_members).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AwsGroupSettingActivity.this, AwsGroupMemberListActivity.class);
                // The current members and group are passed along; before the first load these are
                // still an empty list and null.
                intent.putParcelableArrayListExtra("beans", members);
                intent.putExtra("model", group);
                startActivity(intent);
            }
        });
        findViewById(R.id.group_setting_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current members' ids are handed to the picker under disSelectBean.
                ArrayList<String> already = new ArrayList<>();
                for (ContactBean member : members) {
                    already.add(member.getUserId());
                }
                Intent intent = new Intent(AwsGroupSettingActivity.this, MulSelectAwsActivity.class);
                intent.putStringArrayListExtra("disSelectBean", already);
                startActivityForResult(intent, REQUEST_ADD);
            }
        });
        findViewById(R.id.group_setting_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signed-in user is left out of the list offered for removal, so that user can
                // never be picked.
                ArrayList<ContactBean> others = new ArrayList<>();
                for (ContactBean member : members) {
                    if (!member.getUserId().equals(PortalEnv.getInstance().getUser().getUid())) {
                        others.add(member);
                    }
                }
                Intent intent = new Intent(AwsGroupSettingActivity.this, AwsGroupMemberDelActivity.class);
                intent.putParcelableArrayListExtra("beans", others);
                startActivityForResult(intent, REQUEST_REMOVE);
            }
        });
        findViewById(R.id.group_setting_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rename();
            }
        });
        findViewById(R.id.group_setting_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the screen finishes with RESULT_OK; on failure the server's error
                // text is shown and the screen stays.
                AwsClient.removeGroup(groupId, new AwsClient.ResultCallback<Boolean>() {
                    @Override
                    public void onError(AslpError e) {
                        Toast.makeText(AwsGroupSettingActivity.this, e.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }
        });
        ((Switch) findViewById(R.id.group_setting_top)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle sends the new pin state at once; an error only shows a toast, and
                // the switch keeps its new position.
                AwsClient.setAwsConversationTop(groupId, AwsConversationType.RONG_CONVERSION_GROUP, isChecked, ignore());
            }
        });
        ((Switch) findViewById(R.id.group_setting_mute)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mute is the inverse of notify, so a checked switch sends notify as false.
                AwsClient.setAwsConversationNotify(groupId, AwsConversationType.RONG_CONVERSION_GROUP, !isChecked, ignore());
            }
        });
        load();
    }

    /**
     * A new callback for each switch change: failures show the server's message, and successes are
     * dropped.
     */
    private AwsClient.ResultCallback<AwsConversation> ignore() {
        return new AwsClient.ResultCallback<AwsConversation>() {
            @Override
            public void onError(AslpError e) {
                Toast.makeText(AwsGroupSettingActivity.this, e.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(AwsConversation data) {
            }
        };
    }

    /**
     * Shared by load and reload, so the first load and every reload draw the screen the same way.
     */
    private final AwsClient.ResultCallback<GroupModel> show = new AwsClient.ResultCallback<GroupModel>() {
        @Override
        public void onError(AslpError e) {
            Toast.makeText(AwsGroupSettingActivity.this, e.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(final GroupModel data) {
            // the client answers on its work thread when the members are stored on the device
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showGroup(data);
                }
            });
        }
    };

    private void showGroup(GroupModel data) {
        // A null answer is ignored, as is one that arrives after the activity has started
        // finishing.
        if (data == null || isFinishing()) {
            return;
        }
        group = data;
        // Cleared before refilling, so a reload replaces the members instead of appending to them.
        members.clear();
        if (data.getBeans() != null) {
            // The model's ContactBean is fully qualified because it shares its simple name with
            // the imported picker ContactBean; each field is copied across one by one.
            for (com.evvalio.byod.portal.modellib.model.ContactBean member : data.getBeans()) {
                ContactBean bean = new ContactBean();
                bean.setUserId(member.getUserId());
                bean.setUniqueId(member.getUniqueId());
                bean.setUserName(member.getUserName());
                bean.setUserPhoto(member.getUserPhoto());
                bean.setPhotoLastModified(member.getPhotoLastModified());
                bean.setDepartmentId(member.getDepartmentId());
                bean.setDepartmentName(member.getDepartmentName());
                bean.setEmail(member.getEmail());
                bean.setMobile(member.getMobile());
                bean.setOfficeTel(member.getOfficeTel());
                bean.setPositionName(member.getPositionName());
                bean.setPositionNo(member.getPositionNo());
                bean.setPreSpell(member.getPreSpell());
                bean.setIsOnline(member.getIsOnline());
                members.add(bean);
            }
        }
        // Owner means the signed-in user's uid equals the group's owner id; this decides whether
        // remove and dismiss are visible.
        boolean owner = PortalEnv.getInstance().getUser().getUid().equals(data.getOwner());
        ((TextView) findViewById(R.id.group_setting_title)).setText(data.getGroupName());
        ((TextView) findViewById(R.id.group_setting_members)).setText(getString(R.string.portal_msg_group_members, members.size()));
        findViewById(R.id.group_setting_remove).setVisibility(owner ? View.VISIBLE : View.GONE);
        findViewById(R.id.group_setting_dismiss).setVisibility(owner ? View.VISIBLE : View.GONE);
    }

    /**
     * After a change the group and its members are loaded again (the change's answer carries no members), from the
     * server, which also renews the members stored on the device.
     */
    private final AwsClient.ResultCallback<GroupModel> reload = new AwsClient.ResultCallback<GroupModel>() {
        @Override
        public void onError(AslpError e) {
            // Errors go through show, so they produce the same toast as a failed load.
            show.onError(e);
        }

        @Override
        public void onSuccess(GroupModel data) {
            AwsClient.getGroupInfoAndMembersFromServer(groupId, show);
        }
    };

    private void load() {
        // The first load uses getGroupInfoAndMembers, while reload uses the FromServer variant.
        AwsClient.getGroupInfoAndMembers(groupId, show);
    }

    private void rename() {
        final EditText input = new EditText(this);
        // The dialog starts with the current name, or empty text before the first load.
        input.setText(group == null ? "" : group.getGroupName());
        new AlertDialog.Builder(this).setTitle(R.string.portal_msg_group_name).setView(input)
                .setPositiveButton(R.string.portal_msg_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        // A blank or whitespace-only name sends nothing, and the dialog just
                        // closes.
                        if (!name.isEmpty()) {
                            // Passes null as the third argument and keeps the current description,
                            // or empty text before the first load.
                            AwsClient.updateGroup(groupId, name, null, group == null ? "" : group.getGroupDesc(), reload);
                        }
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent or an intent without "beans" ends here.
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("beans")) {
            return;
        }
        ArrayList<ContactBean> picked = data.getParcelableArrayListExtra("beans");
        List<String> ids = new ArrayList<>();
        for (ContactBean bean : picked) {
            ids.add(bean.getUserId());
        }
        // An empty pick sends no request.
        if (ids.isEmpty()) {
            return;
        }
        // The request code alone decides between adding and removing; both reload the group
        // afterwards.
        if (requestCode == REQUEST_ADD) {
            AwsClient.addGroupMembers(groupId, ids, reload);
        } else if (requestCode == REQUEST_REMOVE) {
            AwsClient.removeGroupMembers(groupId, ids, reload);
        }
    }
}
