/*
 * Shows the messages tab: the chat conversation list, three shortcut rows, and a system-notice row
 * filled from a server request. onCreateView inflates mBaseView and then calls initView, which
 * looks every widget up inside that view, so the inflation must come first. Tapping a conversation
 * opens a chat screen, and a long press asks whether to delete it. The shortcut rows and the
 * notice row each open another screen. The notice request is sent once per view creation, and its
 * callback writes straight into the TextViews that initView found.
 */
package com.telletor.weibo.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telletor.weibo.android.MyApp;
import com.telletor.weibo.android.R;
import com.telletor.weibo.android.common.SystemHelper;
import com.telletor.weibo.android.handler.RemoteDataHandler;
import com.telletor.weibo.android.modle.InfoXitong;
import com.telletor.weibo.android.modle.MemberChatDetails;
import com.telletor.weibo.android.modle.ResponseData;
import com.telletor.weibo.android.ui.my.InfoListActivity;
import com.telletor.weibo.android.ui.my.MyLookActivity;
import com.telletor.weibo.android.ui.news.CommentAllListActivity;
import com.telletor.weibo.android.ui.pay.NowFenActivity;
import com.telletor.weibo.android.uikit.modules.chat.base.ChatInfo;
import com.telletor.weibo.android.uikit.modules.conversation.ConversationLayout;
import com.telletor.weibo.android.uikit.modules.conversation.ConversationListLayout;
import com.telletor.weibo.android.uikit.modules.conversation.base.ConversationInfo;
import com.telletor.weibo.android.view.dialog.DialogTips;

public class FragmentXiao extends Fragment {
    /**
     * Set at the start of initView and read for the member id (request URL) and the VIP flag
     * (second shortcut).
     */
    private MyApp myApp;
    public static final String TAG = "FragmentXiao";
    private ConversationLayout mConversationLayout;
    private ListView mConversationPopList;
    private MemberChatDetails memberChatDetails;
    private TextView text_xitong_start,text_xitong_info,tv_recent_xxxx;
    /**
     * Last parsed notice response, replaced on each successful load in info().
     */
    private InfoXitong infoXitong;
    /**
     * Root of the inflated layout, and the view in which initView searches for every widget.
     */
    private View mBaseView;
    private LinearLayout lay_out_111,lay_out_222,lay_out_333,linearlayout_xitong_post;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mBaseView = inflater.inflate(R.layout.conversation_fragment, container, false);
        initView();
        return mBaseView;
    }

    private void initView() {
        // Must run before info() further down, which builds its URL from myApp.getMember_id().
        myApp = (MyApp)getActivity().getApplication();

        linearlayout_xitong_post=mBaseView.findViewById(R.id.linearlayout_xitong_post);
        lay_out_111=mBaseView.findViewById(R.id.lay_out_111);
        lay_out_222=mBaseView.findViewById(R.id.lay_out_222);
        lay_out_333=mBaseView.findViewById(R.id.lay_out_333);

        text_xitong_start=mBaseView.findViewById(R.id.text_xitong_start);
        text_xitong_info=mBaseView.findViewById(R.id.text_xitong_info);

        tv_recent_xxxx=mBaseView.findViewById(R.id.tv_recent_xxxx);

        // The notice request only needs the notice views found above, so it can be sent before the
        // conversation list is set up.
        info();

        mConversationLayout = mBaseView.findViewById(R.id.conversation_layout);
        // The list is initialised before the click and long-click listeners are attached to it.
        mConversationLayout.initDefault();
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                startChatActivity(messageInfo);

            }
        });

        // 开启删除菜单
        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, final int position, final ConversationInfo messageInfo) {
                // A long press on the conversation whose id is exactly "live1000000" does nothing;
                // any other id gets the delete dialog.
                if (messageInfo.getId().equals("live1000000")){return;}
                showDeleteDialog(position, messageInfo);
            }
        });
        lay_out_111.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),NowFenActivity.class);
                startActivity(intent);
            }
        });
        lay_out_222.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only a VIP flag of exactly "1" opens MyLookActivity; any other value opens
                // SetMemberLookActivity.
                if (myApp.getMember_vip().equals("1")){
                    Intent intent=new Intent(getActivity(),MyLookActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getActivity(),SetMemberLookActivity.class);
                    startActivity(intent);
                }
            }
        });

        lay_out_333.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),CommentAllListActivity.class);
                startActivity(intent);
            }
        });

        linearlayout_xitong_post.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),InfoListActivity.class);
                // Passes "1" under "message_weixiao", the same value info() sends as weixiao.
                intent.putExtra("message_weixiao","1");
                startActivity(intent);
            }
        });
    }
    /**
     * Only the dialog's confirm listener deletes anything. The position and conversation are
     * captured as finals, so the row removed is the one that was long-pressed.
     */
    public void showDeleteDialog(final int position, final ConversationInfo conversationInfo) {
        DialogTips tips = new DialogTips(getActivity(),"删除消息","您确认要删除该用户消息？","确定",true, true);
        tips.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                mConversationLayout.deleteConversation(position, conversationInfo);
            }
        });
        tips.show();

    }

    /**
     * Copies the type, id and title of the tapped conversation into a ChatInfo for ChatActivity.
     * The activity is started from the application context, not from this fragment's activity, so
     * FLAG_ACTIVITY_NEW_TASK is required.
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        // 2 = group chat, 1 = one-to-one chat
        chatInfo.setType(conversationInfo.isGroup()?2:1);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());

        Intent intent = new Intent(MyApp.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.instance().startActivity(intent);
    }
    /**
     * Fetches the member's system notices and fills the notice row; only response code 200 changes
     * anything. A message count of "0" with a usable title shows the row with its time and title.
     * A count of "0" without a title hides the row. Any other count, for example "3", shows the
     * row the same way as the first case.
     */
    public void info(){

        RemoteDataHandler.asyncGet2("https://api.appserver.example/mobileBetaxv/default.php?commend=storexitongmessage&member_id="
                + myApp.getMember_id() + "&weixiao=1", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    infoXitong= InfoXitong.newInstance(json);
                    // A null count would throw here, since equals is called on it.
                    if (infoXitong.getMessage_count().equals("0")){
                        // A title that is null, empty or the literal text "null" counts as
                        // missing.
                        if (infoXitong.getMessage_title()!=null&&!infoXitong.getMessage_title().equals("")&&!infoXitong.getMessage_title().equals("null")){
                            linearlayout_xitong_post.setVisibility(View.VISIBLE);
                            text_xitong_start.setVisibility(View.VISIBLE);
                            // A null time shows as empty text; otherwise
                            // SystemHelper.getStandardDate formats it.
                            text_xitong_start.setText(infoXitong.getMessage_time()!=null? SystemHelper.getStandardDate(infoXitong.getMessage_time()):"");
                            text_xitong_info.setText(infoXitong.getMessage_title());
                            // tv_recent_xxxx ends up hidden in every branch.
                            tv_recent_xxxx.setVisibility(View.GONE);
                        }else {
                            // This text is set, but its row is hidden just below.
                            text_xitong_info.setText("暂无消息");
                            tv_recent_xxxx.setVisibility(View.GONE);
                            text_xitong_start.setVisibility(View.GONE);
                            linearlayout_xitong_post.setVisibility(View.GONE);
                        }
                    }else {
                        linearlayout_xitong_post.setVisibility(View.VISIBLE);
                        text_xitong_start.setVisibility(View.VISIBLE);
                        text_xitong_start.setText(infoXitong.getMessage_time()!=null? SystemHelper.getStandardDate(infoXitong.getMessage_time()):"");
                        text_xitong_info.setText(infoXitong.getMessage_title());
                        tv_recent_xxxx.setVisibility(View.GONE);
                    }

                }
            }
        });
    }
}
