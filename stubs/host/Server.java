// Stand-in for the host PLM server: its data, loaded from a plain text file, and the MQL commands the program sends.
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Server {
	private static final Pattern ARG = Pattern.compile("\\$(\\d+)");
	private static final Pattern WHERE = Pattern.compile("(\\S+)\\s*==\\s*\"(.*)\"");

	// kind (type, interface, bus, command) -> name -> key -> value, in the order of the data
	private final Map<String, Map<String, Map<String, String>>> data = new LinkedHashMap<>();

	/** One declaration a line: kind name key=value ...; blank lines and lines starting with # are skipped. */
	public Server(Stream<String> lines) {
		lines.map(String::trim).filter(line -> !line.isEmpty() && !line.startsWith("#")).forEach(line -> {
			String[] words = line.split("\\s+");
			Map<String, String> props = new LinkedHashMap<>();
			for (int i = 2; i < words.length; i++) {
				String[] pair = words[i].split("=", 2);
				props.put(pair[0], pair.length > 1 ? pair[1] : "");
			}
			data.computeIfAbsent(words[0], kind -> new LinkedHashMap<>()).put(words[1], props);
		});
	}

	/** The declaration of that kind and name, or null. */
	public Map<String, String> get(String kind, String name) {
		return data.getOrDefault(kind, Collections.emptyMap()).get(name);
	}

	private Map<String, String> find(String kind, String name) throws Exception {
		Map<String, String> props = get(kind, name);
		if (props == null)
			throw new Exception(kind + " '" + name + "' does not exist");
		return props;
	}

	/** The comma-separated values of a field, read under its plural (types, interfaces...) or else its own name. */
	public static List<String> values(Map<String, String> props, String field) {
		String value = props.getOrDefault(field + "s", props.getOrDefault(field, ""));
		return value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(",")));
	}

	/** Runs an MQL command of the forms the program sends, $1, $2... standing for the args. */
	public String mql(String command, List<?> args) throws Exception {
		String[] w = command.replaceAll("[\\s;]+$", "").trim().split("\\s+");
		for (int i = 0; i < w.length; i++)
			w[i] = ARG.matcher(w[i]).replaceAll(
					arg -> Matcher.quoteReplacement(String.valueOf(args.get(Integer.parseInt(arg.group(1)) - 1))));

		if (w[0].equals("print") && w.length > 4 && w[3].equals("select")) {
			// print KIND NAME select FIELD... dump [SEPARATOR]
			Map<String, String> props = find(w[1], w[2]);
			int dump = Arrays.asList(w).indexOf("dump");
			List<String> out = new ArrayList<>();
			for (int i = 4; i < dump; i++)
				out.addAll(values(props, w[i]));
			return String.join(dump + 1 < w.length ? w[dump + 1] : ",", out);
		}
		if (w[0].equals("list") && w.length == 5 && w[3].equals("where")) {
			// list KIND PATTERN where FIELD == "VALUE": the names, one a line
			Matcher where = WHERE.matcher(w[4]);
			if (where.matches()) {
				String pattern = ("\\Q" + w[2] + "\\E").replace("*", "\\E.*\\Q");
				return data.getOrDefault(w[1], Collections.emptyMap()).entrySet().stream()
						.filter(e -> e.getKey().matches(pattern) && values(e.getValue(), where.group(1)).contains(where.group(2)))
						.map(Map.Entry::getKey).collect(Collectors.joining("\n"));
			}
		}
		if (w[0].equals("mod") && w.length == 6 && w[4].equals("interface")) {
			// mod bus ID add|remove interface NAME
			Map<String, String> props = find(w[1], w[2]);
			find("interface", w[5]);
			List<String> on = values(props, "interface");
			if (w[3].equals("add") && !on.contains(w[5]))
				on.add(w[5]);
			else if (w[3].equals("remove"))
				on.remove(w[5]);
			props.remove("interface");
			props.put("interfaces", String.join(",", on));
			return "";
		}
		throw new Exception("unsupported command: " + command);
	}
}
