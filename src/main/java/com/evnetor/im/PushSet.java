/*
 * Registers the device's push alias with the JPush SDK through a Handler. setAlias queues a
 * delayed message, the handler makes the SDK call, and a result callback logs the outcome. On
 * result code 6002, which the log text describes as a timeout, the callback re-queues the same
 * request 60 seconds later while the network is up. A request therefore keeps retrying until it
 * gets another code or the device goes offline. The alias and tag paths share one handler and
 * mirror each other; they differ only in which argument they pass as null.
 */
package com.evnetor.im;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evnetor.tool.Logs;

import java.util.Set;

/**
 * 极光推送设置别名
 */
public class PushSet {
	private String TAG = "PushSet";
	/**
	 * Message codes that route a handler message to the alias request or the tags request; each
	 * callback re-posts under the code of its own path.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private Context mContext;
	
	public PushSet(Context context) {
		mContext = context;
	}
	
	/**
	 * Wraps the alias in a message and posts it with a 1000 ms delay, so the SDK call runs later
	 * on the handler's thread rather than inside the caller; calling it twice queues two separate
	 * requests.
	 */
	public void setAlias(String alias){
		Message msg = new Message();
		msg.obj = alias;
		msg.what = MSG_SET_ALIAS;
		mHandler.sendMessageDelayed(msg, 1000);
	}
	
	/**
	 * Result callback for alias requests: 0 logs success, 6002 schedules the same alias again
	 * after 60000 ms (1000 * 60) if connected, and any other code is logged as an error with no
	 * retry.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
            case 0:
                logs = "Set tag and alias success";
                Logs.i(TAG, logs);
                break;
                
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Logs.i(TAG, logs);
                if (ExampleUtil.isConnected(mContext)) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                } else {
                    Logs.i(TAG, "No network");
                }
                break;
            
            default:
                logs = "Failed with errorCode = " + code;
                Logs.e(TAG, logs);
            }
        }
        
    };
	
    /**
     * Same handling as the alias callback, except that the retry carries the returned tag set
     * under MSG_SET_TAGS.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
            case 0:
                logs = "Set tag and alias success";
                Logs.i(TAG, logs);
                break;
                
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Logs.i(TAG, logs);
                if (ExampleUtil.isConnected(mContext)) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                } else {
                    Logs.i(TAG, "No network");
                }
                break;
            
            default:
                logs = "Failed with errorCode = " + code;
                Logs.e(TAG, logs);
            }
            
        }
        
    };
    
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs PushSet, and that thread must have one; every pending attempt and retry waits in
     * this handler's queue.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SET_ALIAS:
                Logs.d(TAG, "Set alias in handler.");
                // Passes null tags so only the alias is sent; the String cast relies on setAlias
                // and the alias retry both putting a String in obj.
                JPushInterface.setAliasAndTags(mContext, (String) msg.obj, null, mAliasCallback);
                break;
                
            case MSG_SET_TAGS:
                Logs.d(TAG, "Set tags in handler.");
                // Passes a null alias so only the tag set is sent.
                JPushInterface.setAliasAndTags(mContext, null, (Set<String>) msg.obj, mTagsCallback);
                break;
            
            default:
                Logs.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
}
