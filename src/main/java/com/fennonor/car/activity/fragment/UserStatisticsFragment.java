/*
 * Draws per-day line charts of the user's power, miles and used-time statistics inside a
 * pull-to-refresh layout. Each time the fragment becomes visible it styles the charts, then asks
 * the service layer for each series twice, once from cache and once from the server. Every request
 * runs on the io scheduler and delivers its result on the main thread. One flag per series lets a
 * server result win over a cache result, whichever arrives first. The set methods turn a list into
 * index-keyed chart entries and install a formatter that maps each index back to an MM/dd label;
 * pull-to-refresh repeats only the server requests.
 */
package com.fennonor.car.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.MilesStatistics;
import com.dalbetia.rkserverapi.model.PowerStatistics;
import com.dalbetia.rkserverapi.model.SpeedStatistics;
import com.dalbetia.rkserverapi.model.UsedTimeStatistics;
import com.fennonor.car.R;
import com.fennonor.car.utils.LoginManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loading is driven by the base class's onVisibleToUserChanged callback. Every Rx subscription
 * made here goes through addSub, and clearSub is called when the fragment is hidden.
 */
public class UserStatisticsFragment extends UserVisibleFragment {
    /**
     * ButterKnife binds these views in onCreateView, so they stay null until it runs; every chart
     * method below depends on that having happened.
     */
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptrLayout;
    @BindView(R.id.dayPowerChart)
    LineChart dayPowerChart;//周能耗
    @BindView(R.id.dayMilesChart)
    LineChart dayMilesChart;//周里程
    @BindView(R.id.daySpeedChart)
    LineChart daySpeedChart;//周速度
    @BindView(R.id.dayUsedTimeChart)
    LineChart dayUsedTimeChart;//周用时
    // Set once a chart's server result has arrived, so a later cached result does not replace it.
    private boolean mServerPowerShown;
    /**
     * Set only by the server miles subscriber and read only by the cache miles subscriber. It is
     * reset to false each time the fragment becomes visible.
     */
    private boolean mServerMilesShown;
    /**
     * Paired the same way for used time. This series' server subscriber also ends the refresh
     * spinner.
     */
    private boolean mServerUsedTimeShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_user_statistics_layout, container, false);
        ButterKnife.bind(this, rootView);
        // The refresh spinner cycles through these four colors while a refresh is running.
        ptrLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2, R.color.gplus_color_3, R.color.gplus_color_4);
        ptrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh issues only server requests and does not reset the flags or reread the
                // cache. When checkLogin returns false no request starts, so the spinner has to be
                // stopped here or it would keep spinning.
                if (LoginManager.checkLogin(getActivity())) {
                    // Only the used-time server subscriber stops the spinner. The spinner
                    // therefore ends when that request finishes, even if power or miles are still
                    // loading.
                    loadServerDayPowerStatistics();//周耗电统计
                    loadServerDayMilesStatistics();//周里程统计
                    loadServerDayUsedTimeStatistics();//周用时统计
                } else {
                    ptrLayout.setRefreshing(false);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // The base class is told about the change first, so whatever it tracks about visibility is
        // updated before loading starts.
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if (isVisibleToUser) {
            // Styling is applied on every visible transition, not once. The same chart objects are
            // restyled each time, which is why initLineChart clears its limit lines.
            initLineChart(dayPowerChart, POWER_STATISTICS_CHART);
            initLineChart(dayMilesChart, MILES_STATISTICS_CHART);
            initLineChart(dayUsedTimeChart, USEDTIME_STATISTICS_CHART);
            //加载缓存数据
            mServerPowerShown = mServerMilesShown = mServerUsedTimeShown = false;
            // The flags were cleared just before this, so each cache result is drawn unless its
            // server result has already arrived. Both callbacks run on the main thread, so the
            // flag check and the flag set never interleave.
            loadCacheDayPowerStatistics();
            loadCacheDayMilesStatistics();
            loadCacheDayUsedTimeStatistics();
            //加载网络数据
            loadServerDayPowerStatistics();
            loadServerDayMilesStatistics();
            loadServerDayUsedTimeStatistics();
        } else {
            // When the fragment is hidden, clearSub is called on the subscriptions gathered
            // through addSub; the next visible transition registers a fresh set.
            clearSub();
        }
    }

    /**
     * These are type codes for initLineChart. They are only compared for equality, so each value
     * just has to differ from the others.
     */
    public static final int POWER_STATISTICS_CHART = 1;
    public static final int MILES_STATISTICS_CHART = 2;
    public static final int SPEED_STATISTICS_CHART = 3;
    public static final int USEDTIME_STATISTICS_CHART = 4;

    /**
     * Applies the shared look to a chart and picks no-data and left-axis colors by type. It sets
     * no data, so the chart shows its no-data text until a set method runs.
     */
    private void initLineChart(LineChart mChart, int type) {
        mChart.getDescription().setEnabled(false);
        // Touch, drag, scale and pinch are all turned off, so the chart is a fixed display with no
        // gestures to handle.
        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        // x-axis grid and position
        XAxis xAxis = mChart.getXAxis();
        // Dashes are 10 long with 10-long gaps and a phase of 0. The same pattern is used on the
        // left axis below.
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

        // The speed and miles branches use the same green colors. A type matching none of the
        // codes leaves these colors at whatever the chart already had.
        if (type == POWER_STATISTICS_CHART) {
            mChart.setNoDataTextColor(getResources().getColor(R.color.purple));
            leftAxis.setTextColor(getResources().getColor(R.color.secondary_text));
            leftAxis.setAxisLineColor(getResources().getColor(R.color.alph_purple));
            leftAxis.setGridColor(getResources().getColor(R.color.alph_purple));
        } else if (type == MILES_STATISTICS_CHART) {
            mChart.setNoDataTextColor(getResources().getColor(R.color.green));
            leftAxis.setTextColor(getResources().getColor(R.color.secondary_text));
            leftAxis.setAxisLineColor(getResources().getColor(R.color.alph_green));
            leftAxis.setGridColor(getResources().getColor(R.color.alph_green));
        } else if (type == SPEED_STATISTICS_CHART) {
            mChart.setNoDataTextColor(getResources().getColor(R.color.green));
            leftAxis.setTextColor(getResources().getColor(R.color.secondary_text));
            leftAxis.setAxisLineColor(getResources().getColor(R.color.alph_green));
            leftAxis.setGridColor(getResources().getColor(R.color.alph_green));
        } else if (type == USEDTIME_STATISTICS_CHART) {
            mChart.setNoDataTextColor(getResources().getColor(R.color.dark_orange));
            leftAxis.setTextColor(getResources().getColor(R.color.secondary_text));
            leftAxis.setAxisLineColor(getResources().getColor(R.color.alph_dark_orange));
            leftAxis.setGridColor(getResources().getColor(R.color.alph_dark_orange));
        }
        // The left axis grid gets the same dash pattern as the x axis, so both grids match.
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true);

        // Only the left axis carries value labels; the right axis is hidden.
        mChart.getAxisRight().setEnabled(false);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        // This text shows while the chart has no data. It is drawn in the color chosen above, and
        // the invalidate makes it appear right away.
        mChart.setNoDataText(getString(R.string.no_data1));
        mChart.invalidate();
    }

    private void loadCacheDayPowerStatistics() {
        // Reads the cached power series. Errors and completion are ignored, so a missing cache
        // leaves the no-data text until the server result arrives.
        addSub(RKServices.getUeService().getDayPowerStatistics(getActivity(), DataSource.CACHE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PowerStatistics>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<PowerStatistics> powerStatisticses) {
                        // If the server list came first, drawing this cached list would replace
                        // newer data with older data, so it is skipped.
                        if (!mServerPowerShown) {
                            setDayPowerStatistics(powerStatisticses);
                        }
                    }
                }));
    }

    private void loadServerDayPowerStatistics() {
        // Fetches power from the server. Errors are swallowed, so on failure the chart keeps its
        // cached data or its no-data text.
        addSub(RKServices.getUeService().getDayPowerStatistics(getActivity(), DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PowerStatistics>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<PowerStatistics> powerStatisticses) {
                        // The flag is set before drawing, so any cache result arriving later is
                        // dropped by the check in the cache subscriber.
                        mServerPowerShown = true;
                        setDayPowerStatistics(powerStatisticses);
                    }
                }));
    }

    private void loadCacheDayMilesStatistics() {
        // Same cache pattern as power, guarded by mServerMilesShown.
        addSub(RKServices.getUeService().getDayMilesStatistics(getActivity(), DataSource.CACHE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MilesStatistics>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<MilesStatistics> milesStatistics) {
                        if (!mServerMilesShown) {
                            setDayMilesStatistics(milesStatistics);
                        }
                    }
                }));
    }

    private void loadServerDayMilesStatistics() {
        // Server miles request. Like power, its errors are ignored and it does not touch the
        // refresh spinner.
        addSub(RKServices.getUeService().getDayMilesStatistics(getActivity(), DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MilesStatistics>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<MilesStatistics> milesStatistics) {
                        // Marks miles as server-backed before drawing, so a later cache delivery
                        // is ignored.
                        mServerMilesShown = true;
                        setDayMilesStatistics(milesStatistics);
                    }
                }));
    }

    private void loadCacheDayUsedTimeStatistics() {
        // Same cache pattern, guarded by mServerUsedTimeShown.
        addSub(RKServices.getUeService().getDayUsedTimeStatistics(getActivity(), DataSource.CACHE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<UsedTimeStatistics>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<UsedTimeStatistics> usedTimeStatisticses) {
                        if (!mServerUsedTimeShown) {
                            setDayUsedTimeStatistics(usedTimeStatisticses);
                        }
                    }
                }));
    }

    private void loadServerDayUsedTimeStatistics() {
        // This subscriber is the one that ends a pull-to-refresh, through both its onNext and its
        // onError.
        addSub(RKServices.getUeService().getDayUsedTimeStatistics(getActivity(), DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<UsedTimeStatistics>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without this, a failed used-time request would leave the spinner
                        // running, since no other callback stops it.
                        ptrLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(List<UsedTimeStatistics> usedTimeStatisticses) {
                        // The spinner stops as soon as data arrives, before the chart is redrawn.
                        ptrLayout.setRefreshing(false);
                        mServerUsedTimeShown = true;
                        setDayUsedTimeStatistics(usedTimeStatisticses);
                    }
                }));
    }

    /**
     * Turns a power list into chart points whose x is the list index and whose y is the item's
     * power. For example, three items become (0,p0), (1,p1), (2,p2). A null or empty list returns
     * early and leaves the chart as it was.
     */
    private void setDayPowerStatistics(List<PowerStatistics> powerStatisticses) {
        if (powerStatisticses != null && powerStatisticses.size() > 0) {
            ArrayList<Entry> values = new ArrayList<>();
            for (int i = 0; i < powerStatisticses.size(); i++) {
                PowerStatistics powerStatistics = powerStatisticses.get(i);
                values.add(new Entry(i, Float.valueOf(powerStatistics.getPower())));
            }
            // A new formatter is installed on each call, so the axis labels always read the list
            // that was just plotted; position i maps back to item i.
            dayPowerChart.getXAxis().setValueFormatter(new PowerStatisticsChartAxisVauleFormatter(powerStatisticses));
            // Update path: the existing first dataset is reused, and only its values, curve mode
            // and draw flags are set again. notifyDataChanged recomputes the data's min and max,
            // and the chart's notifyDataSetChanged recomputes axes and legend; without both, the
            // axis range would still fit the old values.
            if (dayPowerChart.getData() != null && dayPowerChart.getData().getDataSetCount() > 0) {
                // The cast holds because this chart's only dataset is created by the branch below
                // as a LineDataSet.
                LineDataSet set1 = (LineDataSet) dayPowerChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setDrawCircles(true);
                set1.setDrawValues(false);
                dayPowerChart.getData().notifyDataChanged();
                dayPowerChart.notifyDataSetChanged();
            } else {
                // create a dataset and give it a label
                LineDataSet set1 = new LineDataSet(values, "周耗电");

                // Colors, widths and fill are set only when the dataset is first created; the
                // update path above keeps them.
                set1.setColor(getResources().getColor(R.color.purple));
                set1.setCircleColor(getResources().getColor(R.color.alph_87_purple));
                set1.setDrawIcons(false);
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setDrawCircles(true);
                set1.setDrawValues(false);
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(9f);
                set1.setDrawFilled(true);
                set1.setFormLineWidth(1f);
                set1.setFormSize(15.f);

                // Devices below API 18 get a solid black fill instead of the gradient drawable.
                if (Utils.getSDKInt() >= 18) {
                    // fill drawable only supported on api level 18 and above
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_purple);
                    set1.setFillDrawable(drawable);
                } else {
                    set1.setFillColor(Color.BLACK);
                }

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1); // add the datasets

                // create a data object with the datasets
                LineData data = new LineData(dataSets);

                // set data
                dayPowerChart.setData(data);
            }
            // postInvalidate schedules a redraw on the UI thread; this runs on both paths.
            dayPowerChart.postInvalidate();
        }
    }

    /**
     * Same algorithm as the power version, using getMiles for y, green colors and the fade_green
     * fill. A null or empty list leaves the chart unchanged.
     */
    private void setDayMilesStatistics(List<MilesStatistics> milesStatisticses) {
        if (milesStatisticses != null && milesStatisticses.size() > 0) {
            ArrayList<Entry> values = new ArrayList<>();
            for (int i = 0; i < milesStatisticses.size(); i++) {
                MilesStatistics milesStatistics = milesStatisticses.get(i);
                values.add(new Entry(i, Float.valueOf(milesStatistics.getMiles())));
            }
            // The miles formatter keeps this list, so x labels follow the dates of the miles
            // items.
            dayMilesChart.getXAxis().setValueFormatter(new MilesStatisticsChartAxisVauleFormatter(milesStatisticses));
            // Reuse path: both notifications are needed so the axes rescale to the new miles
            // values.
            if (dayMilesChart.getData() != null && dayMilesChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) dayMilesChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setDrawCircles(true);
                set1.setDrawValues(false);
                dayMilesChart.getData().notifyDataChanged();
                dayMilesChart.notifyDataSetChanged();
            } else {
                // create a dataset and give it a label
                LineDataSet set1 = new LineDataSet(values, "周里程");

                set1.setColor(getResources().getColor(R.color.green));
                set1.setCircleColor(getResources().getColor(R.color.alph_87_green));
                set1.setDrawIcons(false);
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setDrawCircles(true);
                set1.setDrawValues(false);
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(9f);
                set1.setDrawFilled(true);
                set1.setFormLineWidth(1f);
                set1.setFormSize(15.f);

                // Below API 18 the fill falls back to solid black, as in the other charts.
                if (Utils.getSDKInt() >= 18) {
                    // fill drawable only supported on api level 18 and above
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_green);
                    set1.setFillDrawable(drawable);
                } else {
                    set1.setFillColor(Color.BLACK);
                }

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1); // add the datasets

                // create a data object with the datasets
                LineData data = new LineData(dataSets);

                // set data
                dayMilesChart.setData(data);
            }
            dayMilesChart.postInvalidate();
        }
    }

    /**
     * Same structure as the miles version, applied to daySpeedChart with getSpeed as y. It uses
     * the same green line and fill as the miles chart.
     */
    private void setDaySpeedStatistics(List<SpeedStatistics> speedStatisticses) {
        if (speedStatisticses != null && speedStatisticses.size() > 0) {
            ArrayList<Entry> values = new ArrayList<>();
            for (int i = 0; i < speedStatisticses.size(); i++) {
                SpeedStatistics speedStatistics = speedStatisticses.get(i);
                values.add(new Entry(i, Float.valueOf(speedStatistics.getSpeed())));
            }
            // Speed labels come from the speed list's own time values, one per index.
            daySpeedChart.getXAxis().setValueFormatter(new SpeedStatisticsChartAxisVauleFormatter(speedStatisticses));
            if (daySpeedChart.getData() != null && daySpeedChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) daySpeedChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setDrawCircles(true);
                set1.setDrawValues(false);
                daySpeedChart.getData().notifyDataChanged();
                daySpeedChart.notifyDataSetChanged();
            } else {
                // create a dataset and give it a label
                LineDataSet set1 = new LineDataSet(values, "周速度");

                set1.setColor(getResources().getColor(R.color.green));
                set1.setCircleColor(getResources().getColor(R.color.alph_87_green));
                set1.setDrawIcons(false);
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setDrawCircles(true);
                set1.setDrawValues(false);
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(9f);
                set1.setDrawFilled(true);
                set1.setFormLineWidth(1f);
                set1.setFormSize(15.f);

                if (Utils.getSDKInt() >= 18) {
                    // fill drawable only supported on api level 18 and above
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_green);
                    set1.setFillDrawable(drawable);
                } else {
                    set1.setFillColor(Color.BLACK);
                }

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1); // add the datasets

                // create a data object with the datasets
                LineData data = new LineData(dataSets);

                // set data
                daySpeedChart.setData(data);
            }
            daySpeedChart.postInvalidate();
        }
    }

    /**
     * Same algorithm using getTotalTime as y, with dark-orange colors and the fade_orange fill. A
     * null or empty list leaves the chart as it was.
     */
    private void setDayUsedTimeStatistics(List<UsedTimeStatistics> usedTimeStatisticses) {
        if (usedTimeStatisticses != null && usedTimeStatisticses.size() > 0) {
            ArrayList<Entry> values = new ArrayList<>();
            for (int i = 0; i < usedTimeStatisticses.size(); i++) {
                UsedTimeStatistics usedTimeStatistics = usedTimeStatisticses.get(i);
                values.add(new Entry(i, Float.valueOf(usedTimeStatistics.getTotalTime())));
            }
            // The formatter maps each x index back to the matching used-time item's date.
            dayUsedTimeChart.getXAxis().setValueFormatter(new UsedTimeStatisticsChartAxisVauleFormatter(usedTimeStatisticses));
            // Reuse path: only the values and draw flags change here; the orange styling from the
            // first build stays.
            if (dayUsedTimeChart.getData() != null && dayUsedTimeChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) dayUsedTimeChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setDrawCircles(true);
                set1.setDrawValues(false);
                dayUsedTimeChart.getData().notifyDataChanged();
                dayUsedTimeChart.notifyDataSetChanged();
            } else {
                // create a dataset and give it a label
                LineDataSet set1 = new LineDataSet(values, "周用时");

                set1.setColor(getResources().getColor(R.color.dark_orange));
                set1.setCircleColor(getResources().getColor(R.color.alph_87_dark_orange));
                set1.setDrawIcons(false);
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setDrawCircles(true);
                set1.setDrawValues(false);
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(9f);
                set1.setDrawFilled(true);
                set1.setFormLineWidth(1f);
                set1.setFormSize(15.f);

                // Below API 18 the gradient fill is replaced by solid black.
                if (Utils.getSDKInt() >= 18) {
                    // fill drawable only supported on api level 18 and above
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_orange);
                    set1.setFillDrawable(drawable);
                } else {
                    set1.setFillColor(Color.BLACK);
                }

                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1); // add the datasets

                // create a data object with the datasets
                LineData data = new LineData(dataSets);

                // set data
                dayUsedTimeChart.setData(data);
            }
            // Schedules the redraw after either the update path or the create path.
            dayUsedTimeChart.postInvalidate();
        }
    }

    /**
     * Labels x positions with dates from the power list passed in; the formatter keeps that list
     * reference. Each formatter has its own pair of date formats.
     */
    public class PowerStatisticsChartAxisVauleFormatter implements IAxisValueFormatter {
        List<PowerStatistics> mPowerStatisticses;
        DateFormat parseDf, mdDateFormat;

        public PowerStatisticsChartAxisVauleFormatter(List<PowerStatistics> powerStatisticses) {
            mPowerStatisticses = powerStatisticses;
            // Each item's time must be in year-month-day form. The output pattern keeps only month
            // and day, so the year is dropped from the label.
            parseDf = new SimpleDateFormat("yyyy-MM-dd");
            mdDateFormat = new SimpleDateFormat("MM/dd");
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String lable = "";
            // A null list also yields an empty label.
            if (mPowerStatisticses != null && value >= 0 && (int) value < mPowerStatisticses.size()) {
                // The float position is truncated to an index, so 2.9 reads item 2. A position
                // outside 0..size-1 gets an empty label.
                PowerStatistics powerStatistics = mPowerStatisticses.get((int) value);
                try {
                    // If parsing fails, the stack trace is printed and the label stays empty, so
                    // that position is left unlabelled rather than stopping the chart.
                    lable = mdDateFormat.format(parseDf.parse(powerStatistics.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return lable;
        }
    }

    /**
     * Same label logic as the power formatter, reading times from the miles list.
     */
    public class MilesStatisticsChartAxisVauleFormatter implements IAxisValueFormatter {
        List<MilesStatistics> mMilesStatisticses;
        DateFormat parseDf, mdDateFormat;

        public MilesStatisticsChartAxisVauleFormatter(List<MilesStatistics> milesStatisticses) {
            mMilesStatisticses = milesStatisticses;
            parseDf = new SimpleDateFormat("yyyy-MM-dd");
            mdDateFormat = new SimpleDateFormat("MM/dd");
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String lable = "";
            // Only whole indexes 0 to size-1 get a label; other positions return an empty string.
            if (mMilesStatisticses != null && value >= 0 && (int) value < mMilesStatisticses.size()) {
                MilesStatistics milesStatistics = mMilesStatisticses.get((int) value);
                try {
                    // A time the parser rejects leaves this label empty.
                    lable = mdDateFormat.format(parseDf.parse(milesStatistics.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return lable;
        }
    }

    /**
     * Same label logic, reading times from the speed list.
     */
    public class SpeedStatisticsChartAxisVauleFormatter implements IAxisValueFormatter {
        List<SpeedStatistics> mSpeedStatistics;
        DateFormat parseDf, mdDateFormat;

        public SpeedStatisticsChartAxisVauleFormatter(List<SpeedStatistics> speedStatistics) {
            mSpeedStatistics = speedStatistics;
            parseDf = new SimpleDateFormat("yyyy-MM-dd");
            mdDateFormat = new SimpleDateFormat("MM/dd");
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String lable = "";
            // Positions outside the list, or a null list, give an empty label.
            if (mSpeedStatistics != null && value >= 0 && (int) value < mSpeedStatistics.size()) {
                SpeedStatistics speedStatistics = mSpeedStatistics.get((int) value);
                try {
                    lable = mdDateFormat.format(parseDf.parse(speedStatistics.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return lable;
        }
    }

    /**
     * Same label logic, reading times from the used-time list.
     */
    public class UsedTimeStatisticsChartAxisVauleFormatter implements IAxisValueFormatter {
        List<UsedTimeStatistics> mUsedTimeStatistics;
        DateFormat parseDf, mdDateFormat;

        public UsedTimeStatisticsChartAxisVauleFormatter(List<UsedTimeStatistics> usedTimeStatistics) {
            mUsedTimeStatistics = usedTimeStatistics;
            parseDf = new SimpleDateFormat("yyyy-MM-dd");
            mdDateFormat = new SimpleDateFormat("MM/dd");
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String lable = "";
            // The float position is cut down to an index, and any index outside the list returns
            // an empty string.
            if (mUsedTimeStatistics != null && value >= 0 && (int) value < mUsedTimeStatistics.size()) {
                UsedTimeStatistics usedTimeStatistics = mUsedTimeStatistics.get((int) value);
                try {
                    // The text is parsed as year-month-day and written back as MM/dd; if parsing
                    // fails, the label stays empty.
                    lable = mdDateFormat.format(parseDf.parse(usedTimeStatistics.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return lable;
        }
    }
}
