/*
 * Inflates the introduction layout, puts the content field into its text view, and closes when the
 * ok button is tapped. content is a plain field, so it must be set before the view is created.
 * Null or empty content leaves the layout's own text showing.
 */
package com.cytatro.inews.home.tab.article.gaojia.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatro.common.widget.InewsTextView;
import com.cytatro.inews.R;

import unnamed.BaseDialog;
import unnamed.StringUtils;

/** Tells what the high-price list is: the config's text (content), and a button to close. */
public class GaojiaIntroduceDialog extends BaseDialog {
    public String content;
    public InewsTextView tvDialogGaoxjiaContent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gaojia_introduce, container, false);
        tvDialogGaoxjiaContent = view.findViewById(R.id.tv_dialog_gaojia_content);
        if (StringUtils.isNotEmpty(content)) {
            tvDialogGaoxjiaContent.setText(content);
        }
        view.findViewById(R.id.tv_dialog_gaojia_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
