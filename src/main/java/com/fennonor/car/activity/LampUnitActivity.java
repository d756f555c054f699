/*
 * Shows the outcome of a lamp and horn fault check for one RK4103Fault passed in with the starting
 * intent. onCreate inflates the layout, has ButterKnife fill the annotated view fields, sets up
 * the toolbar, then passes the deserialized fault to initFault. initFault runs ten independent
 * checks, each reading a few integer flags and setting the matching faultImage to an error or ok
 * icon. When a check finds a fault, it writes a parenthesised list of causes into the matching
 * note. When it finds none, all checks except the ninth also hide the matching row layout.
 */
package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvatec.ble.toolbox.protocol.model.RK4103Fault;
import com.fennonor.car.R;

public class LampUnitActivity extends BaseActivity {

    /**
     * Every bound field below is null until ButterKnife.bind runs in onCreate, so initFault must
     * not be called before that.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * noteN and faultImageN form one pair per check in initFault, with N running from 1 to 10.
     */
    @BindView(R.id.note1)
    TextView note1;

    @BindView(R.id.faultImage1)
    ImageView faultImage1;

    @BindView(R.id.note2)
    TextView note2;

    @BindView(R.id.faultImage2)
    ImageView faultImage2;

    @BindView(R.id.note3)
    TextView note3;

    @BindView(R.id.faultImage3)
    ImageView faultImage3;

    @BindView(R.id.note4)
    TextView note4;

    @BindView(R.id.faultImage4)
    ImageView faultImage4;

    @BindView(R.id.note5)
    TextView note5;

    @BindView(R.id.faultImage5)
    ImageView faultImage5;

    @BindView(R.id.note6)
    TextView note6;

    @BindView(R.id.faultImage6)
    ImageView faultImage6;

    @BindView(R.id.note7)
    TextView note7;

    @BindView(R.id.faultImage7)
    ImageView faultImage7;

    @BindView(R.id.note8)
    TextView note8;

    @BindView(R.id.faultImage8)
    ImageView faultImage8;

    @BindView(R.id.note9)
    TextView note9;

    @BindView(R.id.faultImage9)
    ImageView faultImage9;

    @BindView(R.id.note10)
    TextView note10;

    @BindView(R.id.faultImage10)
    ImageView faultImage10;

    /**
     * Row containers set to GONE when their check finds no fault; none of them belongs to the
     * ninth check.
     */
    @BindView(R.id.jgd_layout)
    LinearLayout jgd_layout;

    @BindView(R.id.ygd_layout)
    LinearLayout ygd_layout;

    @BindView(R.id.wd_layout)
    LinearLayout wd_layout;

    @BindView(R.id.sc_layout)
    LinearLayout sc_layout;


    @BindView(R.id.zqzd_layout)
    LinearLayout zqzd_layout;

    @BindView(R.id.yqzd_layout)
    LinearLayout yqzd_layout;

    @BindView(R.id.zhzd_layout)
    LinearLayout zhzd_layout;

    @BindView(R.id.yhzd_layout)
    LinearLayout yhzd_layout;

    @BindView(R.id.xcd_layout)
    LinearLayout xcd_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because binding looks each id up
        // in this layout and fails on any id it cannot find.
        setContentView(R.layout.activity_lamp_unit);
        ButterKnife.bind(this);
        // Uses the bound toolbar field, so it has to follow bind.
        initToolbar(toolbar);

        // The intent must carry extras. The entry under "FAULT" is cast to RK4103Fault, so a
        // different serializable type there throws ClassCastException, while a missing entry gives
        // null.
        Bundle bundle = getIntent().getExtras();
        RK4103Fault fault = (RK4103Fault) bundle.getSerializable("FAULT");
        initFault(fault);
    }

    /**
     * Each flag counts as set only when it equals 1, so 0 or any other value reads as no fault. A
     * null fault changes nothing, and every view keeps its layout defaults.
     */
    public void initFault(RK4103Fault fault) {
        if (fault != null){
            // Example: with getCbNearLight()==1 and getScNearLight()==1, state becomes "断路" and
            // then gets ",过载", so note1 shows "(断路,过载)". With only the Sc flag set, no comma is
            // added and it shows "(过载)".
            if (fault.getCbNearLight() == 1 || fault.getScNearLight() == 1) {
                faultImage1.setImageResource(R.drawable.check_item_error);
                String state = "";
                if (fault.getCbNearLight() == 1) {
                    state += "断路";
                }
                if (fault.getScNearLight() == 1) {
                    // A separator is added only when something precedes it, so the text never
                    // starts with a comma.
                    state += TextUtils.isEmpty(state) ? "过载" : ",过载";
                }
                note1.setText("(" + state + ")");
            } else {
                faultImage1.setImageResource(R.drawable.check_item_ok);
                // With neither flag set, note1 keeps its layout text and the whole jgd_layout row
                // is hidden.
                jgd_layout.setVisibility(View.GONE);
            }

            // Same two-flag pattern for the beam flags, reported through faultImage2, note2 and
            // ygd_layout.
            if (fault.getCbBeam() == 1 || fault.getScBeam() == 1) {
                faultImage2.setImageResource(R.drawable.check_item_error);
                String state = "";
                if (fault.getCbBeam() == 1) {
                    state += "断路";
                }
                if (fault.getScBeam() == 1) {
                    state += TextUtils.isEmpty(state) ? "过载" : ",过载";
                }
                note2.setText("(" + state + ")");
            } else {
                faultImage2.setImageResource(R.drawable.check_item_ok);
                ygd_layout.setVisibility(View.GONE);
            }

            // Same pattern for the taillight flags, reported through faultImage3, note3 and
            // wd_layout.
            if (fault.getCbTaillight() == 1 || fault.getScTaillight()  == 1) {
                faultImage3.setImageResource(R.drawable.check_item_error);
                String state = "";
                if (fault.getCbTaillight() == 1) {
                    state += "断路";
                }
                if (fault.getScTaillight()  == 1) {
                    state += TextUtils.isEmpty(state) ? "过载":",过载";
                }
                note3.setText("(" + state + ")");
            } else {
                faultImage3.setImageResource(R.drawable.check_item_ok);
                wd_layout.setVisibility(View.GONE);
            }


            // Same pattern for the brake light flags, reported through faultImage4, note4 and
            // sc_layout.
            if (fault.getCbBrakeLight() == 1 || fault.getScBrakeLight() == 1) {
                faultImage4.setImageResource(R.drawable.check_item_error);
                String state = "";
                if (fault.getCbBrakeLight() == 1) {
                    state += "断路";
                }
                if (fault.getScBrakeLight() == 1) {
                    state += TextUtils.isEmpty(state) ? "过载": ",过载";
                }
                note4.setText("(" + state + ")");
            } else {
                faultImage4.setImageResource(R.drawable.check_item_ok);
                sc_layout.setVisibility(View.GONE);
            }

            // Front left turn flags, reported through faultImage5, note5 and zqzd_layout.
            if (fault.getCbFrontLeftTurn() == 1 || fault.getScFrontLeftTurn() == 1) {
                faultImage5.setImageResource(R.drawable.check_item_error);
                String state = "";
                if (fault.getCbFrontLeftTurn() == 1) {
                    state += "断路";
                }
                if (fault.getScFrontLeftTurn() == 1) {
                    state += TextUtils.isEmpty(state) ? "过载": ",过载";
                }
                note5.setText("(" + state + ")");
            } else {
                faultImage5.setImageResource(R.drawable.check_item_ok);
                zqzd_layout.setVisibility(View.GONE);
            }

            // Front right turn flags, reported through faultImage6, note6 and yqzd_layout.
            if (fault.getCbFrontRightTurn() == 1 || fault.getScFrontRightTurn() == 1) {
                faultImage6.setImageResource(R.drawable.check_item_error);
                String state = "";
                if (fault.getCbFrontRightTurn() == 1) {
                    state += "断路";
                }
                if (fault.getScFrontRightTurn() == 1) {
                    state += TextUtils.isEmpty(state) ? "过载": ",过载";
                }
                note6.setText("(" + state + ")");
            } else {
                faultImage6.setImageResource(R.drawable.check_item_ok);
                yqzd_layout.setVisibility(View.GONE);
            }

            // Back left turn flags, reported through faultImage7, note7 and zhzd_layout.
            if (fault.getCbBackLeftTurn() == 1 || fault.getScBackLeftTurn() == 1) {
                faultImage7.setImageResource(R.drawable.check_item_error);
                String state = "";
                if (fault.getCbBackLeftTurn() == 1) {
                    state += "断路";
                }
                if (fault.getScBackLeftTurn() == 1) {
                    state += TextUtils.isEmpty(state) ? "过载": ",过载";
                }
                note7.setText("(" + state + ")");
            } else {
                faultImage7.setImageResource(R.drawable.check_item_ok);
                zhzd_layout.setVisibility(View.GONE);
            }

            // Back right turn flags, reported through faultImage8, note8 and yhzd_layout.
            if (fault.getCbBackRightTurn() == 1 || fault.getScBackRightTurn() == 1) {
                faultImage8.setImageResource(R.drawable.check_item_error);
                String state = "";
                if (fault.getCbBackRightTurn() == 1) {
                    state += "断路";
                }
                if (fault.getScBackRightTurn() == 1) {
                    state += TextUtils.isEmpty(state) ? "过载": ",过载";
                }
                note8.setText("(" + state + ")");
            } else {
                faultImage8.setImageResource(R.drawable.check_item_ok);
                yhzd_layout.setVisibility(View.GONE);
            }


            // Horn check, using the same pattern. When no flag is set, only faultImage9 switches
            // to ok and no row is hidden here.
            if (fault.getCbHornFault() == 1 || fault.getScHornFault() == 1) {
                faultImage9.setImageResource(R.drawable.check_item_error);
                String state = "";
                if (fault.getCbHornFault() == 1) {
                    state += "断路";
                }
                if (fault.getScHornFault() == 1) {
                    state += TextUtils.isEmpty(state) ? "过载": ",过载";
                }
                note9.setText("(" + state + ")");
            } else {
                faultImage9.setImageResource(R.drawable.check_item_ok);
            }

            // Three circuits, each with a Cb and an Sc flag; any one of the six set to 1 marks
            // faultImage10 as an error.
            if (fault.getCbBackgroundLight1() == 1 || fault.getCbBackgroundLight2() == 1 || fault.getCbBackgroundLight3() == 1
                    || fault.getScBackgroundLight1() == 1 || fault.getScBackgroundLight2() == 1 || fault.getScBackgroundLight3() == 1) {
                faultImage10.setImageResource(R.drawable.check_item_error);
                String state = "";
                // This first append needs no empty check, since state is always empty at this
                // point.
                if (fault.getCbBackgroundLight1() == 1) {
                    state += "线路1断路";
                }
                // Parts are appended in a fixed order: circuit 1 Cb, circuit 1 Sc, circuit 2 Cb,
                // circuit 2 Sc, circuit 3 Cb, circuit 3 Sc. For example,
                // getCbBackgroundLight2()==1 with getScBackgroundLight3()==1 gives
                // "(线路2断路,线路3过载)".
                if (fault.getScBackgroundLight1() == 1) {
                    state += TextUtils.isEmpty(state) ? "线路1过载" : ",线路1过载";
                }
                if (fault.getCbBackgroundLight2() == 1) {
                    state += TextUtils.isEmpty(state) ? "线路2断路" : ",线路2断路";
                }
                if (fault.getScBackgroundLight2() == 1) {
                    state += TextUtils.isEmpty(state) ? "线路2过载" : ",线路2过载";
                }
                if (fault.getCbBackgroundLight3() == 1) {
                    state += TextUtils.isEmpty(state) ? "线路3断路" : ",线路3断路";
                }
                if (fault.getScBackgroundLight3() == 1) {
                    state += TextUtils.isEmpty(state) ? "线路3过载" : ",线路3过载";
                }
                note10.setText("(" + state + ")");
            } else {
                faultImage10.setImageResource(R.drawable.check_item_ok);
                // Hides the row only when all six flags differ from 1.
                xcd_layout.setVisibility(View.GONE);
            }
        }
    }
}
