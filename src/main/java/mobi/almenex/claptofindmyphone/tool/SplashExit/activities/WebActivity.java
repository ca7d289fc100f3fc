/*
 * Full-screen WebView screen that loads the current privacy link when created.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import mobi.almenex.claptofindmyphone.tool.R;
import utils.AppConfig;

/**
 * Shows the privacy policy at AppConfig.privacyLink.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or findViewById below finds no web_view.
        setContentView(R.layout.activity_web);
        ((WebView) findViewById(R.id.web_view)).loadUrl(AppConfig.privacyLink);
    }
}
