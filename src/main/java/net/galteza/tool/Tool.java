package net.galteza.tool;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;

/**
 * The character tables of the keyboard and the dialogs that change the text area's font.
 */
public class Tool {

	/**
	 * Greek mode: XPDocument turns every Latin key of getLatinchr() into its Greek letter.
	 */
	public static boolean greek = false;

	/**
	 * The Greek keyboard layout, lowercase then capitals; index-aligned with latinchr.
	 */
	private final static String[] greekstr = {
		"α", "β", "γ", "δ", "ε", "ζ", "η", "θ", "ι", "κ", "λ", "μ", "ν",
		"ξ", "ο", "π", "ρ", "σ", "ς", "τ", "υ", "φ", "χ", "ψ", "ω",
		"Α", "Β", "Γ", "Δ", "Ε", "Ζ", "Η", "Θ", "Ι", "Κ", "Λ", "Μ",
		"Ν", "Ξ", "Ο", "Π", "Ρ", "Σ", "Τ", "Υ", "Φ", "Χ", "Ψ", "Ω"
	};
	/**
	 * latinchr[i] types greekstr[i], so both arrays must keep 49 entries in the same order. For
	 * example, 'u' at index 7 gives θ and 'w' at index 18 gives ς.
	 */
	private final static char[] latinchr = {
		'a', 'b', 'g', 'd', 'e', 'z', 'h', 'u', 'i', 'k', 'l', 'm', 'n',
		'j', 'o', 'p', 'r', 's', 'w', 't', 'y', 'f', 'x', 'c', 'v',
		'A', 'B', 'G', 'D', 'E', 'Z', 'H', 'U', 'I', 'K', 'L', 'M',
		'N', 'J', 'O', 'P', 'R', 'S', 'T', 'Y', 'F', 'X', 'C', 'V'
	};
	private final static String[] extras_1 = {
		"ά", "έ", "ή", "ί", "ό", "ύ", "ώ", "ϊ", "ϋ", "ΐ", "ΰ",
		"Ά", "Έ", "Ή", "Ί", "Ό", "Ύ", "Ώ", "Ϊ", "Ϋ"
	};
	private final static String[] extras_2 = {
		"«", "»", "·", "€", "£", "§", "©", "®", "°", "±"
	};
	private final static String[] espanol = {
		"á", "é", "í", "ó", "ú", "ü", "ñ", "Á", "É", "Í", "Ó", "Ú", "Ü", "Ñ", "¿", "¡"
	};
	/**
	 * Index i is the Font style constant: PLAIN 0, BOLD 1, ITALIC 2, BOLD | ITALIC 3.
	 */
	private final static String[] styles = {"Plain", "Bold", "Italic", "Bold Italic"};

	/**
	 * Each getter returns the shared array itself, and callers must not write into it.
	 */
	public static String[] getGreekstr() {return greekstr;}
	public static char[] getLatinchr() {return latinchr;}
	public static String[] getExtras_1() {return extras_1;}
	public static String[] getExtras_2() {return extras_2;}
	public static String[] getEspanol() {return espanol;}

	/**
	 * Asks for one of the system's font families; null on cancel.
	 */
	public static Font getFamiliedFont(JTextPane txt) {
		Font font = txt.getFont();
		String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		Object family = JOptionPane.showInputDialog(txt, "Font family:", "Family",
				JOptionPane.QUESTION_MESSAGE, null, names, font.getFamily());
		if (family == null) return null;
		// Only the family changes, and the current style and size are kept.
		return new Font(family.toString(), font.getStyle(), font.getSize());
	}

	/**
	 * Asks for the font size; null on cancel or when the answer is not a whole number above 0.
	 */
	public static Font getSizedFont(JTextPane txt) {
		Font font = txt.getFont();
		String answer = JOptionPane.showInputDialog(txt, "Font size:", Integer.toString(font.getSize()));
		if (answer == null) return null;
		int size;
		try {
			// trim lets " 21 " parse. Any text that is not a number gives null instead of an
			// exception.
			size = Integer.parseInt(answer.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		// 0 and negative sizes give null, so "0" leaves the font as it was.
		if (size < 1) return null;
		// The float cast selects deriveFont(float), which sets the size. An int argument would set
		// the style instead.
		return font.deriveFont((float) size);
	}

	/**
	 * Asks for Plain, Bold, Italic or Bold Italic; null on cancel.
	 */
	public static Font getStyledFont(JTextPane txt) {
		Font font = txt.getFont();
		Object style = JOptionPane.showInputDialog(txt, "Font style:", "Style",
				JOptionPane.QUESTION_MESSAGE, null, styles, styles[font.getStyle()]);
		if (style == null) return null;
		// The int overload sets the style, and indexOf gives the constant. For example, "Bold
		// Italic" is index 3, which is BOLD | ITALIC.
		return font.deriveFont(Arrays.asList(styles).indexOf(style));
	}
}
