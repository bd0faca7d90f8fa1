/*
 * Robolectric tests that drive the car screens through their own views: binding a plate typed on
 * the plate key pad, the one-field plate form, editing and saving car details, sending a notice to
 * a plate's owner, authenticating a car and its owner, and the sliding lock. Each test logs in
 * through the inherited support class, builds the screens it needs, and moves on to the activity
 * each click starts. Results that the system would pass between activities are handed back by hand
 * through ShadowActivity.receiveResult. The private helpers press keys, read text views, pick
 * side-menu items and perform the slide gesture.
 */
package com.bravanor.sxk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.sxk.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class CarTest extends AppTestSupport {

	/** Presses keys of the plate keyboard by their codes. */
	private static void press(android.app.Activity a, int... codes) throws Exception {
		// KeyboardView's getOnKeyboardActionListener is protected, so it is reached by reflection;
		// calling the listener's onKey directly makes each code arrive as a real key press would,
		// with a one-element array as its key codes.
		KeyboardView keyboard = a.findViewById(R.id.keyboard_view);
		Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		listener.setAccessible(true);
		// Codes are sent strictly in the given order and each is passed through unchanged, so a
		// negative code is handled by whatever the screen's listener does with it, just like a
		// character.
		for (int code : codes) {
			((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(code, new int[] { code });
		}
	}

	/**
	 * Turns the view's CharSequence into a String so that assertEquals compares content; the id
	 * must belong to a TextView or the cast fails.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Walks only the direct children of the side menu and clicks the first whose tv_title text
	 * equals the title exactly.
	 */
	private static void menu(MainActivity main, String title) {
		android.view.ViewGroup items = main.findViewById(R.id.layout_left_menu);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (title.equals(((TextView) items.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
				items.getChildAt(i).performClick();
				return;
			}
		}
		// A title with no matching item fails the test here instead of letting it go on without a
		// click.
		throw new AssertionError("no menu item " + title);
	}

	@Test
	public void aPlateTypedOnTheKeyboardIsBoundFromTheHub() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu(main, "绑定车牌");
		// The menu click must have started the plate-binding screen, and the rest of the test
		// works on that screen.
		AddCarNoActivity add = follow(main, AddCarNoActivity.class);
		// 京 A 8 8 6 6 8
		press(add, -48, 'A', '8', '8', '6', '6', '8', -5, '9');
		add.findViewById(R.id.btn_add).performClick();
		// The result code is read only once the screen is finishing, because it is set as the
		// screen leaves.
		waitFor(add::isFinishing);
		assertEquals(1002, Shadows.shadowOf(add).getResultCode());
		// Besides the result code, the bound plate must also be stored under the carPlate key that
		// Tools.getString reads.
		assertEquals("京A88669", Tools.getString(add, "carPlate"));
		// a box chosen on its own: a key replaces its character, delete removes it
		add.findViewById(R.id.et_car_inputbox3).requestFocus();
		// With box 3 focused, a key must act on that box alone rather than on the next free box.
		press(add, 'B');
		assertEquals("B", text(add, R.id.et_car_inputbox3));
		press(add, -5);
		assertEquals("", text(add, R.id.et_car_inputbox3));
	}

	@Test
	public void theOneBoxPlateScreenChecksTheFormatAndHandsThePlateBack() throws Exception {
		logIn();
		// The requestCode extra is passed in as 1005, and the result code expected back is 1006.
		AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class,
				new Intent().putExtra("requestCode", 1005)).setup().get();
		((EditText) add.findViewById(R.id.addcar_edit)).setText("京123456");
		add.findViewById(R.id.btn_add).performClick();
		assertEquals("车牌号格式不对！", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.addcar_edit)).setText("京B54321");
		add.findViewById(R.id.btn_add).performClick();
		// A valid plate ends the screen with 1006, and the plate comes back in the carPlate extra.
		assertEquals(1006, Shadows.shadowOf(add).getResultCode());
		assertEquals("京B54321", Shadows.shadowOf(add).getResultIntent().getStringExtra("carPlate"));
	}

	@Test
	public void carDetailsAreShownChangedAndSaved() throws Exception {
		logIn();
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		info.findViewById(R.id.my_infor_rl5).performClick();
		MyLoveCarActivity car = follow(info, MyLoveCarActivity.class);
		// Car details arrive asynchronously, so the brand text is polled until it is filled before
		// any value is compared.
		waitFor(() -> text(car, R.id.tv_brand).length() > 0);
		assertEquals("大众", text(car, R.id.tv_brand));
		assertEquals("蓝牌车", text(car, R.id.tv_carstely));

		car.findViewById(R.id.ll_carsort).performClick();
		CarSortSearchActivity brands = follow(car, CarSortSearchActivity.class);
		((EditText) brands.findViewById(R.id.filter_edit)).setText("特斯");
		waitFor(() -> ((ListView) brands.findViewById(R.id.country_lvcountry)).getAdapter().getCount() == 1);
		Shadows.shadowOf((ListView) brands.findViewById(R.id.country_lvcountry)).performItemClick(0);
		ShadowActivity shadowCar = Shadows.shadowOf(car);
		// Robolectric does not carry results between activities, so the brand screen's result code
		// and intent are delivered to the car screen here; the colour screen's result is handed
		// over the same way below.
		shadowCar.receiveResult(new Intent(car, CarSortSearchActivity.class), Shadows.shadowOf(brands).getResultCode(),
				Shadows.shadowOf(brands).getResultIntent());
		car.findViewById(R.id.ll_carColor).performClick();
		SelectColorActivity colors = follow(car, SelectColorActivity.class);
		((android.view.ViewGroup) colors.findViewById(R.id.ll_confirmcolo)).getChildAt(4).performClick();
		shadowCar.receiveResult(new Intent(car, SelectColorActivity.class), Shadows.shadowOf(colors).getResultCode(),
				Shadows.shadowOf(colors).getResultIntent());
		car.findViewById(R.id.ll_carstely).performClick();
		// The plate-kind popup's btn_greecar button changes the kind, which the reloaded screen
		// must show as 绿牌车.
		latestPopup().getContentView().findViewById(R.id.btn_greecar).performClick();
		car.findViewById(R.id.rl_updateCarInfo).performClick();
		waitForToast("资料修改成功!");

		// A freshly built screen loads from the server again, so these checks prove the changes
		// were saved and not only shown.
		MyLoveCarActivity again = Robolectric.buildActivity(MyLoveCarActivity.class).setup().get();
		waitFor(() -> text(again, R.id.tv_brand).length() > 0);
		assertEquals("特斯拉", text(again, R.id.tv_brand));
		assertEquals("绿牌车", text(again, R.id.tv_carstely));

		// only the colour changed: the brand and size loaded are saved with it
		again.findViewById(R.id.ll_carColor).performClick();
		SelectColorActivity recolor = follow(again, SelectColorActivity.class);
		((android.view.ViewGroup) recolor.findViewById(R.id.ll_confirmcolo)).getChildAt(2).performClick();
		Shadows.shadowOf(again).receiveResult(new Intent(again, SelectColorActivity.class), Shadows.shadowOf(recolor).getResultCode(),
				Shadows.shadowOf(recolor).getResultIntent());
		// Old toasts are cleared so the wait below can match only the toast from this second save.
		org.robolectric.shadows.ShadowToast.reset();
		again.findViewById(R.id.rl_updateCarInfo).performClick();
		waitForToast("资料修改成功!");
		// A third fresh screen reloads the car, which must still have the brand and kind saved by
		// the first save.
		MyLoveCarActivity third = Robolectric.buildActivity(MyLoveCarActivity.class).setup().get();
		waitFor(() -> text(third, R.id.tv_brand).length() > 0);
		assertEquals("特斯拉", text(third, R.id.tv_brand));
		assertEquals("绿牌车", text(third, R.id.tv_carstely));
	}

	@Test
	public void theOwnerOfAPlateGetsTheNotice() throws Exception {
		logIn();
		LoveCarActivity love = Robolectric.buildActivity(LoveCarActivity.class).setup().get();
		// The notice text is chosen from a sheet first; the plate is entered after it.
		love.findViewById(R.id.tv_toast).performClick();
		chooseSheetItem("您的车窗未关!");
		love.findViewById(R.id.tv_car_plate).performClick();
		AddCarNoActivity plate = follow(love, AddCarNoActivity.class);
		// -48 followed by B54321 gives 京B54321, which must show on the notice screen once the
		// plate result is handed back.
		press(plate, -48, 'B', '5', '4', '3', '2', '1');
		plate.findViewById(R.id.btn_add).performClick();
		Shadows.shadowOf(love).receiveResult(new Intent(love, AddCarNoActivity.class), Shadows.shadowOf(plate).getResultCode(),
				Shadows.shadowOf(plate).getResultIntent());
		assertEquals("京B54321", text(love, R.id.tv_car_plate));
		love.findViewById(R.id.button).performClick();
		waitForToast("发送成功！");

		// The message is then looked for as the plate's owner, who logs in under another phone
		// number.
		MainActivity owner = follow(logInAs("13800000002"), MainActivity.class);
		com.handmark.pulltorefresh.library.PullToRefreshListView messages = owner.findViewById(R.id.listView);
		// Counts and positions on the refreshable view include any header views it wraps; the item
		// at position 1 must carry the notice text chosen above.
		waitFor(() -> messages.getRefreshableView().getCount() > 2);
		com.bravanor.sxk.model.MyMessageModel.MyMessageData notice = (com.bravanor.sxk.model.MyMessageModel.MyMessageData)
				messages.getRefreshableView().getAdapter().getItem(1);
		assertEquals("您的车窗未关!", notice.content);
	}

	@Test
	public void aCarIsAuthenticatedWithItsPhotosAndTheOwnerWithHisIdCard() throws Exception {
		logIn();
		// The extras are read by the form when it is built, so they must be on the intent before
		// setup.
		AttestaInfoComitActivity attesta = Robolectric.buildActivity(AttestaInfoComitActivity.class,
				new Intent().putExtra("authetag", false).putExtra("person", "-").putExtra("phone", "-")).setup().get();
		// Each photo row opens a sheet; choosing the album entry and then answerPicture gives the
		// screen an image for that row.
		attesta.findViewById(R.id.ll_carimage).performClick();
		chooseSheetItem("从相册选择");
		answerPicture(attesta);
		attesta.findViewById(R.id.ll_driverlice).performClick();
		chooseSheetItem("从相册选择");
		answerPicture(attesta);
		attesta.findViewById(R.id.bt_comitcarifo).performClick();
		waitForToast("认证信息已提交");

		AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		ShadowActivity shadow = Shadows.shadowOf(auth);
		auth.findViewById(R.id.authentication_rl1).performClick();
		// The name and ID-number screens are not run: each click's started intent is popped with
		// getNextStartedActivity and answered at once with result code 1003 and a result extra, so
		// their order must follow the clicks.
		shadow.receiveResult(shadow.getNextStartedActivity(), 1003, new Intent().putExtra("result", "张三"));
		auth.findViewById(R.id.authentication_rl2).performClick();
		shadow.receiveResult(shadow.getNextStartedActivity(), 1003, new Intent().putExtra("result", "11010119900101123X"));
		auth.findViewById(R.id.authentication_rl3).performClick();
		chooseSheetItem("从相册选择");
		answerPicture(auth);
		auth.findViewById(R.id.authentication_btn).performClick();
		waitForToast("认证成功");
	}

	@Test
	public void theCarIsLockedAndUnlockedBySliding() throws Exception {
		logIn();
		LockCarActivity lock = Robolectric.buildActivity(LockCarActivity.class).setup().get();
		// The lock state comes from the server before the hint text is set, so the text is awaited
		// first.
		waitFor(() -> text(lock, R.id.lock_text).length() > 0);
		assertEquals("车辆未锁，向右滑动锁车", text(lock, R.id.lock_text));
		slideRight(lock);
		waitForToast("锁车成功");
		// A new screen must read the locked state back from the server, proving the slide really
		// locked the car.
		LockCarActivity again = Robolectric.buildActivity(LockCarActivity.class).setup().get();
		waitFor(() -> text(again, R.id.lock_text).length() > 0);
		assertEquals("车辆已锁，向左滑动解锁", text(again, R.id.lock_text));

		// a plate that no car is bound to can't be locked: the slider starts from the left again
		Tools.saveString(lock, "carPlate", "京Z00000");
		// A screen opened for this plate must warn as it opens, before any slide is made.
		LockCarActivity unbound = Robolectric.buildActivity(LockCarActivity.class).setup().get();
		waitForToast("该车牌未绑定");
		// Toasts are reset so that the next wait needs a fresh warning caused by the slide itself.
		ShadowToast.reset();
		// Each slide must still be accepted at its first touch; the second slide, started from the
		// same left icon, checks this again.
		assertEquals(true, slideRight(unbound));
		waitForToast("该车牌未绑定");
		assertEquals(true, slideRight(unbound));
	}

	/** Drags the lock's slider from its left icon to the right end; true when the press was taken. */
	private static boolean slideRight(LockCarActivity lock) {
		android.view.View slider = lock.findViewById(R.id.slider_rl), left = lock.findViewById(R.id.lock1);
		// getX and getY are relative to lock1's parent; y is the icon's vertical centre, the press
		// lands 5 px inside its left edge and the drag ends 5 px short of the slider's right end.
		float y = left.getY() + left.getHeight() / 2f;
		// Only the return value of the down event is kept, because it alone says whether the
		// slider took the gesture; times of 0, 10 and 20 ms keep the three events in order.
		boolean taken = slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, left.getX() + 5, y, 0));
		slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, slider.getWidth() - 5, y, 0));
		slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, slider.getWidth() - 5, y, 0));
		return taken;
	}
}
