/*
 * onCreateView inflates the settings layout, fills in the name and company when a user is logged
 * in, and sends every row's clicks to this fragment. onClick then dispatches on the view id. Five
 * rows start their screens with a plain intent, and the update row calls
 * RequestHelper.checkUPdate. The logout row only asks for confirmation; the logout itself is left
 * to LogoutClickListener on the positive button.
 */
package com.evvalio.byod.portal.modelkit.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.byod.portal.LogoutClickListener;
import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.modelkit.setting.ActivityMulOrgList;
import com.evvalio.byod.portal.modelkit.setting.ActivitySettingSafe2;
import com.evvalio.byod.portal.modelkit.setting.AwsFilesManagerActivity;
import com.evvalio.byod.portal.modelkit.setting.DeviceUnregisterActivity2;
import com.evvalio.byod.portal.modelkit.setting.EntrustListActivity;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;

/**
 * Settings tab of the home screens: who is logged in, and the entries to the security settings,
 * the saved organisations, approval delegation, this device, the files H5 apps downloaded, the
 * update check and logout.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {
    private View root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_setting, container, false);
        User user = PortalEnv.getInstance().getUser();
        // With no user, both labels keep the text from the layout.
        if (user != null) {
            ((TextView) root.findViewById(R.id.setting_user_name)).setText(user.getUserName());
            ((TextView) root.findViewById(R.id.setting_company)).setText(user.getCompany());
        }
        // Every id here must exist in fragment_setting, or findViewById returns null and setting
        // the listener throws. A new row needs its id here and a branch in onClick.
        int[] rows = {R.id.setting_safe, R.id.setting_org, R.id.setting_entrust, R.id.setting_device, R.id.setting_files, R.id.setting_update, R.id.setting_logout};
        for (int id : rows) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        // Ids that match no branch are ignored.
        int id = v.getId();
        if (id == R.id.setting_safe) {
            startActivity(new Intent(getActivity(), ActivitySettingSafe2.class));
        } else if (id == R.id.setting_org) {
            startActivity(new Intent(getActivity(), ActivityMulOrgList.class));
        } else if (id == R.id.setting_entrust) {
            startActivity(new Intent(getActivity(), EntrustListActivity.class));
        } else if (id == R.id.setting_device) {
            startActivity(new Intent(getActivity(), DeviceUnregisterActivity2.class));
        } else if (id == R.id.setting_files) {
            startActivity(new Intent(getActivity(), AwsFilesManagerActivity.class));
        } else if (id == R.id.setting_update) {
            RequestHelper.checkUPdate(getActivity(), true);
        } else if (id == R.id.setting_logout) {
            // The cancel button has a null listener, so it only closes the dialog. The activity is
            // passed to LogoutClickListener twice, in both of its parameters.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_tip)
                    .setMessage(R.string.setting_logout_tips)
                    .setNegativeButton(R.string.aws_cancel, null)
                    .setPositiveButton(R.string.aws_OK, new LogoutClickListener(getActivity(), getActivity())).show();
        }
    }
}
