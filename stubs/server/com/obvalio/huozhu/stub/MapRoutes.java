// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The driver's last position per waybill, for the car map: the driver side reports
// it (setLocation), the shipper's CarMap asks for it (getLocation).
package com.obvalio.huozhu.stub;

import java.util.HashMap;
import java.util.Map;

import com.obvalio.huozhu.stub.StubServer.Call;

import fi.iki.elonen.NanoHTTPD.Response;

public class MapRoutes {
	private final StubServer server;
	/** waybillId -> {latitude, longitude}, as the driver last reported them. */
	private final Map<String, String[]> locations = new HashMap<String, String[]>();

	MapRoutes(StubServer server) {
		this.server = server;
		server.route("/App/getLocation", StubServer.USER, this::getLocation);
	}

	// waybillId -> "longitude", "latitude" (strings; both "" while the driver has reported no position).
	private Response getLocation(Call c) throws Exception {
		String[] at = locations.get(c.param("waybillId"));
		return StubServer.json(StubServer.ok()
				.put("longitude", at == null ? "" : at[1])
				.put("latitude", at == null ? "" : at[0]));
	}

	// ---- stub calls for tests and the start command ----

	/** The driver side reports its position for the waybill (what the driver app would send). */
	public void setLocation(String waybillId, double latitude, double longitude) {
		synchronized (server) {
			locations.put(waybillId, new String[] { String.valueOf(latitude), String.valueOf(longitude) });
		}
	}
}
