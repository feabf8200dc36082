package com.ixvebex.app;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment 基类：mContext 在 onAttach 中设置，onCreateView 时已可用
 */
public abstract class MFragment extends Fragment {

	protected Context mContext;

	/** 当前显示在容器中的子 Fragment */
	private Fragment curFragment;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	/**
	 * 在本 Fragment 的容器 resId 中显示 to，隐藏之前显示的子 Fragment
	 */
	protected void switchFragment(int resId, Fragment to) {
		if (to == null || to == curFragment) {
			return;
		}
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (curFragment != null) {
			ft.hide(curFragment);
		}
		if (to.isAdded()) {
			ft.show(to);
		} else {
			ft.add(resId, to);
		}
		ft.commitAllowingStateLoss();
		curFragment = to;
	}

}
