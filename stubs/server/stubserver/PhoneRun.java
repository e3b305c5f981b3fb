package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import cysator.jallelia.com.cysator.R;
import cysator.jallelia.com.cysator.activities.StartHomeActivity;
import cysator.jallelia.com.secondcanvaslibrary.db.helpers.settings.SettingsHelperDB;

/**
 * STAND-IN for the device: runs the app as a phone would, under Robolectric. It starts the modules
 * server of stubs/, launches the launcher activity StartHomeActivity through the app's own
 * manifest and Application, types the hash given as -Dhash, presses send, waits for the outcome
 * and prints what the screen and the app then hold:
 * <pre>mvn -B -q test -Dtest=PhoneRun -Dhash=demo</pre>
 * The tests drive the app through the same steps.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRun {

    @Test
    public void run() throws Exception {
        ModulesServer.start();
        StartHomeActivity activity = launch(new Intent());
        send(activity, System.getProperty("hash", ""));
        waitForOutcome(activity);

        Application app = RuntimeEnvironment.getApplication();
        EditText hash = activity.findViewById(R.id.etHash);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        System.out.println("hash field:       '" + hash.getText() + "', "
                + (hash.isEnabled() ? "enabled" : "disabled"));
        System.out.println("send icon:        " + (activity.findViewById(R.id.ivSend).isEnabled()
                ? "enabled" : "disabled"));
        System.out.println("progress bar:     " + (activity.findViewById(R.id.pbItemProgress)
                .getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        System.out.println("toast:            " + ShadowToast.getTextOfLatestToast());
        System.out.println("screen closing:   " + activity.isFinishing());
        System.out.println("next screen:      " + (next == null ? null
                : next.getComponent().getClassName()));
        System.out.println("current language: " + SettingsHelperDB.getLanguage(app));
        System.out.println("saved:            "
                + activity.getPreferences(Context.MODE_PRIVATE).getAll());
        System.out.println("database versions: "
                + app.getSharedPreferences("HelperIdiomas", Context.MODE_PRIVATE).getAll());
        System.out.println("databases:        " + Arrays.toString(app.databaseList()));
    }

    public static StartHomeActivity launch(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), StartHomeActivity.class);
        return Robolectric.buildActivity(StartHomeActivity.class, intent).setup().get();
    }

    /**
     * Types the hash and presses the send icon.
     */
    public static void send(StartHomeActivity activity, String hash) {
        ((EditText) activity.findViewById(R.id.etHash)).setText(hash);
        activity.findViewById(R.id.ivSend).performClick();
    }

    /**
     * Waits until the screen is idle again, shows a message, closes or has started the next
     * screen.
     */
    public static void waitForOutcome(StartHomeActivity activity) {
        View progress = activity.findViewById(R.id.pbItemProgress);
        waitFor(() -> progress.getVisibility() != View.VISIBLE
                || ShadowToast.getLatestToast() != null || activity.isFinishing()
                || shadowOf(activity).peekNextStartedActivity() != null);
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
