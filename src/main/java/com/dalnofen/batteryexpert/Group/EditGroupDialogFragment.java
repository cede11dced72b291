/*
 * Edits one group's name and battery settings. onAttach keeps the host, which must be a
 * MainActivity, and onCreateDialog reads the group number, inflates the layout and sets up three
 * pickers. Battery type and rating use fixed label lists, while the capacity labels depend on the
 * selected rating. On Yes the name, the type and rating indices and the number shown on the
 * capacity picker are saved, and the group page is refreshed; No only closes the dialog.
 */
package com.dalnofen.batteryexpert.Group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dalnofen.batteryexpert.AutoSizing;
import com.dalnofen.batteryexpert.BatteryTestDB;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.NumberPickerView;
import com.dalnofen.batteryexpert.R;

public class EditGroupDialogFragment extends DialogFragment {

    private Context mContext;
    private MainActivity mMainActivity;

    private EditText edtName;
    private Button btnYes,btnNo;
    int groupNumber;
    NumberPickerView  npvBattType,npvRating,npvCapacity;

    /**
     * currentRating tracks the rating picker's index and chooses which capacity range
     * SetNpvCapacity builds; it starts at 0 to match the rating picker's starting value.
     */
    int currentType=0,currentRating=0,currentCapacity=25;

    View.OnClickListener OK_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The group's name and battery setting are stored, then the group list is reloaded.
            BatteryTestDB db = BatteryTestDB.getInstance(mContext);
            // Type and rating are stored as picker indices, but capacity is stored as the number
            // parsed from its label, so the label "25" stores 25, not its position.
            db.UpdateGroup(db.getWritableDatabase(), String.valueOf(groupNumber), edtName.getText().toString(),
                    npvBattType.getValue(), npvRating.getValue(), Integer.parseInt(npvCapacity.getContentByCurrValue()));
            ((GroupPageFragment) mMainActivity.getSupportFragmentManager().findFragmentById(R.id.container)).RefreshList();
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

        // Needs an arguments bundle holding GroupNumber; OK_OCL uses it to choose the group row to
        // update.
        this.groupNumber = getArguments().getInt("GroupNumber");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View v = inflater.inflate(R.layout.edit_group, null);

        builder.setView(v);

        GetEveryElement(v);

        SetView();

        AutoSizing.fullAutoSizing(v);

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void GetEveryElement(View v){
        edtName = (EditText) v.findViewById(R.id.edt_name);
        npvBattType = (NumberPickerView) v.findViewById(R.id.npv_batt_type);
        // Each picker is set up right after it is found. Capacity comes last because
        // SetNpvCapacity reads currentRating, and the rating listener is attached only once both
        // pickers exist.
        SetNpvBattType();
        npvRating = (NumberPickerView) v.findViewById(R.id.npv_rating);
        SetNpvRating();
        npvCapacity = (NumberPickerView) v.findViewById(R.id.npv_capacity);
        SetNpvCapacity();
        // The capacity range follows the chosen rating.
        npvRating.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // currentRating is updated before the rebuild, and the rebuild resets the capacity
                // picker to its first entry.
                currentRating = newVal;
                SetNpvCapacity();
            }
        });
        btnYes = (Button) v.findViewById(R.id.btn_yes);
        btnNo = (Button) v.findViewById(R.id.btn_no);


    }

    private void SetView(){

        btnYes.setOnClickListener(OK_OCL);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void SetNpvBattType(){

        // Takes the first five entries of BT_battery_type, so that array needs at least five; the
        // range 0 to 4 matches the five labels.
        String[] displayValues = new String[5];
        for (int i = 0; i < 5; i++) {
            displayValues[i] = this.getResources().getStringArray(R.array.BT_battery_type)[i];
        }
        npvBattType.setFriction(ViewConfiguration.get(mMainActivity).getScrollFriction() * 2);
        npvBattType.setDisplayedValues(displayValues);
        npvBattType.setMinValue(0);
        npvBattType.setMaxValue(4);
        npvBattType.setValue(0);
    }

    void SetNpvRating(){

        // Same pattern with six entries from R.array.rating and range 0 to 5; these indices also
        // index capacity_max and capacity_min.
        String[] displayValues = new String[6];

        for (int i = 0; i < 6; i++) {
            displayValues[i] = this.getResources().getStringArray(R.array.rating)[i];
        }
        npvRating.setFriction(ViewConfiguration.get(mMainActivity).getScrollFriction() * 2);
        npvRating.setDisplayedValues(displayValues);
        npvRating.setMinValue(0);
        npvRating.setMaxValue(5);
        npvRating.setValue(0);
    }

    void SetNpvCapacity(){

        // The range is narrowed to a single entry before the new, possibly shorter, label array is
        // set, and widened again once the labels are in place.
        npvCapacity.setMinValue(0);
        npvCapacity.setMaxValue(0);

        int max_cap = this.getResources().getIntArray(R.array.capacity_max)[currentRating];
        int min_cap = this.getResources().getIntArray(R.array.capacity_min)[currentRating];

        // Capacities run in steps of 5 from min to max: for example, min 20 and max 100 give
        // (80/5)+1 = 17 labels, 20, 25, … 100. When the span is not a multiple of 5 the remainder
        // is dropped, so the last label can be below max.
        int iCapacityNumber = ((max_cap-min_cap)/5)+1;

        String[] displayValues = new String[iCapacityNumber];

        for(int i=0;i<iCapacityNumber;i++){
            displayValues[i] = String.valueOf((i*5)+min_cap);
        }
        npvCapacity.setFriction(ViewConfiguration.get(mMainActivity).getScrollFriction() * 2);
        npvCapacity.setDisplayedValues(displayValues);
        npvCapacity.setMinValue(0);
        npvCapacity.setMaxValue(displayValues.length-1);
        // Each rebuild selects the first and smallest capacity.
        npvCapacity.setValue(0);
    }
}
