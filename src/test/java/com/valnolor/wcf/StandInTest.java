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

    @After
    public void stopServer() {
        server.stop();
    }
}
