/*
 * Shows a grid of picked image paths, holding at most nine. While fewer than nine are held, one
 * extra cell at the end shows an add icon with its delete button hidden; at nine that cell goes
 * away. Taps on a cell's image or on its delete icon are passed by position to an
 * OnImageClickListener, which has to be set before the first tap.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.ui.MApplication;
import com.eltetor.utils.DpOrSp2PxUtil;
import com.eltetor.utils.ViewHolder_U;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.todaycity.R;

import java.util.List;

public class PublicTipoffAdapter extends LBaseAdapter<String> {
    /**
     * The side of each square cell is a quarter of MApplication.WIDTH minus 10dp in pixels. For
     * example, with a width of 1080 and 10dp converting to 30px, this gives 270 - 30 = 240px. The
     * value is computed once, when the adapter is created.
     */
    private final int imagewidth = MApplication.WIDTH / 4 - DpOrSp2PxUtil.dp2pxConvertInt(MApplication.mContext, 10);
    private final int imagehight = imagewidth;
    private OnImageClickListener listener;
    private Context context;

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public PublicTipoffAdapter(Context mContext, List<String> bases) {
        super(mContext, bases);
        context = mContext;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.publish_tip_grid_item, null);
        }
        final SimpleDraweeView draweeView = ViewHolder_U.get(convertView, R.id.id_item_image);
        ImageView deleteView = ViewHolder_U.get(convertView, R.id.id_item_delete);
        draweeView.getLayoutParams().height = imagehight;
        draweeView.getLayoutParams().width = imagewidth;
        // With 3 images the count is 4, so position 3 equals the list size and becomes the add
        // cell.
        if (getAdapter().getList().size() < 9) {//没满的情况
            if (position == getAdapter().getList().size()) {
                draweeView.setImageResource(R.drawable.ic_tipoff_add);
                deleteView.setVisibility(View.GONE);
            } else {
                String content = getItem(position);
                Phoenix.with(draweeView).setWidth(imagehight).setHeight(imagewidth).load(getItem(position));
                deleteView.setVisibility(View.VISIBLE);
            }
        } else {//满了的情况
            String content = getItem(position);
            Phoenix.with(draweeView).setWidth(imagehight).setHeight(imagewidth).load(getItem(position));
            deleteView.setVisibility(View.VISIBLE);
        }

        // Listeners are attached again on each bind, so a recycled cell reports its current
        // position. On the add cell, that position equals the image count.
        draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.imageClick(position);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.imageDeleteClike(position);
            }
        });
        return convertView;

    }

    @Override
    public int getCount() {
        // The count is the list size at exactly nine and the size plus one otherwise. For example,
        // no images gives a single add cell.
        return getAdapter().getList().size() == 9 ? getAdapter().getList().size() : getAdapter().getList().size() + 1;
    }

    public interface OnImageClickListener {
        void imageClick(int position);

        void imageDeleteClike(int position);
    }
}
