package com.eltetor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

/**
 * A user's round head picture (loaded by Fresco from a URL or a local uri) with a small "V" badge
 * at its lower right for verified accounts (isV == 1). Without a picture the default head shows.
 */
public class HeadIconView extends FrameLayout {
    private SimpleDraweeView mHead;
    private TextView mVBadge;

    public HeadIconView(Context context) {
        this(context, null);
    }

    public HeadIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHead = new SimpleDraweeView(context);
        GenericDraweeHierarchy hierarchy = mHead.getHierarchy();
        hierarchy.setRoundingParams(RoundingParams.asCircle());
        hierarchy.setPlaceholderImage(R.mipmap.mine_user_default_image);
        hierarchy.setFailureImage(R.mipmap.mine_user_default_image);
        addView(mHead, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (14 * density);
        mVBadge = new TextView(context);
        mVBadge.setText("V");
        mVBadge.setTextSize(9);
        mVBadge.setTypeface(Typeface.DEFAULT_BOLD);
        mVBadge.setTextColor(Color.WHITE);
        mVBadge.setGravity(Gravity.CENTER);
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(0xFFFF9800);
        mVBadge.setBackgroundDrawable(badge);
        mVBadge.setVisibility(GONE);
        addView(mVBadge, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT));
    }

    /** Loads the head picture from a URL; an empty URL shows the default head. */
    public void setImage(String url) {
        mHead.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    /** Loads the head picture and shows the "V" badge when isV is 1. */
    public void setImage(String url, int isV) {
        setImage(url);
        setV(isV);
    }

    /** Shows a local picture, e.g. a res:///id uri of a bundled image. */
    public void setImageLocal(Uri uri) {
        mHead.setImageURI(uri);
    }

    public void setImageLocal(Uri uri, int isV) {
        setImageLocal(uri);
        setV(isV);
    }

    private void setV(int isV) {
        mVBadge.setVisibility(isV == 1 ? VISIBLE : GONE);
    }
}
