/*
 * List adapter for chat rows: each row shows the sender's nickname with a colon and the message
 * text run through a WeiboParser. MBaseAdapter drives the row lifecycle, calling getViewHolder and
 * initItemView for a new row view and setItemData to fill it for a position.
 */
package com.evnetor.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.evnetor.R;

import java.util.List;

/**话题
 */

public class ChatAdapter extends MBaseAdapter<ChatMsg> {

    private static final int resId = R.layout.chat_item;
    /**
     * Built once per adapter from the Context and reused for every row.
     */
    private WeiboParser parser;

    public ChatAdapter(Context context, List<ChatMsg> list) {
        super(context, list, resId);
        parser = new WeiboParser(context);
    }

    @Override
    protected BViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void initItemView(BViewHolder bHolder, View v) {
        ViewHolder holder = (ViewHolder) bHolder;
        holder.txt_nicname = (TextView) v.findViewById(R.id.txt_nicname);
        holder.txt_msg_content = (TextView) v.findViewById(R.id.txt_msg_content);
    }

    /**
     * The full-width colon is appended to the nickname, so a null nickname still shows as text.
     */
    @Override
    protected void setItemData(BViewHolder bHolder, int position) {
        ViewHolder holder = (ViewHolder) bHolder;
        ChatMsg item = getItem(position);
        holder.txt_nicname.setText(item.getNicname()+"：");
        holder.txt_msg_content.setText(parser.parse(item.getMsg_content()));
    }

    /**
     * Caches the two TextViews of a row so setItemData does not look them up again each time.
     */
    protected class ViewHolder implements BViewHolder {
        TextView txt_nicname;
        TextView txt_msg_content;
    }
}
