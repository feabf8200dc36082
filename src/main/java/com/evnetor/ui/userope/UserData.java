/*
 * Persists the User profile in the private SharedPreferences file Pref_UserInfo and keeps the
 * static User fields in step with it. initUserInfo restores memory from storage. The full and
 * single-field update methods write to the stored file. The birthday, avatar and sex helpers set
 * the User field first and then store it. clearUserInfoData wipes both memory and storage but
 * keeps the user name stored.
 */
package com.evnetor.ui.userope;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnetor.bean.UserBean;
import com.evnetor.constant.Preference;
import com.evnetor.tool.PreferenceTool;
import com.evnetor.tool.UtilTool;

public class UserData {
	/**
	 * 初次登陆时初始化恢复
	 * @param context
	 */
	public static void initUserInfo(Context context) {
		if (context != null) {
			SharedPreferences share = context.getSharedPreferences(Preference.Pref_UserInfo, Context.MODE_PRIVATE);
			// Missing keys default to 0 or an empty string, so a fresh install restores userId 0,
			// which reads as logged out.
			User.setUserId(share.getInt(Preference.User_UserId, 0));
			User.setToken(share.getString(Preference.User_Token, ""));
			User.setNicname(share.getString(Preference.User_Nicname, ""));
			User.setUserName(share.getString(Preference.User_Name, ""));
			User.setPhone(share.getString(Preference.User_Phone, ""));
			User.setHeadUrl(share.getString(Preference.User_FaceImg, ""));
			User.setSex(share.getInt(Preference.User_Sex, 0));
			User.setUser_type(share.getInt(Preference.User_Type, 0));
			User.setBirthday(share.getString(Preference.User_Birthday, ""));
			// A numeric user name is treated as the phone number and overrides the stored phone.
			if (UtilTool.isNumeric(User.getUserName())){
				User.setPhone(User.getUserName());
			}
		}
	}
	
	/**
	 * 更新Token
	 * @param context
	 * @param token
	 */
	public static void saveToken(Context context,String token) {
		// A null or empty token changes neither memory nor storage.
		if (!UtilTool.isNull(token)) {
			User.setToken(token);
			SharedPreferences share = context.getSharedPreferences(Preference.Pref_UserInfo, Context.MODE_PRIVATE);
			PreferenceTool.putString(share, Preference.User_Token, token);
		}
	}
	
	/**
	 * 保存登陆用户的信息
	 * @param context
	 * @param info
	 */
	public static void uptUserInfo(Context context, UserBean info) {
		// Memory is updated before storage. A null info leaves both unchanged, and a null context
		// updates memory only.
		if(info != null){
			User.setUserId(info.getUser_id());
			User.setToken(info.getToken());
			User.setUserName(info.getUser_name());
			User.setNicname(info.getUser_nicname());
			User.setHeadUrl(info.getUser_image());
			User.setPhone(info.getTelephone());
			User.setSex(info.getUser_sex());
			User.setBirthday(info.getUser_birthday());
			User.setUser_type(info.getUser_type());
		}
		if (context != null && info != null) {
			SharedPreferences share = context.getSharedPreferences(Preference.Pref_UserInfo, Context.MODE_PRIVATE);
			PreferenceTool.putInt(share, Preference.User_UserId, info.getUser_id());
			PreferenceTool.putString(share, Preference.User_Token, info.getToken());
			PreferenceTool.putString(share, Preference.User_Name, info.getUser_name());
			PreferenceTool.putString(share, Preference.User_Nicname, info.getUser_nicname());
			PreferenceTool.putString(share, Preference.User_FaceImg, info.getUser_image());
			PreferenceTool.putString(share, Preference.User_Phone, info.getTelephone());
			PreferenceTool.putInt(share, Preference.User_Sex, info.getUser_sex());
			PreferenceTool.putString(share, Preference.User_Birthday, info.getUser_birthday());
			PreferenceTool.putInt(share, Preference.User_Type, info.getUser_type());
		}
	}
	
	/**
	 * 更改单个字段值
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void uptUserInfo(Context context, String key, String value) {
		// These overloads write storage only. Callers that need the User field changed too must
		// set it themselves, as the three helpers below do.
		if (context != null) {
			SharedPreferences share = context.getSharedPreferences(Preference.Pref_UserInfo, Context.MODE_PRIVATE);
			PreferenceTool.putString(share, key, value);
		}
	}
	
	/**
	 * 更改单个字段值
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void uptUserInfo(Context context, String key, int value) {
		if (context != null) {
			SharedPreferences share = context.getSharedPreferences(Preference.Pref_UserInfo, Context.MODE_PRIVATE);
			PreferenceTool.putInt(share, key, value);
		}
	}
	
	/**
	 * 更改单个字段值（生日时间）
	 * @param context
	 * @param birthday
	 */
	public static void uptUserBirthday(Context context, String birthday) {
		User.setBirthday(birthday);
		uptUserInfo(context, Preference.User_Birthday, birthday);
	}
	
	/**
	 * 更新图片URL
	 * @param context
	 * @param url
	 */
	public static void uptUserUrl(Context context, String url) {
		User.setHeadUrl(url);
		uptUserInfo(context, Preference.User_FaceImg, url);
	}
	
	/**
	 * 更新性别sex
	 * 
	 * @param context
	 * @param sex
	 */
	public static void uptUserSex(Context context, int sex) {
		User.setSex(sex);
		uptUserInfo(context, Preference.User_Sex, sex);
	}

	/**
	 * 清空登录用户对应本地存储信息
	 * @param context
	 */
	public static void clearUserInfoData(Context context) {
		// The user name is read before User.clear and written back after the whole file is
		// cleared. This way the stored user name survives logout while every other stored key is
		// removed.
		String userName = User.getUserName();
		User.clear();
		if (context != null) {
			SharedPreferences share = context.getSharedPreferences(Preference.Pref_UserInfo, Context.MODE_PRIVATE);
			share.edit().clear().commit();
			PreferenceTool.putString(share, Preference.User_Name, userName);
		}
	}
}
