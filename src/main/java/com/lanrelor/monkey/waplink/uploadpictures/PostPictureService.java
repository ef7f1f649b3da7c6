/*
 * Sends a picture file to a fixed upload endpoint as a multipart form field named "file" and
 * returns the response body as text. uploadPictureAsync runs uploadPicture on a new thread and
 * reports through the given Handler: arg1 0 with the body text in obj on success, or arg1 -1 with
 * obj left unset when any exception is thrown.
 */
package com.lanrelor.monkey.waplink.uploadpictures;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picture as a multipart form and posts the server's reply to a handler.
 */
public class PostPictureService {


    /**
     * Returns at once; the result message is handled later on the thread of the Handler's looper,
     * not on the upload thread.
     */
    public static void uploadPictureAsync(final android.os.Handler handler, final File file, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One pooled message serves both outcomes, so exactly one message is sent per
                // call.
                android.os.Message msg = android.os.Message.obtain();
                try {
                    String url = uploadPicture(handler, file, fileName);
                    msg.obj = url;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.arg1 = -1;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * execute() is synchronous, so this blocks the caller until the whole body is read; network
     * and I/O errors propagate as exceptions.
     */
    public static String uploadPicture(android.os.Handler handler, File file, String fileName) throws Exception{
        OkHttpClient client = new OkHttpClient();
        RequestBody file_body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RequestBody request_body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, file_body)
                .build();
        Request request = new Request.Builder()
                .url("https://api.upload-service.example/ptm/common/api/pic/upload")
                .post(request_body)
                .build();

        Response response = null;
        String result = "";
        // OkHttp does not throw on error status codes, so an error page's body comes back as a
        // normal result; only transport failures reach the catch in uploadPictureAsync.
        response = client.newCall(request).execute();

        result =  response.body().string();
        return result;
    }
}
