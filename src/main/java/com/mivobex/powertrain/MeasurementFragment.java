/*
 * Builds the list once in onCreateView. It queries the DAO for the user's rows of the type passed
 * to newInstance, formats each as a date and a value, and shows them in a plain ListView. A
 * failure is printed, and the list keeps only the rows formatted before it.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.BodyMeasurement;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of ActivityAnalyse: the current user's records of one measurement type, newest first,
 * in the units BodyAnalysisFragment shows.
 */
public class MeasurementFragment extends com.mivobex.powertrain.BaseFragment {

    public static MeasurementFragment newInstance(int type) {
        MeasurementFragment fragment = new MeasurementFragment();
        Bundle args = new Bundle();
        // The type travels in the arguments, which Android keeps when it recreates the fragment,
        // so onCreateView can read it back.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int type = getArguments().getInt("type");
        List<String> rows = new ArrayList<>();
        DatabaseHelper.BodyMeasurementDAO dao = DatabaseHelper.BodyMeasurementDAO.getInstance();
        try {
            for (BodyMeasurement item : dao.queryBuilder().orderBy("createTime", false).where()
                    .eq("userID", UserProfile.getCurrent().userId).and().eq("type", type).query()) {
                String value;
                if (type == BodyMeasurement.Type.Weight && AppSettings.getCurrent().weightUseKilogram) {
                    // Values are grams: 65000 shows as "65.0 千克".
                    value = String.format("%.1f 千克", item.value / 1000.f);
                } else if (type == BodyMeasurement.Type.Weight) {
                    // Jin are half kilograms, so 65000 grams shows as "130.0 斤".
                    value = String.format("%.1f 斤", item.value / 1000.f * 2);
                } else if (type == BodyMeasurement.Type.BodyFatRatio) {
                    value = String.format("%.1f%%", item.value * 100);
                } else {
                    // Other types are read as tenths of a centimetre and rounded to whole
                    // centimetres: 853 shows as "85 厘米".
                    value = String.format("%.0f 厘米", item.value / 10.f);
                }
                // formatDate takes seconds, hence the division of the milliseconds by 1000.
                rows.add(FormatUtils.formatDate("yyyy-MM-dd", item.createTime.getTime() / 1000) + "  " + value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        return listView;
    }
}
