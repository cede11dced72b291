/*
 * Shows a dialog for one day picked in the history calendar. The dialog lists the testers it was
 * given, and tapping one opens that tester's records for the day. The constructor fixes the day
 * and its yyyy/MM/dd text. onAttach keeps the host activity, and the fragment lifecycle runs it
 * before onCreateDialog. onCreateDialog inflates the layout, finds the views, fills them and sizes
 * them. A tap on a row closes the dialog and asks MainActivity to replace the page with
 * HistoryDays, passing the day in a Bundle.
 */
package com.dalnofen.batteryexpert.history;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.BTWBleDevice;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Dialog of the testers that have records on one day of the history calendar. Tapping a tester
 * opens that day of it in HistoryDays.
 */
public class HistoryMonthDialogFragment extends DialogFragment {

    private MainActivity mMainActivity;
    private Context mContext;
    private List<BTWBleDevice> mDevices;
    /** Local midnight of the day. */
    private Calendar mDay;
    private String sDate;

    private TextView tvDate;
    private ListView lvDevices;
    private HistoryListAdapter historyListAdapter;

    /**
     * The list and the Calendar are kept as given, not copied. The date text is formatted once
     * here, with the default locale and time zone. A later change to day would still reach the
     * "Time" value read at tap time, but not the title.
     */
    public HistoryMonthDialogFragment(List<BTWBleDevice> devices, Calendar day) {
        this.mDevices = devices;
        this.mDay = day;
        sDate = new SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must be MainActivity, otherwise this cast throws.
        mMainActivity = (MainActivity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View v = inflater.inflate(R.layout.history_month_dialog, null);

        builder.setView(v);

        // getEveryElement must run before setView. setView writes to tvDate and lvDevices and
        // would throw while those fields are still null.
        getEveryElement(v);

        setView();

        AutoSizing.fullAutoSizing(v);

        return builder.create();
    }

    private void getEveryElement(View v) {
        tvDate = (TextView) v.findViewById(R.id.tv_history_month_dialog_date);
        lvDevices = (ListView) v.findViewById(R.id.lv_history_month_dialog);
    }

    private void setView() {
        tvDate.setText(sDate);
        // The adapter needs both mContext and mMainActivity. Both are set in onAttach, so a dialog
        // created without being attached to MainActivity would pass nulls here.
        historyListAdapter = new HistoryListAdapter(mContext, mMainActivity, mDevices);
        lvDevices.setAdapter(historyListAdapter);
        lvDevices.setOnItemClickListener(lvDevices_OICL);
    }

    /**
     * HistoryDays reads the day's start as "Time" and its toolbar title as "Date".
     */
    AdapterView.OnItemClickListener lvDevices_OICL = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tester is read from the adapter before dismiss() closes the dialog. The new page
            // then gets the day's start in milliseconds, read from mDay now, and the title text
            // fixed by the constructor.
            BTWBleDevice device = historyListAdapter.getItem(position);
            dismiss();

            Bundle bundle = new Bundle();
            bundle.putLong("Time", mDay.getTimeInMillis());
            bundle.putString("Date", sDate);
            mMainActivity.replaceFragment(new HistoryDays(device), true, false, bundle);
        }
    };
}
