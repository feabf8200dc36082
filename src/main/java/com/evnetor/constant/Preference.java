/*
 * Declares string names in groups, each led by a Pref_ name and followed by related key names. The
 * fields are static but not final, so an assignment anywhere changes the value every reader sees.
 */
package com.evnetor.constant;

/**
 * Most values equal their field names, but Pref_First ("PrefFirst") and Pref_UserInfo ("UserInfo")
 * do not, so search by value when tracing stored data.
 */
public class Preference {

	// 首页标识
	public static String Pref_First = "PrefFirst";
	// 首页标识
	public static String First_Index = "First_Index";
	
	// 会员存储数据
	public static String Pref_UserInfo = "UserInfo";
	// 会员编号
	public static String User_UserId = "User_UserId";
	// 会员凭证
	public static String User_Token = "User_Token";
	// 用户名称
	public static String User_Name = "User_Name";
	// 用户昵称
	public static String User_Nicname = "User_Nicname";
	// 用户头像
	public static String User_FaceImg = "User_FaceImg";
	// 用户手机号
	public static String User_Phone = "User_Phone";
	// 用户性别
	public static String User_Sex = "User_Sex";
	// 用户生日
	public static String User_Birthday = "User_Birthday";
	// 用户类型
	public static String User_Type = "User_Type";
	// 用户位置
	public static String User_LatLng = "User_LatLng";
	
	// 邀请码标识
	public static String Pref_Invite = "Pref_Invite";
	// 邀请码
	public static String Invite_Code = "Invite_Code";
	
	// 城市数据
	public static String Pref_City = "Pref_City";
	// 选中的城市
	public static String City_Selected = "City_Selected";
	// 城市历史记录
	public static String City_History = "City_History";
	// 会员选择城市
	public static String City_User = "City_User";
	// 会员城市地址
	public static String City_User_Address = "City_User_Address";
	
	// 版本更新
	public static String Pref_OTA = "Pref_OTA";
	// 版本号
	public static String OTA_Code = "OTA_Code";
	// 时间
	public static String OTA_DATE = "OTA_DATE";
	
	// 品牌数据
	public static String Pref_Brand = "Pref_Brand";
	// 品牌目录
	public static String Brand_Catalog = "Brand_Catalog";
	

}
