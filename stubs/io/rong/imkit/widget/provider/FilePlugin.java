// Stand-in for the RongCloud IM kit (not served by any registry): the "file" entry of the input panel; picks a
// file with the system picker and sends it as a file message into the extension's conversation.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

public class FilePlugin implements IPluginModule {
    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        // A plain color fills the panel entry where the kit shows its file icon drawable.
        return new ColorDrawable(Color.rgb(0xF0, 0xA0, 0x30));
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_file);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        extension.startActivityForPluginResult(intent, 24, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || extension == null) return;
        FileMessage file = FileMessage.obtain(data.getData());
        if (file == null) return;
        Message message = Message.obtain(extension.getTargetId(), extension.getConversationType(), file);
        RongIM.getInstance().sendMediaMessage(message, null, null, null);
    }
}
