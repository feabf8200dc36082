/*
 * Maps each grid cell to a global smiley index with page * PAGE_SIZE + position, turns that index
 * into a drawable id through SmileyParser.DEFAULT_SMILEY_RES_IDS, and getView shows it. With 84
 * ids and 21 per page, pages 0 to 3 are full.
 */
package com.evnetor.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnetor.R;
import com.evnetor.tool.UtilTool;

/**
 * 表情面板的一页：7列4行，前21格为本页表情，最后一格为删除键，其余为空格。
 * getItem 返回图片资源id(空格为0)，getPosition 返回表情在 default_smiley_texts 中的下标。
 */
public class PageSmileyAdapter extends BaseAdapter {

    /** 每页表情数 */
    public static final int PAGE_SIZE = 21;
    /** 每页格数(含空格与删除键) */
    private static final int CELL_COUNT = 28;

    private Context mContext;
    private int page;
    private int size;

    public PageSmileyAdapter(Context context, int page) {
        mContext = context;
        this.page = page;
        // The 32 dp cell height is converted to pixels once, not per view.
        size = UtilTool.dip2px(context, 32);
    }

    @Override
    public int getCount() {
        return CELL_COUNT;
    }

    /**
     * 格子里的图片资源id：表情图片、删除键(R.drawable.page_smiley_delete)或0(空格)
     */
    @Override
    public Object getItem(int position) {
        // The last cell, position 27, is checked first, so it is the delete key on every page.
        if (position == CELL_COUNT - 1) {
            return R.drawable.page_smiley_delete;
        }
        // For example, page 3 and position 5 give index 68, which is face69; page 4 and position 0
        // give 84, which is past the array, so that cell is blank.
        int index = getPosition(position);
        // Positions 21 to 26 fail the first test, and the length test blanks any index beyond the
        // last smiley.
        if (position < PAGE_SIZE && index < SmileyParser.DEFAULT_SMILEY_RES_IDS.length) {
            return SmileyParser.DEFAULT_SMILEY_RES_IDS[index];
        }
        return 0;
    }

    /**
     * 格子对应的表情下标
     */
    public int getPosition(int position) {
        // The result is not bounded, so check it against the code list before indexing it.
        return page * PAGE_SIZE + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView = (ImageView) convertView;
        }
        int resId = (Integer) getItem(position);
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            // Clearing the image for 0 stops a recycled view from showing the previous cell's
            // picture.
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
