// Stand-in for the host server's dictionary API: finds the types and interfaces of the server.
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;

public interface IPLMDictionaryPublicItf {
	/** The type of that name, or null. */
	IPLMDictionaryPublicClassItf getClass(Context context, String name);

	/** The interface of that name, or null. */
	IPLMDictionaryPublicInterfaceItf getInterface(Context context, String name);
}
