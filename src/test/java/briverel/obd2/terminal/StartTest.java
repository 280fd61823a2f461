/*
 * Drives the app's activities in Robolectric and checks what the user would see on screen. Each
 * test starts from a fresh AppHost.newProcess and launches main. The checks cover the starter
 * module's bluetoothmanager fields, the toast about enabling the adapter, and the texts and
 * placement of main's and the chat activity's action bars. They also cover chat's log, input and
 * disabled send button, and the _pnlulv panel that main's first bar item shows and then hides.
 */
package briverel.obd2.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void newProcess() throws Exception {
		AppHost.newProcess();
	}

	@Test
	public void startCreatesStarterAndShowsMainBar() throws Exception {
		main m = AppHost.launchMain();
		assertTrue(starter._bluetoothmanager._devices != null && starter._bluetoothmanager.ba != null);
		assertEquals("Enabling Bluetooth adapter...", ShadowToast.getTextOfLatestToast());
		// The expected texts end in a space, so shownTexts returns them untrimmed; StartApp trims
		// them only for printing.
		assertEquals(Arrays.asList("Edit ", "Scan ", "Paired Devices ", "Make Discoverable "),
				AppHost.shownTexts(m._actionbar._getactionbarbase().getObject(), TextView.class));
		assertFalse(m._pnlulv.getVisible());
		assertTrue(onScreen(((ViewGroup) m._actionbar._getactionbarbase().getObject()).getChildAt(0)));
	}

	@Test
	public void chatShowsItsBarLogAndInputWithSendDisabled() throws Exception {
		AppHost.launchMain();
		chatactivity c = Robolectric.buildActivity(chatactivity.class).setup().get();
		AppHost.idle();
		assertEquals(Arrays.asList("Load", "Execute", "Edit"),
				AppHost.shownTexts(c._actionbar._getactionbarbase().getObject(), TextView.class));
		assertTrue(c._txtlog.getObject().isShown() && c._txtinput.getObject().isShown());
		assertFalse(c._btnsend.getEnabled());
		assertTrue(onScreen(((ViewGroup) c._actionbar._getactionbarbase().getObject()).getChildAt(0)));
	}

	/**
	 * True only when some part of the view falls in the window's visible area:
	 * getGlobalVisibleRect returns false for a view clipped away entirely, and the isEmpty check
	 * rejects a zero-size result.
	 */
	private static boolean onScreen(View item) {
		Rect rect = new Rect();
		return item.getGlobalVisibleRect(rect) && !rect.isEmpty();
	}

	@Test
	public void editItemTogglesTheEditorPanel() throws Exception {
		main m = AppHost.launchMain();
		// Child 0 is the Edit item, the first of the four texts that the start test expects.
		View edit = ((ViewGroup) m._actionbar._getactionbarbase().getObject()).getChildAt(0);
		edit.performClick();
		assertTrue(m._pnlulv.getObject().isShown());
		edit.performClick();
		assertFalse(m._pnlulv.getVisible());
	}
}
