package cn.ralvitor.ecalendar.tools.locked;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a pattern into a string of cell numbers (row * 3 + column) and back.
 */
public class PatternEncoder {

	/** Encodes the cells in order, one digit per cell. */
	public static String encode(List pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Object o : pattern) {
			PatternCell cell = (PatternCell) o;
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	/** Decodes a string written by encode. */
	public static List decode(String string) {
		List result = new ArrayList();
		if (string == null) {
			return result;
		}
		for (int i = 0; i < string.length(); i++) {
			int n = string.charAt(i) - '0';
			result.add(PatternCell.of(n / 3, n % 3));
		}
		return result;
	}
}
