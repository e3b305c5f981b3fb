/*
 * Gets an app hash, either saved from an earlier run or typed by the user, and posts it to a web
 * service that answers with a list of SQLite database URLs, one per language. Flow: onCreate calls
 * gotoHome, which starts makeDDBBFiles; its listener passes the URLs to downloadSQLites, which
 * either applies a language at once or runs DownloaderSQLites for the databases not yet on disk.
 * Language codes come from file names of the form 2ndcanvas_<code>.sqlite at the end of each URL.
 * The saved hash and language set decide whether input is needed, and they are written only after
 * the download task finds a usable database. onPause cancels pending work when the activity
 * finishes.
 */
package cysator.jallelia.com.cysator.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cysator.jallelia.com.cysator.MuseoSecondCanvasApplication;
import cysator.jallelia.com.cysator.R;
import cysator.jallelia.com.cysator.util.DownloaderJSON_URL_SQLiteRunnable;
import cysator.jallelia.com.secondcanvaslibrary.constantes.Constantes;
import cysator.jallelia.com.secondcanvaslibrary.db.DBHelper;
import cysator.jallelia.com.secondcanvaslibrary.db.helpers.settings.SettingsHelperDB;

import cysator.jallelia.com.secondcanvaslibrary.util.Helper;
import cysator.jallelia.com.secondcanvaslibrary.util.HelperIdiomas;
import cysator.jallelia.com.secondcanvaslibrary.util.ThreadExecutor;
import cysator.jallelia.com.secondcanvaslibrary.util.push.NotificationManager;

public class StartHomeActivity extends Activity
{
	private static final String TAG = StartHomeActivity.class.getName();

	/**
	 * Para saber si hay que hacer el start del sistema de notificación push
	 */
	public static String PARAM_NEEDSTARTNOTIFICATIONMANAGER = "needStartNotification";
    /**
     * Intent boolean extra. When it is true, onCreate clears the saved hash and languages before
     * gotoHome reads them, so the user is asked for a hash again.
     */
    private static final String PARAM_EXTRA_DELETE_PREF = "PARAM_EXTRA_DELETE_PREF";

    private EditText mEtHash;

	private ImageView mIvSend;

	/**
	 * Kept so onPause can cancel a running download when the activity is finishing.
	 */
	private DownloaderSQLites mDownloaderSQLite;

	/**
	 * Set by the download task before it starts and released when it ends.
	 */
	private PowerManager.WakeLock mWakeLock;

	private ProgressBar mPbItemProgress;

	/**
	 * Keys in this activity's private preferences. savePreference writes them and gotoHome reads
	 * them.
	 */
	private final String PREFERENCE_HASH_KEY = "preference_hash_key";
	private final String AVAILABLE_LANGUAGES_KEY = "available_languages_key";

	/**
	 * The exit hint from onBackPressed, kept so that a second press or the delayed runnable can
	 * cancel it.
	 */
	Toast toast;
	/**
	 * Time of the press that showed the hint. Starting at 0 makes the first press always show it.
	 */
	private long lastBackPressTime = 0;
	private Handler mHandler = new Handler();
	/**
	 * The request in flight, kept so onPause can cancel it.
	 */
	private DownloaderJSON_URL_SQLiteRunnable mDownloaderJSONSQLiteRunnable;
	/**
	 * Endpoint posted with the hash. Its listener receives the list of database URLs.
	 */
	private final String URLJSON_SQLITE = "https://modules.gallery-service.example/ws_modules.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starthome);

        // Handled before gotoHome so that cleared values are not read back.
        Intent it = getIntent();
        if(it.hasExtra(PARAM_EXTRA_DELETE_PREF) && it.getBooleanExtra(PARAM_EXTRA_DELETE_PREF, false)) {
            deletePreference();
        }

		mIvSend = findViewById(R.id.ivSend);
		mEtHash = findViewById(R.id.etHash);
		mPbItemProgress = findViewById(R.id.pbItemProgress);
		mPbItemProgress.setVisibility(View.INVISIBLE);

		boolean isTablet = getResources().getBoolean(R.bool.isTablet);
		Helper.setOrientation(isTablet, this);
		
		Helper.setLanguageActivity(this);
		
		// gotoHome decides from saved preferences whether to send the request at once or wait for
		// input.
		gotoHome(it.getBooleanExtra(PARAM_NEEDSTARTNOTIFICATIONMANAGER, false));
	}

	@Override
	public void onBackPressed() {
		// Back needs two presses within 2000 ms. A press at t=10000 shows the hint; a press at
		// t=11500 fails the check (10000 < 9500 is false), so the activity closes. A press at
		// t=12500 passes it (10000 < 10500), so the hint shows again.
		if (lastBackPressTime < System.currentTimeMillis() - 2000) {
			lastBackPressTime = System.currentTimeMillis();
			toast = Toast.makeText(this,
					getResources().getString(R.string.PressToExit),
					Toast.LENGTH_LONG);
			toast.show();

			// Hides the hint when the same 2000 ms window ends, so it does not outlive it.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					toast.cancel();
				}
			}, 2000);
		} else {
			if (toast != null) {
				toast.cancel();
			}
			super.onBackPressed();
		}
	}

	public void gotoHome(final boolean needStartNotificationManager) {
		mPbItemProgress.setVisibility(View.INVISIBLE);
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		String hash       = sharedPref.getString(PREFERENCE_HASH_KEY, null);
		Set<String> idiomas = sharedPref.getStringSet(AVAILABLE_LANGUAGES_KEY, null);
		// A saved hash or saved language set means the app was set up before. The stored hash is
		// then sent again without user input, and the field stays disabled unless that request
		// fails. Otherwise the user must enter one.
		if (!TextUtils.isEmpty(hash) ||
				(idiomas != null && idiomas.size() > 0)) {
			// The language stored in the settings database. downloadSQLites uses it only when
			// nothing needs downloading.
			String defaultLanguage = SettingsHelperDB.getLanguage(this);
			mIvSend.setEnabled(false);
			mPbItemProgress.setVisibility(View.VISIBLE);
			mEtHash.setText(hash);
			mEtHash.setEnabled(false);
			makeDDBBFiles(needStartNotificationManager, hash,
                    defaultLanguage);
		} else {
			configEditText(needStartNotificationManager);
		}
	}

	/**
	 * Installs both send triggers. Failure paths call it again so the user can retry; setting a
	 * listener replaces the earlier one.
	 */
	private void configEditText(final boolean needStartNotificationManager) {
		mIvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Helper.hideSoftKeyboard(StartHomeActivity.this);
				configSendAction(needStartNotificationManager);
			}
		});

        mEtHash.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId,
                                          KeyEvent event) {
                // A null event with IME_ACTION_SEND means the keyboard's send button, not a
                // hardware key.
                if (event == null && actionId == EditorInfo.IME_ACTION_SEND) {
                    Helper.hideSoftKeyboard(StartHomeActivity.this);
                    configSendAction(needStartNotificationManager);
                    return true;
                }
                return false;
            }
        });
	}

    /**
     * Empty input is ignored with no message. Other input is trimmed, so "  abc " is posted as
     * "abc". A field holding only spaces passes the check and is sent as an empty string.
     */
    private void configSendAction(final boolean needStartNotificationManager) {
        String hash = mEtHash.getText().toString();
        if (!TextUtils.isEmpty(hash)) {
            mPbItemProgress.setVisibility(View.VISIBLE);
            makeDDBBFiles(needStartNotificationManager, hash.trim(), null);
        }
    }

	/**
	 * With no connection it restores the input controls at once. Otherwise the runnable runs on
	 * the shared thread pool and its listener drives the next step.
	 */
	private void makeDDBBFiles(final boolean needStartNotificationManager, final String
            hashApp, final String defaultLanguage) {
		if (Helper.isConnected(this)) {
            mDownloaderJSONSQLiteRunnable = new DownloaderJSON_URL_SQLiteRunnable
                    (URLJSON_SQLITE, Method.POST, hashApp,
                            this, new DownloaderJSON_URL_SQLiteRunnable
                            .OnJSONDownloadedListener() {
                @Override
                public void onDownloaded(ArrayList<String> urls) {
                    // A non-empty URL list moves on to downloadSQLites. A null or empty list shows
                    // the error, re-enables the field and button, and re-arms the send triggers.
                    if (urls != null && urls.size() > 0) {
                        downloadSQLites(needStartNotificationManager, urls, defaultLanguage, hashApp);
                    } else {
                        showAlertError();
                        mPbItemProgress.setVisibility(View.INVISIBLE);
                        mEtHash.setEnabled(true);
                        mIvSend.setEnabled(true);
                        configEditText(needStartNotificationManager);
                    }
                }

                @Override
                public void onError(int error, String message) {
                    // Shown and handled like an empty list.
                    onDownloaded(null);
                }

                @Override
                public void onCanceled() {
                }
            });
            ThreadExecutor.getInstance();
            ThreadExecutor.threadService.execute(mDownloaderJSONSQLiteRunnable);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.ErrorConexion),
					Toast.LENGTH_LONG).show();
			mIvSend.setEnabled(true);
			mPbItemProgress.setVisibility(View.INVISIBLE);
			mEtHash.setEnabled(true);
			configEditText(needStartNotificationManager);
		}
	}

	/**
	 * Last step of both success paths. It stores the language and the list in the application
	 * object, then calls Helper.openIntentUpdateDB.
	 */
	private void setCurrentLanguaje(String language, ArrayList<String> availableLanguages) {
		((MuseoSecondCanvasApplication) getApplication())
				.setCurrentLanguaje(language, availableLanguages);
		Helper.openIntentUpdateDB(this, null);
	}

	/**
	 * Downloads, one by one, the database URLs passed to execute. The result is the language of
	 * the first database that both arrived and opens, or null if none did. availableLanguages is
	 * the list built by downloadSQLites; here each failed language is removed from it, so
	 * afterwards it holds the successful ones plus the ones skipped as already present.
	 */
	class DownloaderSQLites extends AsyncTask<ArrayList<String>, Integer, String>
	{
		private final WeakReference<StartHomeActivity> weakActivity;

        ArrayList<String> availableLanguages;
		private final boolean needStartNotificationManager;
        String mHashApp;

		DownloaderSQLites(StartHomeActivity activity, boolean needStartNotificationManager,
				ArrayList<String> availableLanguages, String hashApp) {
			this.needStartNotificationManager = needStartNotificationManager;
			this.availableLanguages = availableLanguages;
			weakActivity = new WeakReference<>(activity);
            this.mHashApp = hashApp;
		}

		@Override
		protected String doInBackground(ArrayList<String>... params) {
			String defaultLanguage = null;
			// Only params[0] is read; downloadSQLites passes a single list.
			for (String DBURL : params[0]) {
				String DDBBName = getDBNameFromURL(DBURL);

				boolean updated = downloadSQLite(DBURL, DDBBName);

				// The text between the first '_' and the first '.': 2ndcanvas_en.sqlite gives en.
				String language = DDBBName.substring(
						DDBBName.indexOf("_") + 1, DDBBName.indexOf("."));

				// A download counts only if the renamed file then opens as a database.
				if (updated) {
					updated = existsDataBase(DDBBName);
				}

				if (updated) {
					if (TextUtils.isEmpty(defaultLanguage)) {
						defaultLanguage = language;
					}
				} else {
					// Removes the failed language by value, first occurrence only.
					availableLanguages.remove(language);
				}
			}
			return defaultLanguage;
		}

		/**
		 * Downloads into a temporary file, named after the current time, in the databases folder.
		 * The final path is written only by the rename after a successful transfer. Returns false
		 * without doing anything once the task is cancelled.
		 */
		private boolean downloadSQLite(String DBURL, String DDBBName) {
			boolean created = false;
			if (!isCancelled()) {
				File dataBase = getDatabasePath(DDBBName);
				// Si no existe la carpeta la creamos
				File folder = new File(dataBase.getParent());
				if (!folder.exists()) {
					folder.mkdir();
				}

				// Al finalizar la descarga renombramos el archivo temporal
				// por el de la aplicación
				File archivoDescargado = new File(dataBase.getParent(), String
						.valueOf(System.currentTimeMillis()));
				try {
					// If creation fails, the error is logged and the exists check below skips the
					// download.
					archivoDescargado.createNewFile();
				} catch (IOException e) {
					Log.e(TAG, (e.getMessage() != null
							&& !e.getMessage().equals(""))
							? e.getMessage()
							: "", e);
				}
				if (archivoDescargado.exists()) {
					if (!TextUtils.isEmpty(DBURL)) {
						Log.d(TAG, "updateSQLite1" + DBURL);
					}
					created = updateSQLite(DBURL, archivoDescargado);
					if (created) {
						archivoDescargado.renameTo(dataBase);
					} else {
						// Removes a partial or empty temporary file so failed attempts leave
						// nothing behind.
						if (archivoDescargado.exists()) {
							archivoDescargado.delete();
						}
					}
				}
			}
			return created;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// take CPU lock to prevent CPU from going off if the user
			// presses the power button during download
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// The partial wake lock keeps the CPU running if the screen is turned off during the
			// download. It is released in onPostExecute, or in onCancelled.
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					getClass().getName());
			mWakeLock.acquire();
		}

		@Override
		protected void onCancelled(String defaultLanguage) {
			super.onCancelled(defaultLanguage);

			if (mWakeLock != null) {
				mWakeLock.release();
			}
		}

		/**
		 * Al finalizar la descarga fijamos el idioma si todo ha ido bien
		 */
		@Override
		protected void onPostExecute(final String defaultLanguage) {
			super.onPostExecute(defaultLanguage);

			if (mWakeLock != null) {
				mWakeLock.release();
			}

			// An empty result means no database both arrived and opened. The error is shown and
			// the activity closes instead of returning to the input field.
			if (!TextUtils.isEmpty(defaultLanguage)) {
				if (needStartNotificationManager) {
					startNotificationManager();
				}
				
				StartHomeActivity.this.setCurrentLanguaje(defaultLanguage, availableLanguages);

                // putStringSet takes a Set, so the list is copied and any duplicate codes
                // collapse.
                Set<String> idiomas = new HashSet<>();
                for(String idioma : availableLanguages) {
                    idiomas.add(idioma);
                }
				// Saved only here, so a later launch skips input only after at least one download
				// has worked.
				savePreference(mHashApp, idiomas);
			} else {
				showAlertError();
				finish();
			}
		}

		/**
		 * Streams the HTTP body into the temporary file in 1024-byte chunks. A status other than
		 * 200, or an IOException, returns false; the file may then be partly written, and the
		 * caller deletes it.
		 */
		private boolean updateSQLite(String sqlite_url, File downloadedFile) {
			boolean success = true;
			OutputStream output = null;
			InputStream stream = null;
			OkHttpClient client = new OkHttpClient();
			// Each phase waits at most 10 seconds.
			client.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
			client.setReadTimeout(10000, TimeUnit.MILLISECONDS);

			try {
				Request.Builder builder = new Request.Builder();
				Request request = builder.url(sqlite_url).build();
				Response response = client.newCall(request).execute();

				if (response.code() == HttpURLConnection.HTTP_OK) {
					stream = response.body().byteStream();
					output = new FileOutputStream(downloadedFile);

					int count;
					byte data[] = new byte[1024];

					while ((count = stream.read(data)) != -1) {
						output.write(data, 0, count);
					}
				}
				else {
					response.body().close();
					success = false;
				}
			} catch (IOException e) {
				success = false;
			} finally {
				if (output != null) {
					try {
						output.flush();
					} catch (IOException ignored) {
					}
				}
				if (output != null) {
					try {
						output.close();
					} catch (IOException ignored) {
					}
				}
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException ignored) {
					}
				}
				// Reported after every attempt, whether it succeeded or not.
				publishProgress(100);
			}

			return success;
		}
	}

	/**
	 * Goes through runOnUiThread so any thread can call it; on the main thread it runs at once.
	 */
	private void showAlertError() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(StartHomeActivity.this,
						getResources().getString(R.string.ErrorConexion)
						, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Takes the last N characters, where N is the length of the format filled with "en":
	 * 2ndcanvas_en.sqlite has 19 characters, so ".../2ndcanvas_fr.sqlite" gives
	 * "2ndcanvas_fr.sqlite". This assumes a two-letter code, and a URL shorter than 19 characters
	 * makes substring throw.
	 */
	private String getDBNameFromURL(String DBURL) {
		// El nombre de la base de datos son los últimos caracteres de la URL
		int pos = DBURL.length() - String.format(DDBBName_format, "en").length();
		return DBURL.substring(pos, DBURL.length());
	}

	/**
	 * Returns the text between the first '_' and the first '.': 2ndcanvas_fr.sqlite gives fr.
	 */
	private String getLanguageFromDBName(String DDBBName) {
		return DDBBName.substring(
				DDBBName.indexOf("_") + 1, DDBBName.indexOf("."));
	}

	/**
	 * Adds every URL's language to the list in order. Only databases not already valid on disk
	 * whose language is in HelperIdiomas.Languages are queued. With nothing queued, the given
	 * default language, or else the language of the first URL, is applied directly and no
	 * preferences are saved.
	 */
	private void downloadSQLites(boolean needStartNotificationManager,ArrayList<String>
            DBURLs, String
                                         defaultLanguage, String hashApp) {
		ArrayList<String> availableLanguages = new ArrayList<>();
		ArrayList<String> pendingDDBB = new ArrayList<>();

		for (String DBURL : DBURLs) {
			String DDBBName = getDBNameFromURL(DBURL);
			boolean exists = existsDataBase(DDBBName);
			String language = getLanguageFromDBName(DDBBName);
			availableLanguages.add(language);

			if (!exists) {
				for (String knownLanguage : HelperIdiomas.Languages) {
                    if (knownLanguage.equals(language)) {
                        pendingDDBB.add(DBURL);
                        break;
                    }
                }
			}
		}

		if (pendingDDBB.size() > 0) {
			mDownloaderSQLite = new DownloaderSQLites(this, needStartNotificationManager, availableLanguages, hashApp);
			mDownloaderSQLite.execute(pendingDDBB);
		} else {
			if (TextUtils.isEmpty(defaultLanguage)) {
				// DBURLs is non-empty here, because the listener only calls this method with at
				// least one URL.
				defaultLanguage = getLanguageFromDBName(getDBNameFromURL(DBURLs.get(0)));
			}
			if (needStartNotificationManager) {
				startNotificationManager();
			}
			setCurrentLanguaje(defaultLanguage, availableLanguages);
		}
	}

	/**
	 * Cancels only when the activity is finishing, not on an ordinary pause. cancel(false) lets
	 * the current file finish; the isCancelled check in downloadSQLite skips the rest.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			if (mDownloaderJSONSQLiteRunnable != null) {
				mDownloaderJSONSQLiteRunnable.cancel();
			}
			if (mDownloaderSQLite != null) {
				mDownloaderSQLite.cancel(false);
			}
		}
	}

	/**
	 * Used only for its length in getDBNameFromURL.
	 */
	private static final String DDBBName_format = "2ndcanvas_%s.sqlite";

    /**
     * True only if the file exists, opens read-only and its version can be read. A file that
     * cannot be opened is deleted; other SQLite errors return false and keep the file.
     */
    public boolean existsDataBase(String pDDBBName) {
        File dataBase = getDatabasePath(pDDBBName);

        boolean flag = dataBase.getAbsoluteFile().exists();

        if (flag) // database file exist
        {
            String parentPath = dataBase.getParent() + File.separator;
            String fullPath = parentPath + pDDBBName;
            SQLiteDatabase db = null;
            try {
                try {
                    db = SQLiteDatabase.openDatabase(fullPath, null, SQLiteDatabase
                            .OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    // Opening reads nothing; reading the header fails on a file that is not a
                    // database.
                    db.getVersion();
                } catch (SQLiteCantOpenDatabaseException ex) {
                    // Si hay error al abrir significa que no es un fichero de
                    // base de datos
                    flag = false;
                    // Lo borramos
                    this.deleteDatabase(fullPath);
                }
            } catch (SQLiteException e) {
                db = null;
                flag = false;
            } finally {
                if (db != null) {
                    db.close();
                }
            }

        }
        return flag;
    }

	/**
	 * Starts push registration only when the settings database has a language and the "idproyecto"
	 * parameter is not empty; otherwise it does nothing. Both callers run it before
	 * setCurrentLanguaje.
	 */
	private void startNotificationManager() {
		if (!TextUtils.isEmpty(SettingsHelperDB.getLanguage(this))) {
			String IDPROYECTO = DBHelper.getParamValue(StartHomeActivity.this,
					"idproyecto");
			if (!TextUtils.isEmpty(IDPROYECTO)) {
				NotificationManager notificationManager = new NotificationManager(this,
						Constantes.GOOGLE_PROJECT_ID, IDPROYECTO);
				notificationManager.startRegistration();
			}
		}
	}

	private void removeUnderlines(TextView p_Textview) {
		Spannable s = new SpannableString(p_Textview.getText());
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			s.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			s.setSpan(span, start, end, 0);
		}
		p_Textview.setMovementMethod(LinkMovementMethod.getInstance());
		p_Textview.setLinksClickable(true);
		p_Textview.setFocusable(true);
		p_Textview.setClickable(true);
		p_Textview.setText(s);
	}

	class URLSpanNoUnderline extends URLSpan {

		public URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

	}

    private class MyPreference {
        private String hashApp;
        private Set<String> availableLanguageSet;

        MyPreference(String hashApp, Set<String> availableLanguageSet) {
            this.hashApp = hashApp;
            this.availableLanguageSet = availableLanguageSet;
        }

        public String getHashApp() {
            return hashApp;
        }

        public Set<String> getAvailableLanguageSet() {
            return availableLanguageSet;
        }
    }

    /**
     * Clears every key in this activity's private preferences, the hash and the languages alike.
     */
    private void deletePreference() {
        SharedPreferences preferencesManager = this.getPreferences(Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferencesManager.edit();
        editor.clear();

        editor.apply();editor.commit();
    }

    /**
     * Overwrites both keys that gotoHome checks on the next launch.
     */
    private void savePreference(final String hashApp, final Set<String> availableLanguages) {
        SharedPreferences preferencesManager = this.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencesManager.edit();
        editor.putString(PREFERENCE_HASH_KEY, hashApp);
        editor.putStringSet(AVAILABLE_LANGUAGES_KEY, availableLanguages);

        editor.apply();editor.commit();
    }
}
