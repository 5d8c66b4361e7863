/*
 * Feeds chat messages into a ListView, turning each TCChatEntity into a recycled row whose sender
 * name and content are styled by message type and member flags. The adapter also registers as the
 * list's scroll listener and tracks fade-out animations. Each AnimatorSet goes into
 * mAnimatorSetList and onto its view under tag_second, and mAnimatorInfoList keeps one start time
 * per position so a recycled row can resume a fade partway through. notifyDataSetChanged also
 * resizes the ListView to fit the newest rows up to a pixel cap, then scrolls to the last item.
 * The message list stays owned by the caller: the adapter reads it and clearFinishItem trims it in
 * place.
 */
package com.telletor.weibo.android.zhibo.common.msg;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TCChatMsgListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private final static String TAG = TCChatMsgListAdapter.class.getSimpleName();
    /**
     * Upper bound on how many of the newest rows redrawListViewHeight measures when sizing the
     * list.
     */
    private final static int ITEM_COUNT = 6;
    /**
     * Pixel cap on the list height; redrawListViewHeight also passes it as the AT_MOST width bound
     * when measuring a row.
     */
    private final static int MAXLISTVIEWHEIGHT = 650;
    /**
     * Full fade-out length in milliseconds (8000 ms); continueAnimator scales the starting alpha
     * by the fraction of it still remaining.
     */
    private final static int ANIMATORDURING = 8000;
    private final static int MAXITEMCOUNT = 50;  //list最多显示的item
    /**
     * Example: with 20 messages, only positions 12 through 19 satisfy size - 1 - pos < 8 and get
     * animated.
     */
    private final static int MAXANIMATORCOUNT = 8; //动画最多处理的条目，超过此数量不再执行动画
    private MyApp myApp;

    /**
     * The adapter installs itself as the ListView's scroll listener, replacing any listener set
     * earlier, and keeps the caller's list by reference, so edits to it appear after
     * notifyDataSetChanged.
     */
    public TCChatMsgListAdapter(Context context, ListView listview, List<TCChatEntity> data) {
        super();
        mContext = context;
        mListView = listview;
        mList = data;
        mAnimatorSetList = new LinkedList<AnimatorSet>();
        mAnimatorInfoList = new LinkedList<AnimatorInfo>();
        mListView.setOnScrollListener(this);
        myApp=((MyApp) mContext.getApplicationContext());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Returns the position itself, so ids shift whenever clearFinishItem removes rows from the
     * front.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * XORs every byte of the name (default charset) and keeps the low three bits to pick one of
     * eight colors, so a given name always maps to the same color. Example: "ab" gives 0x61 ^ 0x62
     * = 0x03, which selects colorSendName3. A null name returns 0, the fully transparent color
     * int.
     */
    private int calcNameColor(String name) {
        if (name == null) {
            return 0;
        }
        byte[] nums = name.getBytes();
        byte code = 0;
        for (int i = 0; i < nums.length; ++i) {
            code ^= nums[i];
        }
        int index = code & 0x07;
        switch (index) {
            case 0:
                return mContext.getResources().getColor(R.color.colorSendName);
            case 1:
                return mContext.getResources().getColor(R.color.colorSendName1);
            case 2:
                return mContext.getResources().getColor(R.color.colorSendName2);
            case 3:
                return mContext.getResources().getColor(R.color.colorSendName3);
            case 4:
                return mContext.getResources().getColor(R.color.colorSendName4);
            case 5:
                return mContext.getResources().getColor(R.color.colorSendName5);
            case 6:
                return mContext.getResources().getColor(R.color.colorSendName6);
            case 7:
                return mContext.getResources().getColor(R.color.colorSendName7);
            default:
                return mContext.getResources().getColor(R.color.colorSendName);
        }
    }

    /**
     * String.valueOf turns null into the text "null". htmlEncode escapes <, >, & and quotes, so
     * user text is shown literally rather than parsed as tags by the Html.fromHtml wrappers in
     * getView.
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * The holder is stored under the keyed tag tag_first, so tag_second on the same view can hold
     * that row's AnimatorSet. Sender and content are rebound on every call because a recycled view
     * still carries the previous row's text.
     */
    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.listview_msg_item, null);
            holder.textItem = (LinearLayout) view.findViewById(R.id.text_item);
            holder.sendContext = (TextView) view.findViewById(R.id.sendcontext);
            holder.text_member_nan=(TextView)view.findViewById(R.id.text_member_nan);
            holder.text_member_nv=(TextView)view.findViewById(R.id.text_member_nv);
            holder.text_member_svipp=(TextView)view.findViewById(R.id.text_member_svipp);
            holder.text_news_membername=(TextView)view.findViewById(R.id.text_news_membername);
            view.setTag(R.id.tag_first, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.id.tag_first);
        }

        TCChatEntity entity = mList.get(pos);
        // Sex "1" shows one badge with the experience points and "2" shows the other. Any other
        // value leaves both badges as the recycled row last had them.
        if(entity.getMember_sex().equals("1")){
            holder.text_member_nan.setText(entity.getMember_exppoints());
            holder.text_member_nan.setVisibility(View.VISIBLE);
            holder.text_member_nv.setVisibility(View.GONE);
        }else if(entity.getMember_sex().equals("2")) {
            holder.text_member_nv.setText(entity.getMember_exppoints());
            holder.text_member_nan.setVisibility(View.GONE);
            holder.text_member_nv.setVisibility(View.VISIBLE);
        }
        // Only "1" and "0" change the svip badge; other values keep the recycled row's previous
        // visibility.
        if(entity.getMember_svip().equals("1")){
            holder.text_member_svipp.setVisibility(View.VISIBLE);
        }else  if(entity.getMember_svip().equals("0")){
            holder.text_member_svipp.setVisibility(View.GONE);
        }

        String senderHtml = htmlText(entity.getSenderName());
        String contentHtml = htmlText(entity.getContent());
        // For types 2, 201, 1 and 5 the sender color is ranked: one color when svip is "1",
        // another when vip is "0", a third otherwise. Content gets a color fixed per type. The
        // name ends with a full-width colon.
        if (entity.getType() == 2 || entity.getType() == 201) {
            if (entity.getMember_svip().equals("1")) {
                holder.text_news_membername.setText(Html.fromHtml("<font color='#FF0000'>"+senderHtml+"：</font>"));
                holder.sendContext.setText(Html.fromHtml("<font color='#A1A1A1'>"+contentHtml+"</font>"));
            }else {
                if(entity.getMember_vip().equals("0")){
                    holder.text_news_membername.setText(Html.fromHtml("<font color='#45CECE'>"+senderHtml+"：</font>"));
                    holder.sendContext.setText(Html.fromHtml("<font color='#A1A1A1'>"+contentHtml+"</font>"));
                }else{
                    holder.text_news_membername.setText(Html.fromHtml("<font color='#80E4FF'>"+senderHtml+"：</font>"));
                    holder.sendContext.setText(Html.fromHtml("<font color='#A1A1A1'>"+contentHtml+"</font>"));
                }
            }
        } else if (entity.getType() == 1) {
            if (entity.getMember_svip().equals("1")) {
                holder.text_news_membername.setText(Html.fromHtml("<font color='#FF0000'>"+senderHtml+"：</font>"));
                holder.sendContext.setText(Html.fromHtml("<font color='#FFFFFF'>"+contentHtml+"</font>"));
            }else {
                if(entity.getMember_vip().equals("0")){
                    holder.text_news_membername.setText(Html.fromHtml("<font color='#45CECE'>"+senderHtml+"：</font>"));
                    holder.sendContext.setText(Html.fromHtml("<font color='#FFFFFF'>"+contentHtml+"</font>"));
                }else{
                    holder.text_news_membername.setText(Html.fromHtml("<font color='#80E4FF'>"+senderHtml+"：</font>"));
                    holder.sendContext.setText(Html.fromHtml("<font color='#FFFFFF'>"+contentHtml+"</font>"));
                }
            }
        } else if (entity.getType() == 5) {
            if (entity.getMember_svip().equals("1")) {
                holder.text_news_membername.setText(Html.fromHtml("<font color='#FF0000'>"+senderHtml+"：</font>"));
                holder.sendContext.setText(Html.fromHtml("<font color='#FFFFFF'>"+contentHtml+"</font>"));
            }else {
                if(entity.getMember_vip().equals("0")){
                    holder.text_news_membername.setText(Html.fromHtml("<font color='#45CECE'>"+senderHtml+"：</font>"));
                    holder.sendContext.setText(Html.fromHtml("<font color='#FFFFFF'>"+contentHtml+"</font>"));
                }else{
                    holder.text_news_membername.setText(Html.fromHtml("<font color='#80E4FF'>"+senderHtml+"：</font>"));
                    holder.sendContext.setText(Html.fromHtml("<font color='#FFFFFF'>"+contentHtml+"</font>"));
                }
            }
        } else if (entity.getType() == 3) {
            holder.text_news_membername.setText(Html.fromHtml("<font color='#FF6600'>"+senderHtml+"：</font>"));
            holder.sendContext.setText(Html.fromHtml("<font color='#E1FA6C'>"+contentHtml+"</font>"));
        } else if (entity.getType() == 6) {
            holder.text_news_membername.setText("");
            String name = entity.getSenderName() + "：";
            SpannableString highlightSpanString = new SpannableString(name + entity.getContent());
            ForegroundColorSpan span = new ForegroundColorSpan(calcNameColor(name));
            highlightSpanString.setSpan(span, 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.sendContext.setTextColor(mContext.getResources().getColor(R.color.liwu));
            holder.sendContext.setText(highlightSpanString);
        } else {
            holder.text_news_membername.setText(Html.fromHtml("<font color='#80E4FF'>"+senderHtml+"：</font>"));
            holder.sendContext.setText(Html.fromHtml("<font color='#FF6600'>"+contentHtml+"</font>"));
        }
        return view;
    }

    /*************************ListView动画添加*************************/
    private LinkedList<AnimatorSet> mAnimatorSetList;
    private Context mContext;
    private ListView mListView;
    /**
     * Set true only by a touch drag and false only on idle, so a fling leaves it at whatever the
     * drag set.
     */
    private boolean mScrolling = false;
    /**
     * Last height computed by redrawListViewHeight; once it reaches MAXLISTVIEWHEIGHT, later
     * resizes return early.
     */
    private int mTotalHeight;
    private List<TCChatEntity> mList;
    /**
     * Membership is checked with contains, so entity equality decides whether a start time is
     * recorded; clearFinishItem caps it at 100 entries.
     */
    private ArrayList<TCChatEntity> mArray = new ArrayList<TCChatEntity>();  //已触发过动画的混在List集合

    /**
     * Cancelling leaves the view at whatever alpha the fade had reached; the caller then either
     * sets alpha itself or starts a new fade.
     */
    private void stopViewAnimator(View view) {
        AnimatorSet set = (AnimatorSet)view.getTag(R.id.tag_second);
        if (null != set) {
            set.cancel();
            mAnimatorSetList.remove(set);
        }
    }

    /**
     * Fades alpha from the given value down to 0 over the given milliseconds. It tags the set on
     * the view so the next stopViewAnimator on that view can find and cancel it.
     */
    private void playViewAnimator(View view, float alpha, long during) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", alpha, 0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(during);
        set.play(animator);
        set.start();

        mAnimatorSetList.add(set);
        view.setTag(R.id.tag_second, set);
    }

    /**
     * Positions above the first visible row are only logged, because such a row's view is no
     * longer on screen.
     */
    public void playDisappearAnimator(int pos, View view) {
        int firstVisible = mListView.getFirstVisiblePosition();
        if(firstVisible <= pos) {
            playViewAnimator(view, 1f, ANIMATORDURING);
        } else {
            Log.d(TAG, "playDisappearAnimator->unexpect pos: " + pos + "/" + firstVisible);
        }
    }

    private void continueAllAnimator() {

    }

    /**
     * Start time of one row's fade; its index in mAnimatorInfoList is meant to match the row's
     * position in mList.
     */
    class AnimatorInfo {
        long createTime;
        public AnimatorInfo(long time) {
            createTime = time;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * Entries are appended when an entity is first bound and dropped from the front together with
     * mList rows, so entry i tracks position i only while entities are first bound in position
     * order.
     */
    private LinkedList<AnimatorInfo> mAnimatorInfoList;

    /**
     * Example: a fade started 2000 ms ago gives during2 = 6000 and fromAlpha = 0.75, so the row
     * fades from 0.75 to 0 over 6 s. A start older than 8000 ms makes during negative, so the view
     * is set fully transparent without animating.
     */
    private void continueAnimator(View view, int pos, TCChatEntity entity) {
        if (mList.size() - 1 - pos < MAXANIMATORCOUNT) {
            float fromAlpha = 1f;
            long during = ANIMATORDURING;
            // A recycled view may still carry another row's fade, so it is cancelled before a new
            // one starts on it.
            stopViewAnimator(view);
            if(pos < mAnimatorInfoList.size()) {
                // resume from the remaining part of the item's fade-out
                long createTime = mAnimatorInfoList.get(pos).getCreateTime();
                long during2 = ANIMATORDURING - (System.currentTimeMillis() - createTime);
                fromAlpha = during2 * 1.0f / ANIMATORDURING;
                during = during2;
                if (during < 0) {
                    view.setAlpha(0);
                    Log.v(TAG, "continueAnimator->already end animator:" + pos + "/" + entity.getContent() + "-" + during);
                    return;
                }
            }
            Log.v(TAG, "continueAnimator->pos: " + pos + "/" + mList.size() + ", alpha:" + fromAlpha + ", dur:" + during);
            playViewAnimator(view, fromAlpha, during);
        } else {
            Log.v(TAG, "continueAnimator->ignore pos: " + pos + "/" + mList.size());
        }
    }

    /**
     * Restarts a full fade on every attached child and resets each matching start time to now. It
     * stops at the first missing child.
     */
    private void playDisappearAnimator() {
        for (int i = 0; i < mListView.getChildCount(); ++i) {
            View view = mListView.getChildAt(i);
            if (null == view) {
                Log.w(TAG, "playDisappearAnimator->view not found: " + i + "/" + mListView.getCount());
                break;
            }
            // Child indices count from the first visible row, so this converts a child index into
            // an adapter position.
            int pos = mListView.getFirstVisiblePosition() + i;
            if (pos < mAnimatorInfoList.size()) {
                AnimatorInfo info = mAnimatorInfoList.get(pos);
                info.setCreateTime(System.currentTimeMillis());
            } else {
                Log.e(TAG, "playDisappearAnimator->error: " + pos + "/" + mAnimatorInfoList.size());
            }
            playViewAnimator(view, 1f, ANIMATORDURING);
        }
    }

    /**
     * The first time an entity is bound, its start time is recorded. While a drag is in progress
     * the row is kept fully opaque with no animation; otherwise its fade continues from the
     * recorded time.
     */
    private void playViewAnimator(View view , int pos, TCChatEntity entity) {
        if (!mArray.contains(entity)) {
            mArray.add(entity);
            mAnimatorInfoList.add(new AnimatorInfo(System.currentTimeMillis()));
        }
        if (mScrolling) {
            view.setAlpha(1f);
            return;
        }
        continueAnimator(view, pos, entity);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * SCROLL_STATE_FLING has no case, so mScrolling keeps its last value during a fling.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                mScrolling = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                mScrolling = true;
                break;
        }
    }

    /**
     * Removes the oldest messages until at most 50 remain, dropping a start time for each. mArray
     * is limited to 100 entries. The last loop then removes start times until there are fewer than
     * messages: with 50 of each, one start time is removed, leaving 49. When both are empty it
     * logs once and breaks.
     */
    private void clearFinishItem() {
        while (mList.size() > MAXITEMCOUNT) {
            mList.remove(0);
            if (mAnimatorInfoList.size() > 0) {
                mAnimatorInfoList.remove(0);
            }
        }
        while (mArray.size() > MAXITEMCOUNT * 2) {
            mArray.remove(0);
        }
        while (mAnimatorInfoList.size() >= mList.size()) {
            Log.e(TAG, "clearFinishItem->error size: " + mAnimatorInfoList.size() + "/" + mList.size());
            if (mAnimatorInfoList.size() > 0) {
                mAnimatorInfoList.remove(0);
            } else {
                break;
            }
        }
    }

    /**
     * Builds fresh rows with getView for up to the six newest messages, summing their measured
     * heights and capping the total at 650. Gaps are added for dividers between counted rows.
     * Example: three 60 px rows with a 2 px divider give 180 + 2 × 2 = 184. With no messages, or
     * once a pass has hit the cap, it returns without changing the layout.
     */
    private void redrawListViewHeight() {
        if (mList.size() <= 0 || mTotalHeight >= MAXLISTVIEWHEIGHT) {
            return;
        }

        int pos = mList.size() - 1;
        int deepth = 0;
        int totalHeight = 0;
        while (pos >= 0 && deepth < ITEM_COUNT) {
            View view = getView(pos, null, mListView);
            // The width is bounded AT_MOST 650 and the height is UNSPECIFIED, so each row reports
            // its natural wrapped height.
            view.measure(View.MeasureSpec.makeMeasureSpec(MAXLISTVIEWHEIGHT, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += view.getMeasuredHeight();
            if (totalHeight > MAXLISTVIEWHEIGHT) {
                totalHeight = MAXLISTVIEWHEIGHT;
                break;
            }
            --pos;
            ++deepth;
        }
        mTotalHeight = totalHeight;
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // deepth counts only the rows added before any break, and dividers are counted between
        // those rows.
        params.height = totalHeight + mListView.getDividerHeight() * (deepth - 1);
        mListView.setLayoutParams(params);
    }

    /**
     * Cancels every tracked fade and empties the list; the views keep the alpha they had when
     * cancelled.
     */
    private void stopAnimator() {
        for (AnimatorSet set : mAnimatorSetList) {
            set.cancel();
        }
        mAnimatorSetList.clear();
    }

    /**
     * Only views currently attached to the ListView are reset; rows bound later get their alpha
     * through the animation methods.
     */
    private void resetAlpha() {
        for (int i = 0; i < mListView.getChildCount(); ++i) {
            View view = mListView.getChildAt(i);
            view.setAlpha(1f);
        }
    }

    /**
     * After the base notification the list is resized. The jump to the last item is posted, so it
     * runs once the ListView has taken in the new item count.
     */
    @Override
    public void notifyDataSetChanged() {
        Log.v(TAG, "notifyDataSetChanged->scroll: " + mScrolling);
        super.notifyDataSetChanged();
        redrawListViewHeight();
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
    }

    /**
     * Caches row subviews so getView skips findViewById on recycled rows; stored under tag_first.
     */
    static class ViewHolder {
        public LinearLayout textItem;
        public TextView sendContext;
        public TextView text_member_nan;
        public TextView text_member_nv;
        public TextView text_member_svipp;
        public TextView text_news_membername;
    }
}
