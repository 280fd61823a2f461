// Stand-in for an ad service's consent manager (no registry serves that add-on; the consent service is not
// rebuilt): keeps the state in memory, starting unknown, and reports each info update as a success from the
// message queue. The request counts as outside the EEA unless a test sets requestLocationInEea.
package anywheresoftware.b4a.admobwrapper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class ConsentManager {
	public static final String STATE_UNKNOWN = "UNKNOWN";
	public static final String STATE_PERSONALIZED = "PERSONALIZED";
	public static final String STATE_NON_PERSONALIZED = "NON_PERSONALIZED";
	public static boolean requestLocationInEea;
	private String state = STATE_UNKNOWN;
	private BA ba;
	private String event;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.event = eventName.toLowerCase(BA.cul) + "_infoupdated";
	}

	public void RequestInfoUpdate(List publisherIds) {
		ba.raiseEventFromDifferentThread(this, null, 0, event, false, new Object[] {true});
	}

	public String getConsentState() {
		return state;
	}

	public void setConsentState(String state) {
		this.state = state;
	}

	public boolean getIsRequestLocationInEeaOrUnknown() {
		return requestLocationInEea;
	}
}
