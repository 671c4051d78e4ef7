/*
 * Runs a short questionnaire in which each question is its own instance of this activity, launched
 * with an "index" extra and a passed-along "withPlayingVideo" flag. createContentView picks the
 * question's type and layout from the static tables. onStart wires every choice to record the
 * answer into the current user's MyPlan and move on, and after the last question
 * ActivityQuestionBody is opened. Answers are kept in MyPlan as a string of type@answer pairs
 * joined by semicolons, one pair per question type.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.MyPlan;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityQuestion extends BaseActivity2 {
    /**
     * Each entry is {question type, layout}, in the order the questions are shown.
     */
    public static final List<int[]> questionLayouts = new ArrayList<>();
    /**
     * Parallel to questionLayouts and must stay the same length; a non-null entry replaces the
     * question at that index for users whose gender is 2, as the entry at index 3 does with type
     * 7.
     */
    private static final List<int[]> branchLayouts = new ArrayList<>();

    static {
        questionLayouts.add(new int[]{4, R.layout.layout_question_0});
        branchLayouts.add(null);
        questionLayouts.add(new int[]{1, R.layout.layout_question_1});
        branchLayouts.add(null);
        questionLayouts.add(new int[]{5, R.layout.layout_question_2});
        branchLayouts.add(null);
        questionLayouts.add(new int[]{6, R.layout.layout_question_3_0});
        branchLayouts.add(new int[]{7, R.layout.layout_question_3_1});
        questionLayouts.add(new int[]{3, R.layout.layout_question_4});
        branchLayouts.add(null);
    }

    private int questionType;
    private int questionIndex;

    @Override
    public void onBackPressed() {
        // Going back opens the previous question as a fresh activity and closes this one; on the
        // first question it just closes.
        if (questionIndex > 0) {
            startQuestion(questionIndex - 1);
        }
        finish();
    }

    private void startQuestion(int questionIndex) {
        Intent intent = new Intent(self, ActivityQuestion.class);
        intent.putExtra("index", questionIndex);
        // The flag is forwarded with a default of true so it carries through the whole chain of
        // questions.
        intent.putExtra("withPlayingVideo", getIntent().getBooleanExtra("withPlayingVideo", true));
        startActivity(intent);
    }

    @Override
    protected View createContentView() {
        questionIndex = getIntent().getIntExtra("index", 0);
        // Indexes past the end are clamped to the last question; with five questions, index 9
        // shows index 4.
        if (questionIndex > questionLayouts.size() - 1) {
            questionIndex = questionLayouts.size() - 1;
        }

        int[] questionDef = null;
        if (UserProfile.getCurrent().gender == 2) {
            questionDef = branchLayouts.get(questionIndex);
        }
        if (questionDef == null) {
            questionDef = questionLayouts.get(questionIndex);
        }
        questionType = questionDef[0];
        int questionLayout = questionDef[1];
        return LayoutInflater.from(self).inflate(questionLayout, null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // With five questions the first shows 1/6 and the last 5/6, leaving the final step for the
        // screen that follows the questions.
        setProgress((questionIndex + 1.f) / (questionLayouts.size() + 1));

        if (loadMyPlan() == null) {
            // Answers are written to an existing MyPlan row, so one must exist for the current
            // user before this screen starts.
            throw new RuntimeException("`myPlan` must be initialized first!");
        }

        ViewGroup choices = (ViewGroup) findView(R.id.ll_choices);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's text is the stored answer, so every child of the choices
                // container must be a TextView.
                recordAnswer(((TextView) v).getText().toString());

                if (questionIndex < questionLayouts.size() - 1) {
                    startQuestion(questionIndex + 1);
                } else {
                    Intent intent = new Intent(self, ActivityQuestionBody.class);
                    intent.putExtra("withPlayingVideo", getIntent().getBooleanExtra("withPlayingVideo", true));
                    startActivity(intent);
                }
                finish();
            }
        };
        for (int i = 0; i < choices.getChildCount(); i++) {
            View v = choices.getChildAt(i);
            v.setOnClickListener(onClickListener);
        }
    }

    /**
     * Reads the current user's MyPlan fresh on each call; a query error yields null, which onStart
     * treats as a missing plan.
     */
    private MyPlan loadMyPlan() {
        MyPlan myPlan;
        DatabaseHelper.MyPlanDAO myPlanDAO = DatabaseHelper.MyPlanDAO.getInstance();
        try {
            myPlan = myPlanDAO.queryForId(UserProfile.getCurrent().userId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            myPlanDAO.close();
        }
        return myPlan;
    }

    private void recordAnswer(String answer) {
        MyPlan myPlan = loadMyPlan();
        // Only types 1 and 5 change the level flag; other types just store the answer.
        if (questionType == 1) {
            // set mode switch
            if ("不锻炼".equals(answer)) {
                myPlan.isLevelHard = false;
            }
        } else if (questionType == 5) {
            // set level except 1 km
            if (!myPlan.isLevelHard && !"1公里以内".equals(answer)) {
                myPlan.isLevelHard = true;
            }
        }

        String[] questionAnswers = null;
        if (!TextUtils.isEmpty(myPlan.questionAnswers)) {
            questionAnswers = myPlan.questionAnswers.split(";");
        }
        boolean merged = false;
        if (questionAnswers != null && questionAnswers.length > 0) {
            for (int i = 0; i < questionAnswers.length; i++) {
                // Each stored pair is split on @ and its prefix parsed as the type. With stored
                // 4@A;1@B, answering type 1 with C gives 4@A;1@C, and answering type 5 with D
                // appends to give 4@A;1@B;5@D.
                if (Integer.valueOf(questionAnswers[i].split("@")[0]) == questionType) {
                    // changed
                    questionAnswers[i] = questionType + "@" + answer;
                    myPlan.questionAnswers = FormatUtils.join(";", questionAnswers);
                    merged = true;
                    break;
                }
            }
            if (!merged) {
                // new
                myPlan.questionAnswers += ";" + questionType + "@" + answer;
            }
        } else {
            // first
            myPlan.questionAnswers = questionType + "@" + answer;
        }

        DatabaseHelper.MyPlanDAO myPlanDAO = DatabaseHelper.MyPlanDAO.getInstance();
        try {
            myPlanDAO.update(myPlan);
        } catch (Exception e) {
            // A failed save is only printed, so the answer is lost while the flow still moves to
            // the next screen.
            e.printStackTrace();
        } finally {
            myPlanDAO.close();
        }
    }
}
