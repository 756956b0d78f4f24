// Plays the host server's part: loads a data file, then calls emxQualificationProgram_mxJPO for each request read.
package host;

import com.matrixone.apps.domain.util.MapList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import matrix.db.Context;
import matrix.db.JPO;

public class Launcher {
	/**
	 * args: the data file, the role (ctx::Role.Organization.Project) and, optionally, the language (en by default).
	 * Each line of standard input is a request: a method name and key=value pairs; each result is printed on one line.
	 */
	public static void main(String[] args) throws Exception {
		Context context = new Context(new Server(Files.lines(Path.of(args[0]))), args[1],
				new Locale(args.length > 2 ? args[2] : "en"));
		Class<?> program = Class.forName("emxQualificationProgram_mxJPO");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			try {
				Method method = program.getMethod(words[0], Context.class, String[].class);
				System.out.println(method.invoke(null, context, pack(Arrays.copyOfRange(words, 1, words.length))));
			} catch (Exception e) {
				System.out.println("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
			}
		}
	}

	/**
	 * Packs key=value pairs as the server hands them over: objectList=a,b becomes rows of names, relId goes into
	 * the paramMap, which is always there, and any other key into the map itself.
	 */
	public static String[] pack(String... pairs) throws Exception {
		HashMap<String, Object> programMap = new HashMap<>();
		HashMap<String, String> paramMap = new HashMap<>();
		programMap.put("paramMap", paramMap);
		for (String keyValue : pairs) {
			String[] pair = keyValue.split("=", 2);
			String value = pair.length > 1 ? pair[1] : "";
			if (pair[0].equals("relId")) {
				paramMap.put("relId", value);
			} else if (pair[0].equals("objectList")) {
				MapList rows = new MapList();
				for (String name : value.split(",")) {
					HashMap<String, String> row = new HashMap<>();
					row.put("name", name);
					rows.add(row);
				}
				programMap.put("objectList", rows);
			} else {
				programMap.put(pair[0], value);
			}
		}
		return JPO.packArgs(programMap);
	}
}
