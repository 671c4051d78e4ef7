/*
 * Shares a workout record. FetchSessionTask loads share text for the record id, and the returned
 * fields fill a ShareDialog. Once the user shares, SignOutTask sends a DeviceReport naming the
 * record and the chosen scope. Fetch failures are logged and shown as toasts; report failures are
 * only logged.
 */
package com.mivobex.powertrain.util;

import android.content.Context;
import android.widget.Toast;

import com.mivobex.proto.DeviceReport;
import com.mivobex.proto.PostalAddress;
import com.mivobex.powertrain.actionui.ShareDialog;

public class ShareHelper {
    private static Logger2 log = new Logger2("ShareSomething");

    /**
     * 分享健身记录
     */
    public static void share(final Context context, final long recordId) {
        final ShareDialog dialog = new ShareDialog(context);

        new FitnessClient.FetchSessionTask(new GrpcClient.Callback<PostalAddress>() {
            @Override
            public void onSuccess(PostalAddress msg) {
                ShareDialog.ShareContent content = new ShareDialog.ShareContent();
                content.description = msg.city;
                content.title = msg.street;
                content.imageUrl = msg.country;
                content.link = msg.region;

                // This one report is shared by all dialog callbacks, so onError logs whatever
                // scope the last onShared set, or the default.
                final DeviceReport report = new DeviceReport();
                report.flag = 1;
                report.sequence = recordId;
                report.count = msg.status;

                dialog.show(content, new ShareDialog.ShareCallback() {

                    @Override
                    public void onShared(int scope, String... msgs) {
                        // Dialog scopes 1, 5 and 0 become report scopes 1, 0 and 2; any other
                        // value leaves the scope as it was, and the report is still sent.
                        switch (scope) {
                            case 1:
                                report.scope = 1;
                                break;
                            case 5:
                                report.scope = 0;
                                break;
                            case 0:
                                report.scope = 2;
                                break;
                            default:
                                break;
                        }
                        // A successful report needs no action; failures are logged with no toast
                        // for the user.
                        new FitnessClient.SignOutTask(new GrpcClient.Callback<Void>() {
                            @Override
                            public void onSuccess(Void msg) {

                            }

                            @Override
                            public void onFailure(String error) {
                                log.error("share err:", error);
                            }

                            @Override
                            public void onStatusError(int status, String canonical) {
                                log.error("share status err:" + status, "-" + canonical);
                            }
                        }).execute(report);

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(int scope, String msg) {
                        log.error("(" + report.scope, ") share err:" + scope, "-", msg);
                        // The user sees the scope and message joined by a hyphen, such as
                        // "1-timeout".
                        Toast.makeText(context, scope + "-" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                log.error("get share description err:" + error);
                // A failed fetch ends the flow, so the dialog is never shown.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStatusError(int status, String canonical) {
                log.error("get share description status err:" + status, "-", canonical);
                Toast.makeText(context, status + "-" + canonical, Toast.LENGTH_SHORT).show();
            }
        }).execute(recordId);
    }
}
