package com.brilaro.fit.http;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/**
 * Test helper: the app's server stand-in on this machine. When the run names a server address
 * (system property fit.server.url on 127.0.0.1) the stand-in is started on that port, else on a
 * free one, and the address is set before HttpImpl is first used.
 */
public final class TestServer {

    private static final AtomicInteger accounts = new AtomicInteger();

    private TestServer() {
    }

    /** The running stand-in, or null when another test sandbox of this JVM already serves the port. */
    public static StubServer start() throws IOException {
        String url = System.getProperty("fit.server.url");
        int port = 0;
        if (url != null && url.startsWith("http://127.0.0.1:")) {
            port = URI.create(url).getPort();
        }
        try {
            return StubServer.start(port).pointAppHere();
        } catch (BindException alreadyServed) {
            return null;
        }
    }

    /** Registers a new account through the app's register call and returns it (with its token). */
    public static UserBean register(String password) {
        JsonObject body = new JsonObject();
        body.addProperty("account", "user" + System.nanoTime() + "-" + accounts.incrementAndGet() + "@mail.test");
        body.addProperty("password", password);
        return HttpImpl.getInstance().getUserInfo(body.toString()).blockingFirst().getData();
    }

    public static JsonObject loginBody(String account, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        return body;
    }
}
