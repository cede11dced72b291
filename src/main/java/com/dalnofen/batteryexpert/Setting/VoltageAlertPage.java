/*
 * Lets the user pick over-voltage and low-voltage protection thresholds between 5.0 and 16.0 and
 * writes them to the connected device. Each threshold uses three pickers: an integer picker, a
 * fixed dot picker and a decimal picker whose index alone sets the value that is sent. Scroll
 * listeners keep each integer picker and its decimal picker in step. Pressing Set checks the gap
 * between the two values and sends a 'P','v' frame. When the device echoes it, the values go into
 * StaticParameter and a 'P','s' save command follows; when that is echoed, the stored DeviceInfo
 * row is updated and the page is popped.
 */
package com.dalnofen.batteryexpert.Setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.DatabaseTables.DeviceInfo;
import com.dalnofen.batteryexpert.DialogHelper;
import com.dalnofen.batteryexpert.ErrorHandleCallback;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.NumberPickerView;
import com.dalnofen.batteryexpert.R;
import com.dalnofen.batteryexpert.StaticParameter;
import com.dalnofen.batteryexpert.TesterRepository;

public class VoltageAlertPage extends BaseFragment implements ErrorHandleCallback {
    TesterRepository mRepository;
    private MainActivity mMainActivity;

    Button btnSet;

    NumberPickerView overPickerDecimal;
    NumberPickerView overPickerInt;
    NumberPickerView overPickerDot;

    NumberPickerView lowPickerDecimal;
    NumberPickerView lowPickerInt;
    NumberPickerView lowPickerDot;

    /**
     * Bounds in tenths of a volt: the value sent is (minNumber + decimal index) / 10, so 50 and
     * 160 give a range of 5.0 to 16.0. The integer pickers scale these bounds by
     * StaticParameter.currentVoltageRate.
     */
    float minNumber = 50;
    float maxNumber = 160;

    /**
     * handleError only posts an empty message, so the warning dialog is built here on this
     * handler's looper thread rather than on whatever thread delivered the error bytes. The OK
     * button dismisses the shared DialogHelper.warningAlertDialog.
     */
    Handler errorHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            DialogHelper.ShowWarningDialog(mMainActivity,
                    mMainActivity.getString(R.string.ERROR),
                    mMainActivity.getString(R.string.save_voltage_alert_fail),
                    false,
                    mMainActivity.getString(R.string.OK),
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.warningAlertDialog.dismiss();
                        }
                    },
                    null);
        }
    };

    @Override
    public void handleError(byte[] data){
        // Only frames whose first three bytes are 'E','R','R' raise the dialog; any other content
        // is ignored. An array shorter than three bytes throws ArrayIndexOutOfBoundsException
        // here.
        if(data[0] == 'E' && data[1] == 'R' && data[2] == 'R'){
            errorHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Views must be looked up before setView configures them. Running both on every resume
        // resets the pickers from the current StaticParameter thresholds.
        getEveryElement();
        setView();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The host must be MainActivity; any other context throws ClassCastException. The activity
        // is kept for dialogs, device writes and its UI handler.
        mMainActivity = (MainActivity)context;
        mRepository = new TesterRepository(mMainActivity.getApplication());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.voltage_alert_page, container, false);
    }

    private View.OnClickListener Set_OCL = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Only the decimal pickers' indices decide the values; the integer pickers are display
            // only. For example, index 76 gives (50 + 76) / 10 = 12.6.
            final float ovp = (minNumber + overPickerDecimal.getValue())/10;
            final float lvp = (minNumber + lowPickerDecimal.getValue())/10;
            // Over-voltage must exceed low-voltage by more than 1. For example, 12.0 and 11.0 give
            // exactly 1 and are rejected with a notice, and nothing is sent.
            if(ovp - lvp <= 1){
                DialogHelper.ShowNoticeDialog(mMainActivity,
                        getString(R.string.NOTICE),
                        getString(R.string.lvp_not_more_than_ovp),
                        null,
                        true,
                        getString(R.string.OK),
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                DialogHelper.noticeAlertDialog.dismiss();
                            }
                        });
                return;
            }

            int temp = 0;
            // Each threshold is scaled by 1000 and split into high and low bytes. For example,
            // 12.0 becomes 12000 = 0x2EE0, giving 0x2E and 0xE0. The maximum of 16.0 gives 16000,
            // which still fits in 16 bits.
            temp = (int)(ovp * 1000);
            byte[] ovpData = new byte[] {(byte)((temp >> 8) & 0xFF), (byte)((temp >> 0) & 0xFF)};
            temp = (int)(lvp * 1000);
            byte[] lvpData = new byte[]{(byte)((temp >> 8) & 0xFF), (byte)((temp >> 0) & 0xFF)};
            // Frame layout: 'P','v', then low-voltage low byte and high byte, then over-voltage
            // low byte and high byte, so each value is sent little-endian.
            byte[] deviceMacSend = new byte[]{'P','v', lvpData[1], lvpData[0], ovpData[1], ovpData[0]};

            // 写入数据属于耗时工作，因为当写入数据后要等待一段时间才能接收到设备的响应。而此函数是在UI线程中使用，
            // 不能让UI线程等待，因此采用传入Runnable对象的方式执行耗时操作。
            mMainActivity.writeData(deviceMacSend, new Runnable() {
                @Override
                public void run() {
                    // The device must echo 'P','v' in its notify data. Any other reply is reported
                    // through UI message 3, and neither StaticParameter nor the device's saved
                    // settings change.
                    byte[] data = mMainActivity.getNotifyData();
                    if(!(data[0] == 'P'  && data[1] == 'v')){
                        mMainActivity.mUIHandler.sendEmptyMessage(3);
                        return ;
                    }

                    // The globals take the new values before the save command is confirmed.
                    // sendSaveProtocol later copies them from here into the database row.
                    StaticParameter.devInfoOvpVoltage = ovp;
                    StaticParameter.devInfoLvpVoltage = lvp;

                    //写入参数后，再发一条save指令
                    sendSaveProtocol();
                }
            }, new Runnable() {
                // Runs when the write times out or no notification arrives. It is reported through
                // the same UI message 3 as a wrong echo.
                @Override
                public void run() {
                    // 写入超时没有发送成功或者notify没有写成功
                    mMainActivity.mUIHandler.sendEmptyMessage(3);
                }
            }, true, false);
        }
    };

    /**
     * Needs the inflated view from onCreateView, so it is only called from onResume. Every picker
     * gets the same text sizes: 20 normal and 22 selected.
     */
    private void getEveryElement(){
        btnSet = (Button)getView().findViewById(R.id.btn_set);

        overPickerDecimal = (NumberPickerView) getView().findViewById(R.id.over_picker_decimal);
        overPickerDecimal.setTextSizeNormal(20);
        overPickerDecimal.setTextSizeSelected(22);
        overPickerInt = (NumberPickerView) getView().findViewById(R.id.over_picker_int);
        overPickerInt.setTextSizeNormal(20);
        overPickerInt.setTextSizeSelected(22);
        overPickerDot = (NumberPickerView) getView().findViewById(R.id.over_picker_dot);
        overPickerDot.setTextSizeNormal(20);
        overPickerDot.setTextSizeSelected(22);

        lowPickerDecimal = (NumberPickerView) getView().findViewById(R.id.low_picker_decimal);
        lowPickerDecimal.setTextSizeNormal(20);
        lowPickerDecimal.setTextSizeSelected(22);
        lowPickerInt = (NumberPickerView) getView().findViewById(R.id.low_picker_int);
        lowPickerInt.setTextSizeNormal(20);
        lowPickerInt.setTextSizeSelected(22);
        lowPickerDot = (NumberPickerView) getView().findViewById(R.id.low_picker_dot);
        lowPickerDot.setTextSizeNormal(20);
        lowPickerDot.setTextSizeSelected(22);
    }

    private void setView(){
        setOverNumberPickerView();
        setLowNumberPickerView();

        btnSet.setOnClickListener(Set_OCL);
        overPickerDecimal.setOnValueChangeListenerInScrolling(over_pickerDecimal_OVCL);
        overPickerInt.setOnValueChangeListenerInScrolling(over_pickerInt_OVCL);
        lowPickerDecimal.setOnValueChangeListenerInScrolling(low_pickerDecimal_OVCL);
        lowPickerInt.setOnValueChangeListenerInScrolling(low_pickerInt_OVCL);
    }

    NumberPickerView.OnValueChangeListenerInScrolling over_pickerDecimal_OVCL = new NumberPickerView.OnValueChangeListenerInScrolling(){
        @Override
        public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal){
            // Builds the decimal indices where the integer part steps. With a rate of 1: min 50,
            // max 160, low 5, up 16, giving 11 boundaries starting at (60 - 50) / 1 = 10 and
            // spaced by 10. That is 10, 20, … 110, so index 10 is 6.0.
            int min = (int)minNumber * StaticParameter.currentVoltageRate;
            int max = (int)maxNumber * StaticParameter.currentVoltageRate;
            int low = min / 10;
            int up = max / 10;
            int[] indexs = new int[up - low];
            int index = (int)((10 * (low + 1) - min)/StaticParameter.currentVoltageRate);
            for(int i = 0; i < indexs.length; i++){
                indexs[i] = index;
                index = (10 / StaticParameter.currentVoltageRate) + index;
            }
            // 每越过一个整数位边界，整数位加/减一
            if(newVal > oldVal){
                for(int i = 0; i < indexs.length; i++){
                    if(indexs[i] > oldVal && indexs[i] <= newVal){
                        overPickerInt.setValue(overPickerInt.getValue()+1);
                    }
                }
            }
            // Scrolling down tests boundary minus one in [newVal, oldVal). For example, moving
            // from 12 to 8 includes 9 and subtracts 1, which mirrors the upward case.
            if(oldVal > newVal){
                for(int i = 0; i < indexs.length; i++){
                    if(indexs[i] - 1 < oldVal && indexs[i] - 1 >= newVal){
                        overPickerInt.setValue(overPickerInt.getValue()-1);
                    }
                }
            }
        }
    };

    /**
     * Keeps the decimal picker in step when the integer picker scrolls. Each integer step moves
     * the decimal index by 10 / currentVoltageRate. For example, with a rate of 1 and a decimal
     * index of 76, two steps up give 96.
     */
    NumberPickerView.OnValueChangeListenerInScrolling over_pickerInt_OVCL = new NumberPickerView.OnValueChangeListenerInScrolling(){
        @Override
        public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal){
            if(newVal > oldVal){
                int temp = overPickerDecimal.getValue();
                int tem = 10 / StaticParameter.currentVoltageRate;
                int tempDiff = newVal - oldVal;
                // If the jump would pass the last decimal index (110 with the bounds above), the
                // decimal picker is clamped to its end. Downward jumps clamp to the minimum in the
                // same way.
                if(temp + (tem * tempDiff) <= overPickerDecimal.getMaxValue()){
                    overPickerDecimal.setValue(overPickerDecimal.getValue()+(10 / StaticParameter.currentVoltageRate * tempDiff));
                } else {
                    overPickerDecimal.setValue(overPickerDecimal.getMaxValue());
                }
            }
            if(oldVal > newVal){
                int temp = overPickerDecimal.getValue();
                int tem = 10 / StaticParameter.currentVoltageRate;
                int tempDiff = oldVal - newVal;
                if(temp - (tem * tempDiff) >= overPickerDecimal.getMinValue()){
                    overPickerDecimal.setValue(overPickerDecimal.getValue()-(10 / StaticParameter.currentVoltageRate * tempDiff));
                } else {
                    overPickerDecimal.setValue(overPickerDecimal.getMinValue());
                }
            }
        }
    };

    /**
     * Same boundary logic as the over-voltage decimal listener, but it drives lowPickerInt.
     */
    NumberPickerView.OnValueChangeListenerInScrolling low_pickerDecimal_OVCL = new NumberPickerView.OnValueChangeListenerInScrolling(){
        @Override
        public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal){
            int min = (int)minNumber * StaticParameter.currentVoltageRate;
            int max = (int)maxNumber * StaticParameter.currentVoltageRate;
            int low = min / 10;
            int up = max / 10;
            int[] indexs = new int[up - low];
            int index = (int)((10 * (low + 1) - min)/StaticParameter.currentVoltageRate);
            for(int i = 0; i < indexs.length; i++){
                indexs[i] = index;
                index = (10 / StaticParameter.currentVoltageRate) + index;
            }
            // 每越过一个整数位边界，整数位加/减一
            if(newVal > oldVal){
                for(int i = 0; i < indexs.length; i++){
                    if(indexs[i] > oldVal && indexs[i] <= newVal){
                        lowPickerInt.setValue(lowPickerInt.getValue()+1);
                    }
                }
            }
            if(oldVal > newVal){
                for(int i = 0; i < indexs.length; i++){
                    if(indexs[i] - 1 < oldVal && indexs[i] - 1 >= newVal){
                        lowPickerInt.setValue(lowPickerInt.getValue()-1);
                    }
                }
            }
        }
    };

    /**
     * Mirror of the over-voltage integer listener, moving lowPickerDecimal by 10 /
     * currentVoltageRate per step and clamping at either end.
     */
    NumberPickerView.OnValueChangeListenerInScrolling low_pickerInt_OVCL = new NumberPickerView.OnValueChangeListenerInScrolling(){
        @Override
        public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal){
            if(newVal > oldVal){
                int temp = lowPickerDecimal.getValue();
                int tem = 10 / StaticParameter.currentVoltageRate;
                int tempDiff = newVal - oldVal;
                if(temp + (tem * tempDiff) <= lowPickerDecimal.getMaxValue()){
                    lowPickerDecimal.setValue(lowPickerDecimal.getValue()+(10 / StaticParameter.currentVoltageRate * tempDiff));
                } else {
                    lowPickerDecimal.setValue(lowPickerDecimal.getMaxValue());
                }
            }
            if(oldVal > newVal){
                int temp = lowPickerDecimal.getValue();
                int tem = 10 / StaticParameter.currentVoltageRate;
                int tempDiff = oldVal - newVal;
                if(temp - (tem * tempDiff) >= overPickerDecimal.getMinValue()){
                    lowPickerDecimal.setValue(lowPickerDecimal.getValue()-(10 / StaticParameter.currentVoltageRate * tempDiff));
                } else{
                    lowPickerDecimal.setValue(lowPickerDecimal.getMinValue());
                }
            }
        }
    };

    void setOverNumberPickerView(){
        final int minInteger = (int)minNumber;
        final int maxInteger = (int)maxNumber;
        int length = maxInteger - minInteger + 1;
        // Converts the stored threshold to a decimal index. For example, 12.6 × 10 − 50 = 76.
        int index = (int)(StaticParameter.devInfoOvpVoltage * 10 - minInteger);

        String[] display = new String[length];
        for(int i = 0; i < length; i++){
            // Index i shows only its last digit, so indices 0..110 show 0–9 repeatedly, and index
            // 76 shows "6".
            display[i] = String.valueOf(i%10);
        }
        // Both pickers of a threshold scroll with twice the platform's default friction.
        overPickerDecimal.setFriction(ViewConfiguration.get(mMainActivity).getScrollFriction() * 2);
        overPickerDecimal.setDisplayedValues(display);
        overPickerDecimal.setMinValue(0);
        overPickerDecimal.setMaxValue(display.length - 1);
        overPickerDecimal.setValue(index);

        // -----------------------------
        int min = (int)minNumber * StaticParameter.currentVoltageRate / 10;
        int max = (int)maxNumber * StaticParameter.currentVoltageRate / 10;
        int newLength = max - min + 1;
        // The integer picker lists whole labels from min to max. With a rate of 1 it lists 5 to
        // 16, and 12.6 × 1 − 5 = 7.6 truncates to index 7, which shows "12".
        int newIndex = (int)(StaticParameter.devInfoOvpVoltage * StaticParameter.currentVoltageRate - min);

        String[]newDisplay = new String[newLength];
        for(int i = 0; i < newLength; i++){
            newDisplay[i] = String.valueOf(min++);
        }
        overPickerInt.setFriction(ViewConfiguration.get(mMainActivity).getScrollFriction() * 2);
        overPickerInt.setDisplayedValues(newDisplay);
        overPickerInt.setMinValue(0);
        overPickerInt.setMaxValue(newDisplay.length - 1);
        overPickerInt.setValue(newIndex);

        String []fixDisplay = new String[1];
        fixDisplay[0] = ".";
        // The dot picker holds one fixed entry, so it only separates the two numeric pickers.
        overPickerDot.setDisplayedValues(fixDisplay);
    }

    void setLowNumberPickerView(){
        final int minInteger = (int) minNumber;
        final int maxInteger = (int) maxNumber;
        int length = maxInteger - minInteger + 1;
        // Same derivation as the over-voltage setup, fed from the stored low-voltage threshold.
        int index = (int) (StaticParameter.devInfoLvpVoltage * 10 - minInteger);

        String[] display = new String[length];
        for (int i = 0; i < length; i++) {
            display[i] = String.valueOf(i % 10);
        }
        lowPickerDecimal.setFriction(ViewConfiguration.get(mMainActivity).getScrollFriction() * 2);
        lowPickerDecimal.setDisplayedValues(display);
        lowPickerDecimal.setMinValue(0);
        lowPickerDecimal.setMaxValue(display.length - 1);
        lowPickerDecimal.setValue(index);


        // -----------------------------
        int min = (int)minNumber * StaticParameter.currentVoltageRate / 10;
        int max = (int)maxNumber * StaticParameter.currentVoltageRate / 10;
        int newLength = max - min + 1;
        int newIndex = (int)(StaticParameter.devInfoLvpVoltage * StaticParameter.currentVoltageRate - min);

        String[]newDisplay = new String[newLength];
        for(int i = 0; i < newLength; i++){
            newDisplay[i] = String.valueOf(min++);
        }
        lowPickerInt.setFriction(ViewConfiguration.get(mMainActivity).getScrollFriction() * 2);
        lowPickerInt.setDisplayedValues(newDisplay);
        lowPickerInt.setMinValue(0);
        lowPickerInt.setMaxValue(newDisplay.length - 1);
        lowPickerInt.setValue(newIndex);

        String []fixDisplay = new String[1];
        fixDisplay[0] = ".";
        lowPickerDot.setDisplayedValues(fixDisplay);
    }

    /**
     * Sent only after the 'P','v' write is echoed. The 'P','s' command asks the device to keep the
     * parameters it has just received.
     */
    private void sendSaveProtocol(){
        // 写入数据属于耗时工作，因为当写入数据后要等待一段时间才能接收到设备的响应。而此函数是在UI线程中使用，
        // 不能让UI线程等待，因此采用传入Runnable对象的方式执行耗时操作。
        mMainActivity.writeData(new byte[]{'P','s'}, new Runnable() {
            @Override
            public void run() {
                //请求内容写入设备成功, 获得 notifyData
                byte[] data = mMainActivity.getNotifyData();
                // Without a 'P','s' echo nothing is persisted, the failure is reported through UI
                // message 3, and the page stays open.
                if(!(data[0] == 'P'  && data[1] == 's')){
                    mMainActivity.mUIHandler.sendEmptyMessage(3);
                    return ;
                }

                // Copies the thresholds from StaticParameter into the row for the connected
                // device's MAC. The lookup result is used without a null check.
                DeviceInfo deviceInfo = mRepository.getDeviceInfo(StaticParameter.connectedDeviceMac);
                deviceInfo.OVP = StaticParameter.devInfoOvpVoltage;
                deviceInfo.LVP = StaticParameter.devInfoLvpVoltage;
                mRepository.updateDeviceInfo(deviceInfo);

                // Leaving the page happens only after both the device echo and the database
                // update.
                mMainActivity.getSupportFragmentManager().popBackStack();
            }
        }, true, true);
    }
}
