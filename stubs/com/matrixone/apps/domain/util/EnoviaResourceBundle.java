// Stand-in for the host server's API: string resources, and the host's translations of type and interface names.
package com.matrixone.apps.domain.util;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import matrix.db.Context;

public class EnoviaResourceBundle {
	/** The key's text in the named bundle of the classpath, for the locale. */
	public static String getProperty(Context context, String bundle, Locale locale, String key) {
		return ResourceBundle.getBundle(bundle, locale).getString(key);
	}

	/** The translation of an admin name, adminType being Interface or Type; the third argument is not read. */
	public static String getMXI18NString(Context context, String name, String unused, String language, String adminType) {
		Map<String, String> props = context.getServer().get(adminType.toLowerCase(), name);
		String label = props == null ? null : props.get("label." + language);
		return label != null ? label : "emxFramework." + adminType + "." + name;
	}

	public static String getTypeI18NString(Context context, String type, String language) {
		return getMXI18NString(context, type, "", language, "Type");
	}
}
