// Stand-in for the host server's API: tells whether the server runs on the cloud.
package com.matrixone.apps.framework.ui;

import matrix.db.Context;

public class UINavigatorUtil {
	/** On-premise unless the system property matrix.cloud is true. */
	public static boolean isCloud(Context context) {
		return Boolean.getBoolean("matrix.cloud");
	}
}
