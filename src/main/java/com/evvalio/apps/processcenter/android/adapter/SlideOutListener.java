/*
 * Hides a row's delete button only when the slide-out animation started by SwipeTouchListener
 * ends, so the button stays visible while it animates away.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.view.View;
import android.view.animation.Animation;

class SlideOutListener implements Animation.AnimationListener {

    final ContactListAdapter.ContactViewHolder holder;
    final SwipeTouchListener owner;

    SlideOutListener(SwipeTouchListener owner, ContactListAdapter.ContactViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The holder is fixed when SwipeTouchListener creates this listener for the row it is
        // hiding.
        holder.deleteButton.setVisibility(View.GONE);
    }

}
