package briverel.obd2.terminal;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import java.util.stream.Collectors;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): runs the app in Robolectric, Android's stand-in here, and prints the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppHost.newProcess();
		main m = AppHost.launchMain();
		System.out.println("Main screen");
		System.out.println("  action bar: " + AppHost.shownTexts(m._actionbar._getactionbarbase().getObject(), TextView.class).stream().map(String::trim).collect(Collectors.joining(" | ")));
		System.out.println("  buttons: " + String.join(", ", AppHost.shownTexts(m.getWindow().getDecorView(), Button.class)));
	}
}
