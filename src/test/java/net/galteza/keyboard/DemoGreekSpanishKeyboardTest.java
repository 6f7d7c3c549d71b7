/*
 * Starts the application once and drives its real window, one test per feature, through menu
 * items, buttons, modal dialogs and the document. The frame, text pane and status label are shared
 * by every test, so each test first returns to Latin mode and an empty text. Component work runs
 * on the event thread. Actions that open a modal dialog are queued without waiting; the test then
 * polls for the dialog, fills it in and presses a button found by its localized label.
 */
package net.galteza.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the real window, started once through main, as a user would.
 */
public class DemoGreekSpanishKeyboardTest {

	private static JFrame frame;
	private static JTextPane txt;
	private static JLabel status;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// The first test expects the Selected Area2 menu to list exactly the families in this
		// file, so the file is written before main runs; the finally deletes it even if startup
		// throws or times out.
		File families = new File("families.txt");
		Files.write(families.toPath(), Arrays.asList("Serif", "Monospaced"));
		try {
			DemoGreekSpanishKeyboard.main(new String[0]);
			// The frame may not be showing yet when main returns, so it is polled for by its title
			// prefix.
			frame = waitFor(() -> {
				for (Frame f : Frame.getFrames()) {
					if (f.isShowing() && f.getTitle().startsWith("Greek-Spanish Keyboard")) return (JFrame) f;
				}
				return null;
			});
		} finally {
			families.delete();
		}
		// The first text pane and the first label in depth-first order serve as the editor and the
		// status line.
		txt = all(frame.getContentPane(), JTextPane.class).get(0);
		status = all(frame.getContentPane(), JLabel.class).get(0);
	}

	@Before
	public void latinAndEmpty() throws Exception {
		// The window is shared, so Greek mode is turned off and the text cleared before each test.
		click(item("Mode", "Latin", 0));
		click(item("Process", "Clear Text", 0));
	}

	// Job 1
	@Test
	public void startOpensTheWindowWithFamiliesFromFile() {
		List<String> menus = new ArrayList<>();
		for (JMenu m : all(frame.getContentPane(), JMenu.class)) menus.add(m.getText());
		assertEquals(Arrays.asList("File", "Color", "Font", "Selected Area1", "Selected Area2", "Mode",
				"Extra1", "Extra2", "Español", "Process", "Help"), menus);
		List<String> panels = new ArrayList<>();
		for (JPanel p : all(frame.getContentPane(), JPanel.class)) {
			if (p.getBorder() instanceof TitledBorder) panels.add(((TitledBorder) p.getBorder()).getTitle());
		}
		assertEquals(Arrays.asList("Characters", "Other Characters"), panels);
		assertTrue(txt.isShowing() && status.isShowing());
		assertNotNull(item("Selected Area2", "Serif", 0));
		assertNotNull(item("Selected Area2", "Monospaced", 0));
		assertTrue(items("Selected Area2", "Verdana").isEmpty());
	}

	// Job 2
	@Test
	public void characterButtonsInsertAtCaret() throws Exception {
		// Each button inserts at the caret and moves past its text: Space gives a blank and NL a
		// line break.
		click(button("β"));
		click(button("Space"));
		click(button("NL"));
		click(button("Ω"));
		assertEquals("β \nΩ", text());
	}

	// Job 3
	@Test
	public void greekModeTurnsLatinKeysIntoGreek() throws Exception {
		// Greek mode maps each Latin key to the Greek letter at the same index of the keyboard
		// tables: k→κ, a→α, l→λ, i→ι, m→μ, e→ε, r→ρ. Switching back leaves the earlier text alone.
		click(item("Mode", "Greek", 0));
		onEdt(() -> txt.replaceSelection("kalimera"));
		assertEquals("καλιμερα", text());
		click(item("Mode", "Latin", 0));
		onEdt(() -> txt.replaceSelection(" kalimera"));
		assertEquals("καλιμερα kalimera", text());
	}

	// Job 4
	@Test
	public void extraAndSpanishMenusInsertTheirCharacter() throws Exception {
		click(item("Extra1", "ά", 0));
		click(item("Extra2", "€", 0));
		click(item("Español", "ñ", 0));
		assertEquals("ά€ñ", text());
	}

	// Job 5
	@Test
	public void newGivesAnEmptyDocumentThatTakesInput() throws Exception {
		onEdt(() -> txt.replaceSelection("old text"));
		click(item("File", "New", 0));
		assertEquals("", text());
		click(button("α"));
		assertEquals("α", text());
	}

	// Job 6
	@Test
	public void openSingleFillsTheTextAreaAndCancelKeepsIt() throws Exception {
		File lines = tmp.newFile("lines.txt");
		Files.write(lines.toPath(), Arrays.asList("kalimera", "hello"));
		File image = tmp.newFile("picture.png");
		// Greek mode stays on, yet the loaded text is Latin, so loading does not go through the
		// key mapping; every line read ends with a newline, the last one included.
		click(item("Mode", "Greek", 0));
		// The Open S filter must hide picture.png.
		chooseFile(item("File", "Open S", 0), lines, image);
		waitFor(() -> status.getText().equals("Opened lines.txt") ? status : null);
		assertEquals("kalimera\nhello\n", text());

		// Cancelling must keep the loaded text; the sleep gives any late change time to show.
		clickLater(item("File", "Open S", 0));
		JFileChooser fc = all(dialog(), JFileChooser.class).get(0);
		onEdt(fc::cancelSelection);
		Thread.sleep(300);
		assertEquals("kalimera\nhello\n", text());
	}

	// Job 7
	@Test
	public void iconInsertsTheChosenImage() throws Exception {
		File image = tmp.newFile("dot.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
		File notes = tmp.newFile("notes.txt");
		onEdt(() -> txt.replaceSelection("ab"));
		// The caret sits between a and b, so the icon goes in at offset 1 and the character
		// element there carries it.
		onEdt(() -> txt.setCaretPosition(1));
		chooseFile(item("File", "Icon", 0), image, notes);
		AttributeSet at = ((StyledDocument) txt.getDocument()).getCharacterElement(1).getAttributes();
		assertNotNull(StyleConstants.getIcon(at));
	}

	// Job 8
	@Test
	public void lockedItemsOnlyShowTheDemoNotice() throws Exception {
		onEdt(() -> txt.replaceSelection("keep"));
		// Each locked item only opens the demo notice; the double spaces in the Save names match
		// the item texts.
		for (String name : new String[] {"Open U", "Save  U", "Open UA", "Save  UA", "Print", "Screen"}) {
			clickLater(item("File", name, 0));
			closeDemoNotice();
		}
		onEdt(() -> txt.selectAll());
		// Ctrl+C on a selection also opens the notice; the key event is queued, since the modal
		// notice would block invokeAndWait.
		SwingUtilities.invokeLater(() -> txt.dispatchEvent(new KeyEvent(txt, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, KeyEvent.CHAR_UNDEFINED)));
		closeDemoNotice();
		assertEquals("keep", text());
	}

	// Job 9
	@Test
	@SuppressWarnings("removal")
	public void exitEndsWithStatusMinusOne() throws Exception {
		final int[] exit = {0};
		// The manager records the exit code and throws, so the JVM keeps running, and it allows
		// every other check. invokeAndWait hands that exception back wrapped in
		// InvocationTargetException; the finally restores the old manager.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {}
			public void checkPermission(Permission p, Object context) {}
			public void checkExit(int code) {
				exit[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			click(item("File", "Exit", 0));
		} catch (InvocationTargetException expected) {
		} finally {
			System.setSecurityManager(old);
		}
		assertEquals(-1, exit[0]);
	}

	// Job 10
	@Test
	public void colorsComeFromTheChooserAndCancelKeepsThem() throws Exception {
		// OK applies the chosen color to the whole pane, Cancel keeps the previous one, and
		// neither touches the text.
		chooseColor("BG", Color.PINK, "ColorChooser.okText");
		assertEquals(Color.PINK, txt.getBackground());
		chooseColor("BG", Color.CYAN, "ColorChooser.cancelText");
		assertEquals(Color.PINK, txt.getBackground());
		chooseColor("FG", Color.ORANGE, "ColorChooser.okText");
		assertEquals(Color.ORANGE, txt.getForeground());
		assertEquals("", text());
	}

	// Job 11
	@Test
	public void fontDialogsChangeTheWholeTextArea() throws Exception {
		answer("Family", d -> select(d, "Serif"), "OptionPane.okButtonText");
		assertEquals("Serif", txt.getFont().getFamily());
		answer("Size", d -> all(d, JTextField.class).get(0).setText("21"), "OptionPane.okButtonText");
		assertEquals(21, txt.getFont().getSize());
		answer("Style", d -> select(d, "Bold Italic"), "OptionPane.okButtonText");
		assertEquals(Font.BOLD | Font.ITALIC, txt.getFont().getStyle());
		// A size that is not a whole number, or is below 1, is ignored, as is Cancel, so the font
		// stays Serif Bold Italic 21.
		for (String bad : new String[] {"abc", "0"}) {
			answer("Size", d -> all(d, JTextField.class).get(0).setText(bad), "OptionPane.okButtonText");
		}
		answer("Size", d -> all(d, JTextField.class).get(0).setText("9"), "OptionPane.cancelButtonText");
		assertEquals(new Font("Serif", Font.BOLD | Font.ITALIC, 21), txt.getFont());
	}

	// Jobs 12 and 13
	@Test
	public void selectedAreaItemsChangeOnlyTheSelection() throws Exception {
		onEdt(() -> txt.replaceSelection("abcdef"));
		// abc is selected: offset 1 lies inside the selection and offset 4 outside it.
		onEdt(() -> txt.select(0, 3));
		// The test waits until the pane owns focus before the items are clicked; the empty task
		// lets queued focus events run first.
		onEdt(() -> {
			frame.toFront();
			txt.requestFocus();
		});
		waitFor(() -> txt.isFocusOwner() ? txt : null);
		onEdt(() -> {});
		click(item("Selected Area1", "Bold", 0));
		click(item("Selected Area1", "Font Size: 20", 0));
		click(item("Selected Area2", "Red", 0));
		// Index 1 picks the second item named Green, which the Background assertion shows sets the
		// background; Blue below is picked the same way.
		click(item("Selected Area2", "Green", 1));
		click(item("Selected Area2", "Serif", 0));
		AttributeSet in = ((StyledDocument) txt.getDocument()).getCharacterElement(1).getAttributes();
		AttributeSet out = ((StyledDocument) txt.getDocument()).getCharacterElement(4).getAttributes();
		assertTrue(StyleConstants.isBold(in) != StyleConstants.isBold(out));
		assertEquals(20, StyleConstants.getFontSize(in));
		assertEquals(Color.red, StyleConstants.getForeground(in));
		assertEquals(Color.green.darker(), StyleConstants.getBackground(in));
		assertEquals("Serif", StyleConstants.getFontFamily(in));
		assertFalse(out.isDefined(StyleConstants.Bold) || out.isDefined(StyleConstants.FontSize)
				|| out.isDefined(StyleConstants.Foreground) || out.isDefined(StyleConstants.Background)
				|| out.isDefined(StyleConstants.FontFamily));

		// An empty selection must set no background on the character at the caret.
		onEdt(() -> txt.select(4, 4));
		click(item("Selected Area2", "Blue", 1));
		out = ((StyledDocument) txt.getDocument()).getCharacterElement(4).getAttributes();
		assertFalse(out.isDefined(StyleConstants.Background));
	}

	// Job 14
	@Test
	public void processMenuTogglesCollectsAndClears() throws Exception {
		// Stop and Start are one item whose text toggles on each click.
		JMenuItem stop = item("Process", "Stop", 0);
		click(stop);
		assertEquals("Start", stop.getText());
		click(stop);
		assertEquals("Stop", stop.getText());
		click(item("Process", "GC", 0));
		assertTrue(status.getText(), status.getText().matches("Free jv mem before: -?\\d+ B; After: -?\\d+ B"));
		onEdt(() -> txt.replaceSelection("text"));
		click(item("Process", "Clear Text", 0));
		assertEquals("", text());
		click(item("Process", "Clear Status", 0));
		assertEquals("", status.getText());
	}

	// Job 15
	@Test
	public void charGuideShowsTheKeyTable() throws Exception {
		// Char Guide opens a frame titled Help whose text area holds lines such as α = a.
		click(item("Help", "Char Guide", 0));
		JFrame help = waitFor(() -> {
			for (Frame f : Frame.getFrames()) if (f.isShowing() && f.getTitle().equals("Help")) return (JFrame) f;
			return null;
		});
		String guide = all(help.getContentPane(), JTextArea.class).get(0).getText();
		onEdt(() -> help.setVisible(false));
		assertTrue(guide.contains("α = a") && guide.contains("Ω = V"));
	}

	/**
	 * Waits for the modal notice, checks its message and closes it with OK.
	 */
	private static void closeDemoNotice() throws Exception {
		JDialog d = dialog();
		assertTrue(all(d, JEditorPane.class).get(0).getText().contains("This is demo version"));
		press(d, "OptionPane.okButtonText");
	}

	/**
	 * The chooser is modal, so the item is clicked without waiting. Its filter must show file and
	 * hide hidden; after approval, the empty task returns only once the event thread has finished
	 * the work queued before it.
	 */
	private static void chooseFile(JMenuItem item, File file, File hidden) throws Exception {
		clickLater(item);
		JFileChooser fc = all(dialog(), JFileChooser.class).get(0);
		assertTrue(fc.accept(file));
		assertFalse(fc.accept(hidden));
		onEdt(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		onEdt(() -> {});
	}

	private static void chooseColor(String name, Color color, String button) throws Exception {
		answer(name, d -> all(d, JColorChooser.class).get(0).setColor(color), button);
	}

	/**
	 * Clicks a Color or Font item, sets its dialog with set, and leaves it with the button.
	 */
	private static void answer(String name, Consumer<JDialog> set, String button) throws Exception {
		// The Color item of that name is used when one exists, otherwise the Font item.
		JMenuItem it = items("Color", name).isEmpty() ? item("Font", name, 0) : item("Color", name, 0);
		clickLater(it);
		JDialog d = dialog();
		onEdt(() -> set.accept(d));
		press(d, button);
	}

	/**
	 * An input dialog lists its choices in a combo box, or in a list when there are 20 or more.
	 */
	private static void select(JDialog d, String value) {
		if (all(d, JComboBox.class).isEmpty()) all(d, JList.class).get(0).setSelectedValue(value, true);
		else all(d, JComboBox.class).get(0).setSelectedItem(value);
	}

	/**
	 * Button labels follow the look and feel, so the label comes from UIManager by its key. If no
	 * button matches, the dialog stays open and the wait below times out.
	 */
	private static void press(JDialog d, String key) throws Exception {
		String label = UIManager.getString(key);
		for (JButton b : all(d, JButton.class)) {
			if (label.equals(b.getText())) {
				click(b);
				break;
			}
		}
		waitFor(() -> d.isShowing() ? null : d);
		onEdt(() -> {});
	}

	private static JDialog dialog() throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
			return null;
		});
	}

	private static String text() throws Exception {
		return txt.getDocument().getText(0, txt.getDocument().getLength());
	}

	private static JButton button(String label) {
		for (JButton b : all(frame.getContentPane(), JButton.class)) if (b.getText().equals(label)) return b;
		throw new AssertionError("no button " + label);
	}

	/**
	 * nth picks among same-named items; an index past the matches throws
	 * IndexOutOfBoundsException.
	 */
	private static JMenuItem item(String menu, String name, int nth) {
		return items(menu, name).get(nth);
	}

	private static List<JMenuItem> items(String menu, String name) {
		List<JMenuItem> found = new ArrayList<>();
		// Every menu with that text, submenus included, is searched, so same-named items across
		// them all land in the list.
		for (JMenu m : all(frame.getContentPane(), JMenu.class)) {
			if (!m.getText().equals(menu)) continue;
			for (JMenuItem it : all(m, JMenuItem.class)) if (it.getText().equals(name)) found.add(it);
		}
		return found;
	}

	/**
	 * Depth-first, with each component added before its descendants. A JMenu keeps its items in
	 * its popup rather than among its children, so they are read through getMenuComponents.
	 */
	private static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) found.addAll(all((Container) k, type));
		}
		return found;
	}

	/**
	 * Waits on the event thread until the action ends; exceptions it throws come back wrapped in
	 * InvocationTargetException.
	 */
	private static void click(AbstractButton b) throws Exception {
		onEdt(b::doClick);
	}

	/**
	 * Returns at once, for actions that open a modal dialog.
	 */
	private static void clickLater(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Polls up to 500 times, 20 ms apart (about 10 seconds), and returns the first non-null
	 * result.
	 */
	private static <T> T waitFor(Supplier<T> found) throws Exception {
		for (int i = 0; i < 500; ++i) {
			T t = found.get();
			if (t != null) return t;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
