/*
 * Looks up countries by ISO code or phone code in a SQLite database opened through
 * CountryCodeDbHelper, returning AreaCodeInfo records. All state is static, and getInstance must
 * run before any query. The lang argument picks the name column: 2 reads cnZHname, 3 reads
 * cnTWname, and any other value reads enname. getAllCountries also fills index letters from
 * pinyin, and getPhoneCodeMap keys the rows by phone code.
 */
package cn.ralvitor.ecalendar.manager.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.pinyin.PinyinUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class CountryCodeDao {
  /**
   * Both stay null until getInstance runs, and every query method reads database directly.
   */
  static private CountryCodeDbHelper helper;
  static private SQLiteDatabase database;
  /**
   * On the first call, builds the helper and opens the database through openDatabase, which copies
   * the bundled file into place when it is missing or unreadable. A later call that finds the
   * helper kept but the database null reopens it with getReadableDatabase.
   */
  static public CountryCodeDao getInstance(Context context)
  {
    if (helper == null)
    {
      synchronized (CountryCodeDao.class)
      {
        helper = new CountryCodeDbHelper(context);
        database = helper.openDatabase();
      }
    }
    else if (database == null)
    {
      synchronized (CountryCodeDao.class)
      {
        database = helper.getReadableDatabase();
      }
    }
    return CountryCodeDaoHolder.INSTANCE;
  }

  /**
   * The columns always come back as iso, name, phone code, so indexes 0 to 2 hold for every
   * language; lang 2 with iso "CN" reads iso, cnZHname and phonecode. With no match the
   * AreaCodeInfo is returned as constructed, with none of its fields set here.
   */
  public static AreaCodeInfo findByIso(int lang, String iso)
  {
    AreaCodeInfo info = new AreaCodeInfo();
    String[] columns = null;
    switch (lang)
    {
    case 2:
      columns = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_ZH_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    case 3:
      columns = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_TW_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    default:
      columns = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_EN_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    }
    // The code is bound to the "?" placeholder rather than pasted into the where clause.
    Cursor cursor = database.query(CountryColumns.TABLE_NAME, columns, CountryColumns.COLUMN_ISO + "=?", new String[]{iso}, null, null, null);
    if (cursor != null)
    {
      if (cursor.moveToFirst())
      {
        MLog.d("iso" + cursor.getString(0) + " country" + cursor.getString(1) + " phonecode" + cursor.getInt(2));
        info.iso = cursor.getString(0);
        info.name = cursor.getString(1);
        info.phoneCode = cursor.getInt(2);
      }
      cursor.close();
    }
    return info;
  }

  /**
   * Works like findByIso but matches the phonecode column. With no ORDER BY, a code shared by
   * several countries yields whichever matching row SQLite returns first.
   */
  public static AreaCodeInfo findByPhoneCode(int lang, String phoneCode)
  {
    AreaCodeInfo info = new AreaCodeInfo();
    String[] columns = null;
    switch (lang)
    {
    case 2:
      columns = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_ZH_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    case 3:
      columns = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_TW_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    default:
      columns = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_EN_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    }
    Cursor cursor = database.query(CountryColumns.TABLE_NAME, columns, CountryColumns.COLUMN_PHONE_CODE + "=?", new String[]{phoneCode}, null, null, null);
    if (cursor != null)
    {
      if (cursor.moveToFirst())
      {
        MLog.d("iso" + cursor.getString(0) + " country" + cursor.getString(1) + " phonecode" + cursor.getInt(2));
        info.iso = cursor.getString(0);
        info.name = cursor.getString(1);
        info.phoneCode = cursor.getInt(2);
      }
      cursor.close();
    }
    return info;
  }

  /**
   * Each row's pinyin[1] becomes py, and the upper-cased first character of pinyin[0] goes into a
   * set, so a letter shared by many names appears once. indexLetters is an output parameter: when
   * non-null it is cleared and refilled in HashSet order, which is unsorted; when null no letters
   * are gathered.
   */
  public static ArrayList<AreaCodeInfo> getAllCountries(int lang, ArrayList<String> indexLetters)
  {
    SQLiteDatabase db = database;
    String[] columns = null;
    switch (lang)
    {
    case 2:
      columns = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_ZH_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    case 3:
      columns = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_TW_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    default:
      columns = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_EN_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    }
    Cursor cursor = db.query(CountryColumns.TABLE_NAME, columns, null, null, null, null, null);
    ArrayList<AreaCodeInfo> countries = new ArrayList<AreaCodeInfo>();
    HashSet<String> letters = new HashSet<String>();
    if (cursor != null)
    {
      if (cursor.moveToFirst())
      {
        do
        {
          AreaCodeInfo info = new AreaCodeInfo();
          info.iso = cursor.getString(0);
          info.name = cursor.getString(1);
          info.phoneCode = cursor.getInt(2);
          String[] pinyin = PinyinUtils.getPinyin(info.name);
          info.py = pinyin[1];
          // collects the index letters for the caller's list
          if (indexLetters != null)
            letters.add(pinyin[0].substring(0, 1).toUpperCase());
          countries.add(info);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    if (indexLetters != null)
    {
      indexLetters.clear();
      indexLetters.addAll(letters);
    }
    return countries;
  }

  /**
   * SparseArray.put replaces an existing key, so for a code outside the five filtered below, the
   * last row read wins.
   */
  public static SparseArray<AreaCodeInfo> getPhoneCodeMap(int lang)
  {
    SQLiteDatabase db = database;
    String[] columns = null;
    switch (lang)
    {
    case 2:
      columns = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_ZH_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    case 3:
      columns = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_TW_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    default:
      columns = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_EN_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    }
    Cursor cursor = db.query(CountryColumns.TABLE_NAME, columns, null, null, null, null, null);
    SparseArray<AreaCodeInfo> codeMap = new SparseArray<AreaCodeInfo>();
    if (cursor != null)
    {
      if (cursor.moveToFirst())
      {
        do
        {
          AreaCodeInfo info = new AreaCodeInfo();
          info.iso = cursor.getString(0);
          info.name = cursor.getString(1);
          // For the filter below, a row with code 1 and iso "CA" is skipped, code 1 with "US" is
          // stored, and code 86 is stored whatever its iso.
          info.phoneCode = cursor.getInt(2);
          // a phone code shared by several countries maps only to its main country
          if (((info.phoneCode != 1) || info.iso.equals("US"))
              && ((info.phoneCode != 7) || info.iso.equals("RU"))
              && ((info.phoneCode != 39) || info.iso.equals("IT"))
              && ((info.phoneCode != 44) || info.iso.equals("GB"))
              && ((info.phoneCode != 47) || info.iso.equals("NO")))
            codeMap.put(info.phoneCode, info);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return codeMap;
  }

}
