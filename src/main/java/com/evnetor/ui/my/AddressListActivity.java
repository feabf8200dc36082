/*
 * Lists the user's delivery addresses, loaded through AddressPresenter, which calls back into
 * setData. From here the user can open the add or edit screens, or delete an entry after a confirm
 * dialog. Those screens signal a change through the static Address_Chg flag, and onRestart reloads
 * the list only when the flag is set. When launched with hasReturn true, tapping a row returns
 * that address to the caller instead.
 */
package com.evnetor.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.adapter.AddressAdapter;
import com.evnetor.bean.AddressBean;
import com.evnetor.presenter.AddressPresenter;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IAddressesView;
import com.evnetor.ui.userope.User;
import com.evnetor.view.DialogConfirm;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity implements IAddressesView, AddressAdapter.AddressListListener, AdapterView.OnItemClickListener{

    /**
     * Shared across activities. The add and edit screens set it on success, and onRestart clears
     * it.
     */
    public static boolean Address_Chg = false;
    private ListView listView;
    private AddressAdapter adapter;
    private List<AddressBean> addressList;
    /**
     * Picker mode. Only when true does a row tap return the address and close the screen.
     */
    private boolean hasReturn = false;
    public AddressPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list_activity);
        // The presenter is created in initView, so initData must run after it.
        initNetwork();
        initIntent();
        initView();
        initData();
    }

    private void initIntent(){
        hasReturn = getIntent().getBooleanExtra("hasReturn", false);
    }

    private void initView(){
        presenter = new AddressPresenter(mContext, this);
        listView = (ListView) findViewById(R.id.lv_address);
        listView.setOnItemClickListener(this);
    }

    private void initData(){
        presenter.getAddressList(User.getUserId());
    }

    private void initDataList(List<AddressBean> list){
        addressList = list;
        // When UtilTool.isExtNull flags the list, a fresh ArrayList is used, so the adapter and
        // delSucc work on that list.
        if(UtilTool.isExtNull(addressList)){
            addressList = new ArrayList<AddressBean>();
        }
        adapter = new AddressAdapter(this, addressList);
        adapter.setAddressListListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void setData(List<AddressBean> data) {
        loadEndList(data);
        initDataList(data);
    }

    public void toAddAddress(View v) {
        Intent i = new Intent();
        i.setClass(mContext, AddressAddActivity.class);
        startActivity(i);

    }

    public void toEditAddress(final int position){
        Intent i = new Intent();
        if(adapter!=null){
            // AddressEditActivity reads this bean back from the "address" extra.
            i.putExtra("address", adapter.getItem(position));
        }
        i.setClass(mContext, AddressEditActivity.class);
        startActivity(i);
    }

    @Override
    public void del(final int position) {
        if(presenter!=null&&adapter!=null) {
            DialogConfirm dialog = new DialogConfirm(mContext);
            dialog.setTitle("确定删除收货地址？");
            dialog.setListener(new DialogConfirm.ConfirmDialogListener() {
                @Override
                public void operate() {
                    // The position is passed through to delSucc, so the same row can be removed
                    // locally without reloading.
                    presenter.delAddress(User.getUserId(), adapter.getItem(position).getId(), position);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void edit(int position) {
        toEditAddress(position);
    }

    @Override
    public void delSucc(int position) {
        MToast.show(mContext, "删除成功！");
        if(adapter!=null&&!UtilTool.isExtNull(addressList)){
            // Removes the row from the backing list and then refreshes the adapter, keeping the
            // two in step.
            addressList.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void delFail(String msg) {
        MToast.show(mContext, msg);
    }

    @Override
    protected void onNetworkRefresh() {
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null&&hasReturn) {
            AddressBean info = adapter.getItem(position);
            // Returns the chosen bean to the caller under "address", with RESULT_OK.
            setResult(RESULT_OK, getIntent().putExtra("address", info));
            finish();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if(Address_Chg){
            // The flag is cleared before reloading, so each change causes a single reload.
            Address_Chg = false;
            initData();
        }
    }
}
