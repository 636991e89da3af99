/*
 * Chooses which of several configured dialogs to show by rotating past the one clicked last time.
 * saveClickedItem stores the clicked item's adImageUrl in shared preferences. findIndex looks for
 * that address in the list and returns the next index, wrapping to the start. isShowing is a
 * shared static flag that onDestroy resets to false.
 */
package com.cytatro.inews.home.tab.me.dialog;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import com.cytatro.inews.home.config.model.HomeConfigResponse;

import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ConfigManager;
import unnamed.SpHelper;
import unnamed.StringUtils;

public final class MeTabDialogManager
        implements DefaultLifecycleObserver {
    private static final String TAG = ConfigManager.TAG;
    public static boolean isShowing = false;

    private MeTabDialogManager() {
    }

    public static MeTabDialogManager newInstance() {
        return new MeTabDialogManager();
    }

    public static int findIndex(final List<HomeConfigResponse> data) {
        final String meDialogClickKey = (String) SpHelper.get("key_config_me_dialog_url", "");

        // 没有记录，直接返回第一个弹窗
        if (StringUtils.isEmpty(meDialogClickKey)) {
            return 0;
        }

        // 有记录：找到上次点击的索引，然后向后顺延一个；没有找到则从第一个开始
        int index = -1;
        HomeConfigResponse clickItem;
        for (int i = 0; i < CollectionUtils.size(data); i++) {
            clickItem = data.get(i);
            // Items are matched by adImageUrl, and when addresses repeat the first match wins.
            if (!StringUtils.equals(meDialogClickKey, clickItem.adImageUrl)) {
                continue;
            }

            index = i;

            break;
        }

        // For example, with three items a click on index 2 gives 3 % 3 = 0, back to the first
        // dialog. An address no longer in the list gives 0.
        if (index != -1) {
            index += 1;
        } else {
            index = 0;
        }
        index = index % CollectionUtils.size(data);

        return index;
    }

    public static void saveClickedItem(final HomeConfigResponse clickedItem) {
        if (clickedItem == null) {
            return;
        }
        SpHelper.put("key_config_me_dialog_url", clickedItem.adImageUrl);
    }

    @Override
    public final void onDestroy(@NonNull final LifecycleOwner owner) {
        isShowing = false;
    }
}
