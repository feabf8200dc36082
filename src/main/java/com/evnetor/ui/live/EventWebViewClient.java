/*
 * Intercepts a fixed set of share links clicked inside a WebView and turns them into ShareSDK
 * shares with a fixed title, text, image and page. shouldOverrideUrlLoading checks the URL against
 * the share links, initUrl picks a platform name, and setShareContent builds the parameters and
 * starts the share with a listener. The listener packs each outcome into a Message whose arg1 is 1
 * for success, 2 for error and 3 for cancel. It sends that Message through UIHandler to this
 * client's handleMessage, which shows a toast for the outcome.
 */
package com.evnetor.ui.live;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.ixvebex.tool.MToast;
import com.mob.tools.utils.UIHandler;
import com.evnetor.tool.Logs;
import com.evnetor.tool.UtilTool;

import java.util.HashMap;

public class EventWebViewClient extends WebViewClient implements
        Handler.Callback {
    /**
     * Used for the toasts in initUrl and handleMessage; it is supplied by whoever creates the
     * client.
     */
    private Context mContext;

    public EventWebViewClient(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView that the share link was handled here, so the WebView
        // does not load it; any other URL is loaded into the same view and false is returned.
        boolean isShare = isShareLink(url);
        if (isShare) {
            Logs.e("myhtml", url);
            initUrl(url);
        } else {
            view.loadUrl(url);
        }
        return isShare;
    }

    /**
     * Only exact string matches count, so a share link with a query string or a trailing slash is
     * treated as a normal page.
     */
    private boolean isShareLink(String url) {
        return ("http://web.drivehub.example/shareclick".equals(url)
                || "http://web.drivehub.example/shareqq".equals(url)
                || "http://web.drivehub.example/shareweixin".equals(url)
                || "http://web.drivehub.example/sharewxfriend".equals(url));
    }

    /**
     * 和js进行交互处理
     */
    private void initUrl(String url) {
        if (!UtilTool.isNull(url)) {
            // 点击系统分享
            if ("http://web.drivehub.example/shareclick".equals(url)) {

            } else if ("http://web.drivehub.example/shareqq".equals(url)) {
                shareQq();
            } else if ("http://web.drivehub.example/shareweixin".equals(url)) {
                shareWeixin();
            } else if ("http://web.drivehub.example/sharewxfriend".equals(url)) {
                shareWxFriend();
            } else {
                Toast.makeText(mContext, "请升级新版本", Toast.LENGTH_SHORT).show();
                // 上面的条件不满足请升级版本
            }
        }
    }

    /**
     * 分享微信朋友圈
     */
    private void shareWxFriend() {
        setShareContent("WechatMoments");
    }

    /**
     * 分享微信好友
     */
    private void shareWeixin() {
        setShareContent("Wechat");
    }

    /**
     * 分享qq
     */
    private void shareQq() {
        setShareContent("QQ");
    }

    /**
     * Builds the same share content for every platform; the string is the name passed to
     * ShareSDK.getPlatform, which here is one of QQ, Wechat or WechatMoments.
     */
    public void setShareContent(String platform) {

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("你的小伙伴邀你一起来学车哦~");
        sp.setText("乐行驾考-互联网驾校平台,让学员学的快,学的好,学的放心。管家式体验,服务到家,还在等什么!学车就去乐行驾考!");
        sp.setImageUrl("http://203.0.113.10:89/images/icon_share.jpg");
        sp.setUrl("http://web.drivehub.example/qg/share/invitecode.html?invitation_code=");
        Platform plat = ShareSDK.getPlatform(platform);
        // Only the two Wechat names get the webpage share type; for QQ the parameters keep
        // whatever type they had by default.
        if (platform.equals("Wechat") || platform.equals("WechatMoments")) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        // The listener is attached before share is called, so the result callbacks reach it.
        plat.setPlatformActionListener(new EasyPlatformActionListener());
        plat.share(sp);

    }

    /**
     * Adapts each share outcome to a Message, with the action code in arg2 and the Throwable or
     * Platform in obj, so all user feedback is decided in handleMessage.
     */
    class EasyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // 操作失败的时候调用
            Message msg = new Message();
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = t;
            UIHandler.sendMessage(msg, EventWebViewClient.this);
        }

        @Override
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            // 操作成功的时候调用
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = plat;
            UIHandler.sendMessage(msg, EventWebViewClient.this);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // 操作取消的时候调用。
            Message msg = new Message();
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, EventWebViewClient.this);
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // arg1 carries the outcome code set by EasyPlatformActionListener; any other value shows
        // nothing.
        switch (msg.arg1) {
            case 1:
                MToast.show(mContext, "分享成功");
                break;
            case 2:
                // For errors, obj is the Throwable from onError. The missing-client and
                // not-supported cases are told apart only by the exception's simple class name, so
                // any other exception falls through to the generic failure toast.
                if ("WechatClientNotExistException".equals(msg.obj.getClass()
                        .getSimpleName())
                        || "WechatTimelineNotSupportedException".equals(msg.obj
                        .getClass().getSimpleName())
                        || "WechatFavoriteNotSupportedException".equals(msg.obj
                        .getClass().getSimpleName())) {
                    MToast.show(mContext, "目前您的微信版本过低或未安装微信，需要安装微信才能使用");
                } else if ("QQClientNotExistException".equals(msg.obj.getClass()
                        .getSimpleName())) {
                    MToast.show(mContext, "QQ 版本过低或者没有安装，需要升级或安装QQ才能使用！");
                } else {
                    MToast.show(mContext, "分享失败");
                }
                break;
            case 3:
                MToast.show(mContext, "分享已取消");
                break;
            default:
                break;
        }
        // Returns false for every outcome, including the ones that showed a toast.
        return false;
    }

}
