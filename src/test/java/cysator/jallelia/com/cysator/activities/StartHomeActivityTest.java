/*
 * Robolectric tests of the start screen: each test launches StartHomeActivity, sends a project
 * hash to ModulesServer over HTTPS, and checks what follows on screen, in preferences, in the
 * installed databases and in push registration. The server starts once before any test in the
 * class. The PhoneRun helpers launch the activity, send a hash and wait on background work. Tests
 * that need a saved project first run setUpDemo.
 */
package cysator.jallelia.com.cysator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.PhoneRun.launch;
import static stubserver.PhoneRun.send;
import static stubserver.PhoneRun.waitFor;
import static stubserver.PhoneRun.waitForOutcome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cysator.jallelia.com.cysator.R;
import cysator.jallelia.com.cysator.util.DownloaderJSON_URL_SQLiteRunnable;
import cysator.jallelia.com.secondcanvaslibrary.activities.UpdateDBActivity;
import cysator.jallelia.com.secondcanvaslibrary.constantes.Constantes;
import cysator.jallelia.com.secondcanvaslibrary.db.helpers.settings.SettingsHelperDB;
import cysator.jallelia.com.secondcanvaslibrary.util.ThreadExecutor;
import stubserver.ModulesServer;

@RunWith(RobolectricTestRunner.class)
public class StartHomeActivityTest {

    /**
     * ModulesServer.start returns early when it is already running, so other test classes in the
     * same JVM share the server.
     */
    @BeforeClass
    public static void startModulesServer() throws Exception {
        ModulesServer.start();
    }

    @Before
    public void newProcess() {
        // Each test is a new start of the app; static fields would outlive the one before.
        Constantes.IDIOMA_DEFAULT_APLICACION = null;
    }

    /**
     * First setup with the sample project, sent with the keyboard's send action.
     */
    private StartHomeActivity setUpDemo() {
        StartHomeActivity activity = launch(new Intent());
        EditText hash = activity.findViewById(R.id.etHash);
        hash.setText("demo");
        // Sends the hash the way a user does with the keyboard's send key, so the field's
        // editor-action path is exercised.
        hash.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Reaching UpdateDBActivity shows the whole setup, from request to installed databases,
        // finished.
        waitForOutcome(activity);
        assertEquals(UpdateDBActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return activity;
    }

    /**
     * The idle state: the field is editable, the spinner is hidden and the activity's own
     * preferences are empty, so nothing from a failed attempt was kept.
     */
    private static void assertAsksForHash(StartHomeActivity activity) {
        assertTrue(activity.findViewById(R.id.etHash).isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pbItemProgress).getVisibility());
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void startOnPhoneAsksForHashInCurrentLanguage() {
        // Set before launch, as the application would, so setLanguageActivity has a language to
        // apply.
        Constantes.IDIOMA_DEFAULT_APLICACION = "es";

        StartHomeActivity activity = launch(new Intent());

        // The default Robolectric device is a phone, so setOrientation takes the portrait branch.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("es", activity.getResources().getConfiguration().getLocales().get(0)
                .getLanguage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivSend).getVisibility());
        assertAsksForHash(activity);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void startOnTabletHoldsLandscape() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                launch(new Intent()).getRequestedOrientation());
    }

    @Test
    public void firstSetupInstallsDatabasesAndOpensUpdateScreen() {
        StartHomeActivity activity = setUpDemo();

        assertTrue(activity.existsDataBase("2ndcanvas_en.sqlite"));
        assertTrue(activity.existsDataBase("2ndcanvas_es.sqlite"));
        assertEquals("en", SettingsHelperDB.getLanguage(activity));
        // Every language gets the version of the current language's database (en: 4, es: 9).
        SharedPreferences versions = activity.getSharedPreferences("HelperIdiomas",
                Context.MODE_PRIVATE);
        assertEquals(4, versions.getInt("database_version_en", 0));
        assertEquals(4, versions.getInt("database_version_es", 0));
        SharedPreferences saved = activity.getPreferences(Context.MODE_PRIVATE);
        assertEquals("demo", saved.getString("preference_hash_key", null));
        // The saved language set matches the two databases the server lists for the demo project.
        assertEquals(new HashSet<>(Arrays.asList("en", "es")),
                saved.getStringSet("available_languages_key", null));
    }

    @Test
    public void returnLaunchSendsSavedHashAndKeepsDatabases() {
        File en = setUpDemo().getDatabasePath("2ndcanvas_en.sqlite");
        // An old timestamp marks the file; if a later launch rewrote the database, lastModified
        // would no longer be 1000.
        assertTrue(en.setLastModified(1000));

        StartHomeActivity again = launch(new Intent());
        EditText hash = again.findViewById(R.id.etHash);
        assertEquals("demo", hash.getText().toString());
        // The saved hash fills the field and is sent at once, so the field stays disabled while
        // the request runs.
        assertFalse(hash.isEnabled());
        waitForOutcome(again);

        assertEquals(UpdateDBActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Still 1000: the second launch reached the update screen without writing the en database
        // again.
        assertEquals(1000, en.lastModified());
    }

    @Test
    public void resetClearsSavedHashAndAsksAgain() {
        setUpDemo();

        // With this extra the activity drops the saved preferences, so the field starts empty and
        // no request is sent.
        StartHomeActivity reset = launch(new Intent().putExtra("PARAM_EXTRA_DELETE_PREF", true));

        assertEquals("", ((EditText) reset.findViewById(R.id.etHash)).getText().toString());
        assertAsksForHash(reset);
    }

    @Test
    public void secondBackWithinTwoSecondsCloses() {
        StartHomeActivity activity = launch(new Intent());

        // The first press only warns with a toast; the activity stays open.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.PressToExit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The main looper clock is not advanced between the presses, so this second press falls
        // inside the two-second window.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyHashDoesNothing() {
        StartHomeActivity activity = launch(new Intent());

        send(activity, "");
        // Runs the queued main-thread work so that a toast posted late would still be seen before
        // the asserts.
        ShadowLooper.idleMainLooper();

        assertNull(ShadowToast.getLatestToast());
        assertAsksForHash(activity);
    }

    @Test
    public void noConnectionShowsErrorAndEnablesField() {
        StartHomeActivity activity = launch(new Intent());
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // With no active network, Helper.isConnected returns false and the send stops before any
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);

        send(activity, "demo");

        assertEquals(activity.getString(R.string.ErrorConexion), ShadowToast.getTextOfLatestToast());
        assertAsksForHash(activity);
    }

    @Test
    public void unknownHashShowsErrorAndAsksAgain() {
        StartHomeActivity activity = launch(new Intent());

        // The server has no project by this name and answers with a non-zero error, which the
        // screen shows as a connection error.
        send(activity, "no-such-project");
        waitForOutcome(activity);

        assertEquals(activity.getString(R.string.ErrorConexion), ShadowToast.getTextOfLatestToast());
        assertAsksForHash(activity);
        assertFalse(activity.isFinishing());

        // A saved hash that fails is sent once; the field is then left to the user.
        activity.getPreferences(Context.MODE_PRIVATE).edit()
                .putString("preference_hash_key", "no-such-project").commit();
        // Clears the earlier toast so the next assert sees only the one from the second launch.
        ShadowToast.reset();
        StartHomeActivity again = launch(new Intent());
        waitForOutcome(again);
        assertEquals(activity.getString(R.string.ErrorConexion), ShadowToast.getTextOfLatestToast());
        // These checks replace assertAsksForHash, which would also demand empty preferences, and
        // those still hold the hash put there above.
        assertTrue(again.findViewById(R.id.etHash).isEnabled());
        assertTrue(again.findViewById(R.id.ivSend).isEnabled());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.pbItemProgress).getVisibility());
    }

    @Test
    public void moduleListThatIsNotJsonIsReportedAsError() {
        List<Integer> errors = new ArrayList<>();
        // Sets up threadService, which is null before the first getInstance call.
        ThreadExecutor.getInstance();
        // Runs the downloader alone on the shared pool, against a URL whose file is not JSON.
        ThreadExecutor.threadService.execute(new DownloaderJSON_URL_SQLiteRunnable(
                "https://modules.gallery-service.example/broken/2ndcanvas_fr.sqlite", 1, "broken",
                RuntimeEnvironment.getApplication(),
                new DownloaderJSON_URL_SQLiteRunnable.OnJSONDownloadedListener() {
                    @Override
                    public void onDownloaded(ArrayList<String> paquetes) {
                    }

                    @Override
                    public void onCanceled() {
                    }

                    @Override
                    public void onError(int error, String stacktrace) {
                        errors.add(error);
                    }
                }));
        waitFor(() -> !errors.isEmpty());
        assertEquals(Arrays.asList(1000), errors);
    }

    @Test
    public void closingDuringDownloadReleasesWakeLock() {
        ActivityController<StartHomeActivity> controller =
                Robolectric.buildActivity(StartHomeActivity.class).setup();
        send(controller.get(), "demo");
        // Waits until the download holds a wake lock, so the close below happens while the
        // download is still running.
        waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null);

        // finish then pause, the order a user leaving the screen produces; the test expects the
        // lock released even though the download had not ended.
        controller.get().finish();
        controller.pause();

        // Polled, since the release need not happen before pause returns on the test thread.
        waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void databaseThatIsNotSqliteClosesScreen() {
        StartHomeActivity activity = launch(new Intent());

        // The broken project lists a database file that the server returns but that is not SQLite.
        send(activity, "broken");
        waitForOutcome(activity);

        assertEquals(activity.getString(R.string.ErrorConexion), ShadowToast.getTextOfLatestToast());
        // Unlike an unknown hash, this failure finishes the screen, leaves no current language and
        // opens no update screen.
        assertTrue(activity.isFinishing());
        assertNull(SettingsHelperDB.getLanguage(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pushRegistrationOnlyWhenAsked() {
        // The demo setup leaves a saved hash, so the launches below send it again without user
        // input.
        SharedPreferences push = setUpDemo().getSharedPreferences("push", Context.MODE_PRIVATE);

        StartHomeActivity plain = launch(new Intent());
        waitForOutcome(plain);
        // Without the extra, nothing is written to the push preferences.
        assertTrue(push.getAll().isEmpty());

        launch(new Intent().putExtra(StartHomeActivity.PARAM_NEEDSTARTNOTIFICATIONMANAGER, true));
        // Registration runs on the thread pool, so the test waits for the write.
        waitFor(() -> push.contains("id_proyecto"));
        assertEquals("1042", push.getString("id_proyecto", null));
        // The registration id begins with the sender ids passed to register, so this checks that
        // GOOGLE_PROJECT_ID was the sender.
        assertTrue(push.getString("registration_id", "").startsWith(Constantes.GOOGLE_PROJECT_ID));
    }
}
