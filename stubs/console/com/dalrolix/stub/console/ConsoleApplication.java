/*
 * The phone's storage for the start command: Robolectric gives the app a new, empty data folder on
 * every run, while a phone keeps it from one start of the app to the next. This is MainApplication
 * itself; only, before it starts, the data folder that the last run left in target/console-device
 * is put back in place, and Console keeps it there again when a run ends.
 */
package com.dalrolix.stub.console;

import android.content.Context;

import com.dalrolix.cloud.MainApplication;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

public class ConsoleApplication extends MainApplication {

    private static final Path KEPT = new File("target/console-device").toPath();

    @Override
    protected void attachBaseContext(Context base) {
        copy(KEPT, base.getDataDir().toPath());
        super.attachBaseContext(base);
    }

    /** Keeps the app's data folder for the next run. */
    static void keep(Context app) {
        try (Stream<Path> old = Files.exists(KEPT) ? Files.walk(KEPT) : Stream.empty()) {
            old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        copy(app.getDataDir().toPath(), KEPT);
    }

    private static void copy(Path from, Path to) {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
