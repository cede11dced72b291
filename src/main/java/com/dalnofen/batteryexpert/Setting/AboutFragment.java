/*
 * Shows the About page. It sets the shared action bar title and inflates the page layout. On each
 * resume it looks up the version label and fills it with the localized app-version string,
 * followed by Protocol.Version.
 */
package com.dalnofen.batteryexpert.Setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnofen.batteryexpert.ActionBarController;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.Protocol;
import com.dalnofen.batteryexpert.R;

public class AboutFragment extends BaseFragment {
    private Context mContext;
    private MainActivity mMainActivity;

    private TextView appVer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mMainActivity = (MainActivity) context;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBarController.tvActionbarTitle.setText(R.string.About);
        return inflater.inflate(R.layout.about_page, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume because getView() returns the layout only after onCreateView has
        // inflated it.
        getEveryElement();
        setView();
    }

    private void getEveryElement() {
        appVer = getView().findViewById(R.id.tv_app_version);
    }

    private void setView() {
        appVer.setText(mMainActivity.getString(R.string.APP_VERSION) + ": " + Protocol.Version);
    }
}
