package net.galteza.tool;

import java.io.Serializable;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

public class XPDocument extends DefaultStyledDocument implements Serializable {
	/**
	 * crstr must be at least as long as crchar and hold no empty entries, or toGreek fails on a
	 * matching character.
	 */
	private final char[] crchar = Tool.getLatinchr();
	private final int clen = crchar.length;
	private final String[] crstr = Tool.getGreekstr();
	/**
	 * Inserts a string of content.
	 */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// Checked on every insert, so changing the flag affects only later text.
		if (Tool.greek) {
			super.insertString(offs, toGreek(str), a);
		} else {
			super.insertString(offs, str, a);
		}
	}
	
	/**
	 * Removes some content from the document.
	 */
	public void remove(int offs, int len) throws BadLocationException {
		super.remove(offs, len);
	}
	
	// Replaces each Latin character with the first character of its Greek counterpart
	protected String toGreek(String str) {
		char[] sa = str.toCharArray();
		int i, j, slen = sa.length;
		for (i = 0; i < slen; i++) {
			for (j = 0; j < clen; j++) {
				if (sa[i] == crchar[j]) { sa[i] = crstr[j].charAt(0); break;}
			}
		}
		return new String(sa);
	}
	
}
