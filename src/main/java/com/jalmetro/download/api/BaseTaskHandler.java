/*
 * Runs downloads on threads and reports every change of status through onTaskUpdate. request
 * records each task's key in active, with 0 for running or queued and a stop mode otherwise. The
 * download thread reads that entry before the transfer and before every buffer, so a stop takes
 * effect soon after it is asked for. end removes the key, reports the last status and calls
 * onNoTask once no key is left. The two-thread pool and the HTTP client are static, so every
 * handler shares them. The one TaskInfo passed in is changed in place throughout.
 */
package com.jalmetro.download.api;

import android.content.Context;

import com.jalmetro.download.ICallback;
import com.jalmetro.download.bean.TaskInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The download engine. A started task waits (4) for one of two download threads, then reports
 * started (1), connecting (2), progress (3) at each new percent, and ends finished (8), paused
 * (7), removed (6, file deleted) or error (9). A partial file is resumed with an HTTP Range
 * request; a server that answers the whole file (200) makes it start over.
 */
public abstract class BaseTaskHandler implements CallbackHandler {
    /**
     * Shared by every handler: at most two downloads run at once, and a third waits in the pool's
     * queue.
     */
    private static final ExecutorService DOWNLOADS = Executors.newFixedThreadPool(2);
    private static final OkHttpClient HTTP = new OkHttpClient();

    protected final Context context;
    /** resKey of each task queued or downloading, with the stop mode asked for it (0 for none). */
    private final Map<String, Integer> active = new ConcurrentHashMap<>();

    protected BaseTaskHandler(Context context) {
        this.context = context;
    }

    protected abstract void onTaskUpdate(TaskInfo info, DownloadListener... listeners);

    protected abstract void onNoTask();

    /**
     * Does nothing here, so this class reports only through onTaskUpdate.
     */
    @Override
    public void setListener(DownloadListener listener) {
    }

    @Override
    public void setCallback(ICallback callback) {
    }

    protected Call createCall(String resKey, String url, long start) {
        Request.Builder builder = new Request.Builder().url(url).tag(resKey);
        // Adds a Range header only when the resume point is after byte 0; a start of 4096 sends
        // "bytes=4096-".
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        return HTTP.newCall(builder.build());
    }

    /** Opens the task's URL from the end of its partial file. */
    public ResponseBody openResponse(TaskRequest request) throws IOException {
        File file = DownloadUtils.getDownloadFile(context, request.getResKey());
        long start = file.exists() ? file.length() : 0;
        // execute is a blocking HTTP call, so this method returns only once the response has
        // arrived.
        return new DownloadClient.StreamResponse<>(createCall(request.getResKey(), request.getUrl(), start).execute(), request);
    }

    @Override
    public void request(int mode, final TaskInfo info, final DownloadListener... listeners) {
        String key = info.getResKey();
        Integer state = active.get(key);
        // Mode 0 asks for a start; mode 2 asks for a removal; any other mode asks for a pause.
        if (mode == 0) {
            if (state == null || state != 0) {
                // A start while the task is already running does nothing. A start while a stop is
                // pending only clears that stop, and the thread already working keeps going with
                // no second submission.
                boolean queued = state != null;
                active.put(key, 0);
                if (!queued) {
                    report(info, 4, listeners);
                    DOWNLOADS.execute(new Runnable() {
                        @Override
                        public void run() {
                            download(info, listeners);
                        }
                    });
                }
            }
        } else if (state != null) {
            // The download thread sees the mode and ends the task itself.
            active.put(key, mode);
        } else {
            // A task that is not active ends at once: 6 deletes its file and 7 keeps it.
            end(info, mode == 2 ? 6 : 7, listeners);
        }
    }

    private void download(TaskInfo info, DownloadListener... listeners) {
        String key = info.getResKey();
        File file = DownloadUtils.getDownloadFile(context, key);
        info.setFilePath(file.getPath());
        // Stays 9 when the transfer throws or when a stop was asked for while the task waited in
        // the queue.
        int status = 9;
        if (active.get(key) == 0) {
            try {
                report(info, 1, listeners);
                report(info, 2, listeners);
                status = transfer(info, file, listeners);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Integer stop = active.get(key);
        // A stop asked for at any point before this wins over the transfer's result, including a
        // finished 8.
        if (stop != 0) {
            status = stop == 2 ? 6 : 7;
        }
        end(info, status, listeners);
    }

    /** Returns 8 when the whole file came, 7 when a stop was asked for first. */
    private int transfer(TaskInfo info, File file, DownloadListener... listeners) throws IOException {
        TaskRequest request = new TaskRequest.TaskRequestBuilder<Object>() {
        }.withResKey(info.getResKey()).withUrl(info.getUrl()).build();
        ResponseBody body = openResponse(request);
        try {
            // Ends as an error before the file is opened, so the partial file stays untouched.
            if (!body.isFinished()) {
                return 9;
            }
            boolean resume = body.getStatus() == 206;
            // Only a 206 appends to the partial file. Any other status truncates the file and
            // counts from zero. For example, 4096 bytes already present plus a 206 with content
            // length 6000 gives a total of 10096.
            long done = resume ? file.length() : 0;
            // An unknown or zero length keeps whatever total the task already had.
            if (body.getContentLength() > 0) {
                info.setTotalSize(done + body.getContentLength());
            }
            InputStream in = body.openStream();
            OutputStream out = new FileOutputStream(file, resume);
            int read = 0;
            try {
                byte[] buffer = new byte[8192];
                // The mode is checked before each read, so once a stop is asked for, at most the
                // buffer already read gets written.
                while (active.get(info.getResKey()) == 0 && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // For example, 5048 of 10096 bytes gives 50. When the total is unknown,
                    // progress stays 0.
                    int progress = info.getTotalSize() > 0 ? (int) (done * 100 / info.getTotalSize()) : 0;
                    info.setCurrentSize(done);
                    // Reports only when the percent changes, or on the first buffer, while the
                    // status is still 2; this avoids one report per 8 KB.
                    if (progress != info.getProgress() || info.getCurrentStatus() != 3) {
                        info.setProgress(progress);
                        report(info, 3, listeners);
                    }
                }
            } finally {
                out.close();
            }
            // read is -1 only when the stream reached its end; leaving the loop because of a stop
            // gives 7, even before the first read.
            return read == -1 ? 8 : 7;
        } finally {
            body.close();
        }
    }

    /** Reports the last status of a task and, when it was the last one, that nothing is left. */
    private void end(TaskInfo info, int status, DownloadListener... listeners) {
        File file = DownloadUtils.getDownloadFile(context, info.getResKey());
        if (status == 6) {
            file.delete();
        }
        // After a removal the file is gone, so the size becomes 0.
        info.setCurrentSize(file.length());
        if (status == 8) {
            info.setProgress(100);
        }
        // The key is removed before the report, so a start request made from within that report is
        // queued as a new task.
        active.remove(info.getResKey());
        report(info, status, listeners);
        // Called only when no other task is queued or downloading.
        if (active.isEmpty()) {
            onNoTask();
        }
    }

    private void report(TaskInfo info, int status, DownloadListener... listeners) {
        // Sets the status on the shared info before handing it to the subclass.
        info.setCurrentStatus(status);
        onTaskUpdate(info, listeners);
    }
}
