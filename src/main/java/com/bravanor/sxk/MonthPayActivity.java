/*
 * Renews the month card passed in the "tag" extra, charging the chosen number of months times the
 * card's monthly fee. A text watcher keeps the shown total in step with the month field.
 * BasePayActivity drives payment through getMoney, getOrderType and pay. pay posts a monthPay
 * request with the card id, the months and the amount.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bravanor.sxk.model.MonthCardModel;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 月卡续费：extra "tag" 为要续费的月卡，按月数乘月租计费
 */
public class MonthPayActivity extends BasePayActivity {

	/**
	 * Static handle to the live screen, set at the end of onCreate so other classes can reach it;
	 * nothing here clears it.
	 */
	public static MonthPayActivity mPayActivity;
	private MonthCardModel.MonthCardResult card;
	private EditText et_yuefen;
	private TextView tv_zfje;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstanse().addActivity(this);
		setContentView(R.layout.month_pay);
		setTitle(R.string.month_card_renewal);
		((TextView) findViewById(R.id.top_center)).setText(R.string.month_card_renewal);
		// The extra must be present, since every later step reads card, including the watcher's
		// total.
		card = (MonthCardModel.MonthCardResult) getIntent().getSerializableExtra("tag");
		((TextView) findViewById(R.id.tv_parkname)).setText(card.getParkName());
		((TextView) findViewById(R.id.tv_carplate)).setText(card.getCarPlate());
		((TextView) findViewById(R.id.tv_endtime)).setText(card.getEndTime());
		tv_zfje = (TextView) findViewById(R.id.tv_zfje);
		et_yuefen = (EditText) findViewById(R.id.et_yuefen);
		// Recomputes the shown total after each edit; for example, 3 months at a fee of 150.0
		// shows the currency sign followed by 450.0.
		et_yuefen.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_zfje.setText(getString(R.string.rmb) + getMoney());
			}
		});
		// Setting "1" after the watcher is attached fires it, so one month's fee shows as soon as
		// the screen opens.
		et_yuefen.setText("1");
		initPay();
		mPayActivity = this;
	}

	private int getMonths() {
		String months = et_yuefen.getText().toString().trim();
		// An empty field counts as zero months, so the total becomes 0.
		return months.length() == 0 ? 0 : Integer.parseInt(months);
	}

	@Override
	protected double getMoney() {
		return getMonths() * card.getMonthFee();
	}

	@Override
	protected int getOrderType() {
		return 2;
	}

	@Override
	protected void pay(int payType) {
		monthPay(payType);
	}

	/**
	 * Months and money are read from the field at call time, so the amount sent matches the one
	 * displayed.
	 */
	public void monthPay(int payType) {
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		params.put("cardId", card.getId());
		params.put("months", getMonths());
		params.put("money", getMoney());
		params.put("payType", payType);
		submit("monthPay", params);
	}
}
