/*
 * Shows a rider's figures for today and in total, plus two line charts of power use and speed
 * across the day, each point labelled with its clock time. Each time the fragment becomes visible
 * and the user is logged in, it restyles both charts. It then requests the totals and the power
 * chart from both cache and server, and the speed chart from the server only. Results arrive on
 * the main thread and are grouped per serial in todayPowersMap and todaySpeedMap, which the
 * spinners read when the user picks another serial. Two flags stop a late cached answer from
 * overwriting the server's answer. Pull-to-refresh repeats only the server requests.
 */
package com.fennonor.car.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.RideMilesStatistic;
import com.dalbetia.rkserverapi.model.RideSpeedStatistic;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.po.TodayPowerStatistics;
import com.dalbetia.rkserverapi.po.TodayPowers;
import com.dalbetia.rkserverapi.po.TodaySpeed;
import com.dalbetia.rkserverapi.po.TodaySpeedStatistics;
import com.dalbetia.rkserverapi.resp.TodayRideStatisticsResp;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.utils.Common;
import com.fennonor.car.utils.LoginManager;

import io.realm.RealmList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RidingStatisticsFragment extends UserVisibleFragment {
    /**
     * Selects the colours and legend label in initLineChart and initLineDataSet; any other value
     * leaves those unset.
     */
    public static final int TODAY_POWER_STATISTICS_CHART = 1;
    public static final int TODAY_SPEED_STATISTICS_CHART = 2;

    @BindView(R.id.todayRideTime)
    TextView todayRideTime;
    @BindView(R.id.todayMiles)
    TextView todayMiles;
    @BindView(R.id.todayPower)
    TextView todayPower;
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptrLayout;
    @BindView(R.id.totalRideTime)
    TextView totalRideTime;
    @BindView(R.id.totalPower)
    TextView totalPower;
    @BindView(R.id.totalMiles)
    TextView totalMiles;
    @BindView(R.id.todayPowerChart)
    LineChart todayPowerChart;
    @BindView(R.id.todaySpeedChart)
    LineChart todaySpeedChart;
    @BindView(R.id.todaySpeedSpinner)
    MaterialSpinner todaySpeedSpinner;
    @BindView(R.id.todayPowerSpinner)
    MaterialSpinner todayPowerSpinner;

    /**
     * Re-read in initData. Its getUeSn picks which serial's chart is drawn by default, and when it
     * is null the first returned entry is drawn.
     */
    private UeInfo ueInfo;
    /**
     * Power points keyed by getCcuSn of each entry. Entries are only added or overwritten, never
     * removed, so serials from an earlier load stay selectable, and a duplicate serial keeps the
     * last chart seen.
     */
    private Map<String,RealmList<TodayPowers>> todayPowersMap = new HashMap<String, RealmList<TodayPowers>>();
    /**
     * Same layout for speed points, filled only from server results.
     */
    private Map<String,RealmList<TodaySpeed>> todaySpeedMap = new HashMap<String, RealmList<TodaySpeed>>();
    // Set once the server's totals or power chart has arrived, so a later cached result does not
    // replace it.
    private boolean mServerTotalsShown;
    private boolean mServerPowerShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_riding_statistics, container, false);
        ButterKnife.bind(this, view);

        // The font asset is loaded on every view creation and applied to all six figure views.
        Typeface typeFace=Typeface.createFromAsset(getActivity().getAssets(), "fonts/pt_din_condensed_cyrillic.ttf");
        todayMiles.setTypeface(typeFace);
        todayPower.setTypeface(typeFace);
        todayRideTime.setTypeface(typeFace);
        totalPower.setTypeface(typeFace);
        totalMiles.setTypeface(typeFace);
        totalRideTime.setTypeface(typeFace);

        todayPowerSpinner.setPadding(0,0,0,0);
        // Picking a serial redraws the power chart from the stored list; a name with no stored
        // list leaves the chart as it is.
        todayPowerSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int position, long id, String item) {
                List<TodayPowers> todayPowerses = todayPowersMap.get(item);
                if(todayPowerses != null){
                    initTodayPowerStatistics(todayPowerses);
                }
            }
        });
        todaySpeedSpinner.setPadding(0,0,0,0);
        // Same as the power spinner, but redraws the speed chart from todaySpeedMap.
        todaySpeedSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int position, long id, String item) {
                List<TodaySpeed> todaySpeed = todaySpeedMap.get(item);
                if(todaySpeed != null){
                    initTodaySpeedStatistics(todaySpeed);
                }
            }
        });
        ptrLayout.setColorSchemeResources(R.color.gplus_color_1,
                R.color.gplus_color_2,
                R.color.gplus_color_3,
                R.color.gplus_color_4);
        // Refresh re-runs only the server requests and leaves both flags as they are. The
        // indicator stops when the totals request answers or fails, and stops at once when the
        // user is not logged in, because no request is made then.
        ptrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(LoginManager.checkLogin(getActivity())){
                    initRideData(ptrLayout);
                }else{
                    ptrLayout.setRefreshing(false);
                }
            }
        });

        return view;
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        // Charts are restyled before data is requested, so the no-data text and colours are in
        // place when results arrive. Hiding the fragment calls clearSub, which pairs with the
        // addSub calls in the loaders.
        if(isVisibleToUser){
            initLineChart(todayPowerChart, TODAY_POWER_STATISTICS_CHART);
            initLineChart(todaySpeedChart, TODAY_SPEED_STATISTICS_CHART);

            initData();
        }else{
            clearSub();
        }
    }

    /**
     * ueInfo is re-read on every call, so a change of vehicle picks a new default chart. Cache and
     * server both write the same views; a cached result that arrives after the server's is dropped.
     */
    public void initData(){
        ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getActivity());
        if(LoginManager.checkLogin(getActivity())){
            // Both flags are reset before loading so cached results may fill the views again until
            // the server's answers come in. Cache and server requests run at the same time, so
            // their arrival order is not fixed.
            mServerTotalsShown = mServerPowerShown = false;
            initCacheData();

            initRideData(ptrLayout);
        }else{
            // ptrLayout is null until onCreateView has bound the views.
            if(ptrLayout != null){
                ptrLayout.setRefreshing(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach. Registering the same object twice makes EventBus
        // throw, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the same totals and power statistics from DataSource.CACHE. Errors are ignored, so a
     * missing cache just leaves the views for the server to fill.
     */
    private void initCacheData(){
        addSub(RKServices.getUeService().getTodayRideStatistics(getContext(), DataSource.CACHE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TodayRideStatisticsResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TodayRideStatisticsResp rideStatisticsResp) {
                        // Skipped once the server's totals have been shown, because the cache and
                        // server calls run in parallel.
                        if(!mServerTotalsShown){
                            initTodayRideStatistics(rideStatisticsResp);
                        }
                    }
                }));

        addSub(RKServices.getUeService().getTodayPowerStatistics(getContext(), DataSource.CACHE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TodayPowerStatistics>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<TodayPowerStatistics> todayPowerStatistics) {
                        // A null or empty list changes nothing, so an empty cache does not clear a
                        // chart.
                        if(todayPowerStatistics != null && todayPowerStatistics.size() > 0 && !mServerPowerShown){
                            List<String> todayPowerList = new ArrayList<String>();
                            for(int i = 0;i < todayPowerStatistics.size(); i++){
                                TodayPowerStatistics todayPowerStatistic = todayPowerStatistics.get(i);
                                // Keyed by getCcuSn but looked up by getUeSn below, so the default
                                // chart is drawn only when the two serials match.
                                todayPowersMap.put(todayPowerStatistic.getCcuSn(), todayPowerStatistic.getChart());
                                todayPowerList.add(todayPowerStatistic.getCcuSn());
                            }
                            // With ueInfo set but no matching serial, the chart keeps its previous
                            // data; with ueInfo null, the first entry is drawn. Example: if
                            // serials A and B are returned and getUeSn gives B, B's chart is
                            // drawn.
                            if(ueInfo != null){
                                List<TodayPowers> todayPowerses = todayPowersMap.get(ueInfo.getUeSn());
                                if(todayPowerses != null){
                                    initTodayPowerStatistics(todayPowerses);
                                }
                            }else{
                                initTodayPowerStatistics(todayPowerStatistics.get(0).getChart());
                            }

                            // The spinner is filled and shown only when there is more than one
                            // serial to choose from; with a single entry it keeps its previous
                            // items and visibility.
                            if(todayPowerStatistics.size() > 1){
                                todayPowerSpinner.setItems(todayPowerList);
                                todayPowerSpinner.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }));
    }

    /**
     * Requests the totals, power and speed statistics from DataSource.SERVER. The parameter
     * shadows the field of the same name and is the view whose refresh indicator is stopped.
     */
    private void initRideData(SwipeRefreshLayout ptrLayout){
        addSub(RKServices.getUeService().getTodayRideStatistics(getContext(), DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TodayRideStatisticsResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the totals request stops the refresh indicator, on success or on
                        // failure; power and speed errors are ignored.
                        ptrLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(TodayRideStatisticsResp rideStatisticsResp) {
                        ptrLayout.setRefreshing(false);
                        // Set before drawing, so any later cached totals are dropped in
                        // initCacheData.
                        mServerTotalsShown = true;
                        initTodayRideStatistics(rideStatisticsResp);
                    }
                }));

        addSub(RKServices.getUeService().getTodayPowerStatistics(getContext(), DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TodayPowerStatistics>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<TodayPowerStatistics> todayPowerStatistics) {
                        // Set even when the list is null or empty, so a later cached power result
                        // is still dropped and the chart is not refilled from cache.
                        mServerPowerShown = true;
                        if(todayPowerStatistics != null && todayPowerStatistics.size() > 0){
                            List<String> todayPowerList = new ArrayList<String>();
                            for(int i = 0;i < todayPowerStatistics.size(); i++){
                                TodayPowerStatistics todayPowerStatistic = todayPowerStatistics.get(i);
                                todayPowersMap.put(todayPowerStatistic.getCcuSn(), todayPowerStatistic.getChart());
                                todayPowerList.add(todayPowerStatistic.getCcuSn());
                            }
                            if(ueInfo != null){
                                List<TodayPowers> todayPowerses = todayPowersMap.get(ueInfo.getUeSn());
                                if(todayPowerses != null){
                                    initTodayPowerStatistics(todayPowerses);
                                }
                            }else{
                                initTodayPowerStatistics(todayPowerStatistics.get(0).getChart());
                            }

                            if(todayPowerStatistics.size() > 1){
                                todayPowerSpinner.setItems(todayPowerList);
                                todayPowerSpinner.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }));

        // Speed has no cached counterpart, so no flag guards it. The steps match the power
        // handler: group by serial, draw the vehicle's chart or the first one, and show the
        // spinner when there are several serials.
        addSub(RKServices.getUeService().getTodaySpeedStatistics(getContext(), DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TodaySpeedStatistics>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<TodaySpeedStatistics> todaySpeedStatistics) {
                        if(todaySpeedStatistics != null && todaySpeedStatistics.size() > 0){
                            List<String> todaySpeedList = new ArrayList<String>();
                            for(int i = 0;i < todaySpeedStatistics.size(); i++){
                                TodaySpeedStatistics todaySpeedStatistic = todaySpeedStatistics.get(i);
                                todaySpeedMap.put(todaySpeedStatistic.getCcuSn(), todaySpeedStatistic.getChart());
                                todaySpeedList.add(todaySpeedStatistic.getCcuSn());
                            }
                            if(ueInfo != null){
                                List<TodaySpeed> todaySpeed = todaySpeedMap.get(ueInfo.getUeSn());
                                if(todaySpeed != null){
                                    initTodaySpeedStatistics(todaySpeed);
                                }
                            }else{
                                initTodaySpeedStatistics(todaySpeedStatistics.get(0).getChart());
                            }

                            if(todaySpeedStatistics.size() > 1){
                                todaySpeedSpinner.setItems(todaySpeedList);
                                todaySpeedSpinner.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }));
    }

    /**
     * Each text view is updated only when its field is non-empty, so an empty or null field keeps
     * the text the view showed before, such as a cached value.
     */
    private void initTodayRideStatistics(TodayRideStatisticsResp rideStatisticsResp){
        if(rideStatisticsResp != null){
            if(!TextUtils.isEmpty(rideStatisticsResp.getTotalPower())){
                totalPower.setText(rideStatisticsResp.getTotalPower());
            }
            if(!TextUtils.isEmpty(rideStatisticsResp.getTotalMiles())){
                totalMiles.setText(rideStatisticsResp.getTotalMiles());
            }
            if(!TextUtils.isEmpty(rideStatisticsResp.getTotalTime())){
                totalRideTime.setText(rideStatisticsResp.getTotalTime());
            }
            if(!TextUtils.isEmpty(rideStatisticsResp.getDayTotalPower())){
                todayPower.setText(rideStatisticsResp.getDayTotalPower());
            }
            if(!TextUtils.isEmpty(rideStatisticsResp.getDayTotalMiles())){
                todayMiles.setText(rideStatisticsResp.getDayTotalMiles());
            }
            if(!TextUtils.isEmpty(rideStatisticsResp.getDayTotalTime())){
                todayRideTime.setText(rideStatisticsResp.getDayTotalTime());
            }
        }
    }

    /**
     * Sets styling only; data is supplied later by initTodayPowerStatistics or
     * initTodaySpeedStatistics. Touch, drag and zoom are off, the right axis is hidden, and
     * chartType picks purple or green for the left axis and the no-data text.
     */
    private void initLineChart(LineChart lineChart, int chartType){
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(false);

        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        if(chartType == TODAY_POWER_STATISTICS_CHART){
            lineChart.setNoDataTextColor(getResources().getColor(R.color.purple));
            leftAxis.setTextColor(getResources().getColor(R.color.secondary_text));
            leftAxis.setAxisLineColor(getResources().getColor(R.color.alph_purple));
            leftAxis.setGridColor(getResources().getColor(R.color.alph_purple));
        }else if(chartType == TODAY_SPEED_STATISTICS_CHART){
            lineChart.setNoDataTextColor(getResources().getColor(R.color.green));
            leftAxis.setTextColor(getResources().getColor(R.color.secondary_text));
            leftAxis.setAxisLineColor(getResources().getColor(R.color.alph_green));
            leftAxis.setGridColor(getResources().getColor(R.color.alph_green));
        }
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);

        lineChart.getAxisRight().setEnabled(false);

        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        lineChart.setNoDataText(getString(R.string.no_data1));

        // force pre-draw
        lineChart.invalidate();
    }

    /**
     * Builds one data set with x as the point's position in the list and y as getElectricity
     * parsed as a float, so each value must parse as a number. The x axis formatter maps the
     * positions back to times. Example: three points give x values 0, 1 and 2.
     */
    private void initTodayPowerStatistics(List<TodayPowers> todayPowers){
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();
        for (int j = 0; j < todayPowers.size(); j++) {
            TodayPowers todayPower = todayPowers.get(j);
            values.add(new Entry((j), Float.valueOf(todayPower.getElectricity()).floatValue()));
        }

        dataSets.add(initLineDataSet(values, TODAY_POWER_STATISTICS_CHART));

        // The formatter holds this same list, so the axis labels match the points now drawn.
        todayPowerChart.getXAxis().setValueFormatter(new PowerStatisticsChartAxisVauleFormatter(todayPowers));

        LineData data = new LineData(dataSets);

        todayPowerChart.setData(data);
        // postInvalidate schedules a redraw; this method runs from both spinner callbacks and Rx
        // results.
        todayPowerChart.postInvalidate();
    }

    /**
     * Same steps as the power chart, using getSpeed for y and the speed chart with its own
     * formatter.
     */
    private void initTodaySpeedStatistics(List<TodaySpeed> todaySpeeds){
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();
        for (int j = 0; j < todaySpeeds.size(); j++) {
            TodaySpeed todaySpeed = todaySpeeds.get(j);
            values.add(new Entry((j), Float.valueOf(todaySpeed.getSpeed()).floatValue()));
        }

        dataSets.add(initLineDataSet(values, TODAY_SPEED_STATISTICS_CHART));

        todaySpeedChart.getXAxis().setValueFormatter(new SpeedStatisticsChartAxisVauleFormatter(todaySpeeds));

        LineData data = new LineData(dataSets);

        todaySpeedChart.setData(data);
        todaySpeedChart.postInvalidate();
    }

    /**
     * Type selects the legend label, the line and circle colours and the fill. Any other type
     * gives an empty label and the library's default colours.
     */
    private LineDataSet initLineDataSet(List<Entry> values, int type) {
        String label = "";
        if(type == TODAY_POWER_STATISTICS_CHART){
            label = "24小时耗电";
        }else if(type == TODAY_SPEED_STATISTICS_CHART){
            label = "24小时速度";
        }
        LineDataSet set1 = new LineDataSet(values, label);
        if(type == TODAY_POWER_STATISTICS_CHART){
            set1.setColor(getResources().getColor(R.color.purple));
            set1.setCircleColor(getResources().getColor(R.color.alph_87_purple));
        }else if(type == TODAY_SPEED_STATISTICS_CHART){
            set1.setColor(getResources().getColor(R.color.green));
            set1.setCircleColor(getResources().getColor(R.color.alph_87_green));
        }
        set1.setDrawIcons(false);

        // A smoothed curve without point circles or value labels; the circle settings take effect
        // only if circles are turned back on.
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(true);
        set1.setFormLineWidth(1f);
        set1.setFormSize(15.f);

        // The chart library supports fill drawables only from API 18; older devices get a plain
        // black fill.
        if (Utils.getSDKInt() >= 18) {
            if(type == TODAY_POWER_STATISTICS_CHART){
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_purple);
                set1.setFillDrawable(drawable);
            }else if(type == TODAY_SPEED_STATISTICS_CHART){
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_green);
                set1.setFillDrawable(drawable);
            }

        } else {
            set1.setFillColor(Color.BLACK);
        }

        return set1;
    }

    /**
     * Parses a day string in yyyy-MM-dd form. On a parse error the stack trace is printed and null
     * is returned.
     */
    public Date parseTime(String time) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;

        try {
            date = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Formats a date as two month digits followed by two day digits.
     */
    public String parseTime2(Date time) {
        DateFormat df = new SimpleDateFormat("MMdd");
        return df.format(time);
    }

    /**
     * Turns a yyyy-MM-dd string into a number built from month and day. For example, month 12, day
     * 31 gives "1231" and so 1231.0. The year is dropped, so values compare in calendar order only
     * within one year.
     */
    public float changeTimeData(String time) {

        Date date = parseTime(time);
        return Float.parseFloat(parseTime2(date));
    }

    /**
     * Orders items by day, earliest first, comparing the milliseconds from
     * Common.parseStringToDate; items on the same day compare as equal.
     */
    public static class RideMilesStatisticComparator implements Comparator<RideMilesStatistic> {
        @Override
        public int compare(RideMilesStatistic item1, RideMilesStatistic item2){
            long index1 = Common.parseStringToDate(item1.getTime(), "yyyy-MM-dd").getTime();
            long index2 = Common.parseStringToDate(item2.getTime(), "yyyy-MM-dd").getTime();
            return(index1 < index2) ? -1 : ((index1 > index2)? 1 : 0);
        }
    }

    /**
     * Same day ordering, applied to speed statistics.
     */
    public static class RideSpeedStatisticComparator implements Comparator<RideSpeedStatistic> {
        @Override
        public int compare(RideSpeedStatistic item1, RideSpeedStatistic item2){
            long index1 = Common.parseStringToDate(item1.getTime(), "yyyy-MM-dd").getTime();
            long index2 = Common.parseStringToDate(item2.getTime(), "yyyy-MM-dd").getTime();
            return(index1 < index2) ? -1 : ((index1 > index2)? 1 : 0);
        }
    }

    /**
     * Labels the x axis with each point's time. value is an entry index and is truncated by the
     * int cast. A value outside 0..size-1 gives an empty label.
     */
    public class PowerStatisticsChartAxisVauleFormatter implements IAxisValueFormatter {
        /**
         * Times arrive in yyyy-MM-dd HH:mm:ss form and are shown as HH:mm, so a point whose clock
         * time is 14:30:05 is labelled 14:30.
         */
        DateFormat parseDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat hmDateFormat = new SimpleDateFormat("HH:mm");

        List<TodayPowers> mTodayPowers;

        public PowerStatisticsChartAxisVauleFormatter(List<TodayPowers> todayPowers) {
            mTodayPowers = todayPowers;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // An axis value of 2.7 reads index 2. A time that fails to parse prints its stack
            // trace and falls through to the empty label.
            if(mTodayPowers != null && value >= 0 && (int) value < mTodayPowers.size()){
                TodayPowers todayPower = mTodayPowers.get((int) value);
                try {
                    return hmDateFormat.format(parseDf.parse(todayPower.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return "";
        }
    }

    /**
     * Labels the speed chart's x axis the same way the power formatter does, reading the times of
     * the speed points.
     */
    public class SpeedStatisticsChartAxisVauleFormatter implements IAxisValueFormatter {
        DateFormat parseDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat hmDateFormat = new SimpleDateFormat("HH:mm");

        List<TodaySpeed> mTodaySpeeds;

        public SpeedStatisticsChartAxisVauleFormatter(List<TodaySpeed> todaySpeeds) {
            mTodaySpeeds = todaySpeeds;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Example: with 5 points, a value of 5.0 is past the end and gives an empty label, as
            // does any negative value.
            if(mTodaySpeeds != null && value >= 0 && (int) value < mTodaySpeeds.size()){
                TodaySpeed todaySpeed = mTodaySpeeds.get((int) value);
                try {
                    return hmDateFormat.format(parseDf.parse(todaySpeed.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return "";
        }
    }
}
