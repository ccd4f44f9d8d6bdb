package cn.ralvitor.ecalendar.common;

/**
 * Simplified to traditional Chinese for the weather texts.
 */
public class ChineseConverter {
    private static final String SIMPLIFIED = "云雾阴转风级东西南北雷阵冻霾尘扬沙强浓严较适宜应减轻紧带伞热冷凉湿干预报质优污染气温时间";
    private static final String TRADITIONAL = "雲霧陰轉風級東西南北雷陣凍霾塵揚沙強濃嚴較適宜應減輕緊帶傘熱冷涼濕乾預報質優污染氣溫時間";

    /** The text with each character that has a traditional form replaced by it. */
    public static String toTraditional(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int index = SIMPLIFIED.indexOf(c);
            sb.append(index >= 0 ? TRADITIONAL.charAt(index) : c);
        }
        return sb.toString();
    }
}
