/*
 * Shows the test records of one device for a single 24-hour window and opens a result page for the
 * row the user taps. The constructor fixes the test kind (resultType 0 to 4), the window start and
 * the device's mac. onAttach sets up the repository. Each onResume queries the matching record
 * list on a background thread, keeps it in that kind's field, wraps it in HistoryRecordListAdapter
 * with the device's picture path, and posts setAdapter back to the list. The click listener reads
 * the same list by row position, loads chart data keyed by that record's testDate, and replaces
 * this fragment with the matching result page.
 */
package com.dalnofen.batteryexpert.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.BatteryTest.BatteryTestResultPageFragment;
import com.dalnofen.batteryexpert.ChargingTest.ChargingTestResultPageFragment;
import com.dalnofen.batteryexpert.CrankingTest.CrankingTestResultPageFragment;
import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartsRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords;
import com.dalnofen.batteryexpert.InVehicleTest.InVehicleTestResultPageFragment;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;
import com.dalnofen.batteryexpert.voltageMonitorTest.MonitorTestResultPageFragment;

import java.util.List;

public class HistoryRecordFragment extends BaseFragment {
    /**
     * Selects the record kind in every branch below: 0 battery, 1 cranking, 2 charging, 3
     * in-vehicle, 4 voltage monitor. With any other value no adapter is built.
     */
    private int resultType = 0;
    private Context mContext;
    private ListView lvHistoryRecords;
    private List<BatteryTestRecords> btData;
    private List<CrankingTestRecords> ctData;
    private List<ChargingTestRecords> chData;
    private List<InVehicleTestRecords> inData;
    private List<VoltageMonitorTestRecords> vmData;
    private HistoryRecordListAdapter historyRecordListAdapter;
    private MainActivity mMainActivity;
    /**
     * Created in onAttach, so it is ready before onResume and the click handler use it.
     */
    TesterRepository mRepository;
    /**
     * Start of the query window in milliseconds. Records from here to 24 hours later are listed.
     */
    long time;
    /**
     * Key passed to every device and record query, so the list covers one device only.
     */
    String mac;

    public HistoryRecordFragment(int resultType, long time, String mac) {
        this.resultType = resultType;
        this.time = time;
        this.mac = mac;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be MainActivity. Otherwise attaching throws
        // ClassCastException.
        mMainActivity = (MainActivity) context;
        mContext = context;

        mRepository = new TesterRepository(mMainActivity.getApplication());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached. The fragment manager adds the returned view to
        // the container.
        return inflater.inflate(R.layout.history_records_page, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Looked up in onResume rather than onCreateView, which relies on getView() already being
        // set by then.
        lvHistoryRecords = (ListView) this.getView().findViewById(R.id.lv_history_records);
        lvHistoryRecords.setOnItemClickListener(lvHistoryRecords_OICL);

        // The repository reads run on a worker thread. Only the final setAdapter is sent back to
        // the list's UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read only for its picturePath, which the adapter shows on every row.
                DeviceInfo deviceInfo = mRepository.getDeviceInfo(mac);
                if (resultType == 0) {
                    // The end bound is time + 86,400,000 ms (24*60*60*1000). That product fits in
                    // an int and is widened to long when added to time, so the window is exactly
                    // one day. For example, a time of 1,000 gives an end of 86,401,000.
                    btData = mRepository.getBatteryTestRecords(mac, time, time+24*60*60*1000, StaticParameter.userEmail);
                    historyRecordListAdapter = new HistoryRecordListAdapter<>(mContext, mMainActivity, btData, resultType, deviceInfo.picturePath);
                } else if (resultType == 1) {
                    ctData = mRepository.getCrankingTestRecords(mac, time, time+24*60*60*1000, StaticParameter.userEmail);
                    historyRecordListAdapter = new HistoryRecordListAdapter<>(mContext, mMainActivity, ctData, resultType, deviceInfo.picturePath);
                } else if (resultType == 2) {
                    chData = mRepository.getChargingTestRecords(mac, time, time + 24 * 60 * 60 * 1000, StaticParameter.userEmail);
                    historyRecordListAdapter = new HistoryRecordListAdapter<>(mContext, mMainActivity, chData, resultType, deviceInfo.picturePath);
                } else if (resultType == 3) {
                    // The extra argument 2 is passed through to the repository as given. Only the
                    // in-vehicle query takes it.
                    inData = mRepository.getInVehicleTestRecords(mac, 2, time, time + 24 * 60 * 60 * 1000, StaticParameter.userEmail);
                    historyRecordListAdapter = new HistoryRecordListAdapter<>(mContext, mMainActivity, inData, resultType, deviceInfo.picturePath);
                } else if (resultType == 4) {
                    vmData = mRepository.getVoltageMonitorTestRecords(mac, time, time + 24 * 60 * 60 * 1000, StaticParameter.userEmail);
                    historyRecordListAdapter = new HistoryRecordListAdapter<>(mContext, mMainActivity, vmData, resultType, deviceInfo.picturePath);
                }
                // post() queues the Runnable on the list's UI thread, because the adapter was
                // built on the worker thread and views may only be changed on the UI thread.
                lvHistoryRecords.post(new Runnable() {
                    @Override
                    public void run() {
                        lvHistoryRecords.setAdapter(historyRecordListAdapter);
                    }
                });
            }
        }).start();
    }

    /**
     * Row positions map one-to-one to the list that the last onResume loaded, because the adapter
     * was built from that same list.
     */
    AdapterView.OnItemClickListener lvHistoryRecords_OICL = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Chart lookups hit the repository, so they run off the UI thread before the result
            // page is built.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (resultType == 0) {
                        // A battery result needs no chart data, so the record alone is handed to
                        // the page.
                        BatteryTestResultPageFragment btrpf = new BatteryTestResultPageFragment(mMainActivity, btData.get(position),
                                mRepository, true);
                        replaceFragment(btrpf, true, false);
                    } else if (resultType == 1) {
                        // Chart rows are matched to a test by its testDate value, which serves as
                        // the link between the two tables.
                        List<CrankingTestChartRecords> ctcDataset = mRepository.getCrankingTestChartRecords(ctData.get(position).testDate);
                        CrankingTestResultPageFragment ctrpf = new CrankingTestResultPageFragment(mMainActivity, ctData.get(position),
                                mRepository, true, ctcDataset);
                        replaceFragment(ctrpf, true, false);
                    } else if (resultType == 2) {
                        List<ChargingTestChartRecords> chcDataset = mRepository.getChargingTestChartRecords(chData.get(position).testDate);
                        // A charging result also carries voltage-monitor curves and markers for
                        // the same testDate.
                        List<VoltageMonitorChartsRecords> vmcDataset = mRepository.getVoltageMonitorChartRecords(chData.get(position).testDate);
                        List<VoltageMonitorChartMarkers> vmcMarkers = mRepository.getVoltageMonitorChartMarkers(chData.get(position).testDate);
                        ChargingTestResultPageFragment chtrpf = new ChargingTestResultPageFragment(mMainActivity, chData.get(position),
                                mRepository, true, chcDataset, vmcDataset, vmcMarkers);
                        replaceFragment(chtrpf, true, false);
                    } else if (resultType == 3) {
                        List<CrankingTestChartRecords> itcctcDataset = mRepository.getCrankingTestChartRecords(inData.get(position).testDate);
                        List<ChargingTestChartRecords> itcchDataset = mRepository.getChargingTestChartRecords(inData.get(position).testDate);
                        List<VoltageMonitorChartsRecords> itcvmcDataset = mRepository.getVoltageMonitorChartRecords(inData.get(position).testDate);
                        // Stays null unless voltage-monitor chart records exist. The in-vehicle
                        // page then receives null markers rather than an empty list.
                        List<VoltageMonitorChartMarkers> itcvmcMarkers = null;
                        if (itcvmcDataset != null && itcvmcDataset.size() > 0) {
                            itcvmcMarkers = mRepository.getVoltageMonitorChartMarkers(inData.get(position).testDate);
                        }
                        InVehicleTestResultPageFragment itrpf = new InVehicleTestResultPageFragment(mMainActivity, inData.get(position),
                                mRepository, true, itcctcDataset, itcchDataset, itcvmcDataset, itcvmcMarkers);
                        replaceFragment(itrpf, true, false);
                    } else if (resultType == 4) {
                        List<VoltageMonitorChartsRecords> vmcDataset = mRepository.getVoltageMonitorChartRecords(vmData.get(position).testDate);
                        List<VoltageMonitorChartMarkers> vmcMarkers = mRepository.getVoltageMonitorChartMarkers(vmData.get(position).testDate);
                        MonitorTestResultPageFragment vmrpf = new MonitorTestResultPageFragment(mMainActivity, vmData.get(position),
                                mRepository, true, vmcDataset, vmcMarkers);
                        replaceFragment(vmrpf, true, false);
                    }
                }
            }).start();
        }
    };
}
