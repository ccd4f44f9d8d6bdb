package cn.ralvitor.ecalendar.bean;

/**
 * Base of the beans that parsers return and that are kept in the cache database as strings.
 * A subclass that is cached names its cache key and writes and reads its own string form.
 */
public class BaseBean {

	/** The key this bean is cached under; empty when it is not cached. */
	public String getCacheKey() {
		return "";
	}

	/** The string kept in the cache database for this bean. */
	public String beanToString() {
		return "";
	}

	/** Reads a string written by beanToString into a bean. */
	public BaseBean stringToBean(String dataStringFromCacheDatabase) {
		return this;
	}
}
