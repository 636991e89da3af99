package unnamed;

import com.cytatro.inews.home.read.upload.TaskRepostReqeuest;
import com.cytatro.inews.home.read.upload.TaskRepostResponse;
import com.cytatro.inews.home.read.upload.UploadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * UploadTaskService's uploads: the read task (task 2) as a task report, and the play reports
 * (task 10) that the player recorded with recordPlay; a report the server did not take stays for
 * the next upload.
 */
public final class ReadTaskUploader {
    private static final List<UploadRequest> plays = new ArrayList<>();

    public static void upload() {
        ApiClient.post("/yuedu/yuedutask/report", TaskRepostReqeuest.newInstance(2), TaskRepostResponse.class,
                "ReadTaskUploader", new ApiCallback<TaskRepostResponse>() {
                });
    }

    /** Keeps a play of content id in cate, playTime ms long, for the next play report. */
    public static synchronized void recordPlay(String cate, int id, long playTime, int awardType) {
        UploadRequest request = new UploadRequest();
        request.cate = cate;
        request.id = id;
        request.playTime = playTime;
        request.awardType = awardType;
        plays.add(request);
    }

    public static synchronized void uploadPlay() {
        for (final UploadRequest play : plays) {
            ApiClient.post("/yuedu/yuedutask/play", play, Object.class, "ReadTaskUploader", new ApiCallback<Object>() {
                @Override
                public void onSuccess(String url, Object data, String dataInfo) {
                    synchronized (ReadTaskUploader.class) {
                        plays.remove(play);
                    }
                }
            });
        }
    }
}
