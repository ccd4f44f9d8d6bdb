/*
 * Shows a random addition or subtraction question with an on-screen keypad, and checks the digits
 * the user enters against the stored answer. The constructor inflates the layout, draws the first
 * question from getOneSuanShu and sends every keypad button to one shared click listener. That
 * listener keeps the typed digits in the result buffer and colours the answer text green on a
 * match and red otherwise. On OK it either shows a failure toast, or shows success, runs the
 * optional callback and draws a new question.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import im.ecloud.ecalendar.R;

import java.util.Random;

public class SuanShuView extends LinearLayout{
	
	public SuanShuView(Context context) {
		super(context);
		ctx=context;
		inflater = LayoutInflater.from(ctx);
		rl_suanshu = (ScrollView) inflater.inflate(R.layout.suanshuview, null);
		// The first question is drawn before any listener is attached, because every click branch
		// reads tiKu[1].
		tiKu=getOneSuanShu();
		ti=(TextView)rl_suanshu.findViewById(R.id.tv_suanshu_question);
		ti.setText(tiKu[0]);
		jieguo=(TextView)rl_suanshu.findViewById(R.id.tv_suanshu_answer);
		// Direct typing into the answer field accepts only the ten digits, and the listener
		// reports a phone input class to the input method. Only the keypad buttons feed the result
		// buffer that OK checks.
		jieguo.setKeyListener(new NumberKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				return new char[] { '1','2', '3', '4', '5', '6', '7','8','9','0' };
			}
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}
		});
		btn1=(Button)rl_suanshu.findViewById(R.id.btn_suanshu_num1);
		btn1.setOnClickListener(onclick);
		btn2=(Button)rl_suanshu.findViewById(R.id.btn_suanshu_num2);
		btn2.setOnClickListener(onclick);
		btn3=(Button)rl_suanshu.findViewById(R.id.btn_suanshu_num3);
		btn3.setOnClickListener(onclick);
		btn4=(Button)rl_suanshu.findViewById(R.id.btn_suanshu_num4);
		btn4.setOnClickListener(onclick);
		btn5=(Button)rl_suanshu.findViewById(R.id.btn_suanshu_num5);
		btn5.setOnClickListener(onclick);
		btn6=(Button)rl_suanshu.findViewById(R.id.btn_suanshu_num6);
		btn6.setOnClickListener(onclick);
		btn7=(Button)rl_suanshu.findViewById(R.id.btn_suanshu_num7);
		btn7.setOnClickListener(onclick);
		btn8=(Button)rl_suanshu.findViewById(R.id.btn_suanshu_num8);
		btn8.setOnClickListener(onclick);
		btn9=(Button)rl_suanshu.findViewById(R.id.btn_suanshu_num9);
		btn9.setOnClickListener(onclick);
		btn0=(Button)rl_suanshu.findViewById(R.id.btn_suanshu_num0);
		btn0.setOnClickListener(onclick);
		btnChange=(Button)rl_suanshu.findViewById(R.id.btn_suanshu_next);
		btnChange.setOnClickListener(onclick);
		btnDelete=(Button)rl_suanshu.findViewById(R.id.btn_suanshu_delete);
		btnDelete.setOnClickListener(onclick);
		btnOk=(Button)rl_suanshu.findViewById(R.id.btn_suanshu_ok);
		btnOk.setOnClickListener(onclick);
		// The inflated scroll view becomes this layout's only child and fills it in both
		// directions.
		this.addView(rl_suanshu,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		// A long press on delete clears the whole entry at once by replacing the buffer. Returning
		// false leaves the long-click event unconsumed.
		btnDelete.setOnLongClickListener(new OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				result=new StringBuffer();
				jieguo.setText("");
				return false;
			}});
		}	
	/**
	 * Holds the digits entered so far, always rewritten in plain integer form so it can be
	 * compared as text with the answer string.
	 */
	private StringBuffer result =new StringBuffer();
	/**
	 * Element 0 is the question text shown to the user and element 1 is its answer in decimal;
	 * both are replaced together whenever a new question is drawn.
	 */
	private String[] tiKu=null;
	private LayoutInflater inflater;
	private Context ctx;
	private ScrollView rl_suanshu;
	/**
	 * Optional listener run after a correct answer, with this view passed as the clicked view; it
	 * stays null until setOnSuccessCallback is called.
	 */
	private OnClickListener onSuccess=null;
	public void setOnSuccessCallback(OnClickListener onSuccessCallback){
		onSuccess=onSuccessCallback;
	}
	private TextView ti,jieguo;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	private Button btn7;
	private Button btn8;
	private Button btn9;
	private Button btn0;
	private Button btnChange;
	private Button btnDelete;
	private Button btnOk;
	private OnClickListener onclick=new OnClickListener(){
		@Override
		public void onClick(View v) {
			int temp=0;
			if(v==btn1){
				// Entry is capped at three digits, which is enough for any answer: the largest
				// possible answer is 100+99=199.
				if(result.length()<3){
					result.append("1");
					// Parsing and re-appending the number drops leading zeros. For example,
					// pressing 0 and then 5 gives "05", which becomes 5 and shows as "5". Repeated
					// zeros stay "0".
					temp=Integer.valueOf(result.toString());
					result.delete(0, result.length());
					result.append(temp);
					// The text comparison works because both sides are plain decimals without
					// leading zeros.
					if(result.toString().equals(tiKu[1])){
						jieguo.setTextColor(Color.GREEN);
					}
					else{
						jieguo.setTextColor(Color.RED);
					}
					jieguo.setText(result.toString());
				}
			}
			else if(v==btn2){
				if(result.length()<3){
					result.append("2");
					temp=Integer.valueOf(result.toString());
					result.delete(0, result.length());
					result.append(temp);
					if(result.toString().equals(tiKu[1])){
						jieguo.setTextColor(Color.GREEN);
					}
					else{
						jieguo.setTextColor(Color.RED);
					}
					jieguo.setText(result.toString());
				}
			}
			else if(v==btn3){
				if(result.length()<3){
					result.append("3");
					temp=Integer.valueOf(result.toString());
					result.delete(0, result.length());
					result.append(temp);
					if(result.toString().equals(tiKu[1])){
						jieguo.setTextColor(Color.GREEN);
					}
					else{
						jieguo.setTextColor(Color.RED);
					}
					jieguo.setText(result.toString());
				}
			}
			else if(v==btn4){
				if(result.length()<3){
					result.append("4");
					temp=Integer.valueOf(result.toString());
					result.delete(0, result.length());
					result.append(temp);
					if(result.toString().equals(tiKu[1])){
						jieguo.setTextColor(Color.GREEN);
					}
					else{
						jieguo.setTextColor(Color.RED);
					}
					jieguo.setText(result.toString());
				}
			}
			else if(v==btn5){
				if(result.length()<3){
					result.append("5");
					temp=Integer.valueOf(result.toString());
					result.delete(0, result.length());
					result.append(temp);
					if(result.toString().equals(tiKu[1])){
						jieguo.setTextColor(Color.GREEN);
					}
					else{
						jieguo.setTextColor(Color.RED);

					}
					jieguo.setText(result.toString());
				}
			}
			else if(v==btn6){
				if(result.length()<3){
					result.append("6");
					temp=Integer.valueOf(result.toString());
					result.delete(0, result.length());
					result.append(temp);
					if(result.toString().equals(tiKu[1])){
						jieguo.setTextColor(Color.GREEN);
					}
					else{
						jieguo.setTextColor(Color.RED);
					}
					jieguo.setText(result.toString());
				}
			}
			else if(v==btn7){
				if(result.length()<3){
					result.append("7");
					temp=Integer.valueOf(result.toString());
					result.delete(0, result.length());
					result.append(temp);
					if(result.toString().equals(tiKu[1])){
						jieguo.setTextColor(Color.GREEN);
					}
					else{
						jieguo.setTextColor(Color.RED);
					}
					jieguo.setText(result.toString());
				}
			}
			else if(v==btn8){
				if(result.length()<3){
					result.append("8");
					temp=Integer.valueOf(result.toString());
					result.delete(0, result.length());
					result.append(temp);
					if(result.toString().equals(tiKu[1])){
						jieguo.setTextColor(Color.GREEN);
					}
					else{
						jieguo.setTextColor(Color.RED);
					}
					jieguo.setText(result.toString());
				}
			}
			else if(v==btn9){
				if(result.length()<3){
					result.append("9");
					temp=Integer.valueOf(result.toString());
					result.delete(0, result.length());
					result.append(temp);
					if(result.toString().equals(tiKu[1])){
						jieguo.setTextColor(Color.GREEN);
					}
					else{
						jieguo.setTextColor(Color.RED);
					}
					jieguo.setText(result.toString());
				}
			}
			else if(v==btn0){
				if(result.length()<3){
					result.append("0");
					temp=Integer.valueOf(result.toString());
					result.delete(0, result.length());
					result.append(temp);
					if(result.toString().equals(tiKu[1])){
						jieguo.setTextColor(Color.GREEN);
					}
					else{
						jieguo.setTextColor(Color.RED);
					}
					jieguo.setText(result.toString());
				}
			}
			else if(v==btnChange){
				// Skips to a new question and empties the entry. The old colour is left as it is
				// until the next digit is entered.
				tiKu=getOneSuanShu();
				ti.setText(tiKu[0]);
				result.delete(0, result.length());
				jieguo.setText(result.toString());
			}
			else if(v==btnDelete){
				if(result.length()>0){
					// Removes only the last digit, so "12" becomes "1", and the match colour is
					// worked out again for what remains.
					result.delete(result.length()-1, result.length());
					if(result.toString().equals(tiKu[1])){
						jieguo.setTextColor(Color.GREEN);
					}
					else{
						jieguo.setTextColor(Color.RED);
					}
					jieguo.setText(result.toString());
				}
			}
			else if(v==btnOk){
				// A wrong answer leaves the entry in place so it can be corrected. A right one
				// resets everything for a fresh question.
				if(result.toString().equals(tiKu[1])){
					Toast.makeText(ctx,getResources().getString(R.string.answer_right), Toast.LENGTH_LONG).show();
					if(onSuccess!=null){
						// The callback runs before the next question is drawn, so the view still
						// holds the question just solved.
						onSuccess.onClick(SuanShuView.this);
					}
					tiKu=getOneSuanShu();
					ti.setText(tiKu[0]);
					result.delete(0, result.length());
					jieguo.setText(result.toString());
				}
				else{
					Toast.makeText(ctx,getResources().getString(R.string.answer_wrong), Toast.LENGTH_LONG).show();
				}
			}
		}};
		/**
		 * Builds a question from two random operands and an operator code, works out the answer,
		 * and returns the question text and the answer string as a pair.
		 */
		private String[] getOneSuanShu(){
			int result=0;
			StringBuffer ti=new StringBuffer();
			Random ran = new Random();
			// nextInt()%100 lies in -99..99, so after abs the first operand is 1..100 and the
			// second is 0..99. The operator code is 0 for plus or 1 for minus.
			int firstNum=Math.abs(ran.nextInt()%100)+1;
			int op=Math.abs(ran.nextInt()%2);
			int secondNum=Math.abs(ran.nextInt()%100);
			if(op==1){
				// For subtraction the second operand is reduced below the first, so the answer is
				// at least 1. For example, 37 and 85 become 37-11, with answer 26.
				secondNum=secondNum%firstNum;
			}
			ti.append(firstNum).append(getTheFuHao(op)).append(secondNum);
			switch(op){
			case 0:
				result = firstNum+secondNum;
				break;
			case 1:
				result = firstNum-secondNum;
				break;
			case 2:
				result = firstNum*secondNum;
				break;
			}
			// A negative result makes the method draw a fresh question by calling itself.
			if(result<0)
				return getOneSuanShu();
			else{
				String[] back=new String[2];
				back[0]=ti.toString();
			    back[1]=String.valueOf(result);
				return back;
			}
		}
		/**
		 * Maps operator code 0 to "+" and 1 to "-". Any other code gives an empty string.
		 */
		private String getTheFuHao(int i){
			switch(i){
			case 0:
				return "+";
			case 1:
				return "-";
			default:
				return "";
			}
		}
}
