// Stand-in for androidx.appcompat's AppCompatActivity, which no registry reachable here serves:
// the screens use only what android.app.Activity already gives.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
