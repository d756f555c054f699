/*
 * A progress indicator for up to four steps, whose markers, labels and three connecting lines are
 * found by ID after inflation. setStepCounts shows the first two, three or four steps and hides
 * the rest. showStep marks steps 1 through the given position as passed, with an orange marker,
 * label and incoming line, and marks the remaining steps as unpassed in the divider color. Both
 * calls need onFinishInflate to have run first, and they do not check each other.
 */
package com.fennonor.car.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennonor.car.R;

public class StepView extends LinearLayout {

    /**
     * The only values setStepCounts acts on; any other count leaves visibility unchanged.
     */
    public static final int COUNT_TWO = 2;
    public static final int COUNT_THREE = 3;
    public static final int COUNT_FOUR = 4;

    /**
     * Step positions for showStep count from 1, not 0.
     */
    public static final int STEP_ONE = 1;
    public static final int STEP_TWO = 2;
    public static final int STEP_THREE = 3;
    public static final int STEP_FOUR = 4;

    /**
     * lineN joins step N and step N+1, and its color follows the state of step N+1.
     */
    private View stepView1, stepView2, stepView3, stepView4;
    private TextView stepTextView1, stepTextView2, stepTextView3, stepTextView4;
    private View line1,line2,line3;


    public StepView(Context context) {
        super(context);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every ID must be present in the layout, because later calls use these fields without
        // null checks.
        stepView1 = findViewById(R.id.stepView1);
        stepView2 = findViewById(R.id.stepView2);
        stepView3 = findViewById(R.id.stepView3);
        stepView4 = findViewById(R.id.stepView4);

        stepTextView1=(TextView)findViewById(R.id.stepTextView1);
        stepTextView2=(TextView)findViewById(R.id.stepTextView2);
        stepTextView3=(TextView)findViewById(R.id.stepTextView3);
        stepTextView4=(TextView)findViewById(R.id.stepTextView4);

        line1=findViewById(R.id.line1);
        line2=findViewById(R.id.line2);
        line3=findViewById(R.id.line3);
    }

    /**
     * A line is shown only when both steps it joins are shown. With COUNT_TWO, for example, steps
     * 1 and 2 and line1 are visible while line2, line3 and steps 3 and 4 are gone.
     */
    public void setStepCounts(int counts) {
        if (counts == COUNT_TWO) {
            stepView1.setVisibility(VISIBLE);
            stepTextView1.setVisibility(VISIBLE);
            line1.setVisibility(VISIBLE);
            stepView2.setVisibility(VISIBLE);
            stepTextView2.setVisibility(VISIBLE);
            line2.setVisibility(GONE);
            stepView3.setVisibility(GONE);
            stepTextView3.setVisibility(GONE);
            line3.setVisibility(GONE);
            stepView4.setVisibility(GONE);
            stepTextView4.setVisibility(GONE);
        } else if (counts == COUNT_THREE) {
            stepView1.setVisibility(VISIBLE);
            stepTextView1.setVisibility(VISIBLE);
            line1.setVisibility(VISIBLE);
            stepView2.setVisibility(VISIBLE);
            stepTextView2.setVisibility(VISIBLE);
            line2.setVisibility(VISIBLE);
            stepView3.setVisibility(VISIBLE);
            stepTextView3.setVisibility(VISIBLE);
            line3.setVisibility(GONE);
            stepView4.setVisibility(GONE);
            stepTextView4.setVisibility(GONE);
        } else if (counts == COUNT_FOUR) {
            stepView1.setVisibility(VISIBLE);
            stepTextView1.setVisibility(VISIBLE);
            line1.setVisibility(VISIBLE);
            stepView2.setVisibility(VISIBLE);
            stepTextView2.setVisibility(VISIBLE);
            line2.setVisibility(VISIBLE);
            stepView3.setVisibility(VISIBLE);
            stepTextView3.setVisibility(VISIBLE);
            line3.setVisibility(VISIBLE);
            stepView4.setVisibility(VISIBLE);
            stepTextView4.setVisibility(VISIBLE);
        }
    }

    /**
     * Positions outside 1 to 4 leave all styles unchanged. The position is not checked against the
     * step count, so showStep(4) after setStepCounts(2) also restyles the hidden steps.
     */
    public void showStep(int position) {
        switch (position) {
            case STEP_ONE:
                stepOne();
                break;
            case STEP_TWO:
                stepTwo();
                break;
            case STEP_THREE:
                stepThree();
                break;
            case STEP_FOUR:
                stepFour();
                break;
        }
    }

    /**
     * Each step method sets all four steps, so moving backward works. For example, showStep(3)
     * followed by showStep(1) returns steps 2 to 4 and all three lines to the divider color.
     */
    private void stepOne() {
        changeOneToActive();
        changeTwoToUnable();
        changeThreeToUnable();
        changeFourToUnable();
    }

    private void stepTwo() {
        changeOneToActive();
        changeTwoToActive();
        changeThreeToUnable();
        changeFourToUnable();
    }

    private void stepThree() {
        changeOneToActive();
        changeTwoToActive();
        changeThreeToActive();
        changeFourToUnable();
    }

    private void stepFour() {
        changeOneToActive();
        changeTwoToActive();
        changeThreeToActive();
        changeFourToActive();
    }


    /**
     * Step 1 has no incoming line, so only its marker and label change.
     */
    private void changeOneToActive() {
        stepView1.setBackgroundResource(R.drawable.step_pass_view);
        stepTextView1.setTextColor(getResources().getColor(R.color.holo_orange));
    }

    /**
     * line1 turns orange together with step 2 because it leads into it.
     */
    private void changeTwoToActive() {
        line1.setBackgroundColor(getResources().getColor(R.color.holo_orange));
        stepView2.setBackgroundResource(R.drawable.step_pass_view);
        stepTextView2.setTextColor(getResources().getColor(R.color.holo_orange));
    }

    /**
     * line2 leads into step 3 and turns orange with it.
     */
    private void changeThreeToActive() {
        line2.setBackgroundColor(getResources().getColor(R.color.holo_orange));
        stepView3.setBackgroundResource(R.drawable.step_pass_view);
        stepTextView3.setTextColor(getResources().getColor(R.color.holo_orange));
    }

    /**
     * line3 leads into step 4, the last step, and turns orange with it.
     */
    private void changeFourToActive() {
        line3.setBackgroundColor(getResources().getColor(R.color.holo_orange));
        stepView4.setBackgroundResource(R.drawable.step_pass_view);
        stepTextView4.setTextColor(getResources().getColor(R.color.holo_orange));
    }

    /**
     * Returns step 1 to the unpassed look; no line changes because none leads into step 1.
     */
    private void changeOneToUnable() {
        stepView1.setBackgroundResource(R.drawable.step_unpass_view);
        stepTextView1.setTextColor(getResources().getColor(R.color.dividers));

    }

    /**
     * line1 goes back to the divider color along with step 2, so no orange line ever ends at an
     * unpassed step.
     */
    private void changeTwoToUnable() {
        line1.setBackgroundColor(getResources().getColor(R.color.dividers));
        stepView2.setBackgroundResource(R.drawable.step_unpass_view);
        stepTextView2.setTextColor(getResources().getColor(R.color.dividers));
    }

    /**
     * line2 goes back to the divider color along with step 3.
     */
    private void changeThreeToUnable() {
        line2.setBackgroundColor(getResources().getColor(R.color.dividers));
        stepView3.setBackgroundResource(R.drawable.step_unpass_view);
        stepTextView3.setTextColor(getResources().getColor(R.color.dividers));
    }

    /**
     * line3 goes back to the divider color along with step 4.
     */
    private void changeFourToUnable() {
        line3.setBackgroundColor(getResources().getColor(R.color.dividers));
        stepView4.setBackgroundResource(R.drawable.step_unpass_view);
        stepTextView4.setTextColor(getResources().getColor(R.color.dividers));
    }


}
