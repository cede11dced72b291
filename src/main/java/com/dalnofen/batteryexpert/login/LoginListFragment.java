/*
 * Shows one user's photo as a single page of the login carousel. onActivityCreated sizes the image
 * to about a third of the screen width, then update loads the picture. A non-empty path is loaded
 * with Glide from the file, and anything else gets the default account icon. Glide's cache key
 * includes MainActivity.photoUpdateTime, so the image is reloaded when that value changes. The
 * no-argument constructor leaves photoPath empty, so a page rebuilt by the framework shows the
 * default icon.
 */
package com.dalnofen.batteryexpert.login;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.dalnofen.batteryexpert.BaseActivity;
import com.dalnofen.batteryexpert.BaseFragment;
import com.dalnofen.batteryexpert.MainActivity;
import com.dalnofen.batteryexpert.R;

import java.io.File;

public class LoginListFragment extends BaseFragment {

    private ImageView iv_login_user_photo;
    private String photoPath="";

    public LoginListFragment(){

    }

    LoginListFragment(String photoPath){
        // The path is only stored here; the image is not read until update runs after the view
        // exists.
        this.photoPath = photoPath;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout attributes on the root of login_list are not applied.
        View view = inflater.inflate(R.layout.login_list,null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageView iv_user_photo = (ImageView) getView().findViewById(R.id.iv_login_user_photo);

        ViewGroup.LayoutParams iv_user_photo_LP = iv_user_photo.getLayoutParams();
        // When the width scale is larger, the image is a third of the screen width. Otherwise that
        // third is multiplied by width/height scale. For example, 1080 px, height 1.2 and width
        // 1.0 give 360 / 1.2 * 1.0 = 300 px.
        if (BaseActivity.mAutoScalePCT_Width_Port > BaseActivity.mAutoScalePCT_Height_Port) {
            iv_user_photo_LP.width = (getActivity().getResources().getDisplayMetrics().widthPixels / 3);
        } else {
            iv_user_photo_LP.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels / 3 / BaseActivity.mAutoScalePCT_Height_Port * BaseActivity.mAutoScalePCT_Width_Port);
        }
        iv_user_photo.setLayoutParams(iv_user_photo_LP);
        iv_login_user_photo =  (ImageView)getView().findViewById(R.id.iv_login_user_photo);

        // Runs after iv_login_user_photo is set, because update draws into it.
        update();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    void update(){
        // A null or empty path both fall back to the default icon.
        if (photoPath!= null && !photoPath.equals("")) {
            Log.e("LOGIN", "photoPath!=null");
            File imgFile = new File(photoPath);
            // Logs the file size; File.length() returns 0 for a missing file, and Glide is still
            // asked to load it.
            Log.e("LOGIN", String.valueOf(imgFile.length()));
            Glide.with(this).load(Uri.fromFile(imgFile)).signature(new ObjectKey(MainActivity.photoUpdateTime)).into(iv_login_user_photo);
        }else {
            Log.e("LOGIN", "photoPath==null");
            iv_login_user_photo.setImageResource(R.drawable.baseline_account_circle_white_48);
        }
    }
}
