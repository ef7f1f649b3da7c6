/*
 * Checks the asynchronous picture upload, which reports back by sending a message to the given
 * Handler. A 200 reply arrives with arg1 0 and the raw response body as obj. The request is a
 * multipart POST to the upload path, with the file under the part name file and the given file
 * name. Once the server is shut down, the same call reports arg1 -1 and a null obj.
 */
package com.lanrelor.monkey.waplink.uploadpictures;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrelor.monkey.rubikapp.support.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class PostPictureServiceTest {
    private Message reply;
    /**
     * The callback copies the message with Message.obtain because the looper recycles the original
     * after dispatch. The non-null test always returns true, which marks the message as handled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> (reply = Message.obtain(msg)) != null);

    private Message upload(File file) throws Exception {
        // Clearing the field first makes Wait stop on this call's reply and not on one left over
        // from the previous upload.
        reply = null;
        PostPictureService.uploadPictureAsync(handler, file, "face.png");
        Wait.until(() -> reply != null);
        return reply;
    }

    @Test
    public void uploadsAsFormAndHandsOnTheReply() throws Exception {
        File file = File.createTempFile("face", ".png");
        Files.write(file.toPath(), "PICTURE".getBytes("UTF-8"));
        MockWebServer server = TestServer.start();
        try {
            String body = "{\"R\":200,\"url\":\"https://f.example/1.png\"}";
            server.enqueue(new MockResponse().setBody(body));
            // On success, arg1 is 0 and obj is the response body exactly as received.
            assertEquals("0 " + body, upload(file).arg1 + " " + reply.obj);
            RecordedRequest request = server.takeRequest();
            assertEquals("POST /ptm/common/api/pic/upload HTTP/1.1", request.getRequestLine());
            String form = request.getBody().readUtf8();
            // The form part must carry the caller's file name, face.png, and not the temporary
            // file's name, together with the file's bytes.
            assertTrue(form, form.contains("name=\"file\"; filename=\"face.png\"") && form.contains("PICTURE"));
        } finally {
            server.shutdown();
        }
        // The server is down at this point, so the upload fails and reports -1 with no body.
        assertEquals("-1 null", upload(file).arg1 + " " + reply.obj);
    }
}
