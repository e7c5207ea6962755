package com.quasarix.otoreport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.quasarix.otoreport.host.ResellerServer;
import com.quasarix.otoreport.host.SignIn;

import com.quasarix.otoreport.library.ApiClient;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/**
 * Runs each test behind sign-in: the reseller-server stand-in on 127.0.0.1 and member RS1001 in the user table.
 */
public abstract class AppTest {
    protected ResellerServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Statics outlive a test in Robolectric's sandbox; a fresh process would start with an unset signal.
        MainActivity.refreshSignal = new androidx.lifecycle.MutableLiveData<>();
        server = new ResellerServer();
        server.start();
        SignIn.signIn(app, "RS1001", server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** True when no ApiClient thread is left to hand a reply on. */
    protected static boolean noRequestInFlight() {
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().equals(ApiClient.class.getName())));
    }

    /** Runs the main looper until the condition holds, giving background requests time to answer. */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
