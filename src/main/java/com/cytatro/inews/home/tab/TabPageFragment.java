package com.cytatro.inews.home.tab;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.cytatro.inews.R;

import butterknife.BindView;
import unnamed.BaseFragment;

/** A home tab's page until its own screen joins: the tab's title. */
public class TabPageFragment extends BaseFragment {
    @BindView(R.id.tv_tab_page_title)
    TextView titleView;
    private String title;

    @Override
    public void initArguments(@NonNull Bundle arguments) {
        title = arguments.getString(arguments.getString("key_tab_tag", ""));
    }

    @Override
    public void initView() {
        titleView.setText(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_page;
    }
}
