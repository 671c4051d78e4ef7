/*
 * Initial profile step where the user sets a nickname and an avatar. The finish button is usable
 * only while the nickname field is non-empty; tapping it sends an EditProfileRequest through
 * ApiClient.ReportTask and, on success, saves the nick locally and moves to
 * ActivityUserInfoInitSex. A picked photo is copied under the photos directory, saved as
 * avatarPath and uploaded through QiniuUploader. The resulting URL is then sent with
 * ApiClient.FetchTask, and the returned string is stored as avatarUrl. Both flows re-read
 * UserProfile.getCurrent inside their callbacks instead of holding the earlier profile.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivobex.proto.EditProfileRequest;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.util.QiniuUploader;

public class ActivityUserInfoInitAvatar extends BasePhotoActivity {
    private EditText nickInput;
    private Button finishButton;
    private ImageView avatarView;

    /**
     * The empty body swallows the back key, so this step can only be left by finishing it.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Enabling and disabling always change the state and the background together, blue when
     * enabled and gray when disabled.
     */
    private void enableFinishButton() {
        finishButton.setEnabled(true);
        finishButton.setBackgroundResource(R.drawable.shape_bg_blue_1);
    }

    private void disableFinishButton() {
        finishButton.setEnabled(false);
        finishButton.setBackgroundResource(R.drawable.shape_bg_gray_1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info_init_avatar);

        avatarView = (ImageView) findView(R.id.iv_user_avatar);
        nickInput = (EditText) findView(R.id.et_user_nick);
        finishButton = (Button) findView(R.id.btn_finish);

        UserProfile profile = UserProfile.getCurrent();
        if (profile == null) {
            logger.d("user invalid !");
            finish();
            return;
        }

        // Starts disabled and is enabled only when an existing nick prefills the field.
        disableFinishButton();
        if (!TextUtils.isEmpty(profile.nick)) {
            nickInput.setText(profile.nick);
            // Puts the cursor at the end of the prefilled nick.
            nickInput.setSelection(profile.nick.length());

            enableFinishButton();
        }
        nickInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit, so clearing the field disables the button again.
                if (s.length() > 0) {
                    enableFinishButton();
                } else {
                    disableFinishButton();
                }
            }
        });

        // A local avatarPath wins over the remote avatarUrl; if both are empty the view keeps its
        // layout image.
        if (TextUtils.isEmpty(profile.avatarPath)) {
            if (!TextUtils.isEmpty(profile.avatarUrl)) {
                ImageLoader.load(profile.avatarUrl, avatarView, R.mipmap.icon_camera);
            }
        } else {
            ImageLoader.load(profile.avatarPath, avatarView, R.mipmap.icon_camera);
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again on click; an empty field shows the nick-required toast instead of
                // sending.
                if (!TextUtils.isEmpty(nickInput.getText().toString())) {
                    hideKeyboard();

                    // Final so the success callback can read request.nick back.
                    final EditProfileRequest request = new EditProfileRequest();
                    request.nick = nickInput.getText().toString();
                    new ApiClient.ReportTask(new GrpcClient.Callback<String>() {

                        @Override
                        public void onSuccess(String s) {
                            UserProfile profile = UserProfile.getCurrent();
                            if (profile != null) {
                                // The local nick changes only after the server accepts it; a save
                                // exception is printed and navigation still goes ahead.
                                profile.nick = request.nick;
                                try {
                                    profile.save();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Navigation happens only when a current profile still exists.
                                Intent i = new Intent(self, ActivityUserInfoInitSex.class);
                                startActivity(i);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            showToast(s);
                        }

                        @Override
                        public void onStatusError(int i, String s) {
                            int errResId;
                            // Server status 2 maps to invalid nick, 6 to nick already taken, 3 to
                            // invalid birth, and any other code to the generic unknown-status
                            // message.
                            switch (i) {
                                case 2:
                                    errResId = R.string.msg_user_info_nick_invalid;
                                    break;
                                case 6:
                                    errResId = R.string.msg_user_info_nick_exists;
                                    break;
                                case 3:
                                    errResId = R.string.msg_user_info_birth_invalid;
                                    break;
                                default:
                                    errResId = R.string.msg_response_un_know_status;
                                    break;
                            }

                            showToastRes(errResId);
                        }
                    }).execute(request);
                } else {
                    showToastRes(R.string.msg_user_info_nick_need);
                }
            }
        });
    }

    @Override
    protected org.a.a.a.e createPhotoSource() {
        // A new instance bound to this activity is built on each call.
        org.a.a.a.e photoSource = new org.a.a.a.e(this);
        photoSource.j = true;
        photoSource.k = false;

        photoSource.s = 250;
        photoSource.r = 250;

        return photoSource;
    }

    @Override
    protected void onImageReady(Uri uri) {
        // A millisecond timestamp in the name gives each pick its own file, named as <millis>.jpg
        // under photosDir.
        String newFile = StoragePaths.photosDir + "/" + System.currentTimeMillis() + ".jpg";
        org.a.a.a.b.a(uri.getPath(), newFile);

        // The preview shows from the local file at once, before the login check or any upload.
        ImageLoader.load(newFile, avatarView, R.mipmap.icon_camera);

        UserProfile profile = UserProfile.getCurrent();
        if (profile == null) {
            showToastRes(R.string.msg_need_login);
            return;
        }
        //upload
        profile.avatarPath = newFile;
        // avatarPath is saved before uploading, so the local image stays even if either upload
        // stage fails.
        try {
            profile.save();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Works in two stages: the file upload returns a URL, which is then sent to the server,
        // and the string the server returns is what gets stored as avatarUrl.
        QiniuUploader.uploadAvatar(profile.avatarPath, new QiniuUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                new ApiClient.FetchTask(new GrpcClient.Callback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        UserProfile profile = UserProfile.getCurrent();
                        if (profile != null) {
                            profile.avatarUrl = s;
                            try {
                                profile.save();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        logger.warn("update avatar err:" + s);
                        // A failure at the reporting stage is logged and shown but not retried;
                        // avatarPath stays saved and avatarUrl is unchanged.
                        showSnackbar(s);
                    }

                    @Override
                    public void onStatusError(int i, String s) {
                        logger.warn("update avatar err status:" + i + "?" + s);
                        showSnackbar(i + "-" + s);
                    }
                }).execute(url);
            }

            @Override
            public void onError(String err) {
                logger.warn("upload avatar err: " + err);
                // A failed file upload ends the flow here, so the reporting call is never made.
                showSnackbar(err);
            }
        });
    }
}
