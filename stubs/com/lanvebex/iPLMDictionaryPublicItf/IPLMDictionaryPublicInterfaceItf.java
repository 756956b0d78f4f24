// Stand-in for the host server's dictionary API: an interface.
package com.lanvebex.iPLMDictionaryPublicItf;

import java.util.List;

import matrix.db.Context;

public interface IPLMDictionaryPublicInterfaceItf extends IPLMDictionaryPublicEntityItf {
	boolean isCustomerInterface(Context context);

	/** Its attributes, and those of its ancestors when inherited is true. */
	List<String> getAttributes(Context context, boolean inherited);
}
