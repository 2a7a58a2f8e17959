// Stand-in for the simple Facebook helper library (not rebuilt), under the names the app uses.
package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;

/** The helper's configuration: app id, namespace, permissions and default audience. */
public class SimpleFacebookConfiguration {
	private final String appId;
	private final String namespace;
	private final Permission[] permissions;
	private final SessionDefaultAudience audience;

	private SimpleFacebookConfiguration(Builder builder) {
		appId = builder.appId;
		namespace = builder.namespace;
		permissions = builder.permissions;
		audience = builder.audience;
	}

	/** Builds a configuration. */
	public static class Builder {
		private String appId;
		private String namespace;
		private Permission[] permissions;
		private SessionDefaultAudience audience;

		public Builder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		public Builder setNamespace(String namespace) {
			this.namespace = namespace;
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			this.permissions = permissions;
			return this;
		}

		public Builder setDefaultAudience(SessionDefaultAudience audience) {
			this.audience = audience;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return new SimpleFacebookConfiguration(this);
		}
	}
}
