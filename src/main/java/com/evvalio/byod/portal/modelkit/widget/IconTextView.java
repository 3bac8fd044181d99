/*
 * A compound widget that inflates an icon-and-label layout into this LinearLayout and, when built
 * from XML, fills both children from its custom attributes. Both constructors go through initView,
 * which must run before setEnabled because setEnabled uses the child views it looks up.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;

public class IconTextView extends LinearLayout{
    private TextView itvText;
    private ImageView itvIcon;

    public IconTextView(Context context) {
        super(context);
        initView(null);
    }


    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs){
        // Passing this as root attaches the inflated children directly to this layout.
        inflate(getContext(),R.layout.aws_icon_text_view_item,this);

        itvIcon = (ImageView) findViewById(R.id.iv_itv_icon);
        itvText = (TextView)findViewById(R.id.tv_itv_text);

        if(attrs != null){
            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.IconTextView);
            Drawable icon = typedArray.getDrawable(R.styleable.IconTextView_itv_icon);
            String text = typedArray.getString(R.styleable.IconTextView_itv_text);
            // Defaults to true, so only an explicit false changes the state; the enabled case
            // needs no call because a new view starts enabled.
            boolean enable = typedArray.getBoolean(R.styleable.IconTextView_itv_enabled,true);
            if(!enable){
                this.setEnabled(enable);
            }

            // A missing attribute yields null, which clears the icon and leaves the label empty.
            itvIcon.setImageDrawable(icon);
            itvText.setText(text);

            //回收TypedArray
            typedArray.recycle();
        }
    }

    /**
     * Pushes the state to the icon and swaps the label colour, so the caller sees one combined
     * disabled look.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        itvIcon.setEnabled(enabled);
        if(enabled){
            itvText.setTextColor(getResources().getColor(R.color.color_normal_text));
        }else {
            itvText.setTextColor(getResources().getColor(R.color.color_text_operation_disable));
        }
    }
}
