/*
 * Stores battery-tester data in one SQLite file through a single SQLiteOpenHelper: onCreate builds
 * fifteen tables from schema strings assembled out of the column-name fields, and the save and add
 * methods pack their arguments into ContentValues keyed by those same fields. All save and add
 * methods except saveSetting insert a new row, so repeated calls pile up rows rather than
 * replacing earlier ones. Most methods take the SQLiteDatabase as a parameter, so the caller opens
 * it and passes it in; getProfilesCount opens a readable database itself. Reads either return a
 * Cursor the caller must close, or copy the first matching row into a String array and close the
 * cursor themselves. Public getters expose the table and column names so other code can build
 * selections and read cursor columns by name.
 */
package com.dalnofen.batteryexpert;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every table created here starts with an _id INTEGER PRIMARY KEY AUTOINCREMENT column, so index 0
 * of any full-row cursor is that id; the array-returning queries read it with getInt(0) and turn
 * it into a string.
 */
public class BatteryTestDB extends SQLiteOpenHelper {

	/**
	 * Passed to the helper constructor; onCreate runs only when the database file does not yet
	 * exist, and raising this number makes the helper call onUpgrade on existing files instead of
	 * onCreate.
	 */
	private static final int DATABASE_VERSION = 1;        

	/**
	 * File name handed to SQLiteOpenHelper and also returned by getDB_Name.
	 */
	private static final String BatteryDB = "tester.btw300.db";
	/**
	 * Process-wide helper returned by getInstance; it is created once and reused for every later
	 * call.
	 */
	private static BatteryTestDB mInstance = null;
	//Test Record Table
	private String id = "_id";
	/**
	 * The declaration order of this table's columns in sCreateTableCommand fixes the cursor
	 * indexes that queryTestRecordAll reads, so adding or reordering a column shifts every index
	 * after it.
	 */
	private String TestRecordTABLE = "TEST_RECORD_TEBLE";
	private String TestType = "test_type";
	private String TestResult = "result";
	private String BatteryType = "battery_type";
	private String BatteryModelNum = "battery_model_num";
	private String SetCapacity = "set_capacity";
	private String Measure = "measure";
	private String Rating = "rating";
	private String SOH = "soh";
	private String SOC = "soc";
	private String SOC_Voltage = "soc_voltage";
	private String CrankingVolt = "crnaking_volt";
	private String CrankingHighLow = "crnaking_high_low";
	private String AltIdleVolt = "alt_idle_volt";
	private String AltIdleHighLow = "alt_idle_high_low";
	private String RippleVolt_Load = "load_ripple_volt";
	private String RippleHighLow_Load = "load_ripple_high_low";
	private String AltLoadVolt = "alt_load_volt";
	private String AltLoadHighLow = "alt_load_high_low";
	private String VoltageCategory = "v_category";
	private String TestName = "test_name";
	private String Time = "test_time";
	private String TesterName = "tester_name";
	private String TestAccount = "test_account";
	private String IR_Value = "ir_value";

	/**
	 * Gives 25 columns in this order: _id, test_type, result, battery_type, battery_model_num,
	 * set_capacity, measure, rating, soh, soc, soc_voltage, the four cranking and alternator idle
	 * columns, the two ripple and two alternator load columns, v_category, test_name, test_time,
	 * tester_name, test_account, ir_value. Only test_type is NOT NULL, and saveTestRecord always
	 * supplies it as an int.
	 */
	private String sCreateTableCommand = "CREATE TABLE IF NOT EXISTS " + TestRecordTABLE + "(" + 
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			TestType + " INTEGER NOT NULL," +
			TestResult + " INTEGER," +
			BatteryType + " INTEGER," +
			BatteryModelNum + " TEXT," +
			SetCapacity + " INTEGER," +
			Measure + " TEXT," +
			Rating + " INTEGER," +
			SOH + " TEXT," +
			SOC + " TEXT," +
			SOC_Voltage + " TEXT," +
			CrankingVolt + " TEXT," +
			CrankingHighLow + " INTEGER," +
			AltIdleVolt + " TEXT," +
			AltIdleHighLow + " INTEGER," +
			RippleVolt_Load + " TEXT," +
			RippleHighLow_Load + " INTEGER," +
			AltLoadVolt + " TEXT," +
			AltLoadHighLow + " INTEGER," +
			VoltageCategory + " TEXT," +
			TestName + " TEXT," +
			Time + " TEXT," +
			TesterName + " TEXT," +
			TestAccount + " TEXT," +
			IR_Value + " TEXT" +
			");";

	//Battery Test Table
	private String batteryTestTABLE = "battery_test_table";
	private String batteryTestTime = "battery_test_time";
	private String batteryTestVoltage = "battery_test_voltage";
	private String batteryTestResult = "battery_test_result";
	private String batteryTestType = "battery_test_type";

	/**
	 * The battery, cranking and charging test tables share one shape: an INTEGER time, a REAL
	 * voltage, a TEXT result and an INTEGER type. queryDataForCalendar relies on the three time
	 * columns holding values comparable with live_monitor_time.
	 */
	private String sBatteryTestTableCommand = "CREATE TABLE IF NOT EXISTS " + batteryTestTABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			batteryTestTime + " INTEGER," +
			batteryTestVoltage + " REAL," +
			batteryTestResult + " TEXT," +
			batteryTestType + " INTEGER" + 
			");";

	//Cranking Test Table
	private String crankingTestTABLE = "cranking_test_table";
	private String crankingTestTime = "cranking_test_time";
	private String crankingTestVoltage = "cranking_test_voltage";
	private String crankingTestResult = "cranking_test_result";
	private String crankingTestType = "cranking_test_type";

	private String sCrankingTestTableCommand = "CREATE TABLE IF NOT EXISTS " + crankingTestTABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			crankingTestTime + " INTEGER," +
			crankingTestVoltage + " REAL," +
			crankingTestResult + " TEXT," +
			crankingTestType + " INTEGER" + 
			");";

	//Charging Test Table
	private String chargingTestTABLE = "charging_test_table";
	private String chargingTestTime = "charging_test_time";
	private String chargingTestVoltage = "charging_test_voltage";
	private String chargingTestResult = "charging_test_result";
	private String chargingTestType = "charging_test_type";

	private String sChargingTestTableCommand = "CREATE TABLE IF NOT EXISTS " + chargingTestTABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			chargingTestTime + " INTEGER," +
			chargingTestVoltage + " REAL," +
			chargingTestResult + " TEXT," +
			chargingTestType + " INTEGER" + 
			");";

	//Live Monitor Table
	private String liveMonitorTABLE = "live_monitor_table";
	private String liveMonitorTime = "live_monitor_time";
	private String liveMonitorVoltage = "live_monitor_voltage";
	private String liveMonitorCranking = "live_monitor_cranking";
	private String liveMonitorTemp = "live_monitor_temp";

	/**
	 * The cranking column is declared BLOB; only the five-argument saveLiveMonitor fills it, and
	 * the four-argument one leaves it NULL.
	 */
	private String sLiveMonitorTableCommand = "CREATE TABLE IF NOT EXISTS " + liveMonitorTABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			liveMonitorTime + " INTEGER," +
			liveMonitorVoltage + " REAL," +
			liveMonitorCranking + " BLOB," +
			liveMonitorTemp + " INTEGER" +
			");";

	//Setting table
	private String settingTABLE = "setting_table";
	private String settingMAC = "setting_mac";
	private String settingNotification = "setting_notification";

	/**
	 * Holds a device address and a notification flag; saveSetting only updates the row with _id 1
	 * and never inserts, so that row has to be inserted by other code first.
	 */
	private String sSettingTableCommand = "CREATE TABLE IF NOT EXISTS " + settingTABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			settingMAC + " TEXT," + 
			settingNotification + " INTEGER" + 
			");";

	private String usedDeviceTABLE = "USED_SCANNED_DEVICE_TABLE";
	private String usedDeviceAddress = "used_device_address";
	private String usedDeviceName = "device_name";
	private String laseUsedTime = "last_used_time";

	/**
	 * last_used_time is TEXT, so any orderBy on it passed to queryUsedBleDeviceAll sorts by string
	 * comparison, not by numeric time.
	 */
	private String usedBleDeviceTableCommand = "CREATE TABLE IF NOT EXISTS " + usedDeviceTABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			usedDeviceAddress + " TEXT," +
			usedDeviceName + " TEXT," +
			laseUsedTime + " TEXT" +
			");";

	private String userAccountTABLE = "USER_ACCOUNT_TABLE";
	private String Store_User_Name = "store_user_name";
	private String Store_User_Address = "store_user_address";
	private String emailAddress = "email_address";
	private String phoneNumber = "phone_number";

	/**
	 * All four data columns are NOT NULL, so inserting a null for any of them fails;
	 * SQLiteDatabase.insert then returns -1, and saveUserAccount ignores that result.
	 */
	private String sCreateUserAccountTableCommand = "CREATE TABLE IF NOT EXISTS " + userAccountTABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			Store_User_Name + " TEXT NOT NULL," +
			Store_User_Address + " TEXT NOT NULL," +
			emailAddress + " TEXT NOT NULL," +
			phoneNumber + " TEXT NOT NULL" +
			");";

	//Remembered user's email address
	private String rememberUserTABLE = "REMEMBER_USER_TABLE";
	private String rmbEmailAddress = "rmb_email_address";

	/**
	 * Holds remembered email addresses; queryRememberUserAll returns only the first row it reads,
	 * even if several were saved.
	 */
	private String sCreateRememberUserTableCommand = "CREATE TABLE IF NOT EXISTS " + rememberUserTABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			rmbEmailAddress + " TEXT" +
			");";


	private String TesterSetParameterTABLE = "TESTER_PARAMETER_TABLE";
	private String TesterAddress = "test_address";
	private String TesterSetTestType = "set_test_type";
	private String TesterSetTestName = "set_test_name";
	private String TesterSetBatteryType = "set_bt_type";
	private String TesterSetRaing = "set_rating";
	private String TesterSetCapacity = "set_capacity";

	/**
	 * Per-tester parameter rows keyed by the test_address column; queryBT_SetParameterAll and its
	 * SST and EV siblings filter by this table's TesterAddress name.
	 */
	private String sCreateSetParameterTbleCommand = "CREATE TABLE IF NOT EXISTS " + TesterSetParameterTABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			TesterAddress + " TEXT," +
			TesterSetTestType + " INTEGER," +
			TesterSetTestName + " TEXT," +
			TesterSetBatteryType + " INTEGER," +
			TesterSetRaing + " INTEGER," +
			TesterSetCapacity + " INTEGER" +
			");";

	/**
	 * The BT, SST and EV parameter tables reuse the column strings test_address, set_bt_type,
	 * set_rating and set_capacity, which is why their queries can filter with the TesterAddress
	 * field from the tester table.
	 */
	private String BT_SetParameterTABLE = "BT_PARAMETER_TABLE";
	private String BT_TesterAddress = "test_address";
	private String BT_BatteryType = "set_bt_type";
	private String BT_Rating = "set_rating";
	private String BT_SetCapacity = "set_capacity";

	private String sCreateBT_ParameterTbleCommand = "CREATE TABLE IF NOT EXISTS " + BT_SetParameterTABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			BT_TesterAddress + " TEXT," +
			BT_BatteryType + " INTEGER," +
			BT_Rating + " INTEGER," +
			BT_SetCapacity + " INTEGER" +
			");";

	private String SST_SetParameterTABLE = "SST_PARAMETER_TABLE";
	private String SST_TesterAddress = "test_address";
	private String SST_BatteryType = "set_bt_type";
	private String SST_Rating = "set_rating";
	private String SST_SetCapacity = "set_capacity";

	private String sCreateSST_ParameterTbleCommand = "CREATE TABLE IF NOT EXISTS " + SST_SetParameterTABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			SST_TesterAddress + " TEXT," +
			SST_BatteryType + " INTEGER," +
			SST_Rating + " INTEGER," +
			SST_SetCapacity + " INTEGER" +
			");";

	private String EV_SetParameterTABLE = "EV_PARAMETER_TABLE";
	private String EV_TesterAddress = "test_address";
	private String EV_BatteryType = "set_bt_type";
	private String EV_Rating = "set_rating";
	private String EV_SetCapacity = "set_capacity";

	private String sCreateEV_ParameterTbleCommand = "CREATE TABLE IF NOT EXISTS " + EV_SetParameterTABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			EV_TesterAddress + " TEXT," +
			EV_BatteryType + " INTEGER," +
			EV_Rating + " INTEGER," +
			EV_SetCapacity + " INTEGER" +
			");";

	private String GROUP_TABLE = "GROUP_TABLE";
	public String GROUP_NUMBER = "GROUP_NUMBER";
	public String GROUP_NAME = "GROUP_NAME";
	public String TYPE = "TYPE";
	public String RATING = "RATING";
	public String CAPACITY = "CAPACITY";
	/**
	 * GROUP_NUMBER and GROUP_NAME are public and shared with TESTER_GROUP_TABLE, so both tables
	 * link through the same column names. GROUP_NUMBER is not declared UNIQUE, so AddGroup can
	 * store two rows with one number.
	 */
	private String sCreateGroupTableCommand = "CREATE TABLE IF NOT EXISTS " + GROUP_TABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			GROUP_NUMBER + " INTEGER," +
			GROUP_NAME + " TEXT," +
			TYPE + " INTEGER," +
			RATING + " INTEGER," +
			CAPACITY + " INTEGER" +
			");";

	private String TESTER_GROUP_TABLE = "TESTER_GROUP_TABLE";
	public String MAC_ADDRESS = "MAC_ADDRESS";
	public String TESTER_NAME = "TESTER_NAME";
	/**
	 * Maps a tester's MAC and name to a group number; a tester in several groups, or added twice,
	 * gets one row per insert.
	 */
	private String sCreateTesterGroupTableCommand = "CREATE TABLE IF NOT EXISTS " + TESTER_GROUP_TABLE + "(" +
			id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
			MAC_ADDRESS + " TEXT," +
			TESTER_NAME + " TEXT," +
			GROUP_NUMBER + " INTEGER," +
			GROUP_NAME + " TEXT" +
			");";

	/**
	 * Only records the file name and version; the file is opened and onCreate runs on the first
	 * getReadableDatabase or getWritableDatabase call, not here.
	 */
	public BatteryTestDB(Context context) {
		super(context, BatteryDB, null, DATABASE_VERSION);
	} 

	/**
	 * Builds the helper from the application context the first time, so the singleton does not
	 * keep the caller's Activity or other short-lived context alive.
	 */
	public static BatteryTestDB getInstance(Context ctx) {

		if (mInstance == null) {
			mInstance = new BatteryTestDB(ctx.getApplicationContext());
		}    
		return mInstance;
	}


	/**
	 * Creates all fifteen tables in one pass; each statement uses IF NOT EXISTS, so running it on
	 * a database that already has some of these tables skips them instead of failing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(sCreateTableCommand);
		db.execSQL(sBatteryTestTableCommand);
		db.execSQL(sCrankingTestTableCommand);
		db.execSQL(sChargingTestTableCommand);
		db.execSQL(sLiveMonitorTableCommand);
		db.execSQL(sCreateUserAccountTableCommand);
		db.execSQL(sCreateRememberUserTableCommand);
		db.execSQL(usedBleDeviceTableCommand);	
		db.execSQL(sCreateSetParameterTbleCommand);
		db.execSQL(sCreateBT_ParameterTbleCommand);
		db.execSQL(sCreateSST_ParameterTbleCommand);
		db.execSQL(sCreateEV_ParameterTbleCommand);
		db.execSQL(sSettingTableCommand);
		db.execSQL(sCreateGroupTableCommand);
		db.execSQL(sCreateTesterGroupTableCommand);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


	/**
	 * Inserts one test result row; the 24 arguments map one-to-one onto the columns after _id, in
	 * the same order the create command declares them.
	 */
	public void saveTestRecord(SQLiteDatabase db, int saveTestType, int saveResult, 
			int saveBatteryType, String saveBatteryModel, int saveSetCapacity, 
			String saveMeasure, int saveRating, String saveSoh, String saveSoc, 
			String saveSocVoltage, String saveCrankingVolt, int saveCrankingHighLow, 
			String saveAltIdleVolt, int saveIdelHighLow, String saveLoadRippleVolt, 
			int saveLoadRippleHighLow, String saveAltLoadVolt, int saveLoadHighLow, 
			String saveVoltageCategory, String saveTestName, String saveTime, 
			String saveTesterName, String saveAccount, String saveIR_Value) {

		ContentValues values = new ContentValues();

		values.put(TestType, saveTestType);
		values.put(TestResult, saveResult);
		values.put(BatteryType, saveBatteryType);
		values.put(BatteryModelNum, saveBatteryModel);
		values.put(SetCapacity, saveSetCapacity);
		values.put(Measure, saveMeasure);
		values.put(Rating, saveRating);
		values.put(SOH, saveSoh);
		values.put(SOC, saveSoc);
		values.put(SOC_Voltage, saveSocVoltage);
		values.put(CrankingVolt, saveCrankingVolt);
		values.put(CrankingHighLow, saveCrankingHighLow);
		values.put(AltIdleVolt, saveAltIdleVolt);
		values.put(AltIdleHighLow, saveIdelHighLow);
		values.put(RippleVolt_Load, saveLoadRippleVolt);
		values.put(RippleHighLow_Load, saveLoadRippleHighLow);
		values.put(AltLoadVolt, saveAltLoadVolt);
		values.put(AltLoadHighLow, saveLoadHighLow);
		values.put(VoltageCategory, saveVoltageCategory);
		values.put(TestName, saveTestName);
		values.put(Time, saveTime);
		values.put(TesterName, saveTesterName);
		values.put(TestAccount, saveAccount);
		values.put(IR_Value, saveIR_Value);

		// The row id returned by insert is dropped, so a failed insert is not reported to the
		// caller.
		db.insert(TestRecordTABLE, null, values);
	}

	/**
	 * Stores one live-monitor sample without the cranking column. Returns false when insert
	 * reports failure with -1, otherwise true; the new row id itself is not returned.
	 */
	public boolean saveLiveMonitor(SQLiteDatabase db, long saveTime, float voltage, int temp){

		ContentValues values = new ContentValues();

		values.put(liveMonitorTime, saveTime);
		values.put(liveMonitorVoltage, voltage);
		values.put(liveMonitorTemp, temp);

		long x = db.insert(liveMonitorTABLE, null, values); 
		if (x==-1) {
			return false;
		}

		return true;
	}

	/**
	 * Same as the four-argument overload but also writes isCranking into the cranking column.
	 */
	public boolean saveLiveMonitor(SQLiteDatabase db, long saveTime, float voltage, int temp, boolean isCranking){

		ContentValues values = new ContentValues();

		values.put(liveMonitorTime, saveTime);
		values.put(liveMonitorVoltage, voltage);
		values.put(liveMonitorTemp, temp);
		values.put(liveMonitorCranking, isCranking);

		long x = db.insert(liveMonitorTABLE, null, values); 
		if (x==-1) {
			return false;
		}

		return true;
	}

	// Settings are kept in the single row with _id 1
	public boolean saveSetting(SQLiteDatabase db, String BleDeviceAddress, int notification) {

		ContentValues values = new ContentValues();

		values.put(settingMAC, BleDeviceAddress);
		values.put(settingNotification, notification);

		// Writes only the row whose _id is 1. If that row has not been inserted, no row is created
		// here and false is returned.
		long x = db.update(settingTABLE, values, "_id=1", null); 
		// update returns how many rows changed; 0 means no row has _id 1. For example, on a fresh
		// database with an empty setting table this returns false.
		if (x<1) {
			return false;
		}

		return true;
	}

	/**
	 * Appends a row per call, so connecting to the same device twice leaves two rows with the same
	 * address; queryUsedBleDeviceAll returns all of them unless its selection filters them.
	 */
	public void saveUsedBleDevice(SQLiteDatabase db, String BleDeviceAddress, 
			String BleDeviceName, String usedTime) {
		ContentValues values = new ContentValues();

		values.put(usedDeviceAddress, BleDeviceAddress);
		values.put(usedDeviceName, BleDeviceName);
		values.put(laseUsedTime, usedTime);


		db.insert(usedDeviceTABLE, null, values);
	}

	/**
	 * Inserts a new account row even if the email already exists; queryUserAccountAll then returns
	 * whichever matching row the cursor yields first.
	 */
	public void saveUserAccount(SQLiteDatabase db, String saveStoreUserName, 
			String saveStoreUserAddress, String saveEmailAddress, String savePhoneNumber){

		ContentValues values = new ContentValues();

		values.put(Store_User_Name, saveStoreUserName);
		values.put(Store_User_Address, saveStoreUserAddress);
		values.put(emailAddress, saveEmailAddress);
		values.put(phoneNumber, savePhoneNumber);

		db.insert(userAccountTABLE, null, values);
	}

	/**
	 * Adds a remembered email row rather than overwriting the previous one.
	 */
	public void saveRememberuser(SQLiteDatabase db, String rmb_EmailAddress){

		ContentValues values = new ContentValues();

		values.put(rmbEmailAddress, rmb_EmailAddress);

		db.insert(rememberUserTABLE, null, values);
	}

	/**
	 * sSetCCA goes into the set_capacity column. Saving again for the same address inserts another
	 * row, and querySetTesterParameterAll reads only the first match.
	 */
	public void saveTesterParameter(SQLiteDatabase db, String BleDeviceAddress, int sTestType, 
			String sTestName, int sBatteryType, int sSetRating, int sSetCCA){

		ContentValues values = new ContentValues();

		values.put(TesterAddress, BleDeviceAddress);
		values.put(TesterSetTestType, sTestType);
		values.put(TesterSetTestName, sTestName);
		values.put(TesterSetBatteryType, sBatteryType);
		values.put(TesterSetRaing, sSetRating);
		values.put(TesterSetCapacity, sSetCCA);

		db.insert(TesterSetParameterTABLE, null, values);
	}

	/**
	 * Inserts one battery-test parameter row for a tester address; earlier rows for that address
	 * stay in the table.
	 */
	public void saveBT_TestParameter(SQLiteDatabase db, String BleDeviceAddress, int sBatteryType, 
			int sSetRating, int sSetCapacity){

		ContentValues values = new ContentValues();

		values.put(BT_TesterAddress, BleDeviceAddress);
		values.put(BT_BatteryType, sBatteryType);
		values.put(BT_Rating, sSetRating);
		values.put(BT_SetCapacity, sSetCapacity);

		db.insert(BT_SetParameterTABLE, null, values);
	}

	/**
	 * Same insert pattern as saveBT_TestParameter, into SST_PARAMETER_TABLE.
	 */
	public void saveSST_TestParameter(SQLiteDatabase db, String BleDeviceAddress, int sBatteryType, 
			int sSetRating, int sSetCapacity){

		ContentValues values = new ContentValues();

		values.put(SST_TesterAddress, BleDeviceAddress);
		values.put(SST_BatteryType, sBatteryType);
		values.put(SST_Rating, sSetRating);
		values.put(SST_SetCapacity, sSetCapacity);

		db.insert(SST_SetParameterTABLE, null, values);
	}

	/**
	 * Same insert pattern as saveBT_TestParameter, into EV_PARAMETER_TABLE.
	 */
	public void saveEV_TestParameter(SQLiteDatabase db, String BleDeviceAddress, int sBatteryType, 
			int sSetRating, int sSetCapacity){

		ContentValues values = new ContentValues();

		values.put(EV_TesterAddress, BleDeviceAddress);
		values.put(EV_BatteryType, sBatteryType);
		values.put(EV_Rating, sSetRating);
		values.put(EV_SetCapacity, sSetCapacity);

		db.insert(EV_SetParameterTABLE, null, values);
	}


	/**
	 * Finds test records whose test_time text equals recordTime and copies the first one into a
	 * 25-slot array in column order. Slot 0 is _id and slot 24 is ir_value.
	 */
	public String[] queryTestRecordAll(SQLiteDatabase db, String recordTime) {

		Cursor cursor;

		String[] dataValue = new String[25];	 

		// The distinct flag drops fully identical rows; because _id differs per row, two records
		// with the same time still both match, and only the first is read.
		cursor = db.query (true, getTestRecordTABLE(), null, 
				Time + "=?", new String[]{String.valueOf(recordTime)}, null, null, null, null, null);

		cursor.moveToFirst();

		// _id and set_capacity are read with getInt and turned into strings; the other INTEGER
		// columns such as test_type and rating are read with getString, which SQLite returns as
		// their text form.
		dataValue[0]=String.valueOf( cursor.getInt(0));		
		dataValue[1]=cursor.getString(1);
		dataValue[2]=cursor.getString(2);
		dataValue[3]=cursor.getString(3);
		dataValue[4]=cursor.getString(4);	
		dataValue[5]=String.valueOf( cursor.getInt(5));
		dataValue[6]=cursor.getString(6);
		dataValue[7]=cursor.getString(7);
		dataValue[8]=cursor.getString(8);
		dataValue[9]=cursor.getString(9);
		dataValue[10]=cursor.getString(10);
		dataValue[11]=cursor.getString(11);
		dataValue[12]=cursor.getString(12);
		dataValue[13]=cursor.getString(13);
		dataValue[14]=cursor.getString(14);	
		dataValue[15]=cursor.getString(15);	
		dataValue[16]=cursor.getString(16);
		dataValue[17]=cursor.getString(17);
		dataValue[18]=cursor.getString(18);
		dataValue[19]=cursor.getString(19);
		dataValue[20]=cursor.getString(20);
		dataValue[21]=cursor.getString(21);
		dataValue[22]=cursor.getString(22);
		dataValue[23]=cursor.getString(23);
		dataValue[24]=cursor.getString(24);

		// The cursor is closed here, so callers only get the copied strings.
		cursor.close();
		return dataValue;
	}

	/**
	 * Returns one row per distinct timestamp found in any of the live monitor, battery, cranking
	 * or charging tables within [firstDay, lastDay), ordered ascending, with the _id from each
	 * table that has a row at that time. For example, a time present in the live monitor and
	 * cranking tables only yields non-null ID_LIVE_MONITOR_TABLE and ID_CRANKING_TABLE and nulls
	 * for the other two.
	 */
	public Cursor queryDataForCalendar(SQLiteDatabase db, String firstDay, String lastDay){

		// UNION merges and deduplicates the four time columns into one column named after the
		// first SELECT, live_monitor_time. The LEFT JOINs then add one row for each match, so two
		// live-monitor rows sharing a time produce two result rows for that time.
		String sql = 	"SELECT tAll.live_monitor_time, " +
				"live_monitor_table._id AS ID_LIVE_MONITOR_TABLE, " +
				"battery_test_table._id AS ID_BATTERY_TABLE, " +
				"cranking_test_table._id AS ID_CRANKING_TABLE, " +
				"charging_test_table._id AS ID_CHARGING_TABLE " +
				"FROM (SELECT live_monitor_time FROM live_monitor_table " +
				"UNION SELECT battery_test_time FROM battery_test_table " +
				"UNION SELECT cranking_test_time FROM cranking_test_table " +
				"UNION SELECT charging_test_time FROM charging_test_table) " +
				"AS tAll " + 
				"LEFT JOIN live_monitor_table ON tAll.live_monitor_time = live_monitor_table.live_monitor_time " +
				"LEFT JOIN battery_test_table ON tAll.live_monitor_time = battery_test_table.battery_test_time " +
				"LEFT JOIN cranking_test_table ON tAll.live_monitor_time = cranking_test_table.cranking_test_time " +
				"LEFT JOIN charging_test_table ON tAll.live_monitor_time = charging_test_table.charging_test_time " +
				"WHERE tAll.live_monitor_time >= ? and tAll.live_monitor_time < ? " +
				"ORDER BY tAll.live_monitor_time ASC ";

		// No try block here, unlike the other cursor queries: a failing query throws to the
		// caller. The returned cursor must be closed by the caller.
		return db.rawQuery(sql, new String[]{firstDay, lastDay});
	}

	/**
	 * Returns live-monitor rows with start <= time < end, sorted by time ascending. The bounds are
	 * bound as strings through String.valueOf. Returns null if the query throws.
	 */
	public Cursor queryLiveMonitorAll(SQLiteDatabase db, long startTimeStamp, long endTimeStamp) {

		Cursor cursor;

		try {
			cursor = db.query(true, getLiveMonitorTABLE(), null, 
					getLiveMonitorTime() + ">=? and " + getLiveMonitorTime() + "<? ", new String[]{String.valueOf(startTimeStamp), String.valueOf(endTimeStamp)}, null, null, getLiveMonitorTime() + " ASC", null, null);

		} catch (Exception e) {

			e.printStackTrace();
			cursor=null;

		}

		return cursor;
	}


	/**
	 * Returns setting rows whose MAC equals BleDeviceAddress, or null if the query throws.
	 * String.valueOf turns a null address into the text null before binding.
	 */
	public Cursor querySettingAll(SQLiteDatabase db, String BleDeviceAddress ) {
		Cursor cursor;

		try {
			cursor = db.query (true, getSettingTABLE(), null, 
					getSettingMAC() + "=?", new String[]{String.valueOf(BleDeviceAddress)}, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			cursor=null;
		}

		return cursor;



	}

	/**
	 * Both selection and orderBy are put into the SQL as given, with no bound arguments, so any
	 * values inside selection must already be quoted; a malformed string makes the query throw and
	 * this method return null.
	 */
	public Cursor queryUsedBleDeviceAll(SQLiteDatabase db, String selection, String orderBy ) {
		Cursor cursor;

		try {
			cursor = db.query (true, getUsedBleDeviceTABLE(), null, 
					selection , null, null, null, orderBy, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			cursor=null;
		}

		return cursor;
	}

	/**
	 * Copies the first account row whose email matches into [_id, name, address, email, phone], or
	 * returns null when no row matches. Either way the cursor is closed before returning.
	 */
	public String[] queryUserAccountAll(SQLiteDatabase db, String userAccount) {

		String[] dataValue = new String[5];

		Cursor cursor;

		try {
			cursor = db.query (true, getUserAccountTABLE(), null, 
					emailAddress + "=?", new String[]{String.valueOf(userAccount)}, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			cursor=null;
		}

		if (cursor.getCount () != 0) {

			cursor.moveToFirst();

			dataValue[0]=String.valueOf( cursor.getInt(0));		
			dataValue[1]=cursor.getString(1);
			dataValue[2]=cursor.getString(2);
			dataValue[3]=cursor.getString(3);
			dataValue[4]=cursor.getString(4);

			cursor.close();
			return dataValue;	
		} else {

			cursor.close();
			return null;
		}
	}

	/**
	 * Reads the first row of the remember table as [_id, email]; returns null when the table is
	 * empty.
	 */
	public String[] queryRememberUserAll(SQLiteDatabase db) {

		Cursor cursor;

		String[] dataValue = new String[2];	 

		cursor = db.query (true, getRememberUserTABLE(), null, 
				null, null, null, null, null, null, null);

		if (cursor.getCount () != 0) {

			cursor.moveToFirst();  	 

			dataValue[0]=String.valueOf( cursor.getInt(0));		
			dataValue[1]=cursor.getString(1);

			cursor.close();
			return dataValue;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * Copies the first parameter row for the tester address as [_id, address, test type, test
	 * name, battery type, rating, capacity], or null if none exists.
	 */
	public String[] querySetTesterParameterAll(SQLiteDatabase db, String sTesterAddress) {

		Cursor cursor;

		String[] dataValue = new String[7];	 

		cursor = db.query (true, getSetParameterTABLE(), null, 
				TesterAddress + "=?", new String[]{String.valueOf(sTesterAddress)}, null, null, null, null, null);

		if (cursor.getCount () != 0) {

			cursor.moveToFirst();  	 

			dataValue[0]=String.valueOf( cursor.getInt(0));		
			dataValue[1]=cursor.getString(1);
			dataValue[2]=cursor.getString(2);
			dataValue[3]=cursor.getString(3);
			dataValue[4]=cursor.getString(4);
			dataValue[5]=cursor.getString(5);
			dataValue[6]=cursor.getString(6);

			cursor.close();
			return dataValue;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * Returns BT parameter rows for the address, or null if the query throws; the caller closes
	 * the cursor and picks which row to use.
	 */
	public Cursor queryBT_SetParameterAll(SQLiteDatabase db, String sTesterAddress) {

		Cursor cursor;

		try {
			cursor = db.query (true, getBT_SetParameterTABLE(), null, 
					TesterAddress + "=?", new String[]{String.valueOf(sTesterAddress)}, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			cursor=null;
		}

		return cursor;
	}

	/**
	 * SST counterpart of queryBT_SetParameterAll, with the same null-on-exception behaviour.
	 */
	public Cursor querySST_SetParameterAll(SQLiteDatabase db, String sTesterAddress) {

		Cursor cursor;

		try {
			cursor = db.query (true, getSST_SetParameterTABLE(), null, 
					TesterAddress + "=?", new String[]{String.valueOf(sTesterAddress)}, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			cursor=null;
		}		

		return cursor;
	}

	/**
	 * EV counterpart of queryBT_SetParameterAll, with the same null-on-exception behaviour.
	 */
	public Cursor queryEV_SetParameterAll(SQLiteDatabase db, String sTesterAddress) {

		Cursor cursor;

		try {
			cursor = db.query (true, getEV_SetParameterTABLE(), null, 
					TesterAddress + "=?", new String[]{String.valueOf(sTesterAddress)}, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			cursor=null;
		}	


		return cursor;
	}

	/**
	 * Counts rows by loading every row with SELECT * and reading getCount, then closes the cursor.
	 * TABLE_NAME is put into the SQL as given, so it must be a real table name such as one
	 * returned by the getters below.
	 */
	public int getProfilesCount(String TABLE_NAME) {
		String countQuery = "SELECT  * FROM " + TABLE_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Deletes every row where columnName equals columnValue, with the value bound as an argument;
	 * tableName and columnName are put into the SQL as given.
	 */
	public void deldetRecord(SQLiteDatabase db, String tableName, String columnName, 
			String columnValue) {
		db.delete(tableName, columnName + "=?", new String[]{String.valueOf(columnValue)});

	}

	/**
	 * A null where clause makes delete remove every row of the table while keeping the table
	 * itself.
	 */
	public void deleteALLRecord(SQLiteDatabase db, String tableName) {
		db.delete(tableName, null, null);
	}


	/**
	 * Adds a group definition; the number is stored as given and is not checked against existing
	 * groups.
	 */
	public void AddGroup(SQLiteDatabase db, int groupNumber, String groupName, int type, int rating, int capacity){
		ContentValues values = new ContentValues();

		values.put(GROUP_NUMBER, groupNumber);
		values.put(GROUP_NAME, groupName);
		values.put(TYPE, type);
		values.put(RATING, rating);
		values.put(CAPACITY, capacity);

		db.insert(GROUP_TABLE, null, values);
	}

	/**
	 * Deletes every GROUP_TABLE row with this number; rows in TESTER_GROUP_TABLE that point to the
	 * group are left as they are.
	 */
	public void RemoveGroup(SQLiteDatabase db, int groupNumber){
		db.delete(GROUP_TABLE, GROUP_NUMBER + "=" + groupNumber, null);
	}

	/**
	 * Rewrites name, type, rating and capacity for all rows whose GROUP_NUMBER matches; the number
	 * itself is not changed. groupNumber is placed into the where clause as text, so it has to be
	 * a plain number string such as "3".
	 */
	public void UpdateGroup(SQLiteDatabase db, String groupNumber, String groupName, int type, int rating, int capacity){
		ContentValues values = new ContentValues();

		values.put(GROUP_NAME, groupName);
		values.put(TYPE, type);
		values.put(RATING, rating);
		values.put(CAPACITY, capacity);

		db.update(GROUP_TABLE, values, GROUP_NUMBER + "=" + groupNumber, null);
	}

	/**
	 * Returns every group row, in the order SQLite yields them since no orderBy is given, or null
	 * if the query throws.
	 */
	public Cursor QueryAllGroup(SQLiteDatabase db ){
		Cursor cursor;

		try {
			cursor = db.query(true, GROUP_TABLE, null, null, null, null, null, null, null, null);
		}catch (Exception e) {
			e.printStackTrace();
			cursor=null;
		}
		return cursor;
	}

	// get tester under group which group number is groupNumber
	public Cursor QueryTesterGroupByNumber(SQLiteDatabase db, int groupNumber){
		Cursor cursor;

		try {
			// Ordering by _id returns testers in the order they were added, because AUTOINCREMENT
			// gives each new row a larger id.
			cursor = db.query( true, TESTER_GROUP_TABLE, null, GROUP_NUMBER + "=" + groupNumber, null, null, null, id, null, null);
		} catch (Exception e) {			
			e.printStackTrace();
			cursor=null;
		}
		return cursor;
	}
	
	/**
	 * The group number is placed directly into the SQL as an int, while the MAC is bound as a ?
	 * argument.
	 */
	public Cursor QueryTesterGroupByNumberAndMac(SQLiteDatabase db, int groupNumber , String mac){
		Cursor cursor;

		try {
			cursor = db.query( true, TESTER_GROUP_TABLE, null, GROUP_NUMBER + "=" + groupNumber + " and " + MAC_ADDRESS + "=?", new String[]{String.valueOf(mac)}, null, null, null, null, null);
		} catch (Exception e) {			
			e.printStackTrace();
			cursor=null;
		}
		return cursor;
	}
	
	/**
	 * Like queryUsedBleDeviceAll, the selection and order strings are used as given, and null is
	 * returned if the query throws.
	 */
	public Cursor QueryTesterGroupBySelection(SQLiteDatabase db, String selection, String orderby){
		Cursor cursor;

		try {
			cursor = db.query( true, TESTER_GROUP_TABLE, null, selection, null, null, null, orderby, null, null);
		} catch (Exception e) {			
			e.printStackTrace();
			cursor=null;
		}
		return cursor;
	}

	/**
	 * GROUP_NAME is not set here, so rows added by this method hold NULL in that column.
	 */
	public void AddToTesterGroup(SQLiteDatabase db, String macAddress, String testerName, int groupNumber){
		ContentValues values = new ContentValues();

		values.put(MAC_ADDRESS, macAddress);
		values.put(TESTER_NAME, testerName);
		values.put(GROUP_NUMBER, groupNumber);

		db.insert(TESTER_GROUP_TABLE, null, values);
	}

	/**
	 * Removes a single membership row: the one with the lowest _id among rows in this group whose
	 * TESTER_NAME equals deviceName. For example, with matching rows _id 3 and _id 7, one call
	 * removes row 3 and a second call removes row 7.
	 */
	public void RemoveInTesterGroup(SQLiteDatabase db, String deviceName, int groupNumber){

		Cursor cursor;

		// The name is turned into a quoted SQL literal by sqlEscapeString because
		// QueryTesterGroupBySelection takes no bound arguments; sorting by id puts the oldest
		// match first.
		cursor = QueryTesterGroupBySelection(db, GROUP_NUMBER + "=" + groupNumber + " and " + TESTER_NAME + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(deviceName)), id);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			// Column 0 is _id because the query asked for all columns and _id is declared first.
			int removeID = cursor.getInt(0);
			// Deleting by _id, not by name, is what limits the removal to one row when duplicates
			// exist.
			db.delete(TESTER_GROUP_TABLE, GROUP_NUMBER + "=" + groupNumber + " and " + id + "=" + removeID, null);
		}
		// The cursor is closed whether or not a row was found; the null check covers
		// QueryTesterGroupBySelection returning null after an exception.
		if(cursor != null){
			cursor.close();
		}
	}

	/**
	 * The getters below return fixed table and column name strings; callers use them to build
	 * selections and for getColumnIndex on cursors returned above.
	 */
	public String getId() {
		return id;
	}
	public String getTestRecordTABLE() {
		return TestRecordTABLE;
	}
	public String getTestType() {
		return TestType;
	}
	public String getResult() {
		return TestResult;
	}
	public String getBatteryType() {
		return BatteryType;
	}
	public String getBatteryModelNum() {
		return BatteryModelNum;
	}
	public String getSetCapacity() {
		return SetCapacity;
	}
	public String getMeasure() {
		return Measure;
	}
	public String getRating() {
		return Rating;
	}
	public String getSOH() {
		return SOH;
	}
	public String getSOC() {
		return SOC;
	}
	public String getSOC_Voltage() {
		return SOC_Voltage;
	}
	public String getCrankingVolt() {
		return CrankingVolt;
	}
	public String getCrankingHighLow() {
		return CrankingHighLow;
	}
	public String getIdleVolt() {
		return AltIdleVolt;
	}
	public String getIdleHighLow() {
		return AltIdleHighLow;
	}
	public String getRippleVolt_Load() {
		return RippleVolt_Load;
	}
	public String getRippleHighLow_Load() {
		return RippleHighLow_Load;
	}
	public String getLoadVolt() {
		return AltLoadVolt;
	}
	public String getLoadHighLow() {
		return AltLoadHighLow;
	}
	public String getVoltageCategory() {
		return VoltageCategory;
	}
	public String getTestName() {
		return TestName;
	}
	public String getTime() {
		return Time;
	}
	public String getTesterName() {
		return TesterName;
	}
	public String getTestAccount() {
		return TestAccount;
	}
	public String getIR_Value() {
		return IR_Value;
	}
	/**
	 * The live-monitor getters are also used inside queryLiveMonitorAll to build its range
	 * selection.
	 */
	public String getLiveMonitorTABLE() {
		return liveMonitorTABLE;
	}
	public String getLiveMonitorTime() {
		return liveMonitorTime;
	}


	public String getSettingTABLE() {
		return settingTABLE;
	}
	public String getSettingMAC() {
		return settingMAC;
	}
	public String getSettingNotification() {
		return settingNotification;
	}

	/**
	 * getUsedBleRecordID returns the same _id string as getId, since every table shares that
	 * primary-key name.
	 */
	public String getUsedBleDeviceTABLE() {
		return usedDeviceTABLE;
	}

	public String getUsedBleDeviceAddress() {
		return usedDeviceAddress;
	}

	public String getUsedBleDeviceName() {
		return usedDeviceName;
	}

	public String getUsedBleDeviceLastUseTime() {
		return laseUsedTime;
	}

	public String getUsedBleRecordID() {
		return id;
	}

	/**
	 * These names match the columns read by position in queryUserAccountAll, so they can also be
	 * used to look those columns up by name.
	 */
	public String getUserAccountTABLE(){
		return userAccountTABLE;	
	}

	public String getStroeUserName(){
		return Store_User_Name;
	}

	public String getStroeUserAddress(){
		return Store_User_Address;
	}

	public String getUserEmailAddress(){
		return emailAddress;
	}

	public String getUserPhoneNumber(){
		return phoneNumber;
	}
	public String getRememberUserTABLE(){
		return rememberUserTABLE;	
	}

	public String getRmbUserEmailAddress(){
		return rmbEmailAddress;
	}

	/**
	 * getSetParameterCCA returns set_capacity, the column saveTesterParameter fills from its
	 * sSetCCA argument.
	 */
	public String getSetParameterTABLE() {
		return TesterSetParameterTABLE;
	}

	public String getTesterAddress() {
		return TesterAddress;
	}

	public String getSetTestType() {
		return TesterSetTestType;
	}

	public String getSetTestName() {
		return TesterSetTestName;
	}

	public String getSetParameterBTType() {
		return TesterSetBatteryType;
	}

	public String getSetParameterRating() {
		return TesterSetRaing;
	}

	public String getSetParameterCCA() {
		return TesterSetCapacity;
	}
	/**
	 * The BT, SST and EV getters return identical column strings and differ only in their table
	 * name.
	 */
	public String getBT_SetParameterTABLE() {
		return BT_SetParameterTABLE;
	}

	public String getBT_TesterAddress() {
		return BT_TesterAddress;
	}

	public String getBT_SetBatteryType() {
		return BT_BatteryType;
	}

	public String getBT_SetRating() {
		return BT_Rating;
	}

	public String getBT_SetCapacity() {
		return BT_SetCapacity;
	}
	public String getSST_SetParameterTABLE() {
		return SST_SetParameterTABLE;
	}

	public String getSST_TesterAddress() {
		return SST_TesterAddress;
	}

	public String getSST_SetBatteryType() {
		return SST_BatteryType;
	}

	public String getSST_SetRating() {
		return SST_Rating;
	}

	public String getSST_SetCapacity() {
		return SST_SetCapacity;
	}
	public String getEV_SetParameterTABLE() {
		return EV_SetParameterTABLE;
	}

	public String getEV_TesterAddress() {
		return EV_TesterAddress;
	}

	public String getEV_SetBatteryType() {
		return EV_BatteryType;
	}

	public String getEV_SetRating() {
		return EV_Rating;
	}

	public String getEV_SetCapacity() {
		return EV_SetCapacity;
	}

	/**
	 * Returns the file name the helper was built with.
	 */
	public String getDB_Name(){
		return BatteryDB;
	}
}
