/*
 * Lists devices for the group number passed in its arguments and, when closed with OK, reloads the
 * group page while keeping its expanded groups open. onAttach stores the host, which must be a
 * MainActivity. onCreateDialog inflates the layout, finds the views, wires the button and fills
 * the list through RefreshList, in that order because each step uses the views found before it.
 * Tapping a device is handled by AllDevicesListAdapter, which writes to the database itself.
 */
package com.dalnofen.batteryexpert.Group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;

import java.util.ArrayList;

public class AddTesterToGroupDialogFragment extends DialogFragment {

    private ListView lvAllDevices;
    private Button btnOK;

    private AllDevicesListAdapter allDevicesListAdapter;
    private MainActivity mMainActivity;
    int groupNumber;

    private Context mContext;

    View.OnClickListener OK_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The fragment shown in R.id.container must be a GroupPageFragment. Its expanded
            // groups are recorded before RefreshList and expanded again afterwards, using the
            // group count taken before the refresh.
            GroupPageFragment gPF = (GroupPageFragment) (mMainActivity).getSupportFragmentManager().findFragmentById(R.id.container);
            ArrayList<Boolean> isShowChild = new ArrayList<Boolean>();
            int groupCount = gPF.elvGroup.getExpandableListAdapter().getGroupCount();

            for (int i = 0; i < groupCount; i++) {
                isShowChild.add(gPF.elvGroup.isGroupExpanded(i));
            }
            gPF.RefreshList();
            for (int i = 0; i < groupCount; i++) {
                if (isShowChild.get(i)) {
                    gPF.elvGroup.expandGroup(i);
                }
            }
            dismiss();
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mMainActivity = (MainActivity)context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        // Needs an arguments bundle holding GroupNumber; the value is read here, before
        // RefreshList passes it to the adapter.
        this.groupNumber = getArguments().getInt("GroupNumber");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View v = inflater.inflate(R.layout.add_tester_to_group, null);

        builder.setView(v);

        GetEveryElement(v);

        SetView();

        AutoSizing.fullAutoSizing(v);

        RefreshList();

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void GetEveryElement(View v){
        lvAllDevices = (ListView) v.findViewById(R.id.lv_devices);
        btnOK = (Button) v.findViewById(R.id.btn_OK);
    }

    private void SetView(){

        btnOK.setOnClickListener(OK_OCL);
    }

    /**
     * Builds a new adapter each time, so every call reads the device list from the database again.
     */
    void RefreshList(){
        allDevicesListAdapter = new AllDevicesListAdapter(mContext,groupNumber);
        lvAllDevices.setAdapter(allDevicesListAdapter);

    }

}
