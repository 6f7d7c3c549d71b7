/*
 * Supplies a Metal look-and-feel theme: the inherited DefaultMetalTheme methods that derive UI
 * colors and fonts call these overridden getters, and each getter returns a shared static constant
 * rather than building a new resource per call.
 */
package net.galteza.lf;

import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class EspecialTheme extends DefaultMetalTheme {

	/**
	 * The three primary shades grow lighter from 1 to 3, and each hex comment restates its RGB
	 * triple.
	 */
	private static final ColorUIResource primary1 = new ColorUIResource(88, 88, 46); //58582e
	private static final ColorUIResource primary2 = new ColorUIResource(161, 150, 112); //a19670
	private static final ColorUIResource primary3 = new ColorUIResource(200, 184, 144); //c8b890
	/**
	 * Secondary1 and secondary2 are pure grays with equal channels, while secondary3 is tinted.
	 */
	private static final ColorUIResource secondary1 = new ColorUIResource(112,112,112);
	private static final ColorUIResource secondary2 = new ColorUIResource(161,161,161);
	private static final ColorUIResource secondary3 = new ColorUIResource(232, 215, 183);

	/**
	 * cFont serves both control and menu text, so changing it changes both; wFont is an equal but
	 * separate instance for window titles.
	 */
	private static final FontUIResource cFont = new FontUIResource("Dialog", Font.BOLD, 14);
	private static final FontUIResource sFont = new FontUIResource("Dialog", Font.PLAIN, 14);
	private static final FontUIResource wFont = new FontUIResource("Dialog", Font.BOLD, 14);
	/**
	 * User text alone uses another family and size 12; if that family is missing, Java substitutes
	 * a default font.
	 */
	private static final FontUIResource uFont = new FontUIResource("Lucida Sans Regular", Font.PLAIN, 12);
	private static final FontUIResource smFont = new FontUIResource("Dialog", Font.PLAIN, 10);
	
	@Override
	public String getName() {
		return "Especial Khaki";
	}
	
    protected ColorUIResource getPrimary1() {return primary1;}
    protected ColorUIResource getPrimary2() {return primary2;}
    protected ColorUIResource getPrimary3() {return primary3;}

    protected ColorUIResource getSecondary1() {return secondary1;}
    protected ColorUIResource getSecondary2() {return secondary2;}
    protected ColorUIResource getSecondary3() {return secondary3;}

    public FontUIResource getControlTextFont() {return cFont;}
    public FontUIResource getSystemTextFont() {return sFont;}
    public FontUIResource getUserTextFont() {return uFont;}
    public FontUIResource getMenuTextFont() {return cFont;}
    public FontUIResource getWindowTitleFont() {return wFont;}
    public FontUIResource getSubTextFont() {return smFont;}
		
}
