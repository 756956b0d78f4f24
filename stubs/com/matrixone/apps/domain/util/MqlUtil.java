// Stand-in for the host server's API: runs an MQL command on the context's server.
package com.matrixone.apps.domain.util;

import java.util.Arrays;

import matrix.db.Context;

public class MqlUtil {
	/** The flag is not read by this stand-in. */
	public static String mqlCommand(Context context, String command, boolean flag, String[] args) throws Exception {
		return context.getServer().mql(command, Arrays.asList(args));
	}
}
