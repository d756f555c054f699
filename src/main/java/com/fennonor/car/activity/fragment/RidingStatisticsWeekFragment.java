/*
 * Shows four line charts, one each for power, miles, speed and used-time statistics, and fills
 * them each time the fragment becomes visible. On each show, cached values are loaded first, then
 * server values. On pull-to-refresh, only server values are loaded. Each statistic has a cache
 * loader, a server loader, a setter that turns its list into chart entries, and an axis formatter
 * that maps an entry's x position back to its record's date. The four mServer*Shown flags are
 * shared by each statistic's two loaders, so a cache result cannot overwrite a server result.
 * Results are delivered on the main thread, where the flags and charts are read and written.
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
 * Every request's subscription is passed to addSub, and clearSub is called when the fragment stops
 * being visible.
 */
public class RidingStatisticsWeekFragment extends UserVisibleFragment {
  /**
   * Chart type codes passed to initLineChart to choose a chart's colours; any other value skips
   * the colour settings and leaves the library defaults.
   */
  public static final int POWER_STATISTICS_CHART = 1;
  public static final int MILES_STATISTICS_CHART = 2;
  public static final int SPEED_STATISTICS_CHART = 3;
  public static final int USEDTIME_STATISTICS_CHART = 4;
  /**
   * Filled in by ButterKnife.bind in onCreateView, so these views are null before it runs.
   */
  @BindView(R.id.ptr_layout) SwipeRefreshLayout ptrLayout;
  @BindView(R.id.dayPowerChart) LineChart dayPowerChart;
  @BindView(R.id.dayMilesChart) LineChart dayMilesChart;
  @BindView(R.id.daySpeedChart) LineChart daySpeedChart;
  @BindView(R.id.dayUsedTimeChart) LineChart dayUsedTimeChart;
  // Set once a chart's server result has arrived, so a later cached result does not replace it.
  private boolean mServerPowerShown;
  private boolean mServerMilesShown;
  private boolean mServerSpeedShown;
  private boolean mServerUsedTimeShown;

  /**
   * Inflates the layout, binds the views and wires pull-to-refresh; no data is requested here,
   * because loading waits for the fragment to become visible.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    View root = inflater.inflate(R.layout.fragment_riding_statistics_week, container, false);
    ButterKnife.bind(this, root);

    ptrLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2,
        R.color.gplus_color_3, R.color.gplus_color_4);
    // A pull reloads only the server values and does not reset the flags; since server results are
    // always drawn, the flags make no difference on this path.
    ptrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // If the login check fails, no request is made, so the spinner must be stopped here.
        // Otherwise only the used-time server request stops it, on either its result or its error.
        if (LoginManager.checkLogin(getActivity())) {
          loadServerDayPowerStatistics();
          loadServerDayMilesStatistics();
          loadServerDaySpeedStatistics();
          loadServerDayUsedTimeStatistics();
        } else {
          ptrLayout.setRefreshing(false);
        }
      }
    });
    return root;
  }

  /**
   * Restyles and reloads every chart on each show, and calls clearSub on each hide.
   */
  @Override public void onVisibleToUserChanged(boolean isVisibleToUser,
      boolean invokeInResumeOrPause) {
    super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
    // All eight requests are made again on every show, so data drawn on an earlier show stays
    // visible until the new results replace it.
    if (isVisibleToUser) {
      initLineChart(dayPowerChart, POWER_STATISTICS_CHART);
      initLineChart(dayMilesChart, MILES_STATISTICS_CHART);
      initLineChart(daySpeedChart, SPEED_STATISTICS_CHART);
      initLineChart(dayUsedTimeChart, USEDTIME_STATISTICS_CHART);
      // Cached values are asked for before the server values so the charts can fill in without
      // waiting for the network. A cached result that arrives after the server result is dropped.
      mServerPowerShown = mServerMilesShown = mServerSpeedShown = mServerUsedTimeShown = false;
      loadCacheDayPowerStatistics();
      loadCacheDayMilesStatistics();
      loadCacheDaySpeedStatistics();
      loadCacheDayUsedTimeStatistics();
      loadServerDayPowerStatistics();
      loadServerDayMilesStatistics();
      loadServerDaySpeedStatistics();
      loadServerDayUsedTimeStatistics();
    } else {
      // No reload is started while hidden; clearSub is called on the subscriptions added during
      // the last show.
      clearSub();
    }
  }

  /**
   * Applies fixed styling: no description, no touch, drag or zoom, dashed grid lines on the bottom
   * x axis and the left y axis, no right axis, and a line-shaped legend form. It also sets the
   * no-data text and colour shown until setData gives the chart entries. The chart data is left
   * alone, so calling it on every show keeps any entries already drawn.
   */
  private void initLineChart(LineChart lineChart, int chartType) {
    lineChart.getDescription().setEnabled(false);
    lineChart.setTouchEnabled(false);
    lineChart.setDragEnabled(false);
    lineChart.setScaleEnabled(false);
    lineChart.setPinchZoom(false);

    XAxis xAxis = lineChart.getXAxis();
    xAxis.enableGridDashedLine(10f, 10f, 0f);
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    YAxis leftAxis = lineChart.getAxisLeft();
    leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
    // Only the colours differ by type. The axis label colour is the same secondary text colour for
    // all four, while the no-data text, axis line and grid take the chart's own colour.
    if (chartType == POWER_STATISTICS_CHART) {
      lineChart.setNoDataTextColor(getResources().getColor(R.color.purple));
      leftAxis.setTextColor(getResources().getColor(R.color.secondary_text));
      leftAxis.setAxisLineColor(getResources().getColor(R.color.alph_purple));
      leftAxis.setGridColor(getResources().getColor(R.color.alph_purple));
    } else if (chartType == MILES_STATISTICS_CHART) {
      lineChart.setNoDataTextColor(getResources().getColor(R.color.dark_blue));
      leftAxis.setTextColor(getResources().getColor(R.color.secondary_text));
      leftAxis.setAxisLineColor(getResources().getColor(R.color.alph_dark_blue));
      leftAxis.setGridColor(getResources().getColor(R.color.alph_dark_blue));
    } else if (chartType == SPEED_STATISTICS_CHART) {
      lineChart.setNoDataTextColor(getResources().getColor(R.color.green));
      leftAxis.setTextColor(getResources().getColor(R.color.secondary_text));
      leftAxis.setAxisLineColor(getResources().getColor(R.color.alph_green));
      leftAxis.setGridColor(getResources().getColor(R.color.alph_green));
    } else if (chartType == USEDTIME_STATISTICS_CHART) {
      lineChart.setNoDataTextColor(getResources().getColor(R.color.dark_orange));
      leftAxis.setTextColor(getResources().getColor(R.color.secondary_text));
      leftAxis.setAxisLineColor(getResources().getColor(R.color.alph_dark_orange));
      leftAxis.setGridColor(getResources().getColor(R.color.alph_dark_orange));
    }

    // Dash length 10, gap 10, phase 0: the same dash pattern as the x axis grid.
    leftAxis.enableGridDashedLine(10f, 10f, 0f);
    leftAxis.setDrawZeroLine(false);

    // limit lines are drawn behind data (and not on top)
    leftAxis.setDrawLimitLinesBehindData(true);

    // Only the left y axis carries values, so the right one is turned off rather than showing a
    // copy.
    lineChart.getAxisRight().setEnabled(false);

    lineChart.getLegend().setForm(Legend.LegendForm.LINE);

    lineChart.setNoDataText(getString(R.string.no_data1));
    // Redraws so the new styling shows even when the chart has no data yet.
    lineChart.invalidate();
  }

  /**
   * Requests the cached power list on an io thread and delivers it on the main thread. An error is
   * ignored, so the chart keeps whatever it showed. A result is drawn only while mServerPowerShown
   * is false, meaning the server result for this show has not arrived yet.
   */
  private void loadCacheDayPowerStatistics() {
    addSub(RKServices.getUeService()
        .getDayPowerStatistics(getActivity(), DataSource.CACHE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<PowerStatistics>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable throwable) {

          }

          @Override public void onNext(List<PowerStatistics> powerStatisticses) {
            if (!mServerPowerShown) {
              setDayPowerStatistics(powerStatisticses);
            }
          }
        }));
  }

  /**
   * Requests the power list from the server. Errors are ignored, leaving the cached or earlier
   * data on screen.
   */
  private void loadServerDayPowerStatistics() {
    addSub(RKServices.getUeService()
        .getDayPowerStatistics(getActivity(), DataSource.SERVER)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<PowerStatistics>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable throwable) {

          }

          @Override public void onNext(List<PowerStatistics> powerStatisticses) {
            // The flag is set before drawing, so any cache result delivered later in this show is
            // skipped.
            mServerPowerShown = true;
            setDayPowerStatistics(powerStatisticses);
          }
        }));
  }

  /**
   * Same cache-first rule as the power cache loader, guarded by mServerMilesShown.
   */
  private void loadCacheDayMilesStatistics() {
    addSub(RKServices.getUeService()
        .getDayMilesStatistics(getActivity(), DataSource.CACHE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<MilesStatistics>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable throwable) {

          }

          @Override public void onNext(List<MilesStatistics> milesStatistics) {
            if (!mServerMilesShown) {
              setDayMilesStatistics(milesStatistics);
            }
          }
        }));
  }

  /**
   * Server miles request; it sets mServerMilesShown before drawing, and its errors are ignored.
   */
  private void loadServerDayMilesStatistics() {
    addSub(RKServices.getUeService()
        .getDayMilesStatistics(getActivity(), DataSource.SERVER)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<MilesStatistics>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable throwable) {

          }

          @Override public void onNext(List<MilesStatistics> milesStatistics) {
            mServerMilesShown = true;
            setDayMilesStatistics(milesStatistics);
          }
        }));
  }

  /**
   * Same cache-first rule as the power cache loader, guarded by mServerSpeedShown.
   */
  private void loadCacheDaySpeedStatistics() {
    addSub(RKServices.getUeService()
        .getDaySpeedStatistics(getActivity(), DataSource.CACHE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<SpeedStatistics>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable throwable) {

          }

          @Override public void onNext(List<SpeedStatistics> speedStatistics) {
            if (!mServerSpeedShown) {
              setDaySpeedStatistics(speedStatistics);
            }
          }
        }));
  }

  /**
   * Server speed request; it sets mServerSpeedShown before drawing, and its errors are ignored.
   */
  private void loadServerDaySpeedStatistics() {
    addSub(RKServices.getUeService()
        .getDaySpeedStatistics(getActivity(), DataSource.SERVER)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<SpeedStatistics>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable throwable) {

          }

          @Override public void onNext(List<SpeedStatistics> speedStatistics) {
            mServerSpeedShown = true;
            setDaySpeedStatistics(speedStatistics);
          }
        }));
  }

  /**
   * Same cache-first rule as the power cache loader, guarded by mServerUsedTimeShown.
   */
  private void loadCacheDayUsedTimeStatistics() {
    addSub(RKServices.getUeService()
        .getDayUsedTimeStatistics(getActivity(), DataSource.CACHE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<UsedTimeStatistics>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable throwable) {

          }

          @Override public void onNext(List<UsedTimeStatistics> usedTimeStatisticses) {
            if (!mServerUsedTimeShown) {
              setDayUsedTimeStatistics(usedTimeStatisticses);
            }
          }
        }));
  }

  /**
   * Apart from setting the flag and drawing, this is the only request that stops the refresh
   * spinner. The spinner therefore ends when this request finishes, even if the other three server
   * requests are still running.
   */
  private void loadServerDayUsedTimeStatistics() {
    addSub(RKServices.getUeService()
        .getDayUsedTimeStatistics(getActivity(), DataSource.SERVER)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<UsedTimeStatistics>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable throwable) {
            // Stopping the spinner on error as well keeps a failed refresh from leaving it
            // running, since only this request ever stops it.
            ptrLayout.setRefreshing(false);
          }

          @Override public void onNext(List<UsedTimeStatistics> usedTimeStatisticses) {
            // The spinner stops before the list is checked, so an empty or null result also ends
            // the refresh.
            ptrLayout.setRefreshing(false);
            mServerUsedTimeShown = true;
            setDayUsedTimeStatistics(usedTimeStatisticses);
          }
        }));
  }

  /**
   * Draws the power list into dayPowerChart. A null or empty list changes nothing, so the chart
   * keeps its earlier entries or its no-data text.
   */
  private void setDayPowerStatistics(List<PowerStatistics> powerStatisticses) {
    if (powerStatisticses != null && powerStatisticses.size() > 0) {

      ArrayList<Entry> values = new ArrayList<>();

      for (int i = 0; i < powerStatisticses.size(); ++i) {

        PowerStatistics powerStatistics = powerStatisticses.get(i);

        // Entry x is the list position and y is getPower() through Float.valueOf, so a list of
        // seven records gives x values 0 to 6.
        values.add(new Entry(i, Float.valueOf(powerStatistics.getPower())));
      }

      //Label 显示的日期
      dayPowerChart.getXAxis()
          .setValueFormatter(new PowerStatisticsChartAxisVauleFormatter(powerStatisticses));

      // The axis formatter is rebuilt from the same list as the entries, so entry i is labelled
      // with record i's date. The first draw creates a fully styled data set; later draws reuse it
      // and only swap its values.
      LineDataSet set1;

      // A chart that already holds data keeps the colours, widths and fill set when its data set
      // was created; only the mode, circle and value flags are set again.
      if (dayPowerChart.getData() != null && dayPowerChart.getData().getDataSetCount()
          > 0) {
        set1 = (LineDataSet) dayPowerChart.getData().getDataSetByIndex(0);
        set1.setValues(values);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawCircles(true);
        set1.setDrawValues(false);
        // notifyDataChanged recalculates the data's minimum and maximum, and notifyDataSetChanged
        // makes the chart redo its axes. Without both calls, the old ranges would remain after the
        // values change.
        dayPowerChart.getData().notifyDataChanged();
        dayPowerChart.notifyDataSetChanged();
      } else {
        // create a dataset and give it a type
        set1 = new LineDataSet(values, "周耗电");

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

        if (Utils.getSDKInt() >= 18) {
          // fill drawable only supported on api level 18 and above
          Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_purple);
          set1.setFillDrawable(drawable);
        } else {
          // Below API 18 the fade drawable is skipped and a solid black fill colour is used
          // instead.
          set1.setFillColor(Color.BLACK);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        dayPowerChart.setData(data);
      }
      // Both branches end here; postInvalidate asks for a redraw on the UI thread.
      dayPowerChart.postInvalidate();
    }
  }

  /**
   * Same steps as setDayPowerStatistics for dayMilesChart, using getMiles() as y and the blue
   * colours. A null or empty list leaves the chart unchanged.
   */
  private void setDayMilesStatistics(List<MilesStatistics> milesStatistics) {
    if (milesStatistics != null && milesStatistics.size() > 0) {

      ArrayList<Entry> values = new ArrayList<>();

      for (int i = 0; i < milesStatistics.size(); ++i) {

        MilesStatistics milesStatistic = milesStatistics.get(i);

        values.add(new Entry(i, Float.valueOf(milesStatistic.getMiles())));
      }

      //Label 显示的日期
      dayMilesChart.getXAxis()
          .setValueFormatter(new MilesStatisticsChartAxisVauleFormatter(milesStatistics));

      LineDataSet set1;

      // Reuses the existing first data set when the chart has drawn before, keeping the blue
      // styling given at creation.
      if (dayMilesChart.getData() != null && dayMilesChart.getData().getDataSetCount()
          > 0) {
        set1 = (LineDataSet) dayMilesChart.getData().getDataSetByIndex(0);
        set1.setValues(values);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawCircles(true);
        set1.setDrawValues(false);
        dayMilesChart.getData().notifyDataChanged();
        dayMilesChart.notifyDataSetChanged();
      } else {
        // create a dataset and give it a type
        set1 = new LineDataSet(values, "周里程");
        set1.setColor(getResources().getColor(R.color.dark_blue));
        set1.setCircleColor(getResources().getColor(R.color.alph_87_blue));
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

        // The fade_blue drawable fills under the line from API 18 up; older devices get a black
        // fill colour.
        if (Utils.getSDKInt() >= 18) {
          // fill drawable only supported on api level 18 and above
          Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_blue);
          set1.setFillDrawable(drawable);
        } else {
          set1.setFillColor(Color.BLACK);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        dayMilesChart.setData(data);
      }
      dayMilesChart.postInvalidate();
    }
  }

  /**
   * Same steps as setDayPowerStatistics for daySpeedChart, using getSpeed() as y and the green
   * colours. A null or empty list leaves the chart unchanged.
   */
  private void setDaySpeedStatistics(List<SpeedStatistics> speedStatistics) {
    if (speedStatistics != null && speedStatistics.size() > 0) {

      ArrayList<Entry> values = new ArrayList<>();

      for (int i = 0; i < speedStatistics.size(); ++i) {

        SpeedStatistics speedStatistic = speedStatistics.get(i);

        values.add(new Entry(i, Float.valueOf(speedStatistic.getSpeed())));
      }

      //Label 显示的日期
      daySpeedChart.getXAxis()
          .setValueFormatter(new SpeedStatisticsChartAxisVauleFormatter(speedStatistics));

      LineDataSet set1;

      // Reuses the existing first data set when the chart has drawn before, keeping the green
      // styling given at creation.
      if (daySpeedChart.getData() != null && daySpeedChart.getData().getDataSetCount()
          > 0) {
        set1 = (LineDataSet) daySpeedChart.getData().getDataSetByIndex(0);
        set1.setValues(values);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawCircles(true);
        set1.setDrawValues(false);
        daySpeedChart.getData().notifyDataChanged();
        daySpeedChart.notifyDataSetChanged();
      } else {
        // create a dataset and give it a type
        set1 = new LineDataSet(values, "周速度");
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

        // The fade_green drawable fills under the line from API 18 up; older devices get a black
        // fill colour.
        if (Utils.getSDKInt() >= 18) {
          // fill drawable only supported on api level 18 and above
          Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_green);
          set1.setFillDrawable(drawable);
        } else {
          set1.setFillColor(Color.BLACK);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        daySpeedChart.setData(data);
      }
      daySpeedChart.postInvalidate();
    }
  }

  /**
   * Same steps as setDayPowerStatistics for dayUsedTimeChart, using getTotalTime() as y and the
   * orange colours. A null or empty list leaves the chart unchanged.
   */
  private void setDayUsedTimeStatistics(List<UsedTimeStatistics> usedTimeStatistics) {
    if (usedTimeStatistics != null && usedTimeStatistics.size() > 0) {

      ArrayList<Entry> values = new ArrayList<>();

      for (int i = 0; i < usedTimeStatistics.size(); ++i) {

        UsedTimeStatistics usedTimeStatistic = usedTimeStatistics.get(i);

        values.add(new Entry(i, Float.valueOf(usedTimeStatistic.getTotalTime())));
      }

      //Label 显示的日期
      dayUsedTimeChart.getXAxis()
          .setValueFormatter(new UsedTimeStatisticsChartAxisVauleFormatter(usedTimeStatistics));

      LineDataSet set1;

      // Reuses the existing first data set when the chart has drawn before, keeping the orange
      // styling given at creation.
      if (dayUsedTimeChart.getData() != null
          && dayUsedTimeChart.getData().getDataSetCount() > 0) {
        set1 = (LineDataSet) dayUsedTimeChart.getData().getDataSetByIndex(0);
        set1.setValues(values);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawCircles(true);
        set1.setDrawValues(false);
        dayUsedTimeChart.getData().notifyDataChanged();
        dayUsedTimeChart.notifyDataSetChanged();
      } else {
        // create a dataset and give it a type
        set1 = new LineDataSet(values, "周用时");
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

        // The fade_orange drawable fills under the line from API 18 up; older devices get a black
        // fill colour.
        if (Utils.getSDKInt() >= 18) {
          // fill drawable only supported on api level 18 and above
          Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_orange);
          set1.setFillDrawable(drawable);
        } else {
          set1.setFillColor(Color.BLACK);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        dayUsedTimeChart.setData(data);
      }
      dayUsedTimeChart.postInvalidate();
    }
  }

  /**
   * Labels power chart x values with dates from the list the entries were built from. A new
   * instance is made on every update, so the labels always match the entries currently drawn.
   */
  public class PowerStatisticsChartAxisVauleFormatter implements IAxisValueFormatter {
    DateFormat parseDf;
    DateFormat mdDateFormat;
    List<PowerStatistics> mPowerStatisticses;

    public PowerStatisticsChartAxisVauleFormatter(List<PowerStatistics> powerStatisticses) {
      mPowerStatisticses = powerStatisticses;
      // Each formatter has its own pair of SimpleDateFormat objects: one reads yyyy-MM-dd time
      // strings, the other writes month and day.
      parseDf = new SimpleDateFormat("yyyy-MM-dd");
      mdDateFormat = new SimpleDateFormat("MM/dd");
    }

    /**
     * The value is cut to an int and used as a list index. Values outside 0 to size-1 get an empty label.
     * For example, 3.0 reads element 3, and its yyyy-MM-dd time comes back as MM/dd.
     */
    @Override public String getFormattedValue(float value, AxisBase axis) {

      String lable = "";

      // The cast cuts toward zero, so -0.5 becomes 0 and gets the first record's label, while -1.0
      // fails the check and gets an empty label.
      if (mPowerStatisticses != null && (int) value >= 0 && (int) value < mPowerStatisticses.size()) {

        PowerStatistics powerStatistics = mPowerStatisticses.get((int) value);

        // If a time does not begin with a date in yyyy-MM-dd form, parse throws ParseException;
        // the stack trace is printed and the empty label is returned.
        try {
          lable = mdDateFormat.format(parseDf.parse(powerStatistics.getTime()));
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }
      return lable;
    }
  }

  /**
   * Uses the same index lookup and date conversion as the power formatter, over the miles list
   * given to it on each update.
   */
  public class MilesStatisticsChartAxisVauleFormatter implements IAxisValueFormatter {
    DateFormat parseDf;
    DateFormat mdDateFormat;
    List<MilesStatistics> mMilesStatisticses;

    public MilesStatisticsChartAxisVauleFormatter(List<MilesStatistics> milesStatistics) {
      mMilesStatisticses = milesStatistics;
      parseDf = new SimpleDateFormat("yyyy-MM-dd");
      mdDateFormat = new SimpleDateFormat("MM/dd");
    }

    @Override public String getFormattedValue(float value, AxisBase axis) {
      String lable = "";
      // The range check keeps axis positions outside the list, such as values past the last entry,
      // from calling get with a bad index.
      if (mMilesStatisticses != null && (int) value >= 0 && (int) value < mMilesStatisticses.size()) {
        MilesStatistics milesStatistics = mMilesStatisticses.get((int) value);
        try {
          // A time that cannot be parsed leaves the label empty after the stack trace is printed.
          lable = mdDateFormat.format(parseDf.parse(milesStatistics.getTime()));
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }
      return lable;
    }
  }

  /**
   * Uses the same index lookup and date conversion as the power formatter, over the speed list
   * given to it on each update.
   */
  public class SpeedStatisticsChartAxisVauleFormatter implements IAxisValueFormatter {
    DateFormat parseDf;
    DateFormat mdDateFormat;
    List<SpeedStatistics> mSpeedStatistics;

    public SpeedStatisticsChartAxisVauleFormatter(List<SpeedStatistics> speedStatistics) {
      mSpeedStatistics = speedStatistics;
      parseDf = new SimpleDateFormat("yyyy-MM-dd");
      mdDateFormat = new SimpleDateFormat("MM/dd");
    }

    @Override public String getFormattedValue(float value, AxisBase axis) {
      String lable = "";
      // Positions below 0 or at or beyond the list size get an empty label instead of an index
      // error.
      if (mSpeedStatistics != null && (int) value >= 0 && (int) value < mSpeedStatistics.size()) {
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
   * Uses the same index lookup and date conversion as the power formatter, over the used-time list
   * given to it on each update.
   */
  public class UsedTimeStatisticsChartAxisVauleFormatter implements IAxisValueFormatter {
    DateFormat parseDf;
    DateFormat mdDateFormat;
    List<UsedTimeStatistics> mUsedTimeStatistics;

    public UsedTimeStatisticsChartAxisVauleFormatter(List<UsedTimeStatistics> usedTimeStatistics) {
      mUsedTimeStatistics = usedTimeStatistics;
      parseDf = new SimpleDateFormat("yyyy-MM-dd");
      mdDateFormat = new SimpleDateFormat("MM/dd");
    }

    @Override public String getFormattedValue(float value, AxisBase axis) {
      String lable = "";
      // Positions below 0 or at or beyond the list size get an empty label instead of an index
      // error.
      if (mUsedTimeStatistics != null && (int) value >= 0 && (int) value < mUsedTimeStatistics.size()) {
        UsedTimeStatistics usedTimeStatistics = mUsedTimeStatistics.get((int) value);
        try {
          // Only the leading yyyy-MM-dd part of the time is needed; a time that fails to parse
          // gives an empty label.
          lable = mdDateFormat.format(parseDf.parse(usedTimeStatistics.getTime()));
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }

      return lable;
    }
  }
}
