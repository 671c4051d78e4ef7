/*
 * Clears the stored test answers and then opens the test, in that order, so ActivityTestWelcome
 * starts from an empty questionAnswers. The reset runs synchronously in the click handler through
 * MyPlanDAO.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.MyPlan;
import com.mivobex.powertrain.util.DatabaseHelper;

/**
 * The plan tab of ActivityMain while the server asks for the physical test (status 3). The button
 * starts the test on ActivityTestWelcome, with the user's MyPlan row the questions write into.
 */
public class TestHomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_home, container, false);
        view.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetMyPlan();
                startActivity(new Intent(getContext(), ActivityTestWelcome.class));
            }
        });
        return view;
    }

    /**
     * Loads the user's plan or creates it with watchTestVideo false and empty exerciseTests; the
     * answers of an earlier test are cleared.
     */
    private void resetMyPlan() {
        DatabaseHelper.MyPlanDAO myPlanDAO = DatabaseHelper.MyPlanDAO.getInstance();
        MyPlan myPlan;
        try {
            // The user id is the row's id, so there is at most one plan per user.
            myPlan = myPlanDAO.queryForId(UserProfile.getCurrent().userId);
            if (myPlan == null) {
                myPlan = new MyPlan();
                myPlan.userID = UserProfile.getCurrent().userId;
                myPlan.watchTestVideo = false;
                myPlan.exerciseTests = "";
            }
            // Cleared for both a new row and an existing one; an existing row keeps its
            // watchTestVideo and exerciseTests.
            myPlan.questionAnswers = "";
            // createOrUpdate inserts the new row or overwrites the existing one; if anything
            // throws, the test still opens with whatever is stored.
            myPlanDAO.createOrUpdate(myPlan);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myPlanDAO.close();
        }
    }
}
