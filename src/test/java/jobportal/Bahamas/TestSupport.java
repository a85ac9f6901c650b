package jobportal.Bahamas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.util.function.BooleanSupplier;

import jobportal.Bahamas.api.ApiClient;
import jobportal.Bahamas.utils.DatabaseHelper;
import jobportal.Bahamas.utils.SessionManager;

/** Starts the stub server from stubs/ once per run, and drives activities as a user would. */
public class TestSupport {

    static {
        try {
            // A server already listening on 8089 is reused. Otherwise the server source is run
            // with the java launcher and destroyed by a shutdown hook when the JVM exits.
            if (!serverUp()) {
                Process server = new ProcessBuilder("java", "stubs/server/JobPortalServer.java", "8089").redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                // Polls up to 300 times at 100 ms, about 30 seconds. If the port still does not
                // answer, nothing is thrown here and tests fail on their first server call.
                for (int i = 0; i < 300 && !serverUp(); i++) Thread.sleep(100);
            }
        } catch (Exception e) {
            // Any failure to launch fails class initialization, so every test using these helpers
            // errors.
            throw new IllegalStateException(e);
        }
    }

    private static boolean serverUp() {
        // A successful connect is the only readiness check, and the socket is closed at once.
        try (Socket ignored = new Socket("127.0.0.1", 8089)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible, then idle runs
        // whatever those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what is posted on the main looper: ad answers, server answers, delayed steps. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, waiting for the server's answer. */
    public static void waitFor(BooleanSupplier condition) {
        // Up to 800 rounds of idle plus a 25 ms sleep, about 20 seconds. The sleep gives work done
        // off the main looper time to post its result.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checked once more after the loop, so a condition met on the last round still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    public static Intent next(Activity activity) {
        // Returns null when nothing was started, as the advanced search test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Registers a user on the server through the app's API client. */
    public static void register(String name, String email, String password) throws Exception {
        // execute runs the call synchronously, and its response is not checked.
        new ApiClient().getService().register(name, email, password, "Bahamas").execute();
    }

    /** A signed-in user with the profile row that Login makes. */
    public static void signIn() {
        new SessionManager(context()).createLoginSession("7", "Ann", "ann@example.com", "", null, null);
        // Zeros and empty strings leave the profile incomplete, which SearchTest's
        // complete-profile gate relies on.
        new DatabaseHelper(context()).insertProfile("7", 0, 0, 0, "", 0, 0, 0, "");
    }
}
