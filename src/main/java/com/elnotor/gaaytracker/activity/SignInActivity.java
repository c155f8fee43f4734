/*
 * Sign-in screen that follows the same flow as registration. Go runs validateAndCallSignInApi,
 * which checks email and password and wraps them in a RegisterRequestBean with method
 * "User.login". callSignInApi posts it as JSON with the progress dialog shown. On a true status,
 * handleSignInResponse saves the returned user and opens the map screen in a new task.
 */
package com.elnotor.gaaytracker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elnotor.gaaytracker.R;
import com.elnotor.gaaytracker.managers.NetworkManager;
import com.elnotor.gaaytracker.model.User;
import com.elnotor.gaaytracker.request.RegisterRequestBean;
import com.elnotor.gaaytracker.response.BaseResponse;
import com.elnotor.gaaytracker.response.UserResponseBean;
import com.elnotor.gaaytracker.utils.Util;

public class SignInActivity extends GaaBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_activity);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.backView).setOnClickListener(this);
        findViewById(R.id.goView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;

            case R.id.goView:
                validateAndCallSignInApi();
                break;
        }
    }

    private void validateAndCallSignInApi() {
        String email = Util.getValueFromEditText(findViewById(R.id.emailPhoneEditText));
        String password = Util.getValueFromEditText(findViewById(R.id.passwordEditText));
        // An empty email and a malformed one get the same toast text.
        if (TextUtils.isEmpty(email)) {
            Util.showToast(this, getResources().getString(R.string.enter_valid_email));
        } else if (!Util.isValidMail(email)) {
            Util.showToast(this, getResources().getString(R.string.enter_valid_email));
        } else if (TextUtils.isEmpty(password)) {
            Util.showToast(this, getResources().getString(R.string.enter_password));
        } else {

            // Only email and password are set, so every other field of the user keeps its default.
            User user = new User();
            user.setEmail(email);
            user.setPassword(password);
            RegisterRequestBean signInRequestBean = new RegisterRequestBean();
            signInRequestBean.setApiKey("YOUR_API_KEY");
            signInRequestBean.setMethod("User.login");
            signInRequestBean.setParams(user);
            callSignInApi(signInRequestBean);
        }
    }

    private void callSignInApi(RegisterRequestBean registerRequestBean) {
        // As in registration, the dialog is shown here and dismissed first thing in the callback.
        requestDidStart();
        Gson gson = new GsonBuilder().create();
        String requestJson = gson.toJson(registerRequestBean);
        NetworkManager.post(this, Util.getEntity(requestJson), new NetworkManager.NetworkInterface() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                requestDidFinish();
                if (baseResponse != null) {
                    // The bean is parsed only from a successful response that carries a JSON
                    // object. The user is saved only when the bean's status is true.
                    if (baseResponse.isSuccess() && baseResponse.getJsonObjectResponse() != null) {
                        UserResponseBean userResponseBean = new Gson().fromJson(baseResponse.getJsonObjectResponse().toString(), UserResponseBean.class);
                        if (userResponseBean != null && userResponseBean.isStatus()) {
                            handleSignInResponse(userResponseBean);
                        }
                        // On success this message is shown a second time, since
                        // handleSignInResponse also shows it.
                        String message = userResponseBean.getMessage();
                        if (message != null && message.length() > 0) {
                            Util.showToast(SignInActivity.this, message);
                        }
                    }

                    // The top-level message is toasted on success and failure alike.
                    if (baseResponse.getMessage() != null && baseResponse.getMessage().length() > 0) {
                        Util.showToast(SignInActivity.this, baseResponse.getMessage());

                    }

                }
            }
        });
    }

    /**
     * The returned content is saved through saveUser, so only its non-empty fields and a non-zero
     * id overwrite preferences. The clear-task flags keep this screen off the back stack of the
     * map screen.
     */
    private void handleSignInResponse(UserResponseBean userResponseBean) {
        saveUser(userResponseBean.getContent());
        String message = userResponseBean.getMessage();
        if (message != null && message.length() > 0) {
            Util.showToast(SignInActivity.this, message);
        }
        Intent intent = new Intent(this, GaayMapsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
