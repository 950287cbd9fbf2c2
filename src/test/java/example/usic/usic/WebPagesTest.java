/*
 * Checks that each web-page activity loads the expected path on the server address in use and
 * turns JavaScript on.
 */
package example.usic.usic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Resolves the server first so that usic.server is set when the activity builds its URL; the
     * loaded URL must match server plus path exactly.
     */
    private static void assertShows(Class<? extends Activity> type, String path) throws Exception {
        String server = Forms.server();
        WebView page = Robolectric.buildActivity(type).setup().get().findViewById(R.id.webview);
        assertEquals(server + path, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void usicPage() throws Exception {
        assertShows(UsicActivity.class, "/usic/usicmob.php");
    }

    @Test
    public void staffPage() throws Exception {
        assertShows(StaffActivity.class, "/usic/staffmob.php");
    }

    @Test
    public void adminLoginPage() throws Exception {
        assertShows(LoginActivity.class, "/usicadminlogin/moblogin.php");
    }
}
