/*
 * Wraps the wallet endpoints: balance, record history, a check for pending withdrawals and the
 * withdrawal itself. Each method sends user_id and a caller-supplied token with its own fields to
 * an HttpUrls.Wallet address. getBalance and getRecordList map the DataJson.getJson output to
 * WalletInfo or a WalletRecord list, while the other two map the whole reply to MResult. Only
 * walletOut uses POST.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.bean.MResult;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.WalletInfo;
import com.evnetor.bean.WalletRecord;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;

import java.util.ArrayList;
import java.util.List;

/***
 * 钱包接口
 */
public class WalletHttp extends MRequstClient {
    public WalletHttp(Context context) {
        super(context);
    }

    /***
     * 获取钱包信息
     * @param user_id
     * @param request
     */
    public void getBalance(int user_id,String token,MResultListener<WalletInfo> request){
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id", user_id));
        // Unlike RefundHttp, which reads User.getToken() itself, every call here sends whatever
        // token the caller passes.
        parms.add(new MParameter("token", token));
        String url= HttpUrls.Wallet.GetBalance;
        super.doGet(url, parms, new MRequest<WalletInfo>(request) {
            @Override
            public WalletInfo onResponse(String json) throws Exception {
                // The balance object is mapped from the DataJson.getJson output, not from the raw
                // reply.
                String dataJson= DataJson.getJson(json);
                return  MJson.jsonToObj(dataJson,WalletInfo.class);
            }
        });
    }

    /***
     * 获取钱包记录
     * @param user_id
     * @param page
     * @param pageSize
     * @param request
     */
    public void getRecordList(int user_id,int page,int pageSize,String token,MResultListener<List<WalletRecord>> request){
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id", user_id));
        parms.add(new MParameter("page", page));
        parms.add(new MParameter("pageSize", pageSize));
        parms.add(new MParameter("token", token));
        String url= HttpUrls.Wallet.GetRecordList;
        // Records come back as a list; page and pageSize are forwarded unchecked.
        super.doGet(url, parms, new MRequest<List<WalletRecord>>(request) {
            @Override
            public List<WalletRecord> onResponse(String json) throws Exception {
                String dataJson= DataJson.getJson(json);
                return  MJson.jsonToList(dataJson,WalletRecord.class);
            }
        });
    }

    /***
     * 用户是否有待处理的转出记录
     * @param user_id
     * @param request
     */
    public void hasWalletOut(int user_id,String token,MResultListener<MResult> request){
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id", user_id));
        parms.add(new MParameter("token", token));
        String url= HttpUrls.Wallet.HasWalletOut;
        // The pending state is carried inside the MResult reply; this method does not interpret
        // it.
        super.doGet(url, parms, new MRequest<MResult>(request) {
            @Override
            public MResult onResponse(String json) throws Exception {
                return  MJson.jsonToObj(json,MResult.class);
            }
        });
    }

    /***
     * 用户钱包转账
     * @param user_id
     * @param out_money
     * @param card_no
     * @param request
     */
    public void walletOut(int user_id,float out_money,String card_no,String token,MResultListener<MResult> request){
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id", user_id));
        // out_money goes into the request as a float, with no rounding here and no check against
        // the balance.
        parms.add(new MParameter("out_money", out_money));
        parms.add(new MParameter("card_no", card_no));
        parms.add(new MParameter("token", token));
        String url= HttpUrls.Wallet.WalletOut;
        // The withdrawal goes by POST, and card_no is sent unchecked.
        super.doPost(url, parms, new MRequest<MResult>(request) {
            @Override
            public MResult onResponse(String json) throws Exception {
                return  MJson.jsonToObj(json,MResult.class);
            }
        });
    }
}
