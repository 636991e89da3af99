package com.just.agentweb;

import android.content.Context;

/** Stand-in for AgentWeb's AgentWebUtils (not served): only what the app calls. */
public final class AgentWebUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
