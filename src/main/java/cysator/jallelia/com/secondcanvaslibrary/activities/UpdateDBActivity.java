package cysator.jallelia.com.secondcanvaslibrary.activities;

import android.app.Activity;

/**
 * The database-update screen that Helper.openIntentUpdateDB opens once the databases are in
 * place. This project gives it no work of its own.
 */
public class UpdateDBActivity extends Activity {
}
