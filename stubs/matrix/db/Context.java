// Stand-in for the host server's API: a user's connection, carrying the server's data, the role and the locale.
package matrix.db;

import host.Server;

import java.util.Locale;

public class Context {
	private final Server server;
	private final String role;
	private final Locale locale;

	public Context(Server server, String role, Locale locale) {
		this.server = server;
		this.role = role;
		this.locale = locale;
	}

	public Server getServer() {
		return server;
	}

	/** The role, as ctx::Role.Organization.Project. */
	public String getRole() {
		return role;
	}

	public Locale getLocale() {
		return locale;
	}
}
