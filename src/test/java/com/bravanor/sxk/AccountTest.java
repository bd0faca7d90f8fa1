/*
 * Robolectric tests of registering, logging in, auto-login, password reset and the hub's side
 * menu, each run against the server that AppTestSupport starts. Screens are driven by typed text
 * and clicks, results between screens are delivered through the shadows, and the checks read
 * toasts, stored preferences and views.
 */
package com.bravanor.sxk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravanor.sxk.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	/**
	 * Sets the text of the EditText with this id on the given screen.
	 */
	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void registerThenLogInReachesTheHubWithTheMember() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register_btn).performClick();
		RegisterActivity register = follow(login, RegisterActivity.class);
		type(register, R.id.edt_register_code, "13900000009");
		type(register, R.id.edit_register_pwd, "pw9");
		register.findViewById(R.id.register_btn2).performClick();
		waitFor(register::isFinishing);
		ShadowActivity sr = Shadows.shadowOf(register);
		// Registration finishes with result code 1002. Delivering that result and its intent to
		// the login screen must fill in the registered password.
		assertEquals(1002, sr.getResultCode());
		Shadows.shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), sr.getResultCode(), sr.getResultIntent());
		assertEquals("pw9", ((EditText) login.findViewById(R.id.edit_pwd)).getText().toString());

		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);
		// After login, the stored preferences mark the member as logged in with this phone.
		assertTrue(Tools.getBoolean(login, "isLogin"));
		assertEquals("13900000009", Tools.getString(login, "phone"));
		// the phone is kept for the next login, the password is not kept as typed
		assertEquals("13900000009", login.getSharedPreferences("password", 0).getString("loginMain", null));
		assertTrue(!login.getSharedPreferences("password", 0).getAll().containsValue("pw9"));
		MainActivity main = follow(login, MainActivity.class);
		// The hub's side menu shows an account line built from the phone.
		assertEquals("账号:13900000009", ((TextView) main.findViewById(R.id.tv_dengji)).getText().toString());
	}

	@Test
	public void aMemberWithoutAStoredHeadImageSeesTheDefaultAvatarInTheSideMenu() throws Exception {
		logIn();
		// With no stored head image, the side menu must fall back to the default avatar drawable.
		Tools.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "headImg", null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.user_avtar, Shadows.shadowOf(((android.widget.ImageView) main.findViewById(R.id.image_icon)).getDrawable())
				.getCreatedFromResId());
	}

	@Test
	public void aRefusedAutoLoginShowsTheGuestInTheSideMenu() throws Exception {
		logIn();
		// The autoLogin extra makes the hub try this stored password. Once it is refused, the side
		// menu must show the guest account and a zero balance.
		Tools.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "pwd", "stale");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("autoLogin", 1)).setup().get();
		waitForToast("密码错误");
		assertEquals("账号:游客", ((TextView) main.findViewById(R.id.tv_dengji)).getText().toString());
		assertEquals("余额:0", ((TextView) main.findViewById(R.id.tv_cost)).getText().toString());
	}

	@Test
	public void aPhoneAlreadyStoredCannotRegisterAgain() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// This phone belongs to a seeded member, so registration is refused with a toast.
		type(register, R.id.edt_register_code, "13800000001");
		type(register, R.id.edit_register_pwd, "x");
		register.findViewById(R.id.register_btn2).performClick();
		waitForToast("该手机号已注册");
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty phone is refused at once without a request, which is why the toast is read
		// without waitFor.
		type(login, R.id.edt_code, "");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("帐号密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edt_code, "13800000001");
		type(login, R.id.edit_pwd, "654321");
		login.findViewById(R.id.login_btn).performClick();
		waitForToast("密码错误");
		// A refused login leaves the screen open.
		assertTrue(!login.isFinishing());
	}

	@Test
	public void aResetPasswordLetsTheMemberLogInWithIt() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.edt_register_code, "13800000001");
		type(forget, R.id.edit_register_pwd, "newpw");
		forget.findViewById(R.id.register_btn2).performClick();
		// The reset is done when the screen finishes, and logging in with the new password then
		// succeeds.
		waitFor(forget::isFinishing);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_code, "13800000001");
		type(login, R.id.edit_pwd, "newpw");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);
		assertTrue(Tools.getBoolean(login, "isLogin"));
	}
}
