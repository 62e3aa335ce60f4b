/*
 * Collects name, email and password, posts them to the register endpoint, and on success stores
 * the email under "user_tmp_email" before switching to ActivationFragment. The same preference
 * also shapes the layout. If an address is already stored, the ll_active section stays visible and
 * its button opens activation directly. If none is stored, that section is hidden. Validation
 * marks every empty field before deciding, so all errors appear at once.
 */
package com.quaveza.gamesconnect.ui.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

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

public class SignUpFragment extends Fragment {
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.ll_active) LinearLayout llActive;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.llProgressBar)
    LinearLayout llProgressBar;

    /**
     * Created in onCreateView rather than at declaration, so it is null until the view exists.
     * submitRegister can only run after that, from a button click.
     */
    private RestManager restManager;
    private SharedPreferences sharedPreferences;

    /**
     * Read only to decide whether the activation shortcut is shown.
     */
    private String tmp_email;

    @OnClick(R.id.btn_continue) public void openContinue() {
        register();
    }

    /**
     * Opens activation for the address stored by an earlier registration, without registering
     * again.
     */
    @OnClick(R.id.btn_active) public void openActive(){
        openFragment(new ActivationFragment());
    }

    private void register(){
        boolean valid = true;
        // Every check runs even after one fails. Only emptiness is tested, not email format or
        // password length.
        if (TextUtils.isEmpty(edtName.getText().toString())){
            edtName.setError("Full Name required!");
            valid = false;
        }
        if (TextUtils.isEmpty(edtEmail.getText().toString())){
            edtEmail.setError("Email required!");
            valid = false;
        }
        if (TextUtils.isEmpty(edtPassword.getText().toString())){
            edtPassword.setError("Password required!");
            valid = false;
        }

        if(valid) {
            submitRegister();
        }
    }

    private void submitRegister(){
        // The body is built from the field text as it stands at submit time; the password is sent
        // as typed.
        JsonObject postParam = new JsonObject();
        postParam.addProperty("name",edtName.getText().toString());
        postParam.addProperty("email",edtEmail.getText().toString());
        postParam.addProperty("password",edtPassword.getText().toString());
        Utils.onProgress("PROGRESS",llProgressBar,llMain);
        Call<Void> responseCall = restManager.getAPIService().register("pin","testCustomer",postParam);

        responseCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.isSuccessful()){
                    // The email is read from the field again at response time, not taken from the
                    // request body. It becomes the address ActivationFragment uses for resend and
                    // activation.
                    sharedPreferences.edit().putString("user_tmp_email",edtEmail.getText().toString()).apply();

                    Fragment fragment = new ActivationFragment();
                    openFragment(fragment);
                }else{
                    // Non-2xx responses show code and reason phrase, e.g. "Error: 409. Conflict".
                    Utils.openSnack(llMain,"Error: "+response.code()+". "+response.message());
                }
                // Runs on both branches, including after openFragment on success.
                Utils.onProgress("START",llProgressBar,llMain);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("ERROR", String.valueOf(t.getMessage()));
                Utils.openSnack(llMain,"Something Wrong. ");
                Utils.onProgress("START",llProgressBar,llMain);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_register,container,false);
        ButterKnife.bind(this,root);

        ((AuthActivity)getActivity()).getSupportActionBar().setTitle("Registration");
        ((AuthActivity)getActivity()).getSupportActionBar().setSubtitle("One Account, More Benefit");
        ((AuthActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        restManager = new RestManager();
        sharedPreferences = getActivity().getSharedPreferences("com.quaveza.gamesconnect.sp", Context.MODE_PRIVATE);
        tmp_email = sharedPreferences.getString("user_tmp_email",null);
        // A stored address means an earlier sign-up has not been activated yet. ActivationFragment
        // removes it once activation succeeds.
        if (tmp_email == null) {
            llActive.setVisibility(View.GONE);
        }

        return root;
    }

    /**
     * Unlike ActivationFragment, this uses the activity's fragment manager and adds nothing to the
     * back stack, so Back does not return to the registration form. Once the user has left this
     * screen there is nothing to replace.
     */
    private void openFragment(Fragment fragment) {
        if (!isAdded()) return;
        getActivity().getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_ENTER_MASK)
                .replace(R.id.frame_container,fragment)
                .commitAllowingStateLoss();
    }
}
