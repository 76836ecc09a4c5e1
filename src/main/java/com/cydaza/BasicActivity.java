/*
 * Base activity that gives every screen a shared frame: a top bar with a back button, a left area,
 * a middle title or image and a right area for buttons, plus a content area that subclasses fill
 * with setContent. Views in the bar are wired to topButton_listener, which finishes the activity
 * for the back button and forwards every other click, by view id, to the registered
 * OnTopButtonClickListener. One loading dialog is shared by counting show and close calls in js,
 * so nested loads keep it open until the last one ends. StatService is told of pause and resume,
 * and a screen marked as home asks before exiting on the back key.
 */
package com.cydaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cydaza.activity.StartActivity;
import com.cydaza.brand.price.R;
import com.cydaza.inaf.OnTopButtonClickListener;
import com.cydaza.utils.Tools;
import com.baidu.mobstat.StatService;
import com.hh.image.AsyncImageView;

/**
 * Subclasses must call super.onCreate before any top-bar or content method, because the view
 * fields are bound only by setView there.
 */
public class BasicActivity extends Activity {
	/**
	 * Default text for the no-argument showProgressDialog; a subclass can reassign it before
	 * calling.
	 */
	protected String DIALOG_WAIT = "loading...";
	protected String DIALOG_REFRESH = "请稍候，数据刷新中...";
	private ProgressDialog myDialog;
	private AlertDialog myAlertDialog;
	private OnTopButtonClickListener topBtListener;

	/**
	 * Type codes for getColorFilter and setColorFilter; only their distinctness matters, since any
	 * other value gives a null filter.
	 */
	protected static  final int COLOR_FILTER_NORMAL=10;
	protected static  final int COLOR_FILTER_LIGHT=20;
	protected static  final int COLOR_FILTER_DARK=30;
	protected static  final int COLOR_FILTER_GRAY=40;
	/**
	 * Lightens the background while the finger is down and restores it on release or cancel. Returning false
	 * lets the view still get its click.
	 */
	protected static  final View.OnTouchListener TouchLight = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				setColorFilter(v, COLOR_FILTER_LIGHT);
			}else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
				setColorFilter(v, COLOR_FILTER_NORMAL);
			}
			return false;
		}
	};
	/**
	 * Same as TouchLight, but darkens by 80 per channel while pressed.
	 */
	protected static  final View.OnTouchListener TouchDark = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				setColorFilter(v, COLOR_FILTER_DARK);
			}else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
				setColorFilter(v, COLOR_FILTER_NORMAL);
			}
			return false;
		}
	};

	private TextView dialog_loading_tv;

	/**
	 * When true, the back key opens the exit dialog instead of the default back handling.
	 */
	private boolean isHome = false;
	private LinearLayout contentView;
	private ImageView arrow_iv;
	private TextView debug_tv;
	private View basic_Topbar;
	private ImageButton backButton;
	private LinearLayout topLeftView;
	private LinearLayout topMiddleView;
	private TextView topTitle_tv;
	private LinearLayout topButtonView;
	private Dialog mDialogs;
	private Dialog fristDialogs;
	private ImageView animationIV;
	private AnimationDrawable animationDrawable;
	private TextView textView;
	private ImageView main_iv_cx;
	private ImageView main_iv_jl;
	private ImageView main_iv_gd;
	private TextView home_tv;
	private TextView more_tv;
	protected final int HOME_CX = 1;
	protected final int HOME_JL = 2;
	protected final int Home_GD = 3;
	private TextView record_tv;
	private ImageView frist_imageView;
	// number of outstanding showProgressDialog calls
	private int js =0;
	private LinearLayout mainButtom_ll;
	private AsyncImageView topMiddleImage;
	private int homeType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the frame first, so subclass code that runs after super.onCreate finds the bar
		// and content views bound.
		setView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call below so StatService can measure each visible period.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every outstanding show call, so the dialog is dismissed with the activity.
		js = 0;
		closeProgressDialog();
	}

	public void setTopButtonListener(OnTopButtonClickListener tbl) {
		// The listener gets every click routed through topButton_listener except the back
		// button's.
		topBtListener = tbl;
	}

	protected void setHome(boolean home) {
		isHome = home;
	}

	private void setView() {
		setContentView(R.layout.layout_basic);
		contentView = (LinearLayout) findViewById(R.id.basic_content);
		basic_Topbar = findViewById(R.id.basic_topbar);
		backButton = (ImageButton) this.findViewById(R.id.title_back);
		topMiddleView = (LinearLayout) this.findViewById(R.id.top_middle_ll);
		topMiddleImage = (AsyncImageView) this.findViewById(R.id.topimg_iv);
		topTitle_tv = (TextView) this.findViewById(R.id.toptitle_tv);
		topButtonView = (LinearLayout) this.findViewById(R.id.top_right_ll);
		topLeftView = (LinearLayout) this.findViewById(R.id.top_left_ll);
		debug_tv = (TextView) this.findViewById(R.id.debug_tv);
		arrow_iv = (ImageView) this.findViewById(R.id.arrow);
		// The title stays hidden until setTopTitle gets a non-empty title.
		topTitle_tv.setVisibility(View.GONE);
		backButton.setOnClickListener(topButton_listener);

	}
	public void setTopBarBringToFront(){
		basic_Topbar.bringToFront();
		
	}
	
	
	public View getBasic_Topbar() {
		return basic_Topbar;
	}

	public void setBasic_Topbar(View basic_Topbar) {
		this.basic_Topbar = basic_Topbar;
	}

	protected void hideTopBar() {
		basic_Topbar.setVisibility(View.GONE);
	}

	protected void showTopBar() {
		basic_Topbar.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflated views are appended after any earlier content; before setView has run, contentView
	 * is null and nothing happens.
	 */
	protected void setContent(int resID) {
		if (contentView != null) {
			LayoutInflater.from(this).inflate(resID, contentView);
		}
	}



	protected void hideArrow() {
		arrow_iv.setVisibility(View.GONE);
	}

	protected void showArrow() {
		arrow_iv.setVisibility(View.VISIBLE);
	}

	protected void setDebugInfo(String debuginfo) {
		debug_tv.setText(debuginfo);
		// Replays the out_up animation on every call, so each new message animates again.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.out_up);
		debug_tv.startAnimation(animation);
	}

	protected void setTopTitle(String title) {
		setTopTitle(title, R.id.action_bar_toptitle, false);

	}

	/**
	 * Reuses the single title TextView and changes its id, so later clicks report the new id;
	 * isadd is not read, and a null or empty title leaves the title as it was.
	 */
	protected void setTopTitle(String title, int id, boolean isadd) {
		if (topMiddleView != null && !TextUtils.isEmpty(title)) {
			topTitle_tv.setId(id);
			topTitle_tv.setOnClickListener(topButton_listener);
			topTitle_tv.setText(title);
			topTitle_tv.setVisibility(View.VISIBLE);



		}
	}
	protected void setTopTitleImg(int rid){
		setTopTitleImg(rid,R.id.action_bar_topimage);
	}
	/**
	 * Each call adds another ImageView and nothing removes earlier ones, so repeated calls stack
	 * images in the middle area.
	 */
	protected void setTopTitleImg(int rid,int id){
		if(topMiddleView!=null){
			ImageView imgView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
				);
			imgView.setLayoutParams(params);
			imgView.setId(id);
			imgView.setImageResource(rid);
			imgView.setOnClickListener(topButton_listener);
			topMiddleView.addView(imgView);
		}
	}
	/**
	 * Unlike the resource versions, this shows the prebuilt AsyncImageView and loads the url into
	 * it instead of adding a view.
	 */
	protected void setTopTitleImg(String url){
		if(topMiddleView!=null){
			topMiddleImage.setVisibility(View.VISIBLE);
			topMiddleImage.setUrl(url);
		}
	}

	protected void setLeftTitle(String title) {
		setLeftTitle(title, R.id.action_bar_lefttitle);
	}

	/**
	 * Replaces the left area with a Button capped at the start_button width and ellipsized at the
	 * end, followed by the go arrow; a null or empty title leaves the area untouched.
	 */
	protected void setLeftTitle(String title, int id) {
		if (topLeftView != null && !TextUtils.isEmpty(title)) {
			ImageView imgview = new ImageView(this);
			imgview.setImageResource(R.drawable.go);
			imgview.setPadding(0, 0, 2, 0);
			Button textView = new Button(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight=1;
			textView.setLayoutParams(params);
			textView.setTextColor(Color.WHITE);
			textView.setSingleLine(true);
			textView.setPadding(0, 0, 0, 0);
			textView.setBackgroundResource(R.drawable.btn_bar1);
			textView.setTextSize(14);
			textView.setId(id);
			
			textView.setMaxWidth((int) getResources().getDimension(R.dimen.start_button));
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setOnClickListener(topButton_listener);
			topLeftView.removeAllViews();
			topLeftView.addView(textView);
			topLeftView.addView(imgview);
			textView.setText(title);
		}
	}

	/**
	 * No null check here, so view must not be null; the old left content is always removed first.
	 */
	protected void setLeftTitle(View view,int id){
		view.setOnClickListener(topButton_listener);
		topLeftView.removeAllViews();
		topLeftView.addView(view);
		view.setId(id);

	}
	


	/**
	 * Uses backrid -1 for the default btn_bar1 background and appends at the end.
	 */
	protected View addTopButton(String src, int bid) {
		return addTopButton(src, -1, bid, false, Tools.dip2px(this, 58),
				Tools.dip2px(this, 40));
	}
	
	protected View addTopTextView(String src,int backrid,int bid,boolean istop){
		TextView view = null;
		// The right area holds at most three children; when it is full or unbound, nothing is
		// added and null is returned, so callers must handle null.
		if (topButtonView != null && topButtonView.getChildCount() < 3) {
			ImageView dividerV = new ImageView(this);
			LinearLayout.LayoutParams di_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			dividerV.setLayoutParams(di_params);
			dividerV.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			
			view = new TextView(this);
			view.setText(src);
			view.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			view.setId(bid);
			
			// -1 picks the default background; any other value is used as a drawable resource id.
			if(backrid==-1){
				view.setBackgroundResource(R.drawable.btn_bar1);
			}else {
				view.setBackgroundResource(backrid);
			}
			view.setOnClickListener(topButton_listener);
			// istop inserts at index 0 so the view comes first; otherwise it goes after existing
			// children.
			if (!istop) {
				
				topButtonView.addView(view);
			} else {
				topButtonView.addView(view, 0);
			}
			
			
		}
		return view;
	}

	/**
	 * The button's size comes from WRAP_CONTENT with a 50 dp minimum width; the same three-child
	 * limit and null return as addTopTextView apply.
	 */
	protected View addTopButton(String src, int backrid, int bid,
			boolean istop, int width, int height) {
		Button view = null;
		if (topButtonView != null && topButtonView.getChildCount() < 3) {
			ImageView dividerV = new ImageView(this);
			LinearLayout.LayoutParams di_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			dividerV.setPadding(0, 0, 0, Tools.dip2px(this, 1));
			dividerV.setLayoutParams(di_params);
			dividerV.setScaleType(ImageView.ScaleType.FIT_XY);
			
			
			view = new Button(this);
			view.setText(src);
			view.setTextColor(Color.WHITE);
			view.setTextSize(18);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			view.setMinWidth(Tools.dip2px(this, 50));
			view.setId(bid);
			
			if(backrid==-1){
				view.setBackgroundResource(R.drawable.btn_bar1);
			}else {
				view.setBackgroundResource(backrid);
			}
			view.setOnClickListener(topButton_listener);
			if (!istop) {
				
				topButtonView.addView(view);
			} else {
				topButtonView.addView(view, 0);
			}
			
			
		}
		return view;
	}

	/**
	 * Skips the three-child limit and does not wire topButton_listener, so clicks reach the
	 * OnTopButtonClickListener only if the caller routes them.
	 */
	protected void addTopButton(View view) {
		topButtonView.addView(view, 0);
	}

	/**
	 * Every child of the right area is cast to TextView, so all of them must be TextViews (Buttons
	 * are) when this runs.
	 */
	protected void changeTopButtonText(String src, int bid) {
		TextView view = null;
		int count = topButtonView.getChildCount();
		for (int i = 0; i < count; i++) {
			view = (TextView) topButtonView.getChildAt(i);
			if (view.getId() == bid) {
				view.setText(src);
			}
		}
	}
	/**
	 * Same cast rule as changeTopButtonText; every child with a matching id is updated, not only
	 * the first.
	 */
	protected void changeTopTextView(String src,int bid){
		TextView view = null;
		int count = topButtonView.getChildCount();
		for (int i = 0; i < count; i++) {
			view = (TextView) topButtonView.getChildAt(i);
			if (view.getId() == bid) {
				view.setText(src);
			}
		}
	}
	
	/**
	 * INVISIBLE keeps the view's space, so the other buttons do not shift; every child with that
	 * id is hidden.
	 */
	protected void hideTopButton(int bid){
		View view = null;
		int count = topButtonView.getChildCount();
		for (int i = 0; i < count; i++) {
			view = topButtonView.getChildAt(i);
			if (view.getId() == bid) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	protected void showTopButton(int bid){
		View view = null;
		int count = topButtonView.getChildCount();
		for (int i = 0; i < count; i++) {
			view = topButtonView.getChildAt(i);
			if (view.getId() == bid) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Hides whatever view is passed, while showLeftArrow always acts on the back button.
	 */
	protected void hideLeftArrow(View view){
		view.setVisibility(View.INVISIBLE);
	}
	protected void showLeftArrow(){
		backButton.setVisibility(View.VISIBLE);
	}

	/**
	 * With isadd false the right area is cleared and the view appended; with isadd true it is put
	 * in front of the existing views. A bid of zero or less leaves the id and click handling
	 * untouched, and a null view changes nothing and returns null.
	 */
	protected View addTopView(View view, int bid, boolean isadd) {
		if (view != null) {
			if (!isadd) {
				topButtonView.removeAllViews();
			}
			if (bid > 0) {
				view.setId(bid);
				view.setOnClickListener(topButton_listener);
			}
			if (isadd) {
				topButtonView.addView(view, 0);
			} else {
				topButtonView.addView(view);
			}
		} else {
			view = null;
		}
		return view;
	}

	/**
	 * Compares by identity with backButton, so only that button finishes; clicks are ignored when
	 * no listener is set.
	 */
	View.OnClickListener topButton_listener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v == backButton) {
				finish();
			} else {
				if (topBtListener != null) {
					topBtListener.onClick(v.getId(), v);
				}
			}
		}
	};

	/**
	 * Removes only the first child with the id and returns at once, so the loop never runs over
	 * indices shifted by the removal; false means no match or an empty area.
	 */
	protected boolean delTopButton(int bid) {
		View view;
		if (topButtonView != null && topButtonView.getChildCount() > 0) {
			for (int i = 0; i < topButtonView.getChildCount(); i++) {
				view = topButtonView.getChildAt(i);
				if (view.getId() == bid) {
					topButtonView.removeView(view);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Changes only the first matching child and reports whether one was found.
	 */
	protected boolean modifyTopButtonRes(int bid, int resid) {
		View view;
		if (topButtonView != null && topButtonView.getChildCount() > 0) {
			for (int i = 0; i < topButtonView.getChildCount(); i++) {
				view = topButtonView.getChildAt(i);
				if (view.getId() == bid) {
					view.setBackgroundResource(resid);
					return true;
				}
			}
		}
		return false;
	}

	protected boolean modifyTopButtonText(int bid, String txt) {
		View view;
		if (topButtonView != null && topButtonView.getChildCount() > 0) {
			for (int i = 0; i < topButtonView.getChildCount(); i++) {
				view = topButtonView.getChildAt(i);
				if (view.getId() == bid) {
					((TextView) view).setText(txt);
					return true;
				}
			}
		}
		return false;
	}

	protected void notice(String str) {
		notice(str, Toast.LENGTH_SHORT);
	}


	protected void notice(String str, int duration) {
		Toast.makeText(this, str, duration).show();
	}

	public void showProgressDialog() {
		showProgressDialog(DIALOG_WAIT);
	}

	/**
	 * Dismisses only when the count falls to zero or below, e.g. two shows then one close keeps
	 * the dialog, the second close dismisses it. Extra closes push js below zero; a later show
	 * then brings it back to zero, and the next close still dismisses.
	 */
	public void closeProgressDialog() {
		js--;
		if(js<=0){
			if (mDialogs != null) {
				mDialogs.dismiss();
			}
		}
	}

	/**
	 * The dialog is built once and reused; every call raises the count, shows it again, restarts
	 * the animation and replaces the text, so the latest info is what shows.
	 */
	public void showProgressDialog(String info) {
		js++;
		if (mDialogs == null) {
			mDialogs = new Dialog(this, R.style.customDialog);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.loading2, null);
			mDialogs.setContentView(view);
			Window dlgWin = mDialogs.getWindow();
			WindowManager.LayoutParams lp = dlgWin.getAttributes();
			dlgWin.setAttributes(lp);
			// Touching outside closes the dialog without lowering js.
			mDialogs.setCanceledOnTouchOutside(true);
			animationIV = (ImageView) view.findViewById(R.id.imageView1);
			textView = (TextView) view.findViewById(R.id.loading_tv);
		}
		mDialogs.show();
		// Setting the resource again gives a fresh AnimationDrawable, which is then started.
		animationIV.setImageResource(R.anim.loading_animation);
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		animationDrawable.start();
		textView.setText(info);
	}

	/**
	 * The dialog is built once; tapping its image dismisses it, and that click listener is set
	 * again on each call.
	 */
	public void showFristDialog() {
		if (fristDialogs == null) {
			fristDialogs = new Dialog(this, R.style.customDialog);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.layout_frist_dialog,
					null);
			fristDialogs.setContentView(view);
			Window dlgWin = fristDialogs.getWindow();
			WindowManager.LayoutParams lp = dlgWin.getAttributes();
			dlgWin.setAttributes(lp);
			fristDialogs.setCanceledOnTouchOutside(true);
			frist_imageView = (ImageView) view
					.findViewById(R.id.layot_frist_dialog_imageView);
		}

		frist_imageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (fristDialogs != null) {
					fristDialogs.dismiss();
				}
			}
		});
		fristDialogs.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Returning true consumes the back key on home screens so the activity stays while the
		// exit dialog asks.
		if (keyCode == KeyEvent.KEYCODE_BACK && isHome) {
			exit();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Id for the managed dialog; showDialog creates it through onCreateDialog once, and the
	 * Activity reuses it afterwards.
	 */
	private final int DIALOG_EXIT = 10;

	private void exit() {
		showDialog(DIALOG_EXIT);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_EXIT:
			// The positive button runs exitSystem; the negative one only closes the dialog.
			dialog = new AlertDialog.Builder(this).setMessage("是否退出二手车行情价？")
					.setTitle("退出系统")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							exitSystem();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	protected void exitSystem() {
		Intent intent = new Intent();
		intent.setClass(this, StartActivity.class);
		// CLEAR_TOP removes the activities above StartActivity when it is already in the task, and
		// this activity finishes as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}

	/**
	 * Builds new views on each call: a spinner and a text centered in a gray row.
	 */
	protected LinearLayout getLoadingLayout() {
		LinearLayout loadingLayout;

		LinearLayout footlayout = new LinearLayout(this);
		footlayout.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar progressBar = new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);
		footlayout.addView(progressBar);
		TextView textView = new TextView(this);
		textView.setText("Loading......");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		footlayout.addView(textView);
		footlayout.setGravity(Gravity.CENTER);

		loadingLayout = new LinearLayout(this);
		loadingLayout.setBackgroundColor(Color.GRAY);
		loadingLayout.addView(footlayout);
		loadingLayout.setGravity(Gravity.CENTER);

		return loadingLayout;
	}
	protected LinearLayout getTextViewLayout(String txt) {
		LinearLayout loadingLayout;
		
		LinearLayout footlayout = new LinearLayout(this);
		footlayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView textView = new TextView(this);
		// A null or empty text leaves the TextView blank but still adds the padded row.
		if(!TextUtils.isEmpty(txt)){
			textView.setText(txt);
		}
		textView.setGravity(Gravity.CENTER_VERTICAL);
		footlayout.addView(textView);
		textView.setPadding(0,30,0,30);
		textView.setTextColor(Color.GRAY);
		textView.setTextSize(14);
		footlayout.setGravity(Gravity.CENTER);
		
		loadingLayout = new LinearLayout(this);
		loadingLayout.addView(footlayout);
		loadingLayout.setGravity(Gravity.CENTER);
		
		return loadingLayout;
	}

	/**
	 * Each call returns a new centered button row that runs clicklistener.
	 */
	protected LinearLayout getLoadingButton(View.OnClickListener clicklistener) {
		LinearLayout footlayout = new LinearLayout(this);
		Button button = new Button(this);
		button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		button.setPadding(20, 20, 20, 20);
		button.setText("加载更多记录");
		button.setBackgroundResource(R.drawable.selector_kuang1);
		button.setOnClickListener(clicklistener);
		footlayout.addView(button);
		footlayout.setGravity(Gravity.CENTER);


		return footlayout;
	}
	/**
	 * Each row of the 4x5 matrix maps one channel, and its last column is added to it. LIGHT adds
	 * 50 to red, green and blue, e.g. 200 becomes 250 and 220 is held at 255; DARK subtracts 80,
	 * e.g. 100 becomes 20 and 50 is held at 0. Alpha is unchanged, GRAY drops saturation to zero,
	 * and any other type returns null.
	 */
	protected static ColorMatrixColorFilter getColorFilter(int type){
		ColorMatrixColorFilter filter = null;
		float[] BT_LIGHT={
				1,0,0,0,50,
				0,1,0,0,50,
				0,0,1,0,50,
				0,0,0,1,0
		};
		float[] BT_DARK={
				1,0,0,0,-80,
				0,1,0,0,-80,
				0,0,1,0,-80,
				0,0,0,1,0
		};
		float[] BT_NORMAL={
				1,0,0,0,0,
				0,1,0,0,0,
				0,0,1,0,0,
				0,0,0,1,0
		};
		switch (type) {
		case COLOR_FILTER_LIGHT:
			filter= new ColorMatrixColorFilter(BT_LIGHT);
			break;
		case COLOR_FILTER_DARK:
			filter= new ColorMatrixColorFilter(BT_DARK);
			break;
		case COLOR_FILTER_GRAY:
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0);
			filter= new ColorMatrixColorFilter(cm);
			break;
		case COLOR_FILTER_NORMAL:
			filter= new ColorMatrixColorFilter(BT_NORMAL);
			break;
		default:
			break;
		}
		return filter;
		
	}
	/**
	 * Tints the background drawable and does nothing when there is none. The touch listeners pass
	 * a View, so this overload runs for them even when the view is an ImageView.
	 */
	protected static void setColorFilter(View v,int type){
		if(v!=null){
			ColorMatrixColorFilter filter = getColorFilter(type);
			Drawable drawable = v.getBackground();
			if(drawable!=null){
				drawable.setColorFilter(filter);
				v.setBackgroundDrawable(drawable);
			}
		}
	}
	/**
	 * Chosen when the argument's static type is ImageView; it tints the image content, not the
	 * background.
	 */
	protected static void setColorFilter(ImageView v,int type){
		if(v!=null){
			ColorMatrixColorFilter filter = getColorFilter(type);
			v.setColorFilter(filter);
		}
	}
	/**
	 * Depth-first search that returns the first DatePicker in child order; a null group or no
	 * match gives null.
	 */
	protected DatePicker findDatePicker(ViewGroup group) {  
        if (group != null) {  
            for (int i = 0, j = group.getChildCount(); i < j; i++) {  
                View child = group.getChildAt(i);  
                if (child instanceof DatePicker) {  
                    return (DatePicker) child;  
                }  
                else if (child instanceof ViewGroup) {  
                    DatePicker result = findDatePicker((ViewGroup) child);  
                    if (result != null)  
                        return result;  
                }  
            }  
        }  
        return null;  
    } 
	
	  
    /**
     * Looks only at direct children and returns the first EditText's text, or null; vg must not be
     * null.
     */
    protected String getNuberPickerValue(ViewGroup vg) {  
        int len=vg.getChildCount();  
        for(int i=0;i<len;i++){  
            View v=vg.getChildAt(i);  
            if(v instanceof EditText)  
                return ((EditText)v).getText().toString();  
        }  
        return null;  
    }

    /**
     * Lowers the loading count by one, like any close, and shows the message only when it is not
     * null.
     */
    protected final void onNetError(String info){
    	closeProgressDialog();
    	if(info!=null){
    		notice(info);
    	}
    }
    protected final void onNetError(){
    	onNetError("网络通讯异常，请稍后再试");
    }
     /**
      * category is not passed on; StatService gets only the action name and label.
      */
     protected final void onAutoEvent(String category, String actionName, String lable) {
        StatService.onEvent(this, actionName, lable);
     }
     protected final void onAutoEvent(AutoEvent event) {
         StatService.onEvent(this, event.getActionName(), event.getLable());
      }

	/**
	 * Returns the measured height, which stays 0 until the bar has been measured in a layout pass.
	 */
	public int getTitleHeight() {
		return basic_Topbar.getMeasuredHeight();
	}

	
}
