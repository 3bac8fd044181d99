// Stand-in for the RongCloud call kit's plugin (not served by any registry; there is no call engine): the "video
// call" entry of the input panel; like AudioPlugin (in a group after the member pick) it only leaves a call line.
package io.rong.callkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import io.rong.calllib.RongCallCommon;
import io.rong.imkit.R;

public class VideoPlugin extends AudioPlugin {
    @Override
    protected RongCallCommon.CallMediaType mediaType() {
        return RongCallCommon.CallMediaType.VIDEO;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(Color.rgb(0x8E, 0x5C, 0xD9));
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_voip_video);
    }
}
