/*
 * Checks that the config cache's setters stay pending until commit2 writes them; after that, a
 * fresh instance from getInstance reads back the boot image, its loaded flag and the timeout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigCacheTest {

    @Test
    public void putsStayPendingUntilCommitThenOutliveTheObject() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", AppConfigCache.getInstance(context).getBootImage());
        AppConfigCache cache = AppConfigCache.getInstance(context);
        cache.setBootImage("{\"img\":1}");
        cache.setHasLoadBootImage(true);
        cache.setEarnMoneyTimeOut(42L);
        // A new instance still reads the empty default, so before commit2 the set values are held
        // only in this object.
        assertEquals("", AppConfigCache.getInstance(context).getBootImage());
        cache.commit2();
        AppConfigCache again = AppConfigCache.getInstance(context);
        assertEquals("{\"img\":1}", again.getBootImage());
        assertTrue(again.isHasLoadBootImage());
        assertEquals(42L, again.getEarnMoneyTimeOut());
    }
}
