/*
 * Binds HistoryBean entries to live_all_item rows showing title, host nickname, viewer count,
 * cover and avatar. The cover goes through FrescoUtils, while the avatar bitmap is fetched
 * asynchronously, and the row's ImageView is tagged with the avatar string so a late callback for
 * a row rebound to another entry is dropped. The adapter also implements the live-play listener
 * with empty callbacks and holds a Handler that callers set and read through setHandler and
 * getHandler.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.HistoryBean;
import com.eltetor.ui.fragment.LiveHistoryFragment;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.listener.IResult;
import com.tencent.rtmp.ITXLivePlayListener;
import com.todaycity.R;

import java.util.List;

public class LiveHistoryAdapter extends LBaseAdapter<HistoryBean> implements
		ITXLivePlayListener {
	private LayoutInflater inflater = null;
	private Context context;
	private LiveHistoryFragment fragment;
	private Handler playHandler;

	public LiveHistoryAdapter(Context context, List<HistoryBean> list, LiveHistoryFragment fragment) {
		super(context, list, true);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.fragment = fragment;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			// A row is inflated only when none is recycled; initViewHolder then caches its views
			// in the tag.
			view = inflater.inflate(R.layout.live_all_item, null);
			holder = initViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		HistoryBean bean = getItem(position);
		changeColor(holder);
		
		holder.video_title.setText(bean.getVideoName());
		
		// Splits the duration in seconds into minutes and seconds, each padded to two digits: 125
		// gives "02" and "05", while 100 minutes or more keep all their digits.
		int ii = bean.getDuration() / 60;
		int i = bean.getDuration() % 60;
		String videoTime = "";
		String videoTime1 ="";
		if (ii < 10) {
			videoTime = "0"+ii;
		} else {
			videoTime = ""+ii;
		}
		if(i<10) {
			videoTime1 = "0"+i;
		}else {
			videoTime1=""+i;
		}
		
		holder.video_username.setText(bean.getNickName());
		holder.video_count.setText(bean.getTotalNum()+"人观看中");
		FrescoUtils.displayImageFresco(bean.getCover(), holder.video_image, false, false);
		// This final copy lets the asynchronous avatar callback reach this row's views. The avatar
		// is cleared first, so a null bitmap leaves the row without an avatar.
		final ViewHolder mViewHolder = holder;
		final String avatar = bean.getAvatar();
		mViewHolder.video_user.setTag(avatar);
		mViewHolder.video_user.setImageBitmap(null);
		ImageLoader.loadImage(context, avatar, 0, 0, new IResult<Bitmap>() {

			@Override
			public void onResult(Bitmap bitmap) {
				// The tag is compared by reference, so only the same String object stored in this
				// bind passes; a row rebound to another bean holds a different tag and ignores
				// this bitmap.
				if (bitmap != null && mViewHolder.video_user.getTag() == avatar) {
					mViewHolder.video_user
					.setImageBitmap(bitmap);
				}
			}
		});
		return view;
	}

	

	private ViewHolder initViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.video_title = (TextView) view.findViewById(R.id.video_title);
		holder.video_username = (TextView) view.findViewById(R.id.video_user_name);
		holder.video_image = (SimpleDraweeView) view.findViewById(R.id.video_image);
		holder.video_count = (TextView) view.findViewById(R.id.video_people);
		holder.video_user  =(ImageView) view.findViewById(R.id.menu_user_head);
		holder.video_appoint = (TextView) view.findViewById(R.id.live_appoint);
		// The appointment label is hidden once when the row is created and getView never shows it,
		// so it stays hidden on recycled rows too.
		holder.video_appoint.setVisibility(View.GONE);
		return holder;
	}

	static class ViewHolder {
		TextView video_title;
		TextView video_username;
		SimpleDraweeView video_image;
		TextView video_count;
		ImageView video_user;
		TextView video_appoint;
	}

	@Override
	public void onPlayEvent(int event, Bundle param) {
	}

	/**
	 * Returns the Handler stored by setHandler, or null until one is set.
	 */
	public Handler getHandler() {
		return playHandler;
	}

	public void setHandler(Handler handler) {
		this.playHandler = handler;
	}

	@Override
	public void onNetStatus(Bundle status) {

	}
	
	private void changeColor(ViewHolder holder) {
		int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
		switch (theme) {
			case 0:

				break;
				case 1:

					break; 
		}
	}
}
