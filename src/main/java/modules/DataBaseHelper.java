package modules;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import ir.fenmetra.ghasedak.G;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private final Context myContext;

    public DataBaseHelper(Context context) {
        super(context, "Ghasedak.sqlite", null, DATABASE_VERSION);
        this.myContext = context;
    }
    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if(dbExist) {
            // the bundled database is copied over the existing one
            copyDataBase();
        } else {
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Checks whether the database file already exists and can be opened.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        SQLiteDatabase mSQLiteDatabase = null;
        try {
            mSQLiteDatabase = SQLiteDatabase.openDatabase(G.DIR_APP_DATABASE + "Ghasedak.sqlite", null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException mSQLiteException) {
            // database does't exist yet
        }
        if(mSQLiteDatabase != null) {
            mSQLiteDatabase.close();
        }
        return mSQLiteDatabase != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     */
    public void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream mInputStream = myContext.getAssets().open("Ghasedak.sqlite");
        // Path to the just created empty db
        String outFileName = G.DIR_APP_DATABASE + "Ghasedak.sqlite";
        //Open the empty db as the output stream
        OutputStream mOutputStream = new FileOutputStream(outFileName);
        //transfer byte to input file to output file
        byte[] buffer = new byte[8192];
        int length;
        while ((length = mInputStream.read(buffer)) > 0) {
            mOutputStream.write(buffer, 0, length);
        }
        //Close the streams
        mOutputStream.flush();
        mOutputStream.close();
        mInputStream.close();
    }

    public void openDataBase() throws SQLException {
        G.database = SQLiteDatabase.openDatabase(G.DIR_APP_DATABASE + "Ghasedak.sqlite", null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        if (G.database != null) {
            G.database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

}
