// Stand-in of the app's backend: the web pages the app opens in its WebViews, and plain pictures for the seed's image addresses.
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Small HTML pages built from the store, and one-colour PNG pictures. */
class Pages {

	private Pages() {
	}

	/** The page for a path under the web host, or null when there is none. */
	static String page(Store store, String path, Map<String, String> q) {
		switch (path) {
		case "/tuzi/app/html/goods_info.html":
			return goodsInfo(store, toInt(q.get("goods_id")), toInt(q.get("brand_id")));
		case "/tuzi/weixin/html/coupon.html":
			return coupon(store, toInt(q.get("user_id")));
		case "/tuzi/app/html/discover.html":
			return list("发现", "正在直播", store.liveLines());
		case "/tuzi/app/html/square.html":
			return html("商场", "<p>商场 " + toInt(q.get("market_id")) + "</p>");
		case "/tuzi/app/html/about_us.html":
			return html("关于我们", "<p>兔子TV：直播购物</p>");
		default:
			return null;
		}
	}

	private static String goodsInfo(Store store, int goodsId, int brandId) {
		Store.Goods g = store.goods(goodsId);
		if (g == null) {
			return html("商品详情", "<p>商品不存在</p>");
		}
		StringBuilder b = new StringBuilder();
		b.append("<h2>").append(esc(store.brandName(brandId == 0 ? g.brand_id : brandId))).append(" ").append(esc(g.name)).append("</h2>");
		b.append("<p>现价 ￥").append(g.nowPrice).append("　原价 ￥").append(g.price).append("　已售 ").append(g.sales).append("</p>");
		b.append("<p>").append(esc(Store.nz(g.goods_info))).append("</p><ul>");
		for (Store.Sku s : g.skuList) {
			b.append("<li>").append(esc(s.color)).append(" ").append(esc(s.product_size)).append("：库存 ").append(s.stock).append("</li>");
		}
		return html("商品详情", b.append("</ul>").toString());
	}

	private static String coupon(Store store, int userId) {
		List<String> lines = store.couponLines(userId);
		return list("优惠券", lines.isEmpty() ? "暂无可用优惠券" : "我的优惠券", lines);
	}

	private static String list(String title, String heading, List<String> lines) {
		StringBuilder b = new StringBuilder("<h2>").append(esc(heading)).append("</h2><ul>");
		for (String s : lines) {
			b.append("<li>").append(esc(s)).append("</li>");
		}
		return html(title, b.append("</ul>").toString());
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body style=\"color:#333;background:#fff\">" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A 96 x 96 picture in one colour picked from its name. */
	static byte[] png(String name) throws IOException {
		int size = 96;
		int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0); // no filter
			for (int x = 0; x < size; x++) {
				raw.write(rgb >> 16 & 0xff);
				raw.write(rgb >> 8 & 0xff);
				raw.write(rgb & 0xff);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(raw.toByteArray());
		d.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16 & 0xff);
		out.write(v >>> 8 & 0xff);
		out.write(v & 0xff);
	}
}
