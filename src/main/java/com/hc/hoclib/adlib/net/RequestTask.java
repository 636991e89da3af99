package com.hc.hoclib.adlib.net;

import android.os.AsyncTask;

import com.hc.hoclib.adlib.interfaces.AdStatusListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends one request in the background: "link" is the address, "method" GET (the default) or
 * POST, and a POST carries the file at "filepath" or the text in "body". On the main thread the
 * listener, if any, gets processResult(task, answer) and then onComplete(task, status), where
 * status is what processResult answered, or 0 when the request failed.
 */
public class RequestTask extends AsyncTask<Map<String, String>, Void, String> {

    private final int task;
    private final AdStatusListener listener;

    public RequestTask(int task, AdStatusListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Map<String, String>... params) {
        Map<String, String> param = params[0];
        String method = param.containsKey("method") ? param.get("method") : "GET";
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        try {
            if (param.containsKey("filepath")) {
                body = Files.readAllBytes(new File(param.get("filepath")).toPath());
                type = "application/octet-stream";
            } else if (param.containsKey("body")) {
                body = param.get("body").getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
        byte[] answer = HttpHelper.request(param.get("link"), method, "POST".equals(method) ? body : null, type);
        return answer == null ? null : new String(answer, StandardCharsets.UTF_8);
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        int status = result == null ? 0 : listener.processResult(task, result);
        listener.onComplete(task, status);
    }
}
