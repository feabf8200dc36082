/*
 * Fragment with empty view and data hooks. getPageName returns null, so it reports no page name.
 */
package com.evnetor.ui.my;

import com.evnetor.BaseFragment;

public class OfflineCouponsFragment extends BaseFragment {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getPageName() {
        return null;
    }

}
