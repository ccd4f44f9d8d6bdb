package cn.ralvitor.ecalendar.manager.store;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone-login country codes come from the shipped CountryCode.db: by ISO code and by phone
 * code, with the name in the asked language (2 simplified Chinese, else English).
 */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeStoreTest {

    @Test
    public void findsCountriesByIsoAndPhoneCode() {
        CountryCodeDao.getInstance(RuntimeEnvironment.getApplication());
        AreaCodeInfo cn = CountryCodeDao.findByPhoneCode(2, "86");
        assertEquals("CN", cn.iso);
        assertEquals("\u4e2d\u56fd", cn.name);
        AreaCodeInfo gb = CountryCodeDao.findByIso(1, "GB");
        assertEquals("United Kingdom", gb.name);
        assertEquals(44, gb.phoneCode);
    }
}
