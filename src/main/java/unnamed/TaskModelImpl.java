package unnamed;

import com.cytatro.inews.common.web.v2.kankanzhuan.KkzhuanDetailFragmentContract;
import com.cytatro.inews.home.read.upload.TaskRepostReqeuest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The hot-word task on the server: its info (a GET with the task id), and a read reported (a POST of TaskRepostReqeuest). */
public class TaskModelImpl implements KkzhuanDetailFragmentContract.TaskModel {

    @Override
    public Observable<TaskInfo> fetchTask(String path, String hotWordId) {
        return ApiRequest.create(path).addParam("task_id", hotWordId).parseAs(TaskInfo.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<TaskInfo> reportTask(String path, String hotWordId) {
        return ApiRequest.create(path).body(TaskRepostReqeuest.newInstance(hotWordId)).post().builder
                .parseAs(TaskInfo.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
