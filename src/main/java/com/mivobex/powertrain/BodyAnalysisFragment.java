/*
 * Builds a body summary for the current user from stored measurements, taking only the newest
 * record of each measurement type and writing it into the matching text view. Lengths, weight,
 * body-fat ratio, BMI and fat mass are each formatted from raw stored values. Weight is shown in
 * kilograms, or doubled into the 斤 unit when the kilogram setting is off. Fat mass needs both
 * weight and fat ratio, and whichever of the two the loop reaches second fills it in. A header
 * line shows today's date.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.stmt.Where;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.BodyMeasurement;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BodyAnalysisFragment extends com.mivobex.powertrain.BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_body_analyse, null);

        TextView weightView = (TextView) view.findViewById(R.id.tv_weight);
        TextView bmiView = (TextView) view.findViewById(R.id.tv_bmi);
        TextView fatView = (TextView) view.findViewById(R.id.tv_fat);
        TextView fatWeightView = (TextView) view.findViewById(R.id.tv_fat_weight);
        TextView bustView = (TextView) view.findViewById(R.id.tv_bust);
        TextView waistView = (TextView) view.findViewById(R.id.tv_waist);
        TextView hipView = (TextView) view.findViewById(R.id.tv_hips);
        TextView thighView = (TextView) view.findViewById(R.id.tv_thigh);
        TextView shankView = (TextView) view.findViewById(R.id.tv_shank);
        TextView armView = (TextView) view.findViewById(R.id.tv_arm);

        TextView timeView = (TextView) view.findViewById(R.id.tv_time);
        // Passes the current time in seconds, since currentTimeMillis is divided by 1000.
        timeView.setText(FormatUtils.formatDate("截止yyyy年MM月dd日记录的数据", System.currentTimeMillis() / 1000l));


        List<BodyMeasurement> bodyMeasurements = new ArrayList<>();

        DatabaseHelper.BodyMeasurementDAO helper = DatabaseHelper.BodyMeasurementDAO.getInstance();
        try {
            // Sorting by type descending and then by createTime newest first groups each type's
            // rows together with the newest on top, which the loop below relies on.
            Where<BodyMeasurement, Integer> where = helper.queryBuilder()
                    .orderBy("type",false)
                    .orderBy("createTime", false)
                    .where();
            Iterator<BodyMeasurement> items = where.eq("userID", UserProfile.getCurrent().userId).query().iterator();

            // keep only the newest record of each type
            BodyMeasurement last = null;
            // A record is added only when its type differs from the previous row's, so only the
            // first row of each group is kept. For example, rows Weight(new), Weight(old),
            // Waist(new) keep Weight(new) and Waist(new).
            while (items.hasNext()) {
                BodyMeasurement item = items.next();
                if (last == null) {
                    bodyMeasurements.add(item);
                } else if (last != null && last.type != item.type) {
                    bodyMeasurements.add(item);
                }
                last = item;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any query failure the list is emptied, so no view is filled and each one keeps
            // its layout text.
            bodyMeasurements = new ArrayList<>();
        } finally {
            helper.close();
        }

        // Stored height divided by 1000 is the figure squared in the BMI formula; a stored 1750
        // becomes 1.75.
        float height = UserProfile.getCurrent().height / 1000.f;
        float fatRate = 0;
        float weight = 0;
        for (BodyMeasurement item : bodyMeasurements) {
            switch (item.type) {
                case BodyMeasurement.Type.Bust:
                    // Each length is divided by 10 and printed with no decimals, so a stored 823
                    // shows as 82.
                    bustView.setText(String.format("%.0f 厘米", item.value/10.f));
                    break;
                case BodyMeasurement.Type.Waist:
                    waistView.setText(String.format("%.0f 厘米", item.value/10.f));
                    break;
                case BodyMeasurement.Type.Hips:
                    hipView.setText(String.format("%.0f 厘米", item.value/10.f));
                    break;
                case BodyMeasurement.Type.Thigh:
                    thighView.setText(String.format("%.0f 厘米", item.value/10.f));
                    break;
                case BodyMeasurement.Type.Shank:
                    shankView.setText(String.format("%.0f 厘米", item.value/10.f));
                    break;
                case BodyMeasurement.Type.UpperArm:
                    armView.setText(String.format("%.0f 厘米", item.value/10.f));
                    break;
                case BodyMeasurement.Type.Weight:
                    // With a stored weight of 70000 and a height of 1.75, the text reads 70.0 千克
                    // or 140.0 斤, and BMI is 70 / (1.75 × 1.75) ≈ 22.9.
                    weight = item.value;
                    if (AppSettings.getCurrent().weightUseKilogram) {
                        weightView.setText(String.format("%.1f 千克", item.value / 1000.f));
                    } else {
                        weightView.setText(String.format("%.1f 斤", (item.value / 1000.f) * 2));
                    }
                    bmiView.setText(String.format("%.1f", (item.value / 1000.f) / (height * height)));
                    // Fat mass is written here only if the fat ratio came earlier in the loop.
                    if (fatRate != 0) {
                        if (AppSettings.getCurrent().weightUseKilogram) {
                            fatWeightView.setText(String.format("%.1f 千克", item.value * fatRate / 1000.f));
                        } else {
                            fatWeightView.setText(String.format("%.1f 斤", item.value * fatRate / 1000.f * 2));
                        }
                    }
                    break;
                case BodyMeasurement.Type.BodyFatRatio:
                    // The ratio is a fraction shown times 100, so 0.2 displays as 20.0%. If a
                    // weight of 70000 was already seen, fat mass is 70000 × 0.2 / 1000 = 14.0 千克.
                    fatRate = item.value;
                    fatView.setText(String.format("%.1f%%", item.value * 100));
                    if (weight != 0) {
                        if (AppSettings.getCurrent().weightUseKilogram) {
                            fatWeightView.setText(String.format("%.1f 千克", weight * fatRate / 1000.f));
                        } else {
                            fatWeightView.setText(String.format("%.1f 斤", weight * fatRate / 1000.f * 2));
                        }
                    }
                    break;
            }
        }

        return view;
    }
}
