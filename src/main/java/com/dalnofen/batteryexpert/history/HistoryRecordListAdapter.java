/*
 * Binds history records of one test kind to rows of custom_history_item. Each row shows a short
 * summary of the test, its date and the device picture. The records are held as List<T>, and
 * getView casts each element to the record class chosen by resultType. The caller must therefore
 * pass a list whose elements match that code (0 battery, 1 cranking, 2 charging, 3 in-vehicle, 4
 * voltage monitor), or a ClassCastException follows. Row views are reused through a ViewHolder
 * kept as the view's tag.
 */
package com.dalnofen.batteryexpert.history;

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
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords;
import com.dalnofen.batteryexpert.Logger;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class HistoryRecordListAdapter<T> extends BaseAdapter {

    interface HandleData {
        void getDate();
    }

    private Context mContext;
    private MainActivity mainActivity;
    private List<BatteryTestRecords> btData;
    private List<CrankingTestRecords> ctData;
    private List<ChargingTestRecords> chData;
    private List<InVehicleTestRecords> inData;
    /**
     * Chooses which record class getView casts to and which summary format it writes.
     */
    private int resultType;

    private List<T> data;
    /**
     * Picture path shared by all rows. When it is null or empty, no image is loaded.
     */
    private String photo;

    HistoryRecordListAdapter(Context context, MainActivity mainActivity, List<T> data, int resultType, String photo) {
        this.mContext = context;
        this.mainActivity = mainActivity;
        this.resultType = resultType;
        this.data = data;
        this.photo = photo;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, because the records have no id that the adapter
        // uses.
        return position;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is only filled on the inflate path. On the reuse path it is replaced by the
        // one stored in the view's tag.
        ViewHolder holder = new ViewHolder();
        View myView;
        // The format uses a 12-hour clock with an AM/PM marker, for example "2020-01-05 03:04:05
        // PM". A new formatter is built per call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");

        if (convertView == null) {
            Logger.append(Logger.eLogType.info, this.getClass().getSimpleName() + "-GetView", "position = " + String.valueOf(position) + ",convertView = null");
            myView = LayoutInflater.from(mContext).inflate(R.layout.custom_history_item, parent, false);
            holder.parameter = (TextView) myView.findViewById(R.id.tv_history_list_parameter);
            holder.date = (TextView) myView.findViewById(R.id.tv_history_list_date);
            holder.devicePhoto = (ImageView) myView.findViewById(R.id.iv_history_list_photo);
            // Auto-sizing runs once per inflated view, so reused views are not resized again.
            AutoSizing.fullAutoSizing(myView);
            // Storing the holder lets later reuse skip the findViewById lookups.
            myView.setTag(holder);
        } else {
            Logger.append(Logger.eLogType.info, this.getClass().getSimpleName() + "-GetView", "position = " + String.valueOf(position) + ",convertView != null");
            holder = (ViewHolder) convertView.getTag();
            myView = convertView;
        }

        if (resultType == 0) {
            List<T> temp = getData();
            // When a JIS name is present, the row shows type / JIS label / JIS name. Otherwise it
            // shows type / capacity / rating.
            if (((BatteryTestRecords) temp.get(position)).JISName != null && ((BatteryTestRecords) temp.get(position)).JISName.length() > 0) {
                String standard = mainActivity.getResources().getString(R.string.JIS);
                String jisName = ((BatteryTestRecords) temp.get(position)).JISName;
                holder.parameter.setText(String.format("%1$s / %2$s / %3$s", mainActivity.convertBatteryType(((BatteryTestRecords) temp.get(position)).batteryType), standard, jisName));
            } else {
                holder.parameter.setText(String.format("%1$s / %2$s / %3$s", mainActivity.convertBatteryType(((BatteryTestRecords) temp.get(position)).batteryType),
                        ((BatteryTestRecords) temp.get(position)).batteryCapacity, mainActivity.convertRating(((BatteryTestRecords) temp.get(position)).batteryRating)));
            }
            holder.date.setText(sdf.format(((BatteryTestRecords) temp.get(position)).testDate));
        } else if (resultType == 1) {
            List<T> temp = getData();
            String ctVoltage;
            // A testResult of 0 shows "--.--" in place of the measured cranking voltage. The
            // lowest voltage is shown in every case.
            if (((CrankingTestRecords) temp.get(position)).testResult == 0) {
                ctVoltage = "--.--";
            } else {
                ctVoltage = String.valueOf(Conversion.intTo2ndDecimalPlace(((CrankingTestRecords) temp.get(position)).crankingTestVoltage));
            }
            String ctLowestVoltage = String.valueOf(Conversion.intTo2ndDecimalPlace(((CrankingTestRecords) temp.get(position)).crankingLowestVoltage));
            holder.parameter.setText(String.format("%1$s / %2$s / %3$s", mainActivity.convertCrankingVoltageLevelResult(((CrankingTestRecords) temp.get(position)).testResult), ctVoltage + " V", ctLowestVoltage + " V"));

            holder.date.setText(sdf.format(((CrankingTestRecords) temp.get(position)).testDate));
        } else if (resultType == 2) {
            List<T> temp = getData();
            String isChargingControl = ((ChargingTestRecords) temp.get(position)).isChargingControl;
            int timeSpent = ((ChargingTestRecords) temp.get(position)).timeSpent;

            // A test under charging control with some time spent shows three N/A fields. Otherwise
            // the idle, load and ripple results are shown. isChargingControl must be non-null
            // here, since equals is called on it.
            if (isChargingControl.equals("YES") && (timeSpent > 0)) {
                holder.parameter.setText("N/A / N/A / N/A");
            } else {
                holder.parameter.setText(String.format("%1$s / %2$s / %3$s", mainActivity.convertIdleVoltageLevelResult(((ChargingTestRecords) temp.get(position)).idleResult),
                        mainActivity.convertLoadVoltageLevelResult(((ChargingTestRecords) temp.get(position)).loadResult), mainActivity.convertRippleVoltageLevelResult(((ChargingTestRecords) temp.get(position)).rippleResult)));
            }
            holder.date.setText(sdf.format(((ChargingTestRecords) temp.get(position)).testDate));
        } else if (resultType == 3) {
            List<T> temp = getData();
            if (((InVehicleTestRecords) temp.get(position)).JISName != null && ((InVehicleTestRecords) temp.get(position)).JISName.length() > 0) {
                String standard = mainActivity.getResources().getString(R.string.JIS);
                String jisName = ((InVehicleTestRecords) temp.get(position)).JISName;
                holder.parameter.setText(String.format("%1$s / %2$s / %3$s", mainActivity.convertBatteryType(((InVehicleTestRecords) temp.get(position)).batteryType), standard, jisName));
            } else {
                holder.parameter.setText(String.format("%1$s / %2$s / %3$s", mainActivity.convertBatteryType(((InVehicleTestRecords) temp.get(position)).batteryType),
                        ((InVehicleTestRecords) temp.get(position)).batteryCapacity, mainActivity.convertRating(((InVehicleTestRecords) temp.get(position)).batteryRating)));
            }
            holder.date.setText(sdf.format(((InVehicleTestRecords) temp.get(position)).testDate));
        } else if (resultType == 4) {
            List<T> temp = getData();
            // Voltage-monitor rows have only two fields: highest and lowest voltage, each with a "
            // V" suffix.
            holder.parameter.setText(String.format("%1$s / %2$s",
                    ((VoltageMonitorTestRecords) temp.get(position)).highestMonitorVoltage + " V", ((VoltageMonitorTestRecords) temp.get(position)).lowestMonitorVoltage + " V"));
            holder.date.setText(sdf.format(((VoltageMonitorTestRecords) temp.get(position)).testDate));
        }

        // The ObjectKey signature makes MainActivity.photoUpdateTime part of Glide's cache key.
        // When that value changes, the picture is reloaded from the path instead of coming from
        // the cache.
        if (photo != null && photo.length() > 0)
            Glide.with(mContext).load(photo)
                    .signature(new ObjectKey(MainActivity.photoUpdateTime))
                    .into(holder.devicePhoto);
        return myView;
    }

    /**
     * Caches the three child views of a row, so a reused row is filled without searching its view
     * tree.
     */
    class ViewHolder {
        TextView parameter;
        TextView date;
        ImageView devicePhoto;
    }
}
