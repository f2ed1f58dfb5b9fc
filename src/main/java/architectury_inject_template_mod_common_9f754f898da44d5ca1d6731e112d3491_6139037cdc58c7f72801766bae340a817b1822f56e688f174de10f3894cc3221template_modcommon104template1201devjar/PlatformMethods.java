/*
 * Returns the loader this build targets as a fixed string; every call gives "forge".
 */
package architectury_inject_template_mod_common_9f754f898da44d5ca1d6731e112d3491_6139037cdc58c7f72801766bae340a817b1822f56e688f174de10f3894cc3221template_modcommon104template1201devjar;

public final class PlatformMethods {
	public static String getCurrentTarget() {
		return "forge";
	}
}
