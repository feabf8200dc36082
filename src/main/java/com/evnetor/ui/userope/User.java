/*
 * Process-wide static holder for the logged-in user's profile and token. UserData fills it from
 * preferences or from a server UserBean, and code elsewhere reads it through the static getters. A
 * userId above zero is what counts as logged in.
 */
package com.evnetor.ui.userope;

import com.evnetor.tool.UtilTool;

public class User {

    // 登录状态
    private static int userId = 0;//用户ID 
    private static String phone;//手机号
    private static String nicname;//用户昵称
    private static String headUrl;//头像
    private static int sex;  // 性别：1男-2女
    private static String userName;//用户名称
    private static String birthday;//生日时间
    private static String token;
    private static int user_type;
    
	/**
	 * 清空登录信息
	 */
	public static void clear() {
		//登录状态
	    userId = 0;//用户id
	    phone = "";//手机号
	    nicname = "";//昵称
	    headUrl = "";//头像
	    token = "";
	    user_type = 0;
	}

	public static boolean isLogin() {
		return userId > 0;
	}
	
	public static boolean isNotLogin() {
		return userId <= 0;
	}


	public static int getUserId() {
		return userId;
	}


	public static void setUserId(int userId) {
		User.userId = userId;
	}
	
	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String userName) {
		User.userName = userName;
	}

	public static String getPhone() {
		return phone;
	}

	public static void setPhone(String phone) {
		User.phone = phone;
	}

	public static String getNicname() {
		// The nickname and token getters pass through UtilTool.toString, while the other getters
		// return the raw field.
		return UtilTool.toString(nicname);
	}

	public static void setNicname(String nicname) {
		User.nicname = nicname;
	}

	public static String getHeadUrl() {
		return headUrl;
	}

	public static void setHeadUrl(String headUrl) {
		User.headUrl = headUrl;
	}
	
	/**
	 * 获取性别 1-男 2-女
	 * @return
	 */
	public static int getSex() {
		return sex;
	}

	public static void setSex(int sex) {
		User.sex = sex;
	}
	
	/**
	 * 性别的值（0-未知 1-男 2-女）
	 * 
	 * @param sex
	 * @return
	 */
	public static String getSexDesc(int sex) {
		// Values other than 0, 1 or 2 give an empty string.
		String str = "";
		switch (sex) {
		case 0:
			str = "未知";
			break;
		case 1:
			str = "男";
			break;
		case 2:
			str = "女";
			break;
		}
		return str;
	}
	
	public static String getBirthday() {
		return birthday;
	}
	
	public static void setBirthday(String birthday) {
		User.birthday = birthday;
	}

	public static String getToken() {
		return UtilTool.toString(token);
	}

	public static void setToken(String token) {
		User.token = token;
	}

	public static int getUser_type() {
		return user_type;
	}

	public static void setUser_type(int user_type) {
		User.user_type = user_type;
	}
	
}
