// Stand-in of the app's backend: its in-memory state (seeded from seed.json) and the work behind each API path.
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Everything the server knows: the catalogue, accounts, carts, orders, payments, refunds, wallets,
 * lives and chats. Each API path is one method; every answer is the envelope
 * {"code": 0 on success, "msg": ..., "data": ...}, data "" when there is nothing to give.
 */
public class Store {

	// ---- the records; field names are the JSON names of seed.json and of the answers ----

	public static class Catalog { public int id; public String name; }

	public static class CatalogSub { public int id; public int catalog_id; public String label; public String name; public String catalog_pic; }

	public static class Market {
		public int id; public String market_name; public String market_address; public String market_city;
		public String market_area; public String market_info; public String market_img;
	}

	public static class Brand {
		public int brand_id; public int market_id; public String brand_name; public String brand_floor;
		public String brand_address; public String brand_info; public String brand_img; public boolean recommend;
	}

	public static class Sku { public int id; public String color; public String product_size; public int stock; }

	public static class Goods {
		public int id; public String name; public int brand_id; public int catalogsub_id; public double price;
		public double nowPrice; public int sales; public String picture; public String goods_info; public String create_time;
		public List<Sku> skuList = new ArrayList<Sku>();
	}

	public static class Coupon { public int id; public double coupon_amount; public String description; public String start_time; public String end_time; }

	public static class UserCoupon { public int id; public int user_id; public int coupon_id; public String coupon_token; public int used; }

	public static class User {
		public int user_id; public String telephone; public String password; public String user_name; public String user_nicname;
		public String user_image; public int user_sex; public String user_birthday; public int user_type; public String user_city;
		public String user_address; public double balance; public String token;
	}

	public static class Address { public int id; public int user_id; public String name; public String phone; public String address; public String detail; public int is_default; }

	public static class CartLine { public int id; public int user_id; public int goods_id; public int goods_sku_id; public int goods_num; public String create_time; }

	public static class OrderGoods { public int id; public int goods_id; public int goods_sku_id; public int goods_num; public double goods_price; public int goods_state; }

	public static class Order {
		public int id; public String order_no; public int user_id; public int brand_id; public String order_name; public String order_phone;
		public String order_address; public int express_method; public double express_price; public String coupon_token;
		public double coupon_price; public String order_remark; public int order_state; public String create_time; public String pay_time;
		public String express_name; public String express_code; public List<OrderGoods> goods = new ArrayList<OrderGoods>();
	}

	public static class Refund {
		public int id; public int user_id; public String order_no; public int order_goods_id; public double refund_price;
		public String refund_type; public String refund_reason; public String refund_remark; public String refund_imgs;
		public int refund_state; public String refund_time; public String express_name; public String express_code; public String express_phone;
	}

	public static class WalletRecord { public int id; public int user_id; public int type; public double record_money; public String remark; public String create_time; }

	public static class Live {
		public String live_id; public int user_id; public int brand_id; public String live_title; public String live_market_name;
		public String city; public String location; public int live_type; public String live_img; public int like_num; public String create_time;
	}

	public static class Chat { public int msg_id; public String room_id; public int user_id; public String nicname; public String msg_content; public String create_time; }

	public static class Track { public String create_time; public String content; }

	static class Sms { int id; String phone; int type; String code; long time; boolean used; }

	static class Payment { int pid; boolean recharge; int user_id; List<String> orderNos = new ArrayList<String>(); double amount; String tradeNo; boolean paid; }

	static class Upload { String contentType; byte[] bytes; }

	/** Order states, as ui/order/OrderType names them. */
	static final int UNPAID = 0, PAID = 1, SHIPPED = 2, RECEIVED = 3, CANCELLED = -1;
	/** Refund states: applied, seller agreed, waiting for the money, refunded, cancelled. */
	static final int R_APPLIED = 1, R_AGREED = 2, R_WAIT_PAY = 3, R_REFUNDED = 4, R_CANCELLED = -1;
	/** Wallet record types. */
	static final int W_RECHARGE = 1, W_WITHDRAW = 2;
	/** The code the app reads as "log in again" (IndexActivity.refreshToken). */
	static final int TOKEN_INVALID = 6000;

	private final String base;
	private final SecureRandom random = new SecureRandom();
	private final byte[] signKey = new byte[32];

	private List<Catalog> catalogs;
	private List<CatalogSub> catalogSubs;
	private List<Market> markets;
	private List<Brand> brands;
	private final Map<Integer, Goods> goods = new LinkedHashMap<Integer, Goods>();
	private List<Coupon> coupons;
	private JSONArray cities;
	private JSONArray refundReasons;
	private JSONObject version;
	private final Map<String, List<Track>> tracks = new HashMap<String, List<Track>>();
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final Map<Integer, Set<String>> tokens = new HashMap<Integer, Set<String>>();
	private List<Address> addresses;
	private List<CartLine> cart;
	private List<Order> orders;
	private List<Refund> refunds;
	private List<WalletRecord> records;
	private List<UserCoupon> userCoupons;
	private List<Live> lives;
	private List<Chat> chats;
	private final Map<String, Map<Integer, Long>> viewers = new HashMap<String, Map<Integer, Long>>();
	private final Map<Integer, Sms> sms = new HashMap<Integer, Sms>();
	private final Map<String, String> lastSms = new HashMap<String, String>();
	private final Map<Integer, Payment> payments = new HashMap<Integer, Payment>();
	private final Set<Integer> pendingWithdrawals = new HashSet<Integer>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private final Map<String, Upload> uploads = new HashMap<String, Upload>();
	private int nextId = 1;

	Store(String base, String seedText) {
		this.base = base;
		random.nextBytes(signKey);
		JSONObject seed = JSON.parseObject(seedText.replace("${BASE}", base));
		catalogs = list(seed, "catalogs", Catalog.class);
		catalogSubs = list(seed, "catalogSubs", CatalogSub.class);
		markets = list(seed, "markets", Market.class);
		brands = list(seed, "brands", Brand.class);
		for (Goods g : list(seed, "goods", Goods.class)) {
			goods.put(g.id, g);
		}
		coupons = list(seed, "coupons", Coupon.class);
		cities = seed.getJSONArray("cities");
		refundReasons = seed.getJSONArray("refundReasons");
		version = seed.getJSONObject("version");
		JSONObject t = seed.getJSONObject("expressTracks");
		for (String code : t.keySet()) {
			tracks.put(code, new ArrayList<Track>(JSON.parseArray(t.getString(code), Track.class)));
		}
		for (User u : list(seed, "users", User.class)) {
			users.put(u.user_id, u);
			if (u.token != null) {
				tokensOf(u.user_id).add(u.token);
			}
		}
		addresses = list(seed, "addresses", Address.class);
		cart = list(seed, "cart", CartLine.class);
		orders = list(seed, "orders", Order.class);
		refunds = list(seed, "refunds", Refund.class);
		records = list(seed, "walletRecords", WalletRecord.class);
		userCoupons = list(seed, "userCoupons", UserCoupon.class);
		lives = list(seed, "lives", Live.class);
		chats = list(seed, "chats", Chat.class);
		for (Chat c : chats) {
			c.msg_id = ++nextId;
		}
		nextId = 10000;
	}

	private static <T> List<T> list(JSONObject seed, String key, Class<T> cls) {
		return new ArrayList<T>(JSON.parseArray(seed.getString(key), cls));
	}

	private int newId() {
		return ++nextId;
	}

	// ---- the envelope ----

	static JSONObject envelope(int code, String msg, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("code", code);
		o.put("msg", msg);
		o.put("data", data == null ? "" : data);
		return o;
	}

	static JSONObject ok(Object data) {
		return envelope(0, "成功", data);
	}

	static JSONObject ok(String msg, Object data) {
		return envelope(0, msg, data);
	}

	static JSONObject fail(String msg) {
		return envelope(1, msg, "");
	}

	static JSONObject loginAgain() {
		return envelope(TOKEN_INVALID, "登录已失效，请重新登录", "");
	}

	// ---- the API: path after tztvapi/ ----

	synchronized JSONObject api(String path, Request r) {
		switch (path) {
		case "user/login": return login(r);
		case "mobile/sendMobileCode": return sendMobileCode(r);
		case "user/regist": return regist(r);
		case "userInfo/findPassword": return findPassword(r);
		case "userInfo/uptNickname": return uptProfile(r, "nickname");
		case "userInfo/uptSex": return uptProfile(r, "sex");
		case "userInfo/uptBirthday": return uptProfile(r, "birthday");
		case "userInfo/uptUrl": return uptProfile(r, "url");
		case "userInfo/uptAddress": return uptProfile(r, "address");
		case "token/refreshToken": return refreshToken(r);
		case "address/getAddressList": return getAddressList(r);
		case "address/getDefaultAddress": return getDefaultAddress(r);
		case "address/addAddress": return saveAddress(r, false);
		case "address/uptAddress": return saveAddress(r, true);
		case "address/delAddress": return delAddress(r);
		case "brand/getCatalog": return getCatalog();
		case "brand/getCatalogSub": return getCatalogSub(r);
		case "brand/getRecommend": return getRecommend();
		case "market/getBrandList": return getBrandList();
		case "goods/getGoodsListByCid": return goodsList(r, "catalogsub_id");
		case "goods/getGoodsListByBid": return goodsList(r, "brand_id");
		case "goods/getGoodsInfoSku": return getGoodsInfoSku(r);
		case "shopcart/getShopCartList": return getShopCartList(r);
		case "shopcart/addShopCart": return addShopCart(r);
		case "shopcart/uptShopCart": return uptShopCart(r);
		case "shopcart/delShopCart": return delShopCart(r);
		case "order/getOrderByUserId": return getOrderByUserId(r);
		case "order/addOrder": return addOrder(r);
		case "order/cancelOrder": return cancelOrder(r);
		case "order/confirmReceive": return confirmReceive(r);
		case "pay/getPayData": return getPayData(r, false);
		case "pay/setPayResult": return setPayResult(r, false);
		case "recharge/getPayData": return getPayData(r, true);
		case "recharge/setPayResult": return setPayResult(r, true);
		case "refund/getRefundGoodsList": return getRefundGoodsList(r);
		case "refund/getRefundApply": return getRefundApply(r);
		case "refund/getRefundInfo": return getRefundInfo(r);
		case "refund/addRefund": return addRefund(r);
		case "refund/uptRefund": return uptRefund(r);
		case "refund/cancelRefund": return cancelRefund(r);
		case "refund/setExpressCode": return setExpressCode(r);
		case "express/getExpress": return getExpress(r);
		case "wallet/getBalance": return getBalance(r);
		case "wallet/getRecordList": return getRecordList(r);
		case "wallet/hasWalletOut": return hasWalletOut(r);
		case "wallet/walletOut": return walletOut(r);
		case "coupon/getCouponList": return getCouponList(r);
		case "live/getLiveList": return getLiveList(r);
		case "live/getHistory": return getHistory(r);
		case "live/startLive": return startLive(r);
		case "live/getLiveUserList": return getLiveUserList();
		case "live/getLiveInfoByUid": return getLiveInfoByUid(r);
		case "chat/getFirstChatList": return getFirstChatList(r);
		case "chat/getChatList": return getChatList(r);
		case "chat/addChat": return addChat(r);
		case "chatnum/getChatInfo": return getChatInfo(r);
		case "chatnum/getChatNum": return getChatNum(r);
		case "chatnum/addLike": return addLike(r);
		case "city/getCityList": return ok(cities);
		case "ota/getVersion": return ok(version);
		case "feedback/addFeedback": return addFeedback(r);
		default: return null;
		}
	}

	// ---- accounts ----

	private User userByPhone(String phone) {
		for (User u : users.values()) {
			if (phone.equals(u.telephone)) {
				return u;
			}
		}
		return null;
	}

	private Set<String> tokensOf(int userId) {
		Set<String> s = tokens.get(userId);
		if (s == null) {
			s = new HashSet<String>();
			tokens.put(userId, s);
		}
		return s;
	}

	private String newToken(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokensOf(u.user_id).add(token);
		return token;
	}

	/** The user named by the parameter key when the request's token is one issued to that user. */
	private User authed(Request r, String key) {
		User u = users.get(r.integer(key, 0));
		if (u == null || !tokensOf(u.user_id).contains(r.str("token"))) {
			return null;
		}
		return u;
	}

	/** A user as others see it (token null), or as the user sees themself after logging in. */
	private JSONObject userOut(User u, String token) {
		JSONObject o = new JSONObject(true);
		o.put("user_id", u.user_id);
		o.put("user_nicname", nz(u.user_nicname));
		o.put("user_image", nz(u.user_image));
		o.put("user_sex", u.user_sex);
		o.put("user_type", u.user_type);
		if (token != null) {
			o.put("user_name", nz(u.user_name));
			o.put("telephone", nz(u.telephone));
			o.put("user_birthday", nz(u.user_birthday));
			o.put("user_city", nz(u.user_city));
			o.put("user_address", nz(u.user_address));
			o.put("token", token);
		}
		return o;
	}

	private JSONObject login(Request r) {
		String phone = r.str("mobile");
		if (phone.isEmpty() || r.str("password").isEmpty()) {
			return fail("请输入手机号和密码");
		}
		User u = userByPhone(phone);
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!u.password.equals(r.str("password"))) {
			return fail("密码错误");
		}
		return ok("登录成功", userOut(u, newToken(u)));
	}

	private JSONObject sendMobileCode(Request r) {
		String phone = r.str("telephone");
		int type = r.integer("type", 0);
		if (!phone.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		User u = userByPhone(phone);
		if (type == 1 && u != null) {
			return fail("该手机号已注册");
		}
		if (type == 2 && u == null) {
			return fail("该手机号未注册");
		}
		if (type != 1 && type != 2) {
			return fail("验证码类型不正确");
		}
		Sms s = new Sms();
		s.id = newId();
		s.phone = phone;
		s.type = type;
		s.code = String.format("%06d", random.nextInt(1000000));
		s.time = System.currentTimeMillis();
		sms.put(s.id, s);
		lastSms.put(phone, s.code);
		System.out.println("[backend] SMS to " + phone + " (type " + type + "): 验证码 " + s.code);
		return ok("验证码已发送", s.id);
	}

	/** Checks a code against the message it was sent in; null when it matches. */
	private String checkSms(Sms s, String phone, int type, String code) {
		if (s == null || s.type != type || (phone != null && !phone.equals(s.phone))) {
			return "请先获取验证码";
		}
		if (s.used) {
			return "验证码已使用，请重新获取";
		}
		if (System.currentTimeMillis() - s.time > 10 * 60 * 1000L) {
			return "验证码已过期，请重新获取";
		}
		if (!s.code.equals(code)) {
			return "验证码错误";
		}
		return null;
	}

	private static String checkPassword(String password) {
		return password.length() < 6 || password.length() > 20 ? "密码为6-20位" : null;
	}

	private JSONObject regist(Request r) {
		Sms s = sms.get(r.integer("id", 0));
		String err = checkSms(s, null, 1, r.str("code"));
		if (err == null) {
			err = checkPassword(r.str("password"));
		}
		if (err == null && r.str("nickname").isEmpty()) {
			err = "请输入昵称";
		}
		if (err == null && userByPhone(s.phone) != null) {
			err = "该手机号已注册";
		}
		if (err != null) {
			return fail(err);
		}
		s.used = true;
		User u = new User();
		u.user_id = newId();
		u.telephone = s.phone;
		u.user_name = s.phone;
		u.password = r.str("password");
		u.user_nicname = r.str("nickname");
		u.user_image = r.str("imageUrl");
		u.user_city = r.str("city");
		u.user_address = r.str("address");
		u.user_birthday = "";
		users.put(u.user_id, u);
		return ok("注册成功", userOut(u, newToken(u)));
	}

	private JSONObject findPassword(Request r) {
		String phone = r.str("telephone");
		Sms s = sms.get(r.integer("id", 0));
		String err = checkSms(s, phone, 2, r.str("code"));
		if (err == null) {
			err = checkPassword(r.str("password"));
		}
		User u = userByPhone(phone);
		if (err == null && u == null) {
			err = "该手机号未注册";
		}
		if (err != null) {
			return fail(err);
		}
		s.used = true;
		u.password = r.str("password");
		tokensOf(u.user_id).clear();
		return ok("密码已重置", "");
	}

	private JSONObject uptProfile(Request r, String field) {
		User u = users.get(r.integer("userId", 0));
		if (u == null) {
			return fail("用户不存在");
		}
		String v = r.str(field);
		switch (field) {
		case "nickname":
			if (v.isEmpty()) {
				return fail("请输入昵称");
			}
			u.user_nicname = v;
			break;
		case "sex":
			int sex = r.integer("sex", -1);
			if (sex < 0 || sex > 2) {
				return fail("性别不正确");
			}
			u.user_sex = sex;
			break;
		case "birthday":
			if (!v.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
				return fail("生日格式不正确");
			}
			u.user_birthday = v;
			break;
		case "url":
			if (v.isEmpty()) {
				return fail("请先上传头像");
			}
			u.user_image = v;
			break;
		default:
			if (v.isEmpty()) {
				return fail("请输入地址");
			}
			u.user_address = v;
			break;
		}
		return ok("修改成功", "");
	}

	private JSONObject refreshToken(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		tokensOf(u.user_id).remove(r.str("token"));
		return ok(newToken(u));
	}

	// ---- addresses ----

	private List<Address> addressesOf(int userId) {
		List<Address> l = new ArrayList<Address>();
		for (Address a : addresses) {
			if (a.user_id == userId) {
				l.add(a);
			}
		}
		return l;
	}

	private JSONObject getAddressList(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		return ok(addressesOf(u.user_id));
	}

	private JSONObject getDefaultAddress(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		for (Address a : addressesOf(u.user_id)) {
			if (a.is_default == 1) {
				return ok(a);
			}
		}
		return ok("没有默认地址", "");
	}

	private JSONObject saveAddress(Request r, boolean update) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		if (r.str("name").isEmpty() || r.str("address").isEmpty() || r.str("detail").isEmpty()) {
			return fail("请填写完整的收货信息");
		}
		if (!r.str("phone").matches("\\d{11}")) {
			return fail("手机号格式不正确");
		}
		List<Address> mine = addressesOf(u.user_id);
		Address a = null;
		if (update) {
			int id = r.integer("id", 0);
			for (Address x : mine) {
				if (x.id == id) {
					a = x;
				}
			}
			if (a == null) {
				return fail("地址不存在");
			}
		} else {
			a = new Address();
			a.id = newId();
			a.user_id = u.user_id;
			addresses.add(a);
		}
		a.name = r.str("name");
		a.phone = r.str("phone");
		a.address = r.str("address");
		a.detail = r.str("detail");
		// one default per user: a new default clears the old one, and the first address is the default
		if (r.integer("is_default", 0) == 1 || mine.isEmpty()) {
			for (Address x : mine) {
				x.is_default = 0;
			}
			a.is_default = 1;
		} else {
			a.is_default = 0;
			ensureDefault(u.user_id);
		}
		return ok(update ? "修改成功" : "添加成功", a.id);
	}

	private void ensureDefault(int userId) {
		List<Address> mine = addressesOf(userId);
		for (Address x : mine) {
			if (x.is_default == 1) {
				return;
			}
		}
		if (!mine.isEmpty()) {
			mine.get(0).is_default = 1;
		}
	}

	private JSONObject delAddress(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		int id = r.integer("id", 0);
		for (Address a : addressesOf(u.user_id)) {
			if (a.id == id) {
				addresses.remove(a);
				ensureDefault(u.user_id);
				return ok("删除成功", "");
			}
		}
		return fail("地址不存在");
	}

	// ---- catalogue ----

	private Brand brand(int id) {
		for (Brand b : brands) {
			if (b.brand_id == id) {
				return b;
			}
		}
		return null;
	}

	private CatalogSub sub(int id) {
		for (CatalogSub s : catalogSubs) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	private static Sku sku(Goods g, int skuId) {
		for (Sku s : g.skuList) {
			if (s.id == skuId) {
				return s;
			}
		}
		return null;
	}

	private static JSONObject subOut(int id, String name, String pic) {
		JSONObject o = new JSONObject(true);
		o.put("id", id);
		o.put("name", name);
		o.put("catalog_pic", pic);
		return o;
	}

	private JSONObject getCatalog() {
		return ok(catalogs);
	}

	/** Labelled groups of a catalogue; the brand square (99) lists the brands grouped by market. */
	private JSONObject getCatalogSub(Request r) {
		int catalogId = r.integer("catalog_id", 0);
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		if (catalogId == 99) {
			for (Market m : markets) {
				for (Brand b : brands) {
					if (b.market_id == m.id) {
						group(groups, m.market_name).add(subOut(b.brand_id, b.brand_name, b.brand_img));
					}
				}
			}
		} else {
			for (CatalogSub s : catalogSubs) {
				if (s.catalog_id == catalogId) {
					group(groups, s.label).add(subOut(s.id, s.name, s.catalog_pic));
				}
			}
		}
		JSONArray data = new JSONArray();
		for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
			JSONObject o = new JSONObject(true);
			o.put("catalog_label", e.getKey());
			o.put("sub_list", e.getValue());
			data.add(o);
		}
		return ok(data);
	}

	private static JSONArray group(Map<String, JSONArray> groups, String key) {
		JSONArray a = groups.get(key);
		if (a == null) {
			a = new JSONArray();
			groups.put(key, a);
		}
		return a;
	}

	private JSONObject getRecommend() {
		JSONArray marketList = new JSONArray();
		for (Market m : markets) {
			JSONObject o = (JSONObject) JSON.toJSON(m);
			o.put("total_brand", brandsIn(m.id));
			marketList.add(o);
		}
		JSONArray brandList = new JSONArray();
		for (Brand b : brands) {
			if (b.recommend) {
				brandList.add(subOut(b.brand_id, b.brand_name, b.brand_img));
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("market_list", marketList);
		data.put("brand_list", brandList);
		return ok(data);
	}

	private int brandsIn(int marketId) {
		int n = 0;
		for (Brand b : brands) {
			if (b.market_id == marketId) {
				n++;
			}
		}
		return n;
	}

	private JSONObject brandOut(Brand b) {
		JSONObject o = new JSONObject(true);
		o.put("brand_id", b.brand_id);
		o.put("market_id", b.market_id);
		o.put("brand_name", b.brand_name);
		o.put("brand_img", b.brand_img);
		o.put("brand_floor", b.brand_floor);
		o.put("brand_address", b.brand_address);
		o.put("brand_info", b.brand_info);
		return o;
	}

	private JSONObject getBrandList() {
		JSONArray data = new JSONArray();
		for (Brand b : brands) {
			data.add(brandOut(b));
		}
		return ok(data);
	}

	private JSONObject goodsOut(Goods g, boolean withSkus) {
		Brand b = brand(g.brand_id);
		CatalogSub s = sub(g.catalogsub_id);
		JSONObject o = new JSONObject(true);
		o.put("id", g.id);
		o.put("name", g.name);
		o.put("brand_id", g.brand_id);
		o.put("brand_name", b == null ? "" : b.brand_name);
		o.put("brand_img", b == null ? "" : b.brand_img);
		o.put("catalogsub_id", g.catalogsub_id);
		o.put("catalog_name", s == null ? "" : s.name);
		o.put("price", g.price);
		o.put("nowPrice", g.nowPrice);
		o.put("sales", g.sales);
		o.put("picture", g.picture);
		o.put("goods_info", g.goods_info);
		o.put("create_time", g.create_time);
		if (withSkus) {
			o.put("skuList", g.skuList);
		}
		return o;
	}

	/** Goods of a sub-catalogue or a brand; type zx (newest), xl (sales) or jg (price), order 1 the usual way round. */
	private JSONObject goodsList(Request r, String key) {
		final int id = r.integer(key, 0);
		List<Goods> l = new ArrayList<Goods>();
		for (Goods g : goods.values()) {
			if (("brand_id".equals(key) ? g.brand_id : g.catalogsub_id) == id) {
				l.add(g);
			}
		}
		String type = r.str("type");
		Comparator<Goods> c;
		if ("xl".equals(type)) {
			c = new Comparator<Goods>() {
				public int compare(Goods a, Goods b) { return b.sales - a.sales; }
			};
		} else if ("jg".equals(type)) {
			c = new Comparator<Goods>() {
				public int compare(Goods a, Goods b) { return Double.compare(a.nowPrice, b.nowPrice); }
			};
		} else {
			c = new Comparator<Goods>() {
				public int compare(Goods a, Goods b) { return b.create_time.compareTo(a.create_time) != 0 ? b.create_time.compareTo(a.create_time) : b.id - a.id; }
			};
		}
		if (r.integer("order", 1) != 1) {
			c = Collections.reverseOrder(c);
		}
		Collections.sort(l, c);
		JSONArray data = new JSONArray();
		for (Goods g : page(l, r)) {
			data.add(goodsOut(g, false));
		}
		return ok(data);
	}

	private static <T> List<T> page(List<T> l, Request r) {
		int page = Math.max(1, r.integer("page", 1));
		int size = Math.max(1, r.integer("pageSize", 10));
		int from = (page - 1) * size;
		if (from >= l.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(l.subList(from, Math.min(l.size(), from + size)));
	}

	private JSONObject getGoodsInfoSku(Request r) {
		Goods g = goods.get(r.integer("goods_id", 0));
		if (g == null) {
			return fail("商品不存在");
		}
		return ok(goodsOut(g, true));
	}

	// ---- cart ----

	private JSONObject cartOut(CartLine c) {
		Goods g = goods.get(c.goods_id);
		Sku s = sku(g, c.goods_sku_id);
		Brand b = brand(g.brand_id);
		CatalogSub cs = sub(g.catalogsub_id);
		JSONObject o = new JSONObject(true);
		o.put("id", c.id);
		o.put("user_id", c.user_id);
		o.put("brand_id", g.brand_id);
		o.put("brand_name", b == null ? "" : b.brand_name);
		o.put("brand_img", b == null ? "" : b.brand_img);
		o.put("catalog_name", cs == null ? "" : cs.name);
		o.put("goods_id", g.id);
		o.put("goods_name", g.name);
		o.put("goods_sku_id", s.id);
		o.put("goods_color", s.color);
		o.put("goods_size", s.product_size);
		o.put("goods_num", c.goods_num);
		o.put("goods_price", g.price);
		o.put("goods_now_price", g.nowPrice);
		o.put("goods_img_url", g.picture);
		o.put("goods_stock", s.stock);
		o.put("create_time", c.create_time);
		return o;
	}

	private List<CartLine> cartOf(int userId) {
		List<CartLine> l = new ArrayList<CartLine>();
		for (int i = cart.size() - 1; i >= 0; i--) {
			if (cart.get(i).user_id == userId) {
				l.add(cart.get(i));
			}
		}
		return l;
	}

	private JSONObject getShopCartList(Request r) {
		JSONArray data = new JSONArray();
		for (CartLine c : page(cartOf(r.integer("user_id", 0)), r)) {
			data.add(cartOut(c));
		}
		return ok(data);
	}

	private JSONObject addShopCart(Request r) {
		User u = users.get(r.integer("user_id", 0));
		if (u == null) {
			return fail("请先登录");
		}
		Goods g = goods.get(r.integer("goods_id", 0));
		Sku s = g == null ? null : sku(g, r.integer("goods_sku_id", 0));
		if (s == null) {
			return fail("请选择商品的颜色和尺码");
		}
		int num = r.integer("goods_num", 0);
		if (num < 1) {
			return fail("数量不正确");
		}
		CartLine line = null;
		for (CartLine c : cartOf(u.user_id)) {
			if (c.goods_sku_id == s.id && c.goods_id == g.id) {
				line = c;
			}
		}
		int total = num + (line == null ? 0 : line.goods_num);
		if (total > s.stock) {
			return fail("库存不足，仅剩" + s.stock + "件");
		}
		if (line == null) {
			line = new CartLine();
			line.id = newId();
			line.user_id = u.user_id;
			line.goods_id = g.id;
			line.goods_sku_id = s.id;
			line.create_time = now();
			cart.add(line);
		}
		line.goods_num = total;
		return ok("添加成功", line.id);
	}

	private JSONObject uptShopCart(Request r) {
		int id = r.integer("id", 0);
		for (CartLine c : cartOf(r.integer("user_id", 0))) {
			if (c.id == id) {
				int num = r.integer("goods_num", 0);
				int stock = sku(goods.get(c.goods_id), c.goods_sku_id).stock;
				if (num < 1) {
					return fail("数量不能小于1");
				}
				if (num > stock) {
					return fail("库存不足，仅剩" + stock + "件");
				}
				c.goods_num = num;
				return ok("修改成功", "");
			}
		}
		return fail("购物车商品不存在");
	}

	private JSONObject delShopCart(Request r) {
		Set<Integer> ids = new HashSet<Integer>();
		for (String s : r.str("ids").split(",")) {
			try {
				ids.add(Integer.parseInt(s.trim()));
			} catch (NumberFormatException e) {
				// not a cart line id
			}
		}
		int removed = 0;
		for (CartLine c : cartOf(r.integer("user_id", 0))) {
			if (ids.contains(c.id)) {
				cart.remove(c);
				removed++;
			}
		}
		return removed > 0 ? ok("删除成功", removed) : fail("购物车商品不存在");
	}

	// ---- orders ----

	private Order order(String orderNo) {
		for (Order o : orders) {
			if (o.order_no.equals(orderNo)) {
				return o;
			}
		}
		return null;
	}

	private static double originalPrice(Order o, Map<Integer, Goods> goods) {
		double sum = 0;
		for (OrderGoods x : o.goods) {
			Goods g = goods.get(x.goods_id);
			sum += (g == null ? x.goods_price : g.price) * x.goods_num;
		}
		return money(sum);
	}

	private static double orderPrice(Order o) {
		double sum = 0;
		for (OrderGoods x : o.goods) {
			sum += x.goods_price * x.goods_num;
		}
		return money(Math.max(0, sum + o.express_price - o.coupon_price));
	}

	private JSONObject orderGoodsOut(Order o, OrderGoods x) {
		Goods g = goods.get(x.goods_id);
		Sku s = sku(g, x.goods_sku_id);
		Brand b = brand(g.brand_id);
		CatalogSub cs = sub(g.catalogsub_id);
		JSONObject j = new JSONObject(true);
		j.put("id", x.id);
		j.put("order_id", o.id);
		j.put("order_no", o.order_no);
		j.put("goods_id", g.id);
		j.put("goods_sku_id", x.goods_sku_id);
		j.put("brand_name", b == null ? "" : b.brand_name);
		j.put("catalog_name", cs == null ? "" : cs.name);
		j.put("goods_name", g.name);
		j.put("goods_img", g.picture);
		j.put("goods_color", s == null ? "" : s.color);
		j.put("goods_size", s == null ? "" : s.product_size);
		j.put("goods_num", x.goods_num);
		j.put("goods_price", x.goods_price);
		j.put("goods_state", x.goods_state);
		return j;
	}

	private JSONObject orderOut(Order o) {
		Brand b = brand(o.brand_id);
		JSONObject j = new JSONObject(true);
		j.put("id", o.id);
		j.put("order_no", o.order_no);
		j.put("user_id", o.user_id);
		j.put("brand_id", o.brand_id);
		j.put("brand_name", b == null ? "" : b.brand_name);
		j.put("brand_img", b == null ? "" : b.brand_img);
		j.put("order_name", o.order_name);
		j.put("order_phone", o.order_phone);
		j.put("order_address", o.order_address);
		j.put("order_original_price", originalPrice(o, goods));
		j.put("order_price", orderPrice(o));
		j.put("express_method", o.express_method);
		j.put("express_price", o.express_price);
		j.put("express_name", nz(o.express_name));
		j.put("express_code", nz(o.express_code));
		j.put("coupon_token", nz(o.coupon_token));
		j.put("coupon_price", o.coupon_price);
		j.put("order_remark", nz(o.order_remark));
		j.put("order_state", o.order_state);
		j.put("create_time", o.create_time);
		j.put("pay_time", nz(o.pay_time));
		JSONArray l = new JSONArray();
		for (OrderGoods x : o.goods) {
			l.add(orderGoodsOut(o, x));
		}
		j.put("goodsList", l);
		return j;
	}

	/** The list tabs of ui/order/OrderType: all, unpaid, paid (to ship), shipped (to receive), received (to review). */
	private static boolean inTab(Order o, String state) {
		switch (state) {
		case "dfk": return o.order_state == UNPAID;
		case "dfh": return o.order_state == PAID;
		case "dsh": return o.order_state == SHIPPED || o.order_state == 6;
		case "dpj": return o.order_state == RECEIVED;
		default: return true;
		}
	}

	private JSONObject getOrderByUserId(Request r) {
		int userId = r.integer("user_id", 0);
		List<Order> l = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.user_id == userId && inTab(o, r.str("state"))) {
				l.add(o);
			}
		}
		Collections.sort(l, new Comparator<Order>() {
			public int compare(Order a, Order b) { return b.create_time.compareTo(a.create_time); }
		});
		JSONArray data = new JSONArray();
		for (Order o : page(l, r)) {
			data.add(orderOut(o));
		}
		return ok(data);
	}

	/**
	 * order_info is the JSON of ui/brand/GoodsData.toOrder: one entry per brand with express_method,
	 * express_price, coupon_token, coupon_price and goodsList [{goods_id, goods_sku_id, goods_num, ...}].
	 * One order per entry; prices are the catalogue's; stock is taken now and given back on cancel.
	 * data: the new order numbers, comma separated.
	 */
	private JSONObject addOrder(Request r) {
		User u = users.get(r.integer("user_id", 0));
		if (u == null) {
			return fail("请先登录");
		}
		if (r.str("order_name").isEmpty() || r.str("order_phone").isEmpty() || r.str("order_address").isEmpty()) {
			return fail("请填写收货地址");
		}
		JSONArray info;
		try {
			info = JSON.parseArray(r.str("order_info"));
		} catch (RuntimeException e) {
			info = null;
		}
		if (info == null || info.isEmpty()) {
			return fail("没有商品");
		}
		// check everything before changing anything
		Map<Sku, Integer> want = new HashMap<Sku, Integer>();
		Set<String> couponTokens = new HashSet<String>();
		for (int i = 0; i < info.size(); i++) {
			JSONObject entry = info.getJSONObject(i);
			JSONArray list = entry.getJSONArray("goodsList");
			if (list == null || list.isEmpty()) {
				return fail("没有商品");
			}
			for (int k = 0; k < list.size(); k++) {
				JSONObject item = list.getJSONObject(k);
				Goods g = goods.get(item.getIntValue("goods_id"));
				Sku s = g == null ? null : sku(g, item.getIntValue("goods_sku_id"));
				int num = item.getIntValue("goods_num");
				if (s == null || num < 1) {
					return fail("商品信息有误");
				}
				int total = num + (want.containsKey(s) ? want.get(s) : 0);
				if (total > s.stock) {
					return fail(g.name + "（" + s.color + " " + s.product_size + "）库存不足");
				}
				want.put(s, total);
			}
			String token = entry.getString("coupon_token");
			if (token != null && !token.isEmpty()) {
				UserCoupon uc = usableCoupon(u.user_id, token);
				if (uc == null || !couponTokens.add(token)) {
					return fail("优惠券不可用");
				}
			}
		}
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < info.size(); i++) {
			JSONObject entry = info.getJSONObject(i);
			Order o = new Order();
			o.id = newId();
			o.order_no = newOrderNo();
			o.user_id = u.user_id;
			o.order_name = r.str("order_name");
			o.order_phone = r.str("order_phone");
			o.order_address = r.str("order_address");
			o.express_method = entry.getIntValue("express_method");
			o.express_price = o.express_method == 1 ? 0 : money(Math.max(0, entry.getDoubleValue("express_price")));
			o.order_remark = entry.getString("order_remark");
			o.order_state = UNPAID;
			o.create_time = now();
			JSONArray list = entry.getJSONArray("goodsList");
			for (int k = 0; k < list.size(); k++) {
				JSONObject item = list.getJSONObject(k);
				Goods g = goods.get(item.getIntValue("goods_id"));
				Sku s = sku(g, item.getIntValue("goods_sku_id"));
				OrderGoods x = new OrderGoods();
				x.id = newId();
				x.goods_id = g.id;
				x.goods_sku_id = s.id;
				x.goods_num = item.getIntValue("goods_num");
				x.goods_price = g.nowPrice;
				s.stock -= x.goods_num;
				o.goods.add(x);
				o.brand_id = g.brand_id;
			}
			String token = entry.getString("coupon_token");
			if (token != null && !token.isEmpty()) {
				UserCoupon uc = usableCoupon(u.user_id, token);
				uc.used = 1;
				o.coupon_token = token;
				o.coupon_price = coupon(uc.coupon_id).coupon_amount;
			}
			orders.add(o);
			numbers.add(o.order_no);
		}
		return ok("下单成功", join(numbers));
	}

	private String newOrderNo() {
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		for (int n = orders.size() + 1; ; n++) {
			String no = day + String.format("%04d", n);
			if (order(no) == null) {
				return no;
			}
		}
	}

	private Order ownOrder(User u, Request r) {
		int id = r.integer("order_id", 0);
		for (Order o : orders) {
			if (o.id == id && o.user_id == u.user_id) {
				return o;
			}
		}
		return null;
	}

	private JSONObject cancelOrder(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		Order o = ownOrder(u, r);
		if (o == null) {
			return fail("订单不存在");
		}
		if (o.order_state != UNPAID) {
			return fail("只有待付款的订单可以取消");
		}
		o.order_state = CANCELLED;
		for (OrderGoods x : o.goods) {
			Sku s = sku(goods.get(x.goods_id), x.goods_sku_id);
			if (s != null) {
				s.stock += x.goods_num;
			}
		}
		if (o.coupon_token != null) {
			for (UserCoupon uc : userCoupons) {
				if (uc.user_id == u.user_id && o.coupon_token.equals(uc.coupon_token)) {
					uc.used = 0;
				}
			}
		}
		return ok("订单已取消", "");
	}

	private JSONObject confirmReceive(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		Order o = ownOrder(u, r);
		if (o == null) {
			return fail("订单不存在");
		}
		if (o.order_state != SHIPPED && o.order_state != 6) {
			return fail("订单当前状态不能确认收货");
		}
		o.order_state = RECEIVED;
		return ok("已确认收货", "");
	}

	/** Moves a paid order to shipped, with a carrier and a first track (nothing else ships orders). */
	synchronized String ship(String orderNo) {
		Order o = order(orderNo);
		if (o == null || o.order_state != PAID) {
			return null;
		}
		o.order_state = SHIPPED;
		o.express_name = "顺丰速运";
		o.express_code = "SF" + (3000000000L + o.id);
		Track t = new Track();
		t.create_time = now();
		t.content = "商家已发货，顺丰速运已揽收";
		List<Track> l = new ArrayList<Track>();
		l.add(t);
		tracks.put(o.express_code, l);
		return o.express_code;
	}

	synchronized String orderState(String orderNo) {
		Order o = order(orderNo);
		return o == null ? null : String.valueOf(o.order_state);
	}

	private JSONObject getExpress(Request r) {
		Order o = order(r.str("order_no"));
		String code = r.str("express_no");
		if (o == null || o.express_code == null || !(code.isEmpty() || code.equals(o.express_code))) {
			return ok(new JSONArray());
		}
		List<Track> l = new ArrayList<Track>(tracks.containsKey(o.express_code) ? tracks.get(o.express_code) : new ArrayList<Track>());
		Collections.reverse(l);
		return ok(l);
	}

	// ---- payment (Alipay's client answers resultStatus 9000 when paid) ----

	private JSONObject getPayData(Request r, boolean recharge) {
		User u = users.get(r.integer("user_id", 0));
		if (u == null) {
			return fail("请先登录");
		}
		if (r.integer("pay_type", 0) != 1) {
			return fail("暂只支持支付宝支付");
		}
		Payment p = new Payment();
		p.recharge = recharge;
		p.user_id = u.user_id;
		String subject;
		if (recharge) {
			p.amount = money(r.number("money", 0));
			if (p.amount <= 0) {
				return fail("请输入充值金额");
			}
			subject = "账户充值";
		} else {
			for (String no : r.str("ids").split(",")) {
				Order o = order(no.trim());
				if (o == null || o.user_id != u.user_id) {
					return fail("订单不存在");
				}
				if (o.order_state != UNPAID) {
					return fail("订单" + o.order_no + "不是待付款状态");
				}
				p.orderNos.add(o.order_no);
				p.amount += orderPrice(o);
			}
			p.amount = money(p.amount);
			subject = "订单" + join(p.orderNos);
		}
		p.pid = newId();
		p.tradeNo = (recharge ? "R" : "P") + p.pid;
		payments.put(p.pid, p);
		// partner and seller_id are fixed strings in this stub. Alipay's mobile.securitypay.pay
		// protocol expects the merchant's own signed-up partner id and seller account there.
		String orderInfo = "partner=\"2088000000000000\"&seller_id=\"pay@evnetor.example\"&out_trade_no=\"" + p.tradeNo
				+ "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\"" + String.format("%.2f", p.amount)
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		JSONObject data = new JSONObject(true);
		data.put("pid", p.pid);
		data.put("orderInfo", orderInfo);
		// Alipay's mobile.securitypay.pay expects sign to be an RSA signature over orderInfo, made
		// with the merchant's private key. This stub instead gives a Base64 SHA-256 digest of
		// signKey (random bytes drawn at start-up) followed by the text, which Alipay cannot
		// verify.
		data.put("sign", sign(orderInfo));
		data.put("total_fee", p.amount);
		return ok(data);
	}

	private String sign(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(signKey);
			return Base64.getEncoder().encodeToString(md.digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus\\W*(\\d+)");
	private static final Pattern TRADE_NO = Pattern.compile("out_trade_no\\W*([A-Za-z0-9]+)");

	private JSONObject setPayResult(Request r, boolean recharge) {
		Payment p = payments.get(r.integer("pid", 0));
		if (p == null || p.recharge != recharge) {
			return fail("支付记录不存在");
		}
		String result = r.str("payResult");
		Matcher m = RESULT_STATUS.matcher(result);
		String status = m.find() ? m.group(1) : "";
		Matcher t = TRADE_NO.matcher(result);
		if (t.find() && !t.group(1).equals(p.tradeNo)) {
			return fail("支付结果与订单不符");
		}
		if (!"9000".equals(status)) {
			return envelope(Math.max(1, toInt(status)), payFailure(status), "");
		}
		if (p.paid) {
			return ok(recharge ? "充值成功" : "支付成功", "");
		}
		if (recharge) {
			User u = users.get(p.user_id);
			u.balance = money(u.balance + p.amount);
			addRecord(u.user_id, W_RECHARGE, p.amount, "账户充值");
		} else {
			for (String no : p.orderNos) {
				if (order(no).order_state != UNPAID) {
					return fail("订单" + no + "已不是待付款状态");
				}
			}
			for (String no : p.orderNos) {
				Order o = order(no);
				o.order_state = PAID;
				o.pay_time = now();
				for (OrderGoods x : o.goods) {
					goods.get(x.goods_id).sales += x.goods_num;
				}
			}
		}
		p.paid = true;
		return ok(recharge ? "充值成功" : "支付成功", "");
	}

	private static String payFailure(String status) {
		switch (status) {
		case "8000": return "支付结果确认中";
		case "4000": return "支付失败";
		case "6001": return "支付已取消";
		case "6002": return "网络连接出错";
		default: return "未支付";
		}
	}

	// ---- refunds ----

	private Refund ownRefund(User u, int id) {
		for (Refund f : refunds) {
			if (f.id == id && f.user_id == u.user_id) {
				return f;
			}
		}
		return null;
	}

	private OrderGoods orderGoods(Order o, int id) {
		for (OrderGoods x : o.goods) {
			if (x.id == id) {
				return x;
			}
		}
		return null;
	}

	private JSONObject refundOut(Refund f) {
		Order o = order(f.order_no);
		OrderGoods x = orderGoods(o, f.order_goods_id);
		JSONObject j = orderGoodsOut(o, x);
		j.put("id", f.id);
		j.put("user_id", f.user_id);
		j.put("order_goods_id", x.id);
		j.put("goods_state", f.refund_state);
		j.put("refund_price", f.refund_price);
		j.put("refund_type", nz(f.refund_type));
		j.put("refund_reason", nz(f.refund_reason));
		j.put("refund_remark", nz(f.refund_remark));
		j.put("refund_imgs", nz(f.refund_imgs));
		j.put("refund_time", nz(f.refund_time));
		j.put("express_name", nz(f.express_name));
		j.put("express_code", nz(f.express_code));
		j.put("phone", nz(f.express_phone));
		return j;
	}

	private JSONObject getRefundGoodsList(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		List<Refund> l = new ArrayList<Refund>();
		for (Refund f : refunds) {
			if (f.user_id == u.user_id) {
				l.add(f);
			}
		}
		Collections.sort(l, new Comparator<Refund>() {
			public int compare(Refund a, Refund b) { return b.refund_time.compareTo(a.refund_time); }
		});
		JSONArray data = new JSONArray();
		for (Refund f : page(l, r)) {
			data.add(refundOut(f));
		}
		return ok(data);
	}

	private JSONObject getRefundApply(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		Order o = order(r.str("order_no"));
		if (o == null || o.user_id != u.user_id) {
			return fail("订单不存在");
		}
		int goodsId = r.integer("goods_id", 0);
		OrderGoods line = null;
		for (OrderGoods x : o.goods) {
			if (x.goods_id == goodsId && (line == null || line.goods_state != 0)) {
				line = x;
			}
		}
		if (line == null) {
			return fail("订单中没有该商品");
		}
		JSONObject data = new JSONObject(true);
		data.put("order_no", o.order_no);
		data.put("order_goods_id", line.id);
		data.put("goods_id", goodsId);
		data.put("goods_num", line.goods_num);
		data.put("goods_price", money(line.goods_price * line.goods_num));
		data.put("reasonList", refundReasons);
		return ok(data);
	}

	private JSONObject getRefundInfo(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		Refund f = ownRefund(u, r.integer("refund_id", 0));
		return f == null ? fail("退款单不存在") : ok(refundOut(f));
	}

	private JSONObject addRefund(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		Order o = order(r.str("order_no"));
		if (o == null || o.user_id != u.user_id) {
			return fail("订单不存在");
		}
		OrderGoods x = orderGoods(o, r.integer("order_goods_id", 0));
		if (x == null || x.goods_id != r.integer("goods_id", 0)) {
			return fail("订单中没有该商品");
		}
		if (o.order_state != PAID && o.order_state != SHIPPED && o.order_state != RECEIVED && o.order_state != 6) {
			return fail("该订单当前不能申请退款");
		}
		if (x.goods_state != 0) {
			return fail("该商品已申请过退款");
		}
		String wrong = formError(r, x);
		if (wrong != null) {
			return fail(wrong);
		}
		Refund f = new Refund();
		f.id = newId();
		f.user_id = u.user_id;
		f.order_no = o.order_no;
		f.order_goods_id = x.id;
		fill(f, r);
		f.refund_state = R_APPLIED;
		f.refund_time = now();
		refunds.add(f);
		x.goods_state = R_APPLIED;
		return ok("申请成功", f.id);
	}

	/** A change to the buyer's own refund while it is only applied for (the detail then offers 修改申请). */
	private JSONObject uptRefund(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		Refund f = ownRefund(u, r.integer("refund_id", 0));
		if (f == null) {
			return fail("退款单不存在");
		}
		if (f.refund_state != R_APPLIED) {
			return fail("该退款单不能修改");
		}
		String wrong = formError(r, orderGoods(order(f.order_no), f.order_goods_id));
		if (wrong != null) {
			return fail(wrong);
		}
		fill(f, r);
		return ok("修改成功", "");
	}

	/** What is wrong with a refund form's amount (at most the goods line's price), reason or type; null if nothing. */
	private String formError(Request r, OrderGoods x) {
		double price = r.number("refund_price", 0);
		if (price <= 0 || price > money(x.goods_price * x.goods_num)) {
			return "退款金额不正确";
		}
		if (r.str("refund_reason").isEmpty()) {
			return "请选择退款原因";
		}
		if (!"退款".equals(r.str("refund_type")) && !"退货".equals(r.str("refund_type"))) {
			return "请选择退款类型";
		}
		return null;
	}

	/** Takes the form's values into the refund. */
	private void fill(Refund f, Request r) {
		f.refund_price = money(r.number("refund_price", 0));
		f.refund_type = r.str("refund_type");
		f.refund_reason = r.str("refund_reason");
		f.refund_remark = r.str("refund_remark");
		f.refund_imgs = r.str("refund_imgs");
	}

	private JSONObject cancelRefund(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		Refund f = ownRefund(u, r.integer("refund_id", 0));
		if (f == null) {
			return fail("退款单不存在");
		}
		if (f.refund_state != R_APPLIED && f.refund_state != R_AGREED && f.refund_state != R_WAIT_PAY) {
			return fail("该退款单不能撤销");
		}
		f.refund_state = R_CANCELLED;
		orderGoods(order(f.order_no), f.order_goods_id).goods_state = 0;
		return ok("已撤销退款申请", "");
	}

	/** The buyer's return parcel, once the seller agreed (state 2); the refund then waits for its money. */
	private JSONObject setExpressCode(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		Refund f = ownRefund(u, r.integer("id", 0));
		if (f == null) {
			return fail("退款单不存在");
		}
		if (f.refund_state != R_AGREED) {
			return fail("商家同意退货后才能填写物流信息");
		}
		if (r.str("express_name").isEmpty() || r.str("express_code").isEmpty() || !r.str("phone").matches("\\d{11}")) {
			return fail("请填写完整的物流信息");
		}
		f.express_name = r.str("express_name");
		f.express_code = r.str("express_code");
		f.express_phone = r.str("phone");
		f.refund_state = R_WAIT_PAY;
		orderGoods(order(f.order_no), f.order_goods_id).goods_state = R_WAIT_PAY;
		return ok("物流信息已提交", "");
	}

	// ---- wallet ----

	private void addRecord(int userId, int type, double amount, String remark) {
		WalletRecord w = new WalletRecord();
		w.id = newId();
		w.user_id = userId;
		w.type = type;
		w.record_money = money(amount);
		w.remark = remark;
		w.create_time = now();
		records.add(w);
	}

	private JSONObject getBalance(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		JSONObject data = new JSONObject(true);
		data.put("user_id", u.user_id);
		data.put("balance", money(u.balance));
		return ok(data);
	}

	private JSONObject getRecordList(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		List<WalletRecord> l = new ArrayList<WalletRecord>();
		for (WalletRecord w : records) {
			if (w.user_id == u.user_id) {
				l.add(w);
			}
		}
		Collections.sort(l, new Comparator<WalletRecord>() {
			public int compare(WalletRecord a, WalletRecord b) { return b.create_time.compareTo(a.create_time) != 0 ? b.create_time.compareTo(a.create_time) : b.id - a.id; }
		});
		return ok(page(l, r));
	}

	/** code 0: no withdrawal in progress, so one may be asked for. */
	private JSONObject hasWalletOut(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		return pendingWithdrawals.contains(u.user_id) ? fail("您有一笔提现正在流程中") : ok("可以提现", "");
	}

	private JSONObject walletOut(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		if (pendingWithdrawals.contains(u.user_id)) {
			return fail("您有一笔提现正在流程中");
		}
		double amount = money(r.number("out_money", 0));
		String card = r.str("card_no");
		if (amount <= 0) {
			return fail("请输入提现金额");
		}
		if (amount > money(u.balance)) {
			return fail("余额不足");
		}
		if (!card.matches("\\d{12,19}")) {
			return fail("银行卡号不正确");
		}
		u.balance = money(u.balance - amount);
		addRecord(u.user_id, W_WITHDRAW, -amount, "提现到银行卡 尾号" + card.substring(card.length() - 4));
		pendingWithdrawals.add(u.user_id);
		return ok("申请提现成功", "");
	}

	// ---- coupons ----

	private Coupon coupon(int id) {
		for (Coupon c : coupons) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	private UserCoupon usableCoupon(int userId, String token) {
		String today = now();
		for (UserCoupon uc : userCoupons) {
			Coupon c = coupon(uc.coupon_id);
			if (uc.user_id == userId && uc.used == 0 && uc.coupon_token.equals(token) && c != null
					&& c.start_time.compareTo(today) <= 0 && c.end_time.compareTo(today) >= 0) {
				return uc;
			}
		}
		return null;
	}

	private JSONObject getCouponList(Request r) {
		int userId = r.integer("user_id", 0);
		JSONArray data = new JSONArray();
		for (UserCoupon uc : userCoupons) {
			if (uc.user_id == userId && usableCoupon(userId, uc.coupon_token) != null) {
				Coupon c = coupon(uc.coupon_id);
				JSONObject o = new JSONObject(true);
				o.put("id", uc.id);
				o.put("coupon_id", c.id);
				o.put("coupon_token", uc.coupon_token);
				o.put("coupon_amount", c.coupon_amount);
				o.put("description", c.description);
				o.put("start_time", c.start_time);
				o.put("end_time", c.end_time);
				data.add(o);
			}
		}
		return ok(data);
	}

	/** The user's coupons for the coupon web page. */
	synchronized List<String> couponLines(int userId) {
		List<String> l = new ArrayList<String>();
		JSONArray a = (JSONArray) getCouponList(paramsOf("user_id", String.valueOf(userId))).get("data");
		for (int i = 0; i < a.size(); i++) {
			JSONObject o = a.getJSONObject(i);
			l.add(o.getString("description") + "（" + o.getString("coupon_token") + "，至" + o.getString("end_time").substring(0, 10) + "）");
		}
		return l;
	}

	private static Request paramsOf(String key, String value) {
		Request r = new Request();
		r.params.put(key, value);
		return r;
	}

	// ---- lives and chat ----

	private Live live(String id) {
		for (Live l : lives) {
			if (l.live_id.equals(id)) {
				return l;
			}
		}
		return null;
	}

	private String host() {
		return base.replaceFirst("^http://", "").replaceAll("/$", "");
	}

	private String playUrl(Live l) {
		return "rtmp://" + host() + "/live/" + l.live_id;
	}

	private JSONObject liveOut(Live l) {
		User u = users.get(l.user_id);
		Brand b = brand(l.brand_id);
		JSONObject o = new JSONObject(true);
		o.put("live_id", l.live_id);
		o.put("user_id", l.user_id);
		o.put("user_nicname", u == null ? "" : nz(u.user_nicname));
		o.put("user_image", u == null ? "" : nz(u.user_image));
		o.put("brand_id", l.brand_id);
		o.put("brand_name", b == null ? "" : b.brand_name);
		o.put("live_title", l.live_title);
		o.put("live_market_name", nz(l.live_market_name));
		o.put("city", l.city);
		o.put("live_type", l.live_type);
		o.put("like_num", l.like_num);
		o.put("live_rtmp_play_url", playUrl(l));
		o.put("live_snapshot_play_url", nz(l.live_img));
		o.put("create_time", l.create_time);
		JSONArray shelf = new JSONArray();
		for (Goods g : goods.values()) {
			if (g.brand_id == l.brand_id && shelf.size() < 3) {
				shelf.add(goodsOut(g, false));
			}
		}
		o.put("goodsList", shelf);
		return o;
	}

	/** Lives of a city, those on air first, newest first. */
	private JSONObject getLiveList(Request r) {
		String city = r.str("city").isEmpty() ? "上海" : r.str("city");
		List<Live> l = new ArrayList<Live>();
		for (Live x : lives) {
			if (city.equals(x.city)) {
				l.add(x);
			}
		}
		Collections.sort(l, new Comparator<Live>() {
			public int compare(Live a, Live b) { return a.live_type != b.live_type ? b.live_type - a.live_type : b.create_time.compareTo(a.create_time); }
		});
		JSONArray data = new JSONArray();
		for (Live x : page(l, r)) {
			data.add(liveOut(x));
		}
		return ok(data);
	}

	/** The address to play a live from: the stream while on air, its recording once it ended. */
	private JSONObject getHistory(Request r) {
		Live l = live(r.str("live_id"));
		if (l == null) {
			return fail("直播不存在");
		}
		return ok(l.live_type == 1 ? playUrl(l) : base + "live/history/" + l.live_id + ".m3u8");
	}

	private JSONObject startLive(Request r) {
		User u = users.get(r.integer("user_id", 0));
		if (u == null) {
			return fail("请先登录");
		}
		if (u.user_type != 1) {
			return fail("您还不是主播，不能开始直播");
		}
		if (r.str("live_title").isEmpty()) {
			return fail("请输入直播话题");
		}
		if (brand(r.integer("brand_id", 0)) == null) {
			return fail("请选择品牌");
		}
		for (Live x : lives) {
			if (x.user_id == u.user_id) {
				x.live_type = 0;
			}
		}
		Live l = new Live();
		l.live_id = String.valueOf(newId());
		l.user_id = u.user_id;
		l.brand_id = r.integer("brand_id", 0);
		l.live_title = r.str("live_title");
		l.live_market_name = r.str("market_name");
		l.city = r.str("city").isEmpty() ? "上海" : r.str("city");
		l.location = r.str("location");
		l.live_img = r.str("live_img");
		l.live_type = 1;
		l.create_time = now();
		lives.add(l);
		JSONObject data = liveOut(l);
		data.put("live_rtmp_publish_url", "rtmp://" + host() + "/live/" + l.live_id + "?key=" + UUID.randomUUID().toString().replace("-", ""));
		return ok("直播已开始", data);
	}

	private JSONObject getLiveUserList() {
		JSONArray data = new JSONArray();
		for (Live l : lives) {
			if (l.live_type == 1 && users.containsKey(l.user_id)) {
				data.add(userOut(users.get(l.user_id), null));
			}
		}
		return ok(data);
	}

	private JSONObject getLiveInfoByUid(Request r) {
		int userId = r.integer("user_id", 0);
		for (int i = lives.size() - 1; i >= 0; i--) {
			Live l = lives.get(i);
			if (l.user_id == userId && l.live_type == 1) {
				return ok(liveOut(l));
			}
		}
		return fail("还未开始直播");
	}

	private void seen(String liveId, int userId) {
		Map<Integer, Long> m = viewers.get(liveId);
		if (m == null) {
			m = new HashMap<Integer, Long>();
			viewers.put(liveId, m);
		}
		m.put(userId, System.currentTimeMillis());
	}

	private int online(String liveId) {
		Map<Integer, Long> m = viewers.get(liveId);
		int n = 0;
		if (m != null) {
			for (long t : m.values()) {
				if (System.currentTimeMillis() - t < 60000) {
					n++;
				}
			}
		}
		return n;
	}

	private JSONObject getFirstChatList(Request r) {
		String room = r.str("room_id");
		int size = Math.max(1, r.integer("size", 10));
		List<Chat> l = new ArrayList<Chat>();
		for (Chat c : chats) {
			if (c.room_id.equals(room)) {
				l.add(c);
			}
		}
		return ok(l.subList(Math.max(0, l.size() - size), l.size()));
	}

	/** Messages after msg_id, except the asker's own (the app shows those as it sends them). */
	private JSONObject getChatList(Request r) {
		String room = r.str("room_id");
		int after = r.integer("msg_id", 0);
		int userId = r.integer("user_id", 0);
		int size = Math.max(1, r.integer("size", 10));
		seen(room, userId);
		List<Chat> l = new ArrayList<Chat>();
		for (Chat c : chats) {
			if (c.room_id.equals(room) && c.msg_id > after && (userId == 0 || c.user_id != userId) && l.size() < size) {
				l.add(c);
			}
		}
		return ok(l);
	}

	private JSONObject addChat(Request r) {
		User u = authed(r, "user_id");
		if (u == null) {
			return loginAgain();
		}
		if (live(r.str("room_id")) == null) {
			return fail("直播不存在");
		}
		if (r.str("msg_content").isEmpty()) {
			return fail("请输入内容");
		}
		Chat c = new Chat();
		c.msg_id = newId();
		c.room_id = r.str("room_id");
		c.user_id = u.user_id;
		c.nicname = r.str("nicname").isEmpty() ? u.user_nicname : r.str("nicname");
		c.msg_content = r.str("msg_content");
		c.create_time = now();
		chats.add(c);
		return ok("发送成功", c.msg_id);
	}

	private JSONObject getChatInfo(Request r) {
		Live l = live(r.str("live_id"));
		if (l == null) {
			return fail("直播不存在");
		}
		seen(l.live_id, r.integer("user_id", 0));
		User anchor = users.get(l.user_id);
		JSONObject data = new JSONObject(true);
		data.put("live_id", l.live_id);
		data.put("like_num", l.like_num);
		data.put("online_num", online(l.live_id));
		data.put("user", anchor == null ? new JSONObject() : userOut(anchor, null));
		return ok(data);
	}

	private JSONObject getChatNum(Request r) {
		Live l = live(r.str("live_id"));
		if (l == null) {
			return fail("直播不存在");
		}
		JSONObject data = new JSONObject(true);
		data.put("like_num", l.like_num);
		data.put("online_num", online(l.live_id));
		return ok(data);
	}

	private JSONObject addLike(Request r) {
		if (authed(r, "user_id") == null) {
			return loginAgain();
		}
		Live l = live(r.str("live_id"));
		if (l == null) {
			return fail("直播不存在");
		}
		l.like_num++;
		return ok("点赞成功", l.like_num);
	}

	// ---- the rest ----

	private JSONObject addFeedback(Request r) {
		if (r.str("content").isEmpty()) {
			return fail("请输入反馈内容");
		}
		JSONObject f = new JSONObject(true);
		f.put("id", newId());
		f.put("user_id", r.str("user_id"));
		f.put("telephone", r.str("telephone"));
		f.put("content", r.str("content"));
		f.put("urls", r.str("urls"));
		f.put("create_time", now());
		feedback.add(f);
		return ok("反馈成功", f.get("id"));
	}

	synchronized String lastFeedback(String userId) {
		for (int i = feedback.size() - 1; i >= 0; i--) {
			if (userId.equals(feedback.get(i).getString("user_id"))) {
				return feedback.get(i).toJSONString();
			}
		}
		return null;
	}

	/** fileapi upload/uploadFile and upload/uploadImg: keeps the file and answers its address on this server. */
	synchronized JSONObject upload(Request r) {
		Request.Part p = r.files.get("file");
		if (p == null || p.bytes.length == 0) {
			return fail("请选择要上传的图片");
		}
		boolean png = p.bytes.length > 3 && (p.bytes[0] & 0xff) == 0x89 && p.bytes[1] == 'P';
		String name = UUID.randomUUID().toString().replace("-", "") + (png ? ".png" : ".jpg");
		Upload u = new Upload();
		u.contentType = png ? "image/png" : "image/jpeg";
		u.bytes = p.bytes;
		uploads.put(name, u);
		return ok("上传成功", base + "fileapi/upload/files/" + name);
	}

	/** Backend.publishVersion: the release becomes the version ota/getVersion answers, its file served like an upload. */
	synchronized String publishVersion(int code, String name, String info, int type, byte[] file) {
		Upload u = new Upload();
		u.contentType = "application/vnd.android.package-archive";
		u.bytes = file;
		uploads.put("evnetor-" + name + ".apk", u);
		version = new JSONObject(true);
		version.put("version_code", code);
		version.put("version_name", name);
		version.put("type", type);
		version.put("version_info", info);
		version.put("version_url", base + "fileapi/upload/files/evnetor-" + name + ".apk");
		return version.getString("version_url");
	}

	synchronized Upload uploaded(String name) {
		return uploads.get(name);
	}

	synchronized String lastSmsCode(String phone) {
		return lastSms.get(phone);
	}

	synchronized Goods goods(int id) {
		return goods.get(id);
	}

	synchronized String brandName(int id) {
		Brand b = brand(id);
		return b == null ? "" : b.brand_name;
	}

	synchronized List<String> liveLines() {
		List<String> l = new ArrayList<String>();
		for (Live x : lives) {
			if (x.live_type == 1) {
				l.add(x.live_title + " · " + x.city + " · " + nz(x.live_market_name));
			}
		}
		return l;
	}

	// ---- helpers ----

	static double money(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static String join(List<String> l) {
		StringBuilder b = new StringBuilder();
		for (String s : l) {
			b.append(b.length() == 0 ? "" : ",").append(s);
		}
		return b.toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
