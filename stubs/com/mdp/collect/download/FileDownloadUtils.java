// Stand-in for the mdp collect download library (com.mdp.collect.download): downloads files over HTTP into its
// download folder on a worker thread and reports progress, completion or failure on the main thread.
package com.mdp.collect.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.mdp.collect.download.inter.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadUtils {
    private final List<Task> tasks = new ArrayList<>();

    public static File getDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public static FileDownloadUtils with(Context context) {
        return new FileDownloadUtils();
    }

    public Task addTask(String url, String fileName) {
        Task task = new Task(url, fileName);
        tasks.add(task);
        return task;
    }

    public void start() {
        for (Task task : tasks) {
            new Thread(task).start();
        }
        tasks.clear();
    }

    public static class Task implements Runnable {
        private final String url;
        private final String fileName;
        private DownloadListener listener;

        Task(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        public Task setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void run() {
            File dir = getDownloadDir();
            final File file = new File(dir, fileName);
            File part = new File(dir, fileName + ".part");
            try {
                dir.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLength();
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final float progress = total > 0 ? (float) done / total : 0;
                        report(() -> listener.onProgress(progress));
                    }
                }
                if (!part.renameTo(file)) {
                    throw new IOException("cannot write " + file);
                }
                report(() -> listener.onComplete(file.getAbsolutePath()));
            } catch (IOException e) {
                part.delete();
                report(() -> listener.onFailed());
            }
        }

        private void report(Runnable event) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(event);
            }
        }
    }
}
