// Stand-in for an ad service's banner view (no registry serves that add-on; the ad service is not rebuilt):
// a plain view that shows the last request it was asked to load, personalized or not. It loads nothing.
package anywheresoftware.b4a.admobwrapper;

import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<TextView> {
	public static final String SIZE_SMART_BANNER = "SMART_BANNER";

	public void Initialize2(BA ba, String eventName, String adUnitId, Object size) {
		setObject(new TextView(ba.currentActivity()));
		getObject().setBackgroundColor(0xFFDDDDDD);
	}

	public void LoadAd() {
		AdRequestBuilderWrapper b = new AdRequestBuilderWrapper();
		b.Initialize();
		LoadAdWithBuilder(b);
	}

	public void LoadAdWithBuilder(AdRequestBuilderWrapper builder) {
		getObject().setText(builder.nonPersonalized ? "Ad: non-personalized" : "Ad: personalized");
	}

	public void Pause() {
	}

	public void Resume() {
	}

	public static class AdRequestBuilderWrapper {
		private boolean nonPersonalized;

		public void Initialize() {
			nonPersonalized = false;
		}

		public void NonPersonalizedAds() {
			nonPersonalized = true;
		}
	}
}
