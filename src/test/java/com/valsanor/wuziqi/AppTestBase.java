package com.valsanor.wuziqi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import m.query.main.MQManager;

import stub.backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend stand-in on this machine (one server for the whole run). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // @BeforeClass runs for each test class; this check keeps a single server for the whole
        // run.
        if (server == null) {
            // the port of the address the app is pointed at (system property wuziqi.api, as ApiUrls reads it)
            server = BackendServer.start(java.net.URI.create(System.getProperty("wuziqi.api", "http://127.0.0.1:8090/")).getPort());
        }
    }

    /**
     * Seeded from the clock so that runs against a long-lived server do not reuse accounts.
     */
    private static final AtomicInteger accounts = new AtomicInteger((int) (System.currentTimeMillis() % 10000000));

    /** A manager on the application, as the app's own code makes them. */
    protected static MQManager app() {
        return new MQManager(RuntimeEnvironment.getApplication());
    }

    /** The app config is cached per process: every test starts from the server's current one. */
    @Before
    public void freshConfig() {
        // The config is cached per process, so each test fetches it again.
        reloadConfig();
    }

    @After
    public void normalConfig() {
        // Resets the flags tests may change, since the server outlives each test.
        server.setConfig("is_review", "0");
        server.setConfig("is_show_ad", "0");
    }

    /** Changes the server's config and lets the app fetch it again. */
    protected static void config(String key, String value) {
        server.setConfig(key, value);
        reloadConfig();
    }

    private static void reloadConfig() {
        AtomicReference<ApiResult> done = new AtomicReference<>();
        ServiceFactory.of(app()).appInfoApi().fetchConfig(true, done::set);
        waitFor(() -> done.get() != null);
    }

    /** Registers a new account on the server through the app's register call; returns the account. */
    protected static String newAccount() {
        return newAccount("12345678");
    }

    protected static String newAccount(String password) {
        // Example: counter 1234567 gives "13901234567".
        String account = "139" + String.format("%08d", accounts.incrementAndGet() % 100000000);
        AtomicReference<ApiResult> done = new AtomicReference<>();
        ServiceFactory.of(app()).accountManager().register(account, password, password, "棋友" + account.substring(7), done::set);
        waitFor(() -> done.get() != null);
        // A refused registration fails the test at once with the server's message.
        if (!done.get().isSuccess()) {
            throw new AssertionError(done.get().getMessage());
        }
        return account;
    }

    /** Logs in through the app's login call (the session is stored as the app stores it). */
    protected static ApiResult login(String account, String password) {
        AtomicReference<ApiResult> done = new AtomicReference<>();
        ServiceFactory.of(app()).accountManager().login(account, password, done::set);
        waitFor(() -> done.get() != null);
        return done.get();
    }

    /** A new account, logged in. */
    protected static String loggedIn() {
        String account = newAccount();
        login(account, "12345678");
        return account;
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive on worker threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after about 4 s: 400 rounds of idle plus 10 ms.
        for (int i = 0; i < 400; i++) {
            // Idles before checking so that callbacks already posted to the main looper have run.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** Lets pending requests finish and their callbacks run. */
    protected static void settle() {
        // About 300 ms for pending work, then a final idle for callbacks it posted.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        // setup() runs the activity through create, start and resume.
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /** All texts shown under a view, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not visible hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; order is depth-first, as drawn.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    protected static String shown(Activity activity) {
        return String.join("|", texts(activity.getWindow().getDecorView()));
    }

    protected static String shown(Dialog dialog) {
        return String.join("|", texts(dialog.getWindow().getDecorView()));
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the next intent from the queue, so each started intent is returned once; null when
        // none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
