/*
 * Shows one user's registration details so an admin can approve or reject the account. The details
 * arrive as a parcelable UserPojo in the launching intent: getDefaultData reads it, and then
 * setDataToFields fills the views from it. Approve and reject each open a confirmation dialog. On
 * YES, a JSON body with the new accountStatus and the userId is posted through PostService on the
 * application's thread pool. The approval_status in the reply then picks onApproved or onRejected,
 * and each of these locks the buttons and sets the application-wide change flag.
 */
package com.zenrovia.donor.ui.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrovia.donor.DonorApplication;
import com.zenrovia.donor.R;
import com.zenrovia.donor.models.UserPojo;
import com.zenrovia.donor.network.NetWorkServiceListener;
import com.zenrovia.donor.network.PostService;
import com.zenrovia.donor.utils.AppConstants;
import com.zenrovia.donor.utils.AppUrls;
import com.zenrovia.donor.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowUserDetailsForAdminActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Replaced in getDefaultData by the pojo from the intent; setDataToFields reads its user model
     * and biological-info model.
     */
    UserPojo userPojo = new UserPojo();
    TextView userNameTextView, mobileNumberTextView,bloodGroupTextView,birthDateTextView;
    TextView addressTextView,emailIdTextView,requestStatusTextView,diseaseTextView, haemoglobin_TextView,imageTypeTextView,userWeightTextView,noIdProof,gapTextView;
    LinearLayout diseasesLayout,hbLevelLayout,idProofLayout;
    ImageView idProofImageView,backImageView;
    Button approveRequestButton,rejectRequestButton;
    /**
     * Set from the user model's ID proof document path in setDataToFields, and handed to
     * FullScreenImageActivity when the ID proof image is tapped.
     */
    private String profileImageUrl;

    /**
     * Assigned only in DownloadImageTask.onPostExecute, and only when a bitmap was decoded.
     */
    private Uri selectedImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user_details_for_admin);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(this);
        idProofLayout=(LinearLayout) findViewById(R.id.idProofLayout);
        noIdProof=(TextView) findViewById(R.id.noIdProof);
        userNameTextView = (TextView) findViewById(R.id.userNameTextView);
        mobileNumberTextView = (TextView) findViewById(R.id.mobileNumberTextView);
        bloodGroupTextView = (TextView) findViewById(R.id.bloodGroupTextView);
        birthDateTextView = (TextView) findViewById(R.id.birthDateTextView);
        addressTextView = (TextView) findViewById(R.id.addressTextView);
        userWeightTextView = (TextView) findViewById(R.id.userWeightText);
        emailIdTextView = (TextView) findViewById(R.id.emailIdTextView);
        requestStatusTextView = (TextView) findViewById(R.id.requestStatusTextView);
        diseasesLayout = (LinearLayout) findViewById(R.id.diseasesLayout);
        diseaseTextView = (TextView) findViewById(R.id.diseaseTextView);
        haemoglobin_TextView = (TextView) findViewById(R.id.haemoglobin_TextView);
        hbLevelLayout = (LinearLayout) findViewById(R.id.hbLevelLayout);
        idProofImageView = (ImageView) findViewById(R.id.idProofImageView);
        Glide.with(this).load(profileImageUrl)
                .placeholder(R.drawable.image_loading)
                .into(idProofImageView);
        imageTypeTextView = (TextView) findViewById(R.id.imageTypeTextView);
        approveRequestButton = (Button) findViewById(R.id.approveRequestButton);
        approveRequestButton.setOnClickListener(this);
        gapTextView = (TextView) findViewById(R.id.gapTextView);
        rejectRequestButton = (Button) findViewById(R.id.rejectRequestButton);
        rejectRequestButton.setOnClickListener(this);

        // Reset for this screen; only DownloadImageTask sets it back to true, after it has decoded
        // a bitmap.
        DonorApplication.getInstance().isImageRetrived =false;

        // Order matters: setDataToFields reads userPojo, so getDefaultData has to load it from the
        // intent first.
        getDefaultData();
        setDataToFields();

        // Registered after the fields are filled, so a tap opens the full-screen view with the
        // profileImageUrl set by setDataToFields.
        idProofImageView.setOnClickListener(this);

    }
    /**
     * Decodes a bitmap from a fixed URL into the ID proof view, off the UI thread, through
     * DownloadImageTask.
     */
    private void loadImageFromServer()
    {
        new DownloadImageTask(idProofImageView)
                .execute("http://timesofap.com/newsimage1/cinema/2015/10/20/mahesh-babu-timesofap.jpg");
    }

    /**
     * Copies the user model and biological info into the views. Three sections are optional: the
     * haemoglobin row, the disease list, and the ID proof image, which gives way to a no-proof
     * message.
     */
    private void setDataToFields() {
        userNameTextView.setText(userPojo.getUserModel().getName());
        mobileNumberTextView.setText(userPojo.getUserModel().getMobileNumber());
        bloodGroupTextView.setText(userPojo.getUserBiologicalInfoModel().getBloodGroup());

        // The stored date of birth goes through AppUtils.convertStringToDateFormat before it is
        // displayed.
        String dob=AppUtils.convertStringToDateFormat(userPojo.getUserBiologicalInfoModel().getDob());
        birthDateTextView.setText(dob);
        addressTextView.setText(userPojo.getUserModel().getAddressLine());
        userWeightTextView.setText(String.valueOf(userPojo.getUserBiologicalInfoModel().getWeight()));

        // A level of 0 counts as not recorded, so the haemoglobin row keeps the visibility the
        // layout gave it.
        if (userPojo.getUserBiologicalInfoModel().getHemoglobinLevels() != 0) {

            haemoglobin_TextView.setText(String.valueOf(userPojo.getUserBiologicalInfoModel().getHemoglobinLevels()));
            hbLevelLayout.setVisibility(View.VISIBLE);
        }
        // Glide loads the ID proof from this path with the loading placeholder. The same path also
        // decides whether the image block is shown at all.
        profileImageUrl= userPojo.getUserModel().getIdProofDocPath();
        Log.d("Path ","Path "+profileImageUrl);

        Glide.with(this).load(profileImageUrl)
                .placeholder(R.drawable.image_loading)
                .into(idProofImageView);

        Log.d("Path ","Path "+profileImageUrl);
        // A path that is null or shorter than five characters counts as no ID proof. For example,
        // a 4-character path shows the no-proof message and hides the whole image block.
        if (profileImageUrl==null || profileImageUrl.length()<5){
            noIdProof.setVisibility(View.VISIBLE);
            idProofLayout.setVisibility(View.GONE);
        }

        // With no email the view keeps the text from the layout.
        if (userPojo.getUserModel().getEmailId() != null) {
            emailIdTextView.setText(userPojo.getUserModel().getEmailId());
        }
        requestStatusTextView.setText(userPojo.getUserModel().getAccountStatus());

        // The list is shown only when the flag is exactly 1 and the list is non-empty. The items
        // are appended to the view's current text, so ["Cold","Fever"] adds "Cold, Fever".
        if (userPojo.getUserBiologicalInfoModel().getIsTemporaryDiseaseFlag() == 1 && userPojo.getUserBiologicalInfoModel().getTemporaryDiseaseArrayList() != null && userPojo.getUserBiologicalInfoModel().getTemporaryDiseaseArrayList().size() > 0) {
            for (int i = 0; i < userPojo.getUserBiologicalInfoModel().getTemporaryDiseaseArrayList().size(); i++) {
                diseaseTextView.append(userPojo.getUserBiologicalInfoModel().getTemporaryDiseaseArrayList().get(i));
                // The separator goes only between items: with two items, i=0 is followed by ", "
                // and i=1 is not.
                if (i < (userPojo.getUserBiologicalInfoModel().getTemporaryDiseaseArrayList().size() - 1))
                    diseaseTextView.append(", ");
            }
        diseasesLayout.setVisibility(View.VISIBLE);
        }

        imageTypeTextView.setText(userPojo.getUserModel().getIdProofDocType());

    }

    /**
     * get data which are store in intent
     */
    public void getDefaultData() {
        // The key must match the extra name the launching screen used, or no pojo comes back for
        // setDataToFields.
        userPojo = getIntent().getParcelableExtra("com.zenrovia.donor.model.BloodRequestObject.par");
    }

    /**
     * Decodes the image at the first URL on a background thread, then shows it in the given view
     * on the UI thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            // Stays null if opening the stream or decoding fails; the exception is only logged.
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // Applied even when null, so a failed download clears the view.
            bmImage.setImageBitmap(result);
            // Only a decoded bitmap is saved to the media store through getImageUri and marks the
            // image as retrieved.
            if (result!=null){
                selectedImageUri = getImageUri(result);
                DonorApplication.getInstance().isImageRetrived =true;
            }

        }
    }
    /**
     * Shows the approved state: the approve button is disabled and relabelled ACTIVATED, the
     * status reads ACTIVE in green, and the reject button and its spacer are hidden.
     */
    private void onApproved(){
        approveRequestButton.setBackgroundColor(Color.DKGRAY);
        approveRequestButton.setTextColor(Color.WHITE);
        approveRequestButton.setText("ACTIVATED");
        approveRequestButton.setEnabled(false);
        requestStatusTextView.setText("ACTIVE");
        requestStatusTextView.setTextColor(Color.GREEN);
        rejectRequestButton.setVisibility(View.GONE);
        gapTextView.setVisibility(View.GONE);
        // Application-wide flag recording that this screen changed an account status.
        DonorApplication.getInstance().change=true;
    }
    /**
     * Mirrors onApproved for a rejection. The disabled approve button now carries the REJECTED
     * label, and the status turns red.
     */
    private void onRejected(){
        approveRequestButton.setBackgroundColor(Color.DKGRAY);
        approveRequestButton.setTextColor(Color.WHITE);
        approveRequestButton.setText("REJECTED");
        approveRequestButton.setEnabled(false);
        requestStatusTextView.setText("REJECTED");
        requestStatusTextView.setTextColor(Color.RED);
        rejectRequestButton.setVisibility(View.GONE);
        gapTextView.setVisibility(View.GONE);
        DonorApplication.getInstance().change=true;
    }

    @Override
    public void onClick(View v) {
        if (v== approveRequestButton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ShowUserDetailsForAdminActivity.this);
            // Not cancelable, so only YES or NO closes it; YES sends the approval through
            // approveUserRequest.
            builder.setMessage("Are you sure want to approve this request ? ")
                    .setCancelable(false)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //send the request to rest
                            approveUserRequest();
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //  Action for 'NO' Button
                            dialog.cancel();

                        }
                    });
            //Creating dialog box
            AlertDialog alert = builder.create();
            alert.show();


        }else if (v==rejectRequestButton){
            AlertDialog.Builder builder = new AlertDialog.Builder(ShowUserDetailsForAdminActivity.this);
            // Same flow as approve: YES sends the rejection through rejectUserRequest.
            builder.setMessage("Are you sure want to reject this request ? ")
                    .setCancelable(false)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //send the request to rest
                            rejectUserRequest();
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //  Action for 'NO' Button
                            dialog.cancel();

                        }
                    });
            //Creating dialog box
            AlertDialog alert = builder.create();
            alert.show();

        }else if (v==backImageView){
            // The back arrow closes this screen without any status change.
            finish();
        }else if (v==idProofImageView){
            //show image in full screen
            Intent intent=new Intent(ShowUserDetailsForAdminActivity.this, FullScreenImageActivity.class);
            // Passes the document URL, not a bitmap, so the full-screen screen loads the image
            // itself.
            intent.putExtra("image_url", profileImageUrl);
            startActivity(intent);

        }
    }

    /**
     * Posts the status JSON to the registration approval API. PostService runs on
     * DonorApplication.threadPoolExecutor, and the listener receives its outcome. Failed,
     * invalid-URL and network-error outcomes show the generic network error dialog.
     */
    private void sendStatus_To_Server(final String json) {

        NetWorkServiceListener netWorkServiceListener = new NetWorkServiceListener() {
            @Override
            public void onRequestFinished(String result) {
                String reply="";

                Log.d("AccountStatus","AccountStatus "+result);

                // Removes the success marker so the rest can parse as JSON. For example, RESPONSE
                // : SUCCESS{"approval_status":"active"} becomes {"approval_status":"active"}.
                boolean isResponseSuccess = result.contains("RESPONSE : SUCCESS");
                if (isResponseSuccess == true)
                    reply = result.replace("RESPONSE : SUCCESS", "");
                else
                reply = result;

                JSONObject resultJson = null;
                String accountStatus="";
                try {
                    resultJson = new JSONObject(reply);
                    accountStatus = resultJson.getString("approval_status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only "active" (in any case) shows the approved state and "rejected" the rejected
                // state. Any other value, including the empty string left when parsing throws,
                // leaves the screen unchanged.
                if (accountStatus.equalsIgnoreCase("active")){
                    onApproved();
                }else if (accountStatus.equalsIgnoreCase("rejected")) {
                    onRejected();
                }
            }

            @Override
            public void onNetworkError(final String pErrorString) {
                AppUtils.showAlertDialog(ShowUserDetailsForAdminActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);

            }

            @Override
            public void onRequestFailed(final String pErrorString) {

                AppUtils.showAlertDialog(ShowUserDetailsForAdminActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }

            @Override
            public void onRequestBy_UnAuthorised(String pErrorString) {

                // Only these substrings go to the application's authorization-error handling; any
                // other unauthorised message gets the generic network error dialog.
                if (pErrorString.contains("needs Authorization") ||
                        pErrorString.contains("Missing or invalid Authorization heade"))
                    DonorApplication.getInstance().onAthorizationError(ShowUserDetailsForAdminActivity.this);
                else {
                    AppUtils.showAlertDialog(ShowUserDetailsForAdminActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
                }
            }

            @Override
            public void onURL_Invalid(final String pErrorString) {
                AppUtils.showAlertDialog(ShowUserDetailsForAdminActivity.this, getApplicationContext(), "", getResources().getString(R.string.network_error_message), AppConstants.NETWORK_DIALOG_ID);
            }
        };

        PostService pService = new PostService(json, netWorkServiceListener, AppUrls.getInstance().getREGISTRATION_REQUEST_APPROVAL_API(), getApplicationContext(), null, true);
        DonorApplication.threadPoolExecutor.execute(pService);
    }

    /**
     * Checks the network first. With a connection it shows a progress dialog and sends
     * {"accountStatus":"active","userId":...}; without one it shows the connection error dialog
     * and sends nothing.
     */
    private void approveUserRequest() {

        if (DonorApplication.getInstance().isNetworkAvailable(getApplicationContext())) {
            AppUtils.showProgressDialog(ShowUserDetailsForAdminActivity.this, getResources().getString(R.string.loading));
            JSONObject jsonObject = new JSONObject();
            try {
                // accumulate on a fresh object stores each key as a single value; a repeated key
                // would become an array.
                jsonObject.accumulate("accountStatus", "active");
                jsonObject.accumulate("userId", userPojo.getUserModel().getUserId());
                sendStatus_To_Server(jsonObject.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            AppUtils.showAlertDialog(ShowUserDetailsForAdminActivity.this, getApplicationContext(), getString(R.string.network_error), getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);

        }
    }

    /**
     * Same as approveUserRequest, except that accountStatus is "rejected".
     */
    private void rejectUserRequest() {

        if (DonorApplication.getInstance().isNetworkAvailable(getApplicationContext())) {
            AppUtils.showProgressDialog(ShowUserDetailsForAdminActivity.this, getResources().getString(R.string.loading));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("accountStatus", "rejected");
                jsonObject.accumulate("userId", userPojo.getUserModel().getUserId());
                sendStatus_To_Server(jsonObject.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            AppUtils.showAlertDialog(ShowUserDetailsForAdminActivity.this, getApplicationContext(), getString(R.string.network_error), getResources().getString(R.string.network_connection_error), AppConstants.CUSTOME_TITLE_DIALOG_ID);

        }
    }
    /**
     * Saves the bitmap to the device media store with MediaStore.Images.Media.insertImage under
     * the title "Title", and parses the returned path string into a Uri.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(this.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }


}
