/*
 * Binds comment beans to list rows with user name, avatar, comment text and time. getView inflates
 * a row only when no recycled view is given. It keeps a holder of the row's child views in the
 * view's tag, then fills the row from the bean at that position. Reply comments show the reply
 * text followed by the quoted comment it answers.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.CommentBean;
import com.eltetor.ui.view.HeadIconView;
import com.todaycity.R;

import java.util.List;

public class ToComentAdapter extends LBaseAdapter<CommentBean>{
	private LayoutInflater inflater;
	private Context context;

	public ToComentAdapter(Context context, List<CommentBean> list) {
		super(context, list);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.to_coment_list, null);
			vh = initViewHolder(convertView);
			convertView.setTag(vh);

		}else {
			vh = (ViewHolder) convertView.getTag();
		}

		CommentBean entity = getItem(position);
		changeColor(vh);
		vh.userName.setText(entity.getUserName());
		// The avatar view gets both the user's image and the bean's verified flag.
		vh.userImg.setImage(entity.getUserImage(), entity.getIsV());
		// For a reply, the reply text, the replied-to user's name and that user's comment are
		// joined into one HTML string. For example, reply x to user y's comment z shows "x//y:z",
		// with "//y:" in orange. All three values are parsed as HTML, so markup inside them is
		// rendered.
		if (entity.isReply()) {
			vh.commentTv.setText(Html.fromHtml(entity.getHarContent()+ 
					"<font color='#FD9A0E'>//"+entity.getCommentObjectName()+":" +
							"</font>"+entity.getCommentedContent()));
		}else{
			vh.commentTv.setText(entity.getComment());
		}
		vh.commentTime.setText(entity.getCreatedTime());

		return convertView;
	}
	
	private void changeColor(ViewHolder vh) {
		// 0 = day theme, 1 = night theme; neither changes anything yet
		int themeMode = LSharePreference.getInstance(context).getInt("theme_mode", 0); 
		switch(themeMode){
		case 0:
			
			break ;
		case 1:
			
			break ;
		}
	}

	private ViewHolder initViewHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.commentTv = (TextView) v.findViewById(R.id.tv_comment);
		holder.userName = (TextView) v.findViewById(R.id.user_name);
		HeadIconView headIcon = (HeadIconView) v.findViewById(R.id.user_head);
        holder.userImg = headIcon;
		holder.commentTime = (TextView) v.findViewById(R.id.item_comment_time);
		return holder;
	}


	
	
	static class ViewHolder {
		HeadIconView userImg;
		TextView userName,commentTime;
		TextView commentTv;
	}
}
