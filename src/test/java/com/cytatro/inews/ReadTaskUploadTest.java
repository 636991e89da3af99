/*
 * Tests that UploadTaskService, started for task 2 and for task 10, reaches the server with the
 * read-task report and the recorded plays. The test checks this by reading back the lists the
 * server took. It also holds static helpers that other tests use to sign in a new user, read the
 * balance and read those lists. runTask has to drive the service by hand: startTask only records
 * an intent on the application's shadow, and runTask builds the service from that intent and calls
 * create and startCommand.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cytatro.inews.home.read.upload.UploadTaskService;
import com.cytatro.inews.user.incomedetail.model.IncomeDetailResponse;
import com.cytatro.inews.user.info.model.UserInfoResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import unnamed.HttpApi;
import unnamed.ReadTaskUploader;
import unnamed.UserManager;

/** UploadTaskService's uploads reach the server: the read task (2) and the recorded plays (10). */
@RunWith(RobolectricTestRunner.class)
public class ReadTaskUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs a new user in on the server, as the sign-in screen does. */
    static void signInNewUser() {
        Map<String, String> body = new HashMap<>();
        // The number is "137" plus eight digits from nanoTime modulo 100000000, zero padded. For
        // example, 42 gives "13700000042", always eleven digits.
        body.put("phone", String.format("137%08d", System.nanoTime() % 100000000));
        body.put("password", "secret");
        // The data of the login response becomes the saved user, as if it had signed in on the
        // screen.
        UserManager.getInstance().saveUserInfo(HttpApi.execute(
                HttpApi.newRequest("/yuedu/account/api/login").body(body).post().builder, UserInfoResponse.class).data);
    }

    /** The signed-in user's balance on the server, in yuan (10000 coins to the yuan). */
    static double balance() {
        return HttpApi.execute(HttpApi.newRequest("/yuedu/api/income"), IncomeDetailResponse.class).data.curMoney;
    }

    /** The reports the server took from the signed-in user at path. */
    static JsonArray taken(String path) {
        return HttpApi.execute(HttpApi.newRequest(path), JsonArray.class).data;
    }

    @After
    public void signOut() {
        UserManager.getInstance().saveUserInfo(null);
    }

    @Test
    public void theReadTaskAndThePlaysAreUploaded() {
        signInNewUser();
        // These arguments come back from the server as id 301, playTime 15000 and award_type 1.
        ReadTaskUploader.recordPlay("video", 301, 15000, 1);
        runTask(2);
        runTask(10);
        // Uploads run in the background, so the test waits until each list holds one report.
        Phone.waitFor(() -> taken("/yuedu/yuedutask/report").size() == 1 && taken("/yuedu/yuedutask/play").size() == 1);
        assertEquals("2", taken("/yuedu/yuedutask/report").get(0).getAsJsonObject().get("task_id").getAsString());
        JsonObject play = taken("/yuedu/yuedutask/play").get(0).getAsJsonObject();
        assertEquals(301, play.get("id").getAsInt());
        assertEquals(15000, play.get("playTime").getAsLong());
        assertEquals(1, play.get("award_type").getAsInt());

        // A second run of task 10, after a second of idling, must not send the play that was
        // already uploaded.
        runTask(10);
        Phone.idle(1);
        assertEquals(1, taken("/yuedu/yuedutask/play").size());
    }

    private void runTask(int task) {
        // Under Robolectric this only queues the service intent; the next lines pick it up and run
        // it.
        UploadTaskService.startTask(app, task);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UploadTaskService.class, intent).create().startCommand(0, 1);
    }
}
