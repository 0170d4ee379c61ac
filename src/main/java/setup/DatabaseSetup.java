package setup;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Brings a version 1 database, which holds only the projects, to version 2: it adds the table of
 * subscribed add-on repositories and keeps the projects.
 */
public class DatabaseSetup extends Migration {
    public DatabaseSetup() {
        super(1, 2);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `jsk_repo` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `repo_name` TEXT, `repo_url` TEXT, `repo_branch` TEXT)");
    }
}
