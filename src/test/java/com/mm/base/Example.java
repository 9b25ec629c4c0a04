/*
 * Runs the SDK under Robolectric against a local API server. host() prepares the app, then run()
 * fetches the play list, logs two lines, forces an upload and prints the unzipped upload. SDKTest
 * reuses host and uploaded.
 */
package com.mm.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.mm.mmutil.app.AppContext;
import com.mm.stub.ApiServer;

import java.io.*;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Example {

	static Application host() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.init(app);
		// Gives the package one signing certificate so SDKUtils.getAppSHA1 has something to hash.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[]{new Signature("c0ffee")};
		// Each call starts a new server on a free port and points the mm.api property at it.
		System.setProperty("mm.api", ApiServer.start());
		return app;
	}

	static BufferedReader uploaded(Application app) throws Exception {
		// Reads the first file in the upload folder as GZIP. listFiles gives null when no upload
		// folder exists.
		File file = new File(app.getFilesDir(), "upload").listFiles()[0];
		System.out.println("uploaded log: " + file);
		return new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(file)), "UTF-8"));
	}

	@Test
	public void run() throws Exception {
		Application app = host();
		SDKConfig.setAppid("demo-app");
		System.out.println("play list: " + new BaseApi().getTestVideoPlay());
		MediaLogger.write("play v1");
		MediaLogger.write("stop v1");
		MediaLogger.forceUploadMMFile();
		uploaded(app).lines().forEach(System.out::println);
	}
}
