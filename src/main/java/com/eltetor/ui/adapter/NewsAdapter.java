/*
 * Feeds a news list view. For each position it picks one of five row layouts from the entry's
 * content type, reuses or inflates a matching row, and binds it through a holder of cached child
 * views: title, source, counts, images, time, badge and day or night colours. Thumbnail size is
 * worked out once from the screen width and shared by every image slot, and a stored refresh
 * marker puts a "refresh and continue" strip on one row, whose click calls fragment.reloadData. A
 * delete icon opens a dialog; confirming it drops the entry from the cache and the adapter, posts
 * an event, sends a request to the server and then redraws the list. Built without a fragment,
 * every non-ad entry uses the plain news row and delete buttons and counts are hidden.
 */
package com.eltetor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.VideoBean;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.ServiceFactory;
import com.eltetor.other.advertising.ADBean;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.eltetor.ui.custom.ItemLayout.ItemAtlasLinearLayout;
import com.eltetor.ui.custom.ItemLayout.ItemBigNewsLinearLayout;
import com.eltetor.ui.custom.ItemLayout.ItemNewsLinearLayout;
import com.eltetor.ui.custom.ItemLayout.ItemVideoLinearLayout;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.dialog.DeletNewsDialog;
import com.eltetor.ui.event.DeletNewsEvent;
import com.eltetor.ui.fragment.NewsFragment;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.RelativeDateFormat;
import com.eltetor.utils.StringUtil;
import com.squareup.picasso.Picasso;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Each row type returned by getItemViewType must stay below getViewTypeCount, because ListView
 * keeps one recycle pool per type and indexes it by that number.
 */
public class NewsAdapter extends LBaseAdapter<NewsEntity>{
	/**
	 * Row type ids. ListView needs them to lie in 0 to TYPE_COUNT - 1, so adding a type also means
	 * raising TYPE_COUNT.
	 */
	private static final int TYPE_NEWS = 0;
	private static final int TYPE_ATLAS = 1;
	private static final int TYPE_VIDEO = 2;
	private static final int TYPE_BIG_IMAGE_NEWS = 3;
	private static final int TYPE_BANNER = 4;
	private static final int TYPE_COUNT = 5;
	/**
	 * Set to null at the start of every getView call and then filled only for banner rows, so it
	 * holds the banner holder of the last row that was bound.
	 */
	private AdvViewHolder advViewHolder;
	/**
	 * Width to height ratio of a thumbnail. For example, a width of 320 px gives a height of 320 /
	 * 1.336, about 239 px.
	 */
	private float imgScale = 1.336f;
	/**
	 * getItemViewType reads entries from this list, while getView reads them through getItem of
	 * the base adapter. Both start from the constructor's data argument.
	 */
	private List<NewsEntity> list = new ArrayList<NewsEntity>();

	/**
	 * Preference store read on every bind for the refresh marker stored under SP_REFRESH_NUMBER.
	 */
	private LSharePreference sp;

	private Point[] mPoints = new Point[2];
	private String url = "";
	/**
	 * Pixel size shared by every thumbnail slot. It is set once in the constructor, so a change of
	 * screen width after that is not reflected.
	 */
	private int imageWidth,imageHeight;
	private Context context;
	private NewsCacheManager newsCacheManager;
	/**
	 * Used only by updateView, to turn a list position into a visible child view.
	 */
	private XListView mListView;
	private LayoutInflater inflater;
	/**
	 * May be null. When it is, getItemViewType sends every non-ad entry to the news row and
	 * getView hides delete buttons and counts.
	 */
	private NewsFragment fragment;
	
	/**
	 * The context must be an Activity, because Click casts it to Activity before showing its
	 * dialog.
	 */
	public NewsAdapter(Context c, List<NewsEntity> data, XListView listView,NewsFragment newsFragment) {
		super(c, data);
		this.list = data;
		inflater = LayoutInflater.from(c);
		this.newsCacheManager = NewsCacheManager.getInstance();
		this.mListView = listView;
		this.context = c;
		// The screen width, less 40 dp of spacing, is split over three thumbnails. On a 1080 px
		// screen where dip2px(40) returns 120, this gives (1080 - 120) / 3 = 320 px, and the next
		// line gives (int)(320 / 1.336) = 239 px.
		imageWidth = (CommonUtil.getDisWidth()-CommonUtil.dip2px(40))/3;
		imageHeight = (int) (imageWidth/imgScale);
		fragment = newsFragment;
		sp = LSharePreference.getInstance(context);
	}

	/**
	 * getView calls this once and uses the result for both of its switches, so inflating and
	 * binding always agree within one call.
	 */
	@Override
	public int getItemViewType(int position) {
		// Entries of content type -1 carry ad data from getDataBean. Math.random gives each of
		// them the small row or the big-image row with even odds on every call, so the same ad may
		// be drawn in a different layout each time it is bound.
		if (list.get(position).getContentType() ==-1){
			if(Math.random()<0.5){
				return TYPE_NEWS;
			}else {
				return TYPE_BIG_IMAGE_NEWS;
			}
		}else{
			// Without a fragment, every non-ad entry falls back to the plain news row, whatever
			// its content type.
			if (fragment == null)
				return TYPE_NEWS;
			// Content types map as follows: 2 to video, 6 to atlas, 5 to big image, 1 to news. Any
			// other value, such as 0 or 3, becomes a banner row.
			if (list.get(position).getContentType() == 2){
				return TYPE_VIDEO;
			}else if (list.get(position).getContentType() == 6){
				return TYPE_ATLAS;
			}else if (list.get(position).getContentType() == 5){
				return TYPE_BIG_IMAGE_NEWS;
			}else if (list.get(position).getContentType() == 1){
				return TYPE_NEWS;
			}else {
				return TYPE_BANNER;
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NewsViewHolder newsViewHolder = null;
		AtlasViewHolder atlasViewHolder = null;
		VideoViewHolder videoViewHolder = null;
		BigImageViewHolder bigImageViewHolder = null;
		// Reset here so that a banner holder from an earlier call is not taken for this row.
		advViewHolder = null;
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_NEWS:
			// A recycled view is reused only if it is an ItemNewsLinearLayout. Otherwise a new row
			// is inflated, its holder is built once and the holder is stored as the tag for later
			// reuse.
			if (convertView == null || !(convertView instanceof ItemNewsLinearLayout)) {
				// Inflating with a null parent means the root's layout_ attributes are not applied
				// against the list.
				convertView = inflater.inflate(R.layout.news_item, null);
				newsViewHolder = initNewsViewHolder(convertView);
				convertView.setTag(newsViewHolder);
			} else {
				newsViewHolder = (NewsViewHolder) convertView.getTag();
			}
			break;
		case TYPE_ATLAS:
			if (convertView == null || !(convertView instanceof ItemAtlasLinearLayout)) {
				convertView = inflater.inflate(R.layout.atlas_item, null);
				atlasViewHolder = initAtlasViewHolder(convertView);
				convertView.setTag(atlasViewHolder);
			} else {
				atlasViewHolder = (AtlasViewHolder) convertView.getTag();
			}
			break;
		case TYPE_VIDEO:
			if (convertView == null || !(convertView instanceof ItemVideoLinearLayout)) {
				convertView = inflater.inflate(R.layout.video_item, null);
				videoViewHolder = initVideoViewHolder(convertView);
				convertView.setTag(videoViewHolder);
			} else {
				videoViewHolder = (VideoViewHolder) convertView.getTag();
			}
			break;
		case TYPE_BIG_IMAGE_NEWS:
			if (convertView == null || !(convertView instanceof ItemBigNewsLinearLayout)) {
				convertView = inflater.inflate(R.layout.big_image_item, null);
				bigImageViewHolder = initBigImageViewHolder(convertView);
				convertView.setTag(bigImageViewHolder);
			} else {
				bigImageViewHolder = (BigImageViewHolder) convertView.getTag();
			}
			break;
		case TYPE_BANNER:
			// Unlike the other cases, any non-null convertView is accepted here and its tag is
			// cast to AdvViewHolder. This relies on ListView returning only views it recycled
			// under the same type id.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.feeds_adv, null);
				advViewHolder = new AdvViewHolder();
				advViewHolder.webShow = (ImageView) convertView
						.findViewById(R.id.web_show);
				advViewHolder.showFeeds = (TextView) convertView
						.findViewById(R.id.show_feeds);
				advViewHolder.ll_banner = (LinearLayout) convertView
						.findViewById(R.id.ll_banner);
				// Lets the feed text scroll inside its own bounds instead of being cut off.
				advViewHolder.showFeeds.setMovementMethod(ScrollingMovementMethod.getInstance());
				convertView.setTag(advViewHolder);
			} else {
				advViewHolder = (AdvViewHolder) convertView.getTag();
			}
			break;
		default:
			break;
		}
		final NewsEntity item = getItem(position);

		// Read again on every bind. The row whose position + 1 equals this value shows the refresh
		// strip; a value of 5 marks the row at position 4.
		int pos = sp.getInt("SP_REFRESH_NUMBER");

		switch (type) {
		case TYPE_NEWS:
			// Theme colours go on first, and the content below then sets text and visibility on
			// top of them.
			changeNewsColor(newsViewHolder,item);
			// Ad entry: only the first DataBean of the ad data is used. The row shows its image in
			// the left slot and its title, hides the info line and shows the ad label.
			if (item.getContentType() == -1){
				if (item.getDataBean()!=null  && item.getDataBean().getData() != null){
					ADBean.DataBean dataBean = item.getDataBean().getData().get(0);
					if (dataBean != null){
						newsViewHolder.imagesLayout.setVisibility(View.GONE);
						newsViewHolder.leftImage.setVisibility(View.VISIBLE);
						Picasso.with(context).load(dataBean.getImg_url()).into(newsViewHolder.leftImage);
						newsViewHolder.infoLayout.setVisibility(View.GONE);
						newsViewHolder.tv_adv.setVisibility(View.VISIBLE);
						// An empty ad title clears the text, so a recycled row does not keep the
						// title it showed before.
						if (TextUtils.isEmpty(dataBean.getTitle())){
							newsViewHolder.itemTitle.setText("");
						}else {
							newsViewHolder.itemTitle.setText(dataBean.getTitle());
						}
					}
				}
			}else {
				// These two visibilities are restored because a recycled row may last have shown
				// an ad, which hides the info line and shows the label.
				newsViewHolder.infoLayout.setVisibility(View.VISIBLE);
				newsViewHolder.tv_adv.setVisibility(View.GONE);
				// Html.fromHtml turns tags and entities in the title into styled text before it is
				// shown.
				if (!TextUtils.isEmpty(item.getTitle())) {
					if (item.getType() == 2){
						newsViewHolder.itemTitle.setText(Html.fromHtml(item.getTitle()));
					}else {
						newsViewHolder.itemTitle.setText(Html.fromHtml(""+item.getTitle()));
					}
				}
				// Type 3 shows the special icon in place of the source text.
				if (item.getType() == 3) {
					newsViewHolder.ivSpecial.setVisibility(View.VISIBLE);
					newsViewHolder.newsFrom.setVisibility(View.GONE);
				} else {
					newsViewHolder.ivSpecial.setVisibility(View.GONE);
					newsViewHolder.newsFrom.setVisibility(View.VISIBLE);
				}
				// The literal string "null" is treated like a missing source and shown as empty.
				if (!TextUtils.isEmpty(item.getFrom()) && !"null"
						.equals(item.getFrom()))
					newsViewHolder.newsFrom.setText(item.getFrom());
				else
					newsViewHolder.newsFrom.setText("");
				// Comment count followed by a fixed suffix character.
				newsViewHolder.commentCount.setText(item.getCommentCnt()+"评");
				List<String> mImages = item.getImages();
				// With no images the row is text only and shows the split line. With one image it
				// shows the left thumbnail, unless that URL is empty. With more than one it shows
				// the three-image strip, with the third hidden when there are only two.
				if (mImages != null && !mImages.isEmpty()) {
					newsViewHolder.itemSplit.setVisibility(View.GONE);
					if (mImages.size() == 1) {
						if (TextUtils.isEmpty(mImages.get(0))){
							newsViewHolder.leftImage.setVisibility(View.GONE);
							newsViewHolder.imagesLayout.setVisibility(View.GONE);
							newsViewHolder.itemSplit.setVisibility(View.VISIBLE);
						}else {
							newsViewHolder.imagesLayout.setVisibility(View.GONE);
							newsViewHolder.leftImage.setVisibility(View.VISIBLE);
							Picasso.with(context).load(mImages.get(0)).into(newsViewHolder.leftImage);
						}
					
					} else {

						// addRule changes the params object the view keeps, so this BELOW rule
						// stays in place when the row is later reused for a one-image or text-only
						// entry.
						RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) newsViewHolder.infoLayout.getLayoutParams(); 
						param.addRule(RelativeLayout.BELOW,R.id.images_layout);//RelativeLayout.BELOW 相对某个控件的底部
						newsViewHolder.infoLayout.setLayoutParams(param);
						newsViewHolder.leftImage.setVisibility(View.GONE);
						newsViewHolder.imagesLayout.setVisibility(View.VISIBLE);
						Picasso.with(getAdapter().getContext()).load(mImages.get(0)).into(newsViewHolder.item_image_0);
						Picasso.with(getAdapter().getContext()).load(mImages.get(1)).into(newsViewHolder.item_image_1);
						// With two images, the third thumbnail is hidden and keeps its space.
						newsViewHolder.item_image_2.setVisibility(mImages.size() > 2 ? View.VISIBLE : View.INVISIBLE);
						if (mImages.size() > 2) {
							Picasso.with(getAdapter().getContext()).load(mImages.get(2)).into(newsViewHolder.item_image_2);
						}
						
						// Puts a 5 dp gap between the image strip and the info line.
						CommonUtil.setMargins(newsViewHolder.infoLayout, 0, CommonUtil.dip2px(5), 0, 0);
					}
				} else {
					newsViewHolder.leftImage.setVisibility(View.GONE);
					newsViewHolder.imagesLayout.setVisibility(View.GONE);
					newsViewHolder.itemSplit.setVisibility(View.VISIBLE);
				}
				// Entry types 0 and 1 get a badge, and that badge takes the place of the delete
				// button, which is made invisible but keeps its space. Other types get no badge
				// and show the delete button.
				int altMarkResID = getAltMarkResID(item.getType(),item.getCollectStatus());
				if (altMarkResID != -1) {
					newsViewHolder.altMark.setVisibility(View.VISIBLE);
					newsViewHolder.altMark.setImageResource(altMarkResID);
					newsViewHolder.delNews.setVisibility(View.INVISIBLE);
				} else {
					newsViewHolder.altMark.setVisibility(View.GONE);
					newsViewHolder.delNews.setVisibility(View.VISIBLE);
				}
				// This block runs after the badge step and overrides it, so without a fragment the
				// delete button stays hidden even when no badge is shown.
				if (fragment == null){
					newsViewHolder.delNews.setVisibility(View.GONE);
					newsViewHolder.commentCount.setVisibility(View.GONE);
				}else {
					// A new listener is made on each bind, so it carries the position this row has
					// now.
					newsViewHolder.delNews.setOnClickListener(new Click(position,"对该类新闻不感兴趣"));
					// With no creation time, the time text is left as the recycled row had it.
					Long timeStamp =item.getCreatedTime();
					if (timeStamp != null) {
						newsViewHolder.mNewsTime.setText(RelativeDateFormat.format(timeStamp));
					}
					// For the marked row, the divider is swapped for the refresh strip, whose text
					// is the relative time followed by a fixed phrase. Every other row gets the
					// divider back and hides the strip.
					if(pos == position+1){
						newsViewHolder.mItemLine.setVisibility(View.GONE);
						newsViewHolder.llytRefresh.setVisibility(View.VISIBLE);
						newsViewHolder.refreshTv.setText(RelativeDateFormat.format(timeStamp)+"看到这里 刷新继续");
						// Tapping the strip asks the fragment to reload. The null check matters
						// because the listener may run after the fragment field has changed.
						newsViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (fragment != null){
									fragment.reloadData();
								}
							}
						});
					}else {
						newsViewHolder.mItemLine.setVisibility(View.VISIBLE);
						newsViewHolder.llytRefresh.setVisibility(View.GONE);
					}
				}
			}

			break;
		case TYPE_ATLAS:
			changeAtlasColor(atlasViewHolder,item);
			// Atlas rows bind title, count and source with no ad branch and no delete button.
			atlasViewHolder.atlasTitle.setText(Html.fromHtml(item.getTitle()));
			atlasViewHolder.atlasCount.setText(item.getCommentCnt()+"评");
			atlasViewHolder.atlasFrom.setText(item.getFrom());
			// Only one or three cover images are laid out. Any other count hides the image views.
			atlasViewHolder.imagesAtlas.setVisibility(View.GONE);
			// Both image areas are hidden first, so an entry with zero, two or four or more covers
			// shows no image.
			atlasViewHolder.rlytAtlasImg.setVisibility(View.GONE);
			if (item.getCoverImages() != null && !item.getCoverImages().isEmpty()) {
				if (item.getCoverImages().size() == 1) {
					atlasViewHolder.imagesAtlas.setVisibility(View.GONE);
					atlasViewHolder.rlytAtlasImg.setVisibility(View.VISIBLE);
					// One cover: the single large image is shown and the info line is placed below
					// it.
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) atlasViewHolder.infoAtlas.getLayoutParams();
					param.addRule(RelativeLayout.BELOW,R.id.rlyt_atlas_img);//RelativeLayout.BELOW 相对某个控件的底部
					atlasViewHolder.infoAtlas.setLayoutParams(param);
					Picasso.with(context).load(item.getCoverImages().get(0)).into(atlasViewHolder.imgAtlas);
					CommonUtil.setMargins(atlasViewHolder.infoAtlas, 0, CommonUtil.dip2px(5), 0, 0);
				} else if (item.getCoverImages().size() == 3) {
					// Three covers: the strip of three thumbnails is shown. The info line is still
					// anchored below rlytAtlasImg, which is set to GONE just after.
					RelativeLayout.LayoutParams atlas = (RelativeLayout.LayoutParams) atlasViewHolder.infoAtlas.getLayoutParams();
					atlas.addRule(RelativeLayout.BELOW,R.id.rlyt_atlas_img);
					atlasViewHolder.infoAtlas.setLayoutParams(atlas);
					atlasViewHolder.rlytAtlasImg.setVisibility(View.GONE);
					atlasViewHolder.imagesAtlas.setVisibility(View.VISIBLE);
					Picasso.with(getAdapter().getContext()).load(item.getCoverImages().get(0)).into(atlasViewHolder.atlas_image_0);
					Picasso.with(getAdapter().getContext()).load(item.getCoverImages().get(1)).into(atlasViewHolder.atlas_image_1);
					Picasso.with(getAdapter().getContext()).load(item.getCoverImages().get(2)).into(atlasViewHolder.atlas_image_2);
					CommonUtil.setMargins(atlasViewHolder.infoAtlas, 0, CommonUtil.dip2px(5), 0, 0);
				}
			}
			// Time and the refresh strip are bound only when a fragment is present, the same way
			// as on news rows.
			if (fragment !=null){

				Long timeStamp =item.getCreatedTime();
				if (timeStamp != null) {
					atlasViewHolder.tvAtlasTime.setText(RelativeDateFormat.format(timeStamp));
				}
				if(pos == position+1){
					atlasViewHolder.atlasItemDivider.setVisibility(View.GONE);
					atlasViewHolder.llytRefresh.setVisibility(View.VISIBLE);
					atlasViewHolder.refreshTv.setText(RelativeDateFormat.format(timeStamp)+"看到这里 刷新继续");
					atlasViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (fragment != null)
								fragment.reloadData();
						}
					});
				}else {
					atlasViewHolder.atlasItemDivider.setVisibility(View.VISIBLE);
					atlasViewHolder.llytRefresh.setVisibility(View.GONE);
				}
			}

			break;
		case TYPE_VIDEO:
			// Video rows show the thumbnail image and leave playing to VideosDetailActivity, which
			// the play icon opens.
			changeVideoColor(videoViewHolder,item);
			videoViewHolder.videoTitle.setText(Html.fromHtml(item.getTitle()));
			videoViewHolder.videoCount.setText(item.getCommentCnt()+"评");
			Picasso.with(context).load(item.getThumbnail()).into(videoViewHolder.itemVideo);
			// Puts a 5 dp gap above the info line.
			CommonUtil.setMargins(videoViewHolder.infoVideo, 0, CommonUtil.dip2px(5), 0, 0);
			// Without a fragment, the delete button and the comment count are hidden.
			if (fragment == null){
				videoViewHolder.del_news.setVisibility(View.GONE);
				videoViewHolder.videoCount.setVisibility(View.GONE);
			}else {
				// The dialog text given here is the one for videos; news and big-image rows pass
				// their own text.
				videoViewHolder.del_news.setOnClickListener(new Click(position,"对该类视频不感兴趣"));
				Long timeStamp =item.getCreatedTime();
				if (timeStamp != null) {
					videoViewHolder.tvVideoTime.setText(RelativeDateFormat.format(timeStamp));
				}
				if(pos == position+1){
					videoViewHolder.videoDivider.setVisibility(View.GONE);
					videoViewHolder.llytRefresh.setVisibility(View.VISIBLE);
					videoViewHolder.refreshTv.setText(RelativeDateFormat.format(timeStamp)+"看到这里 刷新继续");
					videoViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (fragment != null)
								fragment.reloadData();
						}
					});
				}else {
					videoViewHolder.videoDivider.setVisibility(View.VISIBLE);
					videoViewHolder.llytRefresh.setVisibility(View.GONE);
				}
			}

			// Copies the entry's fields into a VideoBean and opens VideosDetailActivity with it.
			// Each field is logged as it is copied.
			videoViewHolder.playVideo.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(android.view.View view) {

					VideoBean b = new VideoBean();
					VideoBean.UserBean userBean = new VideoBean.UserBean();
					b.setVideoUrl(item.getVideoUrl());
					Log.d("VideoUrl", item.getVideoUrl());
					b.setThumbnail(item.getThumbnail());
					Log.d("Thumpnail", item.getThumbnail());
					// The id is stored twice, as videoId and as id, and the detail screen can read
					// either.
					b.setVideoId("" + item.getId());
					Log.d("VideoId", item.getId());
					b.setId(item.getId());
					Log.d("Id", item.getId());
					b.setCommentCount("" + item.getCommentCnt());
					Log.d("CommentCount", item.getCommentCnt()+"");
					b.setTitle(item.getTitle());
					Log.d("Title", item.getTitle());
					b.setViewCount(item.getLookCnt());
					Log.d("ViewCount", item.getLookCnt()+"");
					b.setPraiseCnt(item.getPraiseCnt());
					Log.d("PraiseCnt", item.getPraiseCnt()+"");
					b.setTrampleCnt(item.getTrampleCnt());
					Log.d("TrampleCnt", item.getTrampleCnt()+"");
					// getUser() is dereferenced here, so a video entry needs a user object for
					// this click to work.
					userBean.setImage(item.getUser().getImage());
					Log.d("UserImag", item.getUser().getImage());
					userBean.setName(item.getUser().getName());
					Log.d("UserName", item.getUser().getName());
					userBean.setId(item.getUser().getId());
					Log.d("UserId",item.getUser().getId());
					b.setUser(userBean);
					b.setLink(item.getLink());
					Log.d("Link", item.getLink());
					// The extras flag "2", videoType 7 and liveType 2 are passed on to the detail
					// screen unchanged.
					Intent i = new Intent(NewsAdapter.this.context, VideosDetailActivity.class);
					i.putExtra("flag", "2");
					i.putExtra("video", b);
					Log.d("videoBean", b.toString());
					i.putExtra("videoType",7);
					i.putExtra("liveType",2);
					NewsAdapter.this.context.startActivity(i);
				}
			});
			break;
		case TYPE_BIG_IMAGE_NEWS:
			changeBigImageColor(bigImageViewHolder,item);
			// Ad entry in the big-image layout: the first DataBean supplies the image and title,
			// and the info line gives way to the ad label.
			if (item.getContentType() == -1){
				if (item.getDataBean()!=null  && item.getDataBean().getData() != null){
					ADBean.DataBean dataBean = item.getDataBean().getData().get(0);
					if (dataBean != null){
						Picasso.with(context).load(dataBean.getImg_url()).into(bigImageViewHolder.imgBig);
						bigImageViewHolder.bigInfoLayout.setVisibility(View.GONE);
						bigImageViewHolder.tv_adv.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(dataBean.getTitle())){
							bigImageViewHolder.bigTitle.setText("");
						}else {
							bigImageViewHolder.bigTitle.setText(dataBean.getTitle());
						}
					}
				}
			}else {
				// Restores the info line and hides the ad label, which a recycled ad row may have
				// changed.
				bigImageViewHolder.bigInfoLayout.setVisibility(View.VISIBLE);
				bigImageViewHolder.tv_adv.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(item.getTitle())) {
					if (item.getType() == 2){
						bigImageViewHolder.bigTitle.setText(Html.fromHtml(item.getTitle()));
					}else {
						bigImageViewHolder.bigTitle.setText(Html.fromHtml(""+item.getTitle()));
					}
				}
				// This row shows the view count with its suffix, where news rows show the comment
				// count.
				bigImageViewHolder.bigImgCount.setText(item.getLookCnt()+"看");
				bigImageViewHolder.bigImgFrom.setText(item.getFrom());
				Picasso.with(context).load(item.getBigImage()).into(bigImageViewHolder.imgBig);
				// Puts a 5 dp gap above the info line.
				CommonUtil.setMargins(bigImageViewHolder.bigInfoLayout, 0, CommonUtil.dip2px(5), 0, 0);
				// As on news rows, a badge for type 0 or 1 replaces the delete button, but here
				// the button is GONE and does not keep its space.
				int altMarkResID = getAltMarkResID(item.getType(),item.getCollectStatus());
				if (altMarkResID != -1) {
					bigImageViewHolder.bigAltMark.setVisibility(View.VISIBLE);
					bigImageViewHolder.del_news.setVisibility(View.GONE);
					bigImageViewHolder.bigAltMark.setImageResource(altMarkResID);
				} else {
					bigImageViewHolder.bigAltMark.setVisibility(View.GONE);
					bigImageViewHolder.del_news.setVisibility(View.VISIBLE);
				}
				// Overrides the badge step: without a fragment, the delete button and the view
				// count are hidden.
				if (fragment == null){
					bigImageViewHolder.del_news.setVisibility(View.GONE);
					bigImageViewHolder.bigImgCount.setVisibility(View.GONE);
				}else {
					// The listener carries this bind's position, so a later rebind replaces it.
					bigImageViewHolder.del_news.setOnClickListener(new Click(position,"对该类新闻不感兴趣"));
					Long timeStamp =item.getCreatedTime();
					if (timeStamp != null) {
						bigImageViewHolder.bigImgTime.setText(RelativeDateFormat.format(timeStamp));
					}
					// The same refresh-strip rule as the other row types: it shows only where the
					// stored marker equals position + 1.
					if(pos == position+1){
						bigImageViewHolder.bigImgDivider.setVisibility(View.GONE);
						bigImageViewHolder.llytRefresh.setVisibility(View.VISIBLE);
						bigImageViewHolder.refreshTv.setText(RelativeDateFormat.format(timeStamp)+"看到这里 刷新继续");
						bigImageViewHolder.llytRefresh.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (fragment != null)
									fragment.reloadData();
							}
						});
					}else {
						bigImageViewHolder.bigImgDivider.setVisibility(View.VISIBLE);
						bigImageViewHolder.llytRefresh.setVisibility(View.GONE);
					}
				}
			}

			break;
		// Banner rows bind nothing, so they show their layout exactly as it was inflated.
		case TYPE_BANNER:

			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * 启用JavaScript并按屏幕宽度自适应网页
	 *
	 * @param settings
	 */
	private void configWebview(WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		// 自适应屏幕
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
	}

	/**
	 * Reads theme_mode on every call: 0 is day and 1 is night. Any other value applies neither
	 * set, leaving a recycled row styled as before. Unread entries get the selected state and the
	 * stronger title colour.
	 */
	private void changeNewsColor(NewsViewHolder holder, NewsEntity item) {
		switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
			case  0:
				if (!item.isRead()){
					holder.itemLayout.setSelected(true);
					holder.itemTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
				}else {
					holder.itemLayout.setSelected(false);
					holder.itemTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
				}
				holder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
				holder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
				holder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
				holder.line1.setBackgroundResource(R.color.refresh_line);
				holder.line2.setBackgroundResource(R.color.refresh_line);
				holder.mItemLine.setBackgroundResource(R.color.divider_day);
				holder.itemLayout.setBackgroundResource(R.drawable.newsbg_listpage);
				holder.mNewsTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
				holder.commentCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
				holder.newsFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
				break;
			case 1:
				if (!item.isRead()) {
					holder.itemLayout.setSelected(true);
					holder.itemTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				} else {
					holder.itemLayout.setSelected(false);
					holder.itemTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
				}
				holder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
				holder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
				holder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
				holder.line1.setBackgroundResource(R.color.list_divider_night);
				holder.line2.setBackgroundResource(R.color.list_divider_night);
				holder.mItemLine.setBackgroundResource(R.color.list_divider_night);
				holder.itemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
				holder.mNewsTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				holder.commentCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				holder.newsFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				break;
		}
	}
	/**
	 * Same day and night scheme as changeNewsColor, applied to the atlas holder's views.
	 */
	private void changeAtlasColor(AtlasViewHolder holder,NewsEntity item) {
		switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
			case  0:
				if (!item.isRead()){
					holder.atlasItemLayout.setSelected(true);
					holder.atlasTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
				}else {
					holder.atlasItemLayout.setSelected(false);
					holder.atlasTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
				}
				holder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
				holder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
				holder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
				holder.line1.setBackgroundResource(R.color.refresh_line);
				holder.line2.setBackgroundResource(R.color.refresh_line);
				holder.atlasItemDivider.setBackgroundResource(R.color.divider_day);
				holder.atlasItemLayout.setBackgroundResource(R.drawable.newsbg_listpage);
				holder.tvAtlasTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
				holder.atlasCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
				holder.atlasFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
				break;
			case 1:
				if (!item.isRead()) {
					holder.atlasItemLayout.setSelected(true);
					holder.atlasTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				} else {
					holder.atlasItemLayout.setSelected(false);
					holder.atlasTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
				}
				holder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
				holder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
				holder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
				holder.line1.setBackgroundResource(R.color.list_divider_night);
				holder.line2.setBackgroundResource(R.color.list_divider_night);
				holder.atlasItemDivider.setBackgroundResource(R.color.list_divider_night);
				holder.atlasItemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
				holder.tvAtlasTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				holder.atlasCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				holder.atlasFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				break;
		}
	}
	/**
	 * Same scheme applied to video rows, which have no source text and no selected state to set.
	 */
	private void changeVideoColor(VideoViewHolder holder,NewsEntity item) {
		switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
			case  0:
				if (!item.isRead()){
					holder.videoTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
				}else {
					holder.videoTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
				}
				holder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
				holder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
				holder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
				holder.line1.setBackgroundResource(R.color.refresh_line);
				holder.line2.setBackgroundResource(R.color.refresh_line);
				holder.videoDivider.setBackgroundResource(R.color.divider_day);
				holder.videoItemLayout.setBackgroundResource(R.drawable.newsbg_listpage);
				holder.tvVideoTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
				holder.videoCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
				break;
			case 1:
				if (!item.isRead()) {
					holder.videoTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				} else {
					holder.videoTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
				}
				holder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
				holder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
				holder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
				holder.line1.setBackgroundResource(R.color.list_divider_night);
				holder.line2.setBackgroundResource(R.color.list_divider_night);
				holder.videoDivider.setBackgroundResource(R.color.list_divider_night);
				holder.videoItemLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
				holder.tvVideoTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				holder.videoCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				break;
		}
	}
	/**
	 * Same day and night switch for the big-image holder. The read and unread title colours for
	 * each theme are set here.
	 */
	private void changeBigImageColor(BigImageViewHolder holder,NewsEntity item) {
		switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
			case  0:
				if (!item.isRead()){
					holder.bigLayout.setSelected(true);
					holder.bigTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
				}else {
					holder.bigLayout.setSelected(false);
					holder.bigTitle.setTextColor(context.getResources().getColor(R.color.edt_newdatail_night));
				}
				holder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.refresh_bg_day));
				holder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_day));
				holder.refreshImg.setImageResource(R.drawable.ic_read_refresh);
				holder.line1.setBackgroundResource(R.color.refresh_line);
				holder.line2.setBackgroundResource(R.color.refresh_line);
				holder.bigImgDivider.setBackgroundResource(R.color.divider_day);
				holder.bigLayout.setBackgroundResource(R.drawable.newsbg_listpage);
				holder.bigImgTime.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
				holder.bigImgCount.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
				holder.bigImgFrom.setTextColor(context.getResources().getColor(R.color.ss_comment_time));
				break;
			case 1:
				if (!item.isRead()) {
					holder.bigLayout.setSelected(true);
					holder.bigTitle.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				} else {
					holder.bigLayout.setSelected(false);
					holder.bigTitle.setTextColor(context.getResources().getColor(R.color.detail_title_text_color));
				}
				holder.llytRefreshInfo.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
				holder.refreshTv.setTextColor(context.getResources().getColor(R.color.refresh_color_night));
				holder.refreshImg.setImageResource(R.drawable.ic_read_refresh_moon);
				holder.line1.setBackgroundResource(R.color.list_divider_night);
				holder.line2.setBackgroundResource(R.color.list_divider_night);
				holder.bigImgDivider.setBackgroundResource(R.color.list_divider_night);
				holder.bigLayout.setBackgroundResource(R.drawable.newsbg_listpage_night);
				holder.bigImgTime.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				holder.bigImgCount.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				holder.bigImgFrom.setTextColor(context.getResources().getColor(R.color.task_line_tv_night));
				break;
		}
	}

	/**
	 * Must be more than the largest id getItemViewType can return, which is TYPE_BANNER, 4.
	 */
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Posts a DeletNewsEvent for the id first, then sends the action to the server. The payload
	 * holds actionType 1, the objectId and a type of 20 for content type 2 or 0 for any other.
	 */
	private void praiseOrTramp(String id,int type){
		EventBus.getDefault().post(new DeletNewsEvent(id));
		HashMap<String,Object> hmap = new HashMap<>();
		hmap.put("actionType",1);
		hmap.put("objectId",id);
		if (type ==2 ){
			hmap.put("type",20);
		}else {
			hmap.put("type",0);
		}

		// The map is sent as a JSON body.
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(hmap,0));
		// The request runs on the io scheduler and its result is handled on the main thread. The
		// local removal does not depend on the reply, since onError and onComplete do nothing.
		ServiceFactory.getApis().praiseOrTramp(body)
				.compose(AppUtils.<NewBaseBean>addObservableTransformer(context))
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserver<NewBaseBean>() {
					@Override
					public void onNext(@NonNull NewBaseBean newBaseBean) {

						if(newBaseBean != null){
							if ("000000".equals(newBaseBean.getBase().getCode())){

							}
						}
					}
					@Override
					public void onError(@NonNull Throwable e) {}
					@Override
					public void onComplete() {}
				});
	}

	/**
	 * Refreshes the comment count and colours of one row without rebinding the whole list. Nothing
	 * happens when index is outside the visible range.
	 */
	public void updateView(int index) {
		int visibleFirstPosi = mListView.getFirstVisiblePosition();
		int visibleLastPosi = mListView.getLastVisiblePosition();
		if (index >= visibleFirstPosi && index <= visibleLastPosi) {
			NewsViewHolder viewHolder = null;
			// The child index counts from the first visible row. With index 7 and first visible
			// position 5, child 2 is used.
			View view = mListView.getChildAt(index - visibleFirstPosi);
			viewHolder = (NewsViewHolder) view.getTag();
			// A new holder is built from the row's views, which also resets the thumbnail sizes.
			// The row at this position must therefore be a news row, whose image views exist.
			NewsViewHolder holder = initNewsViewHolder(view);
			// The entry is read at index - 2, so callers pass a list-view position that runs two
			// ahead of the adapter position.
			final NewsEntity item = getItem(index - 2);
			holder.commentCount.setText(item.getCommentCnt()+"评");
			changeNewsColor(holder,item);
		}
	}


	/**
	 * Looks up every child of a news row once, so binding does not search the view tree again. It
	 * also sizes all four thumbnails to imageWidth by imageHeight minus 10 dp; at 320 by 239 px
	 * with dip2px(10) = 30, that is 320 by 209 px.
	 */
	private NewsViewHolder initNewsViewHolder(View convertView){
		NewsViewHolder newsViewHolder = new NewsViewHolder();
		newsViewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
		newsViewHolder.news_layout = (RelativeLayout) convertView.findViewById(R.id.news_layout);
		newsViewHolder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
		newsViewHolder.tv_adv = (TextView) convertView.findViewById(R.id.tv_adv);
		newsViewHolder.itemSplit = convertView.findViewById(R.id.item_split);
		newsViewHolder.altMark = (ImageView) convertView
				.findViewById(R.id.alt_mark);
		newsViewHolder.leftImage = (ImageView) convertView
				.findViewById(R.id.left_image);
		newsViewHolder.imagesLayout = (LinearLayout) convertView
				.findViewById(R.id.images_layout);
		newsViewHolder.item_image_0 = (ImageView) convertView
				.findViewById(R.id.item_image_0);
		newsViewHolder.item_image_1 = (ImageView) convertView
				.findViewById(R.id.item_image_1);
		newsViewHolder.item_image_2 = (ImageView) convertView
				.findViewById(R.id.item_image_2);
		newsViewHolder.infoLayout = (RelativeLayout) convertView
				.findViewById(R.id.info_layout);
		newsViewHolder.delNews = (ImageView) convertView
				.findViewById(R.id.del_news);
		newsViewHolder.newsFrom = (TextView) convertView
				.findViewById(R.id.news_from);
		newsViewHolder.commentCount = (TextView) convertView
				.findViewById(R.id.comment_count);
		newsViewHolder.mNewsTime= (TextView) convertView.findViewById(R.id.tv_news_time);
		newsViewHolder.mItemLine = convertView.findViewById(R.id.item_divider);
		newsViewHolder.ivSpecial = (ImageView) convertView
				.findViewById(R.id.iv_special);
		newsViewHolder.llytRefresh = (LinearLayout) convertView.findViewById(R.id.llyt_refresh);
		newsViewHolder.llytRefreshInfo = (LinearLayout) convertView.findViewById(R.id.llyt_refresh_info);
		newsViewHolder.refreshTv = (TextView) convertView.findViewById(R.id.refresh_tv);
		newsViewHolder.refreshImg = (ImageView) convertView.findViewById(R.id.refresh_img);
		newsViewHolder.line1 = convertView.findViewById(R.id.line1);
		newsViewHolder.line2 = convertView.findViewById(R.id.line2);

		// These params are the ones the view already has, changed in place and then set again so
		// the new size takes effect.
		ViewGroup.LayoutParams params = newsViewHolder.leftImage.getLayoutParams();
		params.width = imageWidth;
		params.height = imageHeight-CommonUtil.dip2px(10);

		newsViewHolder.leftImage.setLayoutParams(params);

		ViewGroup.LayoutParams  paramsOne= newsViewHolder.item_image_0.getLayoutParams();
		paramsOne.width = imageWidth;
		paramsOne.height = imageHeight-CommonUtil.dip2px(10);

		newsViewHolder.item_image_0.setLayoutParams(paramsOne);

		ViewGroup.LayoutParams  paramsTwo= newsViewHolder.item_image_1.getLayoutParams();
		paramsTwo.width = imageWidth;
		paramsTwo.height = imageHeight-CommonUtil.dip2px(10);

		newsViewHolder.item_image_1.setLayoutParams(paramsTwo);

		ViewGroup.LayoutParams  paramsThree= newsViewHolder.item_image_2.getLayoutParams();
		paramsThree.width = imageWidth;
		paramsThree.height = imageHeight-CommonUtil.dip2px(10);

		newsViewHolder.item_image_2.setLayoutParams(paramsThree);
		return newsViewHolder;
	}

	/**
	 * Same lookup for atlas rows. Only the three strip thumbnails are resized; the single large
	 * image keeps the size from its layout.
	 */
	private AtlasViewHolder initAtlasViewHolder(View convertView){
		AtlasViewHolder atlasViewHolder = new AtlasViewHolder();
		atlasViewHolder.atlasItemLayout = (LinearLayout) convertView.findViewById(R.id.atlas_item_layout);
		atlasViewHolder.atlasLayout = (RelativeLayout) convertView.findViewById(R.id.atlas_layout);
		atlasViewHolder.titleAtlasLayout = (RelativeLayout) convertView
				.findViewById(R.id.title_atlas_layout);
		atlasViewHolder.atlasTitle = (TextView) convertView
				.findViewById(R.id.atlas_title);
		atlasViewHolder.atlasSplit = convertView.findViewById(R.id.atlas_split);
		atlasViewHolder.imagesAtlas = (LinearLayout) convertView
				.findViewById(R.id.images_atlas);
		atlasViewHolder.atlas_image_0 = (ImageView) convertView
				.findViewById(R.id.atlas_image_0);
		atlasViewHolder.atlas_image_1 = (ImageView) convertView
				.findViewById(R.id.atlas_image_1);
		atlasViewHolder.atlas_image_2 = (ImageView) convertView
				.findViewById(R.id.atlas_image_2);
		atlasViewHolder.rlytAtlasImg = (RelativeLayout) convertView.findViewById(R.id.rlyt_atlas_img);
		atlasViewHolder.imgAtlas = (ImageView) convertView.findViewById(R.id.img_atlas);
		atlasViewHolder.infoAtlas = (RelativeLayout) convertView
				.findViewById(R.id.info_atlas);
		atlasViewHolder.tvAtlasTime = (TextView) convertView.findViewById(R.id.tv_atlas_time);
		atlasViewHolder.atlasCount = (TextView) convertView
				.findViewById(R.id.atlas_counts);
		atlasViewHolder.atlasFrom = (TextView) convertView
				.findViewById(R.id.atlas_from);
		atlasViewHolder.atlasType = (TextView) convertView
				.findViewById(R.id.atlas_type);
		atlasViewHolder.atlasItemDivider = convertView.findViewById(R.id.atlas_item_divider);
		atlasViewHolder.llytRefresh = (LinearLayout) convertView.findViewById(R.id.llyt_refresh);
		atlasViewHolder.llytRefreshInfo = (LinearLayout) convertView.findViewById(R.id.llyt_refresh_info);
		atlasViewHolder.refreshTv = (TextView) convertView.findViewById(R.id.refresh_tv);
		atlasViewHolder.refreshImg = (ImageView) convertView.findViewById(R.id.refresh_img);
		atlasViewHolder.line1 = convertView.findViewById(R.id.line1);
		atlasViewHolder.line2 = convertView.findViewById(R.id.line2);

		// Uses the same thumbnail size as news rows, so both kinds of strip line up in the list.
		ViewGroup.LayoutParams  paramsOne= atlasViewHolder.atlas_image_0.getLayoutParams();
		paramsOne.width = imageWidth;
		paramsOne.height = imageHeight-CommonUtil.dip2px(10);

		atlasViewHolder.atlas_image_0.setLayoutParams(paramsOne);

		ViewGroup.LayoutParams  paramsTwo= atlasViewHolder.atlas_image_1.getLayoutParams();
		paramsTwo.width = imageWidth;
		paramsTwo.height = imageHeight-CommonUtil.dip2px(10);

		atlasViewHolder.atlas_image_1.setLayoutParams(paramsTwo);

		ViewGroup.LayoutParams  paramsThree= atlasViewHolder.atlas_image_2.getLayoutParams();
		paramsThree.width = imageWidth;
		paramsThree.height = imageHeight-CommonUtil.dip2px(10);

		atlasViewHolder.atlas_image_2.setLayoutParams(paramsThree);
		return atlasViewHolder;
	}


	/**
	 * Looks up the children of a video row, including player and seek-bar views that getView never
	 * binds. None of these views is resized.
	 */
	private VideoViewHolder initVideoViewHolder(View convertView){
		VideoViewHolder videoViewHolder = new VideoViewHolder();
		videoViewHolder.videoItemLayout = (LinearLayout) convertView.findViewById(R.id.video_item_layout);
		videoViewHolder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.video_layout);
		videoViewHolder.videoTitleLayout = (RelativeLayout) convertView
				.findViewById(R.id.video_title_layout);
		videoViewHolder.videoTitle = (TextView) convertView
				.findViewById(R.id.video_title);
		videoViewHolder.videoSplit = convertView.findViewById(R.id.video_split);
		videoViewHolder.rlytVideo = (RelativeLayout) convertView.findViewById(R.id.rlyt_video);
		videoViewHolder.txVideo = (TXCloudVideoView) convertView.findViewById(R.id.tx_video);
		videoViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
		videoViewHolder.loadingImage = (ImageView) convertView.findViewById(R.id.loading_image);
		videoViewHolder.playControllerTx = (RelativeLayout) convertView.findViewById(R.id.play_controller_tx);
		videoViewHolder.itemVideo = (ImageView) convertView
				.findViewById(R.id.item_video);
		videoViewHolder.playVideo = (ImageView) convertView
				.findViewById(R.id.play_video);
		videoViewHolder.del_news = (ImageView) convertView
				.findViewById(R.id.del_news);
		videoViewHolder.infoVideo = (RelativeLayout) convertView
				.findViewById(R.id.info_video);
		videoViewHolder.tvVideoTime = (TextView)convertView.findViewById(R.id.tv_video_time);
		videoViewHolder.videoCount = (TextView) convertView
				.findViewById(R.id.video_count);
		videoViewHolder.videoFrom = (TextView) convertView
				.findViewById(R.id.video_from);
		videoViewHolder.videoDivider = convertView.findViewById(R.id.video_divider);
		videoViewHolder.ibDetailPlayControl= (ImageView) convertView.findViewById(R.id.ib_detail_play_control);
		videoViewHolder.seekBar= (SeekBar) convertView.findViewById(R.id.sb_detail_play_progress);
		videoViewHolder.startTime=(TextView) convertView.findViewById(R.id.current_time);
		videoViewHolder.endTime=(TextView) convertView.findViewById(R.id.total_time);
		videoViewHolder.imageButton=(ImageButton) convertView.findViewById(R.id.ib_detail_play_full);
		videoViewHolder.linearLayout=(LinearLayout) convertView.findViewById(R.id.ll_bar);
		videoViewHolder.videoRlyt=(RelativeLayout) convertView.findViewById(R.id.video_rlyt);
		videoViewHolder.llytRefresh = (LinearLayout) convertView.findViewById(R.id.llyt_refresh);
		videoViewHolder.llytRefreshInfo = (LinearLayout) convertView.findViewById(R.id.llyt_refresh_info);
		videoViewHolder.refreshTv = (TextView) convertView.findViewById(R.id.refresh_tv);
		videoViewHolder.refreshImg = (ImageView) convertView.findViewById(R.id.refresh_img);
		videoViewHolder.line1 = convertView.findViewById(R.id.line1);
		videoViewHolder.line2 = convertView.findViewById(R.id.line2);
		return videoViewHolder;
	}

	/**
	 * Looks up the children of a big-image row. The large image keeps the size from its layout.
	 */
	private BigImageViewHolder initBigImageViewHolder(View convertView){
		BigImageViewHolder bigImageViewHolder = new BigImageViewHolder();
		bigImageViewHolder.bigLayout = (LinearLayout) convertView.findViewById(R.id.big_layout);
		bigImageViewHolder.bigImgLayout = (RelativeLayout) convertView.findViewById(R.id.big_img_layout);
		bigImageViewHolder.bigTitleLayout = (RelativeLayout) convertView
				.findViewById(R.id.big_title_layout);
		bigImageViewHolder.bigAltMark = (ImageView) convertView
				.findViewById(R.id.big_alt_mark);
		bigImageViewHolder.del_news = (ImageView) convertView
				.findViewById(R.id.del_news);
		bigImageViewHolder.bigTitle = (TextView) convertView
				.findViewById(R.id.big_title);
		bigImageViewHolder.bigSplit = convertView.findViewById(R.id.big_split);
		bigImageViewHolder.rlytBigImg = (RelativeLayout) convertView.findViewById(R.id.rlyt_big_img);
		bigImageViewHolder.imgBig = (ImageView) convertView.findViewById(R.id.img_big);
        bigImageViewHolder.bigInfoLayout = (RelativeLayout) convertView
                .findViewById(R.id.big_info_layout);
        bigImageViewHolder.bigImgTime = (TextView) convertView
                .findViewById(R.id.big_img_time);
        bigImageViewHolder.bigImgCount = (TextView) convertView.findViewById(R.id.big_img_count);
        bigImageViewHolder.bigImgFrom = (TextView) convertView.findViewById(R.id.big_img_from);
		bigImageViewHolder.tv_adv = (TextView) convertView.findViewById(R.id.tv_adv);
		bigImageViewHolder.bigImgDivider = convertView.findViewById(R.id.big_img_divider);
		bigImageViewHolder.llytRefresh = (LinearLayout) convertView.findViewById(R.id.llyt_refresh);
		bigImageViewHolder.llytRefreshInfo = (LinearLayout) convertView.findViewById(R.id.llyt_refresh_info);
		bigImageViewHolder.refreshTv = (TextView) convertView.findViewById(R.id.refresh_tv);
		bigImageViewHolder.refreshImg = (ImageView) convertView.findViewById(R.id.refresh_img);
		bigImageViewHolder.line1 = convertView.findViewById(R.id.line1);
		bigImageViewHolder.line2 = convertView.findViewById(R.id.line2);
		return bigImageViewHolder;
	}

	/**
	 * Only type picks the badge: 0 gives the recommend mark, 1 gives the hot mark and any other
	 * type gives -1, which callers treat as no badge. The collected flag does not change the
	 * result.
	 */
	public int getAltMarkResID(int type, boolean collected) {
		switch (type) {
			case 0:
				return R.drawable.ic_mark_recommend;
			case 1:
				return R.drawable.ic_mark_hot;
			default:
				return -1;
		}
	}


    /**
     * Click listener for a row's delete button. It keeps the adapter position from bind time and
     * the text to show in the dialog.
     */
    class Click implements View.OnClickListener{
        DeletNewsDialog deletNewsDialog;
        int position;
        String content;

		public Click(int position,String content) {
			this.position = position;
			this.content = content;
		}

		@Override
        public void onClick(View v) {
            // A new dialog is made on each tap. Both choices dismiss it; only confirming removes
            // the entry.
            deletNewsDialog = new DeletNewsDialog(context, content, new DeletNewsDialog.OnDelet() {
                @Override
                public void chose(int status) {
					// The entry is read before delData, so its id belongs to the row that was
					// tapped and not to the row that moves into that position.
					NewsEntity news = getItem(position);
					newsCacheManager.deleteCachedNewsById(news.getId());
					// After delData, notifyDataSetChanged makes ListView rebind the visible rows,
					// and each rebind gives their delete buttons new listeners with the shifted
					// positions.
					getAdapter().delData(position);
					// Sends the entry's id and content type to praiseOrTramp, which posts the
					// removal event and reports the action to the server.
					praiseOrTramp(news.getId(),news.getContentType());

					notifyDataSetChanged();
					deletNewsDialog.dismiss();
                }

                @Override
                public void cancel() {
                    deletNewsDialog.dismiss();
                }
            });
			// The dialog is shown only while the activity is alive, because showing one on a
			// finishing or destroyed activity throws a window exception.
			Activity activity=(Activity)context;
			if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
				deletNewsDialog.show();
			}
        }
    }

	/**
	 * Child views of a news row, looked up once by initNewsViewHolder and kept as the row's tag.
	 */
	static class NewsViewHolder {
		LinearLayout itemLayout;
		RelativeLayout news_layout;
		TextView itemTitle;
        View itemSplit;
        ImageView altMark;
        ImageView leftImage;
        LinearLayout imagesLayout;
        ImageView item_image_0;
        ImageView item_image_1;
        ImageView item_image_2;
		ImageView delNews;
        TextView newsFrom;
        TextView commentCount;
        RelativeLayout infoLayout;
        TextView mNewsTime;
		TextView tv_adv;
		View mItemLine;
        ImageView ivSpecial;
		LinearLayout llytRefresh;
		LinearLayout llytRefreshInfo;
		TextView refreshTv;
		ImageView refreshImg;
		View line1;
		View line2;
    }

	/**
	 * Child views of an atlas row, filled by initAtlasViewHolder.
	 */
	static class AtlasViewHolder {
		LinearLayout atlasItemLayout;
		RelativeLayout atlasLayout;
		RelativeLayout titleAtlasLayout;
		TextView atlasTitle;
		View atlasSplit;
		LinearLayout imagesAtlas;
		ImageView atlas_image_0;
		ImageView atlas_image_1;
		ImageView atlas_image_2;
		RelativeLayout rlytAtlasImg;
		ImageView imgAtlas;
		RelativeLayout infoAtlas;
		TextView atlasCount;
		TextView atlasFrom;
		TextView atlasType;
		TextView tvAtlasTime;
		View atlasItemDivider;
		LinearLayout llytRefresh;
		LinearLayout llytRefreshInfo;
		TextView refreshTv;
		ImageView refreshImg;
		View line1;
		View line2;
	}


	/**
	 * Child views of a video row, filled by initVideoViewHolder.
	 */
	static class VideoViewHolder {
		LinearLayout videoItemLayout;
		RelativeLayout videoLayout;
		RelativeLayout videoTitleLayout;
		TextView videoTitle;
		View videoSplit;
		RelativeLayout rlytVideo;
		TXCloudVideoView txVideo;
		TextView tvName;
		ImageView loadingImage;
		RelativeLayout playControllerTx;
		RelativeLayout videoRlyt;
		LinearLayout linearLayout;
		ImageView itemVideo;
		ImageView playVideo;
		ImageView del_news;
		RelativeLayout infoVideo;
		TextView tvVideoTime;
		TextView videoCount;
		TextView videoFrom;
		View videoDivider;

		SeekBar seekBar;
		TextView startTime;
		TextView endTime;
		ImageButton imageButton;
		ImageView ibDetailPlayControl;
		LinearLayout llytRefresh;
		LinearLayout llytRefreshInfo;
		TextView refreshTv;
		ImageView refreshImg;
		View line1;
		View line2;
	}

	/**
	 * Child views of a big-image row, filled by initBigImageViewHolder.
	 */
	static class BigImageViewHolder{
		LinearLayout bigLayout;
		RelativeLayout bigImgLayout;
		RelativeLayout bigTitleLayout;
		ImageView bigAltMark;
		ImageView del_news;
		TextView bigTitle;
		View bigSplit;
		RelativeLayout rlytBigImg;
		ImageView imgBig;
		RelativeLayout bigInfoLayout;
		TextView bigImgTime;
		TextView bigImgCount;
		TextView bigImgFrom;
		TextView tv_adv;
		View bigImgDivider;
		LinearLayout llytRefresh;
		LinearLayout llytRefreshInfo;
		TextView refreshTv;
		ImageView refreshImg;
		View line1;
		View line2;
	}

	/**
	 * Child views of a banner row, found when the row is inflated in getView.
	 */
	static class AdvViewHolder {
		ImageView webShow;
		TextView showFeeds;
		LinearLayout ll_banner;
	}
}
