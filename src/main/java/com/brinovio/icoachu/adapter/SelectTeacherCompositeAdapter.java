/*
 * Lists the values of one filter as text rows, marking in colour and with a tick the row whose
 * propValueId equals the id given to the constructor. A tap does not move the mark here. It sends
 * the handler a message with what 3, carrying the chosen value and its position, and the handler
 * decides what follows. No method here changes propValueId, so moving the mark needs a new
 * adapter.
 */
package com.brinovio.icoachu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.PropValueVOList;

import java.util.List;

/**
 * The teacher-type filter of the teacher picker; the current value (propValueId) is marked, and a
 * tap sends message 3 to the handler with "prop" (the value) and "position".
 */
public class SelectTeacherCompositeAdapter extends BaseAdapter {
    private Context mContext;
    private List<PropValueVOList> list;
    private Handler handler;
    private int propValueId;

    public SelectTeacherCompositeAdapter(Context context, List<PropValueVOList> list, Handler handler, int propValueId) {
        this.mContext = context;
        this.list = list;
        this.handler = handler;
        this.propValueId = propValueId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_general_text, parent, false);
        }
        final PropValueVOList prop = list.get(position);
        // Compared with the id passed in; if no value matches it, no row is marked.
        boolean checked = prop.getPropValueId() == propValueId;
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(prop.getPropValueName());
        // The colour is set in both cases so a reused row that was marked does not stay coloured.
        tvName.setTextColor(checked ? mContext.getResources().getColor(R.color.text_red) : 0xff333333);
        TextView tvCheck = (TextView) convertView.findViewById(R.id.tv_right);
        tvCheck.setVisibility(checked ? View.VISIBLE : View.GONE);
        tvCheck.setText("✓");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is used without a null check, so the adapter must be given one; the
                // message is taken from the handler's pool with what set to 3.
                Message msg = handler.obtainMessage(3);
                Bundle bundle = new Bundle();
                // putSerializable requires the value to be Serializable; the receiver reads it
                // back under the key "prop".
                bundle.putSerializable("prop", prop);
                bundle.putInt("position", position);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
}
