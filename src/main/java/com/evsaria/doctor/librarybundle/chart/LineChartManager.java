/*
 * Turns FoodKgBean points into the label list and value list the LineChart takes, and forwards
 * y-axis labels, a fill drawable and a tap marker to it. showLineChart walks the list in order, so
 * labels and values stay index-aligned. Each setter is independent and can be called in any order
 * on the same chart.
 */
package com.evsaria.doctor.librarybundle.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.evsaria.doctor.librarybundle.entity.FoodKgBean;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图管理：FoodKgBean 的 dateTime 为横轴标签，value 为纵轴数值；
 * 纵轴标签（ordinateList）第 i 个对应数值 i
 */
public class LineChartManager {

    private LineChart lineChart;

    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
    }

    /**
     * 显示一条折线，name 为图例文字，color 为线的颜色；value 为空的点按 0 画
     */
    public void showLineChart(List<FoodKgBean> list, String name, int color) {
        List<String> xLabels = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        for (FoodKgBean foodKgBean : list) {
            xLabels.add(foodKgBean.getDateTime());
            // TextUtils.isEmpty covers both null and "", and either becomes 0f. For example,
            // values "" and "3.5" give 0f and 3.5f, while a non-numeric string makes parseFloat
            // throw NumberFormatException.
            values.add(TextUtils.isEmpty(foodKgBean.getValue()) ? 0f : Float.parseFloat(foodKgBean.getValue()));
        }
        // name labels the line in the legend and color applies to this single series.
        lineChart.setData(xLabels, values, name, color);
    }

    //纵轴标签
    public void setYAxisData(List<String> ordinateList) {
        lineChart.setYLabels(ordinateList);
    }

    //折线下方的填充
    public void setChartFillDrawable(Drawable drawable) {
        lineChart.setFill(drawable);
    }

    //点按折线时显示该点的日期与数值
    public void setMarkerView(Context context) {
        TextView markerView = new TextView(context);
        markerView.setTextColor(Color.WHITE);
        markerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // Converts 6dp to pixels. At a density of 3.0 this is 18px, giving 9px vertical padding
        // and an 18px corner radius.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        markerView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        // The leading CC byte is the alpha, so the dark background is partly transparent.
        background.setColor(Color.parseColor("#CC333333"));
        background.setCornerRadius(padding);
        markerView.setBackground(background);
        lineChart.setMarker(markerView);
    }
}
