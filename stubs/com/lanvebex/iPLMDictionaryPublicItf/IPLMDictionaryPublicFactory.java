// Stand-in for the host server's dictionary API: the dictionary reads the context's server at each call.
package com.lanvebex.iPLMDictionaryPublicItf;

import host.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class IPLMDictionaryPublicFactory {
	public IPLMDictionaryPublicItf getDictionary() {
		return new IPLMDictionaryPublicItf() {
			public IPLMDictionaryPublicClassItf getClass(Context context, String name) {
				return Entity.find(context, "type", name);
			}

			public IPLMDictionaryPublicInterfaceItf getInterface(Context context, String name) {
				return Entity.find(context, "interface", name);
			}
		};
	}

	private static class Entity implements IPLMDictionaryPublicClassItf, IPLMDictionaryPublicInterfaceItf {
		private final String kind;
		private final String name;
		private final Map<String, String> props;

		private Entity(String kind, String name, Map<String, String> props) {
			this.kind = kind;
			this.name = name;
			this.props = props;
		}

		static Entity find(Context context, String kind, String name) {
			Map<String, String> props = context.getServer().get(kind, name);
			return props == null ? null : new Entity(kind, name, props);
		}

		public String getName() {
			return name;
		}

		public Entity getParent(Context context) {
			return find(context, kind, props.get("parent"));
		}

		public String getPropertyValue(Context context, String property) {
			return props.get(property);
		}

		public boolean isKindOf(Context context, String name) {
			for (Entity e = this; e != null; e = e.getParent(context))
				if (e.name.equals(name))
					return true;
			return false;
		}

		public boolean isCustomerInterface(Context context) {
			return "TRUE".equalsIgnoreCase(props.get("customer"));
		}

		public List<String> getAttributes(Context context, boolean inherited) {
			List<String> attributes = new ArrayList<>();
			for (Entity e = this; e != null; e = inherited ? e.getParent(context) : null)
				attributes.addAll(Server.values(e.props, "attribute"));
			return attributes;
		}
	}
}
