/*
 * Hosts the settings screen: once attached to MainActivity, it registers a receiver for
 * exact-alarm permission changes in onCreate and removes it in onDestroy. Each resume creates a
 * repository, finds the list view and installs a fresh SystemSettingPageListAdapter. Each pause
 * writes the notification settings held in StaticParameter back through that repository. When the
 * permission state changes, the list is rebuilt and the notification alarm is re-armed to match
 * the stored switch state.
 */
package com.dalnofen.batteryexpert.Setting;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;

import java.util.Calendar;

public class SettingPageFragment extends BaseFragment {

	private final String TAG = getClass().getSimpleName();

	TesterRepository mRepository;
	private MainActivity mMainActivity;				//Activity
	private ListView SettingListView;			    //listview
	private SystemSettingPageListAdapter mSystemSettingPageListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED);
		// mMainActivity is set in onAttach, which Android calls before onCreate, so the activity
		// is available here; the receiver is registered on the activity, so onDestroy must
		// unregister this same instance.
		mMainActivity.registerReceiver(mAlarmPermissionChangeReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Uses the same receiver object registered in onCreate; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		mMainActivity.unregisterReceiver(mAlarmPermissionChangeReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new repository is made on every resume, and onPause depends on it being set, since a
		// pause always follows a resume.
		mRepository = new TesterRepository(mMainActivity.getApplication());
		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		getEveryElement();	//get every element
		refreshList();		//refresh list
		setView();			//set view
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		//get activity
		mMainActivity = (MainActivity)context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.setting_page, container, false);
		//set action bar and action bar title
		ActionBarController.tvActionbarTitle.setText(R.string.Setting);
		ActionBarController.showBackBtn();

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

		Log.e(TAG, "onPause: ");
		// Persists the email, notification flag and frequency from StaticParameter, so toggles
		// made while this screen was shown outlive it.
		mRepository.updateUser(StaticParameter.userEmail, StaticParameter.bNotification, StaticParameter.iNotificationFrequency);
	}

	private void getEveryElement() {
		SettingListView = (ListView) this.getView().findViewById(R.id.lv_setting);
	}

	//set view
	private void setView() {

	}

	//refresh list
	public void refreshList() {
		try{
			// A new adapter is built every time, so row texts such as the voltages and firmware
			// version are read again from StaticParameter; any failure is only logged, and the
			// previous adapter stays in place.
			final SystemSettingPageListAdapter adapter=
					new SystemSettingPageListAdapter(mMainActivity.getApplicationContext(), mMainActivity);

			mSystemSettingPageListAdapter = adapter;		//Setting Listview
			SettingListView.setAdapter(adapter);
		}catch(Exception e){
			Log.e("refreshList", e.toString());
		}
	}

	public void notifyDataSetChanged() {
		Log.e(getTag(), "notifyDataSetChanged()");
		// Requires refreshList to have set the adapter at least once, otherwise the field is null.
		mSystemSettingPageListAdapter.notifyDataSetChanged();
	}

	private final BroadcastReceiver mAlarmPermissionChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//exact alarm permission changed: rebuild the list and reschedule the notification
			refreshList();
			// Passes the stored flag rather than a new switch value, so handleNotification only
			// cancels or re-arms the alarm to match the current setting.
			mSystemSettingPageListAdapter.handleNotification(StaticParameter.bNotification);
		}
	};

	private byte[] handshakeByTime() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR) - 2000;
		int month = cal.get(Calendar.MONTH)+1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		Log.e("DATE = ", year + "/" + month + "/" + day+"/ " +hour+":"+minute+":"+second);

		byte[] setTime = { 0x5a, (byte)year, (byte)month,(byte)day, (byte)hour,(byte)minute, (byte)second };

		return setTime;
	}

}
