/*
 * Builds a paged smiley picker: four grids of seven columns in a ViewPager, with a row of dots
 * marking the current page. Each constructor inflates its layout and then builds the pages, the
 * dots and the pager listener, in that order, because the dots are counted from the pages. A tap
 * on a cell either inserts that smiley's text code at the cursor of the linked EditText, after
 * passing it through SmileyParser.replace, or, for the delete cell, removes a whole smiley code or
 * one character before the cursor. The current page index is shared between the pager listener and
 * the tap handler, which uses it to pick the right adapter.
 */
package com.evnetor.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evnetor.R;
import com.evnetor.tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class SmileyLayout extends RelativeLayout {

    private Context mContext;
    private ViewPager vpFace;
    private List<View> pageViews;
    private List<PageSmileyAdapter> faceAdapters;
    private LinearLayout layoutPoint;
    private List<ImageView> pointViews; // 小圆点图片的集合
    private SmileyParser parser;
    /**
     * Text codes for all smileys, indexed by the position that PageSmileyAdapter.getPosition
     * returns for a cell.
     */
    private String[] mSmileyTexts;

    /**
     * Set through setEditText(EditText). Every insert and delete edits this box, so it must be set
     * before the first tap.
     */
    private EditText content;
    /**
     * Updated only by onPageSelected, and used to choose which page's adapter a tap refers to.
     */
    private int current = 0; // 记录当前表情页

    public SmileyLayout(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.page_smiley_layout, this);
        mContext = context;
        init();
    }

    public SmileyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.page_smiley_layout, this);
        mContext = context;
        init();
    }

    public SmileyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.page_smiley_layout, this);
        mContext = context;
        init();
    }

    public void setEditText(String str) {
        // Ignored when no box is linked or when UtilTool.isNull rejects the string. The cursor is
        // then placed at the length of the raw input string.
        if (content != null && !UtilTool.isNull(str)) {
            content.setText(parser.replace(str));
            content.setSelection(str.length());
        }
    }

    public void setEditText(EditText edit) {
        content = edit;
    }

    private void init() {
        parser = new SmileyParser(mContext);
        mSmileyTexts = mContext.getResources().getStringArray(R.array.default_smiley_texts);

        vpFace = (ViewPager) findViewById(R.id.page_smiley_vp);

        layoutPoint = (LinearLayout) findViewById(R.id.iv_image);
        initViewPager();
        initPoint();
        initData();
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        pageViews = new ArrayList<View>();
        faceAdapters = new ArrayList<PageSmileyAdapter>();

        // Four pages, each a GridView backed by a PageSmileyAdapter for its page index. Each
        // adapter sits in faceAdapters at the same index as its view in pageViews, so the tap
        // handler can find it by page.
        for (int i = 0; i < 4; i++) {
            GridView gridView = new GridView(mContext);
            PageSmileyAdapter gAdapter = new PageSmileyAdapter(mContext, i);
            gridView.setAdapter(gAdapter);
            faceAdapters.add(gAdapter);
            gridView.setOnItemClickListener(itemClick);
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(1);
            int spacing = getResources().getDimensionPixelOffset(R.dimen.smiley_vertical_spacing);
            gridView.setVerticalSpacing(spacing);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            // A transparent cache hint and selector keep cells from drawing a colored background
            // when scrolled or pressed.
            gridView.setCacheColorHint(0);
            // Side padding is in raw pixels, while top and bottom reuse the vertical spacing taken
            // from dimens.
            gridView.setPadding(5, spacing, 5, spacing);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            pageViews.add(gridView);
        }
    }

    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Cell positions are counted per page, so the adapter of the page now shown is used.
            // Its getItem yields a drawable resource id.
            PageSmileyAdapter smileyAdapter = faceAdapters.get(current);
            int resId = (int) smileyAdapter.getItem(position);
            // Delete cell. Example: with text "ab[x]" and the cursor at 5, the char before the
            // cursor is "]" and the last "[" is at 2. If parser.isExpression accepts "[x]",
            // characters 2 to 5 are removed at once. Otherwise, or when the char before the cursor
            // is a plain letter, only that one character is removed.
            if (resId == R.drawable.page_smiley_delete) {
                int selection = content.getSelectionStart(); // 得到位置
                String text = content.getText().toString(); // 得到编辑框内容
                // With the cursor at the start of the box there is nothing to delete, so nothing
                // happens.
                if (selection > 0) {
                    String lastChar = UtilTool.substring(text, selection - 1, selection);

                    if ("]".equals(lastChar)) {// 说明最后是表情
                        // 得到"]"前面的文字
                        String str = UtilTool.substring(text, 0, selection);
                        // 每次都自后向前寻找"["，然后取得从"["开始到"]"结束部分的字符串，然后判断里面内容是否是对应的表情
                        int startIndex = str.lastIndexOf("[");
                        int endIndex = selection;
                        // 如果满足从"["开始到"]"的中间部分的内容满足是表情
                        // 那么就删除这部分内容
                        if (parser.isExpression(UtilTool.substring(text, startIndex, endIndex))) {
                            content.getText().delete(startIndex, endIndex);// 从字符串中删除
                            return;
                        }
                    }
                    content.getText().delete(selection - 1, selection);
                }
            } else if (resId > 0) {
                // Any other id above zero inserts the smiley's text, passed through
                // parser.replace, at the start of the selection.
                int start = content.getSelectionStart();// 光标开始位置
                // The adapter maps the cell position on this page to an index into mSmileyTexts.
                int selectPosition = smileyAdapter.getPosition(position);
                Editable editText = content.getText();
                editText.insert(start, parser.replace(mSmileyTexts[selectPosition]));
            }
        }

    };

    /**
     * Serves the prebuilt grid views directly: each page object is the view itself, so
     * isViewFromObject is an identity check, and pages are added to and removed from the container
     * without being recreated.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so it can be added again when the
            // page comes back.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    };

    /**
     * 初始化小圆点
     */
    private void initPoint() {
        // One dot per page, 6 dp square with 6 dp of margin on each side. The first dot is
        // highlighted to match page 0, which initData selects.
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        int point_margin = UtilTool.dip2px(mContext, 6);
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.dot_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = point_margin;
            layoutParams.rightMargin = point_margin;
            layoutParams.width = point_margin;
            layoutParams.height = point_margin;
            layoutPoint.addView(imageView, layoutParams);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.dot_hover);
            }
            pointViews.add(imageView);
        }
    }

    private void initData() {
        // Starts on the first page so that current and the highlighted dot agree from the outset.
        vpFace.setAdapter(pagerAdapter);
        vpFace.setCurrentItem(0);
        current = 0;
        vpFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // current must change before the next tap, or taps on the new page would read the
                // old page's adapter.
                current = position;
                draw_Point(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 绘制小圆点
     */
    public void draw_Point(int index) {
        // Highlights only the dot at index and resets all the others, so an index outside the
        // range leaves every dot plain.
        for (int i = 0; i < pointViews.size(); i++) {
            if (index == i) {
                pointViews.get(i).setBackgroundResource(R.drawable.dot_hover);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.dot_normal);
            }
        }
    }
}
