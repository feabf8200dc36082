/*
 * Shows the goods of one brand group in a shopping cart as swipeable rows and passes every tap to
 * a CartListener instead of changing the list itself. getView creates a SwipeItemLayout from a
 * content layout and a menu layout only when no recycled row is given, caches the looked-up views
 * in a ViewHolder tag, then always calls setItemData. setItemData fills the views and attaches new
 * Click objects that carry the action code, the fixed cart_position, the row index and the stock
 * at bind time. Click.onClick maps the code to one CartListener method, and the listener is
 * expected to update the data and refresh the list.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.tool.UtilTool;
import com.evnetor.view.SwipeItemLayout;

import java.util.List;

public class ShopCartItemAdapter extends BaseAdapter {
    /**
     * Action codes that Click.onClick compares against; the four values must stay distinct or two
     * buttons would trigger the same callback.
     */
    private final int click = 0;
    private final int add = 1;
    private final int less = 2;
    private final int del = 3;

    /**
     * May be null; each branch of Click.onClick checks it, so with no listener every tap does
     * nothing.
     */
    private CartListener listener = null;

    private LayoutInflater inflater = null;
    private ImageLoader loader = null;

    /**
     * 当前品牌在cartList的索引
     */
    private int cart_position = 0;

    /**
     * May be null, in which case getCount reports 0 and getItem, getView and setItemData are never
     * reached.
     */
    private List<ShopCartBean> list = null;

    /**
     * The list reference is stored as given, so changes the caller makes to it appear here only
     * after the adapter is told to refresh; cart_position stays fixed for this adapter's lifetime.
     */
    public ShopCartItemAdapter(Context context, List<ShopCartBean> list, CartListener listener, int cart_position) {
        this.list = list;
        this.listener = listener;
        this.cart_position = cart_position;
        inflater = LayoutInflater.from(context);
        loader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public ShopCartBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so after a removal the same id refers to a different item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookup happen only for new rows; recycled rows take their holder back
        // from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            View contentView = inflater.inflate(R.layout.shop_cart_item1, null);
            View menuView = inflater.inflate(R.layout.shop_cart_item2, null);
            // Both layouts are inflated with a null parent and then handed to SwipeItemLayout,
            // which becomes the row view returned to the list.
            convertView = new SwipeItemLayout(contentView, menuView, null, null);

            initItemView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so every view a row shows must be set here, or it
        // keeps the previous item's state.
        setItemData(holder, position);
        return convertView;
    }

    private void initItemView(ViewHolder holder, View view) {
        holder.img_select = (ImageView) view.findViewById(R.id.img_select);
        holder.img_goods = (ImageView) view.findViewById(R.id.img_goods);
        holder.txt_goods_info = (TextView) view.findViewById(R.id.txt_goods_info);
        holder.txt_goods_color_size = (TextView) view.findViewById(R.id.txt_goods_color_size);
        holder.txt_price = (TextView) view.findViewById(R.id.txt_price);
        holder.txt_old_price = (TextView) view.findViewById(R.id.txt_old_price);
        holder.img_add = (ImageView) view.findViewById(R.id.img_add);
        holder.img_less = (ImageView) view.findViewById(R.id.img_less);
        holder.txt_count = (TextView) view.findViewById(R.id.txt_count);
        holder.ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
    }

    private void setItemData(ViewHolder holder, int position) {
        ShopCartBean item = list.get(position);
        if (item.isSelect()) {
            holder.img_select.setImageResource(R.drawable.checked);
        } else {
            holder.img_select.setImageResource(R.drawable.unchecked);
        }
        // When the URL counts as empty, no load is started and the ImageLoader's empty-URI
        // placeholder is not applied either.
        if (!UtilTool.isStrNull(item.getGoods_img_url())) {
            loader.displayImage(item.getGoods_img_url(), holder.img_goods);
        }
        // String concatenation turns any null name into the text "null".
        String str = item.getBrand_name() + " " + item.getCatalog_name() + " " + item.getGoods_name();
        holder.txt_goods_info.setText(str);
        String colorStr = "颜色：" + item.getGoods_color() + " 尺码：" + item.getGoods_size();
        holder.txt_goods_color_size.setText(colorStr);
        holder.txt_price.setText("￥" + item.getGoods_now_price());
        // Equal prices clear the old-price text. For example, now price 99 and price 129 show
        // "￥99" with "￥129" struck through.
        if (item.getGoods_now_price() == item.getGoods_price()) {
            holder.txt_old_price.setText("");
        } else {
            holder.txt_old_price.setText("￥" + item.getGoods_price());
            // The strike-through flag is OR-ed onto the paint and is not removed in the
            // equal-price branch, but that branch leaves no text to draw.
            holder.txt_old_price.getPaint().setFlags(holder.txt_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The "" prefix makes the count a String, so the String overload of setText is used rather
        // than the one taking a resource id.
        holder.txt_count.setText("" + item.getGoods_num());
        // New listeners are bound on every call so a recycled row reports its current index; the
        // stock is copied now and stays as it is until the row is bound again.
        holder.img_select.setOnClickListener(new Click(click, cart_position, position, item.getGoods_stock()));
        holder.img_add.setOnClickListener(new Click(add, cart_position, position, item.getGoods_stock()));
        holder.img_less.setOnClickListener(new Click(less, cart_position, position, item.getGoods_stock()));
        holder.ll_delete.setOnClickListener(new Click(del, cart_position, position, item.getGoods_stock()));
    }

    /**
     * Holds a snapshot of the action and indexes taken at bind time; it never reads the list.
     */
    private class Click implements View.OnClickListener {
        int type = 0;
        int cart_position = 0;
        int position = 0;
        int stock = 0;

        Click(int type, int cart_position, int position, int stock) {
            this.type = type;
            this.cart_position = cart_position;
            this.position = position;
            this.stock = stock;
        }

        @Override
        public void onClick(View view) {
            // Checked in turn; a type matching none of the four codes does nothing.
            if (type == click) {
                if (null != listener) {
                    listener.goods_click(cart_position, position);
                }
            } else if (type == add) {
                if (null != listener) {
                    listener.add(cart_position, position, stock);
                }
            } else if (type == less) {
                if (null != listener) {
                    listener.less(cart_position, position);
                }
            } else if (type == del) {
                if (null != listener) {
                    listener.del(cart_position, position);
                }
            }
        }
    }

    protected class ViewHolder {
        ImageView img_select;
        ImageView img_goods;
        TextView txt_goods_info;
        TextView txt_goods_color_size;
        TextView txt_price;
        TextView txt_old_price;
        ImageView img_add;
        ImageView img_less;
        TextView txt_count;
        LinearLayout ll_delete;
    }

    /**
     * Implemented by the screen that owns the cart data; only add receives the stock, so any limit
     * on the count is enforced by the implementer.
     */
    public static interface CartListener {
        /**
         * 点击商品选择框
         *
         * @param cart_position 当前品牌在cartList的索引
         * @param position      当前商品在goodsList的索引
         */
        void goods_click(int cart_position, int position);

        /**
         * 添加商品数量
         *
         * @param cart_position 当前品牌在cartList的索引
         * @param position      当前商品在goodsList的索引
         * @param stock         商品库存信息
         */
        void add(int cart_position, int position, int stock);

        /**
         * 减少商品数量
         *
         * @param cart_position 当前品牌在cartList的索引
         * @param position      当前商品在goodsList的索引
         */
        void less(int cart_position, int position);

        /**
         * 删除商品
         *
         * @param cart_position 当前品牌在cartList的索引
         * @param position      当前商品在goodsList的索引
         */
        void del(int cart_position, int position);
    }
}
