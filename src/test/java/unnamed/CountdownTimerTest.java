/*
 * Runs a three-count CountdownTimer on the main looper and records what its listener hears,
 * expecting two ticks of total/remaining and then one finish.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownTimerTest {

    @Test
    public void ticksRemainingSecondsThenFinishes() throws Exception {
        List<String> events = new ArrayList<>();
        CountdownTimer timer = new CountdownTimer(3);
        timer.setListener(new CountdownTimer.CountdownListener() {
            public void onTick(int total, int remained) { events.add(total + "/" + remained); }
            public void onFinish() { events.add("finish"); }
        });
        timer.startDelayed(20, 0);
        long end = System.currentTimeMillis() + 5000;
        // each message is handled as it comes, so the remaining time is read at once
        while (!events.contains("finish") && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            // Real sleeping lets wall time pass, while idleFor moves the looper's clock by a
            // millisecond and runs whatever is due; the five-second deadline keeps a stuck timer
            // from hanging the test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        // A count of 3 ticks with 2 and then 1 left, and gives no tick for 0 before the finish.
        assertEquals(List.of("3/2", "3/1", "finish"), events);
    }
}
