// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The goods and address endpoints (issue 5).
package com.obvalio.huozhu.stub;

public class GoodsRoutes {
	private final StubServer server;

	GoodsRoutes(StubServer server) {
		this.server = server;
	}
}
