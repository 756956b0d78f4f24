// Stand-in for the host server's API: a list of strings.
package matrix.util;

import java.util.ArrayList;
import java.util.Arrays;

public class StringList extends ArrayList<String> {
	public StringList() {
	}

	public StringList(String[] values) {
		super(Arrays.asList(values));
	}
}
