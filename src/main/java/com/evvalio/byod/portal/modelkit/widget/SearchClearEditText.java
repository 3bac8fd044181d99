/*
 * An EditText that shows a tinted clear icon at its right edge only while it is focused and holds
 * text. Tapping the icon empties the text and removes any error. At construction it registers
 * itself as its own touch, focus and text listener. Listeners passed in by callers are kept aside
 * and run after its own handling.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evvalio.byod.portal.modelkit.R;

public class SearchClearEditText extends AppCompatEditText implements View.OnTouchListener,View.OnFocusChangeListener,TextWatcher
{

    /**
     * The clear drawable, wrapped and tinted with the hint color. Its visible flag is what onTouch
     * checks before treating the right edge as a hit area.
     */
    private Drawable mClearTextIcon;
    /**
     * Caller's focus listener, stored by the overridden setter and called after the icon state is
     * updated.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private View.OnTouchListener mOnTouchListener;

    public SearchClearEditText(Context context)
    {
        super(context);
        init(context);
    }

    public SearchClearEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SearchClearEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        Drawable clearDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_clear));
        DrawableCompat.setTint(clearDrawable, getCurrentHintTextColor());
        this.mClearTextIcon = clearDrawable;
        // setCompoundDrawables uses the drawable's existing bounds, so they must be set here; both
        // sides use the intrinsic height.
        this.mClearTextIcon.setBounds(0, 0, this.mClearTextIcon.getIntrinsicHeight(), this.mClearTextIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // The super setters are needed because the overrides below only store a delegate and would
        // not attach this view.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible)
    {
        mClearTextIcon.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept, and only the right slot (index 2) changes.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], visible? mClearTextIcon:null, compoundDrawables[3]);
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    public void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            int i;
            if (getText().length() > 0)
                i = 1;
            else
                i = 0;
            setClearIconVisible(i==1);
        }
        else
        {
            setClearIconVisible(false);
        }
        if (this.mOnFocusChangeListener != null)
            this.mOnFocusChangeListener.onFocusChange(view, hasFocus);
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
        // Text set while unfocused, such as by code, leaves the icon state unchanged.
        if (isFocused())
        {
            int i;
            if (text.length() > 0)
                i = 1;
            else
                i = 0;
            setClearIconVisible(i==1);
        }
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        int i=(int)event.getX();
        // A touch over the clear icon area is consumed; releasing it clears the text
        if ((mClearTextIcon.isVisible()) && (i > getWidth() - getPaddingRight() - this.mClearTextIcon.getIntrinsicWidth()))
        {
            // Action 1 is ACTION_UP. For example, with width 400, right padding 16 and icon width
            // 24, a release at x > 360 clears the text.
            if (event.getAction() == 1)
            {
                setError(null);
                setText("");
            }
            return true;
        }
        // The caller's listener only sees touches outside the visible icon.
        if ((this.mOnTouchListener != null) && (this.mOnTouchListener.onTouch(view, event)))
            return true;
        return false;

    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener)
    {
        mOnFocusChangeListener=onFocusChangeListener;
    }

    /**
     * This replaces any earlier delegate, while this view stays attached as the real listener.
     */
    public void setOnTouchListener(View.OnTouchListener onTouchListener)
    {
        mOnTouchListener=onTouchListener;
    }
}
