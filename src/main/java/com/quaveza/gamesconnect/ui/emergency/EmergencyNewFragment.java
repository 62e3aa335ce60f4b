/*
 * Lets the user write a report, optionally take a photo that only fills the preview, and send the
 * report with the device location. onCreateView binds the views and starts location updates that
 * keep the latest fix in loca. The send button runs confirmSubmit, which needs non-empty info and
 * a fix before it shows a confirmation dialog whose OK button calls submitTicket. submitTicket
 * posts a Report holding the title, info and coordinates with a bearer token, and pops the back
 * stack on success. Location updates stop in onDestroyView.
 */
package com.quaveza.gamesconnect.ui.emergency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.BaseResponse;
import com.quaveza.gamesconnect.model.Report;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyNewFragment extends Fragment {
    @BindView(R.id.edt_title)
    EditText edtTitle;
    @BindView(R.id.edt_info)
    EditText edtInfo;
    @BindView(R.id.photo)
    ImageView photo;

    /**
     * Coordinator layout of the host MainActivity, used as the anchor for snackbar messages.
     */
    View view;
    private View root;

    /**
     * Latest location fix; it stays null until the first update arrives, and confirmSubmit refuses
     * to submit while it is null.
     */
    private LatLng loca;
    /**
     * Set by createImageFile to the "file:"-prefixed absolute path of the last file it created.
     */
    String mCurrentPhotoPath;

    @OnClick(R.id.btn_photo)
    public void onPhoto() {
        // Asks a camera app for a picture; no output URI is given, so the reply carries a small
        // bitmap in its extras.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 201);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera was cancelled or returned nothing
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }

        // The request code is not checked here: any OK reply carrying extras is read as the bitmap
        // stored under the "data" key.
        Bitmap image = (Bitmap) data.getExtras().get("data");
        photo.setVisibility(View.VISIBLE);
        photo.setImageBitmap(image);
        // Storing the bitmap in MediaStore yields a content URI; when that insert fails, the
        // handler ends with the preview already showing the bitmap.
        Uri imageUri = getImageUri(getActivity(), image);
        if (imageUri == null) {
            return;
        }

        String realPath = getRealPathFromURI(imageUri);

        Uri uri = Uri.parse(realPath);

        photo.setVisibility(View.VISIBLE);
        photo.setImageBitmap(image);
    }

    /**
     * Inserts the bitmap into MediaStore with the title "Title" and returns the content URI string
     * that insertImage gives back, parsed as a Uri, or null when the insert fails.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Resolves a MediaStore content URI to the file path in its DATA column, reading only the
     * first matching row; finally closes the cursor even when a lookup throws.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory. The prefix holds the current time as
     * yyyyMMdd_HHmmss, and createTempFile adds a unique part before the suffix, so two calls in
     * the same second still get different files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    @OnClick(R.id.btn_send)
    public void OnClickSend() {
        confirmSubmit();
    }


    private RestManager restManager = new RestManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_emergency_new, container, false);
        ButterKnife.bind(this, root);
        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException here.
        view = ((MainActivity) getActivity()).findViewById(R.id.coordinatorLayout);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Send Report");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        // Each update overwrites loca, so a report sends the most recent fix; updates keep coming
        // until onDestroyView stops them.
        SmartLocation.with(getActivity()).location().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                loca = new LatLng(lat, lng);
            }
        });


        return root;
    }

    /**
     * Both checks run before the decision, so an empty info field and a missing fix are reported
     * together; the title is not required.
     */
    private void confirmSubmit() {
        boolean allowSubmit = true;
        if (TextUtils.isEmpty(edtInfo.getText().toString())) {
            allowSubmit = false;
            edtInfo.setError("Required!");
        }

        if (loca == null) {
            allowSubmit = false;
            Utils.openSnack(view, "We can't detect your location. Please enable your GPS.");
        }

        if(allowSubmit) {
            // One listener serves both buttons and only the positive one submits, so Cancel just
            // closes the dialog.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            submitTicket();
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("By submitting this report you represent that your report is correct. Creating false reports is violating against the law.")
                    .setPositiveButton("OK, Continue", dialogClickListener)
                    .setNegativeButton("Cancel", dialogClickListener).show();
        }


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the updates started in onCreateView, so the listener no longer writes loca once
        // the view is gone.
        SmartLocation.with(getActivity()).location().stop();
    }

    /**
     * Swaps the given fragment into frame_container and adds the change to the back stack, so Back
     * returns to this screen.
     */
    private void openMenu(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Reached only through the confirmed dialog, after confirmSubmit saw a non-null loca; loca is
     * never set back to null, so the coordinate reads below have a fix.
     */
    private void submitTicket() {
        Report emergencyRequest = new Report();
        emergencyRequest.setAdditionalInfo(edtInfo.getText().toString());
        emergencyRequest.setLatitude(loca.latitude);
        emergencyRequest.setLongitude(loca.longitude);
        emergencyRequest.setTitle(edtTitle.getText().toString());
        // Every report is sent with priority "LOW".
        emergencyRequest.setPriority("LOW");
        Log.e("GamesConnect LOG", new Gson().toJson(emergencyRequest));

        // The API token goes to submitReport prefixed with "Bearer ".
        Call<BaseResponse> responseCall = restManager.getBaseService().submitReport("Bearer "+Utils.getApiToken(getActivity()), emergencyRequest);
        responseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The reply can arrive after the fragment has been detached; returning when
                // isAdded is false keeps getFragmentManager and getActivity from being used then.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    Log.e("GamesConnect LOG", new Gson().toJson(response.body()));
                    getFragmentManager().popBackStack();
                } else {
                    String error = "";
                    switch (response.code()) {
                        case 404:
                            break;
                        default:
                            error = "Error: "+ response.code() +" "+response.raw().message();
                            break;
                    }

                    // Whatever the status, the user sees only the numeric code, for example
                    // "Problem Code: 500".
                    Toast.makeText(getActivity(), "Problem Code: "+response.code(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Network or conversion failures show their message in a toast; String.valueOf
                // keeps a null message from breaking the log call.
                if (!isAdded()) return;
                Log.e("ERROR", String.valueOf(t.getMessage()));
                Toast.makeText(getActivity(), "Error: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
