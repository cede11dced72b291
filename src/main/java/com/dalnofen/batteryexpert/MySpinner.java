package com.dalnofen.batteryexpert;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A Spinner that can also report a selection of the row that is already selected. The plain
 * OnItemSelectedListener stays silent in that case; the "even if unchanged" listener hears it.
 */
public class MySpinner extends AppCompatSpinner {
    private AdapterView.OnItemSelectedListener onItemSelectedEvenIfUnchangedListener;

    public MySpinner(Context context) {
        super(context);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedEvenIfUnchangedListener = listener;
    }

    /**
     * A tap in the drop-down list ends here too, so picking the selected row again is reported.
     */
    @Override
    public void setSelection(int position) {
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position);
        if (unchanged) {
            notifyUnchangedSelection(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (unchanged) {
            notifyUnchangedSelection(position);
        }
    }

    private void notifyUnchangedSelection(int position) {
        if (onItemSelectedEvenIfUnchangedListener != null) {
            onItemSelectedEvenIfUnchangedListener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
        }
    }
}
