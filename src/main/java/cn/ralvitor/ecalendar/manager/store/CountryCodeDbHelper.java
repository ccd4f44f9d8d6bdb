package cn.ralvitor.ecalendar.manager.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.common.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The database is copied from the asset CountryCode.db rather than built by SQL, so onCreate does
 * nothing.
 */
final class CountryCodeDbHelper extends SQLiteOpenHelper
{
  private static final String databaseFile = "CountryCode";
  private final Context context;

    public CountryCodeDbHelper(Context context)
    {
      // If the file on disk has an older version than 2, opening it runs onUpgrade, which deletes
      // the file.
      super(context, databaseFile, null, 2);
      this.context = context;
    }

  @Override
  public final void onCreate(SQLiteDatabase db)
  {
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
	  MLog.d("CountryCodeDB: onUpgrade");//onUpgrade
    // The file of the name passed to super (the app's databases folder, wherever the system keeps
    // it); openDatabase and databaseExists use the same path.
    String str = this.context.getDatabasePath(databaseFile).getPath();
    File file = new File(str);
    file.delete();
  }

  public final SQLiteDatabase openDatabase()
  {
    if (databaseExists())
      try
      {
        SQLiteDatabase db = getReadableDatabase();
        // Checked again because getReadableDatabase may have run onUpgrade and deleted the file;
        // in that case the asset is copied anew below.
        if (databaseExists())
          return db;
        close();
      }
      catch (Exception e)
      {
        // falls back to copying the bundled database
      }
    // copies the database shipped in the assets to the app's database folder
    try
    {
      InputStream input = this.context.getAssets().open("CountryCode.db");
      try
      {
      String str = this.context.getDatabasePath(databaseFile).getPath();
      // The databases folder does not exist until the app's first database is made.
      new File(str).getParentFile().mkdirs();
      OutputStream output = new FileOutputStream(str);
      try
      {
      // Copies in 1 KB chunks until read reports end of stream.
      byte[] buffer = new byte[1024];
      while (true)
      {
        int i = input.read(buffer);
        if (i <= 0)
          break;
        output.write(buffer, 0, i);
      }
      output.flush();
      }
      finally
      {
        output.close();
      }
      }
      finally
      {
        input.close();
      }
    }
    catch (IOException e)
    {
      // An Error is not an Exception, so a caller catching Exception will not catch this.
      throw new Error("Error copying database");
    }
    return getReadableDatabase();
  }

  /**
   * Opens the file read-only. A missing file or one SQLite cannot
   * open yields false.
   */
  private boolean databaseExists()
  {
    SQLiteDatabase db = null;
    try
    {
      String str = this.context.getDatabasePath(databaseFile).getPath();
      db = SQLiteDatabase.openDatabase(str, null, SQLiteDatabase.OPEN_READONLY);
    }
    catch (SQLiteException e)
    {
     e.printStackTrace();
    }
    if (db != null)
      db.close();
    return (db != null);
  }
  
}
