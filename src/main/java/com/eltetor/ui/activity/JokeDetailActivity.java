/*
 * Shows one joke passed in the launching intent as a NewsEntity, with praise and trample buttons,
 * a comment box and a pull-to-refresh comment list under it. After the header is filled, a
 * hot-comments request goes out, and its reply always triggers a new-comments request.
 * parseCommentList merges both lists into commentList, which setData hands to a single
 * DetailCommentAdapter. The seqence field is the paging cursor shared by doHttp, parseCommentList,
 * onRefresh and comment posting: "0" rebuilds the new-comment section and any other value appends
 * a page. Leaving the screen returns the item position, the vote made and the number of comments
 * posted.
 */
package com.eltetor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CommentBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.QueryCommentListReq;
import com.eltetor.http.response.CommentListResp;
import com.eltetor.http.response.CommentResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.adapter.DetailCommentAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.custom.XListView.XListView.IXListViewListener;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.todaycity.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements IXListViewListener for pull-to-refresh and load-more on the list, and OnClickListener
 * for the send, good and bad views.
 */
public class JokeDetailActivity extends LActivity implements IXListViewListener ,OnClickListener{

	private XListView mListView;
	private View mListHeaderView;
  	private TitleBar titleBar;
  	private DetailCommentAdapter adapter;
  	private CommentHandler commentHandler;
  	private EditText commentIinfo;
  	private Button commentSend;
  	private NewsEntity news;
  	private int position;
  	private View topline;
	private TextView item_content;
	private TextView itemGood;
	private TextView itemBad;
	/**
	 * Hot comments, each tagged with type "0" by parseCommentList; they always come first in
	 * commentList.
	 */
	List<CommentBean> hotCList = new LinkedList<CommentBean>();
	/**
	 * New comments of the current first page, each tagged with type "1".
	 */
	List<CommentBean> newCList = new LinkedList<CommentBean>();
	/**
	 * Combined list given to the adapter: hot comments, then new comments.
	 */
	List<CommentBean> commentList = new LinkedList<CommentBean>();
	/**
	 * Cursor sent with every comment query; "0" asks for the first page, later values are taken
	 * from the last comment received.
	 */
	private String seqence = "0";
	private LinearLayout header_llyt;
	private LinearLayout good_llyt;
	private LinearLayout bad_llyt;
	private LinearLayout commentLayout;
	private LinearLayout llyt;
	private LSharePreference sp;
	private IntegrationTaskHandler integrationTaskHandler;
	/**
	 * Vote made on this visit, returned in onBackPressed: 0 none, 1 good, 2 bad.
	 */
	private int action = 0;
	private NewsCacheManager newsCacheManager;
	/**
	 * Counts comments posted successfully on this visit, returned in onBackPressed.
	 */
	private int commentCnt = 0;
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData writes into the header views that
		// initHeadStyle creates.
		setContentView(R.layout.joke_funny_detail_list);
		initView();
		initTitleBar();
		initData();
		configPlatforms();
		newsCacheManager = NewsCacheManager.getInstance();
	}
	
	private void initView() {
		mListView = (XListView)findViewById(R.id.mListView);
		commentLayout = (LinearLayout)findViewById(R.id.comment_layout);
		commentIinfo = (EditText)findViewById(R.id.comment_info);
		commentSend = (Button)findViewById(R.id.comment_send);
		llyt = (LinearLayout)findViewById(R.id.joke_detail_llyt);
		topline = findViewById(R.id.comment_top_line);
		commentSend.setOnClickListener(this);
		initHeadStyle();
		// The header is added here, before any adapter is set in setData.
		addPullLoad2XListView(mListView);
	}
	
	/**
	 * 设置header样式
	 */
	private void initHeadStyle(){
		// Inflating with the list as parent but not attached gives the header the list's layout
		// params; addHeaderView attaches it.
		mListHeaderView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.joke_detail_header, mListView, false);
		item_content = (TextView)mListHeaderView.findViewById(R.id.item_content);
		itemGood = (TextView)mListHeaderView.findViewById(R.id.item_good);
		itemBad = (TextView)mListHeaderView.findViewById(R.id.item_bad);
		header_llyt = (LinearLayout)mListHeaderView.findViewById(R.id.item_header_llyt);
		good_llyt = (LinearLayout)mListHeaderView.findViewById(R.id.item_good_llyt);
		bad_llyt = (LinearLayout)mListHeaderView.findViewById(R.id.item_bad_llyt);
		itemGood.setOnClickListener(this);
		itemBad.setOnClickListener(this);
		mListView.addHeaderView(mListHeaderView);
	}

	private void initTitleBar() {
		// The title bar wraps the first child of the activity's content view.
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("详情");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		titleBar.initRightBtn(null, R.drawable.ic_nzhuanfa_detail_day, new OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareUtil shareUtil=ShareUtil.getInstance(JokeDetailActivity.this);		 		
				// news is non-null here, because initData finishes the activity when the extra is
				// missing.
				shareUtil.showShare(4, news.getNewsShareUrl(),news.getId(),news.getContent(),news.getCover());

			}
		});
	}
	
	private void initData(){
		 this.commentHandler = new CommentHandler(this);
		 this.integrationTaskHandler = new IntegrationTaskHandler(this);
		 sp =LSharePreference.getInstance(this);
		 this.news =(NewsEntity) getIntent().getSerializableExtra("news");
		 this.position = getIntent().getIntExtra("position", 0);
		 if(news != null)
		 {
			 if(news.getContent() != null){
				 // Html.fromHtml parses the markup and toString keeps only the plain text, so tags
				 // never show in the header.
				 item_content.setText(Html.fromHtml(news.getContent()).toString().trim());				 
			 }
			 
			 itemGood.setText(news.getPraiseCntStr());
			 itemBad.setText(news.getTrampleCntStr());
			 if(news.isGood){
				 itemGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
			 }
			 if(news.isBad){
				 itemBad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
			 }
			 // Called with the still empty commentList so the adapter exists before any reply;
			 // later setData calls only swap the list.
			 setData(commentList);	
			 // Starts the chain: the hot reply in onResultHandler requests the new comments.
			 doHttp(CommentHandler.QUERY_COMMENT_LIST_HOT);
		 }
		 else
		 {
			 Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
			 finish();
		 }
	}
	
	private void doHttp(int method) {
		 switch (method) {
		 case 0:{
			 // Shows the count one higher before the server answers, e.g. praise count 12 displays
			 // "13"; the entity's count itself is not changed.
			 itemGood.setText(news.getPraiseCnt()+1+"");
			 GoodBadReq goodReq = new GoodBadReq(3,0,news.getId());
			 String strData = JsonUtils.toJson(goodReq).toString();
			 commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP,null,strData), CommentHandler.PRAISE_OR_TRAMP);
			break;
		 }
		 case 1:
			 {
			 // Same display step as for praise, using the trample count.
			 itemBad.setText(news.getTrampleCnt()+1+"");
			 GoodBadReq badReq = new GoodBadReq(3,1,news.getId());
			 String strData = JsonUtils.toJson(badReq).toString();
			 commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP,null,strData), CommentHandler.PRAISE_OR_TRAMP);
			 break;
			 }
		 case CommentHandler.QUERY_COMMENT_LIST_HOT:{
			 // The fourth argument is the cursor; on the first call from initData it is still "0".
			 QueryCommentListReq req = new QueryCommentListReq(news.getId(),"9","0",seqence);
			  String strData = JsonUtils.toJson(req).toString();
			  commentHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_LIST,null,strData), CommentHandler.QUERY_COMMENT_LIST_HOT);
			 break;
		 }
		 case CommentHandler.QUERY_COMMENT_LIST_NEW:
		 {
			  QueryCommentListReq req = new QueryCommentListReq(news.getId(),"9","1",seqence);
			  String strData = JsonUtils.toJson(req).toString();
			  commentHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_LIST,null,strData), CommentHandler.QUERY_COMMENT_LIST_NEW);
		     break;
		 }
		 case CommentHandler.COMMENT:{
			 CommentReq req = new CommentReq(news.getId(),"9",commentIinfo.getText().toString().trim());
			 String strData = JsonUtils.toJson(req).toString();
			 commentHandler.request(new LReqEntity(Common.URL_COMMENT,null,strData), CommentHandler.COMMENT);
			 break;
		 }
		 case IntegrationTaskHandler.INTEGRATION_TASK:
			 IntegrationTaskReq req = new IntegrationTaskReq(18);
			 String strData = JsonUtils.toJson(req).toString();
			 integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK,null,strData), IntegrationTaskHandler.INTEGRATION_TASK);
			 break;
		 }
	}
	
	 @Override
    public void onResultHandler(LMessage msg, int resultCode) {
	        super.onResultHandler(msg, resultCode);
	        // Both pull indicators stop on every reply, whichever request it answers.
	        mListView.stopLoadMore();
	        mListView.stopRefresh();
	        switch (resultCode) {
	            case CommentHandler.QUERY_COMMENT_LIST_HOT: {
	                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
	                    CommentListResp resp = (CommentListResp) msg.getObj();
	                    if (resp.data != null && !resp.data.isEmpty()) {
	                       parseCommentList(CommentHandler.QUERY_COMMENT_LIST_HOT, resp.data);
	                    }
	                }
	                // Requested after every hot reply, even a failed or empty one, so new comments
	                // still load.
	                doHttp(CommentHandler.QUERY_COMMENT_LIST_NEW);
	                break;
	            }
	            case CommentHandler.QUERY_COMMENT_LIST_NEW: {
	                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
	                    CommentListResp resp = (CommentListResp) msg.getObj();
	                    if (resp.data != null && !resp.data.isEmpty()) {
	                        parseCommentList(CommentHandler.QUERY_COMMENT_LIST_NEW, resp.data);
	                    }else{
	                    	// An empty new page with a success code shows the end-of-list footer
	                    	// instead of changing the list.
	                    	mListView.setFootText("已经没有更多记录了");
	                    }
	                }
	                break;
	            }
	            case CommentHandler.COMMENT : {
	            	dismissProgressDialog();
	            	if (msg != null &&  msg.getArg1() == 0) {
	            		CommentResp commentResp = (CommentResp)msg.getObj();
	            		commentResp.data.isReward();
	            		T.ss("评论成功");
	            		
	            		commentIinfo.setText("");
	            		// Resetting the cursor makes the following query rebuild the new section,
	            		// so the posted comment appears without a manual refresh.
	            		seqence = "0";
	            		commentCnt++;
	            		doHttp(CommentHandler.QUERY_COMMENT_LIST_NEW);
	            		// Keeps the cached list's comment count in step with this screen.
	            		newsCacheManager.updateCommentCnt(4, news.getId());
	                   
	                }else if (msg != null) {
	                	T.ss(msg.getStr());
	                }
	                break;
	            }

	            case IntegrationTaskHandler.INTEGRATION_TASK :{
            	if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
            		IntegrationTaskResp resp = (IntegrationTaskResp) msg.getObj();
                    pareTask(resp);
            	}
            	break;
	         }	      
            
            }
	 }
	 
	 private void pareTask(IntegrationTaskResp resp){
	    	resp.data.booleanValue();
	    }
	 	
	 
	 /**
	  * Tags the received comments and merges them into the list shown by the adapter.
	  */
	 private void parseCommentList(int parseTpye,List<CommentBean> data){
		 switch (parseTpye) {
		 case CommentHandler.QUERY_COMMENT_LIST_HOT:{
			 for(int i=0;i<data.size();i++){
				 CommentBean comment = data.get(i);
				 // Only the first comment of each section gets the first flag.
				 if(0==i){
					 comment.setFirst(true);
				 }
				 comment.setType("0");
				 hotCList.add(comment);
			 }
			 // Hot comments are added to commentList only once, from initData's request.
			 commentList.addAll(hotCList);
			 setData(commentList);
			break;
		 }
		 case CommentHandler.QUERY_COMMENT_LIST_NEW:{
			 
			 // Cursor "0" rebuilds the list: e.g. 3 hot and 5 new comments give 8 rows, hot at
			 // indices 0 to 2 and new at 3 to 7.
			 if("0".equals(seqence)){
				 newCList.clear();
				 commentList.clear();
				 for(int i=0;i<data.size();i++){
					 CommentBean comment = data.get(i);
					 if(0==i){
						 comment.setFirst(true);
					 }else{
						 // Reset explicitly, since a comment object could keep the flag from an
						 // earlier page.
						 comment.setFirst(false);
					 }
					 comment.setType("1");
					 newCList.add(comment);
				 }
				commentList.addAll(hotCList);
				commentList.addAll(newCList);
				setData(commentList);
			 }else{
				 // Later pages are appended straight to the adapter's own list; commentList and
				 // newCList are left unchanged here.
				 for(int i=0;i<data.size();i++){
					 adapter.getAdapter().addDataLast(data.get(i));						
				 }
				 adapter.notifyDataSetChanged();
			 }
			
			 // data is never empty here, because onResultHandler only calls this with a non-empty
			 // list; a null seqence leaves the cursor unchanged.
			 Long num=data.get(data.size()-1).getSeqence();
			 if(num!=null){
				 seqence = num.toString();
			 }
			 break;
		 }

		 }
	 }
	 
	 /**
	  * Builds the adapter on the first call and only swaps its list after that.
	  */
	 private void setData(List<CommentBean> list){
		 if(adapter == null){
		    adapter = new DetailCommentAdapter(this, list);
		    // The adapter receives the same CommentHandler, so its requests also reply through
		    // this activity's onResultHandler.
		    adapter.initHandler(commentHandler);
		    adapter.setType("joke");
	        mListView.setAdapter(adapter);
		 }else{
			 adapter.getAdapter().setList(list);
		     adapter.notifyDataSetChanged();
		 }
	 }
	
    
    /**
     * 为ListView设置添加上/下拉加载更多监听.
     */
    protected void addPullLoad2XListView(XListView pullListView) {
        // Enables both pull-down refresh and pull-up load-more, which call onRefresh and
        // onLoadMore.
        pullListView.setPullLoadEnable(true);
        pullListView.setPullRefreshEnable(true);
        pullListView.setXListViewListener(this);
    }
	    
	    
	 @Override
	 public void onBackPressed() {
		 // The caller gets the list position back with the vote and the comment count, so it can
		 // update the matching row.
		 Intent data = new Intent();
		 data.putExtra("position", position);
		 data.putExtra("action", action);
		 data.putExtra("commentCnt", commentCnt);
		 setResult(Activity.RESULT_OK, data);
		 super.onBackPressed();
	 }
	    
	@Override
	public void onRefresh() {
        // Refresh restarts at the first page, which rebuilds the new-comment section in
        // parseCommentList.
        seqence = "0";
		doHttp(CommentHandler.QUERY_COMMENT_LIST_NEW);
	}

	@Override
	public void onLoadMore() {
		// Load-more keeps the cursor from the last reply, so the next page is appended.
		doHttp(CommentHandler.QUERY_COMMENT_LIST_NEW);
	}
	
	@Override  
    protected void changeRbColor(boolean flag) {  
        // Only the night colours are applied; with flag false nothing is changed.
        if (flag) {  
        	titleBar.setBackgroundResource(R.color.title_bar_color_night);
        	llyt.setBackgroundResource(R.color.corlor_app_bg_night);
        	mListView.setBackgroundResource(R.color.corlor_app_bg_night);
        	item_content.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
        	item_content.setBackgroundResource(R.color.corlor_app_bg_night);
        	commentIinfo.setBackgroundResource(R.color.edt_bg_night);
        	commentIinfo.setHintTextColor(getResources().getColor(R.color.edt_textcolor_night));
        	commentLayout.setBackgroundResource(R.color.comment_layout_bg_night);
        	commentSend.setBackgroundResource(R.drawable.btn_send_night);
        	mListHeaderView.setBackgroundResource(R.color.corlor_app_bg_night);
        	itemGood.setBackgroundResource(R.color.edt_bg_night);
        	itemGood.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
        	itemBad.setBackgroundResource(R.color.edt_bg_night);
        	itemBad.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
        	header_llyt.setBackgroundResource(R.color.corlor_app_bg_night);
        	bad_llyt.setBackgroundResource(R.color.edt_bg_night);
        	good_llyt.setBackgroundResource(R.color.edt_bg_night);
        	topline.setBackgroundResource(R.color.corlor_app_bg_night);
        }}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_send:
			// Sends only non-empty text; the progress dialog is closed in the COMMENT branch of
			// onResultHandler.
			if(!TextUtils.isEmpty(commentIinfo.getText())){
				doHttp(CommentHandler.COMMENT);
				showProgressDialog("发送中...");
			}else{
				 T.ss("请输入评论内容");
			}
			break;
		case R.id.item_good:
			// One vote per item: if either flag is set, both buttons only show a toast.
			if(!news.isGood && !news.isBad){
				action = 1;
				itemGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
				// Code 0 in doHttp is the praise request and code 1 the trample request.
				doHttp(0);
				news.isGood = true;
				newsCacheManager.updatePraiseCnt(4, news.getId());
		        AnimationTools.scaleAnimation(itemGood);
		        // Every vote also sends the integration task request, whose reply goes to
		        // pareTask.
		        doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
			}
			else{
				if(news.isGood){
					T.ss("您已经赞过");
				}else{
					T.ss("您已经踩过");
				}
			}
			break;
		case R.id.item_bad:
			if(!news.isGood && !news.isBad){
				action = 2;
				itemBad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
				doHttp(1);
				newsCacheManager.updateTrampeCnt(4, news.getId());
				news.isBad = true;
			    AnimationTools.scaleAnimation(itemBad);
		        doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
			}
			else{
				if(news.isGood){
					T.ss("您已经赞过");
				}else{
					T.ss("您已经踩过");
				}
			}
			break;
		}
	}

	private void configPlatforms() {
	}

	}
