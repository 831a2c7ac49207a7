/*
 * Binds NewsEntity items to funny_list_item rows and lets the user give each item one vote, either
 * a praise or a trample. getView reuses rows through a ViewHolder kept as the view tag. It fills
 * the title, image and counts, picks pressed or plain icons from the entity's isGood and isBad
 * flags, and attaches a fresh Click listener to each button. A click changes the entity's count
 * and flag, sends the vote through commentHandler, updates NewsCacheManager, redraws the button
 * and then posts an integration-task request. initHandler must run before any vote is clicked,
 * because Click calls commentHandler directly.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.JsonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.List;

public class FunnyAdapter extends LBaseAdapter<NewsEntity> implements
		AbsListView.OnScrollListener {
	/**
	 * Set only by initHandler, so it stays null until that call.
	 */
	CommentHandler commentHandler;
	LayoutInflater inflater = null;
	Context context;

	/**
	 * The list whose on-screen children updateView redraws in place.
	 */
	private XListView mListView;
	private NewsCacheManager newsCacheManager;
	AsyncHttpClient asyncHttpClient;
	IntegrationTaskHandler integrationTaskHandler;

	public FunnyAdapter(Context context, List<NewsEntity> mlists,
			XListView mListView) {
		super(context, mlists, true);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mListView = mListView;
		newsCacheManager = NewsCacheManager.getInstance();
		asyncHttpClient = new AsyncHttpClient();
		integrationTaskHandler = new IntegrationTaskHandler(this);
	}

	public void initHandler(CommentHandler commentHandler) {
		this.commentHandler = commentHandler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its holder built once; a recycled row hands back the holder
		// stored in its tag.
		if (convertView == null) { // if current view is not created yet
			convertView = inflater.inflate(R.layout.funny_list_item, null);
			holder = new ViewHolder();
			initHolder(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsEntity mNewsEntity = getItem(position);
		holder.item_title.setText(mNewsEntity.getTitle());
		// MemoryPolicy.NO_CACHE makes Picasso skip the memory-cache lookup for this load.
		Picasso.with(context).load(mNewsEntity.getImage()).memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.item_img);
		// Both branches set an icon because a recycled row may still show the pressed state of the
		// item it held before.
		if (mNewsEntity.isGood) {
			holder.item_good.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_good_press, 0, 0, 0);
		} else {
			holder.item_good.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_good, 0, 0, 0);
		}
		if (mNewsEntity.isBad) {
			holder.item_bad.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_bad_press, 0, 0, 0);
		} else {
			holder.item_bad.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_bad, 0, 0, 0);
		}
		// Listeners are replaced on every bind, so a recycled row's buttons act on the current
		// position; type 0 is praise and type 1 is trample.
		holder.item_good.setOnClickListener(new Click(holder, position, 0));
		holder.item_bad.setOnClickListener(new Click(holder, position, 1));
		holder.item_good.setText(mNewsEntity.getPraiseCntStr());
		holder.item_bad.setText(mNewsEntity.getTrampleCntStr());
		holder.item_comments.setText(mNewsEntity.getCommentCntStr() + " 跟帖");
		// changeColor reads the theme preference again on every bind.
		changeColor(holder);
		return convertView;
	}

	/**
	 * Applies night colours when the theme_mode preference is 1 and day colours when it is 0,
	 * which is also the default when the preference is unset; any other value sets no colours.
	 */
	private void changeColor(ViewHolder holder) {
		int theme_mode = LSharePreference.getInstance(context).getInt(
				"theme_mode", 0);
		if (theme_mode == 1) {
			holder.bottom_layout.setBackgroundResource(R.color.edt_bg_night);
			holder.llyt
					.setBackgroundResource(R.color.corlor_app_bg_night);
			holder.item_title.setTextColor(context.getResources().getColor(
					R.color.edt_textcolor_night));
			holder.item_comments.setTextColor(context.getResources().getColor(
					R.color.edt_textcolor_night));

			holder.item_layout
					.setBackgroundResource(R.color.corlor_app_bg_night);
		} else if (theme_mode == 0) {
			holder.bottom_layout
					.setBackgroundResource(R.color.joker_toobar_bg);
			holder.llyt.setBackgroundResource(R.color.normal_layout);
			holder.item_title.setTextColor(context.getResources().getColor(
					R.color.edt_textcolor));
			holder.item_comments.setTextColor(context.getResources().getColor(
					R.color.edt_textcolor));
			holder.item_layout.setBackgroundResource(R.color.normal_layout);
		}
	}

	/**
	 * Looks up each child view by id once, so later binds of the same row only read the holder.
	 */
	private void initHolder(ViewHolder holder, View view) {
		holder.item_title = (TextView) view.findViewById(R.id.item_title);
		holder.user_head = (CircleImageView) view.findViewById(R.id.user_head);
		holder.item_img = (ImageView) view.findViewById(R.id.item_img);
		holder.item_from = (TextView) view.findViewById(R.id.item_from);
		holder.item_time = (TextView) view.findViewById(R.id.item_time);
		holder.item_report = (TextView) view.findViewById(R.id.item_report);
		holder.item_good = (TextView) view.findViewById(R.id.item_good);
		holder.item_bad = (TextView) view.findViewById(R.id.item_bad);
		holder.bottom_layout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
		holder.llyt = (LinearLayout) view.findViewById(R.id.funny_llyt);
		holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
		holder.item_comments=(TextView) view.findViewById(R.id.item_comments);
		
	}

	/**
	 * Redraws the vote icons and comment count of one row without rebinding the whole list;
	 * positions outside the first-to-last visible range are ignored. The child index is relative
	 * to the first visible row: position 7 with row 5 first visible gives child 2. The entity is
	 * read at position - 1, one below the position used to find the child view. A count text is
	 * rewritten only when its flag is set.
	 */
	public void updateView(int position) {
		int visiblePosition = mListView.getFirstVisiblePosition();
		int lastVisiblePosition = mListView.getLastVisiblePosition();
		if (position >= visiblePosition && position <= lastVisiblePosition) {
			View view = mListView.getChildAt(position - visiblePosition);

			ViewHolder viewHolder = (ViewHolder) view.getTag();
			initHolder(viewHolder, view);
			NewsEntity news = getItem(position - 1);
			if (news.isGood) {
				viewHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_good_press, 0, 0, 0);
				viewHolder.item_good.setText(news.getPraiseCntStr());
			} else {
				viewHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_good, 0, 0, 0);
				
			}
			if (news.isBad) {
				viewHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_bad_press, 0, 0, 0);
				viewHolder.item_bad.setText(news.getTrampleCntStr());
			} else {
				viewHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_bad, 0, 0, 0);
				
			}
			viewHolder.item_comments.setText(news.getCommentCntStr() + " 跟贴");
		}
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		// 按照布局的结构来设置每个控件的对象
		TextView item_title;
		CircleImageView user_head;
		ImageView item_img;
		TextView item_from;
		TextView item_time;
		TextView item_report;
		TextView item_good;
		TextView item_bad;
		RelativeLayout bottom_layout;
		LinearLayout llyt;
		LinearLayout item_layout;
		TextView item_comments;
	}

	/**
	 * Captures the row's holder and position when the row is bound, so the click acts on that item
	 * and redraws that row's buttons.
	 */
	class Click implements View.OnClickListener {
		int position;
		int type;
		ViewHolder mHolder;

		public Click(ViewHolder holder, int position, int type) {
			this.position = position;
			this.type = type;
			mHolder = holder;
		}

		@Override
		public void onClick(View view) {
			NewsEntity mNewsEntity = getItem(position);
			switch (type) {
			case 0:
				// A vote is accepted only while neither flag is set, so an item gets at most one
				// vote of either kind; otherwise the message reports which vote was already given.
				if (!mNewsEntity.isGood && !mNewsEntity.isBad) {
					// The count goes up locally before the request is sent, so the button shows
					// the new number at once, for example 12 becomes 13.
					mNewsEntity.setPraiseCnt(mNewsEntity.getPraiseCnt() + 1);
					GoodBadReq req = new GoodBadReq(2, 0, mNewsEntity.getId());
					String json = JsonUtils.toJson(req).toString();
					commentHandler.request(new LReqEntity(
							Common.URL_PRAISE_OR_TRAMP, null, json),
							CommentHandler.PRAISE_OR_TRAMP);
					newsCacheManager.updatePraiseCnt(3,
							mNewsEntity.getId());
					// Setting the flag keeps later clicks rejected and makes getView draw the
					// pressed icon when the row is bound again.
					mNewsEntity.isGood = true;
					mHolder.item_good
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.ic_good_press, 0, 0, 0);
					mHolder.item_good.setText(mNewsEntity.getPraiseCntStr());
					AnimationTools.scaleAnimation(mHolder.item_good);
					// Every accepted vote also posts an integration-task request.
					doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
				} else {
					if (mNewsEntity.isGood) {
						T.ss("您已经赞过");
					} else {
						T.ss("您已经踩过");
					}
				}
				break;
			case 1:
				// Same rule as a praise: a trample is accepted only when the item has no vote yet.
				if (!mNewsEntity.isGood && !mNewsEntity.isBad) {
					// The trample count rises locally before the request, so the button updates
					// without waiting for a reply.
					mNewsEntity.setTrampleCnt(mNewsEntity.getTrampleCnt() + 1);
					GoodBadReq mGoodBadReq = new GoodBadReq(2, 1,
							mNewsEntity.getId());
					String json = JsonUtils.toJson(mGoodBadReq).toString();
					commentHandler.request(new LReqEntity(
							Common.URL_PRAISE_OR_TRAMP, null, json),
							CommentHandler.PRAISE_OR_TRAMP);
					// Marks the item as trampled, which blocks any further vote on it and drives
					// the pressed icon on later binds.
					mNewsEntity.isBad = true;
					newsCacheManager.updateTrampeCnt(3,
							mNewsEntity.getId());
					mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_bad_press, 0, 0, 0);
					mHolder.item_bad.setText(mNewsEntity.getTrampleCntStr());
					AnimationTools.scaleAnimation(mHolder.item_bad);
					doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
				} else {
					if (mNewsEntity.isGood) {
						T.ss("您已经赞过");
					} else {
						T.ss("您已经踩过");
					}
				}
				break;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * Only the INTEGRATION_TASK code builds and sends a request; any other code does nothing.
	 */
	private void doHttp(int request) {
		if (request == IntegrationTaskHandler.INTEGRATION_TASK) {
			IntegrationTaskReq req = new IntegrationTaskReq(18);
			String json = JsonUtils.toJson(req).toString();
			integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK,null,json),IntegrationTaskHandler.INTEGRATION_TASK);
		}
	}
	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		
		// The superclass handling runs before this adapter's own dispatch on the request code.
		super.onResultHandler(msg, requestCode);
		switch (requestCode) {
		case IntegrationTaskHandler.INTEGRATION_TASK:
			// pareTask runs only when the message and its payload are non-null and arg1 is 0; the
			// payload is cast to IntegrationTaskResp.
			if (msg != null && msg.getObj() != null) {
				switch (msg.getArg1()) {
				case 0:
					pareTask((IntegrationTaskResp)msg.getObj());
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void pareTask(IntegrationTaskResp resp) {
		if (resp.data) {
			
		}
	}

	@Override
	public void onException(ILNetwork.LReqResultState state, int requestCode) {
		
	}
}
