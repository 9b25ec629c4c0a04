/*
 * Robolectric tests run against the server that Example.host starts before each test, with appid
 * test-app. They cover the play-list fetch, a request with another action, the result when no
 * appid is set, AES key separation and the uploaded log layout.
 */
package com.mm.base;

import static org.junit.Assert.*;

import android.app.Application;

import com.mm.mdata.MData;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.AEADBadTagException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Example.host();
		SDKConfig.setAppid("test-app");
	}

	@Test
	public void getTestVideoPlayReturnsPlayList() throws Exception {
		// Expects the reply to parse as a JSON array whose second entry has id v2.
		assertEquals("v2", new JSONArray(new BaseApi().getTestVideoPlay()).getJSONObject(1).getString("id"));
	}

	@Test
	public void requestDecryptsDataOfAnotherAction() throws Exception {
		Map<String, String> params = new HashMap<>();
		params.put("deviceId", "d1");
		params.put("appId", "a1");
		params.put("keystoreSha1", "AB:CD");
		// Supplies the deviceId, appId and keystoreSha1 the server checks, then expects
		// keystoreSha1 back inside data as a JSON object.
		JSONObject reply = new JSONObject(new BaseApi().request("echo", params));
		assertEquals("AB:CD", reply.getJSONObject("data").getString("keystoreSha1"));
	}

	@Test
	public void missingAppIdGivesEmptyPlayList() throws Exception {
		SDKConfig.setAppid(null);
		// A null appid must give an empty string rather than an exception.
		assertEquals("", new BaseApi().getTestVideoPlay());
	}

	@Test(expected = AEADBadTagException.class)
	public void replyDoesNotDecryptUnderAnotherKey() throws Exception {
		ENCUtils.getInstance().decrypt(ENCUtils.getInstance().encrypt("[]", "keyOfRequest"), "keyOfAnother");
	}

	@Test
	public void loggerUploadsCommonInfoAndBodies() throws Exception {
		SDKConfig.setVersion("9.1.0", 91);
		MediaLogger.write("first");
		MediaLogger.write("second");
		MediaLogger.forceUploadMMFile();
		BufferedReader log = Example.uploaded(app);
		// The first line is the common info, which must carry the version name, the appid and this
		// device's mmuid. The bodies follow one per line in write order, then the file ends.
		String common = log.readLine();
		assertTrue(common.contains("9.1.0") && common.contains("test-app") && common.contains(MData.getMmuid(app)));
		assertEquals("first", log.readLine());
		assertEquals("second", log.readLine());
		assertEquals(null, log.readLine());
	}
}
