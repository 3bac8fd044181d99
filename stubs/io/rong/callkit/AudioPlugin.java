// Stand-in for the RongCloud call kit's plugin (not served by any registry; there is no call engine): the "voice
// call" entry of the input panel. A call can't be placed, so it leaves the line an unanswered call leaves in the
// conversation.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Message;

public class AudioPlugin implements IPluginModule {
    protected RongCallCommon.CallMediaType mediaType() {
        return RongCallCommon.CallMediaType.AUDIO;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(Color.rgb(0x2E, 0xB8, 0x72));
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_voip_audio);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        CallSTerminateMessage summary = CallSTerminateMessage.obtain(mediaType(), "MO");
        Message message = Message.obtain(extension.getTargetId(), extension.getConversationType(), summary);
        RongIM.getInstance().sendMessage(message, null, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
