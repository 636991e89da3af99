package unnamed;

import com.cytatro.common.widget.autoverticaltextview.AutoVerticalTextview;
import com.cytatro.inews.R;

import java.util.Arrays;

/** Gives the task center's broadcast line its texts. */
public final class AutoVerticalTextHelper {

    public static void bind(AutoVerticalTextview view) {
        view.setTextList(Arrays.asList(view.getResources().getStringArray(R.array.task_center_broadcast_texts)));
    }
}
