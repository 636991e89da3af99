package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/** The app's fragments: inflates getLayoutId(), binds its views, then initArguments and initView. */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initArguments(getArguments() == null ? new Bundle() : getArguments());
        initView();
        return view;
    }

    public void initArguments(@NonNull Bundle arguments) {
    }

    public void initView() {
    }

    public abstract int getLayoutId();
}
