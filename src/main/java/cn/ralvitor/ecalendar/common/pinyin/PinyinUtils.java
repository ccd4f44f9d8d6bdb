package cn.ralvitor.ecalendar.common.pinyin;

import java.text.Collator;
import java.util.Locale;

/**
 * Pinyin initials of Chinese text, found by comparing each character, in Chinese collation order,
 * with the first character of each initial.
 */
public class PinyinUtils {
    private static final String BOUNDARIES = "阿八嚓哒妸发旮哈讥咔垃痳拏噢妑七呥扨它穵夕丫帀";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** The initial of one character: its pinyin initial, or the character itself upper-cased. */
    static char initial(char c) {
        if (c < 0x4e00 || c > 0x9fa5) {
            return Character.toUpperCase(c);
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        String s = String.valueOf(c);
        int index = -1;
        for (int i = 0; i < BOUNDARIES.length(); i++) {
            if (collator.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                index = i;
            } else {
                break;
            }
        }
        return index < 0 ? '#' : LETTERS.charAt(index);
    }

    /** {the initial of the first character, the initials of all characters}, e.g. {"Z", "ZG"} for 中国. */
    public static String[] getPinyin(String text) {
        if (text == null || text.length() == 0) {
            return new String[]{"#", ""};
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(initial(text.charAt(i)));
        }
        return new String[]{String.valueOf(sb.charAt(0)), sb.toString()};
    }
}
