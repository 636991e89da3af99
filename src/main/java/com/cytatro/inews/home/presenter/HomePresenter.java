/*
 * Chains three home-screen popups that run one after another once the view attaches: a version
 * check, a new-user red packet check and a home config request. The checks and requests run off
 * the main thread, and the popups are shown on the main thread. A later step runs only when the
 * step before it showed nothing. Errors in the version and red packet steps are replaced by
 * fallback streams so the chain can go on. Each config response becomes TRUE, and the subscriber
 * only logs it.
 */
package com.cytatro.inews.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cytatro.common.net_v2.exceptions.ApiException;
import com.cytatro.inews.base.BaseActivity;
import com.cytatro.inews.home.config.model.HomeConfigResponse;
import com.cytatro.inews.home.contract.HomeContract;
import com.cytatro.inews.home.dialog.update.UpdateCheckerModel;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import unnamed.AppLogger;
import unnamed.BaseCallback;
import unnamed.HomeView;
import unnamed.RxTransformers;
import unnamed.LoginNavigator;
import unnamed.Analytics;
import unnamed.ApiRequest;
import unnamed.HomeConfigRequest;
import unnamed.ResponseTransformer;
import unnamed.RedPacketCheck;
import unnamed.RedPacketCheckFallback;
import unnamed.UpdateCheckFallback;
import unnamed.PresenterLifecycle;

/**
 * "版本更新 → 红包 → 主页配置" Presenter
 */
public final class HomePresenter extends HomeContract.AbsHomePresenter {

    private BaseActivity activity;
    /**
     * Initialised after super(view) returns, so it holds whatever baseContext is at that point.
     */
    private Context context = baseContext;

    private HomePresenter(@NonNull HomeView<?, HomeContract.IView> view) {
        super(view);
        // activity is set only when that context is a BaseActivity; otherwise it stays null.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }

    }

    public static HomePresenter create(HomeView<?, HomeContract.IView> view) {
        return new HomePresenter(view);
    }

    @Override
    public void attachView(@NonNull PresenterLifecycle lifecycleProvider) {
        super.attachView(lifecycleProvider);

        // Each attachView call starts its own chain, which begins with a single tick 2 seconds
        // later on the io scheduler.
        Observable.timer(2000L, TimeUnit.MILLISECONDS, Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<UpdateCheckerModel>>() {
                    @Override
                    public ObservableSource<UpdateCheckerModel> apply(Long tick) throws Exception {
                        AppLogger.log("升级弹窗，flatMap", "2秒后开始升级弹窗请求！");
                        // Fetches the version info and turns the response into an
                        // UpdateCheckerModel through ResponseTransformer; an error here is handled
                        // by the next onErrorResumeNext.
                        return ApiRequest.create("/yuedu/api/version")
                                .get()
                                .asTask()
                                .compose(new ResponseTransformer<>(UpdateCheckerModel.class));
                    }
                })
                .observeOn(Schedulers.computation())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<UpdateCheckerModel>>() {
                    @Override
                    public ObservableSource<UpdateCheckerModel> apply(Throwable throwable) throws Exception {
                        AppLogger.log("升级弹窗，onErrorResumeNext", "发送默认的Observable");
                        // A failed version request is replaced by the UpdateCheckFallback stream, so
                        // the red packet and config steps can still run.
                        return Observable.create(new UpdateCheckFallback());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<UpdateCheckerModel>() {
                    @Override
                    public void accept(UpdateCheckerModel updateCheckerModel) throws Exception {
                        // The update popup is shown only for a non-null model that needs an
                        // update; the filter below then ends the chain, so no other popup follows
                        // it.
                        if (updateCheckerModel != null && updateCheckerModel.isNeedUpdate()) {
                            view.showUpdateDialog(updateCheckerModel);
                        }
                        AppLogger.log("升级弹窗 doOnNext", "是否需要升级弹窗：" + updateCheckerModel.isNeedUpdate());
                    }
                })
                .observeOn(Schedulers.computation())
                .filter(new Predicate<UpdateCheckerModel>() {
                    @Override
                    public boolean test(UpdateCheckerModel updateCheckerModel) throws Exception {
                        boolean needUpdate = updateCheckerModel.isNeedUpdate();

                        AppLogger.log("升级弹窗 filter", "是否有升级弹窗：" + needUpdate);

                        // Only a model that needs no update goes on. For example, isNeedUpdate()
                        // true shows the dialog above, and no item reaches the red packet step.
                        return !needUpdate;
                    }
                })
                .flatMap(new Function<UpdateCheckerModel, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(UpdateCheckerModel updateCheckerModel) throws Exception {
                        // RedPacketCheck supplies the Boolean that decides the new-user popup; as
                        // the logs read it, true means no popup is needed.
                        Observable<Boolean> data = Observable.create(new RedPacketCheck());
                        AppLogger.log("升级弹窗→新手红包弹窗 concatMap", "新手红包弹窗Observable");
                        return data;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Throwable throwable) throws Exception {
                        // This catches errors from the red packet step and from every step since
                        // the first fallback, including the update filter. The chain then carries
                        // on with the RedPacketCheckFallback stream.
                        AppLogger.log("新手红包弹窗，onErrorResumeNext", "发送默认的Observable，true：" + throwable.getMessage());
                        return Observable.create(new RedPacketCheckFallback());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean needRedPacketDialog) throws Exception {
                        AppLogger.log("新手红包弹窗 doOnNext", "是否需要弹出新手红包(true表不需要弹窗)：" + needRedPacketDialog);
                        // false shows the new-user popup, and an analytics event records whether
                        // the user is logged in (已登录) or not (未登录).
                        if (!needRedPacketDialog) {
                            view.showNewUserDialog();
                            if (LoginNavigator.isLoggedIn()) {
                                Analytics.onEvent("article_1yuanhongbao_show", "已登录");
                            } else {
                                Analytics.onEvent("article_1yuanhongbao_show", "未登录");
                            }
                        }
                    }
                })
                .observeOn(Schedulers.computation())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean needRedPacketDialog) throws Exception {
                        AppLogger.log("新手红包弹窗 filter", "是否有新手红包或某种情况不能展示新手红包弹窗了(true表不需要弹窗)：" + needRedPacketDialog);
                        // Only true passes, so the home config is requested only when the new-user
                        // popup was not shown; false ends the chain here.
                        return needRedPacketDialog;
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<HomeConfigResponse>>() {
                    @Override
                    public ObservableSource<HomeConfigResponse> apply(Boolean needRedPacketDialog) throws Exception {
                        AppLogger.log("新手红包弹窗→主页配置弹窗 concatMap", "主页配置弹窗Observable");
                        // Errors from HomeConfigRequest or later steps are not replaced by a
                        // fallback and go on to the subscriber.
                        return HomeConfigRequest.create();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<HomeConfigResponse>() {
                    @Override
                    public void accept(HomeConfigResponse homeConfigResponse) throws Exception {
                        AppLogger.log("主页配置弹窗 doOnNext", "展示主页配置弹窗：" + homeConfigResponse);

                        // This runs on the main thread because of the observeOn just above.
                        view.showHomeConfigDialog(homeConfigResponse);
                    }
                })
                .flatMap(new Function<HomeConfigResponse, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(HomeConfigResponse homeConfigResponse) throws Exception {
                        // The config is no longer needed once its popup is shown, so each response
                        // becomes TRUE for the subscriber.
                        return Observable.just(Boolean.TRUE);
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .compose(lifecycleProvider())
                .subscribe(new BaseCallback<Boolean>() {
                    @Override
                    public void onSuccess(@NonNull Boolean data) {
                        // Success only logs the value; nothing else uses it.
                        AppLogger.log("subscribe onSuccess", "数据：" + data);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e, int requestCode, @NonNull String apiName) {
                        // The base handling runs first, then the error message is logged.
                        super.onFailed(e, requestCode, apiName);
                        AppLogger.log("subscribe onFailed", e.getErrorMessage());
                    }
                });

    }

    @Override
    public void detachView() {

    }
}
