/*
 * Shows one subject, whose id comes from the "newsId" intent extra, as a list of news grouped by
 * keyword, with a header (image, lead text, keyword grid), a footer of vote cards and a bottom
 * comment bar. onLCreate runs initTitleBar, initView and then initData, which sends the subject
 * query. onResultHandler receives every server reply and branches on the request id to fill the
 * screen, record a vote or count a posted comment. The loaded subject, the flattened news list and
 * the keyword array are shared by the grid, the list, the vote cards and the theme switch. Each
 * vote choice is kept in preferences under "sp_vote_id_" plus the survey id, so a later rebuild
 * shows that survey as already voted.
 */
package com.eltetor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.SubjectBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.SubjectHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.QuerySubjectListReq;
import com.eltetor.http.request.SubmitSurveyReq;
import com.eltetor.http.response.SubjectListResp;
import com.eltetor.http.response.SubjectVoteResp;
import com.eltetor.ui.adapter.SubjectAdapter;
import com.eltetor.ui.adapter.SubjectKeywordAdapter;
import com.eltetor.ui.custom.NumberProgressBar;
import com.eltetor.ui.custom.ResizeLayout;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题界面
 */
public class SubjectActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {

	private TitleBar titleBar;
	private GridView gv_head;
	private ListView lv;
	private View mListViewHeader;
	private View mListViewFooter;
	private TextView mFooterItemTitle;
	private SimpleDraweeView iv_head;
	private TextView lead;// 导读
	private SubjectAdapter adapter;
	/**
	 * Stays null until the first successful subject reply, so sharing, the comment counter and
	 * onActivityResult check it before use.
	 */
	private SubjectBean sub = null;
	/**
	 * All news of every keyword group, flattened in group order; the same list is handed to the
	 * adapter.
	 */
	private List<NewsEntity> newsList = new ArrayList<NewsEntity>();
	private ImageView noData;
	/**
	 * Used for the subject query, for new comments and for the entity passed to the comment
	 * screen.
	 */
	private String newsId = null;

	// 关键词相关
	private String[] keywords;
	/**
	 * The full keyword array, with the survey label added at the end when surveys exist; the grid
	 * may show only a truncated copy of it.
	 */
	private SubjectKeywordAdapter kwAdapter;

	// 专题请求处理
	private SubjectHandler subjectHandler;
	// 评论请求处理
	private CommentHandler commentHandler;

	// 底部布局变量
	private TextView mCommentCount;
	private LinearLayout mCommentLlyt;
	private EditText mCommentEt;
	private Button mSendBtn;
	private FrameLayout mCommentNumFlyt, mShareFlyt;
	private ResizeLayout mContainer;
	/**
	 * Set and cleared by the resize callbacks and cleared by a scroll, so a scroll closes the
	 * keyboard only when it is open.
	 */
	private boolean isKeybordOpen = false;
	// 调查问卷容器
	private LinearLayout viewstub;
	private View mCommentTopLine;

	/**
	 * initView must run before initData, because initData uses the noData view and the list found
	 * there.
	 */
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_subject);
		initTitleBar();
		initView();
		initData();
	}

	private void initTitleBar() {
		titleBar = new TitleBar(this, findViewById(R.id.title_subject));
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
	}

	private void initData() {

		// getStringExtra gives null when the extra is absent, and that value is sent on as the
		// subject id.
		newsId = getIntent().getStringExtra("newsId");

		subjectHandler = new SubjectHandler(this);
		noData.setOnClickListener(this);
		subjectHandler.setOnErroListener(this);

		commentHandler = new CommentHandler(this);
		commentHandler.setOnErroListener(this);
		// 初始化一些数据
		titleBar.setTitle("\u4e13\u9898");
		lv.setAdapter(adapter);
		// 请求专题数据
		doHttp(SubjectHandler.GET_SUBJECT_MORE);
	}

	private void setListener() {

		// Infers keyboard show and hide from height changes of the root layout, since no keyboard
		// callback is used.
		mContainer.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// Changes above 70% of the screen height are ignored, e.g. with a 1920-pixel
				// screen any change over 1344 is dropped.
				int diff = Math.abs(h - oldh);
				if (diff > CommonUtil.getDisHight() * 0.7) {
					return;
				}

				// Changes below CommonUtil.getPx(80) are also dropped, so only mid-sized shrinks
				// or growths count as keyboard moves.
				if (diff < CommonUtil.getPx(80)) {
					return;// 过滤掉由于虚拟功能键引起的窗口高度改变。
				}
				if (h < oldh) {
					onSoftInputMethVis(diff);
				}
				;

				if (h > oldh) {
					onSoftInputMethInvis(diff);
				}
				;
			}
		});
		// Grid taps either expand the keyword set or scroll the list to the chosen group.
		gv_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String key = ((SubjectKeywordAdapter) parent.getAdapter()).getItem(position);
				// 处理"更多"点击事件
				if (position == 7 && key.equals("\u66f4\u591a")) {
					setKeywordsData(keywords);
					return;

				}
				// 处理关键词点击事件
				try {
					// Any exception thrown while computing the target, such as from a group whose
					// news list is null, is swallowed and the list stays where it is.
					lv.setSelection(getSkipPosition(position));
				} catch (Exception e) {

				}

			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 隐藏软键盘
			@Override
			public void onScrollStateChanged(AbsListView view, int sta) {

				// Closing only when the flag is set avoids asking to hide a keyboard that is
				// already closed.
				if (isKeybordOpen) {
					isKeybordOpen = false;
					CommonUtil.closeBoard(SubjectActivity.this);
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}

		});
		// Opens a tapped news item: type 3 opens another subject screen, other types open the
		// article detail.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				Intent intent = new Intent(SubjectActivity.this, NewsDetailActivity.class);
				// The list adapter here wraps header and footer views; those rows were added
				// without data, so getItem gives null for them and the null check skips them.
				NewsEntity n = (NewsEntity) arg0.getAdapter().getItem(pos);
				if (n != null) {
					// Marks the item read on the shared entity before the next screen opens.
					n.setRead(true);
					if (n.getId() != null) {
						// 类型3为专题，打开新的专题界面
						if (n.getType() != 3) {
							intent.putExtra("news", n);
							// This position counts the header row, so the first news item is
							// position 1.
							intent.putExtra("position", pos);
							// Request code 2 keeps the detail screen's result apart from the
							// comment screen's, so the article's counts leave the subject's alone.
							startActivityForResult(intent, 2);
						} else {
							Intent intent2 = new Intent(SubjectActivity.this, SubjectActivity.class);
							intent2.putExtra("newsId", n.getId());
							startActivity(intent2);
						}

					}
				}
			}
		});

	}

	/** 输入法打开时，隐藏评论数量 */
	protected void onSoftInputMethVis(int heightDiff) {
		// Keyboard shown: hides the comment count and share buttons and shows the send button in
		// their place.
		isKeybordOpen = true;
		mCommentNumFlyt.setVisibility(View.INVISIBLE);
		mShareFlyt.setVisibility(View.INVISIBLE);
		mSendBtn.setVisibility(View.VISIBLE);
	}

	/** 输入法关闭时，显示评论数量 */
	protected void onSoftInputMethInvis(int heightDiff) {
		// Keyboard hidden: restores the bar to the comment count and share buttons.
		isKeybordOpen = false;
		mSendBtn.setVisibility(View.INVISIBLE);
		mCommentNumFlyt.setVisibility(View.VISIBLE);
		mShareFlyt.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps a grid index to a list position by adding up the news counts of all groups before it,
	 * plus 1 for the header row. With groups of 3, 2 and 4 items, index 2 gives 3+2+1 = 6, the
	 * first item of the third group. The survey entry's index equals the group count, so all
	 * groups are summed (10) and the footer is reached. An index above the group count gives 1,
	 * the first news row.
	 */
	private int getSkipPosition(int position) {

		if (position > sub.getNewsLists().size()) {
			return 1;
		}

		int count = 0;
		for (int k = 0; k < position; k++) {
			count += sub.getNewsLists().get(k).getNewsList().size();
		}
		return count + 1;
	}

	/**
	 * Header and footer are added before any adapter is set, which ListView needs on older
	 * platform versions; setListener needs the grid from initHeader, and the key listener needs
	 * the field set by initComment.
	 */
	private void initView() {
		// 最外层布局
		mContainer = (ResizeLayout) findViewById(R.id.mContainer);
		lv = (ListView) findViewById(R.id.lv_news);

		noData = (ImageView) findViewById(R.id.iv_noData);

		initHeader();
		initFooter();
		setListener();
		initComment();
		mCommentEt.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Reacts only to the key-down of Enter, so one press sends once; returning false
				// leaves the event to the text field.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					// 如果已经登录，调用新闻评论接口
					if (!AppUtils.isLoginNew(SubjectActivity.this, true))
						return false;
					String commentStr = mCommentEt.getText().toString().trim();
					if (!TextUtils.isEmpty(commentStr)) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

						Map<String, Object> map = new HashMap<String, Object>();
						map.put("comment", commentStr);
						// Sends through the same comment request as the send button.
						doHttp(CommentHandler.COMMENT, map);
					} else {
						T.ss("\u8bf7\u8f93\u5165\u8bc4\u8bba~");
					}
				}

				return false;
			}
		});

	}

	/**
	 * Binds the bottom bar; its three buttons all route to onClick.
	 */
	private void initComment() {
		mCommentTopLine = findViewById(R.id.comment_top_line);
		mCommentLlyt = (LinearLayout) findViewById(R.id.comment_layout);

		mCommentEt = (EditText) findViewById(R.id.comment_info);
		mSendBtn = (Button) findViewById(R.id.comment_send);
		mCommentNumFlyt = (FrameLayout) findViewById(R.id.action_comments);
		mShareFlyt = (FrameLayout) findViewById(R.id.action_share);

		mCommentCount = (TextView) findViewById(R.id.action_comment_count);

		mCommentNumFlyt.setOnClickListener(this);
		mShareFlyt.setOnClickListener(this);
		mSendBtn.setOnClickListener(this);
	}

	private void initFooter() {
		// Inflating with the list as parent but without attaching gives the footer list layout
		// params before addFooterView.
		mListViewFooter = LayoutInflater.from(this).inflate(R.layout.footer_activity_subject, lv, false);
		viewstub = (LinearLayout) mListViewFooter.findViewById(R.id.viewstub);
		mFooterItemTitle = (TextView) mListViewFooter.findViewById(R.id.tv_footer_item);
		lv.addFooterView(mListViewFooter);
	}

	private void initHeader() {
		// Same inflate-then-add pattern as the footer, for the header with image, lead text and
		// keyword grid.
		mListViewHeader = LayoutInflater.from(this).inflate(R.layout.header_activity_subject, lv, false);
		gv_head = (GridView) mListViewHeader.findViewById(R.id.gv_head);
		iv_head = (SimpleDraweeView) mListViewHeader.findViewById(R.id.iv_head);
		lead = (TextView) mListViewHeader.findViewById(R.id.tv_lead);
		lv.addHeaderView(mListViewHeader);
	}

	/**
	 * Only GET_SUBJECT_MORE builds a request; the progress dialog is shown before that check and
	 * closed in onResultHandler or work4Error.
	 */
	private void doHttp(int id) {
		showProgressDialog("\u52a0\u8f7d\u4e2d...");
		if (id == SubjectHandler.GET_SUBJECT_MORE) {
			QuerySubjectListReq req = new QuerySubjectListReq(newsId);
			String json = JsonUtils.toJson(req);
			LReqEntity entity = new LReqEntity(Common.URL_QUERY_SUBJECT, null, json);

			subjectHandler.request(entity, SubjectHandler.GET_SUBJECT_MORE);

		}
	}

	/**
	 * Posts a comment or a vote. Comments go out with channel type "5", the same type skip2Comment
	 * gives the comment screen. For votes the params map, which holds the button, radio group and
	 * count views, is given to the request entity; onResultHandler reads those same keys from
	 * msg.getMap().
	 */
	protected void doHttp(int commentType, Map<String, Object> commentMap) {
		showProgressDialog("\u52a0\u8f7d\u4e2d...");
		if (commentType == CommentHandler.COMMENT) {
			showProgressDialog("\u52a0\u8f7d\u4e2d...");
			CommentReq req = new CommentReq(newsId, "5", (String) commentMap.get("comment"));
			String json = JsonUtils.toJson(req).toString();
			LReqEntity entity = new LReqEntity(Common.URL_COMMENT, null, json);
			commentHandler.request(entity, CommentHandler.COMMENT);
		} else if (commentType == SubjectHandler.GET_SUBMITSURVEY) {
			// 调查id
			String id = (String) commentMap.get("id");
			// 选项id
			String aid = (String) commentMap.get("aid");
			SubmitSurveyReq req = new SubmitSurveyReq(id, aid);
			String json = JsonUtils.toJson(req);
			LReqEntity entity = new LReqEntity(Common.URL_VOTE_SUBJECT, json, commentMap);
			subjectHandler.request(entity, SubjectHandler.GET_SUBMITSURVEY);
		}
	}

	/**
	 * Every reply first closes the progress dialog, then branches on the request id.
	 */
	@Override
	public void onResultHandler(LMessage msg, int id) {
		dismissProgressDialog();
		// A comment succeeds when arg1 is 0.
		if (id == CommentHandler.COMMENT) {
			if (msg != null && msg.getArg1() == 0) {
				T.ss("\u8bc4\u8bba\u6210\u529f");
				if (sub != null) {
					// Counts the new comment locally and shows "99+" past 99, e.g. a count of 100
					// shows "99+".
					sub.commentCnt++;
					mCommentCount.setText(sub.commentCnt > 99 ? "99+" : sub.commentCnt + "");
				}
				// 关闭输入法
				CommonUtil.closeBoard(SubjectActivity.this);
				mCommentEt.setText("");
			} else {
				T.ss(msg.getStr());
			}
		} else if (id == SubjectHandler.GET_SUBMITSURVEY) {

			// On a successful vote the button is disabled, the total is refreshed, and the chosen
			// answer id is saved under "sp_vote_id_" plus the survey id, the key initFoorerData
			// reads.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				int theme = LSharePreference.getInstance(this).getInt("theme_mode", 0);
				SubjectVoteResp vote = (SubjectVoteResp) msg.getObj();
				Map<String, Object> voteMap = msg.getMap();
				Button b = (Button) voteMap.get("voteBtn");
				b.setText("\u60a8\u5df2\u6295\u7968\uff0c\u611f\u8c22\u53c2\u4e0e");
				b.setClickable(false);
				b.setEnabled(false);
				if (theme == 1) {
					b.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
					b.setBackgroundResource(R.color.item_abstract_normal);
				} else {
					b.setTextColor(getResources().getColor(R.color.color_white));
					b.setBackgroundResource(R.drawable.btn_clickable_false_shape);

				}

				TextView tv = (TextView) voteMap.get("mVoteNum");

				tv.setText(vote.data.getNum() + "\u4eba");

				String aid = (String) voteMap.get("aid");
				String sureveyId = (String) voteMap.get("id");
				LSharePreference.getInstance(this).setString("sp_vote_id_" + sureveyId, aid);

				RadioGroup mRg = (RadioGroup) voteMap.get("voteRg");

				// The group is rebuilt so every answer becomes a read-only radio button followed
				// by its progress bar, with the user's own choice checked.
				mRg.removeAllViews();

				RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);

				rprms.setMargins(0, 15, 0, 0);

				List<SubjectBean.SurveyBean.AnswerBean> answers = vote.data.getAnswers();

				for (SubjectBean.SurveyBean.AnswerBean ans1 : answers) {
					RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.subject_radiobutton, null);

					if (ans1.getAid().equals(aid)) {
						rb.setChecked(true);
					}

					if (theme == 1) {
						rb.setTextColor(getResources().getColor(R.color.item_title_normal_night));
					} else {
						rb.setTextColor(getResources().getColor(R.color.item_title_normal));
					}
					rb.setText(ans1.getAnswerContent());

					rb.setClickable(false);

					mRg.addView(rb, rprms);

					// 添加进度条
					NumberProgressBar pb = (NumberProgressBar) LayoutInflater.from(this)
							.inflate(R.layout.subject_text_pb, mRg, false);
					// Progress is set as an integer percentage, e.g. 3 of 8 votes gives 3*100/8 =
					// 37; initFoorerData instead sets the max to the total and passes the raw
					// count.
					pb.setProgress(ans1.getAnswerNum() * 100 / vote.data.getNum());
					mRg.addView(pb);

				}
			} else {
				T.ss(msg.getStr());
			}
		} else {
			switch (id) {

			// sub is replaced only on success, so a failed reply leaves earlier data on screen;
			// the list or the empty image is then shown depending on whether any subject has
			// loaded.
			case SubjectHandler.GET_SUBJECT_MORE:
				if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					sub = ((SubjectListResp) msg.getObj()).data;
					setData(sub);
				} else {
					T.ss(msg.getStr());
				}

				if (sub != null) {
					lv.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
				} else {
					lv.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}
				break;

			}
		}
	}

	/**
	 * Fills the screen from one subject. Keywords are set up first, because the item labels count
	 * them.
	 */
	@SuppressWarnings("deprecation")
	private void setData(SubjectBean sub) {
		// 加载关键词gridview
		if (sub.getKeywords() != null) {
			initHeadKey();
		}
		if (sub.getTitle() != null && !sub.getTitle().trim().isEmpty()) {
			titleBar.setTitle(sub.getTitle());
		} else {
			titleBar.setTitle("\u4e13\u9898");
			noData.setVisibility(View.VISIBLE);
		}

		int dataSize = sub.getNewsLists().size();

		// length counts keywords, including the survey entry, or the groups when there are no
		// keywords; it numbers item labels and the footer title.
		int length = keywords != null ? keywords.length : dataSize;

		// The footer title uses length for both numbers, so the survey counts as the last entry.
		mFooterItemTitle.setText(length + "/" + length + "\u6c11\u610f\u8c03\u67e5");

		NewsEntity n;
		// A null group or null news list is skipped but still takes its number, e.g. with 4
		// keywords the item in group index 1 with keyword "A" is labeled "2/4A".
		for (int i = 0; i < dataSize; i++) {
			if (sub.getNewsLists().get(i) == null || sub.getNewsLists().get(i).getNewsList() == null)
				continue;
			for (int j = 0; j < sub.getNewsLists().get(i).getNewsList().size(); j++) {
				n = sub.getNewsLists().get(i).getNewsList().get(j);

				n.setKeyword((i + 1) + "/" + length + sub.getNewsLists().get(i).getKeyword());
				// newsList is appended to, and the adapter shows whatever it holds.
				newsList.add(n);
			}

		}
		mCommentCount.setText(sub.getCommentCnt() > 99 ? "99+" : sub.getCommentCnt() + "");
		if (adapter == null) {
			// The adapter also receives the group count.
			adapter = new SubjectAdapter(this, newsList, dataSize);
			lv.setAdapter(adapter);
		} else {
			adapter.getAdapter().setList(newsList);
			adapter.notifyDataSetChanged();
		}

		if (sub.getIntroduction() != null) {
			Drawable drawable = getResources().getDrawable(R.drawable.ic_daoyu);
			// A resource drawable needs bounds before an ImageSpan can draw it; its minimum size
			// is used.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			ImageSpan imgSpan = new ImageSpan(drawable);
			SpannableString spanString = new SpannableString("icon");
			// The four placeholder characters are covered by the image, and the introduction text
			// is appended after it.
			spanString.setSpan(imgSpan, 0, 4, 1);
			lead.setText(spanString);
			lead.append(sub.getIntroduction());

		}

		if (sub.getSubjectImage() != null) {
			initImg();
		}
		// Survey cards are built last; initFoorerData returns at once when there are none.
		initFoorerData(sub.getSurvey());

	}

	/**
	 * 初始化调查问卷
	 * 
	 * @param sur
	 */
	@SuppressLint("NewApi")
	private void initFoorerData(List<SubjectBean.SurveyBean> sur) {
		if (sur == null || sur.size() == 0)
			return;

		// Cleared first, so calls from changeRbColor rebuild the cards instead of stacking
		// duplicates.
		viewstub.removeAllViews();

		int theme = LSharePreference.getInstance(this).getInt("theme_mode", 0);
		mFooterItemTitle.setVisibility(View.VISIBLE);
		viewstub.setVisibility(View.VISIBLE);
		for (final SubjectBean.SurveyBean bean : sur) {
			LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.foot_special, viewstub,
					false);
			LinearLayout mVoteLlyt = (LinearLayout) view.findViewById(R.id.vote_llyt);
			TextView mVote = (TextView) view.findViewById(R.id.tv_vote);
			View mLine = view.findViewById(R.id.vote_line1);
			TextView mVoteTitle = (TextView) view.findViewById(R.id.tv_vote_title);
			TextView mVoteTime = (TextView) view.findViewById(R.id.tv_vote_time);
			final TextView mVoteStatus = (TextView) view.findViewById(R.id.tv_vote_status);
			final TextView mVoteNum = (TextView) view.findViewById(R.id.tv_vote_num);
			final RadioGroup mVoteRg = (RadioGroup) view.findViewById(R.id.foot_select_special);
			final Button mVoteBtn = (Button) view.findViewById(R.id.btn_vote);

			final int status = bean.getStatus();

			mVoteTitle.setText(bean.getQuestion());
			mVoteTime.setText(bean.getTime());
			mVoteStatus.setText(status == 1 ? "\u6295\u7968\u8fdb\u884c\u4e2d" : "\u6295\u7968\u5df2\u7ed3\u675f");
			mVoteNum.setText(bean.getNum() + "\u4eba");

			if (status != 1) {
				mVoteBtn.setText("\u6295\u7968\u5df2\u7ed3\u675f");
				mVoteBtn.setEnabled(false);
				mVoteBtn.setBackgroundResource(R.drawable.btn_clickable_false_shape);
			}

			// 判断投票id
			String aid = LSharePreference.getInstance(this).getString("sp_vote_id_" + bean.getSurveyId(), "");

			if (theme == 1) {
				mVoteLlyt.setBackgroundResource(R.drawable.subject_vote_shape_night);
				mVote.setTextColor(getResources().getColor(R.color.normal_red_text_night));
				mVoteTitle.setTextColor(getResources().getColor(R.color.item_title_normal_night));

				mLine.setBackgroundResource(R.color.normal_line_night);
			} else {
				mVoteLlyt.setBackgroundResource(R.drawable.subject_vote_shape);
				mVote.setTextColor(getResources().getColor(R.color.normal_red_text));
				mVoteTitle.setTextColor(getResources().getColor(R.color.item_title_normal));
				mLine.setBackgroundResource(R.color.normal_line);
			}

			for (SubjectBean.SurveyBean.AnswerBean answer : bean.getAnswers()) {

				RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.subject_radiobutton, null);

				if (theme == 1) {
					rb.setTextColor(getResources().getColor(R.color.item_title_normal_night));
				} else {
					rb.setTextColor(getResources().getColor(R.color.item_title_normal));
				}
				// The answer id is kept on the tag, and the vote button's click handler reads it
				// back.
				rb.setTag(answer.getAid());
				rb.setText(answer.getAnswerContent());

				android.widget.RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

				rprms.setMargins(0, 15, 0, 0);

				// 未投票时候为空
				if (TextUtils.isEmpty(aid)) {
					mVoteRg.addView(rb, rprms);

				} else {

					if (TextUtils.isEmpty(aid) && status == 1) {
						continue;
					}

					if (answer.getAid().equals(aid)) {
						rb.setChecked(true);
					}

					rb.setClickable(false);

					mVoteRg.addView(rb, rprms);

					// 添加进度条
					NumberProgressBar pb = (NumberProgressBar) LayoutInflater.from(this).inflate(R.layout.subject_text_pb, mVoteRg,
							false);
					pb.setMax(bean.getNum());
					pb.setProgress(answer.getAnswerNum());
					mVoteRg.addView(pb);

				}

			}

			if (!TextUtils.isEmpty(aid)) {
				mVoteBtn.setText("\u60a8\u5df2\u6295\u7968\uff0c\u611f\u8c22\u53c2\u4e0e");
				mVoteBtn.setClickable(false);
				mVoteBtn.setEnabled(false);
				if (theme == 1) {
					mVoteBtn.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
					mVoteBtn.setBackgroundResource(R.color.item_abstract_normal);
				} else {
					mVoteBtn.setTextColor(getResources().getColor(R.color.color_white));
					mVoteBtn.setBackgroundResource(R.drawable.btn_clickable_false_shape);

				}
			}

			// Finds the checked radio button, skipping the progress bars, and sends its tag; with
			// nothing checked no request is sent. A disabled button never fires this.
			mVoteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String aid = null;
					for (int j = 0; j < mVoteRg.getChildCount(); j++) {

						View childAt = mVoteRg.getChildAt(j);
						if (childAt instanceof RadioButton) {
							RadioButton rb = (RadioButton) childAt;
							if (rb.isChecked()) {
								aid = (String) rb.getTag();
							}
						}

					}

					if (aid != null) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("voteBtn", mVoteBtn);
						params.put("voteRg", mVoteRg);
						params.put("id", bean.getSurveyId());
						params.put("aid", aid);
						params.put("mVoteNum", mVoteNum);
						doHttp(SubjectHandler.GET_SUBMITSURVEY, params);
					}

				}
			});
			// Each card is added only after its views and listener are set.
			viewstub.addView(view);

		}

	}

	/**
	 * Builds the keyword array. When surveys exist a fixed survey label is appended, so its index
	 * follows the last headline. More than 8 entries show the first 7 plus a "more" label at index
	 * 7, and the full array stays in keywords. For example, 10 headlines plus the survey make 11
	 * entries; the grid shows 8, and tapping "more" shows all 11.
	 */
	private void initHeadKey() {

		String[] headlines = sub.getKeywords();

		keywords = sub.getKeywords();
		if (headlines != null && headlines.length > 0) {
			/**
			 * keywords数组比新闻大一项，因为有"民意调查" 这项是固定的
			 */
			if (sub.getSurvey() != null && sub.getSurvey().size() > 0) {
				keywords = new String[headlines.length + 1];
				for (int i = 0; i < headlines.length + 1; i++) {
					if (i != headlines.length) {
						keywords[i] = headlines[i];
					} else {
						keywords[i] = "\u6c11\u610f\u8c03\u67e5";
					}
				}
			}
			if (keywords != null) {
				// keywords超过8个关键字。游览其他关键字
				if (keywords.length > 8) {
					String[] newKeyword = new String[8];
					for (int i = 0; i < 8; i++) {
						if (i != 7) {
							newKeyword[i] = keywords[i];
						} else {
							newKeyword[i] = "\u66f4\u591a";
						}
					}
					setKeywordsData(newKeyword);
				} else {
					setKeywordsData(keywords);
				}
			}

		}

	}

	/**
	 * 适配关键词
	 * 
	 * @param keywords
	 */
	private void setKeywordsData(String[] keywords) {
		// The adapter is made once; later calls swap its data, as when "more" expands the grid.
		if (kwAdapter == null) {
			kwAdapter = new SubjectKeywordAdapter(this, keywords);
			gv_head.setAdapter(kwAdapter);
		} else {
			kwAdapter.setdata(keywords);
		}
	}

	// 加载图片
	private void initImg() {
		FrescoUtils.displayImageFresco(sub.getSubjectImage(), iv_head, false, false);
	}

	/**
	 * A failed request only closes the progress dialog.
	 */
	@Override
	public void work4Error(int code) {
		dismissProgressDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_comments:
			skip2Comment();
			break;
		case R.id.action_share:
			share2OtherApp();
			break;
		// The send button checks login through the stored user id, while the Enter key path uses
		// AppUtils.isLoginNew.
		case R.id.comment_send:
			if (!checkLoginState())
				return;
			String commentStr = mCommentEt.getText().toString().trim();
			if (!TextUtils.isEmpty(commentStr)) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("comment", commentStr);
				doHttp(CommentHandler.COMMENT, map);
			} else {
				T.ss("\u8bf7\u8f93\u5165\u8bc4\u8bba~");
			}
			break;
		}
	}

	/**
	 * Does nothing until a subject has loaded, since all three share values come from it.
	 */
	private void share2OtherApp() {
		if (sub == null)
			return;

		ShareUtil.getInstance(this).showShare(sub.getIntroduction(), sub.getShareUrl(), sub.getSubjectImage());

	}

	/**
	 * An empty stored user id opens the login screen and returns false, and the caller then drops
	 * the send.
	 */
	private boolean checkLoginState() {
		if (TextUtils.isEmpty(LSharePreference.getInstance(this).getString("user_id")))

		{
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			return false;
		} else {
			return true;
		}
	}

	/** 跳转到评论详情界面 */
	private void skip2Comment() {

		// The comment screen gets a NewsEntity with the subject id, channel type 5 and the current
		// praise and trample counts; request code 1 routes its result to onActivityResult.
		Intent i = new Intent(this, CommentsDetailActivity.class);

		NewsEntity n = new NewsEntity();
		n.setId(newsId);
		// 专题channel type=5
		n.setChannelType("5");

		if (sub != null) {

			n.setPraiseCnt(sub.getPraiseCnt());
			n.setTrampleCnt(sub.getTrampleCnt());
		}

		// 告诉评论界面，这个数据是新闻对象。
		i.putExtra("news", n);

		i.putExtra("type", 1);

		startActivityForResult(i, 1);
	}

	/**
	 * true applies the night colors and false the day colors. The adapters are refreshed and the
	 * vote cards rebuilt afterwards, because the cards read the theme from preferences only when
	 * built.
	 */
	@Override
	protected void changeRbColor(boolean isChecked) {
		super.changeRbColor(isChecked);
		if (isChecked) {
			mContainer.setBackgroundResource(R.color.corlor_app_bg_night);
			findViewById(R.id.title_subject).setBackgroundResource(R.color.title_bar_color_night);
			lead.setBackgroundResource(R.color.boom_tipoff_view_bg);
			lead.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			lv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_night)));
			lv.setDividerHeight(1);
			mFooterItemTitle.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			mFooterItemTitle.setBackgroundResource(R.color.boom_tipoff_view_bg);
			mCommentLlyt.setBackgroundResource(R.color.normal_line_night);
			mCommentEt.setBackgroundResource(R.color.edt_bg_night);
			mCommentTopLine.setBackgroundResource(R.color.normal_line_night);
			mSendBtn.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			mSendBtn.setBackgroundResource(R.drawable.btn_send_night);
		} else {
			mContainer.setBackgroundResource(R.color.corlor_app_bg);
			findViewById(R.id.title_subject).setBackgroundResource(R.color.title_bar_color);
			lead.setBackgroundColor(0x90000000);
			lead.setTextColor(getResources().getColor(R.color.color_white));
			lv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_day)));
			lv.setDividerHeight(1);
			mFooterItemTitle.setTextColor(getResources().getColor(R.color.item_title_normal));
			mFooterItemTitle.setBackgroundResource(R.color.normal_line);
			mCommentLlyt.setBackgroundResource(R.color.comment_layout_bg);
			mCommentEt.setBackgroundResource(R.drawable.comment_edittext_bg);
			mCommentTopLine.setBackgroundResource(R.color.comment_layout_top_line);
			mSendBtn.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			mSendBtn.setBackgroundResource(R.drawable.btn_send);
		}

		if (adapter != null) {
			adapter.getAdapter().setList(newsList);
			adapter.notifyDataSetChanged();
		}

		if (kwAdapter != null) {
			kwAdapter.setdata(keywords);
			kwAdapter.notifyDataSetChanged();
		}

		if (sub != null) {
			initFoorerData(sub.getSurvey());
		}
	}

	/**
	 * Only the comment screen's result (code 1) is handled, and only once a subject has loaded;
	 * missing extras keep the current praise and trample counts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1 && resultCode == RESULT_OK && sub != null) {

			String newsCount = data.getStringExtra("newsCount");
			// 更新赞、踩数量
			int praiseCnt = data.getIntExtra("praiseCnt", sub.getPraiseCnt());
			int trampleCnt = data.getIntExtra("trampleCnt", sub.getTrampleCnt());

			sub.setPraiseCnt(praiseCnt);
			sub.setTrampleCnt(trampleCnt);
		}
	}

	/**
	 * Drops messages still queued on both handlers, so no reply reaches this activity's views
	 * after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (subjectHandler != null) {
			subjectHandler.removeCallbacksAndMessages(null);
		}
		if (commentHandler != null) {
			commentHandler.removeCallbacksAndMessages(null);
		}
	}
}
