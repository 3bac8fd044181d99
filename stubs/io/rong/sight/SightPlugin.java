// Stand-in for the RongCloud short-video plugin (not served by any registry): the "short video" entry of the
// input panel; records with the system camera app and sends the clip as a short video message.
package io.rong.sight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;

public class SightPlugin implements IPluginModule {
    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(Color.rgb(0xD9, 0x4F, 0x4F));
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_sight);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        extension.startActivityForPluginResult(intent, 25, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || extension == null) return;
        Message message = Message.obtain(extension.getTargetId(), extension.getConversationType(), SightMessage.obtain(data.getData(), 0));
        RongIM.getInstance().sendMediaMessage(message, null, null, null);
    }
}
