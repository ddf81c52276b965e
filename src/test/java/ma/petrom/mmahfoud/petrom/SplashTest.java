/*
 * Checks where the splash screen leads: it builds splashActivity through resume, moves the main
 * looper's clock six seconds so its delayed work runs, then expects AppOffActivity to be the next
 * activity it started.
 */
package ma.petrom.mmahfoud.petrom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashEndsOnAppOffWithTheShippedSwitch() {
        splashActivity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
        // idleFor moves the looper's fake clock forward, so delayed posts run without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppOffActivity.class.getName(), next.getComponent().getClassName());
    }
}
