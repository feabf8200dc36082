/*
 * Shows a list of delivery addresses, one row per AddressBean, and passes taps on a row's delete
 * and edit labels to an AddressListListener. initItemView finds the row's views into the holder
 * from getViewHolder, and setItemData fills them for one index and attaches Click objects carrying
 * that index and an action code. The listener is shared state set through setAddressListListener;
 * while it is null, taps do nothing.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.evnetor.R;
import com.evnetor.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends MBaseAdapter<AddressBean>{
	private static final int resId=R.layout.address_item;
	private final int edit=1;
	private final int del=2;
	private AddressListListener listener;
	
	public AddressAdapter(Context context, List<AddressBean> list) {
		super(context, list, resId);
	}
	
	public void setAddressListListener(AddressListListener listener){
		this.listener=listener;
	}


	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View v) {
		ViewHolder holder=(ViewHolder)bHolder;
		holder.img_default = (ImageView) v.findViewById(R.id.img_default);
		holder.deliveryName=(TextView)v.findViewById(R.id.delivery_name);
		holder.deliveryMobile=(TextView)v.findViewById(R.id.delivery_mobile);
		holder.deliveryAddress=(TextView)v.findViewById(R.id.delivery_address);
		holder.deliveryDel=(TextView)v.findViewById(R.id.tvDel);
		holder.deliveryEdit=(TextView)v.findViewById(R.id.tvEdit);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, int index) {
		ViewHolder holder=(ViewHolder)bHolder;
		AddressBean addressBean=getItem(index);
		// Only an is_default of exactly 1 shows the checked image; any other value, 0 included,
		// shows unchecked, and setting both cases resets a reused row.
		if (addressBean.getIs_default()==1){
			holder.img_default.setImageResource(R.drawable.checked);
		}else{
			holder.img_default.setImageResource(R.drawable.unchecked);
		}
		holder.deliveryName.setText(addressBean.getName());
		holder.deliveryMobile.setText(addressBean.getPhone());
		// Address and detail are joined with no separator between them.
		holder.deliveryAddress.setText(addressBean.getAddress()+addressBean.getDetail());
		// New Click objects are attached on every bind, so a reused row reports its current index,
		// not the one it first showed.
		holder.deliveryDel.setOnClickListener(new Click(index, del));
		holder.deliveryEdit.setOnClickListener(new Click(index, edit));
	}
	
	private class Click implements OnClickListener{
		private int position;
		private int type;
		
		Click(int pos,int type){
			this.position=pos;
			this.type=type;
		}
		@Override
		public void onClick(View v) {
			// The listener is read at tap time, so one set after the rows were bound still
			// receives taps.
			if (type==del&&listener!=null){
				listener.del(position);
			}else if (type==edit&&listener!=null){
				listener.edit(position);
			}
		}
		
	}

	protected class ViewHolder implements BViewHolder {
		ImageView img_default;
		TextView deliveryName;
		TextView deliveryMobile;
		TextView deliveryAddress;
		TextView deliveryDel;
		TextView deliveryEdit;
	}
	
	public interface AddressListListener{
		public void del(int index);
		public void edit(int index);
	}

}
