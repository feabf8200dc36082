package com.evnetor.view;

import android.support.v4.app.Fragment;

/**
 * 显示图片的fragment，FeedbackActivity据其是否可见处理返回键
 */
public class ImagePagerFragment extends Fragment {

}
