/*
 * Builds and shows the app's custom dialogs from inflated layouts, keeping each shown dialog in a
 * static field so a later call can dismiss or replace it. Each show method inflates a layout and
 * fills in its title and message text. It then scales the view with AutoSizing, shows it through
 * AlertDialog.Builder, sets whether it can be cancelled, and wires only the buttons whose label is
 * non-null. The short overloads of the notice and warning dialogs forward to the full versions,
 * passing null for omitted buttons and listeners. The progress and cloud-login dialogs first check
 * that the activity is neither finishing nor destroyed, and the static view fields let other code
 * reach the percentage text, icon and password box of the latest dialog.
 */
package com.dalnofen.batteryexpert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DialogHelper {
    /**
     * Each dialog field holds the most recently shown dialog of its kind and stays null until that
     * kind is first shown; the show methods read it to dismiss an earlier instance, and other code
     * can dismiss through it.
     */
    public static AlertDialog disconnectAlertDialog;
    public static AlertDialog noticeAlertDialog;
    public static AlertDialog optionAlertDialog;
    public static AlertDialog testingDialog;
    public static AlertDialog warningAlertDialog;
    public static AlertDialog permissionAlertDialog;
    public static Dialog progressDialog;
    public static Dialog progressDialogWithPercentage;
    public static Dialog progressDialogWithIcon;
    /**
     * Points at the percentage label of the latest percentage dialog, reset to "0%" each time that
     * dialog is built, so progress updates elsewhere can write into it.
     */
    public static TextView tvProgressDialogPercentage;
    /**
     * Points at the icon of the latest icon progress dialog; it starts invisible, and other code
     * has to make it visible.
     */
    public static ImageView ivProgressDialogIcon;
    public static AlertDialog cloudLoginDialog;
    public static EditText edt_account;
    /**
     * Set to the password box of the latest cloud login dialog, so the button listeners can read
     * what the user typed.
     */
    public static EditText edt_password;


    /**
     * Full notice dialog; every other ShowNoticeDialog overload ends here. A null button label
     * leaves that button as the layout declares it, and clicking a button runs only the given
     * listener, so a listener that should close the dialog must dismiss noticeAlertDialog itself.
     */
    public static void ShowNoticeDialog(
            Activity callerActivity, String strTitle,
            String strMessage1, String strMessage2, boolean isCancelable,
            String strPositiveButton, String strNegativeButton,
            View.OnClickListener onClickListenerPositive, View.OnClickListener onClickListenerNegative
    ) {
        // Without this, reassigning the field below would leave the old dialog on screen with
        // nothing referring to it.
        if (noticeAlertDialog != null && noticeAlertDialog.isShowing()) {
            noticeAlertDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
        LayoutInflater inflater = callerActivity.getLayoutInflater();
        //設置要顯示的畫面
        final View dialogView = inflater.inflate(R.layout.notice_dialog, null);
        builder.setView(dialogView);
        //動態更改產生的view大小，高度乘上PCT，得出適應於這個螢幕的高度
        final LinearLayout ll_dialog = dialogView.findViewById(R.id.ll_notice_dialog);
        // Scales the layout's minimum height by the screen factor and truncates to int, e.g. 300
        // px with factor 1.5 gives 450, and 301 with 0.5 gives 150.
        ll_dialog.setMinimumHeight((int) (ll_dialog.getMinimumHeight() * BaseActivity.mAutoScalePCT_Height_Port));

        //完成resize
        TextView tv_title = dialogView.findViewById(R.id.tv_notice_dialog_title);
        tv_title.setText(strTitle);
        TextView tv_message1 = dialogView.findViewById(R.id.tv_notice_dialog_msg1);
        tv_message1.setText(strMessage1);

        ///跑 AutoSizing來進行Size
        AutoSizing.fullAutoSizing(dialogView);
        ///繼續初始化
        noticeAlertDialog = builder.show();
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
        // around the content.
        noticeAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //設定是否可以藉由 Esc button 或是點擊螢幕其他地方來取消對話框
        noticeAlertDialog.setCancelable(isCancelable);

        //checked positive and be set button string
        if (strPositiveButton != null) {
            // Buttons are wired after show(); the listener receives the button view, not the
            // dialog.
            Button btn_positive = dialogView.findViewById(R.id.btn_notice_dialog_positive);
            btn_positive.setText(strPositiveButton);
            btn_positive.setVisibility(View.VISIBLE);
            btn_positive.setOnClickListener(onClickListenerPositive);
        }

        //check negative
        if (strNegativeButton != null) {
            Button btn_negative = dialogView.findViewById(R.id.btn_notice_dialog_negative);
            btn_negative.setText(strNegativeButton);
            btn_negative.setVisibility(View.VISIBLE);
            btn_negative.setOnClickListener(onClickListenerNegative);
        }
    }

    /**
     * No buttons at all, so with isCancelable false the user cannot close it and only a dismiss
     * through noticeAlertDialog removes it.
     */
    public static void ShowNoticeDialog(
            Activity callerActivity, String strTitle,
            String strMessage1, String strMessage2, boolean isCancelable
    ) {
        ShowNoticeDialog(callerActivity, strTitle, strMessage1,
                strMessage2, isCancelable, null, null, null, null
        );
    }

    /**
     * The positive button gets a null listener, so tapping it does nothing by itself.
     */
    public static void ShowNoticeDialog(
            Activity callerActivity, String strTitle,
            String strMessage1, String strMessage2, boolean isCancelable,
            String strPositiveButton
    ) {
        ShowNoticeDialog(callerActivity, strTitle, strMessage1, strMessage2,
                isCancelable, strPositiveButton, null, null, null
        );
    }

    /**
     * Positive button with its listener and no negative button.
     */
    public static void ShowNoticeDialog(
            Activity callerActivity, String strTitle,
            String strMessage1, String strMessage2, boolean isCancelable,
            String strPositiveButton,
            View.OnClickListener onClickListenerPositive
    ) {
        ShowNoticeDialog(callerActivity, strTitle, strMessage1,
                strMessage2, isCancelable, strPositiveButton, null, onClickListenerPositive, null
        );
    }

    /**
     * Both buttons shown, but the negative one gets a null listener and does nothing when tapped.
     */
    public static void ShowNoticeDialog(
            Activity callerActivity, String strTitle,
            String strMessage1, String strMessage2, boolean isCancelable,
            String strPositiveButton, String strNegativeButton,
            View.OnClickListener onClickListenerPositive
    ) {
        ShowNoticeDialog(callerActivity, strTitle, strMessage1,
                strMessage2, isCancelable, strPositiveButton, strNegativeButton, onClickListenerPositive, null
        );
    }



    /**
     * Same flow as the full notice dialog, but on the warning layout. It logs each call, and its
     * window keeps its default background because no transparent drawable is set.
     */
    public static void ShowWarningDialog(
            Activity callerActivity, String strTitle,
            String strMessage1, boolean isCancelable,
            String strPositiveButton, String strNegativeButton,
            View.OnClickListener onClickListenerPositive, View.OnClickListener onClickListenerNegative
    ) {
        // Records every warning shown, with an empty detail string.
        Logger.append(Logger.eLogType.info, "ShowWarningDialog", "");
        if (warningAlertDialog != null && warningAlertDialog.isShowing()) {
            warningAlertDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
        LayoutInflater inflater = callerActivity.getLayoutInflater();
        //設置要顯示的畫面
        final View dialogView = inflater.inflate(R.layout.custom_warning_dialog, null);
        builder.setView(dialogView);

        //動態更改產生的view大小
        final LinearLayout ll_dialog = dialogView.findViewById(R.id.ll_warning_dialog);
        // Same minimum-height scaling as the notice dialog, using the portrait height factor.
        ll_dialog.setMinimumHeight((int) (ll_dialog.getMinimumHeight() * BaseActivity.mAutoScalePCT_Height_Port));

        //完成resize
        TextView tv_title = dialogView.findViewById(R.id.tv_warning_dialog_title);
        tv_title.setText(strTitle);
        TextView tv_message1 = dialogView.findViewById(R.id.tv_warning_dialog_msg1);
        tv_message1.setText(strMessage1);

        ///跑 AutoSizing來進行Size
        AutoSizing.fullAutoSizing(dialogView);
        ///繼續初始化
        warningAlertDialog = builder.show();

        //設定是否可以藉由 Esc button 或是點擊螢幕其他地方來取消對話框
        warningAlertDialog.setCancelable(isCancelable);

        //checked positive and be set button string
        if (strPositiveButton != null) {
            // The button is made visible before its text is set; a null label leaves that button
            // as the layout declares it.
            Button btn_positive = dialogView.findViewById(R.id.btn_warning_dialog_positive);
            btn_positive.setVisibility(View.VISIBLE);
            btn_positive.setText(strPositiveButton);
            btn_positive.setOnClickListener(onClickListenerPositive);
        }

        //check negative
        if (strNegativeButton != null) {
            Button btn_negative = dialogView.findViewById(R.id.btn_warning_dialog_negative);
            btn_negative.setVisibility(View.VISIBLE);
            btn_negative.setText(strNegativeButton);
            btn_negative.setOnClickListener(onClickListenerNegative);
        }
    }

    /**
     * Warning with no buttons; with isCancelable false it stays until code dismisses
     * warningAlertDialog.
     */
    public static void ShowWarningDialog(
            Activity callerActivity, String strTitle,
            String strMessage1, boolean isCancelable
    ) {
        ShowWarningDialog(callerActivity, strTitle, strMessage1, isCancelable,
                null, null, null, null
        );
    }

    /**
     * Positive button only, with a null listener, so the tap does nothing by itself.
     */
    public static void ShowWarningDialog(
            Activity callerActivity, String strTitle,
            String strMessage1, boolean isCancelable,
            String strPositiveButton
    ) {
        ShowWarningDialog(callerActivity, strTitle, strMessage1, isCancelable,
                strPositiveButton, null, null, null
        );
    }

    /**
     * Positive button with its listener; no negative button.
     */
    public static void ShowWarningDialog(
            Activity callerActivity, String strTitle,
            String strMessage1, boolean isCancelable,
            String strPositiveButton,
            View.OnClickListener onClickListenerPositive
    ) {
        ShowWarningDialog(callerActivity, strTitle, strMessage1, isCancelable,
                strPositiveButton, null, onClickListenerPositive, null
        );
    }

    /**
     * Both buttons shown, the negative one with a null listener.
     */
    public static void ShowWarningDialog(
            Activity callerActivity, String strTitle,
            String strMessage1, boolean isCancelable,
            String strPositiveButton, String strNegativeButton,
            View.OnClickListener onClickListenerPositive
    ) {
        ShowWarningDialog(callerActivity, strTitle, strMessage1, isCancelable,
                strPositiveButton, strNegativeButton, onClickListenerPositive, null
        );
    }



    /**
     * Unlike the other methods, this keeps an already showing spinner and returns, so repeated
     * calls never stack spinners or restart one.
     */
    public static void ShowProgressBarDialog(AppCompatActivity callerActivity) {
        Logger.append(Logger.eLogType.info, "ShowProgressBarDialog","");
        if (progressDialog != null && progressDialog.isShowing()){
            return;
        }
        // If building or showing throws, the error is logged and the method returns before the
        // lines after the block, leaving progressDialog as it was.
        try {
            //檢查 acitivty 還有效嗎？
            if (callerActivity.isFinishing() || callerActivity.isDestroyed()){
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
            LayoutInflater inflater = callerActivity.getLayoutInflater();
            //設置要顯示的畫面
            final View dialogView = inflater.inflate(R.layout.progress_dialog, null);
            builder.setView(dialogView);
            AutoSizing.fullAutoSizing(dialogView);
            progressDialog = builder.show();
        } catch (Exception e){
            Log.e("ShowProgressBarDialog",e.toString());
            return;
        }
        // Reached only after a successful show(); with no cancel and no buttons, the spinner stays
        // until code dismisses progressDialog.
        progressDialog.setCancelable(false);
        // A null drawable removes the window background, leaving only the layout's own drawing.
        progressDialog.getWindow().setBackgroundDrawable(null);
    }

    /**
     * Dismisses and rebuilds any showing percentage dialog, so each call restarts from 0%.
     */
    public static void ShowProgressBarDialogWithPercentage(Activity callerActivity) {
        Logger.append(Logger.eLogType.info, "ShowProgressBarDialogWithPercentage","");
        if (progressDialogWithPercentage != null && progressDialogWithPercentage.isShowing()){
            progressDialogWithPercentage.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
        LayoutInflater inflater = callerActivity.getLayoutInflater();
        //設置要顯示的畫面
        @SuppressLint("InflateParams")
        final View dialogView = inflater.inflate(R.layout.progress_dialog_with_percentage, null);
        // The label field is set before the activity check, so if the method then returns it
        // refers to a view that is never shown.
        tvProgressDialogPercentage = dialogView.findViewById(R.id.tv_progress_dialog_percentage);
        tvProgressDialogPercentage.setText("0%");
        builder.setView(dialogView);
        try {
            //檢查 acitivty 還有效嗎？
            if (callerActivity.isFinishing() || callerActivity.isDestroyed()){
                return;
            }
            AutoSizing.fullAutoSizing(dialogView);
            // On success the field refers to the new dialog; on an early return it keeps the
            // previous one, which was dismissed above.
            progressDialogWithPercentage = builder.show();
        } catch (Exception e){
            Log.e("ShowProgressBarDialog",e.toString());
            return;
        }
        progressDialogWithPercentage.setCancelable(false);
        progressDialogWithPercentage.getWindow().setBackgroundDrawable(null);
    }
    /**
     * Same flow as the percentage dialog, but exposes an icon instead of a label.
     */
    public static void ShowProgressBarDialogWithIcon(Activity callerActivity) {
        Logger.append(Logger.eLogType.info, "ShowProgressBarDialogWithPercentage", "");
        if (progressDialogWithIcon != null && progressDialogWithIcon.isShowing()) {
            progressDialogWithIcon.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
        LayoutInflater inflater = callerActivity.getLayoutInflater();
        //設置要顯示的畫面
        @SuppressLint("InflateParams")
        final View dialogView = inflater.inflate(R.layout.progress_dialog_with_icon, null);
        ivProgressDialogIcon = dialogView.findViewById(R.id.iv_progress_dialog_icon);
        // The icon starts invisible each time the dialog is rebuilt.
        ivProgressDialogIcon.setVisibility(View.INVISIBLE);
        builder.setView(dialogView);
        try {
            //檢查 acitivty 還有效嗎？
            if (callerActivity.isFinishing() || callerActivity.isDestroyed()) {
                return;
            }
            AutoSizing.fullAutoSizing(dialogView);
            // Shown only if the activity is still alive; otherwise the method returns without
            // replacing progressDialogWithIcon.
            progressDialogWithIcon = builder.show();
        } catch (Exception e) {
            Log.e("ShowProgressBarDialog", e.toString());
            return;
        }
        progressDialogWithIcon.setCancelable(false);
        progressDialogWithIcon.getWindow().setBackgroundDrawable(null);
    }

    /**
     * Reuses the notice layout, but it does not dismiss an earlier disconnect dialog, so a second
     * call shows another and the field then refers only to the newest. Only a positive button is
     * wired.
     */
    public static void ShowDisconnectDialog(
            Activity callerActivity, String strTitle,
            String strMessage1, boolean isCancelable,
            String strPositiveButton,
            View.OnClickListener onClickListenerPositive

    ) {
        Logger.append(Logger.eLogType.info, "ShowDisconnectDialog","");
        AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
        LayoutInflater inflater = callerActivity.getLayoutInflater();
        //設置要顯示的畫面
        final View dialogView = inflater.inflate(R.layout.notice_dialog, null);
        builder.setView(dialogView);
        //動態更改產生的view大小，高度乘上PCT，得出適應於這個螢幕的高度
        final LinearLayout ll_dialog = dialogView.findViewById(R.id.ll_notice_dialog);
        // Same minimum-height scaling as the notice dialog, e.g. 200 px with factor 1.2 gives 240.
        ll_dialog.setMinimumHeight((int) (ll_dialog.getMinimumHeight() * BaseActivity.mAutoScalePCT_Height_Port));

        //完成resize
        TextView tv_title = dialogView.findViewById(R.id.tv_notice_dialog_title);
        tv_title.setText(strTitle);
        TextView tv_message1 = dialogView.findViewById(R.id.tv_notice_dialog_msg1);
        tv_message1.setText(strMessage1);

        ///跑 AutoSizing來進行Size
        AutoSizing.fullAutoSizing(dialogView);
        ///繼續初始化
        disconnectAlertDialog = builder.show();
        //設定是否可以藉由 Esc button 或是點擊螢幕其他地方來取消對話框
        disconnectAlertDialog.setCancelable(isCancelable);

        //checked positive and be set button string
        if (strPositiveButton != null) {
            // Without a label, no button is wired, and the dialog closes only by cancel or through
            // disconnectAlertDialog.
            Button btn_positive = dialogView.findViewById(R.id.btn_notice_dialog_positive);
            btn_positive.setText(strPositiveButton);
            btn_positive.setVisibility(View.VISIBLE);
            btn_positive.setOnClickListener(onClickListenerPositive);
        }

    }

    /**
     * Non-cancelable and with no buttons wired, so it stays until other code dismisses
     * testingDialog.
     */
    public static void showTestingDialog(final Activity callerActivity){
        if (testingDialog != null && testingDialog.isShowing()) {
            testingDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
        LayoutInflater inflater = callerActivity.getLayoutInflater();
        //設置要顯示的畫面
        final View dialogView = inflater.inflate(R.layout.testing_dialog, null);
        builder.setView(dialogView);
        //檢查dialogView裡面的物件，進行resize
        AutoSizing.fullAutoSizing(dialogView);

        testingDialog = builder.show();
        //設定是否可以藉由 Esc button 或是點擊螢幕其他地方來取消對話框
        testingDialog.setCancelable(false);
    }
    /**
     * Inflates the same testing layout as showTestingDialog, but keeps the result in
     * optionAlertDialog. Since no buttons are wired, it stays until dismissed through that field.
     */
    public static void showOptionDialog(final Activity callerActivity){
        if (optionAlertDialog != null && optionAlertDialog.isShowing()) {
            optionAlertDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
        LayoutInflater inflater = callerActivity.getLayoutInflater();
        //設置要顯示的畫面
        final View dialogView = inflater.inflate(R.layout.testing_dialog, null);
        builder.setView(dialogView);
        //檢查dialogView裡面的物件，進行resize
        AutoSizing.fullAutoSizing(dialogView);

        optionAlertDialog = builder.show();
        //設定是否可以藉由 Esc button 或是點擊螢幕其他地方來取消對話框
        optionAlertDialog.setCancelable(false);
    }

    /**
     * Both buttons are wired whatever listeners are passed; reading the password is left to the
     * listeners through edt_password.
     */
    public static void showCloudLoginDialog(
            AppCompatActivity callerActivity,
            View.OnClickListener onClickListenerPositive,
            View.OnClickListener onClickListenerNegative
    ){
        // Logs each time the login dialog is requested.
        Logger.append(Logger.eLogType.info, "showCloudLoginDialog","");

        if (cloudLoginDialog != null && cloudLoginDialog.isShowing()) {
            cloudLoginDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
        LayoutInflater inflater = callerActivity.getLayoutInflater();
        //設置要顯示的畫面
        final View dialogView = inflater.inflate(R.layout.cloud_login_dialog, null);
        builder.setView(dialogView);

        TextView tv_account = dialogView.findViewById(R.id.tv_cloud_dialog_account);
        // Shows the stored user e-mail as plain text, so the account cannot be edited in this
        // dialog.
        tv_account.setText(StaticParameter.userEmail);

        edt_password = dialogView.findViewById(R.id.edt_cloud_dialog_password);

        // If the activity is finishing or show() throws, the method returns before the buttons are
        // wired, and edt_password still refers to the unshown dialog's box.
        try {
            //檢查 acitivty 還有效嗎？
            if (callerActivity.isFinishing() || callerActivity.isDestroyed()) {
                return;
            }

            //檢查dialogView裡面的物件，進行resize
            AutoSizing.fullAutoSizing(dialogView);
            cloudLoginDialog = builder.show();
        } catch (Exception e) {
            Log.e("ShowProgressBarDialog", e.toString());
            return;
        }

        //設定是否可以藉由 Esc button 或是點擊螢幕其他地方來取消對話框
        cloudLoginDialog.setCancelable(false);
        // A null drawable removes the window background, leaving only the layout's own drawing.
        cloudLoginDialog.getWindow().setBackgroundDrawable(null);

        // Listeners are attached after show(); since the dialog cannot be cancelled, these buttons
        // or a dismiss through cloudLoginDialog are the only ways to close it.
        Button btn_positive = dialogView.findViewById(R.id.btn_cloud_dialog_positive);
        btn_positive.setOnClickListener(onClickListenerPositive);

        Button btn_negative = dialogView.findViewById(R.id.btn_cloud_dialog_negative);
        btn_negative.setOnClickListener(onClickListenerNegative);

    }

    /**
     * Like the full notice dialog, but on the permission layout, with an optional second message.
     * Button listeners do not dismiss the dialog; that is left to them through
     * permissionAlertDialog.
     */
    public static void ShowPermissionDialog(
            Activity callerActivity, String strTitle,
            String strMessage1, String strMessage2, boolean isCancelable,
            String strPositiveButton, String strNegativeButton,
            View.OnClickListener onClickListenerPositive, View.OnClickListener onClickListenerNegative
    ) {
        if (permissionAlertDialog != null && permissionAlertDialog.isShowing()) {
            permissionAlertDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
        LayoutInflater inflater = callerActivity.getLayoutInflater();
        //設置要顯示的畫面
        final View dialogView = inflater.inflate(R.layout.permission_dialog, null);
        builder.setView(dialogView);
        //動態更改產生的view大小，高度乘上PCT，得出適應於這個螢幕的高度
        final LinearLayout ll_dialog = dialogView.findViewById(R.id.ll_permission_dialog);
        // Same minimum-height scaling as the notice dialog; the cast to int truncates.
        ll_dialog.setMinimumHeight((int) (ll_dialog.getMinimumHeight() * BaseActivity.mAutoScalePCT_Height_Port));

        //完成resize
        TextView tv_title = dialogView.findViewById(R.id.tv_permission_dialog_title);
        tv_title.setText(strTitle);
        TextView tv_message1 = dialogView.findViewById(R.id.tv_permission_dialog_msg1);
        tv_message1.setText(strMessage1);

        // TextUtils.isEmpty is true for both null and "", so the second line is revealed only when
        // there is real text; otherwise it keeps the layout's visibility.
        if (!TextUtils.isEmpty(strMessage2)) {
            TextView tv_message2 = dialogView.findViewById(R.id.tv_permission_dialog_msg2);
            tv_message2.setVisibility(View.VISIBLE);
            tv_message2.setText(strMessage2);
        }

        ///跑 AutoSizing來進行Size
        AutoSizing.fullAutoSizing(dialogView);
        ///繼續初始化
        permissionAlertDialog = builder.show();
        // A transparent background, so only the layout's own shape is drawn.
        permissionAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //設定是否可以藉由 Esc button 或是點擊螢幕其他地方來取消對話框
        permissionAlertDialog.setCancelable(isCancelable);

        //checked positive and be set button string
        if (strPositiveButton != null) {
            // A null label leaves this button as the layout declares it.
            Button btn_positive = dialogView.findViewById(R.id.btn_permission_dialog_positive);
            btn_positive.setText(strPositiveButton);
            btn_positive.setVisibility(View.VISIBLE);
            btn_positive.setOnClickListener(onClickListenerPositive);
        }

        //check negative
        if (strNegativeButton != null) {
            Button btn_negative = dialogView.findViewById(R.id.btn_permission_dialog_negative);
            btn_negative.setText(strNegativeButton);
            btn_negative.setVisibility(View.VISIBLE);
            btn_negative.setOnClickListener(onClickListenerNegative);
        }
    }


}
