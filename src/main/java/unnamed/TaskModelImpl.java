package unnamed;

import com.cytatro.inews.common.web.v2.kankanzhuan.KkzhuanDetailFragmentContract;
import com.cytatro.inews.home.read.upload.TaskRepostReqeuest;

/** The hot-word task on the server: its info (a GET with the task id), and a read reported (a POST of TaskRepostReqeuest). */
public class TaskModelImpl implements KkzhuanDetailFragmentContract.TaskModel {

    @Override
    public ReactiveTask<TaskInfo> fetchTask(String path, String hotWordId) {
        return ApiRequest.create(path).addParam("task_id", hotWordId).parseAs(TaskInfo.class)
                .subscribeOn(IoScheduler2.get()).observeOn(IoScheduler2.main());
    }

    @Override
    public ReactiveTask<TaskInfo> reportTask(String path, String hotWordId) {
        return ApiRequest.create(path).body(TaskRepostReqeuest.newInstance(hotWordId)).post().builder
                .parseAs(TaskInfo.class).subscribeOn(IoScheduler2.get()).observeOn(IoScheduler2.main());
    }
}
