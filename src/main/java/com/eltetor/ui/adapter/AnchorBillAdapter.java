/*
 * Adapts merchant entries to a RecyclerView with a header row at position 0 and body rows after
 * it, and can fetch banner adverts into a ConvenientBanner. refreshData inserts an empty
 * MerchantsBean at index 0 as the header placeholder, so datas and getItemCount include it while
 * getItemViewType maps position 0 to HEAD. initBanner posts a JSON request on the io scheduler,
 * then decrypts and parses the reply on the main thread and either fills and starts the banner or
 * hides it.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.eltetor.bean.AdvBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.QYClassiFicationBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.response.AdvListResp;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.activity.SecondBeatsActivity;
import com.eltetor.ui.activity.WebViewActivity;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.SpUtil;
import com.eltetor.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hedgehog.ratingbar.RatingBar;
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

public class AnchorBillAdapter extends RecyclerView.Adapter {
	/**
	 * View type codes returned by getItemViewType and tested in onCreateViewHolder.
	 */
	private final int HEAD = 1;
	private final int BODY = 2;
	private int mPrePosition = 0;
	private Context context;
	private OnClick onClick;

	private List<QYClassiFicationBean.MerchantsBean> datas = new ArrayList<>();

	public AnchorBillAdapter(Context context) {
		this.context = context;
	}

	public OnClick getOnClick() {
		return onClick;
	}

	public void setOnClick(OnClick onClick) {
		this.onClick = onClick;
	}

	public List<QYClassiFicationBean.MerchantsBean> getDatas() {
		return datas;
	}

	/**
	 * Appends after the existing entries without adding a placeholder; only refreshData inserts
	 * the header entry.
	 */
	public void addData(List<QYClassiFicationBean.MerchantsBean> list) {
		if (list != null) {
			datas.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void refreshData(List<QYClassiFicationBean.MerchantsBean> list) {
		if (list != null) {
			datas.clear();
			// 第0项作为头部占位
			list.add(0, new QYClassiFicationBean.MerchantsBean());
			datas.addAll( list);
		}
		// Notifies even when list is null, in which case the previous entries stay shown.
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == HEAD) {
			View view = LayoutInflater.from(context).inflate(R.layout.rc_adapter_anchorbill_head, parent, false);
			HeadHolder holder = new HeadHolder(view);
			return holder;
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.rc_adapter_anchorbill_body_item, parent, false);
			MyViewHolder holder = new MyViewHolder(view);
			return holder;
		}
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView sdv_image;
		TextView tv_title;
		ImageView im_quan;
		TextView tv_content;
		RatingBar rat_star;
		TextView tv_count;

		public MyViewHolder(View itemView) {
			super(itemView);
			sdv_image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			im_quan = (ImageView) itemView.findViewById(R.id.im_quan);
			tv_content = (TextView) itemView.findViewById(R.id.tv_content);
			rat_star = (RatingBar) itemView.findViewById(R.id.rat_star);
			tv_count = (TextView) itemView.findViewById(R.id.tv_count);
		}
	}

	class HeadHolder extends RecyclerView.ViewHolder {
		public HeadHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header; e.g. a placeholder plus 4 merchants gives body rows at
		// positions 1 to 4.
		if (position == 0) {
			return HEAD;
		} else {
			return BODY;
		}
	}

	private void initBanner(final ConvenientBanner convenientBanner) {

		// The fields are serialized by StringUtil.toRequestBody and sent as application/json;
		// cityCode falls back to the default passed to SpUtil.getString when no city was stored.
		HashMap<String, Object> permap = new HashMap<>();
		permap.put("action",0);
		permap.put("lastRecordDate",0L);
		permap.put("type",1);
		permap.put("channelId","01edd3f5d46943959bd6e36234305c9b");
		permap.put("channelName", "\u9752\u9633");
		permap.put("cityCode", SpUtil.getString("select_city_code","0551"));
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(permap, 0));

		// The call runs on the io scheduler and results are observed on the main thread, because
		// the handlers change the banner view.
		ServiceFactory.getApis().queryBannerV2(body).subscribeOn(Schedulers.io()).
				unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
				subscribe(new DisposableObserver<NewBaseBean>() {
					@Override
					public void onError(@NonNull Throwable e) {
						// Any request failure hides the banner.
						if(convenientBanner != null) {
							convenientBanner.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNext(@NonNull NewBaseBean bean) {
						// The reply is used only when its base code equals "000000" and data is
						// present; data is decrypted before Gson parses it into AdvListResp, and
						// every failed check hides the banner.
						if(bean != null && "000000".equals(bean.getBase().getCode())){
							if(bean.getData() != null){
								String data = StringUtil.decrypt(bean.getData());
								final AdvListResp resp = GsonTools.changeGsonToBean(data, AdvListResp.class);
								if(resp != null && resp.data != null && resp.data.size() > 0){
									// Pages are built by MyLBHolder, with focus and normal dot
									// indicators centered, a 1500 ms page scroll and automatic
									// turning every 5000 ms in a loop.
									convenientBanner.setPages(new CBViewHolderCreator() {
										@Override
										public MyLBHolder createHolder() {
											return new MyLBHolder();
										}
									}, resp.data).setPageIndicator(new int[]{R.mipmap.dot_focus, R.mipmap.dot_normal})
											.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
											.setScrollDuration(1500);
									convenientBanner.setCanLoop(true);
									convenientBanner.startTurning(5000L);
									convenientBanner.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(int position) {
											// The position indexes resp.data, the same list passed
											// to setPages.
											AdvBean advBean = resp.data.get(position);
											switch (advBean.type){
												//点击新闻
												case 1:
													// Type 1 opens NewsDetailActivity with a NewsEntity
													// carrying the advert's news id and its link as both
													// display and news URL.
													Intent newsIntent = new Intent(context, NewsDetailActivity.class);
													NewsEntity entity = new NewsEntity();
													entity.setId(advBean.getNewsId());
													entity.setDisplayUrl(advBean.getLinkUrl());
													entity.setNewsUrl(advBean.getLinkUrl());
													newsIntent.putExtra("news", entity);
													context.startActivity(newsIntent);
													break;
												//广告跳转链接
												case 2:
													Intent webIntent = new Intent(context, WebViewActivity.class);
													webIntent.putExtra("url", advBean.getLinkUrl());
													webIntent.putExtra("forWardUrl",advBean.getForWardUrl());
													webIntent.putExtra("isShare","1");
													//原先的title，有可能为null
													String old_title = advBean.getTitle();
													webIntent.putExtra("allTitle",old_title);
													// Titles longer than 15 characters are cut to their
													// first 14 plus "..."; e.g. a 20-character title
													// becomes 17 characters, while the full one travels
													// in allTitle.
													String new_title = old_title != null && old_title.length()>15? old_title.substring(0, 14)+"...":old_title;
													webIntent.putExtra("title",new_title);
													context.startActivity(webIntent);
													break;
												//跳转SecondBeatsActivity
												case 3:
													// Type 3 opens SecondBeatsActivity; any other type
													// does nothing.
													Intent operationIntent = new Intent(context, SecondBeatsActivity.class);
													context.startActivity(operationIntent);
													break;
												default:
													break;
											}
										}
									});
									LinearLayout.LayoutParams adLayoutParams = (LinearLayout.LayoutParams) convenientBanner.getLayoutParams();
									// The height keeps a 2.5399 width-to-height ratio; e.g. a
									// width of 1080 gives 1080 / 2.5399 ≈ 425 pixels.
									adLayoutParams.height = (int) (MApplication.WIDTH * 1 / 2.5399);
									convenientBanner.setVisibility(View.VISIBLE);
								}else{
									convenientBanner.setVisibility(View.GONE);
								}
							}else{
								convenientBanner.setVisibility(View.GONE);
							}
						}else{
							convenientBanner.setVisibility(View.GONE);
						}
					}

					@Override
					public void onComplete() {
					}
				});
	}
	public interface OnClick {
		void onClick(int position);
	}
}
