/*
 * Lets a newly registered user activate the account with the PIN sent by email, or ask for that
 * PIN again. The address comes from the "user_tmp_email" preference, read when the view is
 * created. Both requests send it in a JSON body under the "email" key. Each request shows the
 * progress layout before it is enqueued, and its Retrofit callback reports the outcome in a
 * snackbar on llRoot. A successful activation clears the stored address and replaces this screen
 * with SignInFragment, passing a success text as its "message" argument.
 */
package com.quaveza.gamesconnect.ui.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveza.gamesconnect.AuthActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivationFragment extends Fragment {
    @BindView(R.id.edt_pin)
    EditText edtPin;
    @BindView(R.id.llProgressBar)
    LinearLayout llProgressBar;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_note)
    TextView tv_note;

    View root;

    private RestManager restManager = new RestManager();
    private SharedPreferences sharedPreferences;

    /**
     * Address awaiting activation, loaded in onCreateView and sent with both the resend and the
     * activate request.
     */
    String tmp_email;

    @OnClick(R.id.btn_resend) public void clickResend(){
        resend();
    }

    @OnClick(R.id.btn_continue) public void clickContinue() {
        active();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_activation, container, false);
        // Binding has to come first, because tv_note is set further down and the views are looked
        // up inside root.
        ButterKnife.bind(this,root);

        ((AuthActivity)getActivity()).getSupportActionBar().setTitle("Activation");
        ((AuthActivity)getActivity()).getSupportActionBar().setSubtitle(null);
        ((AuthActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // This is the same preference file and key that SignUpFragment writes after a successful
        // registration, so the address here is the one just registered.
        sharedPreferences = getActivity().getSharedPreferences("com.quaveza.gamesconnect.sp", Context.MODE_PRIVATE);
        tmp_email = sharedPreferences.getString("user_tmp_email",null);

        String note = "We've sent you 4 Digit ACTIVATION PIN to your email ("+tmp_email+"). Please check your inbox or spam folder and type the PIN here.";
        tv_note.setText(note);
        return root;
    }

    private void active(){
        boolean valid = true;
        // Only emptiness is checked, so any non-empty text of any length is sent as the PIN.
        if(edtPin.getText().length() < 1) {
            edtPin.setError("PIN required!");
            valid = false;
        }

        if(valid){
            activeUser();
        }
    }

    /**
     * Asks the server to email the PIN again. The screen stays open whatever the result.
     */
    private void resend(){
        Utils.onProgress("PROGRESS",llProgressBar,llMain);
        JsonObject postParam = new JsonObject();
        postParam.addProperty("email",tmp_email);
        Call<Void> responseCall = restManager.getAPIService().resendPin("testCustomer",postParam);

        responseCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful()){
                    Utils.openSnack(llRoot,"Activation PIN sent to your email.");
                }else{
                    // The default text keeps both status code and reason phrase, e.g. a 500 with
                    // reason "Internal Server Error" shows "Error: 500. Internal Server Error";
                    // only 404 gets its own wording.
                    String message = "Error: "+response.code()+". "+response.message();
                    switch (response.code()) {
                        case 404:
                            message = "Activation pin not found";
                            break;
                    }
                    Utils.openSnack(llRoot,message);
                }
                // Passed "START" on both branches, pairing with the "PROGRESS" call made before
                // the request was enqueued.
                Utils.onProgress("START",llProgressBar,llMain);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("ERROR", String.valueOf(t.getMessage()));
                Utils.openSnack(llRoot,"Something Wrong. ");
                Utils.onProgress("START",llProgressBar,llMain);
            }
        });
    }

    /**
     * The PIN goes to activePin as its own argument while the address goes in the body. The PIN
     * text is read once, when the call is built.
     */
    private void activeUser() {
        Utils.onProgress("PROGRESS",llProgressBar,llMain);
        JsonObject postParam = new JsonObject();
        postParam.addProperty("email",tmp_email);

        String pin = edtPin.getText().toString();
        Call<Void> responseCall = restManager.getAPIService().activePin("testCustomer",pin,postParam);
        responseCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful()){
                    // Putting null removes the key, so SignUpFragment hides its activation
                    // shortcut next time it is created.
                    sharedPreferences.edit().putString("user_tmp_email",null).apply();
                    Fragment fragment = new SignInFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", "Account successfully activated");
                    fragment.setArguments(bundle);
                    // This branch makes no "START" call because the screen is replaced.
                    // SignInFragment shows the message from its arguments.
                    openFragment(fragment);
                }else{
                    Utils.onProgress("START",llProgressBar,llMain);
                    // Unlike resend, the reason phrase is left out here: a 500 reads just "Error:
                    // 500".
                    String message = "Error: "+response.code();
                    switch (response.code()) {
                        case 404:
                            message = "Activation pin not found";
                            break;
                    }
                    Utils.openSnack(llRoot,message);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Network or conversion failures arrive here instead of onResponse. The
                // throwable's message is only logged, and the user sees a generic note.
                Log.e("ERROR", String.valueOf(t.getMessage()));
                Utils.openSnack(llRoot,"Something Wrong. ");
                Utils.onProgress("START",llProgressBar,llMain);
            }
        });
    }

    /**
     * The transaction goes on the back stack, so Back returns to this screen. Once the user has
     * left this screen there is nothing to replace; after the app went to the background the
     * screen still changes.
     */
    private void openFragment(Fragment fragment) {
        if (!isAdded()) return;
        getFragmentManager().beginTransaction().
                replace(R.id.frame_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
