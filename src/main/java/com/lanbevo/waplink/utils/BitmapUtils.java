/*
 * Downloads an image on a new thread into the public Pictures directory and reports the outcome as
 * a toast on the main thread. The file takes the URL's last path segment as its name, and the body
 * is written in one piece. A media-scanner broadcast then makes the file visible to gallery apps.
 */
package com.lanbevo.waplink.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanbevo.waplink.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BitmapUtils {

    /**
     * 后台下载 imageUrl 的图片存入相册目录，完成后提示
     */
    public static void saveImage(final Context context, final String imageUrl) {
        // The application context is used for the broadcast and the toast, so the work does not
        // hold on to the caller's context.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    String name = Uri.parse(imageUrl).getLastPathSegment();
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    // Without a last segment, as with a URL ending in a slash, the name becomes
                    // the current millis plus .jpg; an existing file of the same name is
                    // overwritten.
                    File file = new File(dir, TextUtils.isEmpty(name) ? System.currentTimeMillis() + ".jpg" : name);
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(imageUrl).build()).execute();
                    // The response is closed before throwing, so a status such as 404 reaches the
                    // catch below and gives the failure toast.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    OutputStream out = new FileOutputStream(file);
                    out.write(response.body().bytes());
                    out.close();
                    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    saved = true;
                } catch (Exception e) {
                    InterHosLogUtils.log("saveImage fail: " + e);
                }
                // This is chosen after the try, so success and every exception alike end in
                // exactly one toast.
                final int mes = saved ? R.string.interhos_image_saved : R.string.interhos_image_save_fail;
                // The worker thread has no Looper, so the toast is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, mes, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
