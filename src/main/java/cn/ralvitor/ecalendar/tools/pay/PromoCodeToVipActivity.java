/*
 * Screen where the user enters a promotion code to request free VIP. onCreate inflates the layout
 * and initViews wires up the views. Tapping exchange trims the code and shows an inline error if
 * it is empty. Otherwise it shows the loading view and passes the code to UpdateAndCheckVipUtils
 * with a callback built from this activity. PromoCodeTextWatcher and PromoCodeHandler are also
 * built with this activity.
 */
package cn.ralvitor.ecalendar.tools.pay;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

//推广码免费vip
public class PromoCodeToVipActivity extends EFragmentActivity implements View.OnClickListener{
	private LinearLayout container;
	EditText codeEditText;
	ImageView clearButton;
	private Button exchangeButton;
	private Button submitButton;
	LoadingView loadingView;
	
	private String promoCode;
	
	TextWatcher textWatcher = new PromoCodeTextWatcher(this);
	
	Handler handler = new PromoCodeHandler(this);
	
	public void initViews(){	
		container = (LinearLayout) findViewById(R.id.promo_code_activity);
		applyStatusBarInset(container);
		submitButton = (Button) findViewById(R.id.btn_title_submit);
		submitButton.setOnClickListener(this);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		
		codeEditText = (EditText) findViewById(R.id.et_promo_code);
		codeEditText.addTextChangedListener(textWatcher);
		
		clearButton = (ImageView) findViewById(R.id.iv_promo_code_clear);
		clearButton.setOnClickListener(this);
		
		exchangeButton = (Button) findViewById(R.id.btn_exchange_vip);
		exchangeButton.setOnClickListener(this);
		
		CalendarUtils.applyButtonStyle(this, exchangeButton);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			finish();
			break;

		case R.id.iv_promo_code_clear:
			// Refocusing the field after clearing lets the user type a new code at once.
			codeEditText.setText("");
			codeEditText.requestFocus();
			break;
		
		case R.id.btn_exchange_vip:
			// Because the code is trimmed, input made only of spaces counts as empty and takes the
			// error branch.
			promoCode = codeEditText.getText().toString().trim();
			if(TextUtils.isEmpty(promoCode)){		
				String txt = getString(R.string.promo_code_empty);
				// Wraps the message in a dark-gray font tag, so Html.fromHtml renders the setError
				// text in that color.
				String content = "<font color=\"#464646\">" + txt + "</font>";   
				codeEditText.setError(Html.fromHtml(content));
				codeEditText.requestFocus();
			} else {
				loadingView.setVisibility(View.VISIBLE);
				UpdateAndCheckVipUtils.getInstance(this).getFreeVipByPromoCode(promoCode, new PromoCodeResultCallback(this));
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promo_code_activity);
		initViews();
		}
}
