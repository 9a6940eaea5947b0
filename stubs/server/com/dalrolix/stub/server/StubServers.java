/*
 * Starts the business-server stand-in with every group of its routes. The start command and the
 * tests that need the server call startAll; `main` runs it alone.
 */
package com.dalrolix.stub.server;

import java.io.File;
import java.io.IOException;

public final class StubServers {

    private static BusinessServer running;

    private StubServers() {
    }

    /** Starts the server once per process on the port the app's settings name, and returns it. */
    public static synchronized BusinessServer startAll() throws IOException {
        if (running == null) {
            BusinessServer server = BusinessServer.start(BusinessServer.DEFAULT_PORT, new File("stubs/server/data"));
            AccountRoutes.register(server);
            ShopRoutes.register(server);
            UpdateRoutes.register(server);
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("business server at " + startAll().baseUrl());
    }
}
