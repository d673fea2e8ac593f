/*
 * Rewrites each Persian/Arabic letter as the presentation form that fits its neighbours, in one
 * left-to-right pass. FORMS gives each letter's isolated, final, initial and medial forms.
 * prevJoins records whether the previous shaped letter connects forward, and for dual-joining
 * letters a look-ahead that skips harakat decides whether the next letter connects back. Lam
 * followed by an alef becomes one ligature character, which uses up both input characters.
 */
package com.lanletro.pt;

/**
 * Shapes Persian/Arabic text into presentation forms (for displays that do not join letters).
 * Anything that is not a letter in the table is left as it is.
 */
public class FarsiSupport {

	// letter, isolated, final, initial, medial (one form: non-joining, two: joins only to the letter before)
	private static final String[] FORMS = {
		"\u0621\uFE80", "\u0622\uFE81\uFE82", "\u0623\uFE83\uFE84", "\u0624\uFE85\uFE86",
		"\u0625\uFE87\uFE88", "\u0626\uFE89\uFE8A\uFE8B\uFE8C", "\u0627\uFE8D\uFE8E",
		"\u0628\uFE8F\uFE90\uFE91\uFE92", "\u0629\uFE93\uFE94", "\u062A\uFE95\uFE96\uFE97\uFE98",
		"\u062B\uFE99\uFE9A\uFE9B\uFE9C", "\u062C\uFE9D\uFE9E\uFE9F\uFEA0", "\u062D\uFEA1\uFEA2\uFEA3\uFEA4",
		"\u062E\uFEA5\uFEA6\uFEA7\uFEA8", "\u062F\uFEA9\uFEAA", "\u0630\uFEAB\uFEAC", "\u0631\uFEAD\uFEAE",
		"\u0632\uFEAF\uFEB0", "\u0633\uFEB1\uFEB2\uFEB3\uFEB4", "\u0634\uFEB5\uFEB6\uFEB7\uFEB8",
		"\u0635\uFEB9\uFEBA\uFEBB\uFEBC", "\u0636\uFEBD\uFEBE\uFEBF\uFEC0", "\u0637\uFEC1\uFEC2\uFEC3\uFEC4",
		"\u0638\uFEC5\uFEC6\uFEC7\uFEC8", "\u0639\uFEC9\uFECA\uFECB\uFECC", "\u063A\uFECD\uFECE\uFECF\uFED0",
		"\u0641\uFED1\uFED2\uFED3\uFED4", "\u0642\uFED5\uFED6\uFED7\uFED8", "\u0643\uFED9\uFEDA\uFEDB\uFEDC",
		"\u0644\uFEDD\uFEDE\uFEDF\uFEE0", "\u0645\uFEE1\uFEE2\uFEE3\uFEE4", "\u0646\uFEE5\uFEE6\uFEE7\uFEE8",
		"\u0647\uFEE9\uFEEA\uFEEB\uFEEC", "\u0648\uFEED\uFEEE", "\u0649\uFEEF\uFEF0",
		"\u064A\uFEF1\uFEF2\uFEF3\uFEF4", "\u067E\uFB56\uFB57\uFB58\uFB59", "\u0686\uFB7A\uFB7B\uFB7C\uFB7D",
		"\u0698\uFB8A\uFB8B", "\u06A9\uFB8E\uFB8F\uFB90\uFB91", "\u06AF\uFB92\uFB93\uFB94\uFB95",
		"\u06CC\uFBFC\uFBFD\uFBFE\uFBFF",
	};

	// lam + alef ligatures: alef, isolated, final
	private static final String[] LAM_ALEF = {
		"\u0622\uFEF5\uFEF6", "\u0623\uFEF7\uFEF8", "\u0625\uFEF9\uFEFA", "\u0627\uFEFB\uFEFC",
	};

	public static String Convert(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(str.length());
		boolean prevJoins = false; // the last letter joins to the one after it
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String forms = find(FORMS, c);
			if (forms == null) {
				out.append(c);
				// Harakat and superscript alef leave the joining state as it is, so a mark between
				// two letters keeps them connected; any other character outside the table breaks
				// the join.
				if (!isTransparent(c)) {
					prevJoins = false;
				}
				continue;
			}
			// Lam plus alef is checked before the plain lam forms. The ligature takes its final
			// form when the letter before joins, and its isolated form otherwise.
			String ligature = c == '\u0644' && i + 1 < str.length() ? find(LAM_ALEF, str.charAt(i + 1)) : null;
			if (ligature != null) {
				out.append(ligature.charAt(prevJoins ? 2 : 1));
				prevJoins = false;
				i++;
				continue;
			}
			// A row of five characters (the letter plus four forms) means the letter is
			// dual-joining. A row of two or three means it never joins forward, so it never takes
			// an initial or medial form.
			boolean dual = forms.length() == 5;
			boolean nextJoins = false;
			if (dual) {
				int j = i + 1;
				while (j < str.length() && isTransparent(str.charAt(j))) {
					j++;
				}
				String next = j < str.length() ? find(FORMS, str.charAt(j)) : null;
				// The next letter connects back only if its row is longer than two, that is, if it
				// has a final form; for example, alef's three-character row lets a preceding beh
				// take its initial or medial form, but hamza's two-character row does not.
				nextJoins = next != null && next.length() > 2;
			}
			if (forms.length() == 2) {
				out.append(forms.charAt(1));
			} else if (nextJoins) {
				out.append(forms.charAt(prevJoins ? 4 : 3));
			} else {
				out.append(forms.charAt(prevJoins ? 2 : 1));
			}
			prevJoins = dual;
		}
		return out.toString();
	}

	private static String find(String[] table, char c) {
		for (String row : table) {
			if (row.charAt(0) == c) {
				return row;
			}
		}
		return null;
	}

	private static boolean isTransparent(char c) {
		return (c >= '\u064B' && c <= '\u065F') || c == '\u0670';
	}
}
