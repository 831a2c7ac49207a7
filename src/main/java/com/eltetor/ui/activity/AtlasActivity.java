/*
 * Displays a picture gallery for the news item passed as the "news" extra, with paging plus share,
 * comment and favorite actions. Each onResume requests the gallery detail through AtlasHandler.
 * The reply arrives in onResultHandler, and on success it stores atlasBean and has parseAtlas
 * rebuild the pager pages, counter, caption and favorite icon. Share and favorite do nothing until
 * atlasBean is set. The favorite toggle flips isCollection locally, updates the icon and then
 * sends the matching flag through VideoCollectionHandler.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.AtlasBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.AtlasHandler;
import com.eltetor.http.handler.VideoCollectionHandler;
import com.eltetor.http.request.AtlasReq;
import com.eltetor.http.request.VideoCollectionReq;
import com.eltetor.http.response.AtlasResp;
import com.eltetor.ui.view.ZoomableSimpleDraweeView;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class AtlasActivity extends LActivity implements View.OnClickListener {

	private ImageButton atlasBack;
	private Button atlasEdit;
	private FrameLayout atlasComments;
	private TextView atlasCommentCount;
	private FrameLayout atlasShare;
	private FrameLayout atlasStar;
	private ImageView atlasStarImg;
	private ViewPager atlasViewPager;
	private TextView atlasCount;
	private TextView atlasInfo;

	/**
	 * Sends the gallery-detail request; its reply is handled in onResultHandler under
	 * ATLAS_DETAIL.
	 */
	private AtlasHandler atlasHandler;

	private AtlasBean atlasBean;
	/**
	 * Holds one inflated page view per image; parseAtlas clears and refills it on every load.
	 */
	private List<View> mViews = new ArrayList<View>();

	private GuideAdapter adapter;
	private int currentPosition = 0;

	private VideoCollectionHandler videoCollectionHandler;

	/**
	 * 3 收藏 4 取消收藏
	 */
	private int flag = -1;

	/**
	 * 是否收藏 1 是 0 否
	 */
	private int isCollection = -1;
	/**
	 * Read in onClick for the user_id that decides between opening login and toggling the
	 * favorite.
	 */
	private LSharePreference sp;

	/**
	 * Read directly by doHttp and skip2Comment, so it has to be set before either of them runs.
	 */
	private NewsEntity news;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_atlas_detail);
		initData();
		initView();
	}

	private void initView() {
		// sp is set here because onClick reads it on every tap.
		sp = LSharePreference.getInstance(this);

		atlasBack = (ImageButton) findViewById(R.id.atlas_back);
		atlasEdit = (Button) findViewById(R.id.atlas_edit);
		atlasComments = (FrameLayout) findViewById(R.id.atlas_comments);
		atlasCommentCount = (TextView) findViewById(R.id.atlas_comment_count);
		atlasShare = (FrameLayout) findViewById(R.id.atlas_share);
		atlasStar = (FrameLayout) findViewById(R.id.atlas_star);
		atlasStarImg = (ImageView) findViewById(R.id.atlas_star_img);
		atlasViewPager = (ViewPager) findViewById(R.id.atlas_viewpager);
		atlasCount = (TextView) findViewById(R.id.atlas_count);
		atlasInfo = (TextView) findViewById(R.id.atlas_info);

		// Both handlers are created before any click or resume can reach doHttp.
		atlasHandler = new AtlasHandler(this);
		videoCollectionHandler = new VideoCollectionHandler(this);

		atlasBack.setOnClickListener(this);
		atlasEdit.setOnClickListener(this);
		atlasComments.setOnClickListener(this);
		atlasShare.setOnClickListener(this);
		atlasStar.setOnClickListener(this);

	}

	private void initData() {
		news = (NewsEntity) getIntent().getSerializableExtra("news");
		if (news == null) {
			Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void doHttp(int whichReq) {
		String reqStr;
		// whichReq picks the request to send; any other value sends nothing.
		switch (whichReq) {
		// 图集详情
		case AtlasHandler.ATLAS_DETAIL:

			// The detail request is keyed by the id of the news item passed in.
			AtlasReq atlasRep = new AtlasReq(news.getId());
			reqStr = JsonUtils.toJson(atlasRep).toString();
			atlasHandler.request(new LReqEntity(Common.URL_ATLAS_DETAIL, null,
					reqStr), AtlasHandler.ATLAS_DETAIL);

			break;

		// 收藏或取消收藏
		case VideoCollectionHandler.VIDEO_COLLECTION:
			// The favorite request uses the gallery's own _id from the loaded detail together with
			// the flag that doCollectOrCancelByHttp sets just before this call, so atlasBean must
			// already be loaded.
			VideoCollectionReq videoCollectionReq = new VideoCollectionReq(
					atlasBean.getBigPictureNews().get_id(), flag);
			reqStr = JsonUtils.toJson(videoCollectionReq).toString();
			videoCollectionHandler.request(new LReqEntity(
					Common.URL_VIDEO_COLLECTION, null, reqStr),
					VideoCollectionHandler.VIDEO_COLLECTION);
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int whichReq) {
		super.onResultHandler(msg, whichReq);
		switch (whichReq) {
		case AtlasHandler.ATLAS_DETAIL: {
			if (msg != null) {
				// Only a non-null reply object with arg1 equal to 0 counts as a usable detail;
				// anything else leaves the previous atlasBean and views in place.
				if (msg.getObj() != null && (msg.getArg1() == 0)) {
					atlasBean = ((AtlasResp) msg.getObj()).data;
					parseAtlas(atlasBean);
				}
			}
		}
			break;
		case VideoCollectionHandler.VIDEO_COLLECTION: {
			if (msg != null) {
				if (msg.getObj() != null) {
					msg.getArg1();
				}
			}
		}
		}
	}

	private void parseAtlas(AtlasBean atlasBean) {
		if (atlasBean != null) {
			atlasCommentCount.setText("" + atlasBean.getBigPictureNews().getCommentCnt());
			// The counter starts at page 1, so 5 images give "1/5". The caption reads get(0) only
			// when the list is not empty.
			atlasCount.setText("1" + "/" + atlasBean.getBigPictureNews().getBigNews().size());
			if (atlasBean.getBigPictureNews().getBigNews().size() > 0) {
				atlasInfo.setText("\t\t\t" + atlasBean.getBigPictureNews().getBigNews().get(0).getFont());
			}
			// The server's favorite state drives both the icon and isCollection, which the toggle
			// later flips; any value other than 1 shows the unselected icon.
			isCollection = atlasBean.getBigPictureNews().getIsCollection();
			if (isCollection == 1) {
				atlasStarImg.setImageResource(R.drawable.ic_shoucang_press_detail);
			}else {
				atlasStarImg.setImageResource(R.drawable.ic_nshoucang_detail_night);
			}

			// 每次重新加载时重建页面列表，避免重复添加
			mViews.clear();
			int len = atlasBean.getBigPictureNews().getBigNews().size();
			for (int i = 0; i < len; i++) {
				View v = LayoutInflater.from(this).inflate(R.layout.browse_pic_item, null);
				mViews.add(v);
			}
			// A new adapter is installed on each reload, so the pager builds its pages from the
			// refreshed list.
			adapter = new GuideAdapter(mViews);
			atlasViewPager.setAdapter(adapter);
			atlasViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					currentPosition = position;
					// The page counter is 1-based: selecting index 2 of 5 shows "3/5", and the
					// caption switches to that image's text.
					atlasCount.setText(position+1 + "/"
							+ atlasBean.getBigPictureNews().getBigNews().size());
					atlasInfo.setText("\t\t\t\t"
							+ atlasBean.getBigPictureNews().getBigNews()
									.get(position).getFont());
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// user_id is read on every click, but only the favorite button uses it: an empty id opens
		// the login screen instead of toggling.
		String id = sp.getString("user_id");
		switch (v.getId()) {
		case R.id.atlas_back:
			finish();
			break;

		case R.id.atlas_comments:
			skip2Comment();
			break;

		case R.id.atlas_edit:
			skip2Comment();
			break;
		case R.id.atlas_share:
			share2OtherApp();
			break;
		case R.id.atlas_star:
			if (TextUtils.isEmpty(id)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				doCollectOrCancelByHttp();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the detail every time the screen resumes, including on return from the comment
		// or login screens started here, so the counts and favorite state are refreshed.
		doHttp(AtlasHandler.ATLAS_DETAIL);
	}

	private void skip2Comment() {
		Intent intent = new Intent(this, CommentsDetailActivity.class);
		// channelType "10" is set on the shared news object before it is handed to the comment
		// screen.
		news.setChannelType("10");
		intent.putExtra("news", news);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	private void share2OtherApp() {
		if (atlasBean == null) {
			return;
		}
		String foward_url = atlasBean.getBigPictureNews().getFowardUrl();
		// The first image serves as the share thumbnail; with no images, the share goes out with a
		// null image.
		if (atlasBean.getBigPictureNews().getBigNews() != null
				&& atlasBean.getBigPictureNews().getBigNews().size() > 0) {
			ShareUtil.getInstance(this).showShare(
					atlasBean.getBigPictureNews().getTitle(), foward_url,
					atlasBean.getBigPictureNews().getBigNews().get(0).getImage());
		} else {
			ShareUtil.getInstance(this).showShare(
					atlasBean.getBigPictureNews().getTitle(), foward_url, null);
		}

	}

	private void doCollectOrCancelByHttp() {
		if (atlasBean == null) {
			return;
		}
		// The toggle acts on local state: 0 adds a favorite, and any other value removes it.
		if (isCollection == 0) {
			// 收藏
			flag = 3;
			// The state and icon change before the request is sent, and the toast is shown without
			// waiting for the reply.
			isCollection = 1;
			atlasStarImg.setImageResource(R.drawable.ic_shoucang_press_detail);
			doHttp(VideoCollectionHandler.VIDEO_COLLECTION);
			T.ss("收藏成功");
		} else {
			// 取消收藏
			flag = 4;
			isCollection = 0;
			atlasStarImg.setImageResource(R.drawable.ic_nshoucang_detail_night);
			doHttp(VideoCollectionHandler.VIDEO_COLLECTION);
			T.ss("取消收藏");
		}
	}

	/**
	 * Pager adapter over the inflated page views; getCount follows the list passed in, while page
	 * lookups read the activity's mViews.
	 */
	class GuideAdapter extends PagerAdapter {
		private List<View> views;

		public GuideAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViews.get(position % 4));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is identified by its view, which instantiateItem returns as the key.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			int id = position % 4;
			View view = mViews.get(id);
			final ProgressBar mProgress = (ProgressBar) view .findViewById(R.id.pb_big_pic);
			final SubsamplingScaleImageView mImageView = (SubsamplingScaleImageView) view .findViewById(R.id.subsampling_scale_image_view);
			final ZoomableSimpleDraweeView sim = (ZoomableSimpleDraweeView) view.findViewById(R.id.sim);
			// The image URL comes from the loaded detail at this page's position, so atlasBean
			// must be set before the pager asks for pages.
			String url = atlasBean.getBigPictureNews().getBigNews().get(position).getImage();
			// The view is reset and the drawee shown, with the scale image view and progress bar
			// hidden, before Fresco loads the URL into it.
			sim.reset();
			sim.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.GONE);
			mProgress.setVisibility(View.GONE);
			FrescoUtils.displayImageFresco(url, sim, false, true, 1);
			container.addView(view, 0);
			return view;
		}
	}

}
