// Stand-in for the Aliyun player UI kit's cast device list. No DLNA search runs here, so the
// list of found devices stays empty.
package com.aliyun.player.alivcplayerexpand.view.more;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aliyun.player.alivcplayerexpand.view.dlna.callback.OnDeviceItemClickListener;

import java.util.ArrayList;

public class ScreenCostView extends ListView {
    private OnDeviceItemClickListener mOnDeviceItemClickListener;

    public ScreenCostView(Context context) {
        super(context);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                new ArrayList<>()));
        setOnItemClickListener((parent, view, position, id) -> {
            if (mOnDeviceItemClickListener != null) {
                mOnDeviceItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnDeviceItemClickListener(OnDeviceItemClickListener listener) {
        mOnDeviceItemClickListener = listener;
    }

    // Stops the search; there is none here.
    public void destroy() {
    }
}
