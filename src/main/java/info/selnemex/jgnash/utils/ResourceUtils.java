package info.selnemex.jgnash.utils;

import java.util.ResourceBundle;

/** Gives access to the project's resource bundle. */
public class ResourceUtils {
	/** Returns the bundle that holds the column names of a CSV headline. */
	public static ResourceBundle getBundle() {
		return ResourceBundle.getBundle("info.selnemex.jgnash.utils.resource");
	}
}
