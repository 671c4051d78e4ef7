/*
 * Inflates a page whose only action is its enter button.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The plan tab of ActivityMain when the server has no plan for the user (status 2): the user has
 * done the physical test and starts the next training week on ActivityPlan.
 */
public class WeekStartFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves adding the view to the container to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_week_start, container, false);
        view.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is finished, so back from ActivityPlan returns to ActivityMain with this
                // tab.
                startActivity(new Intent(getContext(), ActivityPlan.class));
            }
        });
        return view;
    }
}
