package ma.petrom.mmahfoud.petrom;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown by splashActivity when the prix table does not switch the app on.
 */
public class AppOffActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_off);
    }
}
