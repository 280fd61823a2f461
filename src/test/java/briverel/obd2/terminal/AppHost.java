package briverel.obd2.terminal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Does the host's part, as Android would: launches activities, creates the service the app asks for, runs the queue. */
final class AppHost {
	private static Map<Field, Object> firstValues;

	/** The app's and the runtime's static fields go back to their values before the first test, as in a new process. */
	static void newProcess() throws Exception {
		if (firstValues == null) {
			firstValues = new HashMap<>();
			File root = new File("target/classes");
			List<File> files = new ArrayList<>();
			collect(root, files);
			for (File f : files) {
				String name = root.toPath().relativize(f.toPath()).toString().replace('/', '.').replaceAll("\\.class$", "");
				Class<?> c = Class.forName(name, true, AppHost.class.getClassLoader());
				for (Field fl : c.getDeclaredFields()) {
					if (Modifier.isStatic(fl.getModifiers()) && !Modifier.isFinal(fl.getModifiers())) {
						fl.setAccessible(true);
						firstValues.put(fl, fl.get(null));
					}
				}
			}
		}
		for (Map.Entry<Field, Object> e : firstValues.entrySet())
			e.getKey().set(null, e.getValue());
	}

	private static void collect(File dir, List<File> out) {
		for (File f : dir.listFiles()) {
			if (f.isDirectory())
				collect(f, out);
			else if (f.getName().endsWith(".class"))
				out.add(f);
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Launches main as the launcher would and creates the starter service that main asks for. */
	static main launchMain() {
		main m = Robolectric.buildActivity(main.class).setup().get();
		startRequestedService();
		idle();
		return m;
	}

	static void startRequestedService() {
		Intent service = shadowOf(app()).getNextStartedService();
		if (service != null)
			Robolectric.buildService(starter.class, service).create().startCommand(0, 1);
	}

	/** Launches the activity that the app asked for last. */
	static <T extends android.app.Activity> T launchStarted(Class<T> cls) {
		Intent i = shadowOf(app()).getNextStartedActivity();
		if (i == null || !i.getComponent().getClassName().equals(cls.getName()))
			throw new AssertionError("the app did not start " + cls.getSimpleName() + ": " + i);
		T a = Robolectric.buildActivity(cls, i).setup().get();
		idle();
		return a;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Runs the queue until the condition holds, for work that other threads post. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** The texts of the shown text views under v, in order. */
	static List<String> shownTexts(View v, Class<? extends TextView> type) {
		List<String> out = new ArrayList<>();
		if (!v.isShown())
			return out;
		if (type.isInstance(v))
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(shownTexts(((ViewGroup) v).getChildAt(i), type));
		return out;
	}
}
