package briverel.obd2.terminal;

import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.TextViewWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	private static final String DEFAULTS = "AT Z\nAT ST FF\nAT SP 0";

	@Before
	public void newProcess() throws Exception {
		AppHost.newProcess();
	}

	private static chatactivity chat() {
		AppHost.launchMain();
		chatactivity c = Robolectric.buildActivity(chatactivity.class).setup().get();
		AppHost.idle();
		return c;
	}

	private static String home() {
		return AppHost.app().getFilesDir().toString();
	}

	private static String obd() {
		return home() + "/OBDData";
	}

	private static List<String> files(String dir) {
		String[] l = new File(dir).list();
		Arrays.sort(l);
		return Arrays.asList(l);
	}

	/** A command file as an earlier run left it. */
	private static void seed(String dir, String name, String cmds) throws Exception {
		new File(dir).mkdirs();
		Files.writeString(new File(dir, name).toPath(), "cmds=" + cmds + "\n");
	}

	private static Object value(String dir, String name, int i) throws Exception {
		return Common.File.ReadMap(dir, name).GetValueAt(i);
	}

	/** The text view under v showing t (trimmed): a bar item or a list item. */
	private static TextView find(View v, String t) {
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(t))
			return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView f = find(((ViewGroup) v).getChildAt(i), t);
			if (f != null)
				return f;
		}
		return null;
	}

	private static void tap(TextViewWrapper<?> w) {
		w.getObject().performClick();
	}

	private static String shownMessage() {
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		return d.getTitle() + "|" + d.getMessage();
	}

	@Test
	public void chatFirstStartCreatesSampleAndListsIt() throws Exception {
		assertFalse(new File(obd()).exists());
		chatactivity c = chat();
		assertEquals(DEFAULTS, value(obd(), "sample.obdx", 0));
		assertEquals(DEFAULTS, c._cmds.getText());
		assertTrue(find(c._fileslist._getbase().getObject(), "sample") != null
				&& find(c._fileslistx._getbase().getObject(), "sample") != null);
	}

	@Test
	public void chatEditTogglesPanelWithCurrentFileAndCloseClosesIt() throws Exception {
		chatactivity c = chat();
		View bar = c._actionbar._getactionbarbase().getObject(), edit = find(bar, "Edit");
		View load = find(bar, "Load"), execute = find(bar, "Execute");
		c._cmds.setText("typed");
		edit.performClick();
		assertTrue(c._pnlulv.getObject().isShown() && !load.isEnabled() && !execute.isEnabled());
		assertEquals(DEFAULTS + "|sample", c._cmds.getText() + "|" + c._lblfn.getText());
		edit.performClick();
		assertTrue(!c._pnlulv.getVisible() && load.isEnabled() && execute.isEnabled());
		edit.performClick();
		tap(c._btnclose);
		assertTrue(!c._pnlulv.getVisible() && load.isEnabled() && execute.isEnabled());
	}

	@Test
	public void chatSaveWritesTheCurrentFileAndRecordsIt() throws Exception {
		chatactivity c = chat();
		c._cmds.setText("");
		tap(c._btnsave);
		assertEquals("Error|Nothing to save.\nCommands list is empty", shownMessage());
		assertEquals(Arrays.asList("sample.obdx"), files(obd()));
		c._cmds.setText("AT RV");
		tap(c._btnsave);
		assertEquals("File Saved|File: sample", shownMessage());
		assertEquals("AT RV", value(obd(), "sample.obdx", 0));
		assertEquals("sample.obdx", value(obd(), "MyCommandsname", 0));
	}

	/** Clicks New, checks the dialog, types the name and presses the button; returns the toast shown, if any. */
	private static String newFile(chatactivity c, String name, int button) {
		ShadowToast.reset();
		tap(c._btnnew);
		AppHost.idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Enter new file name", shadowOf(d).getTitle());
		assertEquals("Ok|Cancel", d.getButton(BUTTON_POSITIVE).getText() + "|" + d.getButton(BUTTON_NEUTRAL).getText());
		assertTrue(c._newfile.getObject().getRootView() == d.getWindow().getDecorView());
		c._newfile.setText(name);
		d.getButton(button).performClick();
		AppHost.idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void chatNewCreatesOnlyValidNamesAndNextStartOpensIt() throws Exception {
		chatactivity c = chat();
		assertEquals(" Not a Valid File Name", newFile(c, "b-1", BUTTON_POSITIVE));
		assertEquals(" Not a Valid File Name", newFile(c, "", BUTTON_POSITIVE));
		assertNull(newFile(c, "b1", BUTTON_NEUTRAL));
		assertEquals(Arrays.asList("sample.obdx"), files(obd()));
		assertNull(newFile(c, "b1", BUTTON_POSITIVE));
		assertEquals(DEFAULTS, value(obd(), "b1.obdx", 0));
		assertEquals("b1.obdx", value(obd(), "MyCommandsname", 0));
		assertTrue(find(c._fileslist._getbase().getObject(), "b1") != null
				&& find(c._fileslistx._getbase().getObject(), "b1") != null);
		AppHost.newProcess();
		assertEquals("b1", chat()._lblfn.getText());
	}

	@Test
	public void chatListTapLoadsTheFile() throws Exception {
		seed(obd(), "x.obdx", "AT DP");
		chatactivity c = chat();
		find(c._actionbar._getactionbarbase().getObject(), "Edit").performClick();
		find(c._fileslist._getbase().getObject(), "x").performClick();
		assertEquals("AT DP|x", c._cmds.getText() + "|" + c._lblfn.getText());
	}

	@Test
	public void mainEditorOpensSavesLoadsAndCloses() throws Exception {
		seed(home(), "x.obdx", "AT DP");
		main m = AppHost.launchMain();
		View edit = find(m._actionbar._getactionbarbase().getObject(), "Edit");
		edit.performClick();
		edit.performClick();
		assertFalse(m._pnlulv.getVisible());
		edit.performClick();
		assertTrue(m._pnlulv.getObject().isShown());
		m._cmds.setText("");
		tap(m._btnsave);
		assertEquals("Error|Nothing to save.\nCommands list is empty", shownMessage());
		assertFalse(new File(home(), "sample.obdx").exists());
		m._cmds.setText("AT RV");
		tap(m._btnsave);
		assertEquals("File Saved|File: sample", shownMessage());
		assertEquals("AT RV", value(home(), "sample.obdx", 0));
		find(m._fileslist._getbase().getObject(), "x").performClick();
		assertEquals("AT DP|x", m._cmds.getText() + "|" + m._lblfn.getText());
		tap(m._btnclose);
		assertFalse(m._pnlulv.getVisible());
	}

	/** main's New: its Ok text and layout name are blank literals (kept blank). */
	@Test
	public void mainNewShowsOnlyCancelAndFailsOnTheBlankLayoutName() throws Exception {
		main m = AppHost.launchMain();
		find(m._actionbar._getactionbarbase().getObject(), "Edit").performClick();
		List<String> before = files(home());
		tap(m._btnnew);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Enter new file name", shadowOf(d).getTitle());
		assertEquals(View.GONE, d.getButton(BUTTON_POSITIVE).getVisibility());
		assertEquals("Cancel", d.getButton(BUTTON_NEUTRAL).getText());
		RuntimeException e = assertThrows(RuntimeException.class, AppHost::idle);
		Throwable cause = e;
		while (!(cause instanceof FileNotFoundException))
			cause = cause.getCause();
		assertEquals(".layout", cause.getMessage());
		d.getButton(BUTTON_NEUTRAL).performClick();
		AppHost.idle();
		assertEquals(before, files(home()));
	}

	@Test
	public void nameRuleTakesLettersDigitsAndAnythingAboveFF() throws Exception {
		String[] bad = {"", "a\u0000b", "a\tb", "a b", "a.b", "a/b", "a:b", "a@b", "a[b", "a_b", "a`b", "a{b", "a\u007f",
				"caf\u00e9", "a\u00ff"};
		String[] good = {"Az09", "\u0100", "\u0436\u0443\u043a", "\u20ac", "\ud83d\ude00"};
		for (String s : bad)
			assertFalse(s, chatactivity._isvalidfilename(s) || main._isvalidfilename(s));
		for (String s : good)
			assertTrue(s, chatactivity._isvalidfilename(s) && main._isvalidfilename(s));
	}

	@Test
	public void stripExtensionCutsAtTheLastDot() throws Exception {
		String[][] cases = {{"my.cmds.obdx", "my.cmds"}, {".obdx", ""}, {"sample", "sample"}, {"a.", "a"}};
		for (String[] t : cases)
			assertEquals(t[1] + "|" + t[1], chatactivity._stripextension(t[0]) + "|" + main._stripextension(t[0]));
	}
}
