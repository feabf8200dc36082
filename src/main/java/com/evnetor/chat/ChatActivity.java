/*
 * Live-room chat screen that works either as the host's overlay or as a viewer's screen over the
 * stream. onCreate reads the room from the Intent, loads the anchor info, viewer count and the
 * first batch of messages through two presenters, then starts two loops: a Handler runnable that
 * polls for new messages and counts while the screen is resumed, and a Timer that plays floating
 * like icons every 400 ms. Results return through the IChatView and IChatNumView callbacks, which
 * append to msgList, the same list the ChatAdapter shows. Messages typed in SendChat are appended
 * to msgList directly, and a broadcast receiver shows a dialog when playback ends.
 */
package com.evnetor.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvebex.tool.MToast;
import com.ixvebex.tool.MUtilTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.BasePActivity;
import com.evnetor.R;
import com.evnetor.bean.UserBean;
import com.evnetor.constant.ReceiveAction;
import com.evnetor.qn.PLVideoViewActivity;
import com.evnetor.qn.SWCodecCameraStreamingActivity;
import com.evnetor.tool.Forward;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.live.GoodsShelfActivity;
import com.evnetor.ui.userope.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view for both presenters, so setData, setChatInfo, setChatNum, addSucc and addFail
 * are called by them with results.
 */
public class ChatActivity extends BasePActivity implements IChatView,IChatNumView {

    /**
     * True on the host side: the like and message buttons are hidden and the switch-camera button
     * is shown instead.
     */
    private boolean isPush = false;

    private String live_id;
    private int brand_id;
    private int live_user_id;

    private TextView txt_online_num;
    private TextView txt_like_num;
    private TextView txt_nickname;

    private ImageView img_face;

    private ListView lv_list;
    private ChatAdapter adapter;
    private SendChat chat;

    private List<ChatMsg> msgList;
    private ChatNumPresenter numPresenter;
    private int num;

    private ChatPresenter presenter;
    private Handler handler = new Handler();
    /**
     * Reposts itself after every run, so once started it keeps polling until closeTimer removes
     * it; when the network is down the requests are skipped but the repost still happens, so
     * polling resumes on its own.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 要做的事情，这里再次调用此Runnable对象，以实现每三秒实现一次的定时器操作
            if(MUtilTool.checkNetworkState(mContext)) {
                initHttpData();
                initLiveNum();
            }
            handler.postDelayed(this, ChatType.INTERVAL_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: presenters must exist before the init calls use them, initIntent must
        // run before initView because isPush and live_id come from it, and initView must set
        // lv_list before any list result can arrive.
        setContentView(R.layout.chat_activity);

        numPresenter = new ChatNumPresenter(this,this);
        presenter = new ChatPresenter(this,this);

        initIntent();
        initView();
        initUserInfo();
        initLiveNum();
        initFirstData();
        registerFilter();
        initAuto();
    }

    private void initIntent(){
        Intent i = getIntent();
        live_id = i.getStringExtra("live_id");
        // Missing extras fall back to 0 and false; live_id stays null if absent.
        live_user_id = i.getIntExtra("live_user_id",0);
        brand_id = i.getIntExtra("brand_id",0);
        isPush = i.getBooleanExtra("isPush",false);
    }

    private void initView(){
        img_face = (ImageView) findViewById(R.id.img_face);

        txt_nickname = (TextView) findViewById(R.id.txt_nickname);
        txt_online_num = (TextView) findViewById(R.id.txt_online_num);
        txt_like_num = (TextView) findViewById(R.id.txt_like_num);

        ImageView img_like = (ImageView) findViewById(R.id.img_like);
        ImageView img_msg = (ImageView) findViewById(R.id.img_msg);
        ImageView img_switch_camera = (ImageView) findViewById(R.id.img_switch_camera);
        if(isPush){
            img_like.setVisibility(View.GONE);
            img_msg.setVisibility(View.GONE);
            img_switch_camera.setVisibility(View.VISIBLE);
        }else{
            img_like.setVisibility(View.VISIBLE);
            img_msg.setVisibility(View.VISIBLE);
            img_switch_camera.setVisibility(View.GONE);
        }

        LinearLayout ll_chat_layout = (LinearLayout) findViewById(R.id.ll_chat_layout);
        // Tapping the chat area cancels and hides the send box.
        ll_chat_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chat != null){
                    chat.cancel();
                    chat.setVisibility(View.GONE);
                }
            }
        });
        lv_list  = (ListView) findViewById(R.id.lv_list);
        chat = (SendChat) findViewById(R.id.SendChat);
        // Callback for a message sent from the box: it is appended right away, the list and
        // adapter are created on first use, and once the adapter exists the list scrolls to the
        // end.
        chat.init(live_id, new SendChat.RefreshListener() {
            @Override
            public void refreshMsg(ChatMsg msg) {
                if(msg != null) {
                    if (msgList == null) {
                        msgList = new ArrayList<>();
                    }
                    msgList.add(msg);
                    if (adapter == null) {
                        adapter = new ChatAdapter(mContext, msgList);
                        lv_list.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                        lv_list.setSelection(adapter.getCount());
                    }
                }
            }
        });
    }



    private void initUserInfo(){
        numPresenter.getChatInfo(live_id,live_user_id,User.getUserId());
    }

    /**
     * Requests the viewer and like counts; the answer arrives in setChatNum.
     */
    private void initLiveNum(){
        numPresenter.getChatNum(live_id);
    }

    private void initFirstData(){
        presenter.getFirstChatList(live_id,ChatType.size);
    }

    /**
     * Finds the newest message id to poll from by walking backwards and skipping entries whose
     * msg_id is 0; for ids [5, 7, 0] it sends 7, and with an empty list it sends 0.
     */
    private void initHttpData(){
        int msg_id =0;
        if(!UtilTool.isExtNull(msgList)){
            for(int i = msgList.size()-1;i >= 0;i--){
                ChatMsg msg = msgList.get(i);
                if(msg.getMsg_id() != 0){
                    msg_id = msg.getMsg_id();
                    break;
                }
            }
        }
        presenter.getChatList(live_id,msg_id,User.getUserId(),ChatType.size);
    }

    /**
     * The first batch becomes msgList itself because no adapter exists yet; later batches are
     * added in place with addAll, since the adapter keeps the list it was built with.
     */
    private void initChatList(List<ChatMsg> info){
        if(!UtilTool.isExtNull(info)){
            if(adapter == null){
                msgList = info;
            }else {
                if(UtilTool.isExtNull(msgList)){
                    msgList = new ArrayList<>();
                }
                msgList.addAll(info);
            }
        }
        // Guarantees the adapter is never built on null, even when the first response is empty.
        if(UtilTool.isExtNull(msgList)){
            msgList = new ArrayList<>();
        }
        if(adapter == null){
            adapter = new ChatAdapter(this,msgList);
            lv_list.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        // Scrolls to the end after every update so the newest message stays visible.
        lv_list.setSelection(adapter.getCount());
    }

    /**
     * 获取话题列表
     * @param list
     */
    @Override
    public void setData(List<ChatMsg> list) {
        // Empty or null results are dropped here, so an empty poll changes nothing on screen.
        if(!UtilTool.isExtNull(list)) {
            initChatList(list);
        }
    }


    public void toSendMsg(View v){
        // Opening the send box needs a login; otherwise the login screen is shown.
        if(User.isNotLogin()){
            Forward.toLogin(mContext);
        }else{
            if(chat != null){
                chat.setVisibility(View.VISIBLE);
                chat.initFouces();
            }
        }
    }

    public void toGoodsList(View v){
        Intent i = new Intent();
        i.setClass(mContext,GoodsShelfActivity.class);
        i.putExtra("brand_id",brand_id);
        startActivity(i);
    }

    /**
     * Sends the like, then plays the next of the six click icons at once without waiting for the
     * reply; the counter only changes in addSucc.
     */
    public void toLike(View v){
        if(User.isNotLogin()){
            Forward.toLogin(mContext);
        }else{
            if (numPresenter != null){
                numPresenter.addLike(live_id,User.getUserId());
            }
            // mIndex cycles 0 to 5: after index 5 it becomes 6, equals the list size, and the next
            // tap resets it to 0.
            if(mIndex == mClickList.size()){
                mIndex = 0;
            }
            clickView.startDiverges(mIndex);
            mIndex++;
        }
    }

    public void toSwitchCamera(View v){
        if(User.isNotLogin()){
            Forward.toLogin(mContext);
        }else{
            // The camera switch is requested by broadcast, so whichever component listens for
            // ACTION_SWITCH_CAMERA does the switch.
            Intent i = new Intent(ReceiveAction.ACTION_SWITCH_CAMERA);
            sendBroadcast(i);
        }
    }

    @Override
    public void onResume() {
        // Polling runs only while the screen is in the foreground: started here and stopped in
        // onPause.
        super.onResume();
        initTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        closeTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Handler runnable, the broadcast receiver and the icon Timer are all released here,
        // so none of them outlives the screen.
        closeTimer();
        unregisterFilter();

        autoTimerTask.cancel();
        autoTimer.cancel();
        if(mAutoList != null){
            mAutoList.clear();
            mAutoList = null;
        }
    }

    @Override
    public void toBack(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open send box; only the next press leaves, finishing this screen
        // together with any open streaming or playback screen held in their static fields.
        if(chat != null && chat.getVisibility() == View.VISIBLE){
            chat.setVisibility(View.GONE);
        }else {
            finish();
            if (SWCodecCameraStreamingActivity.activity != null){
                SWCodecCameraStreamingActivity.activity.finish();
            }
            if (PLVideoViewActivity.activity != null){
                PLVideoViewActivity.activity.finish();
            }
        }
    }

    private void initTimer(){
        // The first poll comes one interval after resume, because onCreate already made the
        // initial requests.
        handler.postDelayed(runnable, ChatType.INTERVAL_TIME);
    }

    private void closeTimer(){
        handler.removeCallbacks(runnable);
    }

    @Override
    public void setChatInfo(ChatInfo info) {
        if(info != null){
            // The like count from the info response is shown as is, even when it is 0.
            txt_like_num.setText(info.getLike_num()+"");
            UserBean user = info.getUser();
            if(user != null){
                ImageLoader loader = ImageLoader.getInstance();
                loader.displayImage(user.getUser_image(),img_face);
                txt_nickname.setText(user.getUser_nicname());
            }
        }
    }

    @Override
    public void setChatNum(ChatNum num) {
        // Counts of 0 or less are ignored, so the previous text stays in place.
        if(num != null) {
            if (num.getOnline_num() > 0) {
                txt_online_num.setText(num.getOnline_num() + "人");
            }
            if(num.getLike_num() > 0){
                txt_like_num.setText(num.getLike_num()+"");
            }
        }
    }

    @Override
    public void addSucc() {
        // Adds one to the number already shown instead of asking the server again; for a shown 12
        // it becomes 13.
        int num = UtilTool.toInteger(txt_like_num.getText());
        num ++;
        txt_like_num.setText(""+num);
    }

    @Override
    public void addFail(String msg) {
        MToast.show(mContext,msg);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only ACTION_PLAY_FINISH is registered, and it opens a ChatDialog.
            if(ReceiveAction.ACTION_PLAY_FINISH.equals(action)){
                ChatDialog dialog = new ChatDialog(mContext);
                dialog.show();
            }
        }
    };

    private void registerFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiveAction.ACTION_PLAY_FINISH);
        registerReceiver(mReceiver, filter);
    }

    private void unregisterFilter(){
        unregisterReceiver(mReceiver);
    }

    /**
     * Icon sets for the two DivergeViews: nine automatic icons and six tap icons, chosen by index.
     */
    private ArrayList<Bitmap> mAutoList;
    private ArrayList<Bitmap> mClickList;
    private DivergeView autoView;
    private DivergeView clickView;
    private int mIndex = 0;
    private int autoIndex = 0;

    /**
     * Decodes all fifteen like icons once, then starts the automatic Timer at once with a 400 ms
     * period.
     */
    private void initAuto(){
        mAutoList = new ArrayList<>();
        mClickList = new ArrayList<>();
        mAutoList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_1));
        mAutoList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_2));
        mAutoList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_3));
        mAutoList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_4));
        mAutoList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_5));
        mAutoList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_6));
        mAutoList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_7));
        mAutoList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_8));
        mAutoList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_9));

        mClickList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_10));
        mClickList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_11));
        mClickList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_12));
        mClickList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_13));
        mClickList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_14));
        mClickList.add(BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_15));
        autoView = (DivergeView) findViewById(R.id.autoView);
        clickView = (DivergeView) findViewById(R.id.clickView);
        autoTimer.schedule(autoTimerTask, 0, 400);

        // The end point is set in post because the measured width is still 0 before layout; a 300
        // px wide view gives an end point of (150, 0), the top centre.
        autoView.post(new Runnable() {
            @Override
            public void run() {
                autoView.setEndPoint(new PointF(autoView.getMeasuredWidth()/2, 0));
                autoView.setDivergeViewProvider(new AutoProvider());
            }
        });

        clickView.post(new Runnable() {
            @Override
            public void run() {
                clickView.setEndPoint(new PointF(clickView.getMeasuredWidth()/2, 0));
                clickView.setDivergeViewProvider(new ClickProvider());
            }
        });
    }

    Timer autoTimer = new Timer();
    TimerTask autoTimerTask = new AutoTimeTask();
    /**
     * Runs on the Timer's own thread and cycles autoIndex through 0 to 8 over the nine automatic
     * icons.
     */
    class AutoTimeTask extends TimerTask {

        @Override
        public void run() {
            // Reads the field once into a local, so the check and the use below see the same list
            // even if onDestroy clears the field in between.
            ArrayList<Bitmap> list = mAutoList;
            if(!UtilTool.isExtNull(list)){
                if(autoIndex == list.size()){
                    autoIndex = 0;
                }
                autoView.startDiverges(autoIndex);
                autoIndex++;
            }
        }
    }

    /**
     * Turns the index object passed to startDiverges back into a bitmap, and returns null once the
     * list has been released.
     */
    class AutoProvider implements DivergeView.DivergeViewProvider {

        @Override
        public Bitmap getBitmap(Object obj) {
            return mAutoList == null ? null : mAutoList.get(UtilTool.toInteger(obj));
        }
    }

    class ClickProvider implements DivergeView.DivergeViewProvider {

        @Override
        public Bitmap getBitmap(Object obj) {
            return mClickList == null ? null : mClickList.get(UtilTool.toInteger(obj));
        }
    }
}
