/*
 * Shows a fixed page whose layout comes from getLayoutId and whose header title is set in
 * initView; this class makes no requests and holds no data of its own.
 */
package com.cytatro.inews.task.disciple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytatro.common.widget.CommonHeadView;
import com.cytatro.inews.R;
import com.cytatro.inews.base.BaseActivity;

/** The disciple award page: what inviting disciples pays. */
public class DiscipleAwardActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DiscipleAwardActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disciple_award;
    }

    @Override
    public CommonHeadView getHeadView() {
        // Looked up on each call; findViewById returns null if the layout has no chv_head_view.
        return findViewById(R.id.chv_head_view);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Replaces the header's centre title with the disciple award string.
        getHeadView().setCenterTitle(getString(R.string.task_center_disciple_award_title));
    }
}
