/*
 * Entry point of the start command: runs the Console (a Robolectric JUnit class, so that the app
 * runs on Robolectric's Android) with JUnitCore and exits with its outcome.
 */
package com.dalrolix.stub.console;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class ConsoleMain {

    private ConsoleMain() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Console.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
