/*
 * Helpers shared by the activity tests. server() finds or launches the local HTTP server once per
 * JVM and records its address in the usic.server system property, which the activities read when
 * built. filledOffline briefly replaces that property, and filled runs an activity through setup
 * and types into its fields. assertRefused and awaitToast then check what pressing button1 did.
 */
package example.usic.usic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Starts activities as the launcher does, fills their forms, and points usic.server at the stand-in of stubs/. */
final class Forms {
    /**
     * Only static helpers; never instantiated.
     */
    private Forms() {
    }

    /** The server set in usic.server, or else stubs/UsicServer.java started on a free port for this run. */
    static synchronized String server() throws Exception {
        // A value from the command line or an earlier call wins, so the server process starts at
        // most once per JVM; synchronized keeps two callers from both launching it.
        String url = System.getProperty("usic.server");
        if (url != null) {
            return url;
        }
        // freePort has already closed its socket, so another process could take the port before
        // the server binds; the wait below then ends in the IOException.
        int port = freePort();
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/UsicServer.java", String.valueOf(port)).inheritIO().start();
        // Kills the child server process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        url = "http://127.0.0.1:" + port;
        // Polls the USIC page every 200 ms; rethrows the last IOException after 60 s, or at once
        // if the process has died.
        for (long deadline = System.currentTimeMillis() + 60000; ; Thread.sleep(200)) {
            try {
                page(url + "/usic/usicmob.php");
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > deadline || !process.isAlive()) {
                    throw e;
                }
            }
        }
        // Recorded only after the server has answered, so later callers never get an address that
        // is not ready.
        System.setProperty("usic.server", url);
        return url;
    }

    /** A port that nothing listens on now. */
    static int freePort() throws IOException {
        // Port 0 asks the OS for any free port; the socket is closed on return so the port can be
        // reused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static String page(String url) throws IOException {
        // The body is always decoded as UTF-8, whatever the response headers say.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static <T extends Activity> T filled(Class<T> type, int[] fields, String[] values) {
        // setup() runs create, start and resume, so the views exist before findViewById.
        T activity = Robolectric.buildActivity(type).setup().get();
        // fields and values are read with the same index; a values array shorter than fields
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        return activity;
    }

    /** Like filled, with usic.server pointed at a port where nothing listens while the form is built. */
    static <T extends Activity> T filledOffline(Class<T> type, int[] fields, String[] values) throws IOException {
        String server = System.getProperty("usic.server");
        System.setProperty("usic.server", "http://127.0.0.1:" + freePort());
        try {
            return filled(type, fields, values);
        } finally {
            // Restores the earlier value, or clears the property if there was none, so later
            // server() calls still find or start the working server.
            if (server == null) {
                System.clearProperty("usic.server");
            } else {
                System.setProperty("usic.server", server);
            }
        }
    }

    /** Presses the button and checks that the post was stopped with the error on the field. */
    static void assertRefused(Activity activity, int field, String error) {
        activity.findViewById(R.id.button1).performClick();
        // String.valueOf turns a missing error into the text "null", so the assertion fails with a
        // message instead of a NullPointerException.
        assertEquals(error, String.valueOf(((EditText) activity.findViewById(field)).getError()));
        // Not finishing and starting no other activity show the form stayed open.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The AsyncTask posts on a real thread: idles the main looper until its toast shows. */
    static String awaitToast() throws InterruptedException {
        // Waits at most 20 s, checking every 50 ms; idling the main looper runs the callbacks the
        // background task posted, which is where the toast is shown.
        for (long deadline = System.currentTimeMillis() + 20000;
                ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
