/*
 * Shows the pictures of one selection entry: it finds the HomeData entry whose title equals the
 * "title" intent extra, boxes that entry's picture ids into a list, and hands both to
 * SelectionDetailAdapter on the ListView.
 */
package com.evnetor.ui.live;

import android.os.Bundle;
import android.widget.ListView;

import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.adapter.SelectionDetailAdapter;
import com.evnetor.bean.SelectionInfo;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.home.HomeData;

import java.util.ArrayList;
import java.util.List;

public class SelectionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_detail_activity);

        initView();
    }

    private void initView(){
        ListView ll_view = (ListView) findViewById(R.id.ll_view);

        String title = getIntent().getStringExtra("title");

        List<SelectionInfo> datas = HomeData.getData();

        SelectionInfo data = null;
        // The first entry with an equal title is used, and any later entries with the same title
        // are ignored.
        for (SelectionInfo d : datas){
            if (UtilTool.toString(title).equals(d.getTitle())){
                data = d;
                break;
            }
        }

        List<Integer> picIds = new ArrayList<>();
        for (int i = 0 ;i < data.getPicIds().length ;i++){
            // Each picIds entry is turned into an Integer for the adapter.
            picIds.add(data.getPicIds()[i]);
        }

        // The adapter receives the matched entry itself as well as its boxed picture ids.
        SelectionDetailAdapter adapter = new SelectionDetailAdapter(mContext,picIds,data);
        ll_view.setAdapter(adapter);
    }
}
