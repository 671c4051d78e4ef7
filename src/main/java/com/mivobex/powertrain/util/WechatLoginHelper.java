/*
 * Signs a user in with WeChat in two network stages. WeChatShare.authorize yields results that are
 * passed to ApiClient.SessionCheckTask, and on success the returned user is saved as a UserProfile
 * and the caller's callback receives the original authorize results. Cancels and errors from
 * either stage are forwarded to the caller. Saving the user then starts a separate profile fetch
 * that fills the current UserProfile, and its outcome is not reported to the caller.
 */
package com.mivobex.powertrain.util;

import android.content.Context;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.wechat.ShareCallback;
import com.mivobex.powertrain.wechat.WeChatShare;
import com.mivobex.proto.EditProfileRequest;
import com.mivobex.proto.WeixinLoginResponse;

public class WechatLoginHelper {
    public static void loginWithWechat(final Context context, final ShareCallback callback) {
        WeChatShare.authorize(context, new ShareCallback() {
            @Override
            public void onSuccess(final String... results) {
                // The authorize results are passed unchanged as the task's arguments.
                new ApiClient.SessionCheckTask(new GrpcClient.Callback<WeixinLoginResponse>() {

                    @Override
                    public void onSuccess(WeixinLoginResponse response) {
                        WechatLoginHelper.saveWechatUser(response.userId, response.phone, response.sessionToken,
                                "Wechat");
                        // Called right after the profile is saved, before the follow-up profile
                        // fetch finishes.
                        callback.onSuccess(results);
                    }

                    @Override
                    public void onFailure(String message) {
                        // -1 marks a failure that carries no status code.
                        callback.onError(-1, message);
                    }

                    @Override
                    public void onStatusError(int code, String message)  {
                        callback.onError(code, message);
                    }
                }).execute(results);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }
        });
    }

    /**
     * A failed save is only printed. The finally block starts the profile fetch even when save
     * threw, and the fetch fills UserProfile.getCurrent() from the EditProfileRequest it receives.
     */
    private static void saveWechatUser(long userId, String phone, String sessionToken,
                                       String loginPlatform) {


        UserProfile userProfile = new UserProfile();
        userProfile.userId = userId;
        userProfile.accessToken = phone;
        userProfile.phone = sessionToken;
        userProfile.loginPlatform = loginPlatform;

        try {
            userProfile.save();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            new ApiClient.ListTask(new GrpcClient.Callback<EditProfileRequest>() {

                @Override
                public void onSuccess(EditProfileRequest result) {

                    try {
                        ModelMapper.fillModel(UserProfile.getCurrent(), result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {
                    // Profile fetch errors only go to standard error, and the login callback has
                    // already been told of success.
                    System.err
                            .println("get user profile err:" + message);
                }

                @Override
                public void onStatusError(int code, String message) {
                    System.err
                            .println("get user profile status err:" + code + "-" + message);

                }
            }).execute();
        }
    }
}
