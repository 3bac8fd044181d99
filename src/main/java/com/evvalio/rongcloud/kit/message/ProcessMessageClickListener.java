/*
 * Callback that receives the clicked chat item view together with its ProcessMessage.
 */
package com.evvalio.rongcloud.kit.message;

import android.view.View;

public interface ProcessMessageClickListener {
    void onProcessMessageClick(View view, ProcessMessage message);
}
