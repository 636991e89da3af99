package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cytatro.inews.base.mvp.BasePresenter;

/**
 * A fragment with a presenter (createPresenter, made when the fragment is created), which observes
 * the fragment's lifecycle and gets getMvpView as its view. Once the activity is created: init,
 * then loadData.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseMvpFragment extends BaseFragment implements HomeView, ContextHost {
    private BasePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        getLifecycle().addObserver(presenter);
    }

    @Override
    public void initData() {
        super.initData();
        init();
        loadData();
    }

    @NonNull
    public abstract BasePresenter createPresenter();

    @NonNull
    public abstract ContextHost getMvpView();

    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public ContextHost getContextHost() {
        return getMvpView();
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    public void init() {
    }

    public void loadData() {
    }

    /** A load of the fragment's data begins. */
    public void onLoadStart() {
    }

    /** A load of the fragment's data ends. */
    public void onLoadEnd() {
    }
}
