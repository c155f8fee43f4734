/*
 * Base activity for the screens in this package. It checks Play services and GPS, keeps one
 * progress dialog for a network request, and copies a returned user's fields into preferences.
 * requestDidStart is called just before a request is posted and requestDidFinish when its callback
 * runs, so `_progressDialogue` is non-null only while a request is in flight.
 */
package com.elnotor.gaaytracker.activity;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.elnotor.gaaytracker.model.User;
import com.elnotor.gaaytracker.utils.PrefUtil;
import com.elnotor.gaaytracker.utils.Util;

public class GaaBaseActivity extends FragmentActivity {

    public Dialog _progressDialogue;

    /**
     * The GPS error is shown only when the Play services check passes and GPS is off.
     */
    protected void handleGps() {
        if (Util.checkGooglePlayServices(this)) {
            if (!Util.isGpsEnabled(this))
                Util.showGPSErrorMessage(this);
        }
    }

    /**
     * A dialog is created only when the field is null, so a second call during a request shows no
     * second dialog.
     */
    public void requestDidStart() {
        if (_progressDialogue != null) {
            if (_progressDialogue.isShowing()) {
                return;
            }
        } else {
            try {
                _progressDialogue = Util.showProgressDialog(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void requestDidFinish() {
        if (_progressDialogue != null && _progressDialogue.isShowing()) {
            try {
                _progressDialogue.dismiss();
                // Clearing the field after dismissing lets the next requestDidStart create a fresh
                // dialog.
                _progressDialogue = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only non-empty strings and a non-zero id are written, so a field the response leaves empty
     * or zero keeps its stored value.
     */
    protected void saveUser(User user) {
        if (user != null) {
            if (user.getHomeLocation() != null && user.getHomeLocation().length() > 0) {
                PrefUtil.setHomeLocation(this, user.getHomeLocation());
            }
            if (user.getWorkLocation() != null && user.getWorkLocation().length() > 0) {
                PrefUtil.setWorkLocation(this, user.getWorkLocation());
            }
            if (user.getId() != 0) {
                PrefUtil.setUserId(this, user.getId());
            }
            if (user.getName() != null && user.getName().length() > 0) {
                PrefUtil.setUserName(this, user.getName());
            }

        }
    }
}
