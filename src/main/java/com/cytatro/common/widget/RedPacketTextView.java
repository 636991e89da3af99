package com.cytatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cytatro.inews.R;

/** A day of the sign-in red packets; markSigned shows it as signed. */
public class RedPacketTextView extends InewsTextView {
    public RedPacketTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void markSigned() {
        setSelected(true);
        setText(R.string.task_center_red_packet_signed_text);
    }
}
