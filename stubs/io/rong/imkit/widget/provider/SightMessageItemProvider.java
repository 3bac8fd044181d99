// Stand-in for the RongCloud IM kit (not served by any registry): the row of a short video message (label and
// length); a tap plays it with a video app when one is installed.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.SightMessage;

@ProviderTag(messageContent = SightMessage.class, showProgress = false, showReadState = true)
public class SightMessageItemProvider extends IContainerItemProvider.MessageProvider<SightMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        TextView text = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rc_file_icon_video, 0, 0, 0);
        return text;
    }

    @Override
    public void bindView(View v, int position, SightMessage content, UIMessage message) {
        ((TextView) v).setText(getContentSummary(v.getContext(), content) + " " + content.getDuration() + "\"");
    }

    @Override
    public Spannable getContentSummary(Context context, SightMessage data) {
        return new SpannableString(context.getString(R.string.rc_message_content_sight));
    }

    @Override
    public Spannable getContentSummary(SightMessage data) {
        return new SpannableString("");
    }

    /**
     * This stub hands the video URL to any installed video app, unlike the IM kit, which plays the
     * video in its own player screen.
     */
    @Override
    public void onItemClick(View view, int position, SightMessage content, UIMessage message) {
        if (content.getMediaUrl() == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(content.getMediaUrl(), "video/*");
        if (intent.resolveActivity(view.getContext().getPackageManager()) != null) view.getContext().startActivity(intent);
    }
}
