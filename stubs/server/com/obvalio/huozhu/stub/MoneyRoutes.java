// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The funds and points endpoints (issue 8).
package com.obvalio.huozhu.stub;

public class MoneyRoutes {
	private final StubServer server;

	MoneyRoutes(StubServer server) {
		this.server = server;
	}
}
