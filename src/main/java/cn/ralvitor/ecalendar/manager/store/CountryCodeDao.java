package cn.ralvitor.ecalendar.manager.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.pinyin.PinyinUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Static lookups over the bundled country table. Every query selects ISO, one name column and
 * phonecode, in that order, so cursor indexes 0, 1 and 2 are fixed in every method.
 */
public class CountryCodeDao {
  static private CountryCodeDbHelper helper;
  static private SQLiteDatabase database;
  /**
   * The static finders read the static database field, so this must be called before any of them.
   * The first call opens the database, and later calls reopen it only if the field is null.
   */
  static public CountryCodeDao getInstance(Context paramContext)
  {
    if (helper == null)
    {
      synchronized (CountryCodeDao.class)
      {
        CountryCodeDbHelper localCountryCodeDbHelper = new CountryCodeDbHelper(paramContext);
        helper = localCountryCodeDbHelper;
        database = helper.openDatabase();
      }
    }
    else if (database == null)
    {
      synchronized (CountryCodeDao.class)
      {
        SQLiteDatabase localSQLiteDatabase = helper.getReadableDatabase();
        database = localSQLiteDatabase;
      }
    }
    return CountryCodeDaoHolder.INSTANCE;
  }

  public static AreaCodeInfo findByIso(int paramInt, String paramString)
  {
    AreaCodeInfo localAreaCodeInfo = new AreaCodeInfo();
    String[] arrayOfString = null;
    // Type 2 reads cnZHname, type 3 reads cnTWname, and any other value reads enname.
    switch (paramInt)
    {
    case 2:
      arrayOfString = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_ZH_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    case 3:
      arrayOfString = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_TW_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    default:
      arrayOfString = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_EN_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    }
    // Only the first matching row is used. With no match the result is a fresh AreaCodeInfo with
    // its default fields, never null.
    Cursor cursor = database.query(CountryColumns.TABLE_NAME, arrayOfString, CountryColumns.COLUMN_ISO + "=?", new String[]{paramString}, null, null, null);
    if (cursor != null)
    {
      if (cursor.moveToFirst())
      {
        MLog.d("iso" + cursor.getString(0) + " country" + cursor.getString(1) + " phonecode" + cursor.getInt(2));
        localAreaCodeInfo.iso = cursor.getString(0);
        localAreaCodeInfo.name = cursor.getString(1);
        localAreaCodeInfo.phoneCode = cursor.getInt(2);
      }
      cursor.close();
    }
    return localAreaCodeInfo;
  }

  public static AreaCodeInfo findByPhoneCode(int paramInt, String paramString)
  {
    AreaCodeInfo localAreaCodeInfo = new AreaCodeInfo();
    String[] arrayOfString = null;
    switch (paramInt)
    {
    case 2:
      arrayOfString = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_ZH_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    case 3:
      arrayOfString = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_TW_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    default:
      arrayOfString = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_EN_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    }
    // Several rows can share a phone code, and with no ORDER BY the query does not fix which of
    // them comes first.
    Cursor cursor = database.query(CountryColumns.TABLE_NAME, arrayOfString, CountryColumns.COLUMN_PHONE_CODE + "=?", new String[]{paramString}, null, null, null);
    if (cursor != null)
    {
      if (cursor.moveToFirst())
      {
        MLog.d("iso" + cursor.getString(0) + " country" + cursor.getString(1) + " phonecode" + cursor.getInt(2));
        localAreaCodeInfo.iso = cursor.getString(0);
        localAreaCodeInfo.name = cursor.getString(1);
        localAreaCodeInfo.phoneCode = cursor.getInt(2);
      }
      cursor.close();
    }
    return localAreaCodeInfo;
  }

  /**
   * Returns every row in query order. A non-null list argument is cleared and refilled with the
   * distinct uppercased first letters of element 0 of each name's pinyin; the HashSet leaves those
   * letters unsorted.
   */
  public static ArrayList<AreaCodeInfo> getAllCountries(int paramInt, ArrayList<String> paramArrayList)
  {
    SQLiteDatabase localSQLiteDatabase = database;
    String[] arrayOfString = null;
    switch (paramInt)
    {
    case 2:
      arrayOfString = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_ZH_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    case 3:
      arrayOfString = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_TW_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    default:
      arrayOfString = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_EN_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    }
    Cursor cursor = localSQLiteDatabase.query(CountryColumns.TABLE_NAME, arrayOfString, null, null, null, null, null);
    ArrayList<AreaCodeInfo> localArrayList = new ArrayList<AreaCodeInfo>();
    HashSet<String> localHashSet = new HashSet<String>();
    if (cursor != null)
    {
      if (cursor.moveToFirst())
      {
        do
        {
          AreaCodeInfo localAreaCodeInfo = new AreaCodeInfo();
          localAreaCodeInfo.iso = cursor.getString(0);
          localAreaCodeInfo.name = cursor.getString(1);
          localAreaCodeInfo.phoneCode = cursor.getInt(2);
          String[] arrayOfString2 = PinyinUtils.getPinyin(localAreaCodeInfo.name);
          localAreaCodeInfo.py = arrayOfString2[1];
          // collects the index letters for the caller's list
          if (paramArrayList != null)
            localHashSet.add(arrayOfString2[0].substring(0, 1).toUpperCase());
          localArrayList.add(localAreaCodeInfo);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    // The caller's list is replaced, not appended to, and ends empty when the table has no rows.
    if (paramArrayList != null)
    {
      paramArrayList.clear();
      paramArrayList.addAll(localHashSet);
    }
    return localArrayList;
  }

  /**
   * Keyed by phone code. Apart from the filtered codes, a later row with the same code overwrites
   * an earlier one.
   */
  public static SparseArray<AreaCodeInfo> getPhoneCodeMap(int paramInt)
  {
    SQLiteDatabase localSQLiteDatabase = database;
    String[] arrayOfString = null;
    switch (paramInt)
    {
    case 2:
      arrayOfString = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_ZH_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    case 3:
      arrayOfString = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_TW_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    default:
      arrayOfString = new String[]{CountryColumns.COLUMN_ISO, CountryColumns.COLUMN_EN_NAME, CountryColumns.COLUMN_PHONE_CODE};
      break;
    }
    Cursor cursor = localSQLiteDatabase.query(CountryColumns.TABLE_NAME, arrayOfString, null, null, null, null, null);
    SparseArray<AreaCodeInfo> localSparseArray = new SparseArray<AreaCodeInfo>();
    if (cursor != null)
    {
      if (cursor.moveToFirst())
      {
        do
        {
          // For codes 1, 7, 39, 44 and 47 only the listed ISO is stored, so code 1 maps to US
          // whatever other rows carry 1.
          AreaCodeInfo localAreaCodeInfo = new AreaCodeInfo();
          localAreaCodeInfo.iso = cursor.getString(0);
          localAreaCodeInfo.name = cursor.getString(1);
          localAreaCodeInfo.phoneCode = cursor.getInt(2);
          // a phone code shared by several countries maps only to its main country
          if (((localAreaCodeInfo.phoneCode != 1) || localAreaCodeInfo.iso.equals("US"))
              && ((localAreaCodeInfo.phoneCode != 7) || localAreaCodeInfo.iso.equals("RU"))
              && ((localAreaCodeInfo.phoneCode != 39) || localAreaCodeInfo.iso.equals("IT"))
              && ((localAreaCodeInfo.phoneCode != 44) || localAreaCodeInfo.iso.equals("GB"))
              && ((localAreaCodeInfo.phoneCode != 47) || localAreaCodeInfo.iso.equals("NO")))
            localSparseArray.put(localAreaCodeInfo.phoneCode, localAreaCodeInfo);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return localSparseArray;
  }

}
