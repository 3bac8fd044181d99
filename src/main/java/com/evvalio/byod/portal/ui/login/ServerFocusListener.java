/*
 * On the server screen, highlights the underline of whichever input gains focus and resets the
 * other three underlines to the normal colour. It also moves that field's cursor to the end of its
 * text. Losing focus does nothing here; the underlines change only when one of the four inputs
 * gains focus. A focused EditText with any other id only gets the cursor move.
 */
package com.evvalio.byod.portal.ui.login;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;

import com.evvalio.byod.portal.R;

/**
 * 输入框focus监听，用于动态显示选中状态
 */
class ServerFocusListener implements View.OnFocusChangeListener {

    final AwsServerActivity activity;

    ServerFocusListener(AwsServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v instanceof EditText) {
            EditText et = ((EditText) v);
            // Puts the cursor after the last character; for the text "abc" the selection becomes
            // 3.
            et.setSelection(et.getText().toString().length());
            // The inputs map to underlines as follows: edit_server to serverLine, vpn_address to
            // urlLine, vpn_username to nameLine and vpn_pwd to pwdLine. Each branch sets its own
            // line to the select colour and the other three to the plain colour.
            if (v.getId() == R.id.edit_server) {
                activity.serverLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line_select));
                activity.urlLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
                activity.nameLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
                activity.pwdLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
            } else if (v.getId() == R.id.vpn_address) {
                activity.urlLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line_select));
                activity.serverLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
                activity.nameLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
                activity.pwdLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
            } else if (v.getId() == R.id.vpn_username) {
                activity.nameLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line_select));
                activity.serverLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
                activity.urlLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
                activity.pwdLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
            } else if (v.getId() == R.id.vpn_pwd) {
                activity.pwdLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line_select));
                activity.serverLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
                activity.nameLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
                activity.urlLine.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.aws_edit_line));
            }
        }
    }
}
