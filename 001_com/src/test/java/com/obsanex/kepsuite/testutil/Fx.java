package com.obsanex.kepsuite.testutil;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** The JavaFX toolkit for tests of the program's panes. */
public class Fx {

    /** Starts the toolkit unless it runs already, and gives the program its English strings (not the user's setting). */
    public static void start() {
        ResourceHandler.setResourceBundle(ResourceBundle.getBundle("bundle/langBundle", Locale.ENGLISH));
        try {
            // Platform.startup throws IllegalStateException if the toolkit already runs; the empty
            // runnable only brings up the FX thread.
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
            // started by an earlier test class
        }
    }

    /** Runs the job on the FX thread, after what was queued there before, and gives its result. */
    public static <T> T call(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        Platform.runLater(task);
        // An exception from the job comes back wrapped in ExecutionException. An FX thread that is
        // busy for more than 5 s gives TimeoutException.
        return task.get(5, TimeUnit.SECONDS);
    }

    /** Waits up to 3 s for the condition, then asserts it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 300 tries at 10 ms make the 3 s. The condition is called once more after the loop, so
        // the assertion sees its latest value.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** A pane's worker: the thread of that name started since {@code before}. */
    public static Thread newThread(Set<Thread> before, String name) {
        // If no new thread has that name, orElseThrow throws NoSuchElementException. With several
        // matches, which one comes back is not fixed.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().equals(name)).findFirst().orElseThrow();
    }

    /** Loads a pane of the program on the FX thread; the loader gives its controller and fx:id nodes. */
    public static FXMLLoader load(String fxml) throws Exception {
        FXMLLoader loader = new FXMLLoader(Fx.class.getResource(fxml));
        // call waits for the load, so the controller and nodes exist once this returns.
        call(loader::load);
        return loader;
    }
}
