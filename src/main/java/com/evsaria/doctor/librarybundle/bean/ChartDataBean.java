/*
 * Read-only holder for trend chart data: a point list and y-axis labels at the top level, a title
 * and description, and a nested ReportTrendResBean with its own points and labels.
 */
package com.evsaria.doctor.librarybundle.bean;

import com.evsaria.doctor.librarybundle.entity.FoodKgBean;

import java.io.Serializable;
import java.util.List;

/**
 * 趋势图数据
 */
public class ChartDataBean implements Serializable {
    /**
     * Point order is kept as given; LineChartManager turns each point into an x label and a value
     * at the same index.
     */
    private List<FoodKgBean> resultList;  //点（dateTime横轴, value纵轴）
    private List<String> ordinateList;    //纵轴刻度
    private String categoryTitle;
    private String desc;
    private ReportTrendResBean reportTrendRes;

    public List<FoodKgBean> getResultList() {
        return resultList;
    }

    public List<String> getOrdinateList() {
        return ordinateList;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getDesc() {
        return desc;
    }

    public ReportTrendResBean getReportTrendRes() {
        return reportTrendRes;
    }

    /**
     * Holds a second point list and label list of the same types as the outer ones, so one
     * response can carry two series.
     */
    public static class ReportTrendResBean implements Serializable {
        private List<FoodKgBean> resultList;
        private List<String> ordinateList;

        public List<FoodKgBean> getResultList() {
            return resultList;
        }

        public List<String> getOrdinateList() {
            return ordinateList;
        }
    }
}
