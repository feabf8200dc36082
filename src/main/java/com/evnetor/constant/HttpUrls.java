/*
 * Builds backend endpoint URLs as static strings when the classes are initialized. Six private
 * bases each become the evnetor.server system property plus tztvapi/ or fileapi/ when it is set,
 * or else a fixed fallback host. URL.UrlApi picks one API base from Config.isInner and
 * Config.isDebug, and Upload picks a file base the same way. Every other nested class except Web
 * appends a path to URL.UrlApi. The property is read once, when HttpUrls is first initialized,
 * which happens on first access to any nested class other than Web, so it must be set before then.
 */
package com.evnetor.constant;

import com.evnetor.config.Config;

/**
 * 
 * 接口地址类
 * 
 */
public class HttpUrls {

	/** 接口管理控制地址 **/
	private static final boolean isInner = Config.isInner;
	/** 后台地址，取自系统属性 evnetor.server（如 http://127.0.0.1:8080/），未设置时用下面各自的地址 **/
	private static final String SERVER = System.getProperty("evnetor.server");
	/** 正式版本测试画面地址 **/
	private static final String URL_API = SERVER != null ? SERVER + "tztvapi/" : "http://203.0.113.1:8080/tztvapi/";
	/**
	 * When the property is set, all three file bases equal it plus fileapi/ and all three API
	 * bases equal it plus tztvapi/, so isInner and isDebug no longer change the result; the value
	 * needs a trailing slash because the suffix is appended directly.
	 */
	private static final String URL_I = SERVER != null ? SERVER + "fileapi/" : "http://203.0.113.2:8080/fileapi/";

	/** 内网版本测试画面地址 **/
	private static final String URL_NW = SERVER != null ? SERVER + "tztvapi/" : "http://203.0.113.3:8080/tztvapi/";
	/**
	 * Chosen only when isInner is false and isDebug is true; with both flags false, as Config has
	 * them, URL_API and URL_I are used instead.
	 */
	private static final String URL_NW_I = SERVER != null ? SERVER + "fileapi/" : "http://203.0.113.3:8080/fileapi/";

	/** 正式版本地址 **/
	private static final String URL_ZS = SERVER != null ? SERVER + "tztvapi/" : "http://203.0.113.1:8080/tztvapi/";
	/**
	 * Chosen only when isInner and isDebug are both true; otherwise the inner branch takes URL_API
	 * and URL_I, whose fallback strings equal those of URL_ZS and URL_ZS_I.
	 */
	private static final String URL_ZS_I = SERVER != null ? SERVER + "fileapi/" : "http://203.0.113.2:8080/fileapi/";

	/**
	 * Trace with Config's values, isInner false and isDebug false: the outer ternary takes its
	 * false branch, then isDebug false yields URL_API, so every endpoint below starts with
	 * URL_API, or with the property value plus tztvapi/ when evnetor.server is set.
	 */
	public static class URL {
		public static final String UrlApi = isInner ? (Config.isDebug ? URL_ZS
				: URL_API)
				: (Config.isDebug ? URL_NW : URL_API);
	}

	/**
	 * Repeats the UrlApi selection over the file bases instead of reusing URL, then appends the
	 * upload path; with both flags false, UploadImg is URL_I + upload/uploadImg. A change to the
	 * selection in URL does not reach this class, so the two need editing together.
	 */
	public static class Upload {
		public static final String UploadImg = (isInner ? (Config.isDebug ? URL_ZS_I
				: URL_I)
				: (Config.isDebug ? URL_NW_I : URL_I)) + "upload/uploadImg";
		public static final String UploadFile = (isInner ? (Config.isDebug ? URL_ZS_I
				: URL_I)
				: (Config.isDebug ? URL_NW_I : URL_I)) + "upload/uploadFile";
	}

	/**
	 * Each constant is URL.UrlApi plus a path; with the property set to a value V ending in a
	 * slash, Login becomes V + tztvapi/user/login.
	 */
	public static class Login {
		/** 登陆接口 **/
		public static final String Login = URL.UrlApi + "user/login";
		/** 注册接口 **/
		public static final String Register = URL.UrlApi + "user/regist";
		/** 发送短信接口 **/
		public static final String SendSms = URL.UrlApi + "mobile/sendMobileCode";
		/** 验证短信验证码 **/
		public static final String ValMobileCode = URL.UrlApi
				+ "mobile/validateMobileCode";
		/** 获取邀请码 **/
		public static final String GetInviteCode = URL.UrlApi
				+ "user/getInviteCode";
	}

	/**
	 * Every field here targets userInfo/; several fields share the same Javadoc text, so only the
	 * path suffix tells them apart.
	 */
	public static class UserInfo {
		/** 更新用户信息 **/
		public static final String UptSex = URL.UrlApi + "userInfo/uptSex";
		/** 更新用户信息 **/
		public static final String UptNickname = URL.UrlApi
				+ "userInfo/uptNickname";
		/** 更新用户信息 **/
		public static final String UptBirthday = URL.UrlApi
				+ "userInfo/uptBirthday";
		/** 更新用户信息 **/
		public static final String UptAddress = URL.UrlApi
				+ "userInfo/uptAddress";
		/** 找回密码 **/
		public static final String FindPassword = URL.UrlApi
				+ "userInfo/findPassword";
		/** 更新用户信息 **/
		public static final String UptUrl = URL.UrlApi + "userInfo/uptUrl";
	}

	/**
	 * Paths mix two prefixes: coachinfo/ for the list and details, and coachevaluate/ for
	 * evaluations.
	 */
	public static class Coach {
		/** 获取教练列表 **/
		public static final String GetCoachList = URL.UrlApi
				+ "coachinfo/getCoachList";
		/** 获取教练信息 **/
		public static final String GetCoachInfo = URL.UrlApi
				+ "coachinfo/getCoachInfo";
		/** 获取评价信息 **/
		public static final String GetEvaluateList = URL.UrlApi
				+ "coachevaluate/getEvaluateList";
		/** 添加评价信息 **/
		public static final String AddEvaluate = URL.UrlApi
				+ "coachevaluate/addEvaluate";
	}

	/** 直播 **/
	public static class Live {
		/** 开始直播信息 **/
		public static final String StartLive = URL.UrlApi
				+ "live/startLive";
		/** 获取自已直播信息 **/
		public static final String GetLiveInfoByUid = URL.UrlApi
				+ "live/getLiveInfoByUid";
		/** 获取直播列表信息 **/
		public static final String GetLiveList = URL.UrlApi
				+ "live/getLiveList";
		/** 获取直播历史信息 **/
		public static final String GetHistory = URL.UrlApi
				+ "live/getHistory";
		/** 获取直播用户列表信息 **/
		public static final String GetLiveUserList = URL.UrlApi
				+ "live/getLiveUserList";
		/** 开始聊天信息 **/
		public static final String AddChat = URL.UrlApi
				+ "chat/addChat";
		/** 获取聊天列表信息 **/
		public static final String GetChatList = URL.UrlApi
				+ "chat/getChatList";
		/** 获取首页聊天列表信息 **/
		public static final String GetFirstChatList = URL.UrlApi
				+ "chat/getFirstChatList";
		/** 添加赞数 **/
		public static final String AddLike = URL.UrlApi
				+ "chatnum/addLike";
		/** 获取聊天及点赞数据 **/
		public static final String GetChatNum = URL.UrlApi
				+ "chatnum/getChatNum";
		/** 获取聊天与点赞个数 **/
		public static final String GetChatInfo = URL.UrlApi
				+ "chatnum/getChatInfo";
	}

	/** 场地 **/
	public static class Place {
		/** 获取场地分类列表 **/
		public static final String GetClassList = URL.UrlApi
				+ "place/getClassList";
		/** 获取场地列表 **/
		public static final String GetPlaceList = URL.UrlApi
				+ "place/getPlaceList";
		/** 根据分类获取场地列表 **/
		public static final String GetPlaceListByCid = URL.UrlApi
				+ "place/getPlaceListByCid";

		/**
		 * Separate from GetClassList, which maps to place/getClassList; both are distinct paths
		 * under place/.
		 */
		public static final String GetPlaceClassList = URL.UrlApi
				+ "place/getPlaceClassList";

	}

	/** 教学信息**/
	public static class Course {
		/** 获取学员信息 **/
		public static final String GetStudentById = URL.UrlApi
				+ "student/getStudentById";
		/** 获取课程信息 **/
		public static final String GetStuClassInfo = URL.UrlApi
				+ "student/getStuClassInfo";
		/** 获取教练列表数据 **/
		public static final String GetCoachTimeList = URL.UrlApi
				+ "schetime/getCoachTimeList";
		/**添加预约信息 **/
		public static final String AddTimeSchedule = URL.UrlApi
				+ "schetime/addSchedule";

		/**预警信息**/
		public static final String WarnTimeCoach = URL.UrlApi + "schetime/warnCoach";


		/**获取排课列表数据 **/
		public static final String GetStuSchList = URL.UrlApi
				+ "schetime/getStuSchList";
		/** 确认排课 **/	
		public static final String ConfirmSchedule = URL.UrlApi
				+ "schedule/confirmSchedule";
		/**获取学员排课列表 **/	
		public static final String GetSchStudentList = URL.UrlApi
				+ "schedule/getSchStudentList";
		/**获取教练排课列表 **/	
		public static final String GetSchCoachList = URL.UrlApi
				+ "schedule/getSchCoachList";
		/**增加课表信息 **/	
		public static final String AddSchedule = URL.UrlApi
				+ "schedule/addSchedule";
		/**取消预约信息**/	
		public static final String CancelTimeSchedule = URL.UrlApi
				+ "schetime/cancelSchedule";
		/**取消预约信息**/	
		public static final String CancelSchedule = URL.UrlApi
				+ "schedule/cancelSchedule";
		/**预警信息**/
		public static final String WarnCoach = URL.UrlApi + "schedule/warnCoach";
	}

	/** T币 **/
	public static class StuTime {
		/**获取T币 **/	
		public static final String GetStuTime = URL.UrlApi
				+ "stutime/getStuTime";
		/**获取充值信息 **/	
		public static final String GetPayData = URL.UrlApi
				+ "stutime/getPayData";
		/**设置充值结果 **/	
		public static final String SetPayResult = URL.UrlApi
				+ "stutime/setPayResult";
		/**退还T币**/	
		public static final String ReturnTime = URL.UrlApi
				+ "stutime/returnTime";
		/**购买T币**/	
		public static final String BuyTime = URL.UrlApi
				+ "stutime/buyTime";
	}

	/** 充值 **/
	public static class Recharge {
		/** 获取充值信息 **/
		public static final String GetPayData = URL.UrlApi
				+ "recharge/getPayData";
		/** 充值结果 **/
		public static final String SetPayResult = URL.UrlApi
				+ "recharge/setPayResult";
	}

	/** 支付 **/
	public static class Pay {
		/** 获取支付信息 **/
		public static final String GetPayData = URL.UrlApi + "pay/getPayData";
		/** 支付结果 **/
		public static final String SetPayResult = URL.UrlApi
				+ "pay/setPayResult";
	}

	/**
	 * Its GetExpressInfo is the same string as Order.GetExpressInfo, both ending in
	 * express/getExpress.
	 */
	public static class Express {
		// 物流信息
		public static final String GetExpressInfo = URL.UrlApi
				+ "express/getExpress";
	}

	/**
	 * Mixes order/, refund/ and express/ paths, so the prefix of each field, not the class, tells
	 * which path group it calls.
	 */
	public static class Order {
		/** 创建订单 **/
		public static final String AddOrder = URL.UrlApi + "order/addOrder";
		/** 用户订单 **/
		public static final String GetOrderByUserId = URL.UrlApi
				+ "order/getOrderByUserId";
		/** 获取售后列表 **/
		public static final String GetRefundGoodsList = URL.UrlApi
				+ "refund/getRefundGoodsList";
		/** 获取售后信息 **/
		public static final String GetRefundApply = URL.UrlApi
				+ "refund/getRefundApply";
		/** 添加售后申请 **/
		public static final String AddRefund = URL.UrlApi + "refund/addRefund";
		/** 撤销退款 **/
		public static final String CancelRefund = URL.UrlApi
				+ "refund/cancelRefund";
		/** 订单详情 **/
		public static final String GetOrderByOid = URL.UrlApi
				+ "order/getOrderByOid";
		/** 确认收货 **/
		public static final String ConfirmReceive = URL.UrlApi
				+ "order/confirmReceive";
		/** 取消订单 **/
		public static final String CancelOrder = URL.UrlApi
				+ "order/cancelOrder";
		/** 获取退货信息 **/
		public static final String GetRefundInfo = URL.UrlApi
				+ "refund/getRefundInfo";
		/** 保存更新退款信息 **/
		public static final String UptRefund = URL.UrlApi + "refund/uptRefund";
		/** 物流信息 **/
		public static final String GetExpressInfo = URL.UrlApi
				+ "express/getExpress";
		/**设置售货物流信息**/
		public static final String SetExpressCode = URL.UrlApi
				+ "refund/setExpressCode";
		
	}

	/**
	 * Its GetStuSchList, AddSchedule and CancelSchedule use the scheinfo/ prefix, while Course's
	 * constants of the same names use schetime/ or schedule/, so the enclosing class decides which
	 * endpoint is called.
	 */
	public static class Schedule {
		/**获取排课列表 **/
		public static final String GetStuSchList = URL.UrlApi
				+ "scheinfo/getStuSchList";
		/**获取排课时间 **/
		public static final String GetScheTimeList = URL.UrlApi
				+ "scheinfo/getScheTimeList";
		/**添加排课**/
		public static final String AddSchedule = URL.UrlApi
				+ "scheinfo/addSchedule";	
		/**取消排课**/
		public static final String CancelSchedule = URL.UrlApi
				+ "scheinfo/cancelSchedule";		
	}

	public static class Goods {
		/** 分类获取商品 ***/
		public static final String GetGoodsListByCid = URL.UrlApi
				+ "goods/getGoodsListByCid";
		/** 品牌获取商品 **/
		public static final String GetGoodsListByBid = URL.UrlApi
				+ "goods/getGoodsListByBid";
		/** 获取商品详情 **/
		public static final String GetGoodsInfoSku = URL.UrlApi
				+ "goods/getGoodsInfoSku";
	}

	/**
	 * Each path is URL.UrlApi + shopcart/ + an action; like every field here, the value is fixed
	 * at class initialization, and later changes to the property do not reach it.
	 */
	public static class ShopCart {
		/** 加入购物车 ***/
		public static final String AddShopCart = URL.UrlApi
				+ "shopcart/addShopCart";
		/** 删除购物车 **/
		public static final String DelShopCart = URL.UrlApi
				+ "shopcart/delShopCart";
		/** 获取购物车 **/
		public static final String GetShopCartList = URL.UrlApi
				+ "shopcart/getShopCartList";
		/** 更新购物车 **/
		public static final String UptShopCart = URL.UrlApi
				+ "shopcart/uptShopCart";
	}

	public static class Coupon {
		/** 获取可用卷列表 ***/
		public static final String GetCouponList = URL.UrlApi
				+ "coupon/getCouponList";
	}

	/**
	 * UptAddress here maps to address/uptAddress, which is a different path from
	 * UserInfo.UptAddress at userInfo/uptAddress.
	 */
	public static class Address {
		/** 获取收货地址 ***/
		public static final String GetAddressList = URL.UrlApi
				+ "address/getAddressList";
		/** 添加收货地址 **/
		public static final String AddAddress = URL.UrlApi
				+ "address/addAddress";
		/** 编辑收货地址 **/
		public static final String UptAddress = URL.UrlApi
				+ "address/uptAddress";
		/** 删除收货地址 **/
		public static final String DelAddress = URL.UrlApi
				+ "address/delAddress";
		/** 获取默认地址 **/
		public static final String GetDefaultAddress = URL.UrlApi
				+ "address/getDefaultAddress";
	}

	public static class Feedback {
		/** 添加反馈信息 ****/
		public static final String AddFeedback = URL.UrlApi
				+ "feedback/addFeedback";
	}

	public static class City {
		/** 获取城市列表 ***/
		public static final String GetCityList = URL.UrlApi
				+ "city/getCityList";
	}

	public static class OTA {
		/** 获取版本信息 ***/
		public static final String GetVersion = URL.UrlApi + "ota/getVersion";
	}

	/** 经纪人 **/
	public static class Manager {
		/** 获取经纪人信息 ***/
		public static final String GetMngUserInfo = URL.UrlApi
				+ "mngUser/getMngUserInfo";
	}

	public static class Wallet {
		/** 获取钱包余额 ***/
		public static final String GetBalance = URL.UrlApi + "wallet/getBalance";
		/** 获取钱包记录 ***/
		public static final String GetRecordList = URL.UrlApi
				+ "wallet/getRecordList";
		/** 判断是否需要设置密码 **/
		public static final String HasWalletOut = URL.UrlApi
				+ "wallet/hasWalletOut";
		/** 设置钱包密码 **/
		public static final String WalletOut = URL.UrlApi + "wallet/walletOut";
	}

	public static class Token {
		/** 更新token **/
		public static final String RefreshToken = URL.UrlApi
				+ "token/refreshToken";

	}

	/**
	 * Sits in Brand, but GetBrandList uses the market/ prefix while the other four fields use
	 * brand/.
	 */
	public static class Brand {
		/** 获取目录 ***/
		public static final String GetCatalog = URL.UrlApi
				+ "brand/getCatalog";
		/** 按父级获取目录 ***/
		public static final String GetCatalogSub = URL.UrlApi
				+ "brand/getCatalogSub";
		/** 获取品牌列表 **/
		public static final String GetBrandList = URL.UrlApi
				+ "market/getBrandList";
		/** 获取品牌详情 **/
		public static final String GetBrandInfo = URL.UrlApi
				+ "brand/getBrandInfo";
		/** 获取推荐 **/
		public static final String GetRecommend = URL.UrlApi
				+ "brand/getRecommend";
	}

	/** 网页地址（商品详情、优惠券、发现），取自系统属性 evnetor.web **/
	public static class Web {
		/**
		 * Read with a default when Web is first initialized; Web touches no outer field, so it
		 * does not trigger HttpUrls initialization, and it ignores evnetor.server, isInner and
		 * isDebug. Host gets no path suffix here.
		 */
		public static final String Host = System.getProperty("evnetor.web", "http://203.0.113.10:89/");
	}

}
