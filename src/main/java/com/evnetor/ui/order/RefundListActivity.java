/*
 * Lists the user's refunds page by page with pull-to-refresh and load-more, and lets each one be
 * opened or cancelled. Fetches go through RefundPresenter with the current page and
 * Config.PAGE_SIZE. The answer reaches setData, which merges it into refundList and rebuilds or
 * notifies the adapter. A row tap opens RefundDetailActivity. The adapter's cancel callback asks
 * for confirmation, sends the cancel and remembers the row, which cancelSucc then removes.
 */
package com.evnetor.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.adapter.RefundListAdapter;
import com.evnetor.bean.RefundBean;
import com.evnetor.config.Config;
import com.evnetor.presenter.RefundPresenter;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IRefundView;
import com.evnetor.ui.userope.User;
import com.evnetor.view.DialogConfirm;
import com.evnetor.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *退款列表
 *
 */
public class RefundListActivity extends BaseActivity implements XListView.IXListViewListener, IRefundView, RefundListAdapter.RefundListener{
	private XListView listView;	
	private List<RefundBean> refundList;
	private RefundListAdapter adapter;
	private int page = 1; // 当前页
    private int pageSize = Config.PAGE_SIZE; // 页面显示最大条数
    /**
     * Row of the last confirmed cancel; cancelSucc removes that index from refundList.
     */
    private int delPosition ;
	private RefundPresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_list_activity);
		// Created first so that the null check in initHttpData passes on the first load.
		presenter = new RefundPresenter(mContext, this);
		initNetwork();
		initView();
		initData();
	}
	
	
	private void initView(){
		listView = (XListView) findViewById(R.id.lxv_refund_view);
		listView.setPullRefreshEnable(true);
		// Load-more starts off; a first page with refunds turns it on, an empty page off.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
	}
	
	
	private void initData() {
		initHttpData();
	}
	
	
	private void initHttpData() {
		if (presenter != null) {
            presenter.getRefundGoodsList(User.getUserId(),page,pageSize);
            
		}
	}
	
	/**
	 * Example with pages of 10: page 1 brings 10, which replace refundList and enable load-more;
	 * page 2 brings 10 more, which are appended to make 20 and only notified; an empty page 3
	 * switches load-more off and keeps the 20. A null result changes neither the list nor
	 * load-more.
	 */
	private void initDataList(List<RefundBean> info) {
		if (!UtilTool.isExtNull(info)) {
			if (page == 1) {
				refundList = info;
				listView.setPullLoadEnable(true);
			} else {
				if(UtilTool.isExtNull(refundList)){
					refundList = new ArrayList<RefundBean>();
                }
				refundList.addAll(info);
            }
		} else {
			if(info != null)
				// 加载更多，无新数据后设置为false
				listView.setPullLoadEnable(false);
		}

		// Guarantees a non-null list for the adapter even when nothing has loaded.
		if(UtilTool.isExtNull(refundList))
			refundList = new ArrayList<RefundBean>();
		// Later pages only notify the adapter; page 1 builds a new adapter around refundList.
		if (page != 1 && adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new RefundListAdapter(mContext,refundList);
			adapter.setRefundListener(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
		            Intent i = new Intent();
		            // Positions reported by the list are one ahead of refundList indexes, hence the
		            // minus one.
		            i.putExtra("refund_id", refundList.get(position-1).getId());
		            i.setClass(mContext, RefundDetailActivity.class);
		            startActivity(i);
				}
			});
		}
		// Stops whichever indicator is spinning once the data has been applied.
		onLoad();
	}
	

	// 下拉刷新
    @Override
    public void onRefresh() {
    	// Resetting to 1 makes the next answer replace the list and build a fresh adapter.
    	page = 1;
        initHttpData();
    }

    // 加载更多
    @Override
    public void onLoadMore() {
    	// The page is advanced before the request, so its answer is treated as an append.
    	page++;
    	initHttpData();
    }

    // 停止刷新
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // 刷新时间
        listView.setRefreshTime(UtilTool.formatDateTime(new Date()));
    }
    
    @Override
	protected void onNetworkRefresh() {
		// Reloads from the first page when the base activity signals a network refresh.
		onRefresh();
	}
	
	@Override
	public void setData(List<RefundBean> list) {
		loadEndList(list);
		initDataList(list);
	}


	@Override
	public void cancel(int position) {
	    DialogConfirm dialog = new DialogConfirm(mContext);
        dialog.setTitle("确定取消退款吗？");
        dialog.setListener(new DialogConfirm.ConfirmDialogListener() {
			@Override
			public void operate() {
				// The cancel is sent only on confirm, keyed by the id of the refund at that row,
				// and the row is remembered for cancelSucc.
				presenter.cancelRefund(refundList.get(position).getId(),User.getUserId());
				delPosition = position;
			}
		});
        dialog.show();
	}


	@Override
	public void cancelSucc() {
		MToast.show(mContext,"取消退款成功！");
		// Removes the row locally instead of refetching, so the other loaded pages stay in place.
		refundList.remove(delPosition);
		adapter.notifyDataSetChanged();
	}


	@Override
	public void cancelFail(String msg) {
		MToast.show(mContext,"取消退款失败！");
	}
}
