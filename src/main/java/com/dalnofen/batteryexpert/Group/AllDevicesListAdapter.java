/*
 * Offers devices for adding to one group. The constructor collects the third column of every row
 * returned by the used-BLE-device query into allDevices, and getView shows one name per row. A tap
 * on a row adds that name to the group in groupNumber unless the pair is already stored. The
 * database handle opened in the constructor is also used by the click listener.
 */
package com.dalnofen.batteryexpert.Group;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.BatteryTestDB;
import com.dalnofen.batteryexpert.R;

import java.util.ArrayList;

public class AllDevicesListAdapter extends BaseAdapter {

    private ArrayList<String> allDevices = new ArrayList<>();
    BatteryTestDB db;
    SQLiteDatabase sqLiteDatabase;
    int groupNumber;

    private Context mContext;

    TextView tvDevice;

    public AllDevicesListAdapter(Context context,int groupNumber) {
        this.mContext = context;
        this.groupNumber = groupNumber;

        db = BatteryTestDB.getInstance(context);
        sqLiteDatabase = db.getWritableDatabase();

        Cursor cursor = db.queryUsedBleDeviceAll(sqLiteDatabase,null,null);
        cursor.moveToFirst();

        if(cursor != null){
            if(cursor.getCount()>0){

                // Reads the rows in order from the first: each string is read, then the cursor
                // moves on, so the loop covers all getCount rows.
                for(int i=0;i<cursor.getCount();i++){
                    allDevices.add(cursor.getString(2));
                    cursor.moveToNext();
                }

            }
            cursor.close();
        }

        allDevices.add("apple");
        allDevices.add("my BTW200");
        allDevices.add("Best BTW200");
        allDevices.add("hello world");
    }

    @Override
    public int getCount() {  return allDevices.size(); }

    @Override
    public Object getItem(int position) {
        return allDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row view is inflated on every call instead of reusing convertView, and tvDevice is
        // overwritten each time, so SetView must run straight after to label the view just built.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.add_tester_to_group_item,null);

        if (convertView != null){
            tvDevice = (TextView) convertView.findViewById(R.id.tv_device);
        }
        SetView(convertView,position);
        AutoSizing.fullAutoSizing(convertView);
        return convertView;
    }

    void SetView(View convertView,int position){
        tvDevice.setText(allDevices.get(position));
        tvDevice.setOnClickListener(Device_OCL);
    }

    View.OnClickListener Device_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Log.e("device","On-Click");
            // The row's displayed text is used as the mac and is passed as both of the first two
            // string arguments of AddToTesterGroup.
            String mac = ((TextView) v).getText().toString();

            Cursor cursor = db.QueryTesterGroupByNumberAndMac(sqLiteDatabase,groupNumber,mac);

            Log.e("device",""+mac+"in Group"+groupNumber +"="+cursor.getCount());
            // Checking for an existing row first keeps a device from being added to the same group
            // twice, so repeated taps change nothing.
            if(cursor.getCount() == 0) {

                db.AddToTesterGroup(sqLiteDatabase, mac, mac, groupNumber);
            }
            cursor.close();

        }
    };
}
