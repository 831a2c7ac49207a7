/*
 * Binds each BoomEntity into a recycled list row: author, date, topic-prefixed text with clickable
 * topic and URL spans, a one-image, two-by-two or three-per-row image grid, a praise summary and
 * the comment list. Tapping a row either acts here (praise request, delete dialog, image browser,
 * report screen, collapse toggle) or posts a Message to the Handler given through setHandler. A
 * praise updates the entity at once and sends a request through CommentHandler. On success,
 * onResultHandler stores the id in TabBoomFragment.boomGoods, updates the cache in the background
 * and sends a broadcast. Rows are stored by position string through addConvertView, so
 * initSingleComment(int, CommentBean) can append a comment to an already drawn row.
 */
package com.eltetor.ui.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.CommentBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.db.BoomCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.NotifycationHandler;
import com.eltetor.http.request.DelReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.activity.BoomPolicemanActivity;
import com.eltetor.ui.activity.BrowsePicActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.custom.BoomTopicClickSpan;
import com.eltetor.ui.custom.EllipsizingTextView;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.UserClickSpan;
import com.eltetor.ui.custom.WebviewClickSpan;
import com.eltetor.ui.fragment.TabBoomFragment;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.AsyncManager;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both request handlers are built with this adapter as their listener, and their results come back
 * through onResultHandler, switched on the request type.
 */
@SuppressWarnings("unchecked")
public class BoomAdapter extends LBaseAdapter<BoomEntity> implements MHandler.OnErroListener {
	/**
	 * Action strings for the adapter-level receiver; onResultHandler sends BROADCAST_PRAISE_NUM
	 * after a praise succeeds.
	 */
	public static final String BROADCAST_COMMENT_COUNT = "BROADCAST_COMMENT_COUNT";
	public static final String BROADCAST_PRAISE_NUM = "BROADCAST_PRAISE_NUM";
	LayoutInflater inflater = null;
	/**
	 * Extra values sent with the praise request; each praise click replaces the map before filling
	 * it.
	 */
	Map<String, Object> backParams = new HashMap<String, Object>();
	CommentHandler commentHandler;
	private LSharePreference sp;
	private Handler handler;
	/**
	 * Set to the praise-summary row that initSinglePraise built most recently and cleared by
	 * initCommentLayout first. getView reaches initCommentLayout through changeColor before it
	 * creates the praise Click, so that Click receives this row's views.
	 */
	private TextView commentTv;
	private ImageView commentImg;
	private NotifycationHandler mNotifyHandler; // 删除爆料处理
	private static final int COMMENT_TYPE = 3;
	public static final int COMMENT_ITEM_DATA = 16;
	IntegrationTaskHandler integrationTaskHandler;
	private BroadcastReceiver mReceiver;
	/**
	 * Last CommentCount extra seen by the adapter-level receiver, or 0 when the extra is missing.
	 */
	private int count;
	/**
	 * 1 shows the ranking badge in changeColor. 2 shows the delete icon and hides the time in
	 * getView. Other values, including the default -1, do neither.
	 */
	private int boomType = -1;

	/**
	 * datas is also kept in boomList, which changeSinglePraise indexes directly by position.
	 */
	public BoomAdapter(Context context, List<BoomEntity> datas, int boomType) {
		super(context, datas, true);
		this.boomList = datas;
		this.context = context;
		inflater = LayoutInflater.from(context);
		sp = LSharePreference.getInstance(context);
		this.boomType = boomType;
		commentHandler = new CommentHandler(this);
		integrationTaskHandler = new IntegrationTaskHandler(this);

	}

	/**
	 * dohttp calls mNotifyHandler directly, so this must be called before a deletion is confirmed.
	 */
	public void setNotifyHandler(NotifycationHandler handler) {
		mNotifyHandler = handler;
	}

	/**
	 * The field initializer runs before the constructor body, so this empty list is replaced by
	 * the caller's datas.
	 */
	List<BoomEntity> boomList = new ArrayList<BoomEntity>();
	Context context;

	/**
	 * Binds every part of the row on each call, because a recycled row still carries the views,
	 * spans and visibilities of the item it showed last.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View converV = convertView;
		final ViewHolder holder;
		// Finds the views once per inflated row and keeps them in the tag, so rebinding a recycled
		// row does no lookups.
		if (converV == null) {
			converV = inflater.inflate(R.layout.boom_list_item, null);
			holder = new ViewHolder();
			holder.user_head = (HeadIconView) converV.findViewById(R.id.user_head);
			holder.user_name = (TextView) converV.findViewById(R.id.user_name);
			holder.item_time = (TextView) converV.findViewById(R.id.item_time);
			holder.item_content = (EllipsizingTextView) converV.findViewById(R.id.item_content);
			holder.images_layout = (LinearLayout) converV.findViewById(R.id.images_layout);
			holder.item_address = (TextView) converV.findViewById(R.id.item_address);

			holder.item_good = (TextView) converV.findViewById(R.id.item_good);
			holder.item_report = (TextView) converV.findViewById(R.id.item_report);
			holder.item_comments = (TextView) converV.findViewById(R.id.item_comments);
			holder.item_comment_ll = (LinearLayout) converV.findViewById(R.id.dynamic_item_comment_ly);
			holder.item_layout = (LinearLayout) converV.findViewById(R.id.item_layout);
			holder.item_show_all_comment = (TextView) converV.findViewById(R.id.btn_show_all_comments);
			holder.tv_comment_share = (TextView) converV.findViewById(R.id.tv_comment_share);
			holder.iv_del_boom = (ImageView) converV.findViewById(R.id.iv_del_my_boom);
			holder.iv_boom_line = (ImageView) converV.findViewById(R.id.iv_boom_line);
			holder.item_divider = converV.findViewById(R.id.item_divider);
			holder.item_level = (TextView) converV.findViewById(R.id.item_level);
			holder.show_more = (RelativeLayout) converV.findViewById(R.id.show_more);
			holder.mShowContentTv = (TextView) converV.findViewById(R.id.tv_pull_or_push);
			converV.setTag(holder);
		} else {
			holder = (ViewHolder) converV.getTag();
		}
		final BoomEntity boom = getItem(position);

		// Besides theming, this rebuilds the praise and comment section. It must come before the
		// Click objects are built because it fills commentTv and commentImg.
		changeColor(holder, boom, position);

		holder.item_good.setText(boom.getPraiseNum() + "");
		holder.item_comments.setText(boom.getCommentCnt() + "");
		// The receiver is registered at most once for the adapter's lifetime; every later call
		// returns at once.
		registerBroadcast(holder.item_comments, boom);
		// 设置头像
		holder.user_head.setImage(boom.getHeadImage(), boom.getIsV());
		// 设置昵称
		if (!TextUtils.isEmpty(boom.getUserName())) {
			holder.user_name.setText(boom.getUserName());
		} else {
			// Rows without a user name or an address show fixed resource strings in their place.
			holder.user_name.setText(context.getResources().getString(R.string.no_tipoff_location_username));
		}
		// 地址
		if (!TextUtils.isEmpty(boom.getAddress())) {
			holder.item_address.setText(boom.getAddress());
		} else {
			holder.item_address.setText(context.getResources().getString(R.string.no_tipoff_location));
		}
		// 删除按钮
		if (boomType == 2) {
			// In boomType 2 the delete icon takes the place of the time; the date text below is
			// still set.
			holder.iv_del_boom.setVisibility(View.VISIBLE);
			holder.item_time.setVisibility(View.GONE);
		}
		// 设置时间
		holder.item_time.setText(boom.getDate().substring(5, 10));
		// 设置内容
		String conten = boom.getContent();
		// LinkMovementMethod is what lets the topic and URL spans set below react to taps.
		holder.item_content.setMovementMethod(LinkMovementMethod.getInstance());

		if (!TextUtils.isEmpty(boom.getTopicId()) && !TextUtils.isEmpty(boom.getTopicTitle())) {
			// With a topic, the text becomes "#title# " plus the content. For the title "Rain" the
			// prefix is "#Rain# ", seven characters, which matches the span end of title length
			// plus 3 set below.
			conten = "#" + boom.getTopicTitle() + "# " + boom.getContent();
		}
		// The returned list is read as flat start/end pairs, where entries 2k and 2k+1 bound the
		// k-th URL. It is computed on the prefixed text, so its offsets match the SpannableString.
		List<Integer> urlIndex = CommonUtil.isTopURL(conten);

		SpannableString ss = new SpannableString(conten);
		if (!TextUtils.isEmpty(boom.getTopicId()) && !TextUtils.isEmpty(boom.getTopicTitle())) {
			ss.setSpan(new BoomTopicClickSpan(context, boom.getTopicId()), 0, boom.getTopicTitle().length() + 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (urlIndex != null && !urlIndex.isEmpty()) {
			for (int i = 0; i < (urlIndex.size() / 2); i++) {
				ss.setSpan(
						new WebviewClickSpan(context, conten.substring(urlIndex.get(i * 2), urlIndex.get(i * 2 + 1))),
						urlIndex.get(i * 2), urlIndex.get(i * 2 + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		// Removes any six-line limit left from an earlier bind, so the posted check measures the
		// full line count of the new text.
		holder.item_content.setMaxLines(Integer.MAX_VALUE);
		holder.item_content.setText(ss);

		final ViewHolder mHolder = holder;
		// Runs after layout, when getLineCount is valid. More than six lines marks the item as
		// spreadable and applies the state saved in isContentSpread. Exactly six keeps the toggle
		// only if an earlier pass marked the item. Fewer lines clear the flag and hide the toggle.
		holder.item_content.post(new Runnable() {
			@Override
			public void run() {
				if (mHolder.item_content.getLineCount() > 6) {
					boom.isSpread = true;
					if (boom.isContentSpread) {
						mHolder.item_content.setMaxLines(Integer.MAX_VALUE);
						mHolder.item_content.requestLayout();
						mHolder.mShowContentTv.setText("收起");
						mHolder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_atop, 0);
					} else {
						mHolder.item_content.setMaxLines(6);
						mHolder.item_content.requestLayout();
						mHolder.mShowContentTv.setText("展开");
						mHolder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_abottom, 0);
					}
					mHolder.show_more.setVisibility(View.VISIBLE);
				} else if (mHolder.item_content.getLineCount() == 6) {
					// A count of exactly six can also be the result of the six-line limit, so the
					// toggle is kept only when isSpread was already set.
					if (boom.isSpread) {
						mHolder.show_more.setVisibility(View.VISIBLE);
						mHolder.mShowContentTv.setText("展开");
						mHolder.item_content.requestLayout();
						mHolder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_abottom, 0);
					} else {
						mHolder.show_more.setVisibility(View.GONE);
					}
				} else {
					boom.isSpread = false;
					mHolder.show_more.setVisibility(View.GONE);
				}

			}
		});
		/***************** 设置赞图片和状态 开始 *******************/
		if (TabBoomFragment.boomGoods != null && TabBoomFragment.boomGoods.get(boom.getTipoffId()) != null) {
			// When the shared boomGoods map has an entry for this id, it overrides the entity's
			// flag. A stored 1 means praised, and any other value clears isGood.
			boom.isGood = TabBoomFragment.boomGoods.get(boom.getTipoffId()) == 1;
		}
		if (boom.isGood) {
			holder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
		} else {
			holder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
		}
		/***************** 设置赞图片和状态 结束 *******************/
		/***************** 设置爆料图片 开始 *******************/
		if (boom.getImages() == null || boom.getImages().isEmpty()) {
			holder.images_layout.setVisibility(View.GONE);
		} else {
			holder.images_layout.setVisibility(View.VISIBLE);
			// Clears images added by a previous bind of this recycled row before adding new ones.
			holder.images_layout.removeAllViewsInLayout();
			// A single image is loaded from getCover, not from the image list, and keeps its own
			// aspect ratio instead of a fixed square.
			if (boom.getImages().size() == 1) {
				RelativeLayout layout = new RelativeLayout(context);
				ImageView iv = new ImageView(context);
				ImageView bigImgIV = new ImageView(context);
				int picHeight = boom.getImages().get(0).getOriginHeight();
				int picWidth = boom.getImages().get(0).getOriginWidth();
				// Tag 0 makes skipTo open the browser at the first image; the id lets the badge's
				// alignment rules refer to this view.
				iv.setTag(0);
				iv.setId(R.id.iv_call);
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(layoutParam);
				RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				iv.setLayoutParams(iconParam);
				iv.setAdjustViewBounds(true);
				CommonUtil.setMargins(iv, 5, 5, 5, 5);
				Picasso.with(context).load(boom.getCover()).into(iv);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						skipTo(context, boom, (Integer) v.getTag());
					}
				});
				layout.addView(iv);
				// Checking for zero first avoids division by zero. Integer division rounds down,
				// so 1000 by 199 gives 5 and counts as a long image, while 999 by 200 gives 4 and
				// does not.
				if (picHeight != 0 && picWidth != 0) {
					// 表示长图----高宽比不小于5
					if ((picHeight / picWidth) >= 5) {
						// Long images are shown centered, not scaled, with a badge aligned to
						// their bottom-right corner.
						iv.setScaleType(ScaleType.CENTER);
						RelativeLayout.LayoutParams bigImgParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						bigImgIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tipoff_bigimg));
						bigImgIV.setLayoutParams(bigImgParams);
						bigImgParams.addRule(RelativeLayout.ALIGN_BOTTOM, iv.getId());
						bigImgParams.addRule(RelativeLayout.ALIGN_RIGHT, iv.getId());
						layout.addView(bigImgIV);
					}
					// 表示宽图----宽高比不小于5
					if ((picWidth / picHeight) >= 5) {
						// Wide images are stretched to the full width, and the same badge is added
						// at their bottom-right corner.
						RelativeLayout.LayoutParams iconNewParam = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						iv.setLayoutParams(iconNewParam);
						RelativeLayout.LayoutParams bigImgParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						bigImgIV.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tipoff_bigimg));
						bigImgIV.setLayoutParams(bigImgParams);
						bigImgParams.addRule(RelativeLayout.ALIGN_BOTTOM, iv.getId());
						bigImgParams.addRule(RelativeLayout.ALIGN_RIGHT, iv.getId());
						layout.addView(bigImgIV);
					}
				}
				holder.images_layout.addView(layout);
			} else if (boom.getImages().size() == 4) {
				LinearLayout layoutTemp = null;
				boolean flag = false;
				// A new row starts at even indices, and the finished row is added after each odd
				// index or the last image. For four images that gives rows [0,1] and [2,3]. flag
				// repeats the even-index start, so a row is never reused after it has been added.
				for (int i = 0; i < boom.getImages().size(); i++) {
					// 每隔2个新建一个布局收容图片
					if (i % 2 == 0 || flag) {
						layoutTemp = new LinearLayout(context);
						LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutTemp.setLayoutParams(layoutParam);
						flag = false;
					}
					// 动态添加图片
					ImageView iv = new ImageView(context);
					final Integer index = i;
					iv.setTag(index);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							(CommonUtil.getDisWidth() - CommonUtil.getPx(94)) / 3,
							(CommonUtil.getDisWidth() - CommonUtil.getPx(94)) / 3);
					iv.setLayoutParams(param);
					CommonUtil.setMargins(iv, 5, 5, 5, 5);
					Picasso.with(context).load(boom.getImages().get(i).getImage()).into(iv);
					iv.setScaleType(ScaleType.CENTER_CROP);
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							skipTo(context, boom, (Integer) v.getTag());
						}
					});
					layoutTemp.addView(iv);
					// 2个新建一个布局
					if ((i != 0 && (i + 1) % 2 == 0) || i == boom.getImages().size() - 1) {
						flag = true;
						holder.images_layout.addView(layoutTemp);
					}
				}
			} else {
				LinearLayout layoutTemp = null;
				boolean flag = false;
				// Every other count goes three per row, with cells one third of (display width
				// minus getPx(44)). For five images the rows are [0,1,2] and [3,4]; the short last
				// row is added because its index is the last one.
				for (int i = 0; i < boom.getImages().size(); i++) {
					// 每隔3个新建一个布局收容图片
					if (i % 3 == 0 || flag) {
						layoutTemp = new LinearLayout(context);
						LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutTemp.setLayoutParams(layoutParam);
						flag = false;
					}
					// 动态添加图片
					ImageView iv = new ImageView(context);
					final Integer index = i;
					iv.setTag(index);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							(CommonUtil.getDisWidth() - CommonUtil.getPx(44)) / 3,
							(CommonUtil.getDisWidth() - CommonUtil.getPx(44)) / 3);
					iv.setLayoutParams(param);
					CommonUtil.setMargins(iv, 5, 5, 5, 5);
					Picasso.with(context).load(boom.getImages().get(i).getImage()).into(iv);
					iv.setScaleType(ScaleType.CENTER_CROP);
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							skipTo(context, boom, (Integer) v.getTag());
						}
					});
					layoutTemp.addView(iv);
					if ((i != 0 && (i + 1) % 3 == 0) || i == boom.getImages().size() - 1) {
						flag = true;
						holder.images_layout.addView(layoutTemp);
					}
				}
			}

		}
		/***************** 设置爆料图片 结束 *******************/
		/*--------------监听-------开始--------------------*/
		holder.item_good.setOnClickListener(new Click(context, converV, holder, position, Click.TYPE_GOOD, commentTv, commentImg,
				boom.getCommentUsers(), boom.getPraiseNumStr() + "1"));
		// Each Click keeps the position and looks the entity up again when tapped. Only the praise
		// Click gets the praise-summary views.
		holder.item_comments.setOnClickListener(new Click(context, converV, holder, position, Click.TYPE_COMMENT, null, null,
				boom.getCommentUsers(), null));
		holder.iv_del_boom.setOnClickListener(new Click(context, converV, holder, position, Click.DEL_NOTIFY, null, null,
				boom.getCommentUsers(), null));
		/*--------------监听-------结束--------------------*/

		addConvertView(position + "", converV);
		// Six or more loaded comments show the "view all" button with the total count. With a null
		// list neither branch runs, and the button keeps whatever visibility the recycled row had.
		if (boom.getComments() != null && boom.getComments().size() < 6) {
			holder.item_show_all_comment.setVisibility(View.GONE);
		} else if (boom.getComments() != null && boom.getComments().size() >= 6) {
			holder.item_show_all_comment.setVisibility(View.VISIBLE);
			holder.item_show_all_comment.setText("查看全部" + boom.getCommentCntStr() + "条评论");
		}
		// Posts what=3 with the entity to the external handler; the tap does nothing when no
		// handler has been set.
		holder.item_show_all_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					handler.obtainMessage(3, boom).sendToTarget();
				}
			}
		});
		holder.tv_comment_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					// Posts what=4 with the entity.
					handler.obtainMessage(4, boom).sendToTarget();
				}
			}
		});

		holder.user_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					// Both the avatar and the name post what=5 with the entity.
					handler.obtainMessage(5, boom).sendToTarget();
				}
			}
		});
		holder.user_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					handler.obtainMessage(5, boom).sendToTarget();
				}
			}
		});

		holder.show_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Flips the collapsed or expanded state of the text; see showContent.
				showContent(holder, boom);
			}
		});

		holder.item_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the report screen with the item's tipoffId as the only extra.
				Intent intent = new Intent(context, BoomPolicemanActivity.class);
				intent.putExtra("tipoffId", boom.getTipoffId());
				context.startActivity(intent);
			}
		});

		return converV;
	}

	/**
	 * One receiver shared by the whole adapter. A comment-count broadcast stores its CommentCount
	 * extra in count, and a praise broadcast changes nothing.
	 */
	private void registerBroadcast(final TextView view, final BoomEntity boom) {
		if (mReceiver != null) {
			return;
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(BROADCAST_COMMENT_COUNT)) {
					count = intent.getIntExtra("CommentCount", 0);
				} else if (action.equals(BROADCAST_PRAISE_NUM)) {

				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_COMMENT_COUNT);
		filter.addAction(BROADCAST_PRAISE_NUM);
		context.registerReceiver(mReceiver, filter);
	}

	/**
	 * A line count above six is treated as expanded and exactly six as collapsed, so each tap
	 * switches between them. The choice is saved in isContentSpread so the next bind restores it.
	 * Fewer than six lines changes nothing.
	 */
	private void showContent(ViewHolder holder, BoomEntity boom) {
		if (holder.item_content.getLineCount() > 6) {

			boom.isContentSpread = false;
			holder.item_content.setMaxLines(6);
			holder.item_content.requestLayout();
			holder.mShowContentTv.setText("展开");
			holder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_abottom, 0);
		} else if (holder.item_content.getLineCount() == 6) {
			boom.isContentSpread = true;
			holder.item_content.setMaxLines(Integer.MAX_VALUE);
			holder.item_content.requestLayout();
			holder.mShowContentTv.setText("收起");
			holder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_atop, 0);
		}
	}

	/**
	 * 设置评论
	 * 
	 * @param list
	 * @param layout
	 * @param converView
	 * @param position
	 * @param commentUsers
	 *            赞的用户列表
	 * @param praiseNum
	 *            赞的数量
	 */
	private void initCommentLayout(List<CommentBean> list, LinearLayout layout, View converView, int position,
			List<BoomEntity.CommentUsers> commentUsers, String praiseNum) {
		// The section is rebuilt from scratch on each bind, which drops the comment views added
		// for the previous item.
		layout.removeAllViewsInLayout();

		commentTv = null;
		commentImg = null;
		// The praise row is always added first, even when it is hidden for lack of praise users.
		initSinglePraise(layout, commentUsers, praiseNum);

		// The parent container is hidden only when there are no praise users and no comments.
		if ((commentUsers == null || commentUsers.isEmpty()) && (list == null || list.isEmpty())) {
			((View) layout.getParent()).setVisibility(View.GONE);
		} else {
			((View) layout.getParent()).setVisibility(View.VISIBLE);
			if (list != null && !list.isEmpty()) {
				// Only the first comment gets the comment-detail icon; the rest keep the layout's
				// default image.
				boolean first = true;
				for (CommentBean commnet : list) {
					initSingleComment(layout, converView, position, commnet, first);
					first = false;
				}
			}
		}
	}

	/**
	 * Adds the comment to the entity's list first, then to the row stored for this position.
	 * item_layout is passed as the reference view for reply positions.
	 */
	public void initSingleComment(int position, CommentBean commnet) {
		BoomEntity boomE = getItem(position);
		boomE.getComments().add(commnet);
		try {
			// If no row is stored for the position, or it has no holder tag, the exception is
			// swallowed. Only the data change stays, and the next getView draws it.
			initSingleComment(((ViewHolder) getConvertView(position + "").getTag()).item_comment_ll,
					((ViewHolder) getConvertView(position + "").getTag()).item_layout, position, commnet, false);
		} catch (Exception e) {

		}
	}

	/**
	 * 评论赞的用户修改
	 * 
	 * @param users
	 *            更改后的评论用户
	 * @param praiseNum
	 *            更改的后的评论用户数量文本
	 * @param tv
	 *            view
	 * @param ivStar
	 *            view
	 * @param position
	 *            更改的位置
	 */
	private void changeSinglePraise(List<BoomEntity.CommentUsers> users, String praiseNum, TextView tv, ImageView ivStar,
			int position) {
		// Redraws the praise summary in the given views, then puts the current user in front of
		// the stored praise users for that position. Nothing happens when either view is null.
		if (tv != null && ivStar != null) {
			if (tv.getVisibility() == View.GONE) {
				ivStar.setVisibility(View.VISIBLE);
				tv.setVisibility(View.VISIBLE);
			}
			tv.setText("");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < users.size(); i++) {
				String name = users.get(i).getUserName();
				if (TextUtils.isEmpty(name)) {
					// Users with a null or empty name are shown as 火星人.
					name = "火星人";
				}
				sb.append(name + "、");
			}
			String text;
			// For users A and B with praiseNum "5", the buffer holds "A、B、等5人赞过". Removing the
			// last separator then gives "A、B等5人赞过".
			text = sb.append("等").append(praiseNum == null ? "" : praiseNum + "人赞过").toString();
			int index = text.lastIndexOf("、");
			text = text.substring(0, index) + text.substring(index + 1);

			SpannableString ss = new SpannableString(text);
			int start = 0;
			int end = 0;
			for (int i = 0; i < users.size(); i++) {
				String name = users.get(i).getUserName();
				if (TextUtils.isEmpty(name)) {
					continue;
				}
				// Each name after the first starts one character past the previous end, which
				// skips the separator between them.
				start = end + (i == 0 ? 0 : 1);
				end = start + name.length();
				ss.setSpan(new UserClickSpan(context, users.get(i).getUserId(), name), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// change data
			List<BoomEntity.CommentUsers> commentUsers = new ArrayList<BoomEntity.CommentUsers>();
			// The current user's id and name from preferences go first, followed by the users
			// already stored on the entity.
			BoomEntity.CommentUsers single = new BoomEntity.CommentUsers();
			single.setUserId(sp.getString("user_id"));
			single.setUserName(sp.getString("user_name"));
			commentUsers.add(single);
			commentUsers.addAll(boomList.get(position).getCommentUsers());
			boomList.get(position).setCommentUsers(commentUsers);
			tv.setText(ss);
		}
	}

	/**
	 * Inflates the praise-summary row, stores its text and icon views in commentTv and commentImg,
	 * and adds it to the layout. Theme mode 0 uses the day color and 1 the night color; any other
	 * value keeps the layout's color.
	 */
	private void initSinglePraise(LinearLayout layout, List<BoomEntity.CommentUsers> users, String praiseNum) {
		int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
		View view = inflater.inflate(R.layout.boom_commently_item, null);

		commentTv = (TextView) view.findViewById(R.id.tv_comment);
		commentImg = (ImageView) view.findViewById(R.id.iv_comment);
		commentImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tipoff_subpraise));
		/* 根据主题设置文字颜色 */
		if (mode == 0) {
			commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_day));
		} else if (mode == 1) {
			commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_night));
		}
		commentTv.setMovementMethod(LinkMovementMethod.getInstance());
		if (users == null || users.isEmpty()) {
			commentImg.setVisibility(View.GONE);
			commentTv.setVisibility(View.GONE);
		} else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i).getUserName() != null) {
					sb.append(users.get(i).getUserName() + "、");
				} else {
					sb.append("火星人" + "、");
				}

			}
			String text;
			text = sb.append("等").append(praiseNum == null ? "" : praiseNum + "人赞过").toString();
			int index = text.lastIndexOf("、");
			text = text.substring(0, index) + text.substring(index + 1);

			SpannableString ss = new SpannableString(text);
			int start = 0;
			int end = 0;
			// Null names still advance the offsets using 火星人's length, so later spans stay
			// aligned. For ["Li", null, "Wu"] and "7", the text is "Li、火星人、Wu等7人赞过", with spans
			// [0,2) and [7,9) and none over 火星人.
			for (int i = 0; i < users.size(); i++) {
				String name = users.get(i).getUserName();
				if (name == null) {
					name = "火星人";
				}
				start = end + (i == 0 ? 0 : 1);
				end = start + name.length();
				if (users.get(i).getUserName() != null) {
					ss.setSpan(new UserClickSpan(context, users.get(i).getUserId(), name), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			commentTv.setText(ss);
		}
		layout.addView(view);
	}

	/**
	 * 设置评论
	 */
	private void initSingleComment(LinearLayout layout, final View converView, final int position, final CommentBean commnet,
			boolean first) {
		// Builds one comment row and adds it to the layout. A commentObjectId of "-1" marks a
		// top-level comment; any other value marks a reply to another user.
		int commentT1 = 0;
		int commentT2 = 0;
		int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
		// Needed because the public initSingleComment can add a comment after initCommentLayout
		// has hidden the empty section.
		if (((View) layout.getParent()).getVisibility() != View.VISIBLE) {
			((View) layout.getParent()).setVisibility(View.VISIBLE);
		}
		View view = inflater.inflate(R.layout.boom_commently_item, null);
		final TextView commentTv = (TextView) view.findViewById(R.id.tv_comment);
		final ImageView readAllIv = (ImageView) view.findViewById(R.id.iv_read_all);
		if (first) {
			((ImageView) view.findViewById(R.id.iv_comment)).setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_spinglun_detail));
		}
		/* 根据主题设置文字颜色 */
		if (mode == 0) {
			commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_day));
		} else if (mode == 1) {
			commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_night));
		}
		commentTv.setMovementMethod(LinkMovementMethod.getInstance());

		if ("-1".equals(commnet.getCommentObjectId())) {

			// The span covers the name and its colon. For "Li: hi" it is [0,3), which covers
			// "Li:".
			int commentT = commnet.getUserName().length() + 1;
			String text = commnet.getComment() == null ? "" : commnet.getComment();
			SpannableString ss = new SpannableString(commnet.getUserName() + ": " + text);
			ss.setSpan(new UserClickSpan(context, commnet.getUid(), commnet.getUserName()), commentT1, commentT,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			commentTv.setText(ss);
			layout.addView(view);

		} else {

			commentT1 = commnet.getUserName().length();

			String text = commnet.getComment() == null ? "" : commnet.getComment();
			// For "Li回复Wu: hi", commentT1=2, commentT2=4 and commentT3=4+2+1=7. The spans are
			// [0,2) for "Li" and [4,7) for "Wu:", each linked to its own user id.
			commentT2 = commentT1 + 2;
			int commentT3 = commentT2 + commnet.getCommentObjectName().length() + 1;
			SpannableString ss = new SpannableString(commnet.getUserName() + "回复" + commnet.getCommentObjectName() + ": " + text);
			ss.setSpan(new UserClickSpan(context, commnet.getUid(), commnet.getUserName()), 0, commentT1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new UserClickSpan(context, commnet.getCommentObjectId(), commnet.getCommentObjectName()), commentT2,
					commentT3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			commentTv.setText(ss);
			layout.addView(view);
		}

		// Runs after layout so getLineCount is valid. Comments not yet expanded are cut to three
		// lines and show the read-all icon; already expanded ones are left alone.
		commentTv.post(new Runnable() {
			@Override
			public void run() {
				if (!commnet.isShowAll) {
					if (commentTv.getLineCount() > 3) {
						commentTv.setMaxLines(3);
						readAllIv.setVisibility(View.VISIBLE);
					} else {
						readAllIv.setVisibility(View.GONE);
					}
				}
			}
		});

		readAllIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isShowAll lives on the comment object, so later binds keep it expanded.
				commnet.isShowAll = true;
				commentTv.setMaxLines(Integer.MAX_VALUE);
				view.setVisibility(View.GONE);
			}
		});

		commentTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Returns early when UserClickSpan.clickTime is within 500 ms of now.
				if (Math.abs(UserClickSpan.clickTime - System.currentTimeMillis()) < 500) {
					return;
				}
				// Without a stored user id this opens the login screen and stops.
				if (!checkLoginState()) {
					return;
				}
				// getUid must not be null here. Tapping your own comment shows a toast and posts
				// nothing.
				if (commnet.getUid().equals(sp.getString("user_id", ""))) {
					// 不能回复自己
					T.ss("不能回复自己哦~");
					return;
				}
				int[] location = new int[2];
				converView.getLocationOnScreen(location);
				int[] tvLocation = new int[2];
				view.getLocationOnScreen(tvLocation);
				// Distance from the reference view's top to the bottom of the tapped comment. For
				// the reference view at y=400, the comment at y=620 and a height of 40, it gives
				// 260.
				int locY = tvLocation[1] - location[1] + view.getMeasuredHeight();
				if (handler != null) {
					// Posts what=1 with arg1 set to the item position, arg2 to that offset and obj
					// to the comment.
					handler.obtainMessage(1, position, locY, commnet).sendToTarget();
				}
			}
		});
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Messages posted to this handler: 1 for a tap on a comment (position, offset, comment), 2 for
	 * the comment button (position, row height, row view), 3 for "view all", 4 for the share view,
	 * and 5 for the avatar or the name. Each of these taps does nothing while the handler is null.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Views of one row, found once in getView and stored as the row's tag.
	 */
	public static class ViewHolder {
		HeadIconView user_head;
		TextView user_name;
		TextView item_time;
		EllipsizingTextView item_content;
		LinearLayout images_layout;
		TextView item_address;
		TextView item_good;
		TextView item_report;
		TextView item_comments;
		LinearLayout item_comment_ll;
		LinearLayout item_layout;
		TextView item_show_all_comment;
		TextView tv_comment_share;
		ImageView iv_del_boom;
		ImageView iv_boom_line;
		View item_divider;
		TextView item_level;
		RelativeLayout show_more;
		TextView mShowContentTv;
	}

	/**
	 * 点击实现类
	 * 
	 */
	public class Click implements View.OnClickListener {
		View view;
		int position;
		int type;
		ViewHolder mHolder;
		/**
		 * Praise users captured when the row was bound; a praise puts them after the current user.
		 */
		List<BoomEntity.CommentUsers> commentUseres = new ArrayList<BoomEntity.CommentUsers>();
		TextView commentTv;
		ImageView commentImg;
		private String praiseNum;
		private Context mContext;
		private BoomEntity boom;
		private BroadcastReceiver mReceiver;
		private int commentCount;
		/**
		 * The type given at construction picks the branch in onClick: praise, comment or delete.
		 */
		public static final int TYPE_GOOD = 0;
		public static final int TYPE_COMMENT = 3;
		public static final int DEL_NOTIFY = 4004;

		public Click(Context ctx, View view, ViewHolder holder, int position, int type, TextView commentTv, ImageView commentImg,
				List<BoomEntity.CommentUsers> commentUseres, String praiseNum) {
			this.view = view;
			this.position = position;
			this.type = type;
			this.mHolder = holder;
			this.commentTv = commentTv;
			this.commentImg = commentImg;
			this.commentUseres = commentUseres;
			this.praiseNum = praiseNum;
			this.mContext = ctx;
		}

		@TargetApi(9)
		@Override
		public void onClick(View v) {
			// The entity is read at tap time, so the Click acts on whatever item now sits at its
			// position.
			boom = getItem(position);
			switch (type) {
			case TYPE_GOOD: {
				// A praise is refused when the item is already marked as praised or as isBad.
				if (boom.isGood || boom.isBad) {
					T.ss("您已经赞过");
				} else {
					// The count and the flag change before the request is sent and are not rolled
					// back here if it fails.
					boom.setPraiseNum(boom.getPraiseNum() + 1);
					boom.isGood = true;
					String json = JsonUtils.toJson(new GoodBadReq(1, 0, boom.getTipoffId())).toString();
					// The id travels with the request and comes back in msg.getMap() for request
					// type 6004. backParams is a fresh map for each click.
					backParams = new HashMap<String, Object>();
					backParams.put("tipoffid", boom.getTipoffId());
					commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, json, backParams), CommentHandler.PRAISE_OR_TRAMP);
					// The icon, count, animation and praise list change only when a user id is
					// stored. Otherwise the new count appears on the next bind.
					if (sp.getString("user_id") != null && !sp.getString("user_id").isEmpty()) {

						BoomEntity.CommentUsers user = new BoomEntity.CommentUsers();
						user.setUserId(sp.getString("user_id"));
						user.setUserName(sp.getString("user_name"));
						boom.isGood = true;
						mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
						mHolder.item_good.setText(boom.getPraiseNum() + "");
						AnimationTools.scaleAnimation(mHolder.item_good);
						// For bind-time users [A, B] the entity's list becomes [current user, A,
						// B], and the section is redrawn from that list.
						List<BoomEntity.CommentUsers> commentUsers = new ArrayList<BoomEntity.CommentUsers>();
						commentUsers.add(user);
						boom.setCommentUsers(commentUsers);
						if (mHolder.item_layout != null) {
							commentUsers.addAll(commentUseres);
							initCommentLayout(boom.getComments(), mHolder.item_comment_ll, mHolder.item_layout, position,
									boom.getCommentUsers(), boom.getPraiseNumStr());
						}
					}
					// The integration-task request is sent after every accepted praise, whether or
					// not a user id is stored.
					doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
				}
				break;
			}
			case TYPE_COMMENT:
				// Requires a login and a handler. It posts what=2 with the position, the row's
				// measured height and the row view.
				if (checkLoginState() && handler != null) {
					handler.obtainMessage(2, position, view.getMeasuredHeight(), view).sendToTarget();
				}
				break;
			case DEL_NOTIFY: {
				// Shows the confirm dialog; the delete request is sent only from its confirm
				// button.
				delNotify(boom);
				break;
			}
			}
		}

		private void registerBroadcast() {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (action.equals(BROADCAST_COMMENT_COUNT)) {
						int comment_count = intent.getIntExtra("CommentCount", 0);
						// Adds the broadcast's CommentCount extra to the entity captured by the
						// last onClick, with 0 when the extra is missing.
						boom.setCommentCnt(boom.getCommentCnt() + comment_count);
					} else if (action.equals(BROADCAST_PRAISE_NUM)) {

					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(BROADCAST_COMMENT_COUNT);
			filter.addAction(BROADCAST_PRAISE_NUM);
			mContext.registerReceiver(mReceiver, filter);
		}

		public static final String BROADCAST_COMMENT_COUNT = "BROADCAST_COMMENT_COUNT";
		public static final String BROADCAST_PRAISE_NUM = "BROADCAST_PRAISE_NUM";
	}

	/**
	 * 跳转到图片展示页面
	 * 
	 * @param position
	 */
	private void skipTo(Context context, BoomEntity entity, int position) {
		// The whole entity goes in the "data" extra, and the tapped image's index goes in "index".
		Intent intent = new Intent(context, BrowsePicActivity.class);
		intent.putExtra("data", entity);
		intent.putExtra("index", position);
		context.startActivity(intent);
	}

	/**
	 * 删除自己发表的爆料
	 * 
	 * @param boom
	 *            要删除的爆料
	 */
	protected void delNotify(final BoomEntity boom) {
		// Cancel only dismisses the dialog. Confirm dismisses it and then sends the delete
		// request.
		PromptDialog.Builder builder = new PromptDialog.Builder(context);
		builder.setTitle("删除本条爆料").setTitleSize(17).setTitleColor(0xffe62525);
		builder.setButton2("确定", new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog prompt, int which) {
				prompt.dismiss();
				dohttp(NotifycationHandler.DEL_NOTIFY_OR_BOOM, boom);
			}
		}).setButton1("取消", new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog prompt, int which) {
				prompt.dismiss();
			}
		});
		builder.show();
	}

	private void dohttp(int type, BoomEntity boom) {
		if (type == NotifycationHandler.DEL_NOTIFY_OR_BOOM) {// 表示删除爆料
			DelReq req = new DelReq(boom.getTipoffId(), "1");
			String str = JsonUtils.toJson(req).toString();
			Map<String, Object> map = new HashMap<String, Object>();
			// The entity travels with the request under "currentDelItem" in the request's map.
			map.put("currentDelItem", boom);
			mNotifyHandler.request(new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM, str, map), NotifycationHandler.DEL_NOTIFY_OR_BOOM);
		}
	}

	/**
	 * 判断登录状态
	 * 
	 * @return
	 */
	private boolean checkLoginState() {
		// A null or empty stored user id counts as logged out; the login screen is then opened.
		if (TextUtils.isEmpty(sp.getString("user_id"))) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			return false;
		}
		return true;
	}

	/**
	 * Applies day (mode 0) or night (mode 1) colors and, for boomType 1, the ranking badge, then
	 * rebuilds the praise and comment section. That last step runs for every mode.
	 */
	private void changeColor(ViewHolder holder, BoomEntity boom, int position) {
		int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
		switch (mode) {
		case 0:
			holder.user_name.setTextColor(context.getResources().getColor(R.color.item_title_normal));
			holder.iv_boom_line.setBackgroundResource(R.drawable.ic_boom_line);
			holder.item_divider.setBackgroundResource(R.color.boom_list_divider_day);

			if (boomType == 1) {
				holder.item_level.setVisibility(View.VISIBLE);
				// Clears the background and text left by the row's previous item before setting
				// new ones.
				holder.item_level.setBackgroundDrawable(null);
				holder.item_level.setText("");

				// The first nine positions use drawables looked up by name, so position 0 uses
				// "level1". From position 9 on, a generic background shows text such as "TOP:10".
				if (position < 9) {
					holder.item_level.setBackgroundResource(context.getResources().getIdentifier("level" + (position + 1),
							"drawable", context.getPackageName()));
				} else {
					holder.item_level.setBackgroundResource(R.drawable.level_other_bg);
					holder.item_level.setText("TOP:" + (position + 1));
					holder.item_level.setTextColor(context.getResources().getColor(R.color.boom_item_level_textcolor_day));
				}
			}

			break;
		case 1:
			holder.user_name.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
			holder.iv_boom_line.setBackgroundResource(R.drawable.ic_boom_line_night);
			holder.item_divider.setBackgroundResource(R.color.boom_list_divider_night);

			if (boomType == 1) {
				holder.item_level.setVisibility(View.VISIBLE);
				holder.item_level.setBackgroundDrawable(null);
				holder.item_level.setText("");

				if (position < 9) {
					holder.item_level.setBackgroundResource(context.getResources().getIdentifier("level" + (position + 1),
							"drawable", context.getPackageName()));
				} else {
					holder.item_level.setBackgroundResource(R.drawable.level_other_bg_moon);
					holder.item_level.setText("TOP:" + (position + 1));
					holder.item_level.setTextColor(context.getResources().getColor(R.color.boom_item_level_textcolor_night));
				}
			}

			break;

		default:
			break;
		}
		initCommentLayout(boom.getComments(), holder.item_comment_ll, holder.item_layout, position, boom.getCommentUsers(),
				boom.getPraiseNumStr());
	}

	@Override
	@TargetApi(9)
	public void onResultHandler(LMessage msg, int requestType) {
		super.onResultHandler(msg, requestType);

		switch (requestType) {
		case CommentHandler.PRAISE_OR_TRAMP: {
			// An arg1 of 0 counts as success here.
			if (null != msg && msg.getArg1() == 0) {
				if (TabBoomFragment.boomGoods != null) {
					// The id is read back from the map that Click put into the request.
					String tipoffId = (String) msg.getMap().get("tipoffid");
					if (!TextUtils.isEmpty(tipoffId)) {
						// Recording 1 makes later binds of this id show it as praised. The cache
						// is updated as well, and a BROADCAST_PRAISE_NUM broadcast is sent.
						TabBoomFragment.boomGoods.put(tipoffId, 1);
						updateGoods(tipoffId, 1);
						Intent is = new Intent(BROADCAST_PRAISE_NUM);
						context.sendBroadcast(is);
					}
				}
			}
		}
			break;
		case IntegrationTaskHandler.INTEGRATION_TASK: {
			if (null != msg && (msg.getObj()) != null && msg.getArg1() == 0) {
				pareTask((IntegrationTaskResp) msg.getObj());
			}
		}
			break;
		}
	}

	private void pareTask(IntegrationTaskResp resp) {
		// data is cast to boolean, so a null value or one of another type throws here.
		boolean integ = (boolean) resp.data;
	}

	/**
	 * Writes the praise flag for the id to BoomCacheManager through an AsyncManager DbTask; onOK
	 * does nothing.
	 */
	private void updateGoods(final String tipoffId, final int isGood) {
		AsyncManager.executTask(new AsyncManager.DbTask() {

			@Override
			public void onExecut() {
				BoomCacheManager.getInstance().updateBoomGood(tipoffId, isGood);
			}

			@Override
			public void onOK() {

			}
		});
	}

	private void doHttp(int type) {
		if (type == IntegrationTaskHandler.INTEGRATION_TASK) {// 积分任务
			IntegrationTaskReq req = new IntegrationTaskReq(18);
			String str = JsonUtils.toJson(req).toString();
			integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, str), IntegrationTaskHandler.INTEGRATION_TASK);
		}
	}

	/**
	 * Network exceptions and error ids from the handlers get no handling here.
	 */
	@Override
	public void onException(ILNetwork.LReqResultState arg0, int arg1) {

	}

	@Override
	public void work4Error(int id) {

	}

	public void initHandler(CommentHandler handler) {

	}
}
