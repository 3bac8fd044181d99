/*
 * Turns horizontal swipes on a contact row into showing or hiding its delete button. It stores the
 * x position at finger down and compares it with the x at finger up. A leftward move reveals the
 * button with the slide-in animation. A rightward move plays the slide-out animation, whose
 * SlideOutListener hides the button when it finishes.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class SwipeTouchListener implements View.OnTouchListener {

    private float downX;
    private float upX;
    final ContactListAdapter adapter;

    SwipeTouchListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View senderView, MotionEvent motionEvent) {

        // The row's tag is the ContactViewHolder that ContactListAdapter.getView stores.
        ContactListAdapter.ContactViewHolder holder = (ContactListAdapter.ContactViewHolder) senderView.getTag();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                upX = motionEvent.getX();
                final Button deleteButton = holder.deleteButton;
                if (deleteButton != null) {
                    // a horizontal swipe of more than 35px shows or hides the delete button
                    if (upX - downX < -35) {
                        // Example: down at 200 and up at 150 gives -50, below -35, so a hidden
                        // button is shown; a 20px move either way does nothing.
                        if (deleteButton.getVisibility() != View.VISIBLE) {
                            holder.deleteButton.setVisibility(View.VISIBLE);
                            holder.deleteButton.startAnimation(adapter.slideInAnimation);
                        }
                    } else if (upX - downX > 35) {
                        if (deleteButton.getVisibility() == View.VISIBLE) {
                            holder.deleteButton.startAnimation(adapter.slideOutAnimation);
                            adapter.slideOutAnimation.setAnimationListener(new SlideOutListener(this, holder));
                        }
                    }
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming here, so ACTION_UP arrives.
        return true;
    }
}
