package cn.ralvitor.ecalendar.location;

/**
 * A country: its code and name.
 */
public class CountryInfo {
    public String code = "";
    public String name = "";
}
