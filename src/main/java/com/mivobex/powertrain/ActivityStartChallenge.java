/*
 * Displays a challenge summary built from intent extras (logo, name, energy, day count and weight
 * loss). It fills the hours view and a second figure from a FitnessClient history fetch keyed by
 * the energy value. The result arrives through the callback, which writes into the final views
 * captured in onCreate, and the enter button only closes the screen.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.proto.Paging;

public class ActivityStartChallenge extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_challenge);

        final ImageView logoView = (ImageView) findView(R.id.iv_challenge_logo);
        final TextView titleView = (TextView) findView(R.id.tv_challenge_title);
        final TextView energyView = (TextView) findView(R.id.tv_challenge_energy);
        final TextView dayView = (TextView) findView(R.id.tv_challenge_day);
        final TextView hourView = (TextView) findView(R.id.tv_challenge_hour);
        final TextView caloriesView = (TextView) findView(R.id.tv_challenge_calories);
        final TextView lossWeightView = (TextView) findView(R.id.tv_loss_weight);
        final View enterView = findView(R.id.btn_enter);

        Intent intent = getIntent();
        final int energy = intent.getIntExtra("energy", 0);

        ImageLoader.load(intent.getStringExtra("logoUrl"), logoView, 0);
        titleView.setText(intent.getStringExtra("name"));
        energyView.setText(String.valueOf(energy));
        dayView.setText(String.valueOf(intent.getIntExtra("day", 0)));
        int lossWeight = intent.getIntExtra("lossWeight", 0);

        // lossWeight is divided by 1000 and rounded to whole units: 2400 shows as 2 kilograms, or
        // is doubled to 4.8 and shown as 5 jin.
        if (AppSettings.getCurrent().weightUseKilogram) {
            lossWeightView.setText(String.format("%.0f千克", lossWeight / 1000.0));
        } else {
            lossWeightView.setText(String.format("%.0f斤", lossWeight / 1000.0 * 2));
        }

        FitnessClient.FetchHistoryTask task = new FitnessClient.FetchHistoryTask(new GrpcClient.Callback<Paging>() {
            @Override
            public void onSuccess(Paging result) {
                // total is divided by 3600 and shown to one decimal, e.g. 5400 gives "1.5";
                // pageIndex is displayed as-is.
                hourView.setText(String.format("%.1f", result.total / 3600f));
                caloriesView.setText(String.valueOf(result.pageIndex));
            }

            @Override
            public void onFailure(String err) {
                // Failures are only logged and shown as a toast; the two views keep their layout
                // defaults.
                logger.error("get energy conversion err:" + err);
                showToast(err);
            }

            @Override
            public void onStatusError(int code, String msg) {
                // Status errors are logged and shown as "code-message" in a toast.
                logger.error("get energy conversion status err:" + code + "-" + msg);
                showToast(code + "-" + msg);
            }
        });
        // Starts the fetch with the energy extra; the views change later in the callback.
        task.execute(energy);

        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
