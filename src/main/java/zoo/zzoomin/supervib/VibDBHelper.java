/*
 * Creates the version-1 database myvib.db, holding one settings row that the receivers' getDB
 * reads. The row is seeded as vibonoff 0 (off) and vibname 0. An upgrade drops and recreates the
 * table, which resets the settings.
 */
package zoo.zzoomin.supervib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VibDBHelper extends SQLiteOpenHelper {

	public VibDBHelper(Context context) {
		super(context, "myvib.db", null, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE myvib (_id INTEGER PRIMARY KEY AUTOINCREMENT, vibonoff INT, vibname INT);");
		db.execSQL("INSERT INTO myvib VALUES(NULL, 0, 0);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS myvib");
		onCreate(db);
	}

}
