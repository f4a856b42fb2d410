// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The the driver's position for the car map (issue 7).
package com.obvalio.huozhu.stub;

public class MapRoutes {
	private final StubServer server;

	MapRoutes(StubServer server) {
		this.server = server;
	}
}
