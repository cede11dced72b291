package com.dalnofen.batteryexpert.BatteryTest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;

import java.util.ArrayList;

/**
 * Spinner adapter of the recent battery tests: one row per entry of the parallel lists, the last
 * row being the device's default settings. A row shows the photo, the date and the battery
 * parameters, which are worked out from the picker positions the same way the test page builds
 * its pickers.
 */
public class RecentTestAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> dateList;
    private ArrayList<String> picturePathList;
    private ArrayList<Integer> testTypeList;
    private ArrayList<Integer> typePositionList;
    private ArrayList<Integer> ratingPositionList;
    private ArrayList<Integer> capacityPositionList;

    public RecentTestAdapter(Context context, ArrayList<String> dateList, ArrayList<String> picturePathList,
                             ArrayList<Integer> testTypeList, ArrayList<Integer> typePositionList,
                             ArrayList<Integer> ratingPositionList, ArrayList<Integer> capacityPositionList) {
        this.mContext = context;
        this.dateList = dateList;
        this.picturePathList = picturePathList;
        this.testTypeList = testTypeList;
        this.typePositionList = typePositionList;
        this.ratingPositionList = ratingPositionList;
        this.capacityPositionList = capacityPositionList;
    }

    @Override
    public int getCount() {
        return dateList.size();
    }

    @Override
    public Object getItem(int position) {
        return dateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View myView;
        if (convertView == null) {
            myView = LayoutInflater.from(mContext).inflate(R.layout.custom_recent_test_item, parent, false);
            holder = new ViewHolder();
            holder.devicePhoto = (ImageView) myView.findViewById(R.id.iv_recent_test_photo);
            holder.date = (TextView) myView.findViewById(R.id.tv_recent_test_date);
            holder.parameter = (TextView) myView.findViewById(R.id.tv_recent_test_parameter);
            AutoSizing.fullAutoSizing(myView);
            myView.setTag(holder);
        } else {
            myView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        holder.date.setText(dateList.get(position));
        holder.parameter.setText(getParameterText(position));

        // Same photo loading as the history rows: the signature makes Glide reload a new photo
        // saved under the same path.
        String photo = picturePathList.get(position);
        if (photo != null && photo.length() > 0) {
            Glide.with(mContext).load(photo)
                    .signature(new ObjectKey(MainActivity.photoUpdateTime))
                    .into(holder.devicePhoto);
        } else {
            holder.devicePhoto.setImageDrawable(null);
        }
        return myView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    /**
     * "type / capacity / rating", or "type / JIS / name" for a JIS rating, like the history rows.
     * Test type 0 uses the battery-test lists and PS types (positions 4 and 5) the ps lists; test
     * type 1 uses the start-stop lists.
     */
    private String getParameterText(int position) {
        int testType = testTypeList.get(position);
        int typePosition = typePositionList.get(position);
        int ratingPosition = ratingPositionList.get(position);
        int capacityPosition = capacityPositionList.get(position);
        boolean ps = testType == 0 && (typePosition == 4 || typePosition == 5);

        String type = mContext.getResources().getStringArray(testType == 0 ? R.array.BT_battery_type : R.array.SS_battery_type)[typePosition];
        String rating = mContext.getResources().getStringArray(ps ? R.array.ps_rating : R.array.rating)[ratingPosition];

        if (ratingPosition == 5) {
            String[][] jisList;
            if (testType == 0) {
                jisList = StaticParameter.JIS_BatteryTest_List;
            } else if (typePosition == 0) {
                jisList = StaticParameter.JIS_StartStopTest_EFB_List;
            } else {
                jisList = StaticParameter.JIS_StartStopTest_AGM_List;
            }
            return String.format("%1$s / %2$s / %3$s", type, rating, jisList[capacityPosition][0]);
        }
        int min = mContext.getResources().getIntArray(ps ? R.array.ps_capacity_min : R.array.capacity_min)[ratingPosition];
        return String.format("%1$s / %2$s / %3$s", type, String.valueOf(min + capacityPosition * 5), rating);
    }

    class ViewHolder {
        ImageView devicePhoto;
        TextView date;
        TextView parameter;
    }
}
