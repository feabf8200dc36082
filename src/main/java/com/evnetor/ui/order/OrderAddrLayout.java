/*
 * A list header that shows an order's delivery address, inflating order_address into itself. init
 * must be called after construction: it binds the child views and then fetches the user's default
 * address from the server. The fetched address goes both to the listener and to the views through
 * setAddressInfo, which the owning screen also calls when the user picks another address.
 */
package com.evnetor.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvebex.listener.MResultListener;
import com.evnetor.R;
import com.evnetor.bean.AddressBean;
import com.evnetor.http.AddressHttp;
import com.evnetor.ui.userope.User;

public class OrderAddrLayout extends RelativeLayout {
	private RelativeLayout rl_address;
	private RelativeLayout rl_address_add;
	private TextView txt_order_name;
	private TextView txt_order_address;
	private TextView txt_order_phone;
	private AddressBean address;
	private Context mContext;
	private AddressListener listener;

	public OrderAddrLayout(Context context) {
		super(context);
		this.mContext = context;
		// Each of the three constructors inflates the same layout, so init finds its views
		// whichever constructor built the view.
		LayoutInflater.from(context).inflate(R.layout.order_address, this);
	}

	public OrderAddrLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_address, this);
	}

	public OrderAddrLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.order_address, this);
	}

	public void init(AddressListener listener){
		this.listener = listener;
		
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		rl_address_add = (RelativeLayout) findViewById(R.id.rl_address_add);
		txt_order_name = (TextView) findViewById(R.id.txt_order_name);
		txt_order_address = (TextView) findViewById(R.id.txt_order_address);
		txt_order_phone = (TextView) findViewById(R.id.txt_order_phone);

		initAddress();
		
	}
	
	private void initAddress() {
		AddressHttp http = new AddressHttp(mContext);
		// The answer arrives through the callback; the listener is told even when the address is
		// null, while the views only change for a non-null one.
		http.getDefaultAddress(User.getUserId(), new MResultListener<AddressBean>() {

			@Override
			public void onResult(AddressBean address) {
				if(listener != null){
					listener.setAddress(address);
				}
				setAddressInfo(address);
			}
		});
	}
	
	public void setAddressInfo(AddressBean info){
		this.address = info;
		// A null address is still stored, but the texts and the visibility of the two blocks stay
		// as they were.
		if (info != null) {
			txt_order_name.setText(info.getName());
			txt_order_phone.setText(info.getPhone());
			txt_order_address.setText(info.getAddress() + info.getDetail());
			// Once an address is shown, the filled address block replaces the add-address block.
			rl_address.setVisibility(View.VISIBLE);
			rl_address_add.setVisibility(View.GONE);
		}
	}
	
	public AddressBean getAddressInfo(){
		return this.address;
	}
	
	/**
	 * Callback stored by init and called by initAddress with the fetched default address.
	 */
	public static interface AddressListener{
		public void setAddress(AddressBean address);
	}
}
