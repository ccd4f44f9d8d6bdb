package cn.ralvitor.ecalendar.manager.store;

/**
 * Holds the single CountryCodeDao, created on first use.
 */
class CountryCodeDaoHolder {
  static final CountryCodeDao INSTANCE = new CountryCodeDao();
}
