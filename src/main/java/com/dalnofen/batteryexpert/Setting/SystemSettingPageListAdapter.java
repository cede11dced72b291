/*
 * Backs the settings list with eight fixed rows, each a String array of {name, info-icon
 * visibility, value text, switch visibility}, and binds them into recycled row views through a
 * ViewHolder. Row meaning is tied to position: rows 1 (notifications) and 3 (upload) are the only
 * rows with a switch and an info icon. The row position, stored as a tag on the row container,
 * drives both click listeners. The notification switch checks permissions through MainActivity
 * before updating StaticParameter.bNotification and re-arming the NotificationReceiver alarm. The
 * upload switch may first ask for cloud sign-in, then stores the flag and starts or stops
 * MainActivity's UploadTask.
 */
package com.dalnofen.batteryexpert.Setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.BluetoothLeService;
import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.DeviceInfo.DeviceInfoPageFragment;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.NotificationReceiver;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.SignInTask;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;
import com.dalnofen.batteryexpert.UploadTask;

import java.util.ArrayList;

public class SystemSettingPageListAdapter extends BaseAdapter implements Filterable{

	private Context mContext;							//Activity Context
	private MainActivity mMainActivity;				//Activity
	/**
	 * Positions in this list are hard-coded in setView and in both click listeners, so reordering
	 * or inserting a row means updating those switch statements as well.
	 */
	ArrayList<String[]> settingItemList;				//設定項目列表
	/**
	 * Hold the switch views bound to rows 1 and 3; each is assigned only once its row has been
	 * drawn by setView.
	 */
	public SwitchCompat swBtn_Notification, swBtn_Upload;
	Resources res;
	TesterRepository mRepository;

	public SystemSettingPageListAdapter(Context context, MainActivity mainActivity)
	{
		this.mContext = context;
		this.mMainActivity = mainActivity;
		res = context.getResources();
		// This adapter's own repository, used by handleNotification and handleUpload to persist
		// the user's settings.
		mRepository = new TesterRepository(mMainActivity.getApplication());

		//建立設定項目列表
		getRecordList();
	}

	//建立設定項目: {名稱, 資訊圖示, 數值, 開關}
	private void getRecordList() {
		settingItemList = new ArrayList<>();
		settingItemList.add(new String[] {mMainActivity.getString(R.string.Device_Info), "gone", "", "gone"});
		settingItemList.add(new String[] {mMainActivity.getString(R.string.Notification), "visible", "", "visible"});
		// The value text is built once, at construction; for example, values 14.6 and 10.5 give
		// "14.6V 、 10.5V". It changes only when a new adapter is created.
		settingItemList.add(new String[] {mMainActivity.getString(R.string.voltage_alert), "gone", StaticParameter.devInfoOvpVoltage+ "V 、 " + StaticParameter.devInfoLvpVoltage+ "V", "gone"});
		settingItemList.add(new String[] {mMainActivity.getString(R.string.Upload), "visible", "", "visible"});
		settingItemList.add(new String[] {mMainActivity.getString(R.string.FW_version), "gone", StaticParameter.fwVer, "gone"});
		settingItemList.add(new String[] {mMainActivity.getString(R.string.FW_update), "gone", "", "gone"});
		settingItemList.add(new String[] {mMainActivity.getString(R.string.About), "gone", "", "gone"});
		settingItemList.add(new String[] {mMainActivity.getString(R.string.User_Manual), "gone", "", "gone"});
	}

	@Override
	public int getCount() {//得到ListView Size
		return settingItemList.size();
	}

	@Override
	public Object getItem(int position) {//得到单一元件Object
		return settingItemList.get(position);
	}

	@Override
	public long getItemId(int position) {//得到单一元件ID
		// The position doubles as the id because the rows are fixed.
		return position;
	}

	//ViewHolder
	class ViewHolder {
		String[] SettingPageNameValue;
		ConstraintLayout clSettingItem;
		TextView tvSettingItemName,tvSettingItemValue;
		SwitchCompat swBtn;
		ImageView ivSettingItemInfo, ivNext;
		ColorStateList defaultNameColors;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// On the recycle path this new holder is thrown away and replaced by the one stored in the
		// view's tag.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {// 如果表格內容還是空的就將佈局檔寫入表格內
			convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_page_item, parent, false);
			getEveryElement(holder, convertView);								//get every element
			screenAutoScale(holder, convertView);								//screen auto scale
			convertView.setTag(holder);											// 規格化表格內用holder裡的元件
		}else {
			holder =(ViewHolder)convertView.getTag();							// 設定每個表格內容由holder裡的表格位置內容存放
		}

		// Assigned on every call, including for recycled views, so the holder always reflects the
		// row now at this position.
		holder.SettingPageNameValue = settingItemList.get(position);//抓出position這一格的內容

		// btn_Next_OCL reads this tag directly, and ivSettingItemInfo_OCL reads it through the
		// icon's parent, so the icon must stay a direct child of this layout.
		holder.clSettingItem.setTag(position);		//記錄位置供點擊時判斷
		setView(holder, convertView, position);			//set view

		return convertView;
	}

	private void getEveryElement(ViewHolder holder, View convertView) {
		holder.clSettingItem = (ConstraintLayout)convertView.findViewById(R.id.cl_setting_item);
		holder.tvSettingItemName = (TextView)convertView.findViewById(R.id.tv_setting_item_name);
		// Captured right after inflation, before any greying, so setView can restore the original
		// name colour when a recycled row is reused.
		holder.defaultNameColors = holder.tvSettingItemName.getTextColors();
		holder.tvSettingItemValue = (TextView)convertView.findViewById(R.id.tv_custom_profile_set);
		holder.swBtn = (SwitchCompat)convertView.findViewById(R.id.switch1);
		holder.ivSettingItemInfo = (ImageView)convertView.findViewById(R.id.iv_setting_item_info);
	}

	private void screenAutoScale(ViewHolder holder, View convertView) {
		AutoSizing.fullAutoSizing(convertView);
	}

	private void setView(ViewHolder holder, View convertView, int position) {
		holder.tvSettingItemName.setText(holder.SettingPageNameValue[0]);
		holder.tvSettingItemValue.setText(holder.SettingPageNameValue[2]);

		if (holder.SettingPageNameValue[3].equals("visible")) {
			holder.swBtn.setVisibility(View.VISIBLE);
			// The position picks which shared flag and listener the switch gets; setChecked runs
			// before the new listener is attached, so that listener does not see the initial
			// value.
			if (position == 1) {
				holder.swBtn.setChecked(StaticParameter.bNotification);
				holder.swBtn.setOnCheckedChangeListener(swBtn_OCCL);
				// A click elsewhere on the row (btn_Next_OCL) opens the notification settings page.
				swBtn_Notification = holder.swBtn;
			} else if (position == 3) {
				Log.e("setView", "setView: position == 3");
				holder.swBtn.setChecked(StaticParameter.bUpload);
				holder.swBtn.setOnCheckedChangeListener(swBtn_upload_OCCL);
				// Kept so that a tap anywhere on row 3 (case 3 in btn_Next_OCL) can toggle this
				// switch through performClick.
				swBtn_Upload = holder.swBtn;
			}
		}
		if (holder.SettingPageNameValue[1].equals("visible")) {
			holder.ivSettingItemInfo.setVisibility(View.VISIBLE);
		}

		// Reset before the Bluetooth check so a recycled row that was greyed out shows normally
		// again when it lands on an enabled position.
		holder.tvSettingItemName.setTextColor(holder.defaultNameColors);
		holder.tvSettingItemValue.setVisibility(View.VISIBLE);

		//若藍牙尚未連接, 裝置相關項目Disable
		if (!BluetoothLeService.mBleConnected) {
			// While disconnected, only rows 1, 3, 6 and 7 get the click listener; rows 0, 2, 4 and
			// 5 get a grey name and a hidden value.
			if (position != 0 && position != 2 && position != 4 && position != 5) {
				holder.clSettingItem.setOnClickListener(btn_Next_OCL);
			} else {
				holder.tvSettingItemName.setTextColor(mMainActivity.getResources().getColor(R.color.themeLightGray));
				holder.tvSettingItemValue.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.clSettingItem.setOnClickListener(btn_Next_OCL);
		}

		holder.ivSettingItemInfo.setOnClickListener(ivSettingItemInfo_OCL);
	}

	private View.OnClickListener btn_Next_OCL = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The tag is the row position set in getView; position 4 has no case, so tapping it
			// does nothing.
			int index = (int)v.getTag();
			switch(index) {
				case 0:											//Device Info
					mMainActivity.replaceFragment(new DeviceInfoPageFragment(), "DeviceInfoPageFragment", true, false);
					break;

				case 1:											//Notification
					mMainActivity.replaceFragment(new NotificationSettingPage(), true, false);
					break;

				case 2:											//Alert Voltage Setting
					mMainActivity.replaceFragment(new VoltageAlertPage(), true, false);
					break;

				case 3:											//Upload
					// performClick toggles the switch, which in turn runs swBtn_upload_OCCL.
					swBtn_Upload.performClick();
					break;

				case 5:											//Version
					mMainActivity.replaceFragment(new VersionPageFragment(), true, false);
					break;

				case 6:											//About
					mMainActivity.replaceFragment(new AboutFragment(), true, false);
					break;

				case 7:											//User Manual
					mMainActivity.replaceFragment(new UserManualFragment(), true, false);
					break;

				default:
					break;
			}
		}
	};


	private CompoundButton.OnCheckedChangeListener swBtn_OCCL = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton sw, boolean bSwitchChecked) {
			// Below API 31, the flag changes only if getForegroundPermission is true after
			// checkPermission(7), and on API 29 and 30 checkPermission(6) must also pass; from API
			// 31, only checkPermission(8) decides. When a check fails, StaticParameter and the
			// alarm stay as they were.
			if (Build.VERSION.SDK_INT < 31) {//API < ANDROID_S
				// The outcome is read back through the static MainActivity.getForegroundPermission
				// flag rather than from the return value.
				mMainActivity.checkPermission(7);
				if (MainActivity.getForegroundPermission) {
					if(Build.VERSION.SDK_INT < 29 || Build.VERSION.SDK_INT > 30) {		//not android 10(Q) or 11(R)
						StaticParameter.bNotification = bSwitchChecked;
						handleNotification(bSwitchChecked);
					} else {
						if (mMainActivity.checkPermission(6)) {
							StaticParameter.bNotification = bSwitchChecked;
							handleNotification(bSwitchChecked);
						}
					}
				}
			} else {			//API >= ANDROID_S
				if (mMainActivity.checkPermission(8)) {
					StaticParameter.bNotification = bSwitchChecked;
					handleNotification(bSwitchChecked);
				}
			}

			Log.e("handleNotification", "swBtn_OCCL " + bSwitchChecked);
		}
	};

	private CompoundButton.OnCheckedChangeListener swBtn_upload_OCCL = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton sw, boolean bSwitchChecked) {
			Log.e("handleUpload", "swBtn_upload_OCCL " + bSwitchChecked);

			if (bSwitchChecked) {
				// Turning upload on with no cloud account opens a login dialog instead, and the
				// upload flag is not stored on that path.
				if (!StaticParameter.cloudAccount.isEmpty()) {
					handleUpload(bSwitchChecked);
				} else {
					DialogHelper.showCloudLoginDialog(mMainActivity,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// An empty password leaves the dialog open; otherwise SignInTask
								// starts with the user's email and the typed password, the dialog
								// closes, and the switch stays on.
								if (!DialogHelper.edt_password.getText().toString().isEmpty()) {
									SignInTask signInTask = new SignInTask(StaticParameter.userEmail,
											DialogHelper.edt_password.getText().toString());
									signInTask.start();
									DialogHelper.cloudLoginDialog.dismiss();
								}
							}
						},
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Unchecking fires this same listener with false, so
								// handleUpload(false) stores upload as off.
								swBtn_Upload.setChecked(false);
								DialogHelper.cloudLoginDialog.dismiss();
							}
						}
					);
				}
			} else {
				handleUpload(bSwitchChecked);
			}
		}
	};

	/**
	 * Cancels any pending NotificationReceiver alarm and, when enabling, schedules it again to
	 * fire at the current time, then persists the notification settings from StaticParameter. It
	 * is called from the switch listener and from SettingPageFragment's permission-change
	 * receiver.
	 */
	public void handleNotification(boolean bSwitchChecked) {
		AlarmManager manager;
		Intent myIntent;
		PendingIntent pendingIntent;

		manager = (AlarmManager)mMainActivity.getSystemService(Context.ALARM_SERVICE);
		myIntent = new Intent(mMainActivity, NotificationReceiver.class);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// Request code 121 and an equal intent give the same PendingIntent on every call, so
			// cancel removes the alarm set by an earlier call; from API 31, a mutability flag such
			// as FLAG_IMMUTABLE is required.
			pendingIntent = PendingIntent.getBroadcast(mMainActivity, 121, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			pendingIntent = PendingIntent.getBroadcast(mMainActivity, 121, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		// Without FLAG_NO_CREATE, getBroadcast creates the PendingIntent if none exists, so it is
		// normally non-null here.
		if(pendingIntent != null) {
			Log.e("handleNotification", "pendingIntent != null");
			manager.cancel(pendingIntent);
		}

		Log.e("handleNotification", "switcher:" + bSwitchChecked + " System.currentTimeMillis():" + System.currentTimeMillis());

		if (bSwitchChecked) {
			// On Android 12 and later, if exact alarms are not allowed, the alarm stays cancelled
			// until the permission-change receiver calls this method again.
			if (Build.VERSION.SDK_INT >= 31) {			//Android 12以上
				if (manager.canScheduleExactAlarms()) {
					// The trigger time is now, so the receiver runs right away rather than after a
					// delay.
					manager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
				}
			} else {
				manager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
			}
		}

		// Persisted on every call, including when disabling and when scheduling was skipped.
		mRepository.updateUser(StaticParameter.userEmail, StaticParameter.bNotification, StaticParameter.iNotificationFrequency);
	}

	private void handleUpload(boolean switcher) {
		// The static flag is set at once so that a redraw shows the new state, while the database
		// read and write run off the main thread; the thread takes the first user matching
		// userEmail.
		StaticParameter.bUpload = switcher;
		Thread thread = new Thread(() -> {
			User user = mRepository.getUserByEmail(StaticParameter.userEmail).get(0);
			user.upload = switcher;
			mRepository.updateUser(user);
		});
		thread.start();

		// Turning off stops a running UploadTask; turning on starts a new one only if none is
		// alive, so repeated toggling never runs two at once.
		if (!switcher) {
			if (MainActivity.instance.uploadTask != null && MainActivity.instance.uploadTask.isAlive())
				MainActivity.instance.uploadTask.stopThread();
		} else {
			if (MainActivity.instance.uploadTask == null || !MainActivity.instance.uploadTask.isAlive()) {
				Log.e(getClass().getSimpleName(), "handleUpload: uploadTask.start");
				MainActivity.instance.uploadTask = new UploadTask();
				MainActivity.instance.uploadTask.start();
			}
		}

		// Redraws the rows so the switches re-read the StaticParameter flags.
		notifyDataSetChanged();

	}

	private View.OnClickListener ivSettingItemInfo_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only rows 1 and 3 make the info icon visible; any other index would show an empty
			// message.
			String sInfoText = "";
			ViewGroup vgParentViewGroup = (ViewGroup)v.getParent();
			// The icon's parent is expected to be the row container tagged with its position in
			// getView.
			int index = (int)vgParentViewGroup.getTag();

			switch(index) {
				case 1:
					sInfoText = mMainActivity.getString(R.string.notification_popout_info);
					break;

				case 3:
					sInfoText = mMainActivity.getString(R.string.upload_popout_info);
					break;
			}

			DialogHelper.ShowNoticeDialog(mMainActivity,
					mMainActivity.getString(R.string.Info),
					sInfoText, null, true,
					mMainActivity.getString(R.string.OK), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogHelper.noticeAlertDialog.dismiss();
						}
					});
		}
	};
	@Override
	public Filter getFilter() {
		return null;
	}
}
