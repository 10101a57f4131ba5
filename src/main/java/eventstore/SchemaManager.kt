/*
 * Opens the named SQLite database at the given version through SQLiteOpenHelper, which calls
 * onCreate for a new file or onUpgrade when the stored version is lower; neither changes the
 * schema.
 */
package eventstore

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Opens the event database [name] at [version]. */
class SchemaManager(version: Int, context: Context, name: String) : SQLiteOpenHelper(context, name, null, version) {
    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        const val SCHEMA_VERSION = 1
    }
}
