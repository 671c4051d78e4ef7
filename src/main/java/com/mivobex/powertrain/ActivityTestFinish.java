/*
 * Lets the user review and adjust the repetition count recorded for each non-pause exercise of a
 * physical-test plan, then saves the counts and uploads them for scoring. onCreate loads the
 * SinglePlan named by the "id" extra and the current user's MyPlan, parses MyPlan.exerciseTests
 * into answerCounts, and fills the list from exercises through ResultAdapter. Each row's wheel
 * picker writes its selection back into answerCounts, which the confirm button reads to rewrite
 * exerciseTests, build a StatsRequest and send it. On success the returned ratings are stored in
 * MyPlan and ActivityTestResult replaces this screen.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.MyPlan;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.DensityUtil;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.proto.IntPairMessage;
import com.mivobex.proto.Range;
import com.mivobex.proto.StatsRequest;
import com.mivobex.proto.StringArrayMessage;
import com.mivobex.proto.UploadPhysicalTestResultResponse;

import java.security.KeyException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityTestFinish extends BaseActivity {

    /**
     * Test plan loaded from the "id" extra; its id is sent as the request version on confirm.
     */
    private SinglePlan singlePlan;
    /**
     * Count per exercise id, shared between the adapter rows that edit it and the confirm handler
     * that saves it.
     */
    private Map<Integer, Integer> answerCounts;
    /**
     * Exercises of singlePlan with pause actions removed, in plan order; list positions index
     * directly into this list.
     */
    private List<Exercise> exercises;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_finish);

        // A missing extra defaults to 0.
        final int planId = getIntent().getIntExtra("id", 0);

        DatabaseHelper.SinglePlanDAO singlePlanDAO = DatabaseHelper.SinglePlanDAO.getInstance();
        try {
            // A query exception is only printed; singlePlan stays null and the check below closes
            // the screen.
            singlePlan = singlePlanDAO.queryForId(planId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the DAO whether the query succeeded or threw.
            singlePlanDAO.close();
        }
        if (singlePlan == null) {
            logger.d("test plan not found:" + planId);
            finish();
            return;
        }

        DatabaseHelper.MyPlanDAO myPlanDAO = DatabaseHelper.MyPlanDAO.getInstance();
        MyPlan myPlan = null;
        try {
            // MyPlan rows are keyed by the current user's id.
            myPlan = myPlanDAO.queryForId(UserProfile.getCurrent().userId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myPlanDAO.close();
        }
        if (myPlan == null) {
            logger.d("my plan not found !!!");
            // This return and the one below keep the activity open with its layout but without an
            // adapter, listeners or an exercises list, unlike the missing-test-plan case, which
            // finishes.
            return;
        }
        if (TextUtils.isEmpty(myPlan.exerciseTests)) {
            logger.d("test plan not finish yeah!");
            return;
        }

        answerCounts = new HashMap<>();
        // exerciseTests holds entries "exerciseId@count" separated by ';', e.g. "12@5;13@0;" gives
        // {12=5, 13=0}; the trailing ';' adds no element because split drops trailing empty
        // strings.
        String[] questions = myPlan.exerciseTests.split(";");
        for (String question : questions) {
            String[] questionAnswer = question.split("@");
            // Entries without an '@' part are skipped instead of failing the parse.
            if (questionAnswer.length < 2) {
                continue;
            }
            answerCounts.put(Integer.valueOf(questionAnswer[0]), Integer.valueOf(questionAnswer[1]));
        }

        exercises = new ArrayList<>();
        for (Exercise exercise : singlePlan.exercises) {
            // Pause steps take no count, so they are left out of both the list and the upload.
            if (!exercise.action.isPause) {
                exercises.add(exercise);
            }
        }

        Button confirmBtn = (Button) findView(R.id.btn_test_finish);
        ListView resultListView = (ListView) findView(R.id.lv_test_result);
        resultListView.setAdapter(new ResultAdapter());
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // Only visible rows exist as children, so child i corresponds to adapter position
                // getFirstVisiblePosition() + i.
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View wheelPicker = listView.getChildAt(i).findViewById(R.id.wheel_picker_result_count);
                    ImageView icon = (ImageView) listView.getChildAt(i).findViewById(R.id.iv_result_ico);
                    // The tapped row toggles its picker and icon while every other visible row is
                    // collapsed, so at most one picker is open at a time.
                    if (position == listView.getFirstVisiblePosition() + i) {
                        if (wheelPicker.getVisibility() == View.VISIBLE) {
                            wheelPicker.setVisibility(View.GONE);
                            icon.setImageResource(R.mipmap.collapse);
                        } else {
                            wheelPicker.setVisibility(View.VISIBLE);
                            icon.setImageResource(R.mipmap.fold);
                        }
                    } else {
                        wheelPicker.setVisibility(View.GONE);
                        icon.setImageResource(R.mipmap.collapse);
                    }
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final List<StringArrayMessage> questions = new ArrayList<StringArrayMessage>();
                final List<IntPairMessage> items = new ArrayList<IntPairMessage>();
                // save the results to #MyPlan and server
                DatabaseHelper.MyPlanDAO myPlanDAO = DatabaseHelper.MyPlanDAO.getInstance();
                try {
                    MyPlan myPlan = myPlanDAO.queryForId(UserProfile.getCurrent().userId);
                    if (myPlan == null) {
                        throw new KeyException("user plan not found!");
                    }
                    // update all the actions
                    myPlan.exerciseTests = "";
                    // exerciseTests is rebuilt from scratch in list order, so it holds exactly the
                    // exercises shown, in the same format that onCreate parses.
                    for (Exercise exercise : exercises) {
                        int action = exercise.action.id;
                        // Exercises the user never answered are saved and sent with a count of 0.
                        int count = answerCounts.containsKey(exercise.id) ? answerCounts.get(exercise.id) : 0;
                        myPlan.exerciseTests += exercise.id + "@" + count + ";";
                        IntPairMessage item = new IntPairMessage();
                        // Each upload item pairs the action id (minValue) with the entered count
                        // (maxValue).
                        item.minValue = action;
                        item.maxValue = count;
                        items.add(item);
                    }
                    // The local save happens before the upload, so the counts persist even if the
                    // request later fails.
                    myPlanDAO.update(myPlan);

                    // questionAnswers uses the same "id@value;" layout; each entry becomes a
                    // message with the question id as version and the answer as its single value.
                    String[] answers = myPlan.questionAnswers.split(";");
                    for (String answer : answers) {
                        String[] questionAnswer = answer.split("@");
                        StringArrayMessage question = new StringArrayMessage();
                        question.version = Integer.valueOf(questionAnswer[0]);
                        question.values = new String[]{questionAnswer[1]};
                        questions.add(question);
                    }
                } catch (Exception e) {
                    // Any failure here, including a missing plan, shows a system error and stops
                    // before a request is built.
                    e.printStackTrace();
                    showSnackbarRes(R.string.msg_sys_error);
                    return;
                } finally {
                    myPlanDAO.close();
                }

                StatsRequest request = new StatsRequest();
                request.version = singlePlan.id;
                UserProfile profile = UserProfile.getCurrent();
                request.format = profile.gender;
                request.quality = profile.weight;
                request.height = profile.height;
                // Holds the current year, from which the age is derived below.
                int age = Calendar.getInstance().get(Calendar.YEAR);
                if (profile.birth == null) {
                    request.width = 0;
                } else {
                    // The age is the current year minus the first four characters of birth read as
                    // a year; a birth string of four characters or fewer gives 0.
                    request.width = profile.birth.length() > 4 ? (age - Integer.valueOf(profile.birth.substring(0, 4))) : 0;
                }
                // toArray with a presized array fills and returns that same array.
                request.regions = questions.toArray(new StringArrayMessage[questions.size()]);
                request.items = items.toArray(new IntPairMessage[items.size()]);
                // The request is sent through FetchSettingsTask; exactly one of the callbacks
                // below is expected to handle the outcome.
                new FitnessClient.FetchSettingsTask(new GrpcClient.Callback<UploadPhysicalTestResultResponse>() {

                    @Override
                    public void onSuccess(UploadPhysicalTestResultResponse response) {
                        DatabaseHelper.MyPlanDAO myPlanDAO = DatabaseHelper.MyPlanDAO.getInstance();
                        try {
                            // MyPlan is read again here because the DAO used for the earlier save
                            // was closed.
                            MyPlan myPlan = myPlanDAO.queryForId(UserProfile.getCurrent().userId);
                            if (myPlan == null) {
                                throw new KeyException("user plan not found!");
                            }

                            // range type: 1 upper body, 2 lower body, 3 core
                            for (Range range : response.result.ranges) {
                                // Each range fills the potential and rating pair of its body area;
                                // range types other than 1 to 3 are ignored.
                                switch (range.type) {
                                    case 1:
                                        myPlan.potentialUpper = range.count;
                                        myPlan.ratingUpper = range.extent.first;
                                        break;
                                    case 2:
                                        myPlan.potentialLower = range.count;
                                        myPlan.ratingLower = range.extent.first;
                                        break;
                                    case 3:
                                        myPlan.potentialCore = range.count;
                                        myPlan.ratingCore = range.extent.first;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // header.first is stored as the score and header.second as the group
                            // ratio.
                            myPlan.score = response.result.header.first;
                            myPlan.groupRatio = response.result.header.second;
                            myPlan.groupName = response.result.title;
                            myPlan.healthType = response.result.level;
                            myPlan.gender = response.result.kind;
                            myPlan.weightType = response.result.mode;
                            // The suggestion tags are stored as one string joined with '@'.
                            myPlan.suggestions = FormatUtils.join("@", response.result.tags);
                            myPlan.testRemoteID = response.testRecord.id;
                            myPlanDAO.update(myPlan);
                        } catch (Exception e) {
                            // A save failure leaves the user on this screen with an error instead
                            // of opening the results.
                            e.printStackTrace();
                            showSnackbarRes(R.string.msg_sys_error);
                            return;
                        } finally {
                            myPlanDAO.close();
                        }

                        // The result screen opens only after the results are saved, and this
                        // screen finishes so back does not return to it.
                        Intent intent = new Intent(self, ActivityTestResult.class);
                        self.startActivity(intent);
                        self.finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        // Failures leave the screen and the locally saved counts in place, so
                        // confirm can be pressed again.
                        showSnackbar(message);
                    }

                    @Override
                    public void onStatusError(int status, String message) {
                        logger.error("update physical test result error status:::" + status + "?" + message);
                        showSnackbar(getString(R.string.msg_sys_error) + ":" + status + "-" + message);
                    }
                }).execute(request);
            }
        });
    }

    /**
     * Builds one row per entry in exercises, showing the action alias, its current count and a
     * hidden wheel picker for editing that count.
     */
    private class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return exercises.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read exercises by position directly, so no item or id is provided here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call without reusing convertView, so a row scrolled
            // back into view starts collapsed and shows the latest value from answerCounts.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_result, parent, false);
            TextView actionName = (TextView) view.findViewById(R.id.tv_result_action_name);
            final TextView actionValue = (TextView) view.findViewById(R.id.tv_result_action_count);
            final Exercise exercise = exercises.get(position);

            final WheelCurvedPicker wheelPicker = (WheelCurvedPicker) view.findViewById(R.id.wheel_picker_result_count);
            // Exercises without a saved entry start at 0.
            Integer answerCount = answerCounts.get(exercise.id);
            if (answerCount == null){
                answerCount = 0;
            }
            actionName.setText(exercise.action.alias);
            actionValue.setText(String.valueOf(answerCount));

            wheelPicker.setVisibility(View.GONE);
            wheelPicker.setOrientation(0);
            wheelPicker.setCurrentTextColor(Color.BLACK);
            wheelPicker.setTextColor(Color.GRAY);
            wheelPicker.setItemCount(5);
            wheelPicker.setTextSize(DensityUtil.dpToPx(parent.getContext(), 48.0F));

            List<String> data = new ArrayList<String>();
            // The choices are "0" to "499", so an entry's index equals its numeric value and
            // setItemIndex(answerCount) selects the saved count.
            for (int i = 0; i < 500; i++){
                data.add(String.valueOf(i));
            }
            wheelPicker.setData(data);
            wheelPicker.setItemIndex(answerCount);
            wheelPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
                @Override
                public void onWheelSelected(int position, String answerCount) {
                    // The chosen value updates both the row label and answerCounts at once;
                    // confirm later saves what is in answerCounts.
                    actionValue.setText(answerCount);
                    answerCounts.put(exercise.id, Integer.valueOf(answerCount));
                }

                @Override
                public void onWheelScrolling(float v, float v1) {

                }

                @Override
                public void onWheelScrollStateChanged(int i) {

                }
            });
            return view;
        }
    }
}
