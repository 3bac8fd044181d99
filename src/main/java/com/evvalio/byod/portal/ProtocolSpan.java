/*
 * Clickable span in the login screen text that opens ProtocolActivity when tapped, and is drawn as
 * white underlined text instead of the default link style.
 */
package com.evvalio.byod.portal;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evvalio.byod.portal.modelkit.setting.ProtocolActivity;

class ProtocolSpan extends ClickableSpan {
    final ActivityLogin login;

    ProtocolSpan(ActivityLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(login.getApplicationContext(), ProtocolActivity.class);
        login.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the theme's link color, so the span stays white.
        ds.setColor(Color.WHITE);
        ds.setUnderlineText(true);
    }
}
