// Stand-in for the RongCloud IM kit (not served by any registry): the row of a file message (name and size);
// a tap opens the file with a viewer app when one is installed.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.FileMessage;

@ProviderTag(messageContent = FileMessage.class, showProgress = false, showReadState = true)
public class FileMessageItemProvider extends IContainerItemProvider.MessageProvider<FileMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rc_file_icon_file, 0, 0, 0);
        text.setCompoundDrawablePadding(pad);
        return text;
    }

    @Override
    public void bindView(View v, int position, FileMessage content, UIMessage message) {
        ((TextView) v).setText(content.getName() + "\n" + Formatter.formatFileSize(v.getContext(), content.getSize()));
    }

    @Override
    public Spannable getContentSummary(Context context, FileMessage data) {
        return new SpannableString(context.getString(R.string.rc_message_content_file) + " " + data.getName());
    }

    @Override
    public Spannable getContentSummary(FileMessage data) {
        return new SpannableString(String.valueOf(data.getName()));
    }

    /**
     * This stub hands the file URL to any installed viewer app and does nothing when no app
     * matches, unlike the IM kit, which opens its own file preview screen for the message.
     */
    @Override
    public void onItemClick(View view, int position, FileMessage content, UIMessage message) {
        if (content.getFileUrl() == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(content.getFileUrl());
        if (intent.resolveActivity(view.getContext().getPackageManager()) != null) view.getContext().startActivity(intent);
    }
}
