/*
 * Robolectric tests of the member's own screens: profile name and avatar, password change, payment
 * records, picture pick and crop handling, the message and upload lists, park upload and edit, the
 * saved space photo and the auto-pay switch. Each test logs a seeded member in through the
 * AppTestSupport helpers, drives screens by clicks and typed text, and runs the main looper until
 * the server's replies arrive. Only then does it check views, toasts or started activities.
 */
package com.bravanor.sxk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alipay.sdk.app.PayTask;
import com.bravanor.sxk.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sxkserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest extends AppTestSupport {

	/**
	 * Returns the text of the TextView with this id on the given screen.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theNicknameAndTheHeadImageAreChangedFromMyInfo() throws Exception {
		logIn();
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		info.findViewById(R.id.my_infor_rl2).performClick();
		// follow starts the activity that the row click launched and checks that it is the name
		// editor.
		EditNameActivity edit = follow(info, EditNameActivity.class);
		((EditText) edit.findViewById(R.id.edit_note)).setText("张师傅");
		edit.findViewById(R.id.right_tv).performClick();
		// The editor finishes only after the server answers. Its result code is then delivered to
		// MyInfoActivity as the system would deliver it, which makes the profile show the new
		// name.
		waitFor(edit::isFinishing);
		Shadows.shadowOf(info).receiveResult(new Intent(info, EditNameActivity.class), Shadows.shadowOf(edit).getResultCode(), null);
		assertEquals("张师傅", text(info, R.id.my_name));

		info.findViewById(R.id.my_infor_rl).performClick();
		// The avatar row opens an action sheet, and its gallery item starts a pick. answerPicture
		// answers both the pick and the crop that follows, and the upload is awaited through its
		// success toast.
		chooseSheetItem("从相册选择");
		answerPicture(info);
		waitForToast("上传头像成功!");
	}

	@Test
	public void aWrongOldPasswordIsRefused() throws Exception {
		logIn();
		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		((EditText) change.findViewById(R.id.old_pwd_edt)).setText("000000");
		((EditText) change.findViewById(R.id.new_pwd_edt)).setText("abc");
		((EditText) change.findViewById(R.id.new_pwd_edt2)).setText("abc");
		// The helper logs in with password 123456, so 000000 is the wrong old password and the
		// refusal toast is expected.
		change.findViewById(R.id.change_pwd_btn).performClick();
		waitForToast("原密码错误");
	}

	@Test
	public void theRecordsOfOneTypeAreListed() throws Exception {
		logIn();
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.input_money)).setText("30");
		PayTask.payNextOrder();
		recharge.findViewById(R.id.linearLayout_zhi_fu_bao).performClick();
		waitFor(recharge::isFinishing);
		// A payment screen is opened and paid from the balance once its amount has loaded. This
		// leaves the member with a top-up record and a parking record.
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		waitFor(() -> text(payment, R.id.tv_payment_money).length() > 0);
		payment.findViewById(R.id.linearLayout_yu_e).performClick();
		waitFor(payment::isFinishing);

		ParkRecordActivity records = Robolectric.buildActivity(ParkRecordActivity.class).setup().get();
		// The top-up tab lists only the recharge: one row, with a top-up title and the amount
		// shown as 30.0 plus its unit.
		records.findViewById(R.id.tv_rechage_record).performClick();
		RecordListActivity list = follow(records, RecordListActivity.class);
		ListView rows = list.findViewById(R.id.lv_list);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("充值缴费", ((TextView) row.findViewById(R.id.tv_record_title)).getText().toString());
		assertEquals("30.0元", ((TextView) row.findViewById(R.id.tv_record_price)).getText().toString());

		// all records: the top-up's row, reused for the parking, shows the park again
		records.findViewById(R.id.tv_all_record).performClick();
		ListView all = follow(records, RecordListActivity.class).findViewById(R.id.lv_list);
		waitFor(() -> all.getAdapter().getCount() == 2);
		// The row built for position 0 is passed back as convertView for position 1. The adapter
		// must therefore make the address and image views visible again for the parking row.
		View parking = all.getAdapter().getView(1, all.getAdapter().getView(0, null, all), all);
		assertEquals("停车缴费", ((TextView) parking.findViewById(R.id.tv_record_title)).getText().toString());
		assertEquals(View.VISIBLE, parking.findViewById(R.id.tv_record_address).getVisibility());
		assertEquals(View.VISIBLE, parking.findViewById(R.id.imageView).getVisibility());
	}

	@Test
	public void aCancelledCameraStartsNoCropAndAnUnreadableCropLeavesThePictureAsItWas() throws Exception {
		logIn();
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		info.findViewById(R.id.my_infor_rl2).performClick();
		// The activity started from the name row is answered as cancelled, and nothing further may
		// be started.
		Shadows.shadowOf(info).receiveResult(Shadows.shadowOf(info).getNextStartedActivity(), android.app.Activity.RESULT_CANCELED, null);
		assertEquals(null, Shadows.shadowOf(info).getNextStartedActivity());
		AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		AttestaInfoComitActivity attesta = Robolectric.buildActivity(AttestaInfoComitActivity.class,
				new Intent().putExtra("authetag", false).putExtra("person", "-").putExtra("phone", "-")).setup().get();
		ParkUploadActivity upload = Robolectric.buildActivity(ParkUploadActivity.class).setup().get();
		RecordCarActivity record = Robolectric.buildActivity(RecordCarActivity.class).setup().get();
		// On each screen, the view whose click opens the photo sheet, in the same order as
		// screens.
		View[] opens = { info.findViewById(R.id.my_infor_rl), auth.findViewById(R.id.authentication_rl3),
				attesta.findViewById(R.id.ll_driverlice), upload.findViewById(R.id.imageView),
				(View) record.findViewById(R.id.imageView).getParent() };
		android.app.Activity[] screens = { info, auth, attesta, upload, record };
		android.widget.ImageView idCard = auth.findViewById(R.id.image);
		android.graphics.drawable.Drawable noIdCard = idCard.getDrawable();
		// On each screen, a cancelled camera must start no crop, and a gallery pick whose crop
		// yields no picture must change nothing.
		for (int i = 0; i < screens.length; i++) {
			opens[i].performClick();
			chooseSheetItem("拍照");
			Shadows.shadowOf(screens[i]).receiveResult(Shadows.shadowOf(screens[i]).getNextStartedActivity(),
					android.app.Activity.RESULT_CANCELED, null);
			assertEquals(null, Shadows.shadowOf(screens[i]).getNextStartedActivity());
			opens[i].performClick();
			chooseSheetItem("从相册选择");
			answerPicture(screens[i], false);
		}
		// Once every request is answered, no toast may have appeared, the licence cover view must
		// still be visible, and the ID-card image must still hold its first drawable.
		waitForReplies();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, attesta.findViewById(R.id.ll_driverlicecover).getVisibility());
		assertEquals(noIdCard, idCard.getDrawable());
	}

	@Test
	public void myListsThatHadNothingToShowFillOnAPullDown() throws Exception {
		// A second seeded member, logged in without a location fix, whose two pages load first
		// with nothing in them.
		logInAs("13800000002");
		MyMessageActivity mine = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		android.support.v4.view.ViewPager pager = mine.findViewById(R.id.activity_viewpager);
		pager.setCurrentItem(1);
		waitForReplies();
		// A copy of the first stored message, given a new id and this member's phone, and an
		// upload row with member_id 2 are added on the server only after both pages have loaded.
		java.util.Map<String, Object> message = new java.util.LinkedHashMap<String, Object>(Store.table(server, "messages").get(0));
		message.put("id", "99");
		message.put("phone", "13800000002");
		Store.table(server, "messages").add(message);
		java.util.Map<String, Object> park = new java.util.LinkedHashMap<String, Object>();
		park.put("id", "1");
		park.put("member_id", "2");
		park.put("park_name", "望京停车场");
		park.put("create_time", 1700000060000.0);
		Store.table(server, "uploads").add(park);
		for (int page = 0; page < 2; page++) {
			XListView list = ((android.view.ViewGroup) pager.getChildAt(page)).findViewById(R.id.xlistview);
			// Down at y=10 and up at y=300 is a 290-pixel pull, over XListView's threshold, so
			// each page asks for its data again.
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10, 300, 0));
			waitFor(() -> list.getAdapter() != null);
			// header, the one row, footer
			assertEquals(3, list.getAdapter().getCount());
		}
	}

	@Test
	public void myParkingsAreListedAndNavigateToTheirPark() throws Exception {
		logIn();
		StopCarRecordsActivity records = Robolectric.buildActivity(StopCarRecordsActivity.class).setup().get();
		ListView rows = records.findViewById(R.id.lv_list);
		// The seeded member has two parking records; the first shows its park name and its price
		// formatted as 18.0.
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(2, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("王府井停车场", ((TextView) row.findViewById(R.id.tv_park_name)).getText().toString());
		assertEquals("收费价格为18.0元", ((TextView) row.findViewById(R.id.tv_park_price)).getText().toString());
		// Tapping the distance plans a route; the second node of the last route is the destination
		// and must match the park's coordinates to within 1e-9.
		row.findViewById(R.id.tv_park_distance).performClick();
		com.baidu.navisdk.adapter.BNRoutePlanNode park = com.baidu.navisdk.adapter.BaiduNaviManager.getInstance().getLastRoute()[1];
		assertEquals(39.9139, park.latitude, 1e-9);
		assertEquals(116.4107, park.longitude, 1e-9);
	}

	@Test
	public void myMessagesArePagedToTheEnd() throws Exception {
		logIn();
		MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		XListView list = messages.findViewById(R.id.xlistview);
		// The first load brings ten messages. One footer tap brings two more (14 items with header
		// and footer), and the next tap finds nothing and shows a toast.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
		// header + 10 messages + footer
		assertEquals(12, list.getAdapter().getCount());
		// The footer's click listener sits on the footer root, which is the parent of this hint
		// text.
		View footer = messages.findViewById(R.id.xlistview_footer_hint_textview);
		((View) footer.getParent()).performClick();
		waitFor(() -> list.getAdapter().getCount() == 14);
		((View) footer.getParent()).performClick();
		waitForToast("没有更多数据");
	}

	@Test
	public void anUploadedParkAppearsInMyUploadsAndIsEditedFromTheHub() throws Exception {
		logIn();
		ParkUploadActivity upload = Robolectric.buildActivity(ParkUploadActivity.class).setup().get();
		upload.findViewById(R.id.relativeLayout_1).performClick();
		// The region picker's wheels are children of its content root. The first wheel is set to
		// value 2 and the third child is clicked, which must fill in province and city.
		Dialog picker = ShadowDialog.getLatestDialog();
		android.view.ViewGroup wheels = (android.view.ViewGroup) ((android.view.ViewGroup) picker.getWindow().getDecorView()
				.findViewById(android.R.id.content)).getChildAt(0);
		((NumberPicker) wheels.getChildAt(0)).setValue(2);
		wheels.getChildAt(2).performClick();
		assertEquals("广东省", text(upload, R.id.textView_sheng));
		assertEquals("广州市", text(upload, R.id.textView_city));
		// Picks the second option in each of the three radio groups.
		for (int group : new int[] { R.id.radioGroup_type, R.id.radioGroup_parkType, R.id.radioGroup_amountType }) {
			((RadioGroup) upload.findViewById(group)).getChildAt(1).performClick();
		}
		((EditText) upload.findViewById(R.id.editText_parkName)).setText("体育西路停车场");
		((EditText) upload.findViewById(R.id.editText_address)).setText("天河区体育西路1号");
		upload.findViewById(R.id.imageView).performClick();
		chooseSheetItem("从相册选择");
		answerPicture(upload);
		upload.findViewById(R.id.button_up).performClick();
		waitForToast("上传停车场成功!");

		MyMessageActivity mine = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		android.support.v4.view.ViewPager pager = mine.findViewById(R.id.activity_viewpager);
		pager.setCurrentItem(1);
		// The condition never holds, so this runs the looper for the full 500 rounds and lets the
		// page finish loading.
		waitFor(() -> false);
		android.view.ViewGroup uploadPage = (android.view.ViewGroup) pager.getChildAt(1);
		XListView uploads = uploadPage.findViewById(R.id.xlistview);
		waitFor(() -> uploads.getAdapter() != null);
		// Item 0 is the header, so item 1 is the first upload.
		assertEquals("体育西路停车场", ((com.bravanor.sxk.model.MyUploadModel.MyUploadData) uploads.getAdapter().getItem(1)).getPark_name());

		// the hub's second page lists it; a tap opens it for editing, and saving changes that upload
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Three items are the header, one upload and the footer. Clicking position 1 opens that
		// upload in ParkUploadActivity, already filled in.
		waitFor(() -> hubUploads(main).getCount() == 3);
		Shadows.shadowOf(hubUploads(main)).performItemClick(1);
		ParkUploadActivity edit = follow(main, ParkUploadActivity.class);
		assertEquals("体育西路停车场", text(edit, R.id.editText_parkName));
		((EditText) edit.findViewById(R.id.editText_parkName)).setText("体育东路停车场");
		edit.findViewById(R.id.imageView).performClick();
		chooseSheetItem("从相册选择");
		answerPicture(edit);
		// Cleared so that the earlier success toast, which has the same text, cannot satisfy the
		// wait below.
		ShadowToast.reset();
		edit.findViewById(R.id.button_up).performClick();
		waitForToast("上传停车场成功!");
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A fresh hub still lists three items, so saving changed the existing upload rather than
		// adding a second one.
		waitFor(() -> hubUploads(again).getCount() > 2);
		assertEquals(3, hubUploads(again).getCount());
		assertEquals("体育东路停车场", ((com.bravanor.sxk.model.MyUploadModel.MyUploadData) hubUploads(again).getItemAtPosition(1)).getPark_name());
	}

	/** the list of the hub's second page: header, the member's uploads, footer */
	private static ListView hubUploads(MainActivity main) {
		android.view.View page = ((android.support.v4.view.ViewPager) main.findViewById(R.id.layoutContainer)).getChildAt(1);
		// getRefreshableView returns the ListView inside the pull-to-refresh wrapper; its count
		// includes header and footer.
		return ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
	}

	@Test
	public void theSavedSpacePhotoIsShownAgainOnReopen() throws Exception {
		logIn();
		RecordCarActivity record = Robolectric.buildActivity(RecordCarActivity.class).setup().get();
		((View) record.findViewById(R.id.imageView).getParent()).performClick();
		chooseSheetItem("从相册选择");
		// The gallery picture is 40x30. After saving with zone C and number 7, a new screen must
		// load that photo back.
		answerPicture(record);
		((EditText) record.findViewById(R.id.editText_quhao)).setText("C");
		((EditText) record.findViewById(R.id.editText_chehao)).setText("7");
		record.findViewById(R.id.submit).performClick();
		waitFor(record::isFinishing);

		RecordCarActivity again = Robolectric.buildActivity(RecordCarActivity.class).setup().get();
		android.widget.ImageView photo = again.findViewById(R.id.imageView);
		java.util.function.Supplier<android.graphics.Bitmap> shown = () -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				? ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap() : null;
		// Waiting for width 40 skips any placeholder bitmap shown before the saved photo loads.
		waitFor(() -> shown.get() != null && shown.get().getWidth() == 40);
		assertEquals(40, shown.get().getWidth());
		assertEquals(30, shown.get().getHeight());
	}

	@Test
	public void autoPayIsTurnedOnAndOff() throws Exception {
		logIn();
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		ToggleButton toggle = set.findViewById(R.id.toggleButton);
		// Runs the looper for its full limit so that pending work of the new screen is done before
		// the first toggle.
		waitFor(() -> false);
		toggle.performClick();
		waitForToast("已开启自动支付");
		assertTrue(toggle.isChecked());
		toggle.performClick();
		waitForToast("已关闭自动支付");
		// Two quick toggles end switched on again, so the on-toast must be the last one shown.
		toggle.performClick();
		toggle.performClick();
		waitForToast("已开启自动支付");
	}
}
