/*
 * Checks main's startup consent flow and its ad requests, with statics reset before each test. The
 * ad view's text shows which kind of ad was last requested, so the tests read that text, or record
 * each change to it, to learn what the app asked for. Setting ConsentManager.requestLocationInEea
 * makes the location lookup report the EEA, which brings up the consent form.
 */
package briverel.obd2.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import anywheresoftware.b4a.admobwrapper.ConsentManager;
import anywheresoftware.b4a.keywords.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
	@Before
	public void newProcess() throws Exception {
		AppHost.newProcess();
	}

	@Test
	public void consentAtStartOutsideEeaAsksForPersonalizedAd() throws Exception {
		List<String> asked = new ArrayList<>();
		// main is built by hand rather than through launchMain, so the listener below is in place
		// before the starter service starts and the app loads its ads.
		main m = Robolectric.buildActivity(main.class).setup().get();
		// When the ad view joins the layout, a text watcher is attached to it, so each text it
		// receives from then on is recorded in order.
		m.layout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				if (child == m._adview.getObject())
					((TextView) child).addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							asked.add(s.toString());
						}

						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s) {
						}
					});
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		AppHost.startRequestedService();
		AppHost.idle();
		// the first request is activity_create's own LoadAd, the second the consent flow's
		assertEquals(Arrays.asList("Ad: personalized", "Ad: personalized"), asked);
		// Outside the EEA, no consent form is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void consentFormInEeaShowsTextsAndChoicesButCannotBeConfirmed() throws Exception {
		ConsentManager.requestLocationInEea = true;
		main m = AppHost.launchMain();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("OBD2 Terminal",
				"We care about your privacy and data security. We keep this app free by showing ads.",
				"Can we continue to use your data to tailor ads for you?",
				"You can change your selection anytime for OBD2 Terminal in the app settings. Our partners collect data and use a unique identifier on your device to show you ads.",
				"Yes, continue to see relevant ads", "No, only ads that are less relevant", "No ads (app is closing)"),
				AppHost.shownTexts(d.getWindow().getDecorView(), TextView.class));
		// Each info label must be exactly as tall as its text layout plus 10 dip.
		for (TextView t : Arrays.asList(m._lblinfo1.getObject(), m._lblinfo2.getObject(), m._lblinfo3.getObject()))
			assertEquals(t.getText().toString(), t.getLayout().getHeight() + Common.DipToCurrent(10), t.getHeight());
		// the blank button texts show no button, and the form is not cancelable: a choice is never confirmed
		for (int b : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE})
			assertFalse(d.getButton(b).isShown());
		assertFalse(shadowOf(d).isCancelable());
		// Choosing a radio button and pressing back leaves the form open, the consent state
		// unknown and the ad personalized.
		RadioButton lessRelevant = m._radiobutton2.getObject();
		lessRelevant.performClick();
		d.onBackPressed();
		AppHost.idle();
		assertTrue(lessRelevant.isChecked() && d.isShowing());
		assertEquals(ConsentManager.STATE_UNKNOWN, starter._consentmanager.getConsentState());
		assertEquals("Ad: personalized", m._adview.getObject().getText().toString());
	}

	@Test
	public void loadAdWithConsentInEeaFollowsTheState() throws Exception {
		ConsentManager.requestLocationInEea = true;
		TextView ad = AppHost.launchMain()._adview.getObject();
		// A non-personalized state gives a non-personalized ad. After the state returns to
		// unknown, the next load still leaves the ad non-personalized.
		starter._consentmanager.setConsentState(ConsentManager.STATE_NON_PERSONALIZED);
		main._loadadwithconsent();
		assertEquals("Ad: non-personalized", ad.getText().toString());
		starter._consentmanager.setConsentState(ConsentManager.STATE_UNKNOWN);
		main._loadadwithconsent();
		assertEquals("Ad: non-personalized", ad.getText().toString());
	}

	@Test
	public void privacyPolicyButtonOpensThePolicy() throws Exception {
		AppHost.launchMain()._ppolicy.getObject().performClick();
		assertBrowserOpened("http://policy.example/privacypolicy/obd2terminal-privacy-policy.htm");
	}

	@Test
	public void elmButtonOpensTheDatasheet() throws Exception {
		AppHost.launchMain()._elmbutton.getObject().performClick();
		assertBrowserOpened("https://www.elmelectronics.com/wp-content/uploads/2016/07/ELM327DS.pdf");
	}

	/**
	 * Checks that the next activity the app started is a view intent for the given address.
	 */
	private static void assertBrowserOpened(String url) {
		Intent i = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(url, i.getDataString());
	}
}
