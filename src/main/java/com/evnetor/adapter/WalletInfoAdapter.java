/*
 * Lists wallet records, each showing a weekday and day, a month label, a signed amount and a
 * remark. The row layout goes to MBaseAdapter, and this subclass supplies the holder type, the
 * view lookups in initItemView and the binding in setItemData. The month label is hidden on each
 * bind and shown only when the record's key, create_time then type then record_money joined as
 * text, appears in the list given to setMonthList. Characters 0–7 of create_time act as the month
 * and characters 5–10 as the day label.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.evnetor.R;
import com.evnetor.bean.WalletRecord;
import com.evnetor.tool.DateTool;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletInfoAdapter extends MBaseAdapter<WalletRecord> {
    private static final int resId = R.layout.wallet_info_item;
    /**
     * Parsed once when the class loads; used for positive amounts.
     */
    private static final int accentColor = Color.parseColor("#ff7055");
    private static final int darkColor = Color.parseColor("#333333");

    /**
     * Starts empty; setMonthList may replace it with null, which showMonthHeader turns back into
     * an empty list.
     */
    private List<String> monthList = new ArrayList<String>();

    public WalletInfoAdapter(Context context, List<WalletRecord> recordList) {
        super(context, recordList, resId);
    }

    @Override
    protected BViewHolder getViewHolder() {
        return new ViewHolder();
    }

    public void setMonthList(List<String> monthList) {
        this.monthList = monthList;
    }

    @Override
    protected void initItemView(BViewHolder bHolder, View v) {
        ViewHolder holder = (ViewHolder) bHolder;
        holder.txt_week = (TextView) v.findViewById(R.id.txt_week);
        holder.txt_time_month = (TextView) v.findViewById(R.id.txt_time_month);
        holder.txt_num = (TextView) v.findViewById(R.id.txt_num);
        holder.txt_info = (TextView) v.findViewById(R.id.txt_info);
    }

    @Override
    protected void setItemData(BViewHolder bHolder, int position) {
        ViewHolder holder = (ViewHolder) bHolder;
        WalletRecord item = getItem(position);
        String time = item.getCreate_time();
        // Hidden first because rows are reused; showMonthHeader shows it again when the key matches.
        holder.txt_time_month.setVisibility(View.GONE);
        showMonthHeader(position, item, holder);
        holder.txt_week.setText(" " + DateTool.dayForWeek(time) + "\n" + UtilTool.substring(time, 5, 10));
        // The month prefix of today's formatted date is compared with the record's, so records
        // from the current month are labelled "本月" and the rest get their month text.
        if (UtilTool.substring(DateTool.dayFormat(new Date()), 0, 7).equals(UtilTool.substring(time, 0, 7))) {
            holder.txt_time_month.setText("本月");
        } else {
            holder.txt_time_month.setText(UtilTool.substring(time, 0, 7));
        }
        // Only amounts above zero get a "+" and the accent colour; zero and negative amounts print
        // as they are, a negative one with its own minus sign, in the dark colour.
        if (item.getRecord_money() > 0) {
            holder.txt_num.setText("+" + item.getRecord_money());
            holder.txt_num.setTextColor(accentColor);
        } else {
            holder.txt_num.setText("" + item.getRecord_money());
            holder.txt_num.setTextColor(darkColor);
        }
        holder.txt_info.setText(item.getRemark());
    }

    private void showMonthHeader(int position, WalletRecord walletRecord, ViewHolder holder) {
        if (null == monthList) {
            monthList = new ArrayList<String>();
        }
        // The key is matched against every entry without stopping early, so duplicate entries only
        // set the label visible again.
        for (int i = 0; i < monthList.size(); i++) {
            if (monthList.get(i).equals(walletRecord.getCreate_time() + walletRecord.getType() + walletRecord.getRecord_money())) {
                holder.txt_time_month.setVisibility(View.VISIBLE);
            }
        }
    }

    protected class ViewHolder implements BViewHolder {
        TextView txt_week;
        TextView txt_time_month;
        TextView txt_num;
        TextView txt_info;
    }
}
