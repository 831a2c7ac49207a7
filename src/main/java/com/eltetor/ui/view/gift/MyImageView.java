package com.eltetor.ui.view.gift;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The gift picture inside a gift message of the live chat (a Fresco image view).
 */
public class MyImageView extends SimpleDraweeView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
