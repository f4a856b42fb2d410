// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The waybill endpoints (issue 6).
package com.obvalio.huozhu.stub;

public class OrderRoutes {
	private final StubServer server;

	OrderRoutes(StubServer server) {
		this.server = server;
	}
}
