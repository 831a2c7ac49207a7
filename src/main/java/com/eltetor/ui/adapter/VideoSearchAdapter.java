/*
 * Binds video search results to list rows, showing the title, an mm:ss duration, the thumbnail,
 * the author's head icon and name, and the comment and praise counts. Each row's delete icon opens
 * a dialog. Confirming it removes that row, posts a DeletNewsEvent with the video's id and sends a
 * JSON request to the server. Row views are recycled through holders stored as view tags, so every
 * field is set again on each bind.
 */
package com.eltetor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.VideoBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.dialog.DeletNewsDialog;
import com.eltetor.ui.event.DeletNewsEvent;
import com.eltetor.ui.fragment.NewVideoFragment;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class VideoSearchAdapter extends LBaseAdapter<VideoBean> implements ITXLivePlayListener {

	private LayoutInflater inflater = null;

	private Context context;
	private Handler playHandler;
	private NewVideoFragment fragment;

	public VideoSearchAdapter(Context context, List<VideoBean> list) {
		super(context, list, true);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row builds a holder and stores it in its tag. A recycled row
		// reads the holder back, which skips the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_video_list_item, null);
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoBean item = this.getItem(position);

		changeColor(holder);
		holder.video_title.setText(item.getTitle());

		// Duration is taken as whole seconds and split into zero-padded parts. For example, 125
		// gives "02:05". Minutes are not wrapped into hours, so 3725 gives "62:05".
		int minute = item.getDuration()/60;
		int second = item.getDuration()%60;
		String m = minute<10?("0"+minute):(""+minute);
		String s = second<10?("0"+second):(""+second);
		holder.video_time.setText(m+":"+s);
		FrescoUtils.displayImageFresco(item.getThumbnail(),holder.video_image,false,true);
		holder.user_imag.setImage(item.getUser().getImage(),item.getIsV());
		holder.tv_comment.setText(item.getCommentCount());
		holder.tv_attention.setText(item.getPraiseCnt()+"");
		holder.tv_author.setText(item.getUser().getName());
		toBold(holder.tv_comment);
		toBold(holder.tv_attention);
		toBold(holder.tv_author);

		// A new listener is attached on every bind, so a recycled row always carries the position
		// it is currently showing.
		holder.im_delet.setOnClickListener(new Click(position, "对该类视频不感兴趣"));

		return convertView;
	}


	private void toBold(TextView tv){
		tv.getPaint().setFakeBoldText(true);
	}
	private ViewHolder initViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
		holder.video_time = (TextView) convertView.findViewById(R.id.video_time);
		holder.video_image = (SimpleDraweeView) convertView.findViewById(R.id.video_image);

		holder.tv_attention = (TextView) convertView.findViewById(R.id.tv_attention);
		holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
		holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
		holder.user_imag = (HeadIconView) convertView.findViewById(R.id.video_user_head);

		holder.im_attention = (ImageView) convertView.findViewById(R.id.im_attention);
		holder.im_comment = (ImageView) convertView.findViewById(R.id.im_comment);
		holder.im_delet = (ImageView) convertView.findViewById(R.id.im_delet);

		return holder;
	}

	static class ViewHolder {
		TextView video_title;
		TextView video_time;
		SimpleDraweeView video_image;

		HeadIconView user_imag;
		TextView tv_author;
		ImageView im_attention;
		TextView tv_attention;
		ImageView im_comment;
		TextView tv_comment;

		ImageView im_delet;
	}


	/**
	 * The removal event is posted before the request, so subscribers hear about it whether or not
	 * the network call succeeds. The body sends actionType 1, the object id and type 20. The call
	 * runs on the io scheduler and the result comes back on the main thread, where nothing is done
	 * with it.
	 */
	private void praiseOrTramp(String obid) {
		EventBus.getDefault().post(new DeletNewsEvent(obid));
		//上传服务器
		HashMap<String, Object> map = new HashMap<>();
		map.put("actionType", 1);
		map.put("objectId", obid);
		map.put("type", 20);
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
		ServiceFactory.getApis().praiseOrTramp(body)
				.compose(AppUtils.<NewBaseBean>addObservableTransformer(context))
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserver<NewBaseBean>() {
					@Override
					public void onNext(@NonNull NewBaseBean responseBody) {
						if (responseBody != null) {
							if ("000000".equals(responseBody.getBase().getCode())) {
							} else {
							}
						} else {
						}
					}

					@Override
					public void onError(@NonNull Throwable e) {
					}

					@Override
					public void onComplete() {
					}
				});
	}


	public Handler getHandler() {
		return playHandler;
	}
	public void setHandler(Handler handler) {
		this.playHandler = handler;
	}

	private void changeColor(ViewHolder holder) {
		LSharePreference instance = LSharePreference.getInstance(context);
		int themeMode = instance.getInt("theme_mode", 0);
		switch (themeMode) {
		case 0:
			break;
		case 1:
			break;
		default:
			break;
		}

	}




	@Override
	public void onPlayEvent(int event, Bundle param) {

	}
	@Override
	public void onNetStatus(Bundle status) {
	}

	/**
	 * Holds the row position captured at bind time and the dialog text. A new dialog is built on
	 * each click.
	 */
	class Click implements View.OnClickListener{
		int position;
		DeletNewsDialog deletNewsDialog;
		String content;
		public Click(int position, String content) {
			this.position = position;
			this.content = content;
		}

		@Override
		public void onClick(View v) {
            /*跳出选项对话框*/
			deletNewsDialog = new DeletNewsDialog(context, content, new DeletNewsDialog.OnDelet() {
				@Override
				public void chose(int index) {
					// The item is read before delData removes it, because after the removal the
					// same position points at the next row.
					VideoBean videoBean = getItem(position);
					getAdapter().delData(position);
					praiseOrTramp(videoBean.getId());
					// The list is redrawn after the data change so the removed row disappears.
					notifyDataSetChanged();
					deletNewsDialog.dismiss();
				}

				@Override
				public void cancel() {
					deletNewsDialog.dismiss();
				}
			});
			// The adapter's context must be an Activity, or this cast throws. The dialog is shown
			// only while that activity is neither finishing nor destroyed, since showing a dialog
			// on a dead window fails.
			Activity activity = (Activity) context;
			if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
				deletNewsDialog.show();
			}
		}
	}


}
