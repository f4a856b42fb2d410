// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The owner information and friends endpoints (issue 10).
package com.obvalio.huozhu.stub;

public class FriendRoutes {
	private final StubServer server;

	FriendRoutes(StubServer server) {
		this.server = server;
	}
}
