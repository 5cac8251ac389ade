/*
 * Shows one patient's details and trend charts, and lets the doctor call the patient, record an
 * intervention or open related web pages. onCreate reads the patient id, wires the views, starts
 * the detail request and lays out the chart tabs. When the detail request succeeds, it fills the
 * header views, keeps the patient phone in tvName's tag, adds the edit button and loads the chart
 * for the selected tab. The chart loaders append to llChart, so every reload path clears that
 * container first. The selected tab is held in index, which both tab clicks and detail reloads
 * read, and an EventBus refresh event re-runs the whole detail load.
 */
package com.evsaria.doctor.functionmodel.patient;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.evsaria.doctor.functionmodel.R;
import com.evsaria.doctor.librarybundle.TitleBaseActivity;
import com.evsaria.doctor.librarybundle.api.HtmlApi;
import com.evsaria.doctor.librarybundle.api.HttpApi;
import com.evsaria.doctor.librarybundle.api.HttpManager;
import com.evsaria.doctor.librarybundle.bean.ChartDataBean;
import com.evsaria.doctor.librarybundle.bean.UserBean;
import com.evsaria.doctor.librarybundle.chart.LineChartManager;
import com.evsaria.doctor.librarybundle.entity.MessageEvent;
import com.evsaria.doctor.librarybundle.permission.XPermission;
import com.evsaria.doctor.librarybundle.utils.AlertDialogUtils;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.evsaria.doctor.librarybundle.utils.Constants;
import com.evsaria.doctor.librarybundle.utils.DictQueryUtils;
import com.evsaria.doctor.librarybundle.utils.JumpHelper;
import com.evsaria.doctor.librarybundle.utils.SubsidiaryUtils;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatientInfoActivity extends TitleBaseActivity {

    /**
     * Show the discharge summary and the note; both fall back to "无" when the server value is
     * empty.
     */
    private ExpandableTextView expandLayout01, expandLayout02;
    /**
     * Overlays that getPatientByid switches between: loading while the request runs, error on
     * failure (tapping it retries).
     */
    private View inLoadingView, inErrorView;
    /**
     * Replaced by each chart that is built, so it only refers to the most recently added chart.
     */
    private LineChartManager lineChartManager;
    private LinearLayout llChoiceTab, llChart;
    /**
     * Read from the "id" extra and put into every request body and every {patientId} URL
     * placeholder.
     */
    private String patientId;
    /**
     * Selected tab row: 0 loads medication feedback, 1 loads symptom charts, any other value loads
     * the physical (ECOG) chart.
     */
    private int index = 0;

    //线颜色
    private String[] colors = {"#28D190", "#2D74E7", "#FF9500", "#6851FC"};
    private ImageView ivHeader;
    private TextView tvName, tvSexAndAge, tvDiseaseStagingShortName, tvCourseOfTreatmentLabel, tvNextReviewTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info);

        // The activity must be started with extras; getExtras() returns null otherwise and this
        // line throws.
        patientId = getIntent().getExtras().getString("id");

        initViews();
        initListener();

        // The request is asynchronous, so setChoiceTab(0) runs before the response and index is
        // already 0 when onSuccess chooses the chart.
        getPatientByid();
        setChoiceTab(0);
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        setHeaderTitle("患者详情");
        inLoadingView = findViewById(R.id.inLoadingView);
        inErrorView = findViewById(R.id.inErrorView);
        llChoiceTab = findViewById(R.id.llChoiceTab);
        llChart = findViewById(R.id.llChart);
        ivHeader = findViewById(R.id.ivHeader);
        tvName = findViewById(R.id.tvName);
        tvSexAndAge = findViewById(R.id.tvSexAndAge);
        tvDiseaseStagingShortName = findViewById(R.id.tvDiseaseStagingShortName);
        tvCourseOfTreatmentLabel = findViewById(R.id.tvCourseOfTreatmentLabel);
        tvNextReviewTime = findViewById(R.id.tvNextReviewTime);
        // Both included blocks use the same child ids, so each lookup starts from its include root
        // to reach the right copy.
        TextView inText01 = findViewById(R.id.inText01).findViewById(R.id.tv_title);
        inText01.setText("出院小结：");
        TextView inText02 = findViewById(R.id.inText02).findViewById(R.id.tv_title);
        inText02.setText("备        注：");

        expandLayout01 = findViewById(R.id.inText01).findViewById(R.id.expand_text_view);
        expandLayout02 = findViewById(R.id.inText02).findViewById(R.id.expand_text_view);
    }

    @Override
    protected void initListener() {
        // Retrying reruns the full detail load, which also reloads the current chart on success.
        inErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPatientByid();
            }
        });
        findViewById(R.id.llYyjh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each web page URL carries a {patientId} placeholder that is replaced with this
                // patient's id.
                JumpHelper.jumpCommWeb(PatientInfoActivity.this, HtmlApi.medicationPlanUrl.replace("{patientId}", patientId));
            }
        });
        findViewById(R.id.llZsfk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.jumpCommWeb(PatientInfoActivity.this, HtmlApi.feedbackUrl.replace("{patientId}", patientId));
            }
        });
        findViewById(R.id.llBlda).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.jumpCommWeb(PatientInfoActivity.this, HtmlApi.caseListUrl.replace("{patientId}", patientId));
            }
        });
        findViewById(R.id.ivCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation dialog comes before the permission request; this is the same path
                // as option 0 of the intervention dialog.
                AlertDialogUtils.alertCallIntervene(PatientInfoActivity.this, new AlertDialogUtils.OnClickListener() {
                    @Override
                    public void onClick() {
                        sendPermission();
                    }
                });
            }
        });
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtils.alertToIntervene(PatientInfoActivity.this, new AlertDialogUtils.OnGYClickListener() {
                    @Override
                    public void onClick(int index) {
                        alertAction(index);
                    }
                });
            }
        });
    }

    /**
     * index comes from the intervention dialog; values other than 0, 1 and 2 do nothing.
     */
    private void alertAction(int index) {
        switch (index) {
            case 0://呼叫患者
                AlertDialogUtils.alertCallIntervene(this, new AlertDialogUtils.OnClickListener() {
                    @Override
                    public void onClick() {
                        sendPermission();
                    }
                });
                break;
            case 1://建议返院
                getIntervene("RETURN_HOSPITAL");
                break;
            case 2: //继续观察
                getIntervene("CONTINEUED_WATCH");
                break;
        }
    }

    /**
     * Walks rows, then tabs, then tab children; it tags and re-binds every tab on each call, and
     * highlights only the row whose position equals index. Example: setChoiceTab(1) gives row 1
     * text color #327EFF and a visible indicator, and gives the other rows #999999 with a hidden
     * indicator.
     */
    private void setChoiceTab(int index) {
        // Stored so that a later detail reload loads the chart for the same tab.
        this.index = index;
        for (int i = 0; i < llChoiceTab.getChildCount(); i++) {
            View childAt = llChoiceTab.getChildAt(i);
            if (childAt instanceof LinearLayout) {
                LinearLayout tabRow = (LinearLayout) childAt;
                for (int j = 0; j < tabRow.getChildCount(); j++) {
                    View rowChild = tabRow.getChildAt(j);
                    if (rowChild instanceof LinearLayout) {
                        LinearLayout tab = (LinearLayout) rowChild;
                        // The tag is the row position i, not j, so every tab inside one row
                        // carries the same value.
                        tab.setTag(i);
                        tab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The loaders append to llChart, so the old charts are removed
                                // before the new request.
                                llChart.removeAllViews();
                                setChoiceTab(Integer.parseInt(tab.getTag().toString()));
                                if (Integer.parseInt(tab.getTag().toString()) == 0) {
                                    getChartData(HttpApi.getMedication, 0);
                                } else if (Integer.parseInt(tab.getTag().toString()) == 1) {
                                    getChartListData(HttpApi.getSymptom);
                                } else {
                                    getChartData(HttpApi.getPhysical, 2);
                                }
                            }
                        });
                        for (int k = 0; k < tab.getChildCount(); k++) {
                            View tabChild = tab.getChildAt(k);
                            if (tabChild instanceof TextView) {
                                TextView textView = (TextView) tabChild;
                                textView.setTextColor(Color.parseColor(i == index ? "#327EFF" : "#999999"));
                            }

                            if (tabChild instanceof FrameLayout) {
                                FrameLayout frameLayout = (FrameLayout) tabChild;
                                // INVISIBLE rather than GONE keeps the indicator's space, so the
                                // tab height does not change between states.
                                frameLayout.setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    private void getPatientByid() {
        // Clearing here stops a retry or a refresh event from stacking a second copy of the
        // charts.
        llChart.removeAllViews();
        inLoadingView.setVisibility(View.VISIBLE);
        inErrorView.setVisibility(View.GONE);
        HttpParams params = new HttpParams();
        params.put("patientId", patientId);
        HttpManager.get(HttpApi.getPatientByid).params(params).execute(new SimpleCallBack<UserBean>() {
            @Override
            public void onError(ApiException e) {
                toast(e.getMessage());

                inLoadingView.setVisibility(View.GONE);
                inErrorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(UserBean response) {
                inLoadingView.setVisibility(View.GONE);
                inErrorView.setVisibility(View.GONE);

                // The sex code is checked through the dictionary helper to choose the boy or girl
                // avatar.
                ivHeader.setImageResource(DictQueryUtils.getDictQuerySex(response.getSex()) ? R.mipmap.res_header_boy : R.mipmap.res_header_girl);
                tvName.setText(response.getPatientName());
                // The phone is kept as the view's tag; sendPermission reads it, and it stays null
                // until a response supplies one.
                tvName.setTag(response.getPatientPhone());
                tvSexAndAge.setText(response.getSexName() + "  " + response.getAge());

                tvDiseaseStagingShortName.setText(response.getDiseaseStagingShortName());
                tvCourseOfTreatmentLabel.setText(response.getCourseOfTreatmentLabel());
                // INVISIBLE hides an empty label but keeps its layout space.
                tvCourseOfTreatmentLabel.setVisibility(TextUtils.isEmpty(response.getCourseOfTreatmentLabel()) ? View.INVISIBLE : View.VISIBLE);

                tvNextReviewTime.setText(SubsidiaryUtils.getDateStr(response.getNextReviewTime()));
                expandLayout01.setText(TextUtils.isEmpty(response.getDischargeSummary()) ? "无" : response.getDischargeSummary());
                expandLayout02.setText(!TextUtils.isEmpty(response.getNote()) ? response.getNote() : "无");
                // The edit button is added only after a successful load.
                addRightHeader();

                // Uses the same tab-to-chart mapping as the tab click handler, so the chart shown
                // matches the highlighted tab.
                if (index == 0) {
                    getChartData(HttpApi.getMedication, 0);
                } else if (index == 1) {
                    getChartListData(HttpApi.getSymptom);
                } else {
                    getChartData(HttpApi.getPhysical, 2);
                }

                // Runs after every successful load.
                getPatientView();
            }
        });
    }

    private void addRightHeader() {
        setRightHeader(R.mipmap.res_update_01, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.jumpCommWeb(PatientInfoActivity.this, HtmlApi.updatePatientUrl.replace("{patientId}", patientId));
            }
        });
    }

    //查看头领患者
    private void getPatientView() {
        // The patient id is posted as a JSON body; both callbacks are empty, so the response and
        // any failure are ignored.
        HttpParams params = new HttpParams();
        params.put("patientId", patientId);
        HttpManager.post(HttpApi.getPatientView).upJson(params).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * tab only picks the title: 0 gives the medication title, any other value the ECOG title. The
     * patient id goes in the path, so params stay empty.
     */
    private void getChartData(String url, int tab) {
        HttpParams params = new HttpParams();
        // The patient id goes into the URL path. Errors first go to the base progress-dialog
        // callback, then show as a toast.
        HttpManager.get(url.replace("{patientId}", patientId)).params(params).execute(new ProgressDialogCallBack<ChartDataBean>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());

            }

            @Override
            public void onSuccess(ChartDataBean response) {
                // Only tab 0 gets the medication title; the physical call passes 2 and so gets the
                // ECOG title.
                initSingleChartData(response, tab == 0 ? "用药反馈趋势" : "ECOG分值趋势");
            }
        });
    }

    private void getChartListData(String url) {
        HttpParams params = new HttpParams();
        // The symptom endpoint returns a list, and initChartData draws one chart per entry.
        HttpManager.get(url.replace("{patientId}", patientId)).params(params).execute(new ProgressDialogCallBack<List<ChartDataBean>>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());

            }

            @Override
            public void onSuccess(List<ChartDataBean> response) {
                initChartData(response);
            }
        });
    }

    private void initSingleChartData(ChartDataBean chartDataBean, String title) {
        // A null bean, a null result list or an empty result list all show the empty-trend
        // placeholder instead of a chart.
        if (chartDataBean == null || chartDataBean.getResultList() == null || chartDataBean.getResultList().size() == 0) {
            setChartEmptry();
            return;
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_item_line_chart, null);
        ((TextView) inflate.findViewById(R.id.tvTitle)).setText(title);

        LineChart lineChart = inflate.findViewById(R.id.lineChart);

        lineChartManager = new LineChartManager(lineChart);
        // A single chart always uses the first line color and a matching translucent fill.
        lineChartManager.showLineChart(chartDataBean.getResultList(), "图表", Color.parseColor(colors[0]));
        lineChartManager.setYAxisData(chartDataBean.getOrdinateList());
        // This is the first line color with alpha byte 0x19 (25/255, about 10% opacity) prefixed.
        lineChartManager.setChartFillDrawable(new ColorDrawable(Color.parseColor("#1928D190")));
        lineChartManager.setMarkerView(this);
        llChart.addView(inflate);
    }

    private void initChartData(List<ChartDataBean> chartDataBeanList) {
        if (chartDataBeanList == null || chartDataBeanList.size() == 0) {
            setChartEmptry();
            return;
        }
        // Each category gets its own inflated card, appended in list order.
        for (int j = 0; j < chartDataBeanList.size(); j++) {
            ChartDataBean.ReportTrendResBean reportTrendResBean = chartDataBeanList.get(j).getReportTrendRes();
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_item_line_chart, null);
            ((TextView) inflate.findViewById(R.id.tvTitle)).setText(chartDataBeanList.get(j).getCategoryTitle());
            // The description is stored on the tip icon, and the listener reads it back from the
            // clicked view.
            inflate.findViewById(R.id.ivChartTip).setTag(chartDataBeanList.get(j).getDesc());
            inflate.findViewById(R.id.ivChartTip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialogUtils.alertSureDialog(PatientInfoActivity.this, false, "知道了", (String) view.getTag(), null);
                }
            });

            // Colors cycle through the four entries; for example, j = 5 gives colors[1],
            // "#2D74E7".
            String color = colors[j % colors.length];
            LineChart lineChart = inflate.findViewById(R.id.lineChart);

            lineChartManager = new LineChartManager(lineChart);
            lineChartManager.showLineChart(reportTrendResBean.getResultList(), "图表", Color.parseColor(color));
            lineChartManager.setYAxisData(reportTrendResBean.getOrdinateList());
            // The fill is built as #AARRGGBB by prefixing alpha 19 to the line color; "#2D74E7"
            // becomes "#192D74E7".
            lineChartManager.setChartFillDrawable(new ColorDrawable(Color.parseColor("#19" + color.replace("#", ""))));
            lineChartManager.setMarkerView(this);
            llChart.addView(inflate);
        }
    }

    private void setChartEmptry() {
        // The placeholder is appended, so callers rely on llChart having been cleared beforehand.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_qushitu_emprty, null);
        llChart.addView(inflate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object obj) {
        if (obj instanceof MessageEvent
                && ((MessageEvent) obj).getTag().equals(Constants.JS_CALLBACK_REFRESH)) {
            getPatientByid();
        }
    }

    /**
     * Posts the intervention type and patient id as JSON. On success a confirmation dialog opens;
     * on failure the error message is shown as a toast.
     */
    private void getIntervene(String interveneType) {
        HttpParams params = new HttpParams();
        params.put("interveneType", interveneType);
        params.put("patientId", patientId);
        HttpManager.post(HttpApi.getIntervene).upJson(params).execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                AlertDialogUtils.alertSureDialog(PatientInfoActivity.this, false, "确定", "干预成功", null);
            }
        });
    }

    //发送拨打电话权限
    public void sendPermission() {
        // Asks for CALL_PHONE at runtime and dials only from the granted callback.
        XPermission.requestPermissions(this, 16, new String[]{Manifest.permission.CALL_PHONE}, new XPermission.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                //调用拨打电话方法
                if (tvName.getTag() == null) {
                    toast("患者电话不存在");
                    return;
                }
                SubsidiaryUtils.callPhone(PatientInfoActivity.this, tvName.getTag().toString());
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean isNeverAsk) {
                // A plain denial is silent; only a permanent denial explains that the permission
                // must be enabled in settings.
                if (isNeverAsk) {
                    toast("您已拒绝拨打电话权限，无法拨出电话，请在设置应用程序中允许拨打电话权限！");
                }
            }
        });
    }

    //绑定手机号
    private void bindAxB() {
        // Uses the same phone guard as sendPermission, because the callee number comes from
        // tvName's tag.
        if (tvName.getTag() == null) {
            toast("患者电话不存在");
            return;
        }
        HttpParams params = new HttpParams();
        // The caller number comes from the cached user's doctor phone and the callee is the
        // patient phone.
        params.put("phoneFrom", CacheUtils.getUser().getDoctorPhone());//	主叫	String
        params.put("phoneTo", tvName.getTag().toString());//	被叫	String
        HttpManager.get(HttpApi.bindAxB).params(params).execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object response) {
                SubsidiaryUtils.callPhone(PatientInfoActivity.this, "10086");
            }
        });
    }
}
