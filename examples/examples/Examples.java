package examples;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs an example's one JUnit method under Robolectric, which hosts the Android code here.
 */
public class Examples {

    public static void main(Class<?> example) {
        Result result = JUnitCore.runClasses(example);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Lets the main looper run until the condition holds, 15 s at most. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        return condition.getAsBoolean();
    }
}
