// Stand-in for the vendor "context" library's BaseStartActivity (outside code that cannot be had):
// a start screen that asks once for consent to the privacy policy, then enters the app.
package com.vellenia.context.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class BaseStartActivity extends AppCompatActivity {
    private static final String PREFS = "com.vellenia.context", KEY_AGREED = "privacy_agreed";
    /** Asks for Bluetooth at the start; this stand-in does no Bluetooth work. */
    protected boolean openBleThis;
    /** Shows the privacy consent before {@link #goInLogic()}. */
    protected boolean needShowPy;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // runs after the subclass's onCreate has set its content
        SharedPreferences sp = getSharedPreferences(PREFS, MODE_PRIVATE);
        if (!needShowPy || sp.getBoolean(KEY_AGREED, false)) {
            goInLogic();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Privacy policy")
                .setMessage("Please read our privacy policy. Tap Agree to accept it and use the app.")
                .setCancelable(false)
                .setPositiveButton("Agree", null)
                .setNegativeButton("Disagree", null)
                .setNeutralButton("Privacy policy", null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            sp.edit().putBoolean(KEY_AGREED, true).apply();
            goInLogic();
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        // the prompt stays open for the user's return from the policy page
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> goPrivacy());
    }

    protected void goPrivacy() {
    }

    protected void goInLogic() {
    }

    protected void onPermissionDenied(List<String> deniedList, boolean isAllGranted) {
    }

    protected void reqPermissionsErr(Exception e) {
    }
}
