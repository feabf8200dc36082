/*
 * Builds the refund calls of the order flow. Each public method packs its arguments into a list of
 * MParameter name/value pairs and appends the session token read from User.getToken(). It then
 * hands the list and an HttpUrls.Order address to the inherited doGet or doPost, with an MRequest
 * that wraps the caller's listener. The MRequest's onResponse turns the reply text into the
 * listener's type: data calls first pass it through DataJson.getJson and map the result to
 * RefundBean or RefundInfo, while action calls map the whole reply to MResult. The methods share
 * no state besides the Context given to the base class.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.bean.MResult;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.bean.RefundBean;
import com.evnetor.bean.RefundInfo;
import com.evnetor.constant.HttpUrls;
import com.evnetor.tool.DataJson;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.userope.User;

import java.util.ArrayList;
import java.util.List;

/***
 * 退款接口
 */
public class RefundHttp extends MRequstClient {

    /**
     * The Context goes only to MRequstClient; this class keeps no fields of its own.
     */
    public RefundHttp(Context context) {
        super(context);
    }

    /***
     * 获取退款商品列表
     * @param user_id
     * @param page
     * @param pageSize
     * @param request
     */
    public void getRefundGoodsList(int user_id,int page,int pageSize,MResultListener<List<RefundBean>> request){
        // page and pageSize are sent as given with no range check here, so any paging limits are
        // applied by the server.
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id",user_id));
        parms.add(new MParameter("page",page));
        parms.add(new MParameter("pageSize",pageSize));
        // The token is read at call time, so a token replaced after login is used by the next
        // request without building a new RefundHttp.
        parms.add(new MParameter("token", User.getToken()));
        String url= HttpUrls.Order.GetRefundGoodsList;
        super.doGet(url, parms, new MRequest<List<RefundBean>>(request) {
            @Override
            public List<RefundBean> onResponse(String json) throws Exception {
                // Only the string returned by DataJson.getJson is mapped, not the whole reply;
                // jsonToList turns it into RefundBean items.
                String dataJson= DataJson.getJson(json);
                return  MJson.jsonToList(dataJson,RefundBean.class);
            }
        });
    }

    /***
     * 退款申请信息
     * @param user_id
     * @param order_no
     * @param goods_id
     * @param request
     */
    public void getRefundApply(int user_id,String order_no,int goods_id,MResultListener<RefundInfo> request){
        // user_id, order_no and goods_id are sent together, and the reply is mapped to a single
        // RefundInfo object rather than a list.
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id",user_id));
        parms.add(new MParameter("order_no",order_no));
        parms.add(new MParameter("goods_id",goods_id));
        parms.add(new MParameter("token", User.getToken()));
        String url= HttpUrls.Order.GetRefundApply;
        super.doGet(url, parms, new MRequest<RefundInfo>(request) {
            @Override
            public RefundInfo onResponse(String json) throws Exception {
                String dataJson= DataJson.getJson(json);
                return  MJson.jsonToObj(dataJson,RefundInfo.class);
            }
        });
    }

    /***
     * 退款单明细
     * @param user_id
     * @param refund_id
     */
    public void getRefundInfo(int user_id,int refund_id,MResultListener<RefundBean> request){
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id",user_id));
        parms.add(new MParameter("refund_id",refund_id));
        parms.add(new MParameter("token", User.getToken()));
        String url= HttpUrls.Order.GetRefundInfo;
        super.doGet(url, parms, new MRequest<RefundBean>(request) {
            @Override
            public RefundBean onResponse(String json) throws Exception {
                String dataJson= DataJson.getJson(json);
                return  MJson.jsonToObj(dataJson,RefundBean.class);
            }
        });
    }

    /***
     * 申请退款
     * @param user_id
     * @param refund
     * @param request
     */
    public void addRefund(int user_id,int order_goods_id,RefundBean refund,MResultListener<MResult> request){
        // order_goods_id comes from its own argument while order_no, goods_id and the refund
        // fields are read from refund, so refund must be non-null and filled in before the call.
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id",user_id));
        parms.add(new MParameter("order_goods_id",order_goods_id));
        parms.add(new MParameter("order_no",refund.getOrder_no()));
        parms.add(new MParameter("goods_id",refund.getGoods_id()));
        parms.add(new MParameter("refund_price",refund.getRefund_price()));
        parms.add(new MParameter("refund_type",refund.getRefund_type()));
        parms.add(new MParameter("refund_reason",refund.getRefund_reason()));
        // Remark and images are optional: when UtilTool.isStrNull reports them empty they are left
        // out of the request entirely rather than sent blank.
        if(!UtilTool.isStrNull(refund.getRefund_remark()))
            parms.add(new MParameter("refund_remark",refund.getRefund_remark()));
        if(!UtilTool.isStrNull(refund.getRefund_imgs()))
            parms.add(new MParameter("refund_imgs",refund.getRefund_imgs()));
        parms.add(new MParameter("token", User.getToken()));
        String url= HttpUrls.Order.AddRefund;
        // Creating a refund goes by POST, and the reply is mapped whole to MResult without the
        // DataJson step used by the list and detail calls.
        super.doPost(url, parms, new MRequest<MResult>(request) {
            @Override
            public MResult onResponse(String json) throws Exception {
                return  MJson.jsonToObj(json,MResult.class);
            }
        });
    }

    /***
     * 更新退款
     * @param user_id
     * @param refund
     * @param request
     */
    public void uptRefund(int user_id,RefundBean refund,MResultListener<MResult> request){
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("user_id",user_id));
        parms.add(new MParameter("order_no",refund.getOrder_no()));
        // Unlike addRefund, the existing refund is named by refund.getId() sent as refund_id, and
        // neither goods_id nor order_goods_id is sent.
        parms.add(new MParameter("refund_id",refund.getId()));
        parms.add(new MParameter("refund_price",refund.getRefund_price()));
        parms.add(new MParameter("refund_type",refund.getRefund_type()));
        parms.add(new MParameter("refund_reason",refund.getRefund_reason()));
        if(!UtilTool.isStrNull(refund.getRefund_remark()))
            parms.add(new MParameter("refund_remark",refund.getRefund_remark()));
        if(!UtilTool.isStrNull(refund.getRefund_imgs()))
            parms.add(new MParameter("refund_imgs",refund.getRefund_imgs()));
        parms.add(new MParameter("token", User.getToken()));
        String url= HttpUrls.Order.UptRefund;
        super.doPost(url, parms, new MRequest<MResult>(request) {
            @Override
            public MResult onResponse(String json) throws Exception {
                return  MJson.jsonToObj(json,MResult.class);
            }
        });
    }
    /***
     * 用户取消退款
     * @param refund_id
     * @param user_id
     * @param request
     */
    public void cancelRefund(int refund_id,int user_id,MResultListener<MResult> request){
        List<MParameter> parms = new ArrayList<MParameter>();
        // Only refund_id and user_id, plus the token, are sent to cancel.
        parms.add(new MParameter("refund_id",refund_id));
        parms.add(new MParameter("user_id",user_id));
        parms.add(new MParameter("token", User.getToken()));
        String url= HttpUrls.Order.CancelRefund;
        super.doGet(url, parms, new MRequest<MResult>(request) {
            @Override
            public MResult onResponse(String json) throws Exception {
                return  MJson.jsonToObj(json,MResult.class);
            }
        });
    }

    /***
     * 用户退货商品
     * @param user_id
     * @param id
     * @param express_name
     * @param express_code
     * @param phone
     * @param request
     */
    public void setExpressCode(int user_id,int id,String express_name,String express_code,String phone,MResultListener<MResult> request){
        List<MParameter> parms = new ArrayList<MParameter>();
        // All values are sent as given, with no emptiness check like the one in addRefund; note
        // the record is keyed as plain id, not refund_id.
        parms.add(new MParameter("id",id));
        parms.add(new MParameter("express_name",express_name));
        parms.add(new MParameter("express_code",express_code));
        parms.add(new MParameter("phone",phone));
        parms.add(new MParameter("user_id",user_id));
        parms.add(new MParameter("token", User.getToken()));
        String url= HttpUrls.Order.SetExpressCode;
        super.doGet(url, parms, new MRequest<MResult>(request) {
            @Override
            public MResult onResponse(String json) throws Exception {
                return  MJson.jsonToObj(json,MResult.class);
            }
        });
    }
}
