/*
 * Shows a full-screen ZBar camera scanner and sends the first decoded code back to the page that
 * opened it. The opener passes two string arguments, "LastFragment" and "ButtonName". They are
 * read when the view is built, and later they pick both the target fragment (looked up by that
 * same tag) and whether its VIN or serial-number setter gets the code. The camera runs only
 * between onResume and onPause, and each result ends the scan by popping the back stack.
 */
package com.dalnofen.batteryexpert;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dalnofen.batteryexpert.BatteryTest.BatteryTestPageFragment;
import com.dalnofen.batteryexpert.DeviceInfo.DeviceInfoPageFragment;
import com.dalnofen.batteryexpert.InVehicleTest.InVehicleTestPageFragment;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class SimpleScannerFragment extends BaseFragment implements ZBarScannerView.ResultHandler {

    private ZBarScannerView mScannerView;

    /**
     * Compared against three page tags in handleResult, so the arguments must carry it; a missing
     * key leaves it null and the first equals call there throws NullPointerException.
     */
    String lastFragment;
    String buttonName;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is non-null here because onCreateView runs first and returns the scanner view,
        // whose window token is used to close the soft keyboard.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScannerView = new ZBarScannerView(getActivity());
        // getArguments returns null when the fragment was created without a bundle, and getString
        // returns null for an absent key, so the opener must set both.
        Bundle args = getArguments();
        lastFragment = args.getString("LastFragment");
        buttonName = args.getString("ButtonName");

        return mScannerView;   // Set the scanner view as the content view
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);    // Register ourselves as a handler for scan results.
        mScannerView.startCamera();             // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        // Hand the scanned code to the fragment that opened the scanner
        if(lastFragment.equals("DeviceInfoPageFragment")) {
            if(buttonName.equals("ScanVin")) {
                // findFragmentByTag returns null unless a fragment was added under exactly this
                // tag, so the cast and setter call depend on the opener still being held by the
                // fragment manager.
                DeviceInfoPageFragment deviceinfo = (DeviceInfoPageFragment) getFragmentManager().findFragmentByTag("DeviceInfoPageFragment");
                deviceinfo.setVinCode(rawResult.getContents());
            }
            else if(buttonName.equals("ScanSN")) {
                DeviceInfoPageFragment deviceinfo = (DeviceInfoPageFragment) getFragmentManager().findFragmentByTag("DeviceInfoPageFragment");
                deviceinfo.setSN(rawResult.getContents());
            }
        }
        else if(lastFragment.equals("BatteryTestPageFragment")) {
            if(buttonName.equals("ScanVin")) {
                BatteryTestPageFragment battTest = (BatteryTestPageFragment) getFragmentManager().findFragmentByTag("BatteryTestPageFragment");
                battTest.setVinCode(rawResult.getContents());
            }
            else if(buttonName.equals("ScanSN")) {
                BatteryTestPageFragment battTest = (BatteryTestPageFragment) getFragmentManager().findFragmentByTag("BatteryTestPageFragment");
                battTest.setSN(rawResult.getContents());
            }
        }
        else if(lastFragment.equals("InVehicleTestPageFragment")) {
            if(buttonName.equals("ScanVin")) {
                InVehicleTestPageFragment inVehicleFragment = (InVehicleTestPageFragment) getFragmentManager().findFragmentByTag("InVehicleTestPageFragment");
                inVehicleFragment.setVinCode(rawResult.getContents());
            }
            else if(buttonName.equals("ScanSN")) {
                InVehicleTestPageFragment inVehicleFragment = (InVehicleTestPageFragment) getFragmentManager().findFragmentByTag("InVehicleTestPageFragment");
                inVehicleFragment.setSN(rawResult.getContents());
            }
        }
        // A name pair that matches no branch still reaches here: the code is only logged, not
        // delivered, and the scanner still closes.
        Log.e("ScanCode", rawResult.getContents());
        // popBackStack removes the top back-stack entry, which returns to the opener when the
        // scanner was pushed as that entry.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
