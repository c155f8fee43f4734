/*
 * Registration screen. While the user types, the home and work fields each start an autocomplete
 * task that fetches place suggestions. Go runs validateAndCallRegisterApi, which checks the form
 * and builds a "User.register" request. callRegisterApi posts it as JSON with the progress dialog
 * shown, and on a true status handleRegisterResponse saves the user and opens the map screen in a
 * new task. Back just finishes.
 */
package com.elnotor.gaaytracker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elnotor.gaaytracker.R;
import com.elnotor.gaaytracker.async.PlacesTaskAutoComplete;
import com.elnotor.gaaytracker.managers.NetworkManager;
import com.elnotor.gaaytracker.model.User;
import com.elnotor.gaaytracker.request.RegisterRequestBean;
import com.elnotor.gaaytracker.response.BaseResponse;
import com.elnotor.gaaytracker.response.UserResponseBean;
import com.elnotor.gaaytracker.utils.Util;

public class RegisterActivity extends GaaBaseActivity implements View.OnClickListener {
    private AutoCompleteTextView homeLocation;
    private AutoCompleteTextView workLocation;
    /**
     * Holds only the most recently started task. Each non-empty text change in either field
     * replaces it with a new one.
     */
    private PlacesTaskAutoComplete placesTaskAutoComplete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        initViews();
    }

    private void initViews() {
        homeLocation = findViewById(R.id.saveHomeEditText);
        workLocation = findViewById(R.id.saveWorkEditText);
        findViewById(R.id.backView).setOnClickListener(this);
        findViewById(R.id.goView).setOnClickListener(this);
        homeLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change starts a task, so typing four characters one at a time
                // starts four tasks. Clearing the field starts none.
                if (!TextUtils.isEmpty(String.valueOf(s))) {
                    placesTaskAutoComplete = new PlacesTaskAutoComplete(RegisterActivity.this, homeLocation);
                    placesTaskAutoComplete.execute(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!homeLocation.isPerformingCompletion()) {
                }
            }
        });

        workLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(String.valueOf(s))) {
                    // Same as for the home field, but suggestions are bound to the work field.
                    placesTaskAutoComplete = new PlacesTaskAutoComplete(RegisterActivity.this, workLocation);
                    placesTaskAutoComplete.execute(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!workLocation.isPerformingCompletion()) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;

            case R.id.goView:
                validateAndCallRegisterApi();
                break;
        }
    }

    private void validateAndCallRegisterApi() {
        String email = Util.getValueFromEditText(findViewById(R.id.emailEditText));
        String phoneNumber = Util.getValueFromEditText(findViewById(R.id.phoneEditText));
        String password = Util.getValueFromEditText(findViewById(R.id.enterPasswordEditText));
        String confirmPassword = Util.getValueFromEditText(findViewById(R.id.confirmPasswordEditText));
        // This local shadows the field of the same name and reads the same view as text.
        String homeLocation = Util.getValueFromEditText(findViewById(R.id.saveHomeEditText));
        String workLocation = Util.getValueFromEditText(findViewById(R.id.saveWorkEditText));
        String name = Util.getValueFromEditText(findViewById(R.id.nameEditText));
        // A null value from getValueFromEditText counts as a missing field. All fields except name
        // are mandatory.
        if (email == null || phoneNumber == null || password == null || confirmPassword == null || homeLocation == null || workLocation == null) {
            Util.showToast(this, getResources().getString(R.string.all_field_mandatory));
        } else if (!Util.isValidMail(email)) {
            Util.showToast(this, getResources().getString(R.string.enter_valid_email));
        } else if (!password.equals(confirmPassword)) {
            Util.showToast(this, getResources().getString(R.string.password_mismatch));
        } else {
            User user = new User();
            user.setEmail(email);
            user.setHomeLocation(homeLocation);
            user.setWorkLocation(workLocation);
            user.setPassword(password);
            user.setPhone(phoneNumber);
            // Name is not validated, so it may be null here and is sent as is.
            user.setName(name);
            RegisterRequestBean registerRequestBean = new RegisterRequestBean();
            registerRequestBean.setApiKey("YOUR_API_KEY");
            // The method string names the server call. SignInActivity sends the same bean type
            // with "User.login".
            registerRequestBean.setMethod("User.register");
            registerRequestBean.setParams(user);
            callRegisterApi(registerRequestBean);
        }

    }

    private void callRegisterApi(RegisterRequestBean registerRequestBean) {
        // The dialog is shown before posting, and the callback's first step dismisses it.
        requestDidStart();
        Gson gson = new GsonBuilder().create();
        String requestJson = gson.toJson(registerRequestBean);
        NetworkManager.post(this, Util.getEntity(requestJson), new NetworkManager.NetworkInterface() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                requestDidFinish();
                if (baseResponse != null) {
                    // A response is parsed into a UserResponseBean only when it succeeded and
                    // carries a JSON object. The user is handled only if the bean's status is also
                    // true.
                    if (baseResponse.isSuccess() && baseResponse.getJsonObjectResponse() != null) {
                        UserResponseBean userResponseBean = new Gson().fromJson(baseResponse.getJsonObjectResponse().toString(), UserResponseBean.class);
                        if (userResponseBean != null && userResponseBean.isStatus()) {
                            handleRegisterResponse(userResponseBean);
                        }
                    }
                    // The top-level message is toasted whether or not the call succeeded. On
                    // success it can appear next to the bean's own message shown by
                    // handleRegisterResponse.
                    if (baseResponse.getMessage() != null && baseResponse.getMessage().length() > 0) {
                        Util.showToast(RegisterActivity.this, baseResponse.getMessage());
                    }

                }
            }
        });
    }

    /**
     * saveUser stores the returned content. The flags then start the map screen in a fresh task
     * with the old task cleared, so Back from the map does not return to this form.
     */
    private void handleRegisterResponse(UserResponseBean userResponseBean) {
        saveUser(userResponseBean.getContent());
        String message = userResponseBean.getMessage();
        if (message != null && message.length() > 0) {
            Util.showToast(RegisterActivity.this, message);
        }
        Intent intent = new Intent(this, GaayMapsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


}
