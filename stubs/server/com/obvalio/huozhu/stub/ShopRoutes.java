// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The points shop endpoints (issue 9).
package com.obvalio.huozhu.stub;

public class ShopRoutes {
	private final StubServer server;

	ShopRoutes(StubServer server) {
		this.server = server;
	}
}
