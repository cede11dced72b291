/*
 * Feeds an ExpandableListView with groups and the testers in each group. The constructor reads
 * both from BatteryTestDB once, into two parallel lists where the tester names at index i belong
 * to the group at index i. Group rows show the name and tester count, and their edit and add icons
 * appear only while the group is expanded and open dialog fragments keyed by the row position.
 * Child rows show a tester name with a remove icon that deletes the tester from the database and
 * from the in-memory list, then redraws. Positions double as group numbers throughout, both in the
 * database queries and in the dialog arguments.
 */
package com.dalnofen.batteryexpert.Group;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.BatteryTestDB;
import com.dalnofen.batteryexpert.R;

import java.util.ArrayList;

public class GroupAdapter extends BaseExpandableListAdapter {
    /**
     * Group names in cursor order, taken from column 2 of each QueryAllGroup row.
     */
    ArrayList<String> groups = new ArrayList<>();
    /**
     * Tester names per group; after construction it is the same size as groups, so index i pairs
     * with groups.get(i).
     */
    ArrayList<ArrayList<String>> childs = new ArrayList<>();
    private Context mContext;
    private AppCompatActivity mActivity;
    BatteryTestDB db;
    SQLiteDatabase sqLiteDatabase;

    public GroupAdapter(Context context, AppCompatActivity activity) {
        mContext = context;
        mActivity = activity;
        db = BatteryTestDB.getInstance(context);
        // The writable handle is kept for the adapter's life and reused by the remove listener.
        sqLiteDatabase = db.getWritableDatabase();
        Cursor cursor = db.QueryAllGroup(sqLiteDatabase);
        // A null or empty cursor leaves groups empty, and the child loop below then runs zero
        // times.
        if ((cursor != null) && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                groups.add(cursor.getString(2));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        //宣告ArrayList<ArrayList<String>>
        //ArrayList<String>放小孩的資料 group有幾筆 就有幾組小孩
        for (int i = 0; i < groups.size(); i++) {
            // The loop index is passed as the group number, so groups must be numbered 0, 1, 2… in
            // the order QueryAllGroup returned them.
            Cursor cursor2 = db.QueryTesterGroupByNumber(sqLiteDatabase, i);
            ArrayList<String> testerNames = new ArrayList<>();
            if ((cursor2 != null) && (cursor2.getCount() > 0)) {
                cursor2.moveToFirst();
                for (int j = 0; j < cursor2.getCount(); j++) {
                    testerNames.add(cursor2.getString(2));
                    cursor2.moveToNext();
                }
            }
            if (cursor2 != null) {
                cursor2.close();
            }
            // An empty list is still added for a group without testers, keeping childs aligned
            // with groups.
            childs.add(testerNames);
        }
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so after a removal the ids of later children shift down by one.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HolderViewChild holderViewChild;
        if (convertView == null) {
            holderViewChild = new HolderViewChild();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_item, parent, false);
            ChildGetEveryElement(holderViewChild, convertView);
            AutoSizing.fullAutoSizing(convertView);
            convertView.setTag(holderViewChild);
        } else {
            holderViewChild = (HolderViewChild) convertView.getTag();
        }
        // The position is re-tagged on every bind because a recycled row may have shown another
        // child; the click listener reads it back from this tag.
        holderViewChild.ivRemove.setTag(childPosition);
        SetChildView(holderViewChild, convertView, groupPosition, childPosition);

        return convertView;
    }

    private void ChildGetEveryElement(HolderViewChild holderViewChild, View convertView) {
        holderViewChild.tvTesterName = (TextView) convertView.findViewById(R.id.tv_tester_name);
        holderViewChild.ivRemove = (ImageView) convertView.findViewById(R.id.iv_remove);
    }

    private void SetChildView(HolderViewChild holderViewChild, View convertView, final int groupPosition, int childPosition) {
        String tvName = childs.get(groupPosition).get(childPosition);
        holderViewChild.tvTesterName.setText(tvName);
        holderViewChild.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the child position the view was tagged with in getChildView.
                int childPosition = (int) view.getTag();
                //將tester從資料庫中移除
                db.RemoveInTesterGroup(sqLiteDatabase, childs.get(groupPosition).get(childPosition), groupPosition);
                //再從child中移除
                childs.get(groupPosition).remove(childPosition);

                // The database removal uses the name before it is dropped from the list;
                // notifyDataSetChanged then rebinds rows so tags and the header count match the
                // shorter list.
                notifyDataSetChanged();
            }
        });
    }


    /**
     * View holder kept in the row's tag so recycled child rows skip findViewById.
     */
    class HolderViewChild {
        TextView tvTesterName;
        ImageView ivRemove;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 instead of throwing when there is no entry for the position; e.g. with 3
        // groups, position 5 gives 0.
        if (childs.size() == 0) {
            return 0;
        }
        if (groupPosition >= childs.size()) {
            return 0;
        }
        return childs.get(groupPosition).size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);

    }

    @Override
    public int getGroupCount() {
        return groups.size();

    }

    //父類
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;

    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HolderViewFather holderFather;
        if (convertView == null) {
            holderFather = new HolderViewFather();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_item, parent, false);
            FatherGetEveryElement(holderFather, convertView);
            AutoSizing.fullAutoSizing(convertView);
            convertView.setTag(holderFather);
        } else {
            holderFather = (HolderViewFather) convertView.getTag();
        }
        // Edit and add are hidden on collapsed groups, so they can only be tapped after expanding.
        if (isExpanded) {
            holderFather.ivEdit.setVisibility(View.VISIBLE);
            holderFather.ivAdd.setVisibility(View.VISIBLE);
        } else {
            holderFather.ivEdit.setVisibility(View.GONE);
            holderFather.ivAdd.setVisibility(View.GONE);
        }

        SetFatherView(holderFather, convertView, groupPosition);
        // Both icons carry the group position in their tag, which their click listeners read when
        // tapped.
        holderFather.ivAdd.setTag(groupPosition);
        holderFather.ivEdit.setTag(groupPosition);
        return convertView;
    }

    private class HolderViewFather {
        TextView tvGroupName;
        TextView tvParameter;
        TextView tvDeviceCount;
        ImageView ivEdit;
        ImageView ivAdd;
    }

    private void FatherGetEveryElement(HolderViewFather holderViewFather, View convertView) {
        holderViewFather.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
        holderViewFather.tvDeviceCount = (TextView) convertView.findViewById(R.id.tv_device_count);
        holderViewFather.ivEdit = (ImageView) convertView.findViewById(R.id.iv_edit);
        holderViewFather.ivAdd = (ImageView) convertView.findViewById(R.id.iv_add);
    }

    private void SetFatherView(HolderViewFather holderViewFather, View convertView, final int groupPosition) {
        // The header shows the stored group name loaded into groups.
        String tvGroupName = groups.get(groupPosition);
        holderViewFather.tvGroupName.setText(tvGroupName);
        // The count comes from getChildrenCount, so it drops as soon as a tester is removed and
        // the list is notified; e.g. 3 testers shows 3 followed by the Devices string.
        String tvDeviceCount = String.valueOf(getChildrenCount(groupPosition));
        holderViewFather.tvDeviceCount.setText(tvDeviceCount + mContext.getString(R.string.Devices));

        // Add and edit open non-cancelable dialogs. Back or an outside touch does not close them.
        // Both pass the position as "GroupNumber".
        holderViewFather.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int groupNumber = (int) view.getTag();
                AddTesterToGroupDialogFragment addTesterToGroupDialogFragment = new AddTesterToGroupDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("GroupNumber", groupNumber);
                addTesterToGroupDialogFragment.setArguments(bundle);
                addTesterToGroupDialogFragment.setCancelable(false);
                addTesterToGroupDialogFragment.show(mActivity.getSupportFragmentManager(), "AddTesterToGroupDialogFragment");
            }
        });
        holderViewFather.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int groupNumber = (int) view.getTag();
                EditGroupDialogFragment editGroupDialogFragment = new EditGroupDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("GroupNumber", groupNumber);
                editGroupDialogFragment.setArguments(bundle);
                editGroupDialogFragment.setCancelable(false);
                editGroupDialogFragment.show(mActivity.getSupportFragmentManager(), "EditGroupDialogFragment");
            }
        });

    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are their positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows can be selected; removal itself is handled by the remove icon's own listener.
        return true;
    }
}
