/*
 * Admin form that collects a title, a message and a target blood group, then posts them as JSON to
 * the notify-donor endpoint on the application's thread pool. The blood group is picked from a
 * dialog list rather than typed; the chosen index goes into bloodGroupId, and
 * isBloodGroupIdSelected gates submission. onSubmitButtonClick validates the input, checks the
 * network and shows a progress dialog before sendNotificationToDonors builds and queues the
 * request. Every listener callback dismisses that dialog, and only a reply carrying a developer
 * message clears the form. dispatchTouchEvent hides the keyboard when a tap lands outside the
 * focused field.
 */
package com.zenrovia.donor.ui.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.User;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;
import com.zenrovia.donor.utils.ValidationRules;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the admin send a notification to donors of a chosen blood group.
 */

public class NotifyDonorActivity extends AppCompatActivity implements View.OnClickListener {

    Button submitButton;
    EditText titleEditText, messageEditText, donorTypeEditText;
    User user;
    ImageView backImageView;
    /**
     * The index into this array is the bloodGroupType sent to the server: 0 is "All", 1 is "A
     * +ve", and so on up to 8 for "O -ve".
     */
    private String[] bloodGroup = {"All", "A +ve", "A -ve", "B +ve", "B -ve", "AB +ve", "AB -ve", "O +ve", "O -ve"};
    /**
     * Only meaningful while isBloodGroupIdSelected is true. clearFieldsData resets the flag but
     * keeps the old index.
     */
    int bloodGroupId;
    boolean isBloodGroupIdSelected=false;
    /**
     * Its isValidAddress check is used for both the title and the message.
     */
    ValidationRules validationRules=new ValidationRules();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_donor);
        titleEditText = (EditText) findViewById(R.id.titleEditText);
        messageEditText = (EditText) findViewById(R.id.messageEditText);
        donorTypeEditText = (EditText) findViewById(R.id.donorTypeEditText);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submitButton);
        // The stored user supplies the adminId placed in the request body.
        user = DonorApplication.getInstance().getCurrentUserFromSharedPref();
        // TYPE_NULL stops the soft keyboard from editing this field, so the group can only be set
        // through the dialog below.
        donorTypeEditText.setInputType(InputType.TYPE_NULL);
        // The adapter is built over the bloodGroup array, so the dialog's which position equals
        // the array index.
        final ArrayAdapter<String> spinner_bloodGroups = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, bloodGroup);
        donorTypeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(NotifyDonorActivity.this).
                        setTitle(getString(R.string.select_blood_group)).setAdapter(spinner_bloodGroups, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        donorTypeEditText.setText(bloodGroup[which]);
                        // For example, tapping "B +ve" gives which 3, which is stored as
                        // bloodGroupId 3 and later sent as bloodGroupType 3.
                        bloodGroupId = which;
                        isBloodGroupIdSelected=true;
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });
        // Submit and back both route through this activity's onClick.
        submitButton.setOnClickListener(this);
    }

    /**
     * Called only after a reply with a developer message. It resets the selection flag, so the
     * next submission needs a fresh group choice, and restores the placeholder text in the group
     * field.
     */
    private void clearFieldsData() {

        titleEditText.setText("");
        messageEditText.setText("");
        isBloodGroupIdSelected=false;
        donorTypeEditText.setText(getString(R.string.tap_to_select));
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            onSubmitButtonClick();
        } else if (v==backImageView){
            onBackPressed();
        }
    }

    /**
     * Validates the input and sends the notification to the donors
     */
    private void onSubmitButtonClick() {
        String titleEditTextStr=titleEditText.getText().toString();
        String messageEditTextStr=messageEditText.getText().toString();
        Log.d("data",titleEditTextStr);
        Log.d("data",messageEditTextStr);
        Log.d("submitButton",""+bloodGroupId);
        // All three checks must pass before any network work starts. Otherwise the checks run in
        // the order title, message, group, so only the first failing one is reported.
        if(validationRules.isValidAddress(titleEditTextStr) && validationRules.isValidAddress(messageEditTextStr) && isBloodGroupIdSelected){
            if(DonorApplication.getInstance().isNetworkAvailable(this)){
                // This progress dialog is dismissed by whichever listener callback
                // sendNotificationToDonors receives.
                AppUtils.showProgressDialog(this,getResources().getString(R.string.loading));
                sendNotificationToDonors(titleEditTextStr,messageEditTextStr,bloodGroupId);
            }else {
                AppUtils.showAlertDialog(this, getApplicationContext(), getString(R.string.network_error), getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);
            }
        }else if(!validationRules.isValidAddress(titleEditTextStr)){
            AppUtils.showAlert("Please enter proper title",this);
        }else if(!validationRules.isValidAddress(messageEditTextStr)){
            AppUtils.showAlert("Please enter valid message",this);
        }else if(!isBloodGroupIdSelected){
            AppUtils.showAlert("Please select type of donors to whom you want to notify",this);
        }

    }

    /**
     * Sends a notification from the admin to the donors
     */
    private void sendNotificationToDonors(String title,String message,int bloodGroupType) {
        try {
            // Title and message are URL-encoded before going into the JSON, so "Need donors" is
            // sent as "Need+donors". If encoding throws, the raw text is used instead.
            title = URLEncoder.encode(title, "UTF-8");
            message = URLEncoder.encode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JSONObject job = new JSONObject();
        String body = "";
        try {
            // Keys and values here form the whole request body. bloodGroupType is the index chosen
            // in the dialog, not the group's text.
            job.put("adminId", user.getUserId());
            job.put("title", title);
            job.put("message", message);
            job.put("bloodGroupType", bloodGroupType);
             body = job.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostService requestService = new PostService(body, new NetWorkServiceListener() {

            @Override
            public void onRequestFinished(String response) {
                AppUtils.dismissProgressDialog();
                Log.d("status", "Status_UpdateProf " + response);
                JSONObject jobResponse = null;
                String devMessage="";
                String success_response = getString(R.string.success_response);
                // Strips the success_response string resource from the raw reply so that the
                // remainder can be parsed as a JSON object.
                String refinedRes = response.replace(success_response, "");

                try {
                    jobResponse = new JSONObject(refinedRes);
                    devMessage=jobResponse.getString("developerMessage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A developerMessage of at least two characters counts as success; for example
                // "OK" clears the form and is shown to the admin. If parsing fails or the key is
                // missing, devMessage stays at length 0 and the failure alert is shown.
                if (devMessage.length()>=2) {
                    clearFieldsData();
                    AppUtils.showAlert(devMessage, NotifyDonorActivity.this);
                }else {
                    AppUtils.showAlert("Failed to send notification, Please try later.", NotifyDonorActivity.this);
                }

            }

            @Override
            public void onNetworkError(String msg) {
                // This callback and the three failure callbacks below all dismiss the progress
                // dialog and show the same network error dialog.
                AppUtils.dismissProgressDialog();
                AppUtils.showAlertDialog(NotifyDonorActivity.this, NotifyDonorActivity.this, "", getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestFailed(String msg) {
                AppUtils.dismissProgressDialog();
                AppUtils.showAlertDialog(NotifyDonorActivity.this, NotifyDonorActivity.this, "", getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String msg) {
                AppUtils.dismissProgressDialog();
                AppUtils.showAlertDialog(NotifyDonorActivity.this, NotifyDonorActivity.this, "", getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onURL_Invalid(String msg) {
                AppUtils.dismissProgressDialog();

                AppUtils.showAlertDialog(NotifyDonorActivity.this, NotifyDonorActivity.this, "", getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }
        }, AppUrls.getInstance().getNOTIFY_DONOR_API(), this, null,true);
        // The request is queued on the shared pool, so this method returns before any callback
        // runs.
        DonorApplication.threadPoolExecutor.execute(requestService);
    }

    /**
     * To dismiss key-board when clicked on other then key-board
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only on a finger-up while some view holds focus; every other event is passed
        // through at the end.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();

            if (v != null) {
                // The touch is dispatched first so that focus can move; every branch then returns
                // this same result.
                boolean ret = super.dispatchTouchEvent(event);
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                if (w == null) {
                    w = v;
                }
                // When focus stayed on the same view, the keyboard is kept if the release point
                // falls inside that view's screen bounds. For example, a view at (100,200) sized
                // 300 by 50 covers x 100 to 400 and y 200 to 250, so a release at (150,220) keeps
                // the keyboard.
                if (w.equals(v)) {
                    w.getLocationOnScreen(scrcoords);
                    Rect rt = new Rect();
                    rt.set(scrcoords[0], scrcoords[1], scrcoords[0] + w.getWidth(), scrcoords[1] + w.getHeight());
                    if (rt.contains((int) event.getRawX(), (int) event.getRawY())) {
                        return ret;
                    }
                } else if (w instanceof EditText) {
                    return ret;
                }

                // Reached when the release point falls outside the still-focused view, or when
                // focus moved to a view that is not an EditText. The keyboard is then hidden and
                // focus cleared.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(w.getWindowToken(), 0);
                w.clearFocus();
                return ret;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
