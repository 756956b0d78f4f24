// Stand-in for the host server's API: runs an MQL command on the context's server.
package matrix.db;

import java.util.List;

public class MQLCommand {
	public static String exec(Context context, String command, List args) throws Exception {
		return context.getServer().mql(command, args);
	}
}
