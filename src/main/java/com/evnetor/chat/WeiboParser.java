/*
 * Builds one SmileyParser in the constructor, so the code list and regex are prepared once and
 * reused by every parse call.
 */
package com.evnetor.chat;

import android.content.Context;

/**
 * 聊天内容解析：内容中的表情代码显示为表情图片
 */
public class WeiboParser {

    private SmileyParser smileyParser;

    public WeiboParser(Context context) {
        smileyParser = new SmileyParser(context);
    }

    /**
     * 解析聊天内容，null视为空字符串
     */
    public CharSequence parse(String content) {
        return smileyParser.replace(content == null ? "" : content);
    }
}
