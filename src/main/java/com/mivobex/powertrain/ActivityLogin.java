/*
 * Collects a phone number and password, sends them as a Pair through ApiClient.DetailTask, and on
 * success maps the returned Record2 into a new UserProfile, opens ActivityMain and finishes.
 * Inside that success callback a second ListTask then runs to fill UserProfile.getCurrent() from
 * an EditProfileRequest, even when the first mapping threw. Failures appear either as a snackbar
 * or as inline error text with a red underline, and any edit to either field hides that text
 * again. Back navigation leads to ActivityRegister rather than just closing. The same "user.login"
 * key goes to ensurePermissions on create and to grantPermissions on destroy.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivobex.proto.EditProfileRequest;
import com.mivobex.proto.Pair;
import com.mivobex.proto.Record2;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.ModelMapper;

public class ActivityLogin extends BaseActivity {
    private EditText phoneEdit;
    private EditText passwordEdit;
    /**
     * errorText and errorLine form the inline error display: onStatusError shows the text and
     * turns the line red, while the text watchers hide only the text.
     */
    private TextView errorText;
    private View errorLine;

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then ActivityRegister is started and this activity
        // finished, so leaving login by back always lands on registration.
        super.onBackPressed();
        Intent intent = new Intent(self, ActivityRegister.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy with the same key that onCreate passed to
        // ensurePermissions.
        grantPermissions(new String[]{"user.login"});
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensurePermissions(new String[]{"user.login"});
        setContentView(R.layout.activity_login);

        phoneEdit = (EditText) findView(R.id.et_phone);
        passwordEdit = (EditText) findView(R.id.et_password);
        View loginBtn = findView(R.id.login_btn);
        View forgetPasswordBtn = findView(R.id.tv_forget_password);
        errorLine = findView(R.id.v_line);
        errorText = (TextView) findView(R.id.tv_msg_err);
        findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Routes the on-screen back button through the same path as the system back key,
                // so it also opens ActivityRegister.
                onBackPressed();
            }
        });
        // Prefills the phone from the caller's "phone" extra, and the next line puts the cursor
        // after the last character, e.g. an 11-digit number puts it at 11.
        phoneEdit.setText(getIntent().getStringExtra("phone"));
        phoneEdit.setSelection(phoneEdit.getText().length());
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears a shown error; the font grows to 17dip once at least one
                // character is present and returns to 15dip when the field is emptied.
                errorText.setVisibility(View.GONE);
                if (s.length() > 0) {
                    phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                } else {
                    phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (forgetPasswordBtn != null) {
            forgetPasswordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    Intent intent = new Intent(self, ActivityCheckPhone.class);
                    // Passes whatever phone is typed so far, possibly empty, to
                    // ActivityCheckPhone; this activity stays open underneath.
                    intent.putExtra("phone", phoneEdit.getText().toString());
                    startActivity(intent);
                }
            });
        }

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requirePermissions is called with a distinct key for the click, the success path
                // and each failure path.
                requirePermissions(new String[]{"user.login.login"});
                hideKeyboard();
                // Values are read as typed, with no checks, so empty strings are sent unchanged.
                final String phone = phoneEdit.getText().toString();
                final String password = passwordEdit.getText().toString();

                Pair pair = new Pair();
                pair.phone = phone;
                pair.password = password;

                ApiClient.DetailTask task = new ApiClient.DetailTask(new GrpcClient.Callback<Record2>() {
                    @Override
                    public void onSuccess(Record2 user) {
                        UserProfile profile = new UserProfile();
                        // accessToken is set to the entered phone before fillModel copies fields
                        // from the returned Record2.
                        profile.accessToken = phone;
                        try {
                            ModelMapper.fillModel(profile, user);
                            // ActivityMain is started only if fillModel did not throw; on an
                            // exception the trace is printed and the login screen stays.
                            Intent intent = new Intent(self, ActivityMain.class);
                            startActivity(intent);
                            requirePermissions(new String[]{"user.login.success"});
                            self.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Load the full user profile after login
                            new ApiClient.ListTask(new GrpcClient.Callback<EditProfileRequest>() {
                                @Override
                                public void onSuccess(EditProfileRequest userProfile) {
                                    try {
                                        ModelMapper.fillModel(UserProfile.getCurrent(), userProfile);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String err) {
                                    logger.d("get user profile err::::::" + err);
                                    showSnackbar(err);
                                }

                                @Override
                                public void onStatusError(int status, String message) {
                                    logger.d("get user profile status err:::::" + status + "?" + message);
                                    // Joins the system-error string with status and message, e.g.
                                    // status 5 and "busy" give that string followed by ":5-busy".
                                    showSnackbar(getString(R.string.msg_sys_error) + ":" + status + "-" + message);
                                }
                            }).execute();
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        // Transport failures show only a snackbar and leave the inline error
                        // untouched.
                        showSnackbar(err);
                        requirePermissions(new String[]{"user.login.fail"});
                    }

                    @Override
                    public void onStatusError(int status, String message) {
                        // Status 2 selects the account error message; any other status, e.g. 7,
                        // keeps the unknown-status default.
                        int tips = R.string.msg_response_un_know_status;
                        switch (status) {
                            case 2:
                                tips = R.string.msg_register_err_account;
                                break;
                        }
                        errorText.setText(tips);
                        errorText.setVisibility(View.VISIBLE);
                        errorLine.setBackgroundResource(R.color.red);
                        requirePermissions(new String[]{"user.login.fail"});
                    }
                });
                // The task sends the Pair, and exactly one of the callbacks above handles the
                // outcome.
                task.execute(pair);
            }
        });
    }
}
