/*
 * Process-wide OkHttp wrapper that runs one asynchronous POST at a time and hands its result to a
 * single replaceable callback. getInstance lazily builds the instance under a class lock. post
 * enqueues the call, and the OkHttp callback clears the call field, then passes the body string to
 * onSuccess or reports onError. Because callback is one shared field, setCallback must come before
 * post, and a later setCallback redirects any reply still in flight.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpManager {
    public final OkHttpClient client;
    public Call call;
    public static OkHttpManager instance;
    public ResultCallback callback;
    /**
     * URL of the most recent post that was not dropped; the next post compares against it to
     * choose between dropping and replacing.
     */
    public String lastUrl;

    public OkHttpManager() {
        client = new OkHttpClient();
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    public void post(String url, RequestBody requestBody) {
        // While a call is set, a post to a different URL is dropped silently, and a post to the
        // same URL replaces the pending one. The call field is reset when its call answers or
        // fails.
        if (call != null && lastUrl != null && !url.equals(lastUrl)) {
            //查看是否正在查询，且是否是同一个请求
            return;
        }
        lastUrl = url;

        Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .build();

        if (call != null) {
            call.cancel();
        }

        // OkHttp runs enqueued callbacks on its dispatcher threads, so both methods below, and the
        // ResultCallback they call, run off the main thread.
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("OkHttpManager", "post onFailure exception: " + e.toString());
                // A call cancelled by post has been replaced; the newer call reports for itself.
                if (call.isCanceled()) {
                    return;
                }
                OkHttpManager.this.call = null;
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Log.i("OkHttpManager", "post onResponse");
                // The field is cleared only while it still holds this call, so a newer call set by
                // a later post stays pending.
                if (OkHttpManager.this.call == call) {
                    OkHttpManager.this.call = null;
                }
                try {
                    // string() reads the whole body; an exception here, or one thrown by onSuccess
                    // itself, is reported through onError.
                    String result = response.body().string();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("OkHttpManager", "post onResponse exception: " + e.toString());
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        void onSuccess(String result);
        void onError();
    }
}
