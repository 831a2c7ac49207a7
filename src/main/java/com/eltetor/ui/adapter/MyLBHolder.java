/*
 * Builds one banner page: createView inflates the page layout and keeps its image and title views,
 * then UpdateUI loads the item's image url and title into them.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.eltetor.bean.AdvBean;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

public class MyLBHolder implements Holder<AdvBean> {
    private SimpleDraweeView ivPic;
    private TextView tvTitle;

    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.view_page_item, null);
        ivPic = (SimpleDraweeView) view.findViewById(R.id.iv_pic);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, AdvBean data) {
        // Relies on createView having run first, since the view fields stay null until then.
        FrescoUtils.displayImageFresco(data.imageUrl, ivPic,false,false);
        tvTitle.setText(data.getTitle());
    }
}
