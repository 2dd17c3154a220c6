/*
 * Runs an in-process HTTP server on a free loopback port. Tests register a status and body per
 * path, and each handled request is logged under the instance lock. Each exchange runs on its own
 * pooled thread, so a range request held at the gate does not hold up the rest. The gate is read
 * once per range request; counting it down releases every waiting handler, and each waits at most
 * 10 s before answering anyway.
 */
package com.af.fw;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local HTTP server for the tests: answers each path as the test set it (404 otherwise),
 * honours Range, and keeps every request as "PATH BODY" (a GET's body is its Range header).
 * While a gate is set, Range requests wait for it.
 */
public final class LocalServer {
    private final HttpServer server;
    /**
     * Keyed by path; each value holds the boxed status, then the full body bytes.
     */
    private final Map<String, Object[]> answers = new HashMap<String, Object[]>();
    private final List<String> requests = new ArrayList<String>();
    public volatile CountDownLatch gate;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> handle(exchange));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void answer(String path, int status, byte[] body) {
        answers.put(path, new Object[] {status, body});
    }

    public void answer(String path, String json) {
        answer(path, 200, json.getBytes());
    }

    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    /** The bodies sent to a path, in order. */
    public synchronized List<String> bodies(String path) {
        List<String> bodies = new ArrayList<String>();
        for (String request : requests) {
            // Matching on the path plus a space keeps /sea.apk from also catching requests to
            // /sea.apk.tmp.
            if (request.startsWith(path + " ")) {
                bodies.add(request.substring(path.length() + 1));
            }
        }
        return bodies;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rangeHeader = exchange.getRequestHeaders().getFirst("Range");
        byte[] requestBody = readAll(exchange.getRequestBody());
        Object[] answer;
        synchronized (this) {
            // The request is logged before its answer is looked up, so even 404s show up in
            // requests() and bodies().
            requests.add(path + " " + (rangeHeader != null ? rangeHeader : new String(requestBody, "utf-8")));
            answer = answers.get(path);
        }
        int status = answer == null ? 404 : (Integer) answer[0];
        byte[] body = answer == null ? new byte[0] : (byte[]) answer[1];
        // String.valueOf turns a missing header into the text null, which fails the match, so only
        // a header with both bounds gets sliced.
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d+)").matcher(String.valueOf(rangeHeader));
        if (status == 200 && range.matches()) {
            CountDownLatch waitFor = gate;
            try {
                if (waitFor != null) {
                    waitFor.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            int start = Integer.parseInt(range.group(1));
            // The end is clamped to the last byte: bytes=5000-19999 on a 10000-byte body sends
            // bytes 5000 to 9999, 5000 in all.
            int end = Math.min(Integer.parseInt(range.group(2)), body.length - 1);
            byte[] part = new byte[end - start + 1];
            System.arraycopy(body, start, part, 0, part.length);
            body = part;
            status = 206;
        }
        // A length of -1 tells the server that no body follows, as for a 404 with an empty body.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
