/*
 * Hosts two tab fragments, patient at index 0 and mine at index 1, in one container and switches
 * between them by showing one and hiding the other. The tab labels are recolored to mark the
 * active tab. The fragments array index is the same index that showTab and the tab click listeners
 * use.
 */
package com.evsaria.doctor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evsaria.doctor.librarybundle.BaseActivity;
import com.evsaria.doctor.mine.MineFragment;
import com.evsaria.doctor.patient.PatientFragment;

/**
 * 首页：患者列表、我的
 */
public class MainActivity extends BaseActivity {

    private TextView tvTabPatient;
    private TextView tvTabMine;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager has already restored both fragments, so they are
        // found by the tags used when they were added. Adding new ones here would stack duplicates
        // in the container.
        if (savedInstanceState != null) {
            fragments = new Fragment[]{getSupportFragmentManager().findFragmentByTag("patient"),
                    getSupportFragmentManager().findFragmentByTag("mine")};
        }
        // initViews checks fragments, so the lookup above has to run first.
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        tvTabPatient = findViewById(R.id.tvTabPatient);
        tvTabMine = findViewById(R.id.tvTabMine);
        // fragments is null only on a fresh start. commitNow attaches both fragments
        // synchronously, so showTab can show and hide them right after.
        if (fragments == null) {
            fragments = new Fragment[]{new PatientFragment(), new MineFragment()};
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, fragments[0], "patient")
                    .add(R.id.flContainer, fragments[1], "mine")
                    .commitNow();
        }
        // Every creation, including after recreation, opens on the patient tab.
        showTab(0);
    }

    @Override
    protected void initListener() {
        tvTabPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        tvTabMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
    }

    /**
     * index must be 0 or 1, and 1 - index names the other tab. For example, index 1 shows mine (1)
     * and hides patient (0), then colors only the mine label blue.
     */
    private void showTab(int index) {
        getSupportFragmentManager().beginTransaction()
                .show(fragments[index])
                .hide(fragments[1 - index])
                .commitNow();
        tvTabPatient.setTextColor(Color.parseColor(index == 0 ? "#327EFF" : "#999999"));
        tvTabMine.setTextColor(Color.parseColor(index == 1 ? "#327EFF" : "#999999"));
    }
}
