/*
 * Builds the comment rows of a detail screen and lets the user like a comment once. getView
 * inflates a row, fills a ViewHolder, applies the theme colours, and binds the avatar, name, time,
 * text and like count from the CommentBean. A Click listener on the like view updates that bean in
 * place and sends a praise request. The request goes through the CommentHandler given to
 * initHandler, with a body chosen by the category string given to setType, so both calls must come
 * before a like is tapped.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CommentBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.List;

public class DetailCommentAdapter extends LBaseAdapter<CommentBean> {

	private Context mContext;
	/**
	 * Category string compared against "joke", "funny" and "news" when a like is sent; any other
	 * value, or null, sends no request.
	 */
	private String type;
	private CommentHandler commentHandler;

	public DetailCommentAdapter(Context context, List<CommentBean> list) {
		super(context, list, true);
		mContext = context;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void initHandler(CommentHandler commentHandler) {
		this.commentHandler = commentHandler;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.joke_funny_detail_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.head_img = (HeadIconView) convertView
				.findViewById(R.id.head_img);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.type = (TextView) convertView.findViewById(R.id.type);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.content = (TextView) convertView.findViewById(R.id.content);
		holder.delete = (TextView) convertView.findViewById(R.id.delete);
		holder.comment = (TextView) convertView.findViewById(R.id.comment);
		holder.good = (TextView) convertView.findViewById(R.id.good);
		holder.item_divider = convertView.findViewById(R.id.item_divider);
		convertView.setTag(holder);
		final CommentBean bean = getItem(position);

		// Only colours change here, so it can run before any text is bound.
		changeColor(holder);

		// A section label shows only on the first bean of its group: type 0 gets the hot-comments
		// label and type 1 gets the latest-comments label.
		if (bean.getTypeInt() == 0&&bean.isFirst()) {
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText("热门评论");
		}
		if (1 == bean.getTypeInt()&&bean.isFirst()) {
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText("最新评论");
		}
		holder.head_img.setImage(bean.getUserImage(), bean.getIsV());
		holder.head_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.toUserInfoAcivity(mContext, bean.getUid(),
						bean.getIsV());
			}
		});
		// TextUtils.isEmpty covers both null and "", so either falls back to the anonymous-user
		// label.
		if (!TextUtils.isEmpty(bean.getUserName())) {
			holder.name.setText(bean.getUserName());
		} else {
			holder.name.setText("匿名用户");
		}
		holder.time.setText(bean.getCreatedTime());
		holder.content.setText(bean.getComment());
		
		holder.good.setText(bean.getPraiseCnt());
		// The icon follows the bean's isGood flag, so a row drawn after a like keeps the pressed
		// icon.
		if(bean.isGood){
			holder.good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0,
					0, 0);
		}else{
			holder.good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0,
					0, 0);
		}
		
		holder.good.setVisibility(View.GONE);
		holder.good.setOnClickListener(new Click(holder, position));
		return convertView;
	}

	/**
	 * Keeps the row position and its holder, and reads the bean again at tap time so it changes
	 * the same object the list holds.
	 */
	class Click implements View.OnClickListener {

		int position;
		ViewHolder mHolder;

		public Click(ViewHolder holder, int position) {
			this.position = position;
			mHolder = holder;
		}

		@Override
		public void onClick(View v) {
			CommentBean bt = getItem(position);

			// The like is applied at most once: for example, a count of 4 becomes 5 on the first
			// tap, and every later tap only shows the already-liked toast.
			if (!bt.isGood) {
				bt.isGood = true;
				bt.setPraiseCntInt(bt.getPraiseCntInt() + 1);
				String json = null;
				// the object type code sent with the praise depends on the content category
				if ("joke".equals(type)) {

					GoodBadReq req = new GoodBadReq(9, 0, bt.getObjectId());
					json = JsonUtils.toJson(req).toString();
					commentHandler.request(new LReqEntity(
							Common.URL_PRAISE_OR_TRAMP, null, json),
							CommentHandler.PRAISE_OR_TRAMP);
				}
				if ("funny".equals(type)) {
					GoodBadReq req = new GoodBadReq(7, 0, bt.getObjectId());
					json = JsonUtils.toJson(req).toString();
					commentHandler.request(new LReqEntity(
							Common.URL_PRAISE_OR_TRAMP, null, json),
							CommentHandler.PRAISE_OR_TRAMP);
				}

				if ("news".equals(type)) {
					GoodBadReq req = new GoodBadReq(5, 0, bt.getObjectId());
					json = JsonUtils.toJson(req).toString();
					commentHandler.request(new LReqEntity(
							Common.URL_PRAISE_OR_TRAMP, null, json),
							CommentHandler.PRAISE_OR_TRAMP);
				}

				// Updates the tapped row's views directly from the changed bean instead of
				// rebuilding the list.
				mHolder.good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0,
						0, 0);
				mHolder.good.setText(bt.getPraiseCnt());
				AnimationTools.scaleAnimation(mHolder.good);

			} else {
				T.ss("您已经赞过");
			}

		}

	}

	/**
	 * Holds the views of one row; getView fills and tags a new instance on each call.
	 */
	public final class ViewHolder {
		public HeadIconView head_img;
		public TextView comment;
		public TextView content;
		public TextView delete;
		public TextView good, type;
		public TextView name;
		public TextView time;
		private View item_divider;
	}

	/**
	 * Request failures are ignored, so a like already applied to the bean stays in place.
	 */
	@Override
	public void onException(ILNetwork.LReqResultState state, int position) {

	}

	/**
	 * The night colours apply only when the stored "theme_mode" int is 1; the default of 0 and any
	 * other value keep the layout's colours.
	 */
	private void changeColor(ViewHolder holder) {
		if (LSharePreference.getInstance(mContext).getInt(
				"theme_mode", 0) == 1) {
			holder.name
					.setTextColor(mContext
							.getResources()
							.getColor(R.color.item_title_normal_night));
			holder.time
					.setTextColor(mContext
							.getResources()
							.getColor(R.color.item_title_normal_night));
			holder.content
					.setTextColor(mContext
							.getResources()
							.getColor(R.color.item_title_normal_night));
			holder.good
					.setTextColor(mContext
							.getResources()
							.getColor(R.color.item_title_normal_night));
			holder.type.setBackgroundResource(R.color.divider_night);
			holder.item_divider.setBackgroundResource(R.color.divider_night);
		}
	}

}
