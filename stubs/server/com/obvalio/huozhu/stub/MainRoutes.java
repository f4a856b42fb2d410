// This is a stand-in for the app's backend, written for tests and the start command; it does real work on
// in-memory state. The home, mine and help endpoints: the home banner and its images, points and
// fund balance, the funds gate, pending give-up requests, suggestions and the chunked picture upload.
package com.obvalio.huozhu.stub;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obvalio.huozhu.stub.StubServer.Call;
import com.obvalio.huozhu.stub.StubServer.User;

import fi.iki.elonen.NanoHTTPD.Response;

public class MainRoutes {
	private final StubServer server;
	/** The home banner, in order; an ad with id "0" is the splash image. */
	private final List<JSONObject> ads = new ArrayList<JSONObject>();
	/** The suggestions received by /App/suggest, oldest first. */
	private final List<String> suggestions = new ArrayList<String>();
	/** Picture name -> the bytes received so far; complete ones stay. */
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	/** Picture name -> how many data bytes picUpA received for it (all chunks). */
	private final Map<String, Integer> received = new HashMap<String, Integer>();
	private final List<String> completed = new ArrayList<String>();

	MainRoutes(StubServer server) {
		this.server = server;
		server.route("/App/ad", StubServer.SESSION, this::ad);
		server.route("/ad_*", StubServer.OPEN, this::image);
		server.route("/App/getPoint", StubServer.USER, this::getPoint);
		server.route("/App/goToFunds", StubServer.USER, this::goToFunds);
		server.route("/App/getGiveUpWaybill", StubServer.USER, this::getGiveUpWaybill);
		server.route("/App/suggest", StubServer.USER, this::suggest);
		server.route("/App/picUpQuery", StubServer.OPEN, this::picUpQuery);
		server.route("/App/picUpA", StubServer.OPEN, this::picUpA);
		try {
			addAd("0", "ad_splash.png", "1", "");
			addAd("1", "ad_spring.png", "1", "http://www.example.com/spring.html");
			addAd("2", "ad_shop.png", "2", "").put("productId", "1").put("usePoint", "100")
					.put("description", "精美保温杯一个").put("flowInfo", "积分兑换后三日内发货")
					.put("attention", "兑换后不退不换").put("stock", "10");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// {} -> "ad": the banner list (AdShop: id, name, type, url, ... ; the app shows http://<host>/<name>).
	private Response ad(Call c) throws Exception {
		return StubServer.json(StubServer.ok().put("ad", new JSONArray(ads)));
	}

	// GET /<name> of an ad: a small PNG.
	private Response image(Call c) throws Exception {
		BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(0xed6c00 ^ c.path.hashCode() & 0xffffff));
		g.fillRect(0, 0, 64, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return StubServer.bytes("image/png", out.toByteArray());
	}

	// {} -> point, fundAmount of the session's user.
	private Response getPoint(Call c) throws Exception {
		User user = c.user();
		return StubServer.json(StubServer.ok().put("point", String.valueOf(user.point))
				.put("fundAmount", server.money.fundAmount(user)));
	}

	// {} -> flag "1" when the user's fund account is open, else flag "0" with rtmsg.
	private Response goToFunds(Call c) throws Exception {
		if ("1".equals(c.user().fundFlag)) {
			return StubServer.json(StubServer.ok().put("flag", "1"));
		}
		return StubServer.json(StubServer.ok().put("flag", "0").put("rtmsg", "您还未开通资金账户，请联系客服开通"));
	}

	// pid, state -> flag "1" and waybillId when the other party asked to give up one of the user's waybills.
	private Response getGiveUpWaybill(Call c) throws Exception {
		String waybillId = server.orders.pendingGiveUp(c.user());
		if (waybillId == null) {
			return StubServer.json(StubServer.ok().put("flag", "0"));
		}
		return StubServer.json(StubServer.ok().put("flag", "1").put("waybillId", waybillId));
	}

	// content: a suggestion; an empty one is refused.
	private Response suggest(Call c) throws Exception {
		String content = c.param("content").trim();
		if (content.isEmpty()) {
			return StubServer.json(StubServer.refuse(1, "建议内容不能为空"));
		}
		suggestions.add(content);
		return StubServer.json(StubServer.ok());
	}

	// picName -> picSize: how many bytes of that picture the stub already holds.
	private Response picUpQuery(Call c) throws Exception {
		byte[] held = pictures.get(c.param("picName"));
		return StubServer.json(StubServer.ok().put("picSize", String.valueOf(held == null ? 0 : held.length)));
	}

	// Raw body: 4-byte big-endian length of the rest, a 512-byte zero-padded header
	// "name&totalSize&md5&last&offset", then the chunk. The chunk is written at offset (which must not be past
	// what the stub holds); the last one must complete the picture with the given size and md5.
	// Answer: 4-byte big-endian length, then the JSON.
	private Response picUpA(Call c) throws Exception {
		ByteBuffer body = ByteBuffer.wrap(c.body);
		int length = body.getInt();
		if (length != c.body.length - 4 || length < 512) {
			return packed(StubServer.refuse(1, "包长度错误"));
		}
		String header = new String(c.body, 4, 512, StandardCharsets.UTF_8);
		header = header.substring(0, header.indexOf('\0') < 0 ? 512 : header.indexOf('\0'));
		String[] f = header.split("&");
		String name = f[0];
		long total = Long.parseLong(f[1]);
		int offset = Integer.parseInt(f[4]);
		byte[] held = pictures.get(name);
		held = held == null ? new byte[0] : held;
		if (offset > held.length) {
			return packed(StubServer.refuse(1, "偏移量错误"));
		}
		byte[] data = Arrays.copyOfRange(c.body, 516, c.body.length);
		byte[] now = Arrays.copyOf(held, offset + data.length);
		System.arraycopy(data, 0, now, offset, data.length);
		pictures.put(name, now);
		received.merge(name, data.length, Integer::sum);
		if (f[3].equals("1")) {
			StringBuilder md5 = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(now)) {
				md5.append(String.format("%02x", b & 0xff));
			}
			if (now.length != total || !md5.toString().equals(f[2])) {
				return packed(StubServer.refuse(1, "文件校验失败"));
			}
			completed.add(name);
		}
		return packed(StubServer.ok());
	}

	private static Response packed(JSONObject json) {
		byte[] text = json.toString().getBytes(StandardCharsets.UTF_8);
		return StubServer.bytes("application/octet-stream",
				ByteBuffer.allocate(4 + text.length).putInt(text.length).put(text).array());
	}

	private JSONObject addAd(String id, String name, String type, String url) throws Exception {
		JSONObject ad = new JSONObject().put("id", id).put("name", name).put("type", type).put("url", url)
				.put("pic", name);
		ads.add(ad);
		return ad;
	}

	// ---- stub calls for tests and the start command ----

	/** The suggestions received by /App/suggest. */
	public List<String> suggestions() {
		synchronized (server) {
			return new ArrayList<String>(suggestions);
		}
	}

	/** The bytes of a picture the stub holds (null when none). */
	public byte[] picture(String name) {
		synchronized (server) {
			return pictures.get(name);
		}
	}

	/** The stub already holds these first bytes of a picture (an upload broken off earlier). */
	public void holdPicture(String name, byte[] firstBytes) {
		synchronized (server) {
			pictures.put(name, firstBytes.clone());
		}
	}

	/** How many data bytes picUpA received for a picture, over all its chunks. */
	public int receivedBytes(String name) {
		synchronized (server) {
			return received.getOrDefault(name, 0);
		}
	}

	/** The pictures whose last chunk arrived and checked out. */
	public List<String> completedPictures() {
		synchronized (server) {
			return new ArrayList<String>(completed);
		}
	}
}
