/*
 * Runs the login check on a background thread through the popup's shared mailLoader, then on the
 * UI thread either shows the error or saves the account and starts the first inbox page; the
 * progress bar and the disabled button bracket the check, so this button can't start a second one
 * meanwhile.
 */
package com.zalrorio.multitaskingpro;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Checks the typed account against the mail server. Once it logs in, the account is stored under
 * email_acc and email_pass, the form goes and the inbox loads; else the error shows.
 */
final class LoginClickListener implements View.OnClickListener {

    private final EmailPopup popup;
    private final EditText password, email;
    private final Button login;

    LoginClickListener(EmailPopup popup, EditText password, EditText email, Button login) {
        this.popup = popup;
        this.password = password;
        this.email = email;
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // The address is trimmed but the password is kept exactly as typed; if either is empty, a
        // toast shows and nothing else happens.
        final String address = email.getText().toString().trim();
        final String pass = password.getText().toString();
        if (address.length() == 0 || pass.length() == 0) {
            popup.toast(popup.getString(R.string.email_empty), false);
            return;
        }
        popup.loadProgress.setVisibility(View.VISIBLE);
        login.setEnabled(false);
        // The loader's credentials are set before the check runs, and a failed login leaves them
        // set, while popup.email and popup.password change only on success.
        popup.mailLoader.credentials.email = address;
        popup.mailLoader.credentials.password = pass;
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... none) {
                try {
                    popup.mailLoader.check();
                    return null;
                } catch (Exception e) {
                    // The exception is returned, not thrown, so onPostExecute on the UI thread can
                    // show its message.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception error) {
                popup.loadProgress.setVisibility(View.GONE);
                login.setEnabled(true);
                if (error != null) {
                    popup.toast(popup.getString(R.string.email_login_failed) + ": " + error.getMessage(), false);
                    return;
                }
                popup.email = address;
                popup.password = pass;
                // Stored only after a successful check, so the saved account is always one that
                // logged in.
                popup.editor.putString("email_acc", address).putString("email_pass", pass).commit();
                popup.rootLayout.removeView(popup.loginView);
                popup.pageTask = (PageLoadTask) new PageLoadTask(popup).execute("first_page");
            }
        }.execute();
    }
}
