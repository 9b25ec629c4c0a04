// Stand-in for the video API server, holding the private key of ENCUtils' pair.
package com.mm.stub;

import android.net.Uri;

import com.mm.base.ENCUtils;
import com.mm.mmutil.Base64;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.RSAPrivateKeySpec;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class ApiServer {
	private static final String RSA_PRIVATE_EXPONENT = "RId8enLTxvnp/tgPbN3RJvZcGT6U4wNAX+4mSzXWt/bZQQ8gza6oOyU4FUwyoSR3TmA5keJIbSHpNuR0Ly+mDai+TQWxwAeJxRIG/tiY+9BBZUBz788t23ZHLYwI6JBLL4b7YLvyPI3erp+XC1qFq/2ClOJcFLBAROsqC7RrFtE=";

	public static String start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				byte[] reply = answer(exchange).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			} catch (Exception e) {
				throw new IOException(e);
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/video/index/";
	}

	private static String answer(HttpExchange exchange) throws Exception {
		Uri form = Uri.parse("/?" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(
				new BigInteger(1, Base64.decode(ENCUtils.RSA_MODULUS)), new BigInteger(1, Base64.decode(RSA_PRIVATE_EXPONENT)))));
		String key = new String(rsa.doFinal(Base64.decode(form.getQueryParameter("msc"))), "UTF-8");
		JSONObject params = new JSONObject(new String(
				Base64.decode(ENCUtils.getInstance().decrypt(form.getQueryParameter("mzip"), key)), "UTF-8"));
		if (params.isNull("deviceId") || params.isNull("appId") || params.isNull("keystoreSha1")) {
			return "{\"ec\":1,\"em\":\"missing params\"}";
		}
		String payload = exchange.getRequestURI().getPath().endsWith("/play")
				? new String(Files.readAllBytes(Paths.get("stubs/play.json")), "UTF-8") : params.toString();
		return new JSONObject().put("ec", 0).put("em", "")
				.put("data", new JSONObject().put("mzip", ENCUtils.getInstance().encrypt(payload, key))).toString();
	}
}
