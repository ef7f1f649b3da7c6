/*
 * Calls the city and hospital request helpers and checks their results, which come back as
 * Messages on a main-looper Handler. The request line and Accept header must match each helper's
 * path. A reply carries arg1 0 and the body as obj. After the server shuts down, each helper must
 * still reply, with arg1 -1 and a null obj.
 */
package com.lanrelor.monkey.rubikapp.city.utils;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrelor.monkey.rubikapp.support.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class HospitalServicesTest {
    private MockWebServer server;
    private Message reply;
    /**
     * The handler copies the message with Message.obtain because the original is recycled once
     * handling returns. Returning true marks it handled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> (reply = Message.obtain(msg)) != null);

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private final Runnable[] requests = {() -> GetHospitalCitysService.requestCities(handler),
            () -> GetHospitalService.requestHospitals(handler), () -> GetHospitalService.requestHospitalsByCity(handler, "31")};

    /**
     * reply is cleared first so the wait cannot pass on the previous request's message.
     */
    private Message call(Runnable request) throws Exception {
        reply = null;
        request.run();
        Wait.until(() -> reply != null);
        return reply;
    }

    @Test
    public void repliesComeBackAsSentOrMinusOne() throws Exception {
        String[] paths = {"/ptm/common/api/cities", "/unauth/vcProjects?label=APP", "/unauth/vcProjects?label=APP&cityId=31"};
        for (int i = 0; i < 3; i++) {
            String body = "{\"list\":[{\"id\":\"" + i + "\",\"name\":\"上海\"}]}";
            server.enqueue(new MockResponse().setBody(body));
            // Each helper passes the body back unchanged as a String, so the comparison is exact
            // text.
            assertEquals("0 " + body, call(requests[i]).arg1 + " " + reply.obj);
            RecordedRequest sent = server.takeRequest();
            assertEquals("GET " + paths[i] + " HTTP/1.1 */*", sent.getRequestLine() + " " + sent.getHeader("Accept"));
        }
        // With no server left, every helper must still reply once, so a caller waiting for a
        // message is never left waiting.
        server.shutdown();
        for (Runnable request : requests) {
            assertEquals("-1 null", call(request).arg1 + " " + reply.obj);
        }
    }
}
