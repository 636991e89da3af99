package unnamed;

import com.cytatro.inews.home.read.upload.UploadTaskService;

/**
 * The daily watching time of videos: a signed-in viewer's time adds up to MAX_DAILY_READ_MILLIS a
 * day, when the plays are reported (the play report, task 10 of UploadTaskService).
 */
public final class ReadTimeManager {
    public static final long MAX_DAILY_READ_MILLIS = 5 * 60 * 1000;

    public static void upload() {
        UploadTaskService.startTask(AppContext.context, 10);
    }
}
