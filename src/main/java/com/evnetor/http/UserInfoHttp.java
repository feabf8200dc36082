/*
 * Groups password recovery and the profile edits. Each method packs its values as MParameter
 * pairs, sends them to an HttpUrls.UserInfo address, and maps the whole reply to MResult through
 * an MRequest wrapping the listener. findPassword goes by POST and the single-field updates by
 * GET. These calls key the user as userId rather than user_id, and attach no token.
 */
package com.evnetor.http;

import android.content.Context;

import com.ixvebex.bean.MParameter;
import com.ixvebex.bean.MResult;
import com.ixvebex.client.MRequstClient;
import com.ixvebex.listener.MRequest;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MJson;
import com.evnetor.constant.HttpUrls;

import java.util.ArrayList;
import java.util.List;

public class UserInfoHttp extends MRequstClient {

	public UserInfoHttp(Context context) {
		super(context);
	}

	/***
	 * 找回密码
	 * @param id
	 * @param code
	 * @param password
	 * @param request
	 */
	public void findPassword(String telephone,int id,String code,String password,MResultListener<MResult> request){
		// Phone number, id, code and new password all go in one POST, with no local check that
		// code or password is non-empty.
		List<MParameter> parms = new ArrayList<MParameter>();
		parms.add(new MParameter("telephone",telephone));
		parms.add(new MParameter("id",id));
		parms.add(new MParameter("code",code));
		parms.add(new MParameter("password",password));
		String url= HttpUrls.UserInfo.FindPassword;
		super.doPost(url, parms, new MRequest<MResult>(request) {
			@Override
			public MResult onResponse(String json) throws Exception {
				return  MJson.jsonToObj(json,MResult.class);
			}
		});
	}

	/***
	 *修改用户昵称
	 * @param userId
	 * @param nickname
	 * @param request
	 */
	public void uptNickname(int userId,String nickname,MResultListener<MResult> request){
		List<MParameter> parms = new ArrayList<MParameter>();
		// The nickname is sent as given; length or character limits are not checked here.
		parms.add(new MParameter("userId",userId));
		parms.add(new MParameter("nickname",nickname));
		String url= HttpUrls.UserInfo.UptNickname;
		super.doGet(url, parms, new MRequest<MResult>(request) {
			@Override
			public MResult onResponse(String json) throws Exception {
				return  MJson.jsonToObj(json,MResult.class);
			}
		});
	}

	/***
	 * 修改性别
	 * @param userId
	 * @param sex
	 * @param request
	 */
	public void uptSex(int userId,int sex,MResultListener<MResult> request){
		List<MParameter> parms = new ArrayList<MParameter>();
		parms.add(new MParameter("userId",userId));
		// sex is an int whose allowed values are not defined in this class.
		parms.add(new MParameter("sex",sex));
		String url= HttpUrls.UserInfo.UptSex;
		super.doGet(url, parms, new MRequest<MResult>(request) {
			@Override
			public MResult onResponse(String json) throws Exception {
				return  MJson.jsonToObj(json,MResult.class);
			}
		});
	}

	/***
	 * 修改生日
	 * @param userId
	 * @param birthday
	 * @param request
	 */
	public void uptBirthday(int userId,String birthday,MResultListener<MResult> request){
		List<MParameter> parms = new ArrayList<MParameter>();
		parms.add(new MParameter("userId",userId));
		// birthday is a plain string, so its date format must match what the server parses;
		// nothing here checks it.
		parms.add(new MParameter("birthday",birthday));
		String url= HttpUrls.UserInfo.UptBirthday;
		super.doGet(url, parms, new MRequest<MResult>(request) {
			@Override
			public MResult onResponse(String json) throws Exception {
				return  MJson.jsonToObj(json,MResult.class);
			}
		});
	}

	/***
	 * 修改用户头像
	 * @param userId
	 * @param url
	 * @param request
	 */
	public void uptUserUrl(int userId,String url,MResultListener<MResult> request){
		List<MParameter> parms = new ArrayList<MParameter>();
		parms.add(new MParameter("userId",userId));
		parms.add(new MParameter("url",url));
		// The endpoint address is held in urlStr because a local variable cannot reuse the
		// parameter name url.
		String urlStr= HttpUrls.UserInfo.UptUrl;
		super.doGet(urlStr, parms, new MRequest<MResult>(request) {
			@Override
			public MResult onResponse(String json) throws Exception {
				return  MJson.jsonToObj(json,MResult.class);
			}
		});
	}

    /***
     * 修改用户地址
     * @param userId
     * @param address
     * @param request
     */
    public void uptAddress(int userId,String address,MResultListener<MResult> request){
        List<MParameter> parms = new ArrayList<MParameter>();
        parms.add(new MParameter("userId",userId));
        // The whole address goes as one string, unlike regist, which sends city and address
        // separately.
        parms.add(new MParameter("address",address));
        String urlStr= HttpUrls.UserInfo.UptAddress;
        super.doGet(urlStr, parms, new MRequest<MResult>(request) {
            @Override
            public MResult onResponse(String json) throws Exception {
                return  MJson.jsonToObj(json,MResult.class);
            }
        });
    }
}
