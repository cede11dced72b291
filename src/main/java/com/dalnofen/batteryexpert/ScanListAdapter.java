/*
 * Backs a list view of scanned BLE devices; each row shows a device's name, its rssi number and a
 * signal-strength icon. The adapter keeps the caller's list itself, not a copy, so getData returns
 * that same list and changes to it appear once the view refreshes. getView inflates and auto-sizes
 * a row once, caches its views in a ViewHolder stored as the row's tag, and reuses them when the
 * list recycles the row.
 */
package com.dalnofen.batteryexpert;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * adapter for holding devices found through scanning.
 */
public class ScanListAdapter extends BaseAdapter
{
    private ArrayList<BTWBleDevice> mDevices;
    private Context mContext;

    public ScanListAdapter(Context context,Activity activity, ArrayList<BTWBleDevice> devices )
    {
    	Logger.append(Logger.eLogType.info, getClass().getSimpleName(), "start constructor"); 
        this.mContext = context;
        this.mDevices = devices;
    }

    public ArrayList<BTWBleDevice> getData(){
    	return mDevices;
    }
    
    @Override
    public int getCount()
    {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are positions, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	// This new holder is replaced by the cached one whenever a row is recycled.
    	ViewHolder holder = new ViewHolder();
    	
    	if(convertView == null )
    	{
    		Logger.append(Logger.eLogType.info, getClass().getSimpleName() + "-GetView", "position = " + String.valueOf(position) +  ",convertView = null" ); 
    	 	convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_scan_item, parent, false);         	          
    	 	holder.name = (TextView) convertView.findViewById(R.id.tv_scan_item);
    	 	holder.rssi = (TextView) convertView.findViewById(R.id.tv_scan_list_rssi);
    	 	holder.iv_rssi = (ImageView)convertView.findViewById(R.id.iv_scan_list_rssi_pic);
    	 	
    	 	//根據螢幕比例縮放文字大小
			ScreenAutoScale(holder,convertView);
    	 	
    	 	convertView.setTag(holder);
    	}
    	else
    	{
    		Logger.append(Logger.eLogType.info, getClass().getSimpleName() + "-GetView", "position = " + String.valueOf(position) +  ",convertView != null" ); 
    		holder = (ViewHolder) convertView.getTag();
    	}
	    	holder.name.setText(mDevices.get(position).getDeviceName());
			//根據rssi顯示訊號圖示
	    	int rssi = mDevices.get(position).getRssi();
	    	
	    	holder.rssi.setText(String.valueOf(rssi));
	    	// An rssi of 999 hides both the signal text and the icon, any other shows them. An icon
	    	// is still chosen below.
	    	if(rssi == 999)
	    	{
				holder.iv_rssi.setVisibility(View.INVISIBLE);
				holder.rssi.setVisibility(View.INVISIBLE);
	    	}
	    	else
	    	{
				holder.iv_rssi.setVisibility(View.VISIBLE);
				holder.rssi.setVisibility(View.VISIBLE);
	    	}
	    	// For example, -35 gives three bars, -60 two, and -80 or lower one, because the
	    	// comparisons are strict.
	    	if(rssi > -40)
			{
				holder.iv_rssi.setImageResource(R.drawable.icon_signal3);

			}
	    	else if(rssi > -80)
	    	{
				holder.iv_rssi.setImageResource(R.drawable.icon_signal2);
	    	}
			else
	    	{
				holder.iv_rssi.setImageResource(R.drawable.icon_signal1);
			}

        return convertView;
    }
    /**
     * Ignores the holder and auto-sizes the whole row view.
     */
    private void ScreenAutoScale(ViewHolder holder,View convertView){
    	
		AutoSizing.fullAutoSizing(convertView);
	}
	/**
	 * Caches a row's three views so recycled rows skip findViewById.
	 */
	class ViewHolder {
        TextView name;
        TextView rssi;
        ImageView iv_rssi;
	}

}
