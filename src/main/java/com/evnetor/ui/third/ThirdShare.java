/*
 * A LinearLayout panel of three share buttons that posts one fixed invitation (title, text, image
 * and link) through ShareSDK to the platform key chosen by the tapped child. init() must run once
 * the children with ids ll_wx_friend, ll_weixin and ll_qq exist, because it looks them up and
 * makes this view their click listener. A tap initialises ShareSDK, maps the view id to a platform
 * key and calls setShareContent, which attaches an EasyPlatformActionListener and starts the
 * share. Each listener callback packs an outcome code into a Message and hands it to UIHandler,
 * which calls handleMessage here to show the matching toast.
 */
package com.evnetor.ui.third;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.ixvebex.tool.MToast;
import com.mob.tools.utils.UIHandler;
import com.evnetor.R;

import java.util.HashMap;

public class ThirdShare extends LinearLayout implements View.OnClickListener, Handler.Callback {
    private LinearLayout ll_wx_friend;
    private LinearLayout ll_weixin;
    private LinearLayout ll_qq;


    public ThirdShare(Context context) {
        super(context);
    }

    public ThirdShare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThirdShare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Must be called after the children are inflated and before any tap, since until then the
     * three fields are null; findViewById searches only this view's subtree, so the ids must
     * belong to children of this layout.
     */
    public void init() {
        ll_wx_friend = (LinearLayout) findViewById(R.id.ll_wx_friend);
        ll_wx_friend.setOnClickListener(this);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_weixin.setOnClickListener(this);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs on every tap, so the SDK is initialised before setShareContent calls
        // ShareSDK.getPlatform.
        ShareSDK.initSDK(getContext());  //初始化ShareSDK
        // A click from a view with any other id matches no case and shares nothing.
        switch (v.getId()) {
            case R.id.ll_weixin:
                shareWeixin();
                break;
            case R.id.ll_wx_friend:
                shareWxFriend();
                break;
            case R.id.ll_qq:
                shareQq();
                break;
        }
    }


    //微信朋友
    private void shareWxFriend() {
        setShareContent("WechatMoments");
    }


    //微信
    private void shareWeixin() {
        setShareContent("Wechat");
    }

    //qq
    private void shareQq() {
        setShareContent("QQ");
    }


    /**
     * Builds the same ShareParams whatever the target; only the platform key differs, and it must
     * be a name ShareSDK.getPlatform knows, e.g. "QQ" from shareQq.
     */
    public void setShareContent(String platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("你的小伙伴邀你一起来学车哦~");
        sp.setText("快来学车-互联网驾校平台,让学员学的快,学的好,学的放心。管家式体验,服务到家,还在等什么!学车就去快来学车!");
        sp.setImageUrl("http://203.0.113.10:89/images/icon_share.jpg");
        sp.setUrl("http://web.share-host.example/qg/share/invitecode.html?invitation_code=");
        Platform plat = ShareSDK.getPlatform(platform);
        // The "Wechat" and "WechatMoments" keys get SHARE_WEBPAGE so the post is a web page share
        // built from the url; "QQ" keeps the default share type.
        if (platform.equals("Wechat") || platform.equals("WechatMoments")) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        // A new listener per share; it reports back to this view through UIHandler and
        // handleMessage.
        plat.setPlatformActionListener(new EasyPlatformActionListener()); //设置回调监听
        plat.share(sp);
    }

    /**
     * Each callback sets arg1 to the outcome code handleMessage switches on (1 complete, 2 error,
     * 3 cancel) and arg2 to the action; obj is the Platform, except on error, where it is the
     * Throwable.
     */
    class EasyPlatformActionListener implements PlatformActionListener {
        @Override
        public void onCancel(Platform platform, int action) {
            Message msg = new Message();
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, ThirdShare.this);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, ThirdShare.this);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            Message msg = new Message();
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = t;
            UIHandler.sendMessage(msg, ThirdShare.this);
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1: {// 成功
                // 分享成功时返回Toast
                MToast.show(getContext(), "分享成功");
            }
            break;
            case 2: {// 失败
                // On error obj holds the Throwable from onError, so its simple class name picks
                // the toast: e.g. QQClientNotExistException gives the QQ install message, and any
                // unlisted name gives the generic failure toast.
                String expName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)
                        || "WechatFavoriteNotSupportedException".equals(expName)) {
                    MToast.show(getContext(), "目前您的微信版本过低或未安装微信，需要安装微信才能使用");
                } else if ("QQClientNotExistException".equals(expName)) {
                    MToast.show(getContext(), "QQ 版本过低或者没有安装，需要升级或安装QQ才能使用！");
                } else {
                    MToast.show(getContext(), "分享失败");
                }
            }
            break;
            case 3: {// 取消
                // 分享取消时返回Toast
                MToast.show(getContext(), "分享已取消");
            }
            break;
        }
        // Returning false tells the Handler.Callback contract that the message was not consumed
        // here.
        return false;
    }

}
