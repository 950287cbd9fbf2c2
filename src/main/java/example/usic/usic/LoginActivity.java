/*
 * Opens the admin login page from the configured server in a full-screen WebView, with JavaScript
 * and automatic image loading turned on.
 */
package example.usic.usic;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class LoginActivity extends Activity {
    /** Called when the activity is first created. */
	
	   private WebView wv1; 
   @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.usic); 
    wv1=(WebView)findViewById(R.id.webview); 
    // The base address comes from the "usic.server" system property, or the default, with the
    // login path appended.
    wv1.loadUrl(System.getProperty("usic.server", "http://203.0.113.18") + "/usicadminlogin/moblogin.php");
    wv1.getSettings().setLoadsImagesAutomatically(true); 
    wv1.getSettings().setJavaScriptEnabled(true);
    wv1.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
}
}
