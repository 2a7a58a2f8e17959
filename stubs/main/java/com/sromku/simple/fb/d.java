// Stand-in for the simple Facebook helper library (not rebuilt), under the names the app uses.
package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;

/** The helper's configuration: app id, namespace, permissions and default audience. */
public class d {
	private final String appId;
	private final String namespace;
	private final a_2[] permissions;
	private final SessionDefaultAudience audience;

	private d(a builder) {
		appId = builder.appId;
		namespace = builder.namespace;
		permissions = builder.permissions;
		audience = builder.audience;
	}

	/** Builds a configuration. */
	public static class a {
		private String appId;
		private String namespace;
		private a_2[] permissions;
		private SessionDefaultAudience audience;

		public a a(String appId) {
			this.appId = appId;
			return this;
		}

		public a b(String namespace) {
			this.namespace = namespace;
			return this;
		}

		public a a(a_2[] permissions) {
			this.permissions = permissions;
			return this;
		}

		public a a(SessionDefaultAudience audience) {
			this.audience = audience;
			return this;
		}

		public d a() {
			return new d(this);
		}
	}
}
