/*
 * Starts a JDK HttpServer on a free loopback port with two answering threads. Each exchange waits
 * 500 ms and then echoes the request path as JSON. It sends two requests through a JSONHttpRequest
 * built with 2 and checks that each comes back with its own path.
 */
package com.zennobex.android.jgxcore;

import static com.vellavik.kzmobgamesdk.activity.AccountHarness.waitUntil;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.vellavik.kzmobgamesdk.network.ApacheHttpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(ApacheHttpTestRunner.class)
public class JSONHttpRequestTest {

    @Test
    public void twoQueuesAnswerTwoRequestsInFlightTogether() throws Exception {
        // Port 0 lets the system pick a free port; backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService answering = Executors.newFixedThreadPool(2);
        server.setExecutor(answering);
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so shutdownNow in the finally block can still end
                // the thread.
                Thread.currentThread().interrupt();
            }
            byte[] body = ("{\"path\":\"" + exchange.getRequestURI().getPath() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        JSONHttpRequest requests = new JSONHttpRequest(RuntimeEnvironment.getApplication(), 2);
        try {
            // A copy-on-write list because the listener runs off the test thread.
            List<String> answers = new CopyOnWriteArrayList<String>();
            JSONHttpRequestListener listener = new JSONHttpRequestListener() {
                @Override
                public void OnJSONRequestDone(JSONHttpRequestStub request) {
                    answers.add(request.mJSONObject.optString("path"));
                }

                @Override
                public void OnJSONRequestError(JSONHttpRequestStub request, int code) {
                    // An error is recorded too, so a failed request still ends the wait and then
                    // fails the path check.
                    answers.add("error " + code);
                }

                @Override
                public void OnJSONRequestCancel(JSONHttpRequestStub request) {
                }
            };
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            requests.request(base + "/a", null, listener, null);
            requests.request(base + "/b", null, listener, null);
            waitUntil("both answers", () -> answers.size() == 2);
            // Answers may come back in either order, so they are compared as sets.
            assertEquals(Set.of("/a", "/b"), new TreeSet<String>(answers));
        } finally {
            // Closed in finally so the queues, server and answering threads end even when the wait
            // times out.
            requests.close();
            server.stop(0);
            answering.shutdownNow();
        }
    }
}
