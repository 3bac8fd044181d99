// Stand-in for the RongCloud IM kit (not served by any registry): the "picture" entry of the input panel; picks an
// image with the system picker and sends it as an image message into the extension's conversation.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class ImagePlugin implements IPluginModule {
    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        // A plain blue block stands in for the icon; the kit's plugin returns its picture drawable
        // from its resources.
        return new ColorDrawable(Color.rgb(0x3F, 0x8E, 0xE8));
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_image);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        extension.startActivityForPluginResult(intent, 23, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || extension == null) return;
        Uri uri = data.getData();
        Message message = Message.obtain(extension.getTargetId(), extension.getConversationType(), ImageMessage.obtain(uri, uri, false));
        RongIM.getInstance().sendMediaMessage(message, null, null, null);
    }
}
