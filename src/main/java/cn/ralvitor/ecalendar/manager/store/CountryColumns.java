/*
 * Holds the table and column names of the country database; CountryCodeDao picks one of the three
 * name columns by language.
 */
package cn.ralvitor.ecalendar.manager.store;

public final class CountryColumns {

	public static String TABLE_NAME = "country";
	public static String COLUMN_ID = "id";
	public static String COLUMN_ISO = "iso";
	public static String COLUMN_NAME = "name";
	public static String COLUMN_EN_NAME = "enname";
	public static String COLUMN_ZH_NAME = "cnZHname";
	public static String COLUMN_TW_NAME = "cnTWname";
	public static String COLUMN_ISO3 = "iso3";
	public static String COLUMN_NUM_CODE = "numcode";
	public static String COLUMN_PHONE_CODE = "phonecode";
	public static String COLUMN_PY = "py";

}
