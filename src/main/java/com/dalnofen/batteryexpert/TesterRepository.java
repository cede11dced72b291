/*
 * Wraps the Room DAOs of TesterDatabase behind one object that the rest of the app uses to store
 * and read tester data. That data covers users, device settings, live monitor samples, and
 * battery, cranking, charging, in-vehicle and voltage monitor tests with their chart rows and
 * markers. The constructor fetches each DAO once from the database instance and keeps it in a
 * field. Most writes hand their DAO call to TesterDatabase.databaseWriteExecutor and return
 * without waiting, while every read calls its DAO directly on the caller's thread. The cranking,
 * charging and voltage monitor deletes first look up the affected tests, clear their chart rows by
 * test date, and only then delete the test rows.
 */
package com.dalnofen.batteryexpert;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteQuery;

import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.BatteryTestRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestChartRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.ChargingTestRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestChartRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.CrankingTestRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfoDao;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestMonitorRecords;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestMonitorRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.InVehicleTestRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.LiveMonitorRecords;
import com.dalnofen.batteryexpert.DatabaseTables.LiveMonitorRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.DatabaseTables.UserDao;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkers;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartMarkersDao;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartRecordsDao;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorChartsRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecords;
import com.dalnofen.batteryexpert.DatabaseTables.VoltageMonitorTestRecordsDao;

import java.util.List;

/**
 * Public methods fall into three groups: queued writes returning void, synchronous reads returning
 * lists, arrays or Cursors, and the two public chart deletes, which run on whatever thread calls
 * them.
 */
public class TesterRepository {

    /**
     * Each DAO field is assigned once in the constructor and never reassigned, so every method
     * below works against the same DAO objects.
     */
    private UserDao mUserDao;
    private List<User> mUser;

    private DeviceInfoDao mDeviceInfoDao;

    private BatteryTestRecordsDao mBatteryTestRecordsDao;

    private CrankingTestRecordsDao mCrankingTestRecordsDao;
    private CrankingTestChartRecordsDao mCrankingTestChartRecordsDao;

    private ChargingTestRecordsDao mChargingTestRecordsDao;
    private ChargingTestChartRecordsDao mChargingTestChartRecordsDao;

    private InVehicleTestRecordsDao mInVehicleTestRecordsDao;
    private InVehicleTestMonitorRecordsDao mInVehicleTestMonitorRecordsDao;

    private LiveMonitorRecordsDao mLiveMonitorRecordsDao;

    private VoltageMonitorTestRecordsDao mVoltageMonitorTestRecordsDao;
    private VoltageMonitorChartRecordsDao mVoltageMonitorChartRecordsDao;
    private VoltageMonitorChartMarkersDao mVoltageMonitorChartMarkersDao;

    public TesterRepository(Context application) {
        // The database object is used only to pull out the DAOs here; it is not kept in a field.
        TesterDatabase db = TesterDatabase.getInstance(application);
        // initialize UserDao
        mUserDao = db.userDao();

        // initialize DeviceInfo
        mDeviceInfoDao = db.deviceInfoDao();

        // initialize test related databases
        mBatteryTestRecordsDao = db.batteryTestRecordsDao();

        mCrankingTestRecordsDao =  db.crankingTestRecordsDao();
        mCrankingTestChartRecordsDao =  db.crankingTestChartRecordsDao();

        mChargingTestRecordsDao =  db.chargingTestRecordsDao();
        mChargingTestChartRecordsDao =  db.chargingTestChartRecordsDao();

        mInVehicleTestRecordsDao = db.inVehicleTestRecordsDao();
        mInVehicleTestMonitorRecordsDao = db.inVehicleTestMonitorRecordsDao();

        mLiveMonitorRecordsDao = db.liveMonitorRecordsDao();

        mVoltageMonitorTestRecordsDao = db.voltageMonitorTestRecordsDao();
        // The chart-records field is filled from voltageMonitorRecordsDao(), and that DAO serves
        // the voltage monitor chart insert, read and delete methods further down.
        mVoltageMonitorChartRecordsDao = db.voltageMonitorRecordsDao();
        mVoltageMonitorChartMarkersDao = db.voltageMonitorChartMarkersDao();
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //   user data
    ///////////////////////////////////////////////////////////////////////////////////
    public void insertUser(final User user) {
        // Queued on the shared write executor, so the method returns before the insert is
        // guaranteed to have run; a getUser call made right after may not see the new row yet.
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mUserDao.insert(user);
            }
        });
    }
    /**
     * This overload hands the whole entity to the DAO. The overload below passes the email
     * address, notification flag and frequency as separate values instead of an entity.
     */
    public void updateUser(final User user) {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mUserDao.updateUser(user);
            }
        });
    }
    public void updateUser(final String emailAddress, final boolean notification, final int notificationFrequency) {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The three values are captured by the Runnable at call time, so later changes to
                // the caller's variables do not affect what is written.
                mUserDao.updateUser(emailAddress, notification, notificationFrequency);
            }
        });
    }
    /**
     * Synchronous read that returns the DAO's list as is, so the caller decides how to treat zero
     * or several users.
     */
    public List<User> getUser(){
        return mUserDao.getUser();
    }
    public List<User> getUserByEmail(String email){
       return mUserDao.getUserByEmail(email);
    };

    ///////////////////////////////////////////////////////////////////////////////////
    //   App level
    ///////////////////////////////////////////////////////////////////////////////////

    public void insertLiveMonitor(final List<LiveMonitorRecords> liveMonitorRecords) {
        // The list overload sends the whole batch to the DAO in one queued task, so a batch costs
        // one executor job rather than one per record.
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mLiveMonitorRecordsDao.insert(liveMonitorRecords);
            }
        });
    }

    /**
     * Single-record variant, chosen by Java overload resolution when a LiveMonitorRecords rather
     * than a List is passed.
     */
    public void insertLiveMonitor(final LiveMonitorRecords liveMonitorRecord) {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mLiveMonitorRecordsDao.insert(liveMonitorRecord);
            }
        });
    }

    /**
     * Filters by device MAC and a start and end timestamp and returns an array. The overload below
     * drops the MAC and returns a List; both read on the caller's thread.
     */
    public LiveMonitorRecords[] getLiveMonitorHistory(String mac, long start_timeStamp, long end_timeStamp){

        return mLiveMonitorRecordsDao.getVoltage(mac, start_timeStamp, end_timeStamp);
    }

    // we need UI logic to check for return list length.
    public List<LiveMonitorRecords> getLiveMonitorHistory(long start_timeStamp, long end_timeStamp){
        return mLiveMonitorRecordsDao.getLiveMonitorRecords(start_timeStamp, end_timeStamp);
    }
    /**
     * Runs a SupportSQLiteQuery built by the caller against the live monitor DAO, so the SQL and
     * its bound arguments are entirely the caller's; the returned Cursor belongs to the caller,
     * who must close it.
     */
    public Cursor getDateForCalendar(final SupportSQLiteQuery query){
        return mLiveMonitorRecordsDao.getDateForCalendar(query);
    }
    /**
     * Every calendar lookup here and in the BT, CT, CHT, INT and VM variants has the same shape: a
     * start and end timestamp plus the user email go to the matching DAO, and a Cursor comes back
     * for the caller to read and close.
     */
    public Cursor getLMDateForCalendar(long startTimeStamp, long endTimeStamp, String userEmail){
        return mLiveMonitorRecordsDao.getLMDateForCalendar(startTimeStamp, endTimeStamp, userEmail);
    }


    public void deleteLiveMonitorHistoryOverQty() {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The DAO returns how many rows it removed, and that count is used only for the
                // log line below.
                int rows = mLiveMonitorRecordsDao.deleteOverQty();
                // Written with Log.e under the tag deleteLMHistoryOverQty, so the row count shows
                // at error level in logcat.
                Log.e("deleteLMHistoryOverQty", "run: " + "rows" + rows);
            }
        });
    }

    public Cursor getBTDateForCalendar(long startTimeStamp, long endTimeStamp, String userEmail){
        return mBatteryTestRecordsDao.getBTDateForCalendar(startTimeStamp, endTimeStamp, userEmail);
    }
    public Cursor getCTDateForCalendar(long startTimeStamp, long endTimeStamp, String userEmail){
        return mCrankingTestRecordsDao.getCTDateForCalendar(startTimeStamp, endTimeStamp, userEmail);
    }
    public Cursor getCHTDateForCalendar(long startTimeStamp, long endTimeStamp, String userEmail){
        return mChargingTestRecordsDao.getCHTDateForCalendar(startTimeStamp, endTimeStamp, userEmail);
    }


    //////////////////////////////////////////////
    // Device Info
    /////////////////////////////////////////////

    public void insertDeviceInfo(final DeviceInfo deviceInfo) {
        // Plain queued insert. Use updateDeviceInfo(DeviceInfo) when the caller does not know
        // whether the MAC already has a row.
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mDeviceInfoDao.insert(deviceInfo);
            }
        });
    }
    public DeviceInfo getDeviceInfo(String mac){
        // Runs the DAO query once to test for a row and, if there is one, runs it a second time
        // and returns the first element. With no match it returns null, and
        // updateDeviceInfo(DeviceInfo) relies on that null to choose insert over update.
        if (mDeviceInfoDao.getDeviceInfo(mac).size() > 0)
            return mDeviceInfoDao.getDeviceInfo(mac).get(0);
        else
            return null;
    }
    /**
     * Returns every stored device row, with no MAC filter.
     */
    public List<DeviceInfo> getDeviceInfo() {
        return mDeviceInfoDao.getDeviceInfo();
    }

    /**
     * Changes only the two float settings for the given MAC, queued like the other writes. This
     * method itself does no existence check, unlike the entity overload below.
     */
    public void updateDeviceInfo(final float ovp, final float lvp, final String mac){
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mDeviceInfoDao.updateDeviceInfo(ovp, lvp, mac);
            }
        });
    }
    /**
     * Acts as an upsert whose check and write run on different threads. The lookup runs
     * synchronously on the calling thread, then either an update or an insert is queued. A null
     * deviceInfo throws on deviceInfo.mac before anything is queued.
     */
    public void updateDeviceInfo(final DeviceInfo deviceInfo){
        // Example: for a MAC with no row, getDeviceInfo returns null and an insert is queued; a
        // second call made after that insert has run finds the row and queues an update instead.
        if(getDeviceInfo(deviceInfo.mac) != null) {
            TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mDeviceInfoDao.updateDeviceInfo(deviceInfo);
                }
            });
        } else {
            TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mDeviceInfoDao.insert(deviceInfo);
                }
            });

        }
    }

    ////////////////////////////////////////////////
    //   Battery Test Methods
    ///////////////////////////////////////////////

    public void insertBatteryTestRecords(final BatteryTestRecords batteryTestRecords) {
        // Queued insert; like every queued write here, the method gives the caller no signal when
        // the row is stored.
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mBatteryTestRecordsDao.insert(batteryTestRecords);
            }
        });
    }

    /**
     * Battery reads are selected by MAC, by user, by MAC plus time window plus user, or by time
     * window alone; each is a synchronous DAO call.
     */
    public List<BatteryTestRecords> getBatteryTestRecords(String mac){
        return mBatteryTestRecordsDao.getBatteryTestRecords(mac);
    }

    public List<BatteryTestRecords> getBatteryTestRecordsByUser(String userEmail){
        return mBatteryTestRecordsDao.getBatteryTestRecordsByUser(userEmail);
    }

    public List<BatteryTestRecords> getBatteryTestRecords(String mac, long start_timeStamp, long end_timeStamp, String userEmail){
        return mBatteryTestRecordsDao.getBatteryTestRecords(mac, start_timeStamp, end_timeStamp, userEmail);
    }

    public List<BatteryTestRecords> getBatteryTestRecords(long start_timeStamp, long end_timeStamp){
        return mBatteryTestRecordsDao.getBatteryTestRecords(start_timeStamp, end_timeStamp);
    }

    /**
     * Reuses the DAO's getBatteryTestRecords overload that takes an int upload state and the user
     * email; only the repository method name marks it as the upload query.
     */
    public List<BatteryTestRecords> getBatteryTestRecordsForUpload(int uploadState, String userEmail){
        return mBatteryTestRecordsDao.getBatteryTestRecords(uploadState, userEmail);
    }

    /**
     * The Runnable holds a reference to the caller's object, not a copy, so changes made to that
     * object before the task runs are what the DAO receives.
     */
    public void updateBatteryTestRecords(BatteryTestRecords batteryTestRecords){
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mBatteryTestRecordsDao.updateBatteryTestRecords(batteryTestRecords);
            }
        });
    }

    /**
     * Takes only a count and removes no chart rows, since this class holds no battery chart DAO.
     */
    public void deleteBatteryTest(int qty){
        // Runs on the executor like the cranking and charging deletes: Room refuses the main thread.
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mBatteryTestRecordsDao.deleteBatteryTestRecords(qty);
            }
        });
    }

    //////////////////////////////////////////
    //   Cranking Test Methods
    /////////////////////////////////////////

    public void insertCrankingTestRecords(final CrankingTestRecords crankingTestRecords) {
        // Queued insert of one cranking test row; its chart points go in separately through the
        // chart insert methods and are linked to it by testDate.
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mCrankingTestRecordsDao.insert(crankingTestRecords);
            }
        });
    }
    /**
     * Cranking reads mirror the battery ones, plus an unfiltered read and a user-plus-quantity
     * read; all are synchronous.
     */
    public List<CrankingTestRecords> getCrankingTestRecords(String mac){
        return mCrankingTestRecordsDao.getCrankingTestRecords(mac);
    }
    public List<CrankingTestRecords> getCrankingTestRecordsByUser(String userEmail){
        return mCrankingTestRecordsDao.getCrankingTestRecordsByUser(userEmail);
    }

    public List<CrankingTestRecords> getCrankingTestRecords(String mac, long start_timeStamp, long end_timeStamp
            , String userEmail){
        return mCrankingTestRecordsDao.getCrankingTestRecords(mac, start_timeStamp, end_timeStamp, userEmail);
    }

    public List<CrankingTestRecords> getCrankingTestRecords(long start_timeStamp, long end_timeStamp){
        return mCrankingTestRecordsDao.getCrankingTestRecords(start_timeStamp, end_timeStamp);
    }
    public List<CrankingTestRecords> getCrankingTestRecords(){
        return mCrankingTestRecordsDao.getCrankingTestRecords();
    }
    /**
     * This user-and-quantity selection is also what deleteCrankingTest uses to find the charts to
     * remove.
     */
    public List<CrankingTestRecords> getCrankingTestRecords(String userEmail,int qty){
        return mCrankingTestRecordsDao.getCrankingTestRecords(userEmail, qty);
    }
    public List<CrankingTestRecords> getCrankingTestRecordsForUpload(int uploadState, String userEmail){
        return mCrankingTestRecordsDao.getCrankingTestRecords(uploadState, userEmail);
    }

    /**
     * Queued update; same reference rule as the battery update.
     */
    public void updateCrankingTestRecords(CrankingTestRecords crankingTestRecords){
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mCrankingTestRecordsDao.updateCrankingTestRecords(crankingTestRecords);
            }
        });
    }

    // no need to check all cranking test chart... if we have listed all cranking test records
    public void deleteCrankingTest(String userEmail, int qty){
        // The whole delete runs as one queued task, so the chart deletes, which call their DAO
        // directly, also stay off the caller's thread.
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the same user-and-quantity selection that the DAO delete below is given.
                // Each cleared chart belongs to a test about to go only while both DAO queries
                // pick the same rows.
                List<CrankingTestRecords> crankingTestRecords = getCrankingTestRecords(userEmail, qty);
                for(int i = 0; i < crankingTestRecords.size(); i ++) {
                    // Charts are keyed by their test's testDate. Example: if the lookup returns
                    // two tests, two chart deletes run, one for each testDate.
                    deleteCrankingTestChart(crankingTestRecords.get(i).testDate);
                }
                // The test rows are removed last because the lookup above needs them to still
                // exist to read their testDate values.
                mCrankingTestRecordsDao.deleteCrankingTestRecords(userEmail, qty);
            }
        });

    }
    public void insertCrankingTestChartRecords(final CrankingTestChartRecords crankingTestChartRecords) {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Single chart point; insertAllCrankingTestChartRecords below sends a whole chart
                // in one queued task.
                mCrankingTestChartRecordsDao.insert(crankingTestChartRecords);
            }
        });
    }

    /**
     * Returns the chart points stored for one test, matched by that test's testDate.
     */
    public List<CrankingTestChartRecords> getCrankingTestChartRecords(long testDate){
        return mCrankingTestChartRecordsDao.getCrankingTestChartRecords(testDate);
    }

    public void insertAllCrankingTestChartRecords(final List<CrankingTestChartRecords> crankingTestChartRecords) {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Batch insert through the DAO's insertAll, one executor job for the whole list.
                mCrankingTestChartRecordsDao.insertAll(crankingTestChartRecords);
            }
        });
    }

    public void deleteCrankingTestChart(long testDate){
        // Runs synchronously with no executor. deleteCrankingTest calls it from inside its queued
        // task, and any other caller must provide its own background thread.
        mCrankingTestChartRecordsDao.deleteCrankingTestChartRecords(testDate);
    }

    //////////////////////////////////////
    //    Charging Test Methods
    //////////////////////////////////////

    // Charging test records
    public void insertChargingTestRecords(final ChargingTestRecords chargingTestRecords) {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued insert of one charging test row, linked to its chart rows by testDate.
                mChargingTestRecordsDao.insert(chargingTestRecords);
            }
        });
    }
    public List<ChargingTestRecords> getChargingTestRecords(String mac){
        // Charging reads follow the same selections as cranking: MAC, MAC plus window plus user,
        // window only, user, and user plus quantity.
        return mChargingTestRecordsDao.getChargingTestRecords(mac);
    }

    public List<ChargingTestRecords> getChargingTestRecords(String mac, long start_timeStamp, long end_timeStamp, String userEmail){
        return mChargingTestRecordsDao.getChargingTestRecords(mac, start_timeStamp, end_timeStamp, userEmail);
    }

    public List<ChargingTestRecords> getChargingTestRecords(long start_timeStamp, long end_timeStamp){
        return mChargingTestRecordsDao.getChargingTestRecords(start_timeStamp, end_timeStamp);
    }

    public List<ChargingTestRecords> getChargingTestRecordsByUser(String userEmail){
        return mChargingTestRecordsDao.getChargingTestRecordsByUser(userEmail);
    }

    public List<ChargingTestRecords> getChargingTestRecords(String userEmail, int qty){
        // Also used by deleteChargingTestRecords to find which charts to clear before the test
        // rows go.
        return mChargingTestRecordsDao.getChargingTestRecords(userEmail, qty);
    }

    public List<ChargingTestRecords> getChargingTestRecordsForUpload(int uploadState, String userEmail){
        // Maps to the DAO's (int uploadState, String userEmail) overload of
        // getChargingTestRecords.
        return mChargingTestRecordsDao.getChargingTestRecords(uploadState, userEmail);
    }

    public void updateChargingTestRecords(ChargingTestRecords chargingTestRecords){
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued update; the caller's object is captured by reference, as in the other
                // updates.
                mChargingTestRecordsDao.updateChargingTestRecords(chargingTestRecords);
            }
        });
    }

    // no need to check all charging test chart... if we have listed all chargingtest records
    public void deleteChargingTestRecords(String userEmail, int qty){
        // Same order as the cranking delete: one queued task that looks up the tests, clears each
        // chart by testDate, then deletes the test rows.
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Must run before the row delete below, for the same reason as in
                // deleteCrankingTest.
                List<ChargingTestRecords> chargingTestRecords = getChargingTestRecords(userEmail, qty);
                for(int i = 0; i < chargingTestRecords.size(); i ++) {
                    deleteChargingTestChart(chargingTestRecords.get(i).testDate);
                }
                mChargingTestRecordsDao.deleteChargingTestRecords(userEmail, qty);
            }
        });

    }

    // Charging test chart records
    public void insertChargingTestChartRecords(final ChargingTestChartRecords chargingTestChartRecords) {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Single charging chart point; the list variant below batches the same work.
                mChargingTestChartRecordsDao.insert(chargingTestChartRecords);
            }
        });
    }
    public void insertAllChargingTestChartRecords(final List<ChargingTestChartRecords> chargingTestChartRecords) {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // One executor job for the whole list through insertAll.
                mChargingTestChartRecordsDao.insertAll(chargingTestChartRecords);
            }
        });
    }

    public List<ChargingTestChartRecords> getChargingTestChartRecords(long testDate){
        // Returns the chart rows stored for the charging test with this testDate.
        return mChargingTestChartRecordsDao.getChargingTestChartRecords(testDate);
    }
    public void deleteChargingTestChart(long testDate){
        // Synchronous like deleteCrankingTestChart; the charging delete calls it from within its
        // own queued task.
        mChargingTestChartRecordsDao.deleteChargingTestChartRecords(testDate);
    }

    ///////////////////////////
    //  In Vehicle Methods
    ///////////////////////////
    public void insertInVehicleTestRecords(final InVehicleTestRecords inVehicleTestRecords) {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued insert; monitor samples for the same test are stored separately through
                // insertInVehicleTestMonitorRecords.
                mInVehicleTestRecordsDao.insert(inVehicleTestRecords);
            }
        });
    }
    public List<InVehicleTestRecords> getInVehicleTestRecords(String mac){
        // In-vehicle reads take an extra int state in the time-window queries, which is passed
        // unchanged to the DAO.
        return mInVehicleTestRecordsDao.getInVehicleTestRecords(mac);
    }

    public List<InVehicleTestRecords> getInVehicleTestRecordsByUser(String userEmail){
        return mInVehicleTestRecordsDao.getInVehicleTestRecordsByUser(userEmail);
    }

    public List<InVehicleTestRecords> getInVehicleTestRecords(String mac, int state, long start_timeStamp, long end_timeStamp,
                                                              String userEmail){
        return mInVehicleTestRecordsDao.getInVehicleTestRecords(mac, state, start_timeStamp, end_timeStamp, userEmail);
    }

    public List<InVehicleTestRecords> getInVehicleTestRecords(int state, long start_timeStamp, long end_timeStamp){
        return mInVehicleTestRecordsDao.getInVehicleTestRecords( state, start_timeStamp, end_timeStamp);
    }
    public List<InVehicleTestRecords> getInVehicleTestRecordsForUpload(int uploadState, String userEmail){
        // Passes uploadState and userEmail plus the fixed third argument 2 to a three-argument DAO
        // overload.
        return mInVehicleTestRecordsDao.getInVehicleTestRecords( uploadState, userEmail, 2);
    }

    public Cursor getINTDateForCalendar(long startTimeStamp, long endTimeStamp, String userEmail){
        // Same Cursor contract as the other calendar lookups: the caller reads and closes it.
        return mInVehicleTestRecordsDao.getINTDateForCalendar(startTimeStamp, endTimeStamp, userEmail);
    }

    public void updateInVehicleTestRecords(final InVehicleTestRecords inVehicleTestRecords){
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued update of the in-vehicle row; the object is captured by reference.
                mInVehicleTestRecordsDao.updateInVehicleTestRecords(inVehicleTestRecords);
            }
        });
    }
    /**
     * Overloaded with the long version below, and Java picks by argument type:
     * deleteInVehicleTestRecords(5) calls the qty delete, while deleteInVehicleTestRecords(5L)
     * calls the testDate delete.
     */
    public void deleteInVehicleTestRecords(int qty){
        // Runs on the executor like the cranking and charging deletes: Room refuses the main thread.
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mInVehicleTestRecordsDao.deleteInVehicleTestRecords(qty);
            }
        });
    }
    /**
     * Neither delete overload touches the monitor rows; those are removed through
     * deleteInVehicleTestMonitorRecords with the same testDate.
     */
    public void deleteInVehicleTestRecords(final long testDate){

        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mInVehicleTestRecordsDao.deleteInVehicleTestRecords(testDate);
            }
        });
    }

    public void insertInVehicleTestMonitorRecords(final InVehicleTestMonitorRecords inVehicleTestRecords) {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued insert of one monitor sample, tied to its test by testDate.
                mInVehicleTestMonitorRecordsDao.insert(inVehicleTestRecords);
            }
        });
    }
    public List<InVehicleTestMonitorRecords> getInVehicleTestMonitorRecords(long testDate){
        // Synchronous read of all monitor samples for one in-vehicle test.
        return mInVehicleTestMonitorRecordsDao.getInVehicleTestMonitorRecords(testDate);
    }

    /**
     * Unlike the chart deletes, this one is queued, so it can be called from the main thread.
     */
    public void deleteInVehicleTestMonitorRecords(final long testDate){
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mInVehicleTestMonitorRecordsDao.deleteInVehicleTestMonitorRecords(testDate);
            }
        });
    }

    //////////////////////////////
    //  Voltage Monitor Methods
    /////////////////////////////
    public void insertVoltageMonitorTestRecords(final VoltageMonitorTestRecords voltageMonitorTestRecords) {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued insert of one voltage monitor test row; chart rows and markers go in
                // through their own insert methods.
                mVoltageMonitorTestRecordsDao.insert(voltageMonitorTestRecords);
            }
        });
    }
    public List<VoltageMonitorTestRecords> getVoltageMonitorTestRecordsByUser(String userEmail){
        // Voltage monitor reads: by user, by user and quantity, by time window, and by MAC plus
        // window plus user; all are synchronous.
        return mVoltageMonitorTestRecordsDao.getVoltageMonitorTestRecordsByUser(userEmail);
    }
    public List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords(String userEmail, int qty){
        // The user-and-quantity selection doubles as the lookup in deleteVoltageMonitorTestRecord.
        return mVoltageMonitorTestRecordsDao.getVoltageMonitorTestRecords(userEmail, qty);
    }
    public List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords(long start_timeStamp, long end_timeStamp){
        return mVoltageMonitorTestRecordsDao.getVoltageMonitorTestRecords(start_timeStamp, end_timeStamp);
    }
    public List<VoltageMonitorTestRecords> getVoltageMonitorTestRecords(String mac, long start_timeStamp, long end_timeStamp
            , String userEmail){
        return mVoltageMonitorTestRecordsDao.getVoltageMonitorTestRecords(mac, start_timeStamp, end_timeStamp, userEmail);
    }

    public Cursor getVMDateForCalendar(long startTimeStamp, long endTimeStamp, String userEmail){
        // Calendar Cursor for voltage monitor tests; the caller owns and closes it.
        return mVoltageMonitorTestRecordsDao.getVMDateForCalendar(startTimeStamp, endTimeStamp, userEmail);
    }

    public List<VoltageMonitorTestRecords> getVoltageMonitorTestRecordsForUpload(int uploadState, String userEmail){
        // Maps to the DAO's (int, String) overload of getVoltageMonitorTestRecords.
        return mVoltageMonitorTestRecordsDao.getVoltageMonitorTestRecords(uploadState, userEmail);
    }

    public void updateVoltageMonitorTestRecords(final VoltageMonitorTestRecords voltageMonitorTestRecords){
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued update, with the entity captured by reference as in the other updates.
                mVoltageMonitorTestRecordsDao.updateVoltageMonitorTestRecords(voltageMonitorTestRecords);
            }
        });
    }

    // no need to check all voltage monitor chart... if we have listed all voltage monitor test records
    public void deleteVoltageMonitorTestRecord(String userEmail, int qty){
        // One queued task that looks up the tests, clears each one's chart rows by testDate, and
        // then deletes the test rows, in that order.
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Has to run before the row delete on the last line of this task, or the testDate
                // values would no longer be readable.
                List<VoltageMonitorTestRecords> voltageMonitorTestRecords = getVoltageMonitorTestRecords(userEmail, qty);
                for(int i = 0; i < voltageMonitorTestRecords.size(); i ++) {
                    deleteVoltageMonitorChart(voltageMonitorTestRecords.get(i).testDate);
                }
                // Runs after every chart delete in the loop has returned, since each chart delete
                // is a direct DAO call on this same executor thread.
                mVoltageMonitorTestRecordsDao.deleteVoltageMonitorTestRecords(userEmail, qty);
            }
        });

    }

    public void insertAllVoltageMonitorChartRecords(final List<VoltageMonitorChartsRecords> voltageMonitorChartsRecords) {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Batch chart insert in one queued task through insertAll.
                mVoltageMonitorChartRecordsDao.insertAll(voltageMonitorChartsRecords);
            }
        });
    }
    public List<VoltageMonitorChartsRecords> getVoltageMonitorChartRecords(long testDate){
        // Reads the chart rows for one test through the DAO method getVoltageMonitorRecords.
        return mVoltageMonitorChartRecordsDao.getVoltageMonitorRecords(testDate);
    }

    /**
     * Private and synchronous; its only caller is deleteVoltageMonitorTestRecord, which runs it on
     * the executor.
     */
    private void deleteVoltageMonitorChart(long testDate){
        mVoltageMonitorChartRecordsDao.deleteVoltageMonitorRecords(testDate);
    }


    public void insertVoltageMonitorChartMarkers(final VoltageMonitorChartMarkers voltageMonitorChartMarkers){
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Single marker insert, queued; markers are stored apart from the chart rows.
                mVoltageMonitorChartMarkersDao.insert(voltageMonitorChartMarkers);
            }
        });
    }
    public void insertAllVoltageMonitorChartMarkers(final List<VoltageMonitorChartMarkers> voltageMonitorChartMarkers) {
        TesterDatabase.databaseWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Batch marker insert in one executor job.
                mVoltageMonitorChartMarkersDao.insertAll(voltageMonitorChartMarkers);
            }
        });
    }
    public List<VoltageMonitorChartMarkers> getVoltageMonitorChartMarkers(long testDate){
        // Returns the markers stored for one voltage monitor test, matched by testDate.
        return  mVoltageMonitorChartMarkersDao.getVoltageMonitorChartMarkers(testDate);
    }
}
