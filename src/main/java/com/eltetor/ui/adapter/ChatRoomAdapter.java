/*
 * Feeds a RecyclerView with a live room's instant messages, drawing each one either as a coloured
 * one-line text row or as a gift row. Messages are only ever appended, through addMessage or
 * addNoticeMesage. getItemViewType parses a message's elements to choose the row kind, and
 * onBindViewHolder parses them again to fill the row. Text rows are SpannableStrings whose colour
 * ranges come from string lengths. Gift rows rearrange their parts once the row's width is known,
 * using getTextViewLength to cut text at a pixel width; the static helpers turn text into
 * backslash-u hex escapes and back.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.GiftMessageBean;
import com.eltetor.bean.TIMCustomBean;
import com.eltetor.common.Const;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.event.ClickGiftMessageNameEvent;
import com.eltetor.ui.view.gift.GiftRelativeLayout;
import com.eltetor.ui.view.gift.MyImageView;
import com.eltetor.ui.view.gift.MyTextView;
import com.eltetor.utils.DpOrSp2PxUtil;
import com.eltetor.utils.FrescoUtils;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.TIMUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间消息adapter
 */
public class ChatRoomAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder compares against the literal
     * 1, so GIFT must stay 1.
     */
    public final int TEXT = 0;
    public final int GIFT = 1;
    /**
     * Backing list owned by the adapter; it only grows, and every row position indexes straight
     * into it.
     */
    private List<TIMMessage> messages= new ArrayList<>();
    private Context context;
    private OnClick onClick;
    /**
     * Fixed at construction; when true, the nickname part of chat text rows becomes tappable and
     * reports the sender id to onClick.
     */
    private boolean isAnchor;

    /**
     * Listener for nickname taps on anchor text rows; it may stay null, and the tap handler checks
     * for that.
     */
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public ChatRoomAdapter(Context context,boolean isAnchor) {
        this.context = context;
        this.isAnchor = isAnchor;
    }

    /**
     * Appends one locally built message carrying the room-notice command, which onBindViewHolder
     * draws with the publish_notice string.
     */
    public void addNoticeMesage(){
        // The old size is the index of the new row, so only that one position is reported as
        // inserted.
        int start=messages.size();
        messages.add(TIMUtils.getMessage(Const.CUSTOMINTOROOMNOTICE,"", LSharePreference.getInstance(context)));
        notifyItemRangeInserted(start,1);
    }

    public void addMessage(List<TIMMessage> msg) {
        // Captured before addAll so the insert range starts at the first new item; an empty list
        // reports a zero-length range.
        int start=messages.size();
        messages.addAll(msg);
        notifyItemRangeInserted(start,msg.size());
    }
    @Override
    public int getItemViewType(int position) {
        TIMMessage msg=messages.get(position);
        int viewType=TEXT;
        for (int i = 0,len=msg.getElementCount(); i < len; i++) {
            TIMElem elem=msg.getElement(i);
            TIMElemType elemType=elem.getType();
            //检查会话类型
            if (msg.getConversation().getType()== TIMConversationType.System) {
                //系统类型获取礼物消息
                if (elemType==TIMElemType.GroupSystem){
                    TIMGroupSystemElem ele= (TIMGroupSystemElem) elem;
                    //得到自定义数据
                    GiftMessageBean bean=GsonTools.changeGsonToBean(new String(ele.getUserData()), GiftMessageBean.class);
                    if (bean!=null&&bean.getState()!=null&&bean.getUserInfo()!=null&& bean.getGiftInfo()!=null){
                        viewType=GIFT;
                    }
                }
            }else{
                viewType=TEXT;
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Gift rows inflate against the parent without attaching so their layout params are kept;
        // text rows are inflated with no parent.
        return viewType==1? new GiftHolder(LayoutInflater.from(context).inflate(R.layout.msg_gift_view, parent,false)):
                new MsgViewHolder(View.inflate(context, R.layout.rc_chatroom_item, null));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TIMMessage msg = messages.get(position);
        if (holder instanceof MsgViewHolder){
            MsgViewHolder msgHolder= (MsgViewHolder) holder;
            // Every text row is drawn with fake bold.
            msgHolder.tvItem.getPaint().setFakeBoldText(true);
            String message="";
            TIMCustomBean bean=null;
            // Collects the last Custom element's JSON as a TIMCustomBean and the last Text
            // element's string; image elements are ignored.
            for (int i = 0,len=msg.getElementCount(); i <len; i++) {
                TIMElem elem=msg.getElement(i);
                TIMElemType elemType=elem.getType();
                if (elemType==TIMElemType.Custom){
                    TIMCustomElem ele= (TIMCustomElem) elem;
                    bean=GsonTools.changeGsonToBean(new String(ele.getData()),TIMCustomBean.class);
                } else if (elemType==TIMElemType.Text){
                    TIMTextElem ele= (TIMTextElem) elem;
                    message=ele.getText();
                }else if (elemType==TIMElemType.Image){//图片类型
                }
            }
            if (bean!=null){
                msgHolder.tvItem.setVisibility(View.VISIBLE);
                // Starts empty, so a bean whose cmd matches none of the three commands clears the
                // row while leaving it visible.
                SpannableString ss=new SpannableString("");
                if (Const.CUSTOMINTOROOMNOTICE.equals(bean.getCmd())){
                    String pre=context.getString(R.string.publish_notice);
                    ss=new SpannableString(pre);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#00ff00"));
                    ForegroundColorSpan gSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                    // The first five characters of the notice string are green and the rest white,
                    // which needs the resource string to be at least five characters long.
                    ss.setSpan(blueSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(gSpan, 5, pre.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }else if (Const.CMD_CUSTOM_TEXT_MSG.equals(bean.getCmd())){
                    // Builds "nickname: message"; name is the nickname length plus one, so the
                    // yellow span also covers the colon. For nickname "Ann" and message "hi", temp
                    // is "Ann: hi", name is 4, "Ann:" is yellow and " hi" white.
                    String temp=bean.getData().getUSERINFO_NICKNAME()+": "+message;
                    int name=bean.getData().getUSERINFO_NICKNAME().length()+1;
                    ss=new SpannableString(temp);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.YELLOW);
                    ForegroundColorSpan gSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                    ss.setSpan(blueSpan, 0, name, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (isAnchor){
                        final String id=bean.getData().getUSERINFO_NICKID();
                        // The clickable span covers the same range as the yellow nickname and
                        // hides the link underline, so the text keeps its colour.
                        ss.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                if (onClick!=null){
                                    onClick.onClick(id);
                                }
                            }
                        }, 0, name, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // A ClickableSpan only gets taps when the TextView uses
                        // LinkMovementMethod.
                        msgHolder.tvItem.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    ss.setSpan(gSpan, name, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }else if (Const.CUSTOMSYSTEMMSG.equals(bean.getCmd())){
                    // Fills the welcome template with the nickname, escapes it with
                    // stringToUnicode, appends a fixed run of escapes and decodes the whole thing
                    // with unicode2String. The decoder needs every piece after the marker to be
                    // pure hex, which the escaped output meets.
                    String result = String.format(context.getString(R.string.wellcom_into_room),bean.getData().getUSERINFO_NICKNAME());

                    String temp =stringToUnicode(result)+"\\uD83D\\uDC4F\\uD83D\\uDC4F\\uD83D\\uDC4F" ;
                    String content=unicode2String(temp);
                    ss=new SpannableString(content);
                    ForegroundColorSpan systemSpan = new ForegroundColorSpan(Color.parseColor("#FFD700"));
                    // The whole welcome line, including the appended characters, gets one gold
                    // colour.
                    ss.setSpan(systemSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                msgHolder.tvItem.setText(ss);
            }else{
                // Plain text with no custom bean is shown behind a fixed prefix; an empty text
                // hides the row.
                if (!TextUtils.isEmpty(message)){
                    msgHolder.tvItem.setVisibility(View.VISIBLE);
                    SpannableString ss=new SpannableString("");
                    String temp="系统消息:"+message;
                    ss=new SpannableString(temp);
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#00ff00"));
                    ForegroundColorSpan gSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                    // The prefix literal is five characters long, so the 0..5 span colours exactly
                    // the prefix green and the message white.
                    ss.setSpan(blueSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(gSpan, 5, temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    msgHolder.tvItem.setText(ss);
                }else{
                    msgHolder.tvItem.setVisibility(View.GONE);
                }

            }
        }else if (holder instanceof GiftHolder){
            final GiftHolder giftHolder = (GiftHolder) holder;
            // Resets the default layout first, with the icon and count inline and the wrapped-text
            // line and second count hidden, because a reused holder may still show another gift's
            // layout.
            giftHolder.itemView.setVisibility(View.VISIBLE);
            giftHolder.iv_gife.setVisibility(View.VISIBLE);
            giftHolder.tv_num1.setVisibility(View.VISIBLE);
            giftHolder.msg.setVisibility(View.GONE);
            giftHolder.iv_gife2.setVisibility(View.GONE);
            giftHolder.tv_num2.setVisibility(View.GONE);

            // Every element is checked, and one that is not GroupSystem, or whose bean lacks a
            // field, hides the whole row; the last element processed decides what stays visible.
            if (msg.getConversation().getType()== TIMConversationType.System){
                for (int i = 0,len=msg.getElementCount(); i < len; i++) {
                    TIMElem elem=msg.getElement(i);
                    TIMElemType elemType=elem.getType();
                    //检查会话类型
                    if (elemType==TIMElemType.GroupSystem){
                        TIMGroupSystemElem ele= (TIMGroupSystemElem) elem;
                        //得到自定义数据
                        final GiftMessageBean bean=GsonTools.changeGsonToBean(new String(ele.getUserData()), GiftMessageBean.class);
                        if (bean!=null&&bean.getState()!=null&&bean.getUserInfo()!=null&& bean.getGiftInfo()!=null){
                            giftHolder.username.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the sender's name posts the sender id on the default
                                    // EventBus instead of calling the adapter's onClick.
                                    EventBus.getDefault().post(new ClickGiftMessageNameEvent(bean.getUserInfo().getId()));
                                }
                            });
                            giftHolder.content.setText("");
                            giftHolder.tv_num1.setText("");
                            // Gifts with an svga value take the gift_da_color text colour and the
                            // others gift_xiao_color, applied to all four text views.
                            if (TextUtils.isEmpty(bean.getGiftInfo().getSvga())){
                                setGiftColor(giftHolder.content,false);
                                setGiftColor(giftHolder.tv_num1,false);
                                setGiftColor(giftHolder.msg,false);
                                setGiftColor(giftHolder.tv_num2,false);
                            }else{
                                setGiftColor(giftHolder.content,true);
                                setGiftColor(giftHolder.tv_num1,true);
                                setGiftColor(giftHolder.msg,true);
                                setGiftColor(giftHolder.tv_num2,true);
                            }
                            giftHolder.msg.setVisibility(View.GONE);
                            FrescoUtils.displayImageFresco(bean.getGiftInfo().getGiftPic(),giftHolder.iv_gife,true,-1);
                            FrescoUtils.displayImageFresco(bean.getGiftInfo().getGiftPic(),giftHolder.iv_gife2,true,-1);
                            final String content = "送"+bean.getGiftInfo().getGiftName();
                            // The count text, "x " plus the number plus a resource suffix, is set
                            // on both count views; the size listener then decides which one shows.
                            final String key = "x " + bean.getGiftInfo().getNum() + context.getString(R.string.adapter_ltlb_4);
                            giftHolder.tv_num2.setText(key);
                            final String name = bean.getUserInfo().getNickName();
                            giftHolder.username.setText(name);
                            giftHolder.content.setText(content);
                            giftHolder.tv_num1.setText(key);

                            // Runs once the row's width is known and lays out the gift line. It
                            // takes the width of msg_item minus 10dp, subtracts the name width to
                            // get giftWidth, then the gift text width to get restWidth. With
                            // 300px, an 80px name and a 100px gift text, restWidth is 120; at 3px
                            // per dp, 33dp is 99px, which leaves 21px for the inline count.
                            final MyTextView.SizeChangeListener sizeListener = new MyTextView.SizeChangeListener() {
                                @Override
                                public void sizeChanged(int w, int h, int oldw, int oldh) {
                                    //控件的宽度
                                    int itemWidth = giftHolder.msg_item.getRight()-giftHolder.msg_item.getLeft()- DpOrSp2PxUtil.dp2pxConvertInt(context,10);
                                    TextPaint paint= giftHolder.content.getPaint();
                                    float len0=giftHolder.username.getPaint().measureText(name);
                                    float len=paint.measureText(content);
                                    float len1=giftHolder.tv_num1.getPaint().measureText(key);
                                    //去掉用户名后的宽度
                                    float giftWidth=itemWidth-len0;
                                    //再去掉礼物名后的剩余宽度
                                    float restWidth=giftWidth-len;
                                    // If the gift text itself overflows, it is cut at giftWidth
                                    // and the rest goes to msg, with the image and count moved to
                                    // the second line.
                                    if (restWidth>0){
                                        // The 33dp reserved beyond the gift text is the inline
                                        // room needed before any count can stay on the first line;
                                        // with 33dp or less left, the image and count move wholly
                                        // to the second line.
                                        if (restWidth-DpOrSp2PxUtil.dp2pxConvertInt(context,33)>0) {
                                            // When the count does not fully fit in the room left
                                            // after the 33dp, the part that fits stays in tv_num1
                                            // and the rest goes to tv_num2. If it fits, the
                                            // default layout from the start of binding stays as it
                                            // is.
                                            if (restWidth-DpOrSp2PxUtil.dp2pxConvertInt(context,33) - len1 < 0) {
                                                float allCount = restWidth-DpOrSp2PxUtil.dp2pxConvertInt(context,33);
                                                int position = getTextViewLength(giftHolder.tv_num1, allCount, key);
                                                String temp1=key.substring(0, position);
                                                giftHolder.tv_num1.setText(temp1+"    ");
                                                // A zero cut means not even one character fits, so
                                                // the inline count is hidden and only tv_num2 shows
                                                // it.
                                                if (position == 0) {
                                                    giftHolder.tv_num1.setVisibility(View.GONE);
                                                } else {
                                                    giftHolder.tv_num1.setVisibility(View.VISIBLE);
                                                }
                                                giftHolder.tv_num2.setText(key.substring(position));
                                                giftHolder.iv_gife.setVisibility(View.VISIBLE);
                                                giftHolder.tv_num2.setVisibility(View.VISIBLE);
                                                giftHolder.iv_gife2.setVisibility(View.GONE);
                                                giftHolder.msg.setVisibility(View.GONE);
                                            }
                                        }else{
                                            giftHolder.iv_gife.setVisibility(View.GONE);
                                            giftHolder.tv_num1.setVisibility(View.GONE);
                                            giftHolder.msg.setVisibility(View.GONE);
                                            giftHolder.iv_gife2.setVisibility(View.VISIBLE);
                                            giftHolder.tv_num2.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        int position=getTextViewLength(giftHolder.content,giftWidth,content);
                                        giftHolder.content.setText(content.substring(0,position)+"    ");
                                        giftHolder.msg.setText(content.substring(position));
                                        giftHolder.msg.setVisibility(View.VISIBLE);
                                        giftHolder.iv_gife.setVisibility(View.GONE);
                                        giftHolder.tv_num1.setVisibility(View.GONE);
                                        giftHolder.iv_gife2.setVisibility(View.VISIBLE);
                                        giftHolder.tv_num2.setVisibility(View.VISIBLE);
                                    }
                                }
                            };
                            // A reused holder may already be laid out and get no further size
                            // change, so the listener is also called at once with the current
                            // width.
                            giftHolder.msg_item.setSizeChangeListener(sizeListener);
                            if (giftHolder.msg_item.getWidth()>0){
                                sizeListener.sizeChanged(giftHolder.msg_item.getWidth(),giftHolder.msg_item.getHeight(),giftHolder.msg_item.getWidth(),giftHolder.msg_item.getHeight());
                            }

                        }else{
                            giftHolder.itemView.setVisibility(View.GONE);
                        }
                    }else{
                        giftHolder.itemView.setVisibility(View.GONE);
                    }
                }
            }else{
                giftHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取长度
     * @param textView
     * @param lenght
     * @param str
     * @return
     */
    public int getTextViewLength(TextView textView,float lenght,String str) {
        // 字符串
        String text = str;
        // 字符串的长度
        int textLength = text.length();
        // 从最长开始逐个缩短
        for (int i=textLength; i>0; i--) {
            TextPaint textPaint = textView.getPaint();
            float textPaintLength = textPaint.measureText(text.substring(0, i));
            if(textPaintLength < lenght){
                return i==1?0:i;
            }
        }
        return 0;
    }

    /**
     * True picks gift_da_color and false gift_xiao_color, both read through MApplication.mContext
     * instead of the adapter's context.
     */
    private void setGiftColor(TextView item,boolean type){
        if (type){
            item.setTextColor(MApplication.mContext.getResources().getColor(R.color.gift_da_color));
        }else{
            item.setTextColor(MApplication.mContext.getResources().getColor(R.color.gift_xiao_color));
        }
    }
    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * Holds the single TextView of a chat text row.
     */
    class MsgViewHolder extends RecyclerView.ViewHolder{
        TextView tvItem;
        public MsgViewHolder(View itemView) {
            super(itemView);
            tvItem= (TextView) itemView.findViewById(R.id.tv_item);
        }
    }
    public static String stringToUnicode(String string) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            // 取出每一个字符
            char c = string.charAt(i);

            // 转换为unicode
            unicode.append("\\u" + Integer.toHexString(c));
        }
        return unicode.toString();
    }

    /**
     * unicode 转字符串
     */
    public static String unicodeToString(String unicode) {

        // Matches an escape with two to four hex digits; each match replaces every occurrence of
        // that escape in the string with its char.
        Matcher matcher = Pattern.compile("(\\\\u(\\p{XDigit}{2,4}))").matcher(unicode);
        while(matcher.find()){
            char ch = (char) Integer.parseInt(matcher.group(2), 16);
            unicode = unicode.replace(matcher.group(1),ch+"");
        }

         return unicode;
    }


    public static String unicode2String(String unicode) {

        StringBuffer string = new StringBuffer();

        String[] hex = unicode.split("\\\\u");

        for (int i = 1; i < hex.length; i++) {

            // 转换出每一个代码点
            int data = Integer.parseInt(hex[i], 16);

            // 追加成string
            string.append((char) data);
        }
        return string.toString();
    }
    /**
     * Callback for anchor nickname taps; it receives the sender id taken from the custom message
     * data.
     */
    public interface OnClick{
        void onClick(String id);
    }

    /**
     * View references of a gift row; msg_item is the layout whose size change triggers the
     * width-based layout in onBindViewHolder.
     */
    class GiftHolder extends RecyclerView.ViewHolder{
        private MyTextView username;//送的主体
        private MyTextView content;//送礼物
        private TextView msg;//送什么礼物
        /**
         * The inline count on the first line; tv_num2 and iv_gife2 are its second-line
         * counterparts, used when space runs out.
         */
        private MyTextView tv_num1;
        private TextView tv_num2;
        private MyImageView iv_gife ;
        private SimpleDraweeView iv_gife2 ;
        /**
         * Its width, minus 10dp of padding, is the budget the gift text and count are measured
         * against.
         */
        private GiftRelativeLayout msg_item;
        public GiftHolder(View itemView) {
            super(itemView);
            username= (MyTextView) itemView.findViewById(R.id.username);
            content= (MyTextView) itemView.findViewById(R.id.content);
            msg=(TextView) itemView.findViewById(R.id.msg);
            tv_num1= (MyTextView) itemView.findViewById(R.id.tv_num1);
            tv_num2= (TextView) itemView.findViewById(R.id.tv_num2);
            iv_gife= (MyImageView) itemView.findViewById(R.id.iv_gife);
            iv_gife2= (SimpleDraweeView) itemView.findViewById(R.id.iv_gife2);
            msg_item=(GiftRelativeLayout) itemView.findViewById(R.id.msg_item);
        }
    }
}
