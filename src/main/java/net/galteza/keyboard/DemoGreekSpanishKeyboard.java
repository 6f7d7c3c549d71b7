/*
 * Builds a Swing window for writing Greek and Spanish characters into a styled text pane:
 * character buttons and menu items insert their own label text at the caret of the shared
 * document. main loads an optional list of font names from families.txt, then builds the frame on
 * the event thread through showFrame, whose constructor assembles the menus, the two character
 * grids, the scrolling text area and a status label. Nearly all state is static and shared: the
 * text pane txt, the document doc it edits, the status label, and the volatile stop flag that the
 * file-reading thread polls. The open, save, print, screen and Ctrl+C paths all call red(), which
 * shows a notice pane instead of doing the work.
 */
package net.galteza.keyboard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.TextUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TextAction;

import net.galteza.filter.Filter;
import net.galteza.filter.FilterFN;
import net.galteza.filter.FilterGreek;
import net.galteza.filter.FilterImage;
import net.galteza.lf.EspecialTheme;
import net.galteza.tool.Tool;
import net.galteza.tool.XPDocument;

/**
 * Only one instance is created, by showFrame; the instance methods and inner listeners all work on
 * the static fields below rather than on per-instance state.
 */
public class DemoGreekSpanishKeyboard extends JPanel implements ActionListener, Printable, java.io.Serializable{
	
	static{
		// Static initializers run in textual order, so the theme and look and feel are installed
		// before any component field below is constructed. A failure is swallowed, and the program
		// then starts with the default look and feel.
		try{
			MetalLookAndFeel.setCurrentTheme(new EspecialTheme()); 
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}catch(Exception e){}
	}
	
	/**
	 * The HTML notice shown by red(); it is built once and reused as the message component of
	 * every notice dialog.
	 */
	private final static JEditorPane pane = new JEditorPane("text/html", "");
	static{
		pane.setPreferredSize(new Dimension(325, 205));
		pane.setEditable(false);
		pane.setDragEnabled(true);
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body>");
		sb.append("<p>This is demo version. In demo version<br>");
		sb.append("you cannot save and you can not copy. And<br>");
		sb.append("demo version does not allow printing options.<br>");
		sb.append("<p>");
		sb.append("If you want to get a full version of this<br>");
		sb.append("program you can buy now it from <a href=\"http://www.keyboard-vendor.example/eng.html\">http://www.keyboard-vendor.example/eng.html</a><br>");
		sb.append("from the 'Useful Programs' Section.<br>");
		sb.append("</body></html>");
		pane.setText(sb.toString());
		// The listener is on the whole pane, not on the link text, so the hand cursor and the
		// click action apply anywhere inside the pane.
		pane.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			public void mouseExited(MouseEvent e) {
				pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			public final void mouseClicked(MouseEvent e) {
				rt();
				pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			private final void rt(){
				try {
					// waitFor blocks the calling thread, which here is the event thread, until the
					// launched process exits. If the command cannot be started, the error dialog
					// is shown instead, parented to the menu bar.
					Runtime.getRuntime().exec("explorer http://www.keyboard-vendor.example/eng.html").waitFor();
				} catch (Exception e){
					JOptionPane.showMessageDialog(mb, "Error: Could not found explorer' program!");
				}
			}
		});//pane
	}
	

	private static final Color WHITE		= Color.WHITE;
	/**
	 * Mutable copy of the text-area background; MTextPane reads it at construction and the BG menu
	 * item replaces it.
	 */
	private static Color bgcolor			= WHITE;
	private final static Color BLUE			= Color.BLUE;
	/**
	 * Current default foreground of the text pane; the FG menu item replaces it after the user
	 * picks a color.
	 */
	private static Color fgcolor			= BLUE;
	private final static Color GREEN		= Color.green.darker();
	private final static Color ORANGE		= Color.orange.darker();
	private final static Color RED			= Color.red;
	private final static Color MAGENTA		= Color.MAGENTA;
	private final static Color BLACK		= Color.black;
	
	
	private final static Font LUCIDA		= new Font("Lucida Sans Regular", Font.PLAIN, 14);
	/**
	 * Whole-pane font; each Font menu handler replaces it only when the Tool dialog returns a
	 * non-null font.
	 */
	private static Font font				= LUCIDA;
	private final static Font fontMONO		= new Font("Monospaced", Font.PLAIN, 10);
	private final static Font LUCIDABOLD	= new Font("Lucida Typewriter Bold", Font.BOLD, 14);
	private final static Font SCHEHERAZADE	= new Font("Scheherazade", Font.PLAIN, 26);		
	private final static Font SCHEHERAZADE_NW	= new Font("Scheherazade", Font.BOLD, 16);
	
	/**
	 * Preferred size used only by getItem, so the main menu entries share a 125 by 32 cell.
	 */
	private final static Dimension DIMENSION		= new Dimension(125, 32);
	/**
	 * The menu bar is also the parent component for the notice and file dialogs, so it must exist
	 * before any of them is shown.
	 */
	private final static JMenuBar mb				= new JMenuBar();
	/**
	 * These calls run during static initialization and read WHITE, BLACK and LUCIDA. Those fields
	 * are not compile-time constants, so they must stay declared above; moving them below would
	 * hand null colors and fonts to the menus.
	 */
	private final static JMenu fileMenu				= getMenu("File");
	private final static JMenu colorMenu			= getMenu("Color");
	private final static JMenu fontMenu				= getMenu("Font");
	private final static JMenu selectedMenu			= getMenu("Selected Area1");
	private final static JMenu selectedMenuExt		= getMenu("Selected Area2");
	private final static JMenu modeMenu				= getMenu("Mode");
	private final static JMenu extraMenu			= getMenu("Extra1");
	private final static JMenu extra_2Menu			= getMenu("Extra2");
	private final static JMenu espanolMenu			= getMenu("Español");
	private final static JMenu processMenu			= getMenu("Process");
	private final static JMenu helpMenu				= getMenu("Help");
	/**
	 * Every insertion and attribute change goes through this reference, so it must always be the
	 * document currently installed in txt. The New item and the constructor reassign both
	 * together.
	 */
	private static StyledDocument doc				= new XPDocument();
	/**
	 * Built during static initialization, so fontMONO, bgcolor and fgcolor, which MTextPane's
	 * constructor reads, must be declared above it.
	 */
	private static final JTextPane txt				= new MTextPane();	
	/**
	 * Set by main on its first run; a second run in the same JVM exits with an error message.
	 */
	private static boolean initialize				= false;

	
	private final static JMenuItem newItem			= getItem("New");
	private final static JMenuItem sopenItem		= getItem("Open S");
	private final static JMenuItem openItem			= getItem("Open U");
	private final static JMenuItem saveItem			= getItem("Save  U");
	private final static JMenuItem openAtrItem		= getItem("Open UA");
	private final static JMenuItem saveAtrItem		= getItem("Save  UA");
	private final static JMenuItem printItem		= getItem("Print");
	private final static JMenuItem screenItem		= getItem("Screen");
	private final static JMenuItem iconItem			= getItem("Icon");
	private static int scr							= 0;
	private final static JMenuItem exitItem			= getItem("Exit");
	
	private final static JMenuItem bgItem			= getItem("BG");
	private final static JMenuItem fgItem			= getItem("FG");
	
	private final static JMenuItem familyItem		= getItem("Family");
	private final static JMenuItem sizeItem			= getItem("Size");
	private final static JMenuItem styleItem		= getItem("Style");
	private final static JMenuItem sboldItem		= getItem("Bold");
	private final static JMenuItem sitalicItem		= getItem("Italic");
	private final static JMenuItem sunderlineItem	= getItem("Underline");
	
	private final static JMenuItem stopItem			= getItem("Stop");
	private final static JMenuItem gcItem			= getItem("GC");
	private final static JMenuItem clearTextItem	= getItem("Clear Text");
	private final static JMenuItem clearStatusItem	= getItem("Clear Status");
	private final static JMenuItem charGuideItem	= getItem("Char Guide");
	
	/**
	 * Volatile because the sopen reader thread polls it while event-thread handlers (New, Icon,
	 * Stop, GC) write it.
	 */
	private static volatile boolean stop			= false;
	
	private final static JFileChooser jfc			= new JFileChooser();
	private final static JFileChooser jfc_gr		= new JFileChooser();
	private final static JFileChooser iconjfc		= new JFileChooser();
	private final static JFileChooser singlejfc		= new JFileChooser();
	private final static JLabel infoLabel 			= new JLabel("", SwingConstants.LEFT);
	private final static JFrame help_frm			= new JFrame("Help");
	
	/**
	 * Parallel tables: crstr supplies the button labels and help entries, and crchar holds the
	 * matching Latin key for each index. getHelpArea reads crchar[i] for every i below slen, so
	 * crchar must be at least as long as crstr.
	 */
	private final static String[] crstr		=	Tool.getGreekstr();
	private final static char[] crchar		=	Tool.getLatinchr();
	private final static int slen			=	crstr.length;
	private static int clen					=	crchar.length;
	/**
	 * Default family list for the Selected Area2 font items; main replaces it when families.txt
	 * exists and holds at least one line. The constructor reads it, so main must finish loading
	 * before showFrame runs.
	 */
	private static String[] families		= {
		"Verdana",
			"Tahoma",
			"Monospaced",
			"Serif",
			"Arial",
			"Lucida Sans Regular"
	};
	private final static JMenuItem latinItem	= getItem("Latin");
	private final static JMenuItem greekItem	= getItem("Greek");
	private final static Runtime rt				= Runtime.getRuntime();
	/**
	 * These panels are assigned by the constructor and stay null until then.
	 */
	private static 	JPanel letters				= null;
	private static 	JPanel upperpanel			= null;
	private static 	JPanel lowerpanel			= null;
	private static	JPanel cpanel				= null;
	private	static	JFrame fr					= null;
	
	
	
	public void paint(Graphics g){
		super.paint(g);
	}
	public void paintChildren(Graphics g){
		super.paintChildren(g);
	}
	protected void paintComponent(Graphics g){
		super.paintComponent(g);
	}
	
	
	
	private DemoGreekSpanishKeyboard(){
		super(new BorderLayout());
		// Two columns with a 2-pixel horizontal gap: the upper character grid on the left and the
		// lower grid on the right.
		letters = new JPanel(new GridLayout(0, 2, 2, 0));
		
		// creating upper panel
		upperpanel = new JPanel(new GridLayout(7, 7, 1, 1));
		upperpanel.setBackground(WHITE);
		upperpanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(BLUE, 1),
				"Characters",
				TitledBorder.LEFT,
				TitledBorder.TOP,
				LUCIDA,
				RED));
		// The first 44 strings go to the upper grid and the rest to the lower one, so the table
		// needs at least 44 entries or the first loop throws. With N entries, the lower grid
		// receives N minus 44 buttons.
		String[] cr	=	Tool.getGreekstr();
		int max = cr.length;
		JButton button = null;
		for (int i=0; i<44; ++i){
			button = getButton(cr[i]);
			button.addActionListener(this);
			upperpanel.add(button);
		}
		// Space and NL are not wired to this class's actionPerformed, which would insert the
		// literal labels. They get their own listeners further down, which insert a blank and a
		// newline.
		JButton spaceButton = getButton("Space");
		upperpanel.add(spaceButton);
		JButton nlButton = getButton("NL");
		upperpanel.add(nlButton);
		// upperpanel created
		
		
		// creating lowerpanel
		lowerpanel = new JPanel(new GridLayout(7, 6, 1, 1));
		lowerpanel.setBackground(WHITE);
		lowerpanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(BLUE, 1),
				"Other Characters",
				TitledBorder.LEFT,
				TitledBorder.TOP,
				LUCIDA,
				RED));
		for (int i=44; i<max; ++i){
			button = getButton(cr[i]);
			button.addActionListener(this);
			lowerpanel.add(button);
		}	
		// lowerpanel created
		
		
		letters.add(upperpanel);
		letters.add(lowerpanel);
		// Two rows: the character panels on top and, once added near the end of the constructor,
		// the scrolling text area below.
		cpanel = new JPanel(new GridLayout(2, 0, 1, 1));
		cpanel.add(letters);
		
		
		// The help frame is built once and kept hidden; closing it only hides it, so guide() can
		// show the same frame again.
		help_frm.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		Container container = help_frm.getContentPane();
		container.setLayout(new BorderLayout());

		JTextArea area = getHelpArea();
		container.add("Center", new JScrollPane(area));

		help_frm.pack();
		help_frm.setSize(450, 450);
		help_frm.setResizable(false);
		help_frm.setLocation(222, 222);
		help_frm.setVisible(false);
		
		
		
		// Disabling the accept-all filter leaves each chooser with only the filter added just
		// below, so each dialog lists only its own kind of file.
		jfc.setAcceptAllFileFilterUsed(false);
		jfc_gr.setAcceptAllFileFilterUsed(false);
		iconjfc.setAcceptAllFileFilterUsed(false);
		singlejfc.setAcceptAllFileFilterUsed(false);
		
		jfc.addChoosableFileFilter(new Filter());
		jfc_gr.addChoosableFileFilter(new FilterGreek());
		iconjfc.addChoosableFileFilter(new FilterImage());
		singlejfc.addChoosableFileFilter(new FilterFN());
		
		
		infoLabel.setForeground(BLUE);
		infoLabel.setFont(LUCIDA);
		
		
		
		
		mb.setBackground(WHITE);
		JPanel menuPanel		= new JPanel(new BorderLayout());
		menuPanel.setPreferredSize(new Dimension(770, 35));
		menuPanel.add("Center", mb);
		
		add("North", menuPanel);
		
		
		// menu file
		mb.add(fileMenu);
		fileMenu.setMnemonic(KeyEvent.VK_ALT);
		fileMenu.add(newItem);
		newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		newItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try {
					infoLabel.setText("");
					// Raising stop and sleeping 200 ms gives a running sopen reader thread time to
					// see the flag and leave its loop before the document is replaced. The flag is
					// then cleared so later reads are not blocked.
					stop	= true;
					Thread.sleep(200);
					stop	= false;
				}catch (Exception ignored){}
				try{
					// A fresh document replaces the old one, and doc is updated in the same step
					// so that later inserts reach the new document.
					doc = new XPDocument();
					txt.setDocument(doc);
				}catch (Exception ee){}
			}
		});
		fileMenu.addSeparator();
		fileMenu.add(sopenItem);
		sopenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
		sopenItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");
				sopen();
			}
		});
		fileMenu.addSeparator();
		fileMenu.add(openItem);
		openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		openItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");
				open();
			}
		});
		fileMenu.add(saveItem);
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		saveItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");
				save();
			}
		});
		fileMenu.addSeparator();

		openAtrItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");
				openAtr();
			}
		});
		openAtrItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, ActionEvent.CTRL_MASK));
		fileMenu.add(openAtrItem);
		saveAtrItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");
				saveAtr();
			}
		});
		saveAtrItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK));
		fileMenu.add(saveAtrItem);
		fileMenu.addSeparator();	
		fileMenu.add(printItem);
		printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
		printItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");
				print();
			}
		});
		fileMenu.addSeparator();
		fileMenu.add(screenItem);
		screenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
		screenItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");	
				red();
			}
		});
		fileMenu.add(iconItem);
		iconItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK));
		iconItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");
				stop = true;
				try{
					Thread.sleep(100);
				}catch (Exception ignored){
					stop=false;
				}
				// Returns without changes when the dialog is cancelled. Note that in this path
				// stop is left set to true, which was raised a few lines above.
				if (iconjfc.showDialog(txt, "INSERT") !=JFileChooser.APPROVE_OPTION) return;
				File file=iconjfc.getSelectedFile();
				
				// The icon is loaded from the selected file's absolute path and inserted at the
				// caret position of the text pane.
				ImageIcon ii = new ImageIcon(file.getAbsolutePath());
				if (ii==null)return;
				
				
				
				try{
					txt.insertIcon(ii);
				}catch (Exception ee){};
			}
		});
		fileMenu.addSeparator();
		exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
		fileMenu.add(exitItem);
		exitItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Ends the JVM with status -1 without any save prompt.
				System.exit(-1);
			}
		});
		// menu file - end
		
		
		
		mb.add(colorMenu);
		colorMenu.add(bgItem);
		bgItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// A cancelled chooser returns null, which leaves the background unchanged.
				Color color = JColorChooser.showDialog(txt, "BG color", WHITE);
				if (color!=null) {
					bgcolor=color;
					txt.setBackground(bgcolor);
				}
			}
		});
		colorMenu.add(fgItem);
		fgItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Color color = JColorChooser.showDialog(txt, "FG color", BLUE);
				if (color!=null) {
					fgcolor=color;
					// When the document is empty, a temporary character is inserted, the
					// foreground is set while the document holds it, and the character is removed
					// again. The early return skips the general setForeground below, so the
					// document stays empty.
					if (doc.getLength()< 1) {
						try{
							doc.insertString(0, "a", null);
							txt.setForeground(fgcolor);
							doc.remove(0, 1);
							return;
						}catch (Exception ignored){}
					}
					txt.setForeground(fgcolor);
				}
			}
		});
		mb.add(fontMenu);
		fontMenu.add(familyItem);
		familyItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// A null result from the Tool dialog leaves the current font in place.
				Font fnt=Tool.getFamiliedFont(txt);
				if (fnt!=null){
					font=fnt;
					txt.setFont(font);
				}
			}
		});
		fontMenu.add(sizeItem);
		sizeItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Font fnt=Tool.getSizedFont(txt);
				if (fnt!=null){
					font=fnt;
					txt.setFont(font);
				}
			}
		});
		fontMenu.add(styleItem);
		styleItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Font fnt=Tool.getStyledFont(txt);
				if (fnt!=null){
					font=fnt;
					txt.setFont(font);
				}
			}
		});

		mb.add(selectedMenu);
		selectedMenu.add(sboldItem);
		// These StyledEditorKit actions act on the selection of the text component they resolve
		// to, not on the whole pane.
		sboldItem.addActionListener(new StyledEditorKit.BoldAction());
		selectedMenu.add(sitalicItem);
		sitalicItem.addActionListener(new StyledEditorKit.ItalicAction());
		selectedMenu.add(sunderlineItem);
		sunderlineItem.addActionListener(new StyledEditorKit.UnderlineAction());
		selectedMenu.addSeparator();
		int smallFontSize = 8; // font size
		int bigFontSize = 51;
		// The loop adds sizes 8, 10, and so on up to 50. At step 42 the size is 50, which is below
		// 51; at step 44 it would be 52, which ends the loop. That gives 22 items.
		for (int fontSizeStep = 0; fontSizeStep + smallFontSize < bigFontSize; fontSizeStep = fontSizeStep + 2) {
			JMenuItem fontSizeMenuItem = getItemX("Font Size: " + (fontSizeStep + smallFontSize));
			fontSizeMenuItem.addActionListener(new StyledEditorKit.FontSizeAction("FontSize",
					fontSizeStep + smallFontSize));
			selectedMenu.add(fontSizeMenuItem);
		} // fontsize
		selectedMenu.addSeparator();


		mb.add(selectedMenuExt);
		// Parallel arrays indexed by m. The names must match the strings tested in
		// OwnBackgroundAction.getAttributes, since any unmatched name falls back to magenta there.
		Color colors[] = new Color[] { WHITE, BLACK, RED, BLUE, ORANGE,
				GREEN, MAGENTA };

		String colorName[] = new String[] { "White", "Black", "Red", "Blue",
				"Orange", "Green", "Magenta" };
		JMenuItem foregroundLabelItem = getItemX("Foregrounds");
		selectedMenuExt.add(foregroundLabelItem);
		selectedMenuExt.addSeparator();
		foregroundLabelItem.setEnabled(false);
		for (int m = 0; m < colors.length; m++) {
			JMenuItem foregroundItem = getItemX(colorName[m]);		       
			foregroundItem.addActionListener(new StyledEditorKit.ForegroundAction(colorName[m], colors[m]));
			selectedMenuExt.add(foregroundItem);
		}
		selectedMenuExt.addSeparator();

		JMenuItem backgroundLabelItem = getItemX("Backgrounds");
		selectedMenuExt.add(backgroundLabelItem);
		selectedMenuExt.addSeparator();
		backgroundLabelItem.setEnabled(false);
		for (int m = 0; m < colors.length; m++) {
			JMenuItem backgroundItem = getItemX(colorName[m]);		       
			backgroundItem.addActionListener(new OwnBackgroundAction(colorName[m]));
			selectedMenuExt.add(backgroundItem);
		}
		selectedMenuExt.addSeparator();

		// Caps the menu at 16 family entries even if families.txt lists more; each entry applies
		// its family to the selected text.
		for (int m = 0; m < families.length; m++) {
			if (m < 16) {
				JMenuItem fontItem = getItemX(families[m]);			        	
				fontItem.addActionListener(new StyledEditorKit.FontFamilyAction(families[m], families[m]));
				selectedMenuExt.add(fontItem);
			}
		}

		mb.add(modeMenu);
		modeMenu.add(latinItem);
		latinItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");
				// Mode is kept in Tool's static greek flag; these two items only set it, and the
				// code that reads it lies outside this class.
				Tool.greek = false;
			}
		});
		modeMenu.add(greekItem);
		greekItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");
				Tool.greek = true;
			}
		});

		mb.add(extraMenu);
		// Each Extra1, Extra2 and Español item inserts its own label at the caret through
		// ExtraActionListener, so the label strings from Tool are the exact inserted text.
		String[] extras_1 = Tool.getExtras_1();
		JMenuItem itemX = null;
		for (String s : extras_1){
			itemX = getItemX(s);
			itemX.addActionListener(new ExtraActionListener());
			extraMenu.add(itemX);
		}

		mb.add(extra_2Menu);
		String[] extras_2 = Tool.getExtras_2();
		for (String s : extras_2){
			itemX = getItemX(s);
			itemX.addActionListener(new ExtraActionListener());
			extra_2Menu.add(itemX);
		}

		mb.add(espanolMenu);
		String[] espanol = Tool.getEspanol();
		for (String s : espanol){
			itemX = getItemX(s);
			itemX.addActionListener(new ExtraActionListener());
			espanolMenu.add(itemX);
		}

		mb.add(processMenu);
		mb.add(helpMenu);
		charGuideItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");
				guide();
			}
		});
		helpMenu.add(charGuideItem);

		processMenu.add(stopItem);
		stopItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Toggles the flag that the reader thread polls. The item's label then names the
				// action the next click will take: Start while stopped, Stop while running.
				stop = !stop;
				infoLabel.setText("");
				if (stop) stopItem.setText("Start");
				else stopItem.setText("Stop");
			}
		});

		processMenu.add(gcItem);

		gcItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");
				// Pauses any reader as the other handlers do. The whole measurement runs on the
				// event thread, so the window does not respond until System.gc returns.
				stop = true;
				try{
					Thread.sleep(100);
				}catch (Exception ignored){
					stop=false;
				}
				infoLabel.setText("Please wait while virtual memory freeing");

				// allocate a large array before collecting garbage
				long before = rt.freeMemory();
				StringBuffer sb = new StringBuffer();
				sb.append("Free jv mem before: " + before + " B");
				// 1,500,000 doubles at 8 bytes each is 12,000,000 bytes allocated between the two
				// freeMemory readings. Both readings, in bytes, are written to the status label.
				double buff[] = new double[1500000];
				System.gc();
				long after = rt.freeMemory();
				sb.append("; After: " + after + " B");
				infoLabel.setText(sb.toString());
				stop = false;
			}
		});
		processMenu.addSeparator();
		processMenu.add(clearTextItem);
		clearTextItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");
				// Clears the text through the pane, keeping the current document object instead of
				// replacing it as New does.
				txt.setText("");
			}
		});
		processMenu.add(clearStatusItem);
		clearStatusItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				infoLabel.setText("");
			}
		});

		// Both scroll bars are shown even when not needed. MTextPane does not track the viewport
		// width, so long lines scroll horizontally instead of wrapping.
		JScrollPane scp = new JScrollPane(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		JViewport vport = scp.getViewport();
		scp.setBackground(WHITE);
		scp.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(BLUE, 1),
				"Text Area",
				TitledBorder.LEFT,
				TitledBorder.TOP,
				LUCIDA,
				RED));
		vport.add(txt);
		// Installs a new document and points the static doc at whatever the pane now holds, which
		// keeps the two in step for the Space and NL listeners below.
		txt.setDocument(new XPDocument());
		this.doc = txt.getStyledDocument();
		spaceButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try{
					// The insert uses the caret position at click time with no attributes. A bad
					// position throws, and the exception is ignored, so nothing is inserted.
					doc.insertString(txt.getCaretPosition(), " ", null);
				}catch (Exception ignored){}
			}
		});
		nlButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try{
					doc.insertString(txt.getCaretPosition(), "\n", null);
				}catch (Exception ignored){}
			}
		});

		cpanel.add(scp);
		add("Center", cpanel);
		
		
		
		// The status bar hosts infoLabel, which most handlers clear first and then fill with
		// results or errors.
		JPanel statusPanel	= new JPanel(new BorderLayout());
		statusPanel.setBackground(WHITE);
		statusPanel.setBorder(BorderFactory.createLineBorder(GREEN, 1));
		statusPanel.setPreferredSize(new Dimension(790, 35));

		statusPanel.add("Center", infoLabel);
		
		add("South", statusPanel);
	}	
	
	/**
	 * Estimates need as reason times test plus 1024 and compares it with the JVM's current free
	 * memory. Example: reason 1000 and test 4 give 5024; if free memory is 5024 bytes or less, it
	 * reports on the status label and returns -1. Otherwise it returns 1.
	 */
	private int memcontrol(int reason, int test){
		int exp = (reason * test + 1024);
		long free = rt.freeMemory();
		if ((exp) >= free){
			infoLabel.setText("There is not enough memory for now. Try again");
			return -1;
		}
		return 1;
	}
	
	
	/**
	 * Builds the text shown in the help frame: launch notes, one line per character pairing a
	 * crstr entry with its crchar key, and a note per menu item.
	 */
	protected static final JTextArea getHelpArea(){
		
		final JTextArea area = new JTextArea();
		area.setForeground(BLUE);
		area.setFont(LUCIDABOLD);
		area.setText("\n");
		area.append("John Sample\n");
		area.append("Please visit:\n");
		area.append("http://www.keyboard-vendor.example/eng.html\n");
		area.append("-----------------------\n");
		area.append("HOW IS IT WORKS?\n-----------\n");
		area.append("Double click on greekesp.jar file\n");
		area.append("\nAlternative1: Right click on the greekesp.jar file and\n");
		area.append("open it with 'c:/program files/java/jre1.5.x/bin/javaw'\n\n");
		area.append("Alternative2 [In Windows, Linux, Mac ...]: \n");
		area.append("Go to directory that has greekesp.jar in MSDOS or konsole\n");
		area.append("and give this command: 'java -jar greekesp.jar'\n");
		area.append("or give this full windows command:\n 'c:\\program files\\java\\jre1.5.x\\bin\\java -jar greekesp.jar'\n");
		area.append("Linux command:\n '/usr/java/jre1.5.x/bin/java -jar greekesp.jar'\n");
		area.append("\nIf you want to use Greek mode,\n");
		area.append("select this mode from 'Mode' menu and\n");
		area.append("use these keyboard keys for writing your text:\n");
		area.append("\n===============================\n\n");
		area.setEditable(false);
		
		// Each line reads as three spaces, the button string, " = ", then the matching Latin key
		// character.
		for (int i=0; i < slen; ++i){
			area.append("   " + crstr[i] +  " = " + Character.toString(crchar[i])  + "\n");
		}
		
		area.append("========================\n");
		area.append("Notes:\n----------------------\n");
		area.append("New: Prepare text area for a new document\n");
		area.append("Open S: Open single text files\n");
		area.append("Open U: Open an UTF file without its attributes\n");
		area.append("Save U: Save the text like UTF without attributes\n");
		area.append("Open UA: Open an attributed text file\n");
		area.append("Save UA: Save the text with its attributes\n(its colores etc.)\n");
		area.append("Print: Print the text\n");
		area.append("Screen: Obtain the screen view in png format\n");
		area.append("Icon: You can inseet gif, jpg, png files to the document\n");
		area.append("Exit: Exit the program\n");
		area.append("BG: Change the background color\n");
		area.append("FG: Change the foreground color\n");
		area.append("Family: Change font family\n");
		area.append("Size: Change font size\n");
		area.append("Style: Change font syle like bold, italic\n");
		area.append("Selected Area: Select a part of text and practise these items\n");
		area.append("Latin: Select Latin mode\n");
		area.append("Greek: Select Greek mode.\nIn this case you can write Greek characters\nfrom your Latin keyboard\n");
		area.append("Extra: Write some extra characters\n");
		area.append("Español: Write Spanish characters\n");
		area.append("Stop: Stop process\n");
		area.append("GC: Garbage collector for java virtual memory\n");
		area.append("Clear Text: Clear text of text area\n");
		area.append("Clear Status: Clear text of status area\n");
		area.append("Char Guide: Show this guide\n");
		return area;
	}
	
	
	/**
	 * 0 disables the Print item and 1 enables it; any other value leaves it unchanged.
	 */
	protected void enabledStatus(int what){
		switch (what){
		case 0:{
			printItem.setEnabled(false);
			break;
		}
		case 1:{
			printItem.setEnabled(true); 
			break;
		}
		}// end switch
		
	}// end enabledStatus
	
	
	
	
	/**
	 * A Printable that returns NO_SUCH_PAGE, so no page is ever rendered.
	 */
	public int print(Graphics g, PageFormat pf, int page){
		return NO_SUCH_PAGE;
	}
	
	
		
	/**
	 * Shared styling for top-level menus: white background, black text, Lucida font.
	 */
	private static final JMenu getMenu(String prop){
		JMenu menu = new JMenu(prop);
		menu.setBackground(WHITE);
		menu.setForeground(BLACK);
		menu.setFont(LUCIDA);
		return menu;
	}
	/**
	 * Fixed-size item for the main menus. getItemX below omits the preferred size, so longer
	 * labels such as "Font Size: 50" size themselves.
	 */
	private static final JMenuItem getItem(String prop){
		JMenuItem item = new JMenuItem(prop);
		item.setPreferredSize(DIMENSION);
		item.setBackground(WHITE);
		item.setForeground(BLUE);
		item.setFont(LUCIDA);
		return item;
	}
	private static final JMenuItem getItemX(String prop){
		JMenuItem item = new JMenuItem(prop);
		item.setBackground(WHITE);
		item.setForeground(BLUE);
		item.setFont(LUCIDA);
		return item;
	}
	
	/**
	 * Character-grid buttons use the bold Lucida typewriter font; getButtonX differs only in using
	 * the 26-point Scheherazade font.
	 */
	private static final JButton getButton(String prop){
		JButton button = new JButton(prop);
		button.setBackground(WHITE);
		button.setForeground(BLUE);
		button.setFont(LUCIDABOLD);
		return button;
	}
	private static final JButton getButtonX(String prop){
		JButton button = new JButton(prop);
		button.setBackground(WHITE);
		button.setForeground(BLUE);
		button.setFont(SCHEHERAZADE);
		return button;
	}
	
	/**
	 * Shows the prebuilt help frame on the event thread. The return value is always 0.
	 */
	private int guide() {
		Runnable t = new Runnable(){
			public void run(){
				help_frm.setVisible(true);
			}
		};
		// The runnable is queued rather than run directly, and the method returns before the frame
		// becomes visible.
		SwingUtilities.invokeLater(t);
		return 0;
	}
	
	/**
	 * Opening a Unicode file only shows the notice pane. The returned true says nothing about a
	 * file having been read.
	 */
	private final boolean open() {
		DemoGreekSpanishKeyboard.infoLabel.setText("");
		red();
		return true;
	}
	
	/**
	 * The stop flag ends this block false, so an earlier cancel does not block this read, and the
	 * greek mode flag is switched off before reading starts. The chooser and the reading run on a
	 * new thread, so the method returns true at once.
	 */
	private final boolean sopen()  {
		
		try{
			stop = true;
			stop = false;
			Tool.greek = false;
		}catch(Exception ignored) {}
		Thread t = new Thread() {
			public void run() {
				try{
					// A cancelled dialog sets stop to true and ends the thread; the next sopen
					// call clears the flag again.
					if (singlejfc.showOpenDialog(mb) !=JFileChooser.APPROVE_OPTION) {
						stop=true;
						return;
					}
					File file = singlejfc.getSelectedFile();
					BufferedReader in = new BufferedReader(new FileReader(file));
					String s = null;
					boolean done = false;
					int counter = 0;
					try{	
						// The old text is cleared before reading, so a read that stops early
						// leaves only the lines read so far.
						txt.setText("");
						// Each line is appended at the document end with a newline restored. The
						// loop ends at end of file or when stop is raised. An insert or read
						// exception sets done, which turns the status message into "Could not read
						// all of".
						while ((done != true) && !stop && (s=in.readLine()) != null){		
							doc.insertString(doc.getLength(), s + "\n", null);
						}
					}catch (Exception ignored){
						done=true;	
					} // while strings
					in.close();
					DemoGreekSpanishKeyboard.infoLabel.setText((done ? "Could not read all of " : "Opened ") + file.getName() + "");
					stop = false;
				} catch (Exception ex){
					// Failures while opening the file or the reader are reported with the
					// exception message, and stop is left true until the next sopen or New.
					DemoGreekSpanishKeyboard.infoLabel.setText("Could not open " + ex.getMessage());
					stop=true; 
					return;
				} 
			}
		};
		t.start();
		return true;
	}
	

	
	/**
	 * Saving, like the attributed open and save below, only shows the notice pane.
	 */
	private final boolean save() {
		
		DemoGreekSpanishKeyboard.infoLabel.setText("");
		red();
		return true;
	}
		

	
	private final boolean openAtr() {
		
		DemoGreekSpanishKeyboard.infoLabel.setText("");
		red();
		return true;
	}
		

	
	private final boolean saveAtr() {		
		
		DemoGreekSpanishKeyboard.infoLabel.setText("");
		red();
		return true;
	}
	
	

	/**
	 * Unlike the other menu paths, this does not clear the status label before showing the notice.
	 */
	private final boolean print() {
		
		red();
		return true;
	}
	
	/**
	 * Handles the character-grid buttons: the clicked button's label is inserted unstyled at the
	 * caret. Space and NL use their own listeners instead. A bad caret position is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		infoLabel.setText("");
		Object source = e.getSource();
		if (source instanceof JButton) {
			JButton a = (JButton)source;
			if (a!=null) {
				String text = a.getText();
				if (text!=null){
					try{
						doc.insertString(txt.getCaretPosition(), text, null);
					}catch (Exception ignored){}
				}
			}
		} // end JButton
	}// end actionPerformed
	
	/**
	 * Must run on the event thread, as main arranges. The file choosers and the help frame are
	 * outside the frame's component tree, so each is refreshed separately to pick up the installed
	 * look and feel; failures there are ignored.
	 */
	private static final void showFrame(){
		fr = new JFrame("Greek-Spanish Keyboard, www.keyboard-vendor.example");
		fr.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JComponent newContentPane = new DemoGreekSpanishKeyboard();
		newContentPane.setOpaque(true);
		fr.setContentPane(newContentPane);
		try{
			SwingUtilities.updateComponentTreeUI(fr);
			SwingUtilities.updateComponentTreeUI(jfc);
			SwingUtilities.updateComponentTreeUI(jfc_gr);
			SwingUtilities.updateComponentTreeUI(iconjfc);
			SwingUtilities.updateComponentTreeUI(singlejfc);
			SwingUtilities.updateComponentTreeUI(help_frm);
		}catch (Exception ee){}
		fr.pack();
		// The frame opens at 800 by 600, which is also its minimum size, and is centered on
		// screen.
		fr.setSize(800, 600);
		fr.setMinimumSize(new Dimension(800, 600));
		fr.setMaximumSize(new Dimension(1024,768));
		fr.setLocationRelativeTo(null);
		fr.setVisible(true);
		
	}
	
	/**
	 * Shows the message in an unparented dialog and then ends the JVM with status -1.
	 */
	private static void debugmsgexit(String str){
    	JOptionPane.showMessageDialog(null, str);
    	System.exit(-1);
	}
	
	/**
	 * Shows the shared notice pane in a modal message dialog parented to the menu bar; it returns
	 * when the dialog is closed.
	 */
	private final static void red(){
		JOptionPane.showMessageDialog(mb, pane);
	}
   

	/**
	 * families.txt is looked up relative to the working directory, and each line becomes one
	 * family name. An empty file keeps the defaults, and any read error is ignored.
	 */
	public static void main(String[] args) {
		
		if (initialize) debugmsgexit("Error: Program already running.\nExiting...");
		initialize	= true;
		try{
			final java.io.File f = new File("families.txt");
			if (f != null && f.exists()){
				java.io.BufferedReader in = null;
				String str = null;
				in	= new java.io.BufferedReader(new java.io.FileReader(f));
				Vector<String> dv = new Vector<String>();
				while((str = in.readLine()) != null) dv.addElement(str);
				in.close();
				in = null;
				int size = dv.size();
				if (size >= 1){
					families = new String[size];
					for (int i=0; i<size; ++i) families[i] = dv.get(i);
				}
				dv.removeAllElements();
				dv = null;
			}
		}catch (Exception e){}
		// The frame is built on the event thread, after families is final, because the constructor
		// reads it.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DemoGreekSpanishKeyboard.showFrame();
			}
		});
	}
	
	
	// inner classes
	
	
	private final class ExtraActionListener implements ActionListener {
		
		/**
		 * Inserts the clicked menu item's label at the caret without attributes, shared by all
		 * Extra1, Extra2 and Español items.
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source instanceof JMenuItem) {
				JMenuItem a = (JMenuItem)source;
				if (a!=null) {
					String text = a.getText();
					if (text!=null){
						try{
							doc.insertString(txt.getCaretPosition(), text, null);
						}catch (Exception ignored){}
					}
				}
			}	
		}
	} // end ExtraActionListener
	
	
	/**
	 * Text pane with unwrapped lines whose Ctrl+C binding is replaced: the key shows the notice
	 * pane instead of copying.
	 */
	private final static class MTextPane extends JTextPane {	
		
		private MTextPane() {
			setDocument(new XPDocument());
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.CTRL_MASK),
			          new XAction());
			setFont(fontMONO);
			setBackground(bgcolor);
			setForeground(fgcolor);
			setDragEnabled(true);
			
		}	
		
		/**
		 * Returning false stops the pane from being stretched to the viewport width, so text
		 * scrolls horizontally instead of wrapping.
		 */
		public boolean getScrollableTracksViewportWidth() {
			return false;
	    }
		
		/**
		 * Inside a viewport with nonzero width smaller than the UI's maximum width, the preferred
		 * width becomes 1600. Example: a viewport 700 wide with a larger maximum width gives a
		 * preferred size of 1600 by the unchanged height. Otherwise the superclass size is
		 * returned.
		 */
		public Dimension getPreferredSize() {
			Dimension dim = super.getPreferredSize();
			if (getParent() instanceof JViewport) {
	            JViewport port = (JViewport)getParent();
	            TextUI ui = getUI();
	            int w = dim.width;
	            int h = dim.height;
	            if (!getScrollableTracksViewportWidth()) {
	                int pw = port.getWidth();
	                Dimension min = ui.getMaximumSize(this);
	                if ((pw != 0) && (pw < min.width)) {
	                    w = 1600;
	                }
	            }
	            if ((w != dim.width) || (h != dim.height)) {
	                dim = new Dimension(w, h);
	            }
			}
			return dim;
		}
		
		protected void paintComponent(Graphics g) {
	        super.paintComponent(g);
	    }
		
		/**
		 * Action bound to Ctrl+C in the pane's input map; it ignores the selection and shows the
		 * notice pane.
		 */
		private final class XAction extends TextAction {
			private XAction() { super("X-action"); }
			public void actionPerformed(ActionEvent e) { red();}
		}// end XAction
		
	}// end MTextPane
	
	/**
	 * One instance per color item; each builds seven single-attribute sets and applies the one
	 * named at construction to the current selection.
	 */
	private final static class OwnBackgroundAction implements ActionListener {		           
		SimpleAttributeSet white = new SimpleAttributeSet();
		SimpleAttributeSet black = new SimpleAttributeSet();
		SimpleAttributeSet red = new SimpleAttributeSet();
		SimpleAttributeSet blue = new SimpleAttributeSet();
		SimpleAttributeSet orange = new SimpleAttributeSet();
		SimpleAttributeSet green = new SimpleAttributeSet();
		SimpleAttributeSet magenta = new SimpleAttributeSet();
		private String colorName;
		
		private OwnBackgroundAction(String colorName) {
			this.colorName = colorName;
			StyleConstants.setBackground(white, WHITE);
			StyleConstants.setBackground(black, BLACK);
			StyleConstants.setBackground(red, RED);
			StyleConstants.setBackground(blue, BLUE);
			StyleConstants.setBackground(orange, ORANGE);
			StyleConstants.setBackground(green, GREEN);
			StyleConstants.setBackground(magenta, MAGENTA);			
		}
		
		/**
		 * Exact, case-sensitive name matching; any name not listed, including one with different
		 * capitalization, yields magenta.
		 */
		private SimpleAttributeSet getAttributes(String name) {
			if (name.equals("White")) return white;
			else if (name.equals("Black")) return black;
			else if (name.equals("Red")) return red;
			else if (name.equals("Blue")) return blue;
			else if (name.equals("Orange")) return orange;
			else if (name.equals("Green")) return green;
			else return magenta;
		}
		
		public void actionPerformed(ActionEvent argEvent) {
			int start = txt.getSelectionStart();
			int end = txt.getSelectionEnd();
			// With no selection (start equal to end) nothing changes. Otherwise, for example,
			// start 3 and end 8 color 5 characters. Passing false merges the background into the
			// existing attributes instead of replacing them.
			if (start < 0 || end < 0 || start==end) return;
		    try {
		      SimpleAttributeSet attributes = getAttributes(colorName);
		      doc.setCharacterAttributes(start, end-start, attributes, false);
		    } catch (Exception e) {}	

		}
		
	}// end OwnBackgroundAction
}// end class DemoGreekSpanishKeyboard
