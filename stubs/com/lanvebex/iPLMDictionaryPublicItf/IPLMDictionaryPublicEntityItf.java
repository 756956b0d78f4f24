// Stand-in for the host server's dictionary API: a type or an interface.
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;

public interface IPLMDictionaryPublicEntityItf {
	String getName();

	/** The parent, or null at the root. */
	IPLMDictionaryPublicEntityItf getParent(Context context);

	String getPropertyValue(Context context, String property);

	/** True for this entity itself and for its ancestors. */
	boolean isKindOf(Context context, String name);
}
