/*
 * The constructor loads the code strings, maps each one to a drawable id by index, builds one
 * alternation regex over all the codes, and works out the pixel size. replace then scans text with
 * that regex, looks up each match and covers it with an ImageSpan. All of this state is written
 * only in the constructor.
 */
package com.evnetor.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.evnetor.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：R.array.default_smiley_texts 中的表情代码(如[face1])按顺序对应表情图片，
 * 文字中的表情代码替换为图片显示。
 */
public class SmileyParser {

    /** 表情代码的顺序与 default_smiley_texts 一致 */
    public static final int[] DEFAULT_SMILEY_RES_IDS = {
            R.drawable.face1, R.drawable.face2, R.drawable.face3, R.drawable.face4,
            R.drawable.face5, R.drawable.face6, R.drawable.face7, R.drawable.face8,
            R.drawable.face9, R.drawable.face10, R.drawable.face11, R.drawable.face12,
            R.drawable.face13, R.drawable.face14, R.drawable.face15, R.drawable.face16,
            R.drawable.face17, R.drawable.face18, R.drawable.face19, R.drawable.face20,
            R.drawable.face21, R.drawable.face22, R.drawable.face23, R.drawable.face24,
            R.drawable.face25, R.drawable.face26, R.drawable.face27, R.drawable.face28,
            R.drawable.face29, R.drawable.face30, R.drawable.face31, R.drawable.face32,
            R.drawable.face33, R.drawable.face34, R.drawable.face35, R.drawable.face36,
            R.drawable.face37, R.drawable.face38, R.drawable.face39, R.drawable.face40,
            R.drawable.face41, R.drawable.face42, R.drawable.face43, R.drawable.face44,
            R.drawable.face45, R.drawable.face46, R.drawable.face47, R.drawable.face48,
            R.drawable.face49, R.drawable.face50, R.drawable.face51, R.drawable.face52,
            R.drawable.face53, R.drawable.face54, R.drawable.face55, R.drawable.face56,
            R.drawable.face57, R.drawable.face58, R.drawable.face59, R.drawable.face60,
            R.drawable.face61, R.drawable.face62, R.drawable.face63, R.drawable.face64,
            R.drawable.face65, R.drawable.face66, R.drawable.face67, R.drawable.face68,
            R.drawable.face69, R.drawable.face70, R.drawable.face71, R.drawable.face72,
            R.drawable.face73, R.drawable.face74, R.drawable.face75, R.drawable.face76,
            R.drawable.face77, R.drawable.face78, R.drawable.face79, R.drawable.face80,
            R.drawable.face81, R.drawable.face82, R.drawable.face83, R.drawable.face84
    };

    /** 表情在文字中的显示大小(dp) */
    private static final int SMILEY_SIZE_DP = 20;

    private Context mContext;
    private String[] mSmileyTexts;
    private Map<String, Integer> mSmileyToRes;
    private Pattern mPattern;
    private int mSize;

    public SmileyParser(Context context) {
        mContext = context;
        mSmileyTexts = context.getResources().getStringArray(R.array.default_smiley_texts);
        mSmileyToRes = new HashMap<String, Integer>();
        // Taking the minimum avoids going out of bounds when the lengths differ; codes beyond the
        // shorter list still sit in the pattern but map to 0, so they stay as text.
        int count = Math.min(mSmileyTexts.length, DEFAULT_SMILEY_RES_IDS.length);
        for (int i = 0; i < count; i++) {
            // If a code appears twice, the later index overwrites the earlier one.
            mSmileyToRes.put(mSmileyTexts[i], DEFAULT_SMILEY_RES_IDS[i]);
        }
        mPattern = buildPattern();
        float density = context.getResources().getDisplayMetrics().density;
        // For example, density 1.5 gives 20 × 1.5 + 0.5 = 30.5, which truncates to 30 px.
        mSize = (int) (SMILEY_SIZE_DP * density + 0.5f);
    }

    private Pattern buildPattern() {
        StringBuilder patternString = new StringBuilder(mSmileyTexts.length * 3);
        patternString.append('(');
        for (String s : mSmileyTexts) {
            // Quoting makes characters such as [ and ] match literally instead of forming a
            // character class.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Swaps the trailing '|' for ')'; alternatives are tried in array order at each position,
        // so a code that is a prefix of a later code wins.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    /**
     * 表情代码对应的图片，不是表情代码时为0
     */
    public int getSmileyRes(String text) {
        Integer res = mSmileyToRes.get(text);
        // A code with no mapping returns 0, the value replace uses to leave text unchanged.
        return res == null ? 0 : res;
    }

    /**
     * 是否为一个表情代码
     */
    public boolean isExpression(String text) {
        // null is rejected explicitly before the map lookup.
        return text != null && mSmileyToRes.containsKey(text);
    }

    /**
     * 把文字中的表情代码替换成图片
     */
    public CharSequence replace(CharSequence text) {
        if (text == null) {
            // null yields an empty String, not a Spannable.
            return "";
        }
        // The builder holds the same characters as text, so the match offsets below line up with
        // it.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = mPattern.matcher(text);
        while (matcher.find()) {
            int resId = getSmileyRes(matcher.group());
            if (resId != 0) {
                Drawable drawable = mContext.getResources().getDrawable(resId);
                // ImageSpan sizes the image from the drawable's bounds, so without these bounds it
                // would be drawn with zero size.
                drawable.setBounds(0, 0, mSize, mSize);
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from joining the span.
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
                        matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
