/*
 * Base for the Robolectric tests. Before each test it captures System.out so each printed line
 * also lands in script, and it builds AppActivity through its full lifecycle. It starts the
 * SdkServer once per JVM on the URL from ReadProperties and empties its request list. The helpers
 * drive the app by idling the main looper, because HttpConnectionUtil posts its responses there.
 * The login helpers build on each other: initSdk, then login, then a Google sign-in on the
 * LoginActivity that login started.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.telrilin.sdk.activity.acount.LoginActivity;
import com.telrilin.sdk.utils.ReadProperties;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import standin.SdkServer;

/**
 * Runs AppActivity under Robolectric with the SDK server stand-in up, and plays the game
 * script's side: what the script receives is kept in script.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Static, so one server serves every test in the JVM; each test clears its requests instead of
     * restarting it.
     */
    protected static SdkServer server;
    /**
     * Copy-on-write, because lines may be printed from worker threads while a test reads the list.
     */
    protected final List<String> script = new CopyOnWriteArrayList<>();
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    private PrintStream realOut;

    @Before
    public void startApp() throws Exception {
        realOut = System.out;
        // Only println(String) is captured; other print calls go straight to the real stream and
        // never reach script.
        System.setOut(new PrintStream(realOut, true) {
            @Override
            public void println(String line) {
                script.add(line);
                super.println(line);
            }
        });
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        if (server == null) {
            // Started after the activity, because its URL is read through the activity's context.
            server = SdkServer.start(ReadProperties.load(activity, "", "").getUrl());
        }
        server.clear();
    }

    @After
    public void restoreOut() {
        System.setOut(realOut);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Worker threads run freely, but main-looper posts run only when the looper is idled,
            // so each pass first lets posted callbacks run and then checks the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives worker threads real time to finish their network I/O between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the main looper and the network settle for a moment. */
    protected static void settle() {
        // Always waits the full 300 ms; it shows that nothing more happens rather than waiting for
        // something.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Counts matching requests, not occurrences of the text, so a request holding the text twice
     * counts once.
     */
    protected int requestsWith(String text) {
        int count = 0;
        for (String request : server.requests()) {
            if (request.contains(text)) {
                count++;
            }
        }
        return count;
    }

    protected List<String> scriptLinesWith(String text) {
        List<String> lines = new ArrayList<>();
        for (String line : script) {
            if (line.contains(text)) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Builds the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        // The class name is the failure message, so a wrong activity shows which one was started.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Presses the button with this word in the window of root. */
    protected static void press(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // findViewsWithText matches substrings and ignores case, so only an exact text match
            // is clicked; the cast assumes every match is a TextView, which Buttons are.
            if (((TextView) view).getText().toString().equals(word)) {
                view.performClick();
                return;
            }
        }
        fail("no button " + word);
    }

    /** SDKAdapter.init, as the script calls it, and its request to the server. */
    protected void initSdk() {
        SDKAdapter.init();
        // Expects init to send exactly one request; startApp has already cleared the server.
        waitFor("the init request", () -> server.requests().size() == 1);
    }

    /** On an open login screen: the Google button, and the sign-in's result with this account. */
    protected LoginActivity signInWithGoogle(LoginActivity login, String id, String name) {
        press(login.getWindow().getDecorView(), "Google");
        Intent data = new Intent().putExtra(GoogleSignIn.EXTRA_ID, id)
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "id-token-" + id).putExtra(GoogleSignIn.EXTRA_GIVEN_NAME, name);
        // Answers the sign-in activity that the Google button started for a result, with RESULT_OK
        // and the account extras, as the system would deliver it.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        return login;
    }

    /** init, login with no saved session, and a Google sign-in; gives the token the script got. */
    protected String loginWithGoogle() {
        initSdk();
        SDKAdapter.login();
        signInWithGoogle(openStarted(activity, LoginActivity.class), "g-1", "Ann");
        waitFor("the token", () -> !scriptLinesWith("sdkApi.verifyToken").isEmpty());
        // Returns the whole first script line that holds sdkApi.verifyToken, not just the token
        // inside it.
        return scriptLinesWith("sdkApi.verifyToken").get(0);
    }
}
