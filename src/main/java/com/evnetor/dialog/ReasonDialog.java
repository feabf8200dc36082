/*
 * Presents a list of reasons and writes the tapped one into a caller's TextView. The Builder takes
 * the target TextView and a list of maps, builds the dialog at construction time and keeps it in
 * dlg, so callers show builder.dlg. Each row's click copies that row's "text" value into the
 * TextView and closes the dialog shortly after.
 */
package com.evnetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evnetor.R;

import java.util.List;
import java.util.Map;

public class ReasonDialog extends Dialog {
	public ReasonDialog(Context context) {
		super(context, R.style.AlertDialog);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private Context context;
		public TextView tvReason;
		public List<Map<String, Object>> list0;
		private SetSimpleAdapter adapter;
		public ReasonDialog dlg;

		/**
		 * The list is held by reference and bound by the adapter, so each map must carry a "text"
		 * entry for both display and the click result.
		 */
		public Builder(Context context, TextView tv, List<Map<String, Object>> list) {
			this.context = context;
			tvReason = tv;
			list0 = list;
			dlg = create();
		}

		/**
		 * Inflates the layout, binds list0 to the ListView through SetSimpleAdapter with the
		 * "text" key mapped to tv_item, and disables the fading edge.
		 */
		public ReasonDialog create() {

			final ReasonDialog dialog = new ReasonDialog(context);
			View v = LayoutInflater.from(context).inflate(R.layout.goods_withdraw_reasons_dialog, null);
			ListView listview = (ListView) v.findViewById(R.id.lv_listview);
			adapter = new SetSimpleAdapter(context, R.layout.goods_withdraw_reason_item,
					new String[] { "text" }, new int[] { R.id.tv_item });
			listview.setAdapter(adapter);
			listview.setFadingEdgeLength(0);

			dialog.setContentView(v);

			return dialog;
		}

		// 构造simpleAdapter,自定义点击
		public class SetSimpleAdapter extends SimpleAdapter {
			public SetSimpleAdapter(Context context, int resource, String[] from, int[] to) {
				super(context, list0, resource, from, to);
			}

			/**
			 * Inflates the row itself when there is no view to reuse, attaches a click listener
			 * bound to this position, then lets SimpleAdapter bind the "text" value into the same
			 * view.
			 */
			public View getView(final int position, View convertView, ViewGroup parent) {

				if (convertView == null) {
					convertView = LinearLayout.inflate(context, R.layout.goods_withdraw_reason_item, null);
				}
				LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_item);
				ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Closing is delayed 300 ms on a Handler for the current thread's Looper,
						// and isShowing guards against the dialog having been closed in the
						// meantime.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (dlg.isShowing()) {
									dlg.dismiss();
								}
							}
						}, 300);

						// Appending an empty string turns a missing or non-String value into text,
						// so a null entry shows as "null".
						tvReason.setText(list0.get(position).get("text") + "");
					}
				});

				return super.getView(position, convertView, parent);
			}

		}
	}
}
