/*
 * ListView adapter that shows one row per BTWBleDevice with its device name. It holds the caller's
 * list by reference, and getData returns that same list. getView inflates a row only when no
 * recycled view is given. It then stores a ViewHolder in the row's tag and applies AutoSizing
 * once, so reused rows skip both steps.
 */
package com.dalnofen.batteryexpert.history;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.BTWBleDevice;
import com.dalnofen.batteryexpert.Logger;
import com.dalnofen.batteryexpert.R;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
    private List<BTWBleDevice> mDevices;
    private Context mContext;

    /**
     * The activity argument is not stored.
     */
    public HistoryListAdapter(Context context, Activity activity, List<BTWBleDevice> mDevicesInfo) {
        Logger.append(Logger.eLogType.info, getClass().getSimpleName(), "start constructor");
        this.mContext = context;
        this.mDevices = mDevicesInfo;

    }

    public List<BTWBleDevice> getData() {return mDevices; }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public BTWBleDevice getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is thrown away when a recycled row supplies its own tagged holder.
        ViewHolder viewHolder = new ViewHolder();
        //第一次初始化convertView
        if (convertView == null) {
            Logger.append(Logger.eLogType.info, getClass().getSimpleName() + "-GetView", "position = " + String.valueOf(position) + ",convertView = null");
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_history_month_dialog_item, parent, false);
            viewHolder.name = convertView.findViewById(R.id.tv_history_month_dialog_item);
            // Scaling runs only on newly inflated rows.
            ScreenAutoScale(viewHolder,convertView);
            //将holder绑定到convertView，供下次复用时取出
            convertView.setTag(viewHolder);
        } else {
            Logger.append(Logger.eLogType.info, getClass().getSimpleName() + "-GetView", "position = " + String.valueOf(position) + ",convertView != null");
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on both paths because a recycled row still shows its previous device's name.
        viewHolder.name.setText(mDevices.get(position).getDeviceName());
        return convertView;
    }

    private void ScreenAutoScale(ViewHolder viewHolder,View convertView){
        AutoSizing.fullAutoSizing(convertView);
    }

    class ViewHolder {
        TextView name;
    }
}
