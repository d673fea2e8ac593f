// Plain stand-in for the ad network's client (an outside ad service, not rebuilt): it shows no ad.
package ir.adad;

public class Adad {

	public static void setTestMode(boolean testMode) {
	}
}
