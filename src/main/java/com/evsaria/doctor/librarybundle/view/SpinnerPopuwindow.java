/*
 * Builds a full-width filter popup with four single-choice grids: patient sex, in-hospital disease
 * stage, course status, and whether a discharge summary exists. The first three grids are filled
 * from cached dictionary lists and the fourth from a fixed two-entry list. Each grid has its own
 * SpinnerPopuwindowAdapter, which keeps its selection for as long as this instance lives.
 * setViewData preselects entries by id and Reset clears every grid. Confirm dismisses the popup
 * and passes one entry per grid, or null where nothing is selected, to the onItemClickListener.
 */
package com.evsaria.doctor.librarybundle.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.evsaria.doctor.librarybundle.BaseActivity;
import com.evsaria.doctor.librarybundle.R;
import com.evsaria.doctor.librarybundle.bean.DictQueryBean;
import com.evsaria.doctor.librarybundle.utils.CacheUtils;
import com.evsaria.doctor.librarybundle.utils.Constants;
import com.evsaria.doctor.librarybundle.utils.GridSpacingItemDecoration;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共的下拉框
 */
public class SpinnerPopuwindow extends PopupWindow {

    /**
     * Needed again in showAsDropDown, which casts it to BaseActivity on API 24 and above, so the
     * popup must be created from a BaseActivity there.
     */
    private Context context;
    private View conentView;
    private SpinnerPopAdapter mSpinnerPopAdapter;
    private RecyclerView choiceView;
    private RecyclerView sexView;
    private RecyclerView diseaseStagingView;
    private RecyclerView courseView;
    private RecyclerView dischargeSummaryView;
    private LinearLayout llPop;
    private TextView tvReset;
    private TextView tvDetermine;

    private SpinnerPopuwindowAdapter sexSpinnerPopuwindowAdapter;//患者性别

    private SpinnerPopuwindowAdapter diseaseSpinnerPopuwindowAdapter;//院内病期

    private SpinnerPopuwindowAdapter courseSpinnerPopuwindowAdapter;//病程状态

    private SpinnerPopuwindowAdapter dischargeSpinnerPopuwindowAdapter;//是否出院小结

    /**
     * listener may be null; confirm then only dismisses.
     */
    public SpinnerPopuwindow(final Context context, final onItemClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // 设置布局的参数
        conentView = inflater.inflate(R.layout.popuwindow_spinner, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a non-null background together let a tap outside or the
        // back key close the popup.
        setFocusable(true);
        update();
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        llPop = conentView.findViewById(R.id.llPop);
        sexView = conentView.findViewById(R.id.sexView);
        diseaseStagingView = conentView.findViewById(R.id.diseaseStagingView);
        courseView = conentView.findViewById(R.id.courseView);
        dischargeSummaryView = conentView.findViewById(R.id.dischargeSummaryView);
        tvReset = conentView.findViewById(R.id.tvReset);
        tvDetermine = conentView.findViewById(R.id.tvDetermine);

        sexSpinnerPopuwindowAdapter = new SpinnerPopuwindowAdapter();
        diseaseSpinnerPopuwindowAdapter = new SpinnerPopuwindowAdapter();
        courseSpinnerPopuwindowAdapter = new SpinnerPopuwindowAdapter();
        dischargeSpinnerPopuwindowAdapter = new SpinnerPopuwindowAdapter();


        // Entries 0, 1 and 2 of Constants.dicts select the sex, disease-stage and course lists. A
        // list can be null; its grid then gets no adapter, its selection stays -1 and confirm
        // reports null for it.
        List<DictQueryBean> sexList = CacheUtils.getDictQueryBean(Constants.dicts[0]);
        List<DictQueryBean> diseaseList = CacheUtils.getDictQueryBean(Constants.dicts[1]);
        List<DictQueryBean> courseList = CacheUtils.getDictQueryBean(Constants.dicts[2]);

        if(sexList != null){
            sexSpinnerPopuwindowAdapter.setList(sexList);
            // Adding the spacing decoration only when none exists keeps the spacing from stacking
            // on a view that already has one.
            if (sexView.getItemDecorationCount() == 0){
                sexView.addItemDecoration(new GridSpacingItemDecoration(3, PtrLocalDisplay.dp2px(10), false));
            }
            sexView.setAdapter(sexSpinnerPopuwindowAdapter);
        }

        if(diseaseList != null) {
            diseaseSpinnerPopuwindowAdapter.setList(diseaseList);
            if (diseaseStagingView.getItemDecorationCount() == 0) {
                diseaseStagingView.addItemDecoration(new GridSpacingItemDecoration(3, PtrLocalDisplay.dp2px(10), false));
            }
            diseaseStagingView.setAdapter(diseaseSpinnerPopuwindowAdapter);
        }
        if(courseList != null) {
            courseSpinnerPopuwindowAdapter.setList(courseList);
            if (courseView.getItemDecorationCount() == 0) {
                courseView.addItemDecoration(new GridSpacingItemDecoration(3, PtrLocalDisplay.dp2px(10), false));
            }
            courseView.setAdapter(courseSpinnerPopuwindowAdapter);
        }
        // Built here rather than read from the cache: id "1" is the 有 (has a summary) entry at
        // position 0, and id "0" is the 无 (none) entry at position 1.
        List<DictQueryBean> dischargeList = new ArrayList<>();
        dischargeList.add(new DictQueryBean("1","有"));
        dischargeList.add(new DictQueryBean("0","无"));
        dischargeSpinnerPopuwindowAdapter.setList(dischargeList);

        if(dischargeSummaryView.getItemDecorationCount() == 0) {
            dischargeSummaryView.addItemDecoration(new GridSpacingItemDecoration(3, PtrLocalDisplay.dp2px(10), false));
        }
        dischargeSummaryView.setAdapter(dischargeSpinnerPopuwindowAdapter);

        choiceView = conentView.findViewById(R.id.choiceView);
        mSpinnerPopAdapter = new SpinnerPopAdapter();
        // Any touch on llPop closes the popup. Returning false leaves the event unconsumed for the
        // view's normal handling.
        llPop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismissPopupWindow();
                return false;
            }
        });

        mSpinnerPopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                dismissPopupWindow();
            }
        });

        // Tapping a row moves the group's selection to it, and tapping the selected row again
        // keeps it selected, so a group is cleared only by Reset. Nothing is reported until
        // confirm.
        sexSpinnerPopuwindowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                sexSpinnerPopuwindowAdapter.setSelectPosition(position);
            }
        });

        diseaseSpinnerPopuwindowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                diseaseSpinnerPopuwindowAdapter.setSelectPosition(position);
            }
        });

        courseSpinnerPopuwindowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                courseSpinnerPopuwindowAdapter.setSelectPosition(position);
            }
        });

        dischargeSpinnerPopuwindowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                dischargeSpinnerPopuwindowAdapter.setSelectPosition(position);
            }
        });

        // Only clears the highlights; the popup stays open and the listener hears nothing until
        // confirm is tapped.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexSpinnerPopuwindowAdapter.setSelectPosition(-1);
                diseaseSpinnerPopuwindowAdapter.setSelectPosition(-1);
                courseSpinnerPopuwindowAdapter.setSelectPosition(-1);
                dischargeSpinnerPopuwindowAdapter.setSelectPosition(-1);
            }
        });

        tvDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first does not affect the reads below, because the adapters keep
                // their data and selections after the popup closes.
                dismissPopupWindow();

                DictQueryBean sexItem = null;//患者性别
                DictQueryBean diseaseItem = null;//院内病期
                DictQueryBean courseItem = null;//病程状态
                DictQueryBean dischargeItem = null;//是否出院小结

                // -1 means nothing is selected in that group, so its argument stays null. Example:
                // sex at position 1 with nothing else selected reports (sex item 1, null, null,
                // null).
                if(sexSpinnerPopuwindowAdapter.getSelectPosition() != -1){
                    sexItem = sexSpinnerPopuwindowAdapter.getItem(sexSpinnerPopuwindowAdapter.getSelectPosition());
                }

                if(diseaseSpinnerPopuwindowAdapter.getSelectPosition() != -1){
                    diseaseItem = diseaseSpinnerPopuwindowAdapter.getItem(diseaseSpinnerPopuwindowAdapter.getSelectPosition());
                }

                if(courseSpinnerPopuwindowAdapter.getSelectPosition() != -1){
                    courseItem = courseSpinnerPopuwindowAdapter.getItem(courseSpinnerPopuwindowAdapter.getSelectPosition());
                }

                if(dischargeSpinnerPopuwindowAdapter.getSelectPosition() != -1){
                    dischargeItem = dischargeSpinnerPopuwindowAdapter.getItem(dischargeSpinnerPopuwindowAdapter.getSelectPosition());
                }
                if (listener != null) {
                    listener.OnItemClickListener(sexItem,diseaseItem,courseItem,dischargeItem);
                }
            }
        });
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // A call while the popup is already showing does nothing.
        if (!this.isShowing()) {
            showAsDropDown(parent);
        }
    }

    /**
     * @param parent 目标视图
     */
    @Override
    public void showAsDropDown(View parent) {
        // On API 24 and above the height becomes screen height plus status bar height minus the
        // anchor's top. Example: 1920 + 60 - 300 = 1680 px. Below API 24 the WRAP_CONTENT height
        // from the constructor is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            setHeight(parent.getResources().getDisplayMetrics().heightPixels + ImmersionBar.getStatusBarHeight((BaseActivity) context) - rect.top);
        }
        super.showAsDropDown(parent);
    }

    /**
     * 隐藏popupWindow
     */
    public void dismissPopupWindow() {
        dismiss();
    }

    /**
     *
     * @param sex 患者性别
     * @param disease  院内病期
     * @param course  病程状态
     * @param discharge  是否出院小结
     */
    public void setViewData(DictQueryBean sex,DictQueryBean disease,DictQueryBean course,DictQueryBean discharge){
        //患者性别
        if (sex != null) {
            // For each non-null argument, the first row whose id equals the argument's id becomes
            // that group's selection. A null argument, or an id not in the list, leaves the
            // current selection unchanged rather than clearing it. Example: discharge with id "0"
            // selects position 1.
            for (int i = 0; i < sexSpinnerPopuwindowAdapter.getData().size(); i++) {
                if (sexSpinnerPopuwindowAdapter.getData().get(i).getId().equals(sex.getId())) {
                    sexSpinnerPopuwindowAdapter.setSelectPosition(i);
                    break;
                }
            }
        }

        //院内病期
        if (disease != null) {
            for (int i = 0; i < diseaseSpinnerPopuwindowAdapter.getData().size(); i++) {
                if (diseaseSpinnerPopuwindowAdapter.getData().get(i).getId().equals(disease.getId())) {
                    diseaseSpinnerPopuwindowAdapter.setSelectPosition(i);
                    break;
                }
            }
        }

        //病程状态
        if (course != null) {
            for (int i = 0; i < courseSpinnerPopuwindowAdapter.getData().size(); i++) {
                if (courseSpinnerPopuwindowAdapter.getData().get(i).getId().equals(course.getId())) {
                    courseSpinnerPopuwindowAdapter.setSelectPosition(i);
                    break;
                }
            }
        }

        //是否出院小结
        if (discharge != null) {
            for (int i = 0; i < dischargeSpinnerPopuwindowAdapter.getData().size(); i++) {
                if (dischargeSpinnerPopuwindowAdapter.getData().get(i).getId().equals(discharge.getId())) {
                    dischargeSpinnerPopuwindowAdapter.setSelectPosition(i);
                    break;
                }
            }
        }


    }

    /**
     * Receives one entry per group in the order sex, disease stage, course status, discharge
     * summary; each is null when its group has no selection.
     */
    public interface onItemClickListener {
        void OnItemClickListener(DictQueryBean sex,DictQueryBean disease,DictQueryBean course,DictQueryBean discharge);
    }
}
