/*
 * Shows the group list page. On each resume it looks up the views, wires the add-group button and
 * builds a fresh GroupAdapter, which re-reads all groups and testers from BatteryTestDB. Adding a
 * group writes a new row numbered by the current group count, then rebuilds the adapter the same
 * way.
 */
package com.dalnofen.batteryexpert.Group;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.BatteryTestDB;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;

import java.util.ArrayList;

public class GroupPageFragment extends BaseFragment {

    private Context mContext;
    private MainActivity mMainActivity;
    ExpandableListView elvGroup;
    Button btnAddGroup;
    GroupAdapter groupAdapter;
    ArrayList<String> groups = new ArrayList<>();
    ArrayList<ArrayList<String>> childs = new ArrayList<>();
    BatteryTestDB db;
    SQLiteDatabase sqLiteDatabase;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; it is handed to the adapter so the adapter's dialogs
        // can use its support fragment manager.
        mMainActivity = (MainActivity) context;
        mContext = context;

        db = BatteryTestDB.getInstance(mContext);
        sqLiteDatabase = db.getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarController.showActionBar();
        ActionBarController.tvActionbarTitle.setText(R.string.Group);
        ActionBarController.showMenuBtn();
        return inflater.inflate(R.layout.group_page, null);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Views are looked up here rather than in onCreateView, and the list is rebuilt on every
        // resume so database changes made elsewhere show up.
        getEveryElement();
        setView();
        RefreshList();
    }

    private void getEveryElement() {
        elvGroup = (ExpandableListView) getView().findViewById(R.id.elv_group);
        btnAddGroup = (Button) getView().findViewById(R.id.btn_add_group);
    }

    private void setView() {
        elvGroup.setGroupIndicator(null);
        btnAddGroup.setOnClickListener(AddGroup_OCL);
    }

    View.OnClickListener AddGroup_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Cursor cursor = db.QueryAllGroup(sqLiteDatabase);
            int count = 0;
            if (!(cursor == null) && (cursor.getCount() != 0)) {
                count = cursor.getCount();
            }
            if (cursor != null) {
                cursor.close();
            }
            // The new group's number and name come from the existing count; e.g. with 2 groups it
            // is number 2, named Group2, which matches the adapter's use of positions as group
            // numbers.
            db.AddGroup(sqLiteDatabase, count, "Group" + count, 0, 0, 300);//新增一筆group
            RefreshList();
        }
    };

    public void RefreshList() {
        // A new adapter is built instead of notifying the old one, because the adapter reads the
        // database only in its constructor.
        groupAdapter = new GroupAdapter(mContext, mMainActivity);
        elvGroup.setAdapter(groupAdapter);
    }

}
