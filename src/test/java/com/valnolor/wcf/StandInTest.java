package com.valnolor.wcf;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;
import unnamed.ActivityStack;

/** A test of the app against the server stand-in, started afresh from its seed for each test, with no screens left open. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // The app's screen stack is static and outlives a test's screens: each test starts with none.
        ActivityStack.getInstance().finishAll();
        server = StandInServer.start(RuntimeEnvironment.getApplication().getString(R.string.service_platform));
    }

    /** Stops the stand-in once the app's requests are done (ten seconds at most), so that none reaches the next test's. */
    @After
    public void stopServer() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; AppLauncher.requestInFlight() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        server.stop();
    }
}
