/*
 * Asks the user to confirm skipping a test and, on confirmation, uploads the current user's stored
 * plan answers together with profile figures. uploadPlan reads the MyPlan row for the current user
 * id, parses its answers into StringArrayMessage entries, fills a StatsRequest from UserProfile
 * and sends it through FitnessClient.FetchSettingsTask. On success the returned test record id is
 * saved back on the same row, a reload broadcast is sent and ActivityPlan is opened. Subclasses
 * receive the outcome through three abstract hooks.
 */
package com.mivobex.powertrain.actionui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.mivobex.powertrain.ActivityPlan;
import com.mivobex.powertrain.R;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.MyPlan;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.proto.StatsRequest;
import com.mivobex.proto.StringArrayMessage;
import com.mivobex.proto.UploadPhysicalTestResultResponse;

import java.security.KeyException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class PlanUploadDialog {
    private Context context;
    
    public PlanUploadDialog(Context c) {
        context = c;
    }
    
    /**
     * The negative button, which carries the confirm string, starts the upload. The positive
     * button and cancelling the dialog both call onCancel.
     */
    public void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        builder.setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        PlanUploadDialog.this.onCancel();
                    }
                })
                .setTitle(R.string.msg_ignore_test_title)
                .setMessage(R.string.msg_ignore_test_content)
                .setNegativeButton(R.string.msg_ignore_test_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadPlan();
                    }
                })
                .setPositiveButton(R.string.msg_ignore_test_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancel();
                    }
                });
        
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    
    /**
     * The DAO is opened around each read or write and closed in finally, whether the step succeeds
     * or not.
     */
    private void uploadPlan() {
        List<StringArrayMessage> answers = new ArrayList<StringArrayMessage>();
        
        DatabaseHelper.MyPlanDAO dao = DatabaseHelper.MyPlanDAO.getInstance();
        try {
            MyPlan myPlan;
            myPlan = dao.queryForId(UserProfile.getCurrent().userId);
            if (myPlan == null) {
                throw new KeyException("user plan not found!");
            }
            // Answers are stored as version@value pairs separated by semicolons, so 3@A;5@B gives
            // version 3 with values {A} and version 5 with {B}. Text after a second @ in a pair is
            // dropped. A non-numeric version, a pair without @, an empty string or a null field
            // throws and lands in the catch below.
            String[] pairs = myPlan.questionAnswers.split(";");
            for (String pair : pairs) {
                String[] p = pair.split("@");
                StringArrayMessage msg = new StringArrayMessage();
                msg.version = Integer.valueOf(p[0]);
                msg.values = new String[]{p[1]};
                answers.add(msg);
            }
            
        } catch (Exception ex) {
            // A read or parse failure passes its message to onUploadError and returns before any
            // request is sent; that message may be null.
            ex.printStackTrace();
            onUploadError(ex.getMessage());
            return;
        } finally {
            dao.close();
        }
        
        StatsRequest req = new StatsRequest();
        UserProfile up = UserProfile.getCurrent();
        req.format = up.gender;
        req.quality = up.weight;
        req.height = up.height;
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // width is the current year minus the first four characters of birth read as a number, and
        // applies only when birth is longer than four characters. A null or shorter birth gives 0.
        req.width = up.birth == null ? 0 : up.birth.length() > 4 ? thisYear
                - Integer.valueOf(up.birth.substring(0, 4)) : 0;
        req.regions = answers.toArray(new StringArrayMessage[answers.size()]);
        // compressed is the inverse of loggedIn.
        if (up.loggedIn) {
            req.compressed = false;
        } else {
            req.compressed = true;
        }
        
        req.flagged = true;
        
        new FitnessClient.FetchSettingsTask(new FitnessClient.Callback<UploadPhysicalTestResultResponse>() {
            @Override
            public void onSuccess(final UploadPhysicalTestResultResponse result) {
                
                DatabaseHelper.MyPlanDAO dao = DatabaseHelper.MyPlanDAO.getInstance();
                try {
                    // The plan row is read again rather than reusing the one parsed above, and
                    // only testRemoteID is changed on it.
                    MyPlan myPlan = dao.queryForId(UserProfile.getCurrent().userId);
                    if (myPlan == null) {
                        throw new KeyException("user plan not found!");
                    }
                    myPlan.testRemoteID = result.testRecord.id;
                    dao.update(myPlan);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failure while saving the id returns without broadcasting, opening the plan
                    // or calling any callback.
                    return;
                } finally {
                    dao.close();
                }
                context.sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));
                
                Intent intent = new Intent(context, ActivityPlan.class);
                context.startActivity(intent);
                onUploadSuccess();
            }
            
            @Override
            public void onFailure(String error) {
                onUploadError(error);
            }
            
            @Override
            public void onStatusError(int code, String error) {
                // Status errors reach onUploadError as code-message, so code 404 with message x
                // becomes 404-x.
                onUploadError(code + "-" + error);
            }
        }).execute(req);
    }
    
    /**
     * Called after the id is saved, the reload broadcast is sent and ActivityPlan is started.
     */
    protected abstract void onUploadSuccess();
    
    /**
     * Receives the message of a lookup or parse failure, a network failure, or a status error.
     */
    protected abstract void onUploadError(String error);
    
    /**
     * Called when the dialog is cancelled or its cancel-labelled button is pressed.
     */
    protected abstract void onCancel();
}
