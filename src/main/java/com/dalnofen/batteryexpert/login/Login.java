/*
 * Login screen: shows the saved users as a carousel of photos and logs in as the one in the
 * centre. onResume clears the signed-in user fields in StaticParameter and loads users from
 * TesterRepository on a worker thread. It then posts setViewpager back through mHandler to build
 * the pages, scale animation and name label. Pressing login copies the chosen user's settings into
 * StaticParameter, and only then sets the notification alarm and the upload thread, which read
 * those settings. It then trims stored history and opens HomeFragment. userlist and vp_user_list
 * are shared between the worker thread's callback, the click listeners and the view lifecycle.
 */
package com.dalnofen.batteryexpert.login;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseActivity;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.DatabaseTables.User;
import com.dalnofen.batteryexpert.Home.HomeFragment;
import com.dalnofen.batteryexpert.Logger;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.NotificationReceiver;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;
import com.dalnofen.batteryexpert.UploadTask;
import com.dalnofen.batteryexpert.newUser.NewUserFragment;

import java.util.ArrayList;
import java.util.List;

public class Login extends BaseFragment {
    private final String TAG = this.getClass().getSimpleName();

    private MainActivity mMainActivity;
    private Button btn_Login,btn_New_User;
    private ViewPager vp_user_list;
    private TesterRepository mRepository;
    /**
     * Written by the worker thread in onResume and read by setViewpager and the click listeners;
     * it stays null until the first load finishes.
     */
    private List<User> userlist;
    private TextView tv_login_user_name;
    private ImageView iv_Logo;
    private UserListAdapter userListAdapter;
    private ImageButton ibtn_login_right_arrow, ibtn_login_left_arrow;

    ListAdapter listAdapter;

    /**
     * Created with the fragment, so it posts to that thread's looper; setViewpager runs there,
     * where views may be touched.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mMainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarController.hideActionBar();
        View view = inflater.inflate(R.layout.login_page, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.append(Logger.eLogType.info, "Login", "onResume");
        // A new repository and a fresh user load on every resume, so users added on the new-user
        // screen appear when returning here.
        mRepository = new TesterRepository(mMainActivity.getApplication());
        // getView() is already set at this point because onCreateView has run before onResume.
        getEveryElement();
        setView();
        // Clears the user fields before the list is shown, so no earlier user stays signed in
        // while this screen is open.
        initialUserInfo();

        // The repository read runs off the main thread, and the result goes back through mHandler
        // because setViewpager touches views.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                userlist = mRepository.getUser();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setViewpager();
                    }
                });
            }
        });
        thread.start();

    }

    private void initialUserInfo(){
        // Only these five fields are cleared; the cloud, shop and switch fields keep their old
        // values until the next login overwrites them.
        StaticParameter.userName ="";
        StaticParameter.userAddress = "";
        StaticParameter.userEmail = "";
        StaticParameter.userPhone = "";
        StaticParameter.userPhoto = "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.append(Logger.eLogType.info, "Login", "onDestroyView");
        // A setViewpager posted after the view is gone finds this null and returns early.
        vp_user_list = null;
        userListAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.append(Logger.eLogType.info, "Login", "onDestroy");

    }

    private void getEveryElement() {
        btn_Login = (Button) getView().findViewById(R.id.ibtn_login);
        btn_New_User = (Button) getView().findViewById(R.id.btn_new_user);
        vp_user_list = (ViewPager) getView().findViewById(R.id.vp_user_list);
        tv_login_user_name = (TextView) getView().findViewById(R.id.tv_login_user_name);
        ibtn_login_right_arrow = (ImageButton) getView().findViewById(R.id.ibtn_login_right_arrow);
        ibtn_login_left_arrow = (ImageButton) getView().findViewById(R.id.ibtn_login_left_arrow);
    }

    private void setView() {
        btn_Login.setOnClickListener(login_OCL);
        btn_New_User.setOnClickListener(new_user_OCL);
        ibtn_login_right_arrow.setOnClickListener(right_arrow_OCL);
        ibtn_login_left_arrow.setOnClickListener(left_arrow_OCL);
    }

    private void setViewpager(){
        // The callback posted in onResume may arrive after onDestroyView has cleared the pager.
        if (vp_user_list == null)
            return;
        // Keeps up to 10 pages on each side attached, so neighbouring photos stay built while they
        // peek in from the sides.
        vp_user_list.setOffscreenPageLimit(10);
        // Makes the page stride one third of the screen width times the scale factor. For example,
        // pager width 900, screen 1080 and factor 1.0 give 1080 / 3 = 360 and a margin of 540. The
        // ratio is 0.6, so the page margin set below is -540 and the pages overlap to 360 px
        // apart. The integer division by 3 happens before the factor is applied.
        double mPageMargin = vp_user_list.getLayoutParams().width - ((getResources().getDisplayMetrics().widthPixels / 3) * BaseActivity.mAutoScalePCT_size);
        double mPageMarginPCT = mPageMargin / vp_user_list.getLayoutParams().width;
        vp_user_list.setPageMargin((int)  (-vp_user_list.getLayoutParams().width * mPageMarginPCT));

        vp_user_list.setPageTransformer(true, new ViewPager.PageTransformer() {
            /**
             * position
             * 0中间
             * <=-1/>=1分别在左右两侧
             */
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Only pages within one step of the centre are rescaled; pages further out keep
                // the scale they last had.
                if (!(position < -1) && position <= 1) {
                    if (position < 0) {
                        // The distance is clamped at 0.4, so the centre page shows at 1.4 and a
                        // page 0.4 or more away shows at 1.0. For example, position -0.2 gives
                        // 1.2.
                        float scaleValue = (position < -0.4f ? -0.4f : position) + 1.4f;
                        page.setScaleY(scaleValue);
                        page.setScaleX(scaleValue);
                    } else {
                        // Same curve mirrored for pages on the right: position 0.2 gives 1.4 - 0.2
                        // = 1.2.
                        float scaleValue = 1.4f - (position > 0.4 ? 0.4f : position);
                        page.setScaleY(scaleValue);
                        page.setScaleX(scaleValue);
                    }
                }
            }
        });

        // One photo fragment per user, in repository order, so pager position i always matches
        // userlist.get(i).
        ArrayList<LoginListFragment> list = new ArrayList<>();
        for (int i = 0; i < userlist.size(); i++) {
            Log.e(TAG,"userlist.get"+i+" picturePath:"+userlist.get(i).picturePath);
            LoginListFragment userFragment = new LoginListFragment(userlist.get(i).picturePath);
            list.add(userFragment);
        }
        // Only the fragment in the centre is resumed; the others stay started.
        listAdapter = new ListAdapter(getChildFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,list);
        vp_user_list.setAdapter(listAdapter);

        // With no users, the name label is left unchanged.
        if (userlist.size() > 0)
            setTvUserName(vp_user_list.getCurrentItem());

        if (userlist.size() > 1){
            ibtn_login_right_arrow.setVisibility(View.VISIBLE);
            ibtn_login_left_arrow.setVisibility(View.VISIBLE);
        }else{
            ibtn_login_right_arrow.setVisibility(View.INVISIBLE);
            ibtn_login_left_arrow.setVisibility(View.INVISIBLE);
            btn_Login.setText(getString(R.string.NEW_USER));
            btn_New_User.setText(getString(R.string.login_guest));
            btn_Login.setOnClickListener(new_user_OCL);
            btn_New_User.setOnClickListener(login_OCL);
        }

        // Cleared first because setViewpager runs on every resume, and repeated listeners would
        // otherwise pile up.
        vp_user_list.clearOnPageChangeListeners();
        vp_user_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG,"onPageSelected: position"+position);
                setTvUserName(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View.OnClickListener login_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns if the users have not loaded yet. The current pager index must still fall
            // inside userlist.
            if (userlist == null)
                return;
            // Every field is read from the user at the current pager position, so the selected
            // photo and the settings applied always match.
            StaticParameter.userEmail = userlist.get(vp_user_list.getCurrentItem()).emailAddress;
            StaticParameter.userName = userlist.get(vp_user_list.getCurrentItem()).name;
            StaticParameter.userAddress = userlist.get(vp_user_list.getCurrentItem()).address;
            StaticParameter.userPhone = userlist.get(vp_user_list.getCurrentItem()).phoneNumber;
            StaticParameter.userPhoto = userlist.get(vp_user_list.getCurrentItem()).picturePath;
            StaticParameter.cloudAccount = userlist.get(vp_user_list.getCurrentItem()).cloudAccount;
            StaticParameter.cloudToken = userlist.get(vp_user_list.getCurrentItem()).cloudToken;
            StaticParameter.companyId = userlist.get(vp_user_list.getCurrentItem()).companyId;
            StaticParameter.nationalId = userlist.get(vp_user_list.getCurrentItem()).nationalId;
            StaticParameter.regionalId = userlist.get(vp_user_list.getCurrentItem()).regionalId;
            StaticParameter.shopId = userlist.get(vp_user_list.getCurrentItem()).shopId;
            StaticParameter.bUpload = userlist.get(vp_user_list.getCurrentItem()).upload;
            StaticParameter.bNotification = userlist.get(vp_user_list.getCurrentItem()).notification;
            StaticParameter.iNotificationFrequency =userlist.get(vp_user_list.getCurrentItem()).notificationFrequency;
            Log.e(TAG,"account:"+ StaticParameter.userEmail + " bUpload: "+StaticParameter.bUpload);
            // Called after the copy above because handleUpload checks
            // StaticParameter.cloudAccount, which must already belong to the chosen user.
            handleNotification(StaticParameter.bNotification);
            handleUpload(StaticParameter.bUpload);

            checkRecordQty();
            replaceFragment(new HomeFragment(), true, false);
        }
    };

    private View.OnClickListener new_user_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            replaceFragment(new NewUserFragment(true), true, false);
        }
    };

    private View.OnClickListener right_arrow_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Moves one page to the right; the pager itself stops at the last page.
            if (userlist.size() >= vp_user_list.getCurrentItem()+1)
                vp_user_list.setCurrentItem(vp_user_list.getCurrentItem()+1);
        }
    };

    private View.OnClickListener left_arrow_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops at the first page, so the index never goes below 0.
            if (vp_user_list.getCurrentItem()-1 >= 0)
                vp_user_list.setCurrentItem(vp_user_list.getCurrentItem()-1);
        }
    };

    /**
     * FragmentPagerAdapter over a fixed list of already built fragments, one per user.
     */
    class ListAdapter extends FragmentPagerAdapter {
        ArrayList<LoginListFragment> list;
        public ListAdapter(@NonNull FragmentManager fm, int behavior, ArrayList<LoginListFragment> list) {
            super(fm, behavior);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter finds attached fragments by a tag built from this id. Using the
            // instance hash gives each rebuilt list new ids, so the new fragments are attached
            // instead of the ones left from an earlier resume.
            return list.get(position).hashCode();
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * State-saving variant backed by the same kind of prebuilt list; it adds no item ids of its
     * own.
     */
    class UserListAdapter extends FragmentStatePagerAdapter {
        ArrayList<LoginListFragment> list;
        UserListAdapter(FragmentManager fm, int behavior, ArrayList<LoginListFragment> list){
            super(fm,behavior);
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    private void handleNotification(boolean switcher) {
        AlarmManager alarmManager = (AlarmManager) mMainActivity.getSystemService(Context.ALARM_SERVICE);
        // The broadcast to NotificationReceiver is the same on every call, so request code 121
        // with this intent always resolves to the same PendingIntent.
        Intent intent = new Intent(mMainActivity, NotificationReceiver.class);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // FLAG_IMMUTABLE exists from API 23 on, so it is only added there.
            pendingIntent = PendingIntent.getBroadcast(mMainActivity, 121, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            pendingIntent = PendingIntent.getBroadcast(mMainActivity, 121, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (pendingIntent != null) {
            Log.e("handleNotification", "pendingIntent != null");
            // Any pending alarm is cancelled first, so turning the switch off clears it and
            // turning it on never leaves two alarms.
            alarmManager.cancel(pendingIntent);
        }

        Log.e("handleNotification", "switcher "+switcher);
        //判斷Swicher要不要啟動推播
        if (switcher) {
            // From Android 12 on, exact alarms need the user's permission; without it, nothing is
            // scheduled and no error is raised.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                if (alarmManager.canScheduleExactAlarms()) {
                    // Fires at the current time, so NotificationReceiver runs right away.
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
                }
            }else{
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
            }
        }
    }

    /**
     * Off: stops a running upload thread. On: starts a new one, unless one is running, only for a
     * non-empty cloudAccount, which must not be null.
     */
    private void handleUpload(boolean switcher) {
        Log.e("handleUpload", "switcher:"+switcher);
        //是否啟動上傳資料

        if (!switcher) {
            // The upload thread is kept on the MainActivity instance rather than this fragment, so
            // it outlives the login screen and later logins see the same thread.
            if (MainActivity.instance.uploadTask != null) {
                if (MainActivity.instance.uploadTask.isAlive()){
                    MainActivity.instance.uploadTask.stopThread();
                }
            }
        } else { //啟動上傳資料
            // The isAlive check means logging in again while an upload runs keeps the running
            // thread instead of starting a second one.
            if (!StaticParameter.cloudAccount.isEmpty() && (MainActivity.instance.uploadTask == null || !MainActivity.instance.uploadTask.isAlive())) {
                Log.e(this.getClass().getSimpleName(),"StaticParameter.cloudAccount:"+StaticParameter.cloudAccount);
                MainActivity.instance.uploadTask = new UploadTask();
                MainActivity.instance.uploadTask.start();
            }
        }
    }

    private void checkRecordQty(){
        // Called on every login, before the home screen opens.
        mRepository.deleteLiveMonitorHistoryOverQty();
    }

    private void setTvUserName(int positon) {
        // positon must be a valid index into userlist; it comes from the pager, whose pages are
        // built one per user.
        String userEmail = userlist.get(positon).emailAddress;
        String userName = userlist.get(positon).name;
        // The built-in guest account is matched on both its email and its name and shows the
        // localized guest label; every other user shows the stored name as is.
        if (userEmail.equals("guest@batt.com") && userName.equals("Guest"))
            tv_login_user_name.setText(mMainActivity.getString(R.string.Guest));
        else
            tv_login_user_name.setText(userName);
    }



}
