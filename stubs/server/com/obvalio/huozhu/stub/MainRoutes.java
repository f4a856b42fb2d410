// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The home, mine and help endpoints (issue 4).
package com.obvalio.huozhu.stub;

public class MainRoutes {
	private final StubServer server;

	MainRoutes(StubServer server) {
		this.server = server;
	}
}
