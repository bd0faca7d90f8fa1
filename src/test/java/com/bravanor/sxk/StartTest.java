/*
 * Tests where the app goes at start. splash builds WelcomeActivity and idles three seconds of
 * main-looper time so it can start its next screen. On a first run that screen is the guide;
 * leaving the guide clears "isFirstIn", so a second splash goes straight to login. A saved phone
 * leads to MainActivity with autoLogin set. The last test feeds fixes into the application's
 * location listener: a network fix is stored, and a server-error fix leaves the stored values
 * alone.
 */
package com.bravanor.sxk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.baidu.location.BDLocation;
import com.bravanor.sxk.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	private WelcomeActivity splash() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return welcome;
	}

	@Test
	public void firstRunShowsTheGuideThenLogin() {
		GuideActivity guide = follow(splash(), GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(4);
		ShadowLooper.idleMainLooper();
		guide.findViewById(R.id.guide_five_iv).performClick();
		follow(guide, LoginActivity.class);
		// The default is true, so reading false proves the guide wrote the flag.
		assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
		follow(splash(), LoginActivity.class);
		// the push SDK's page statistics count each splash shown
		assertEquals(2, guide.getSharedPreferences("jpush_report", Context.MODE_PRIVATE).getInt("resume:" + WelcomeActivity.class.getName(), 0));
	}

	@Test
	public void aSavedPhoneGoesToTheHubWithAutoLogin() {
		Tools.saveString(RuntimeEnvironment.getApplication(), "phone", "13800000001");
		MainActivity main = follow(splash(), MainActivity.class);
		// The default is 0, so 1 proves the splash set the extra.
		assertEquals(1, main.getIntent().getIntExtra("autoLogin", 0));
	}

	@Test
	public void aGpsOrNetworkFixIsStoredAndAnErrorFixIsNot() {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		app.mMyLocationListener.onReceiveLocation(
				new BDLocation(BDLocation.TypeNetWorkLocation, 39.9, 116.4, 30f, "北京市", "北京"));
		// Type 167 is TypeServerError; the assertions below show that its Shanghai values were not
		// stored.
		app.mMyLocationListener.onReceiveLocation(
				new BDLocation(BDLocation.TypeServerError, 1, 2, 0f, "上海市", "上海"));
		// "city" receives the fix's province argument ("北京"), while "myInfoCity" receives its city
		// argument ("北京市").
		assertEquals("北京", Tools.getString(app, "city"));
		assertEquals("北京市", Tools.getString(app, "myInfoCity"));
		// A delta of 0 requires the exact stored value.
		assertEquals(39.9, MainApplication.getLatitude(), 0);
		assertEquals(116.4, MainApplication.getLongitude(), 0);
	}
}
