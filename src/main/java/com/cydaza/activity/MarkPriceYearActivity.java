/*
 * Shows the models of one car series as an expandable list grouped by year, lets the user filter
 * that list, and collects up to four models for comparison. onCreate reads brand, family and
 * makecode from the intent, fills the shared carAllInfoRequest and starts two AsyncTasks. One
 * fetches displacement options and the other fetches the model list; each posts its decoded body
 * to handler as message 200 or 100. The handler marks models already in the comparison store,
 * rebuilds group and child, installs a new MyAdapter and restores the expansion flags. Panel
 * filters live only as label text, which getParameter reads back when the confirm button builds a
 * fresh request. The navigation, sunroof, seat and year shortcuts instead write into
 * carAllInfoRequest and resend it at once.
 */
package com.cydaza.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydaza.AutoManager;
import com.cydaza.BasicActivity;
import com.cydaza.Const;
import com.cydaza.MessageTool;
import com.cydaza.SysState;
import com.cydaza.brand.price.R;
import com.cydaza.inaf.OnTopButtonClickListener;
import com.cydaza.message.BaseMessage;
import com.cydaza.message.BaseRequestMessage;
import com.cydaza.message.header.AutoRequestMessageHeader;
import com.cydaza.model.CarAllInfoRequest;
import com.cydaza.model.CarAllInfoResult;
import com.cydaza.model.CarFileList;
import com.cydaza.model.Displacement;
import com.cydaza.model.DisplacementList;
import com.cydaza.model.SearchHistory;
import com.cydaza.model.SelLocalInfo;
import com.cydaza.price.util.JsonBeanTrans;
import com.cydaza.utils.Tools;
import com.cydaza.widget.MyRelativeLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * 车型年款页
 */
@SuppressLint("ResourceAsColor")
public class MarkPriceYearActivity extends BasicActivity implements View.OnClickListener, OnTopButtonClickListener {

    private ExpandableListView carinfo_list;
    private String brand;
    private String family;
    private String makecode;
    /**
     * Parallel to group: child.get(i) holds the models shown under group i. MyAdapter reads both
     * lists directly, so the handler replaces them together and then sets a new adapter.
     */
    private List<List<CarFileList>> child;
    private List<String> group;
    private Context context;
    private LinearLayout filter_ll;
    private LinearLayout no_see;
    // 筛选控件 start
    private LinearLayout ll_gprs; // 导航
    private LinearLayout ll_scuttle; // 天窗
    private LinearLayout ll_seat; // 真皮座椅
    private LinearLayout filter; // 确定筛选按钮
    private LinearLayout cleanall; // 清全部筛选按钮
    private LinearLayout ll_more; // 更多选项
    private LinearLayout ll_familyyear; // 全部年款
    private LinearLayout top_right_ll;
    private LinearLayout hide_screen;
    private TextView tv_familyyear;
    private TextView tv_filtrate_leave_date;
    private TextView tv_filtrate_year;
    private TextView tv_filtrate_gears;
    private TextView tv_filtrate_displacement;
    private TextView tv_filtrate_gprs;
    private TextView tv_filtrate_radar;
    private TextView tv_filtrate_heat_seat;
    private TextView tv_filtrate_cruise;
    private TextView tv_filtrate_video;
    private TextView tv_filtrate_air_condition;
    private TextView tv_filtrate_electric_seat;
    private TextView tv_filtrate_derma_seat;
    private TextView tv_filtrate_scuttle;
    private TextView tv_filtrate_key;
    private TextView tv_ll_gprs; // 筛选条件中的导航
    private TextView tv_ll_scuttle; // 筛选条件中的天窗
    private TextView tv_ll_seat; // 筛选条件中的真皮座椅
    private LinearLayout filtrate_year;
    private LinearLayout filtrate_leave_date;
    private LinearLayout filtrate_displacement;
    private LinearLayout filtrate_gears;
    private LinearLayout filtrate_gprs; // 导航
    private LinearLayout filtrate_radar;
    private LinearLayout filtrate_heat_seat;
    private LinearLayout filtrate_cruise;
    private LinearLayout filtrate_video;
    private LinearLayout filtrate_air_condition;
    private LinearLayout filtrate_electric_seat;
    private LinearLayout filtrate_derma_seat;
    private LinearLayout filtrate_scuttle;
    private LinearLayout filtrate_key;
    private RelativeLayout paomao;
    // 筛选控件 end
    private String provinceId;
    private String zoneId; // 地域Id
    /**
     * The latest model list received by handler, also saved in onPause. It stays null until the
     * first list response arrives, and while it is null the two year pickers do not open.
     */
    private List<CarAllInfoResult<List<CarFileList>>> datas; // 车型信息
    private CarFileList cflist;
    /**
     * Measured height of hide_screen, refreshed on every global layout pass. startAnimation()
     * slides the filter panel in from -height to 0 using it.
     */
    private int height;
    /**
     * Derived in handler as the first group's vehicle year plus one, and only while both SysState
     * bounds are zero. It is also the year the year pickers start on.
     */
    int maxYear; // 车系最大年款
    int minYear; // 车系最小年款
    private RelativeLayout top_bar_back;
    private TextView toptitle_tv;
    private TextView comparecount; // 显示对比数量
    private ImageButton title_back;// 标题栏Back按钮
    private LinearLayout top_right; // 标题栏对比控件
    private MyAdapter adapter;
    private LinearLayout relativeLayout;
    /**
     * Left, top, right and bottom of the compare control in the title bar, rewritten on each
     * layout pass. Its centre is the target of the add-to-compare animation, so it must be set
     * before that animation runs.
     */
    private int[] compareLoction;
    private TextView r_desc;
    private TextView r_tv_rebatePrice;
    private TextView r_salePrice;
    private TextView r_rebatePrice;
    private TextView r_carPrice;
    private TextView r_btn_cancel;
    private TextView r_btn_compare;
    private MyRelativeLayout my_rl;
    private TextView tv_compare;
    private String vehicleKey;
    /**
     * One entry per group, true meaning expanded. It is created only when null and is then toggled
     * in place by group clicks. getGroupView picks the arrow image from it, and onPause saves it.
     */
    private List<Boolean> flags = null;
    private String desc;
    /**
     * Displacement options set by message 200. While it is null, the displacement filter click
     * does nothing.
     */
    private DisplacementList<List<Displacement>> dislist;
    private Time time;
    /**
     * Subtracted from screen coordinates in getViewLTRB, so positions are measured from below the
     * status bar.
     */
    private int statusBarHeight;
    private int titleHeight;

    /**
     * Created with no looper argument while the activity is being constructed, so it is bound to
     * the main thread. The AsyncTasks post their parsed bodies here: what 100 is a model list and
     * what 200 is a displacement list.
     */
    Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    List<String> comparaV = null;
	    switch (msg.what) {
	    case 100:
		final List<CarAllInfoResult<List<CarFileList>>> resultData = (List<CarAllInfoResult<List<CarFileList>>>) msg.obj;
		if (resultData != null) {
		    // Keys already chosen for comparison. Each model whose vehicle key matches one of them
		    // gets hasCompared set. getChildView then shows the cancel button instead of the add
		    // button. For example, if the store holds key K and child 2 of group 0 has key K, that
		    // row opens in the "added" state.
		    comparaV = SysState.getVehicleKey(context);
		    if (comparaV != null) {
			for (int i = 0; i < resultData.size(); i++) {
			    for (int h = 0; h < resultData.get(i).getCarFileList().size(); h++) {
				for (int j = 0; j < comparaV.size(); j++) {
				    if (comparaV
					    .get(j)
					    .equals(resultData.get(i)
						    .getCarFileList().get(h)
						    .getVehicleKey())) {
					resultData.get(i).getCarFileList()
						.get(h).setHasCompared(true);
				    }
				}
			    }
			}
		    }
		    datas = resultData;
		    group = new ArrayList<String>();
		    child = new ArrayList<List<CarFileList>>();
		    // Year bounds are computed only while both statics are zero, so only the first
		    // response after onCreate's reset sets them, and later filtered responses cannot
		    // narrow the picker range. Example: a first group with year "2015" and a last group
		    // with year "2012" give maxYear 2016 and minYear 2013. Each year string must be a
		    // decimal integer, or parseInt throws.
		    if (datas != null && datas.size() > 0
			    && SysState.maxYear == 0 && SysState.minYear == 0) {
			maxYear = Integer.parseInt(datas.get(0)
				.getVehicleYear())
				+ 1;
			minYear = Integer.parseInt(datas.get(
				datas.size() - 1).getVehicleYear()) + 1;
			SysState.maxYear = maxYear;
			SysState.minYear = minYear;
		    }
		    for (int i = 0; i < resultData.size(); i++) {
			group.add(resultData.get(i).getDesc());
			child.add(resultData.get(i).getCarFileList());
		    }
		    // A new adapter is installed on every response rather than notifying the old one, so
		    // group and child are reread from scratch.
		    adapter = new MyAdapter();
		    carinfo_list.setAdapter(adapter);
		    // An empty result still installs the empty adapter, and then a dialog says the data is
		    // empty.
		    if (adapter.getGroupCount() == 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
				context);
			dialog.setTitle("温馨提示");
			dialog.setMessage("数据为空");
			dialog.setNegativeButton("好的",
				new DialogInterface.OnClickListener() {

				    @Override
				    public void onClick(
					    DialogInterface dialog,
					    int whichButton) {
					dialog.cancel();
				    }
				});
			dialog.show();
		    }
		    carinfo_list.setGroupIndicator(null);
		    // The flags are built only on the first response, with every group expanded. Later
		    // responses reuse the user's open and closed choices by index.
		    if (flags == null) {
			flags = new ArrayList<Boolean>();
			for (int j = 0; j < adapter.getGroupCount(); j++) {
			    flags.add(true);
			}
		    }
		    for (int j = 0; j < adapter.getGroupCount(); j++) {
			if (flags.get(j)) { // 展开被打开的组
			    carinfo_list.expandGroup(j);
			} else { // 关闭其它分组
			    carinfo_list.collapseGroup(j);
			}
		    }
		}
		carinfo_list.setSelection(lastPosition);
		// The group listener is re-registered on every response. It flips the flag and returns
		// false, so ExpandableListView still performs the real expand or collapse and the flag and
		// view change together.
		carinfo_list
			.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			    @Override
			    public boolean onGroupClick(
				    ExpandableListView parent, View v,
				    int groupPosition, long id) {
				if (flags.get(groupPosition)) {
				    // Removing and then inserting at the same index replaces the value in place,
				    // so the list keeps its length and order.
				    flags.remove(groupPosition);
				    flags.add(groupPosition, false);
				} else {
				    flags.remove(groupPosition);
				    flags.add(groupPosition, true);
				}
				return false;
			    }
			});

		carinfo_list
			.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			    @Override
			    public boolean onChildClick(
				    ExpandableListView parent, View v,
				    int groupPosition, int childPosition,
				    long id) {
				onAutoEvent(Const.version_details);
				cflist = (CarFileList) adapter.getChild(
					groupPosition, childPosition);
				// The year comes from resultData, which is the list carried by the same message
				// that built this adapter. Positions therefore line up with what is on screen.
				String year = resultData.get(groupPosition)
					.getVehicleYear();
				String yearGroup = cflist.getYearGroup();
				String carPrice = cflist.getCarPrice();
				String salePrice = cflist.getSalePrice();
				String rebatePrice = cflist.getRebatePrice();
				SearchHistory searchHistory = new SearchHistory();
				searchHistory.setDesc(cflist.getDesc());
				searchHistory.setCarPrice(carPrice);
				searchHistory.setFamily(family);
				searchHistory.setMakecode(makecode);
				searchHistory.setBrand(brand);
				searchHistory.setCardesc(desc);
				searchHistory.setVehicleKey(cflist
					.getVehicleKey());
				searchHistory.setFilestatus(cflist
					.getFilestatus());
				searchHistory.setYear(year);
				searchHistory.setRebatePrice(rebatePrice);
				searchHistory.setSalePrice(salePrice);
				searchHistory.setYearGroup(yearGroup);
				// "暂无报价" is the placeholder getChildView writes when a price is empty or "--".
				// Rows with that sale price are neither saved to history nor opened; they show a
				// notice instead.
				if (!salePrice.equals("暂无报价")) {
				    // The history entry is saved before the detail screen is started. It carries
				    // the same fields that the intent passes.
				    SysState.SavePriceHistory(context,
					    searchHistory);
				    Intent intent = new Intent(
					    MarkPriceYearActivity.this,
					    MarkPriceInfoActivity.class);
				    intent.putExtra("brand", brand);
				    intent.putExtra("family", family);
				    intent.putExtra("makecode", makecode);
				    intent.putExtra("vehicleKey",
					    cflist.getVehicleKey());
				    intent.putExtra("makeYear", year);
				    intent.putExtra("desc", cflist.getDesc());
				    intent.putExtra("salePrice", salePrice);
				    intent.putExtra("carPrice", carPrice);
				    intent.putExtra("rebatePrice",
					    rebatePrice);
				    intent.putExtra("yearGroup", yearGroup);
				    startActivity(intent);
				} else {
				    notice("暂无报价的不能进哦");
				}
				return false;
			    }
			});
		break;
	    case 200:
		// Only stored here. It is read later, when the displacement filter is tapped.
		dislist = (DisplacementList<List<Displacement>>) msg.obj;
		break;
	    default:
		break;
	    }
	}

    };
    /**
     * Replaced with a new DatePicker at the start of every onClick, so each dialog gets a fresh
     * view that has no parent.
     */
    DatePicker datePicker;
    String date;
    String parameter = null;
    int lastPosition;
    /**
     * Set only on the first confirmed production date, because it is written only while it is
     * still -1.
     */
    int product_year = -1;
    int product_month = -1;
    /**
     * Index of the last item chosen in any list dialog.
     */
    int type = 0;
    /**
     * Shared request that the shortcut dialogs change in place. Shortcut choices therefore add up
     * across requests until cleanall replaces the object.
     */
    private CarAllInfoRequest carAllInfoRequest;
    private List<String> vehicleKeys = new ArrayList<String>();
    /**
     * Gate for the add and cancel buttons. While the compare animation runs it is false, and those
     * clicks are ignored.
     */
    private boolean animation_complete; // 动画是否执行完毕

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.layout_carfamily_list);
	context = this;
	animation_complete = true;
	// Empties the comparison store on entry, so the badge count and the limit of four start from
	// zero for this screen.
	SysState.DelAllVehicleKey(context);
	if (SysState.maxYear != 0 && SysState.minYear != 0) {
	    // Resetting the bounds lets the first list response of this visit compute them again.
	    SysState.maxYear = 0;
	    SysState.minYear = 0;
	}
	Intent intent = this.getIntent();
	if (intent != null) {
	    desc = intent.getStringExtra("desc");
	    brand = intent.getStringExtra("brand");
	    family = intent.getStringExtra("family");
	    makecode = intent.getStringExtra("makecode");
	}

	time = new Time();
	addTopButton("对比", 100);
	addTopTextView("", R.drawable.ygxdpm, 250, false);
	setTopButtonListener(this);
	top_bar_back = (RelativeLayout) findViewById(R.id.top_bar_back);
	top_right = (LinearLayout) findViewById(R.id.top_right);
	top_right.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		onAutoEvent(Const.version_compare);
		// Comparison opens only when at least two vehicle keys are stored.
		if (SysState.getVehicleKey(MarkPriceYearActivity.this) != null
			&& SysState.getVehicleKey(MarkPriceYearActivity.this)
				.size() > 1) {
		    Intent intent = new Intent(MarkPriceYearActivity.this,
			    CompareActivity.class);
		    startActivity(intent);
		} else {
		    notice("至少添加两辆车进行对比");
		}
	    }
	});
	title_back = (ImageButton) findViewById(R.id.title_back);
	title_back.setOnClickListener(new View.OnClickListener() {

	    // 后退按钮
	    @Override
	    public void onClick(View v) {
		finish();
	    }
	});
	toptitle_tv = (TextView) findViewById(R.id.toptitle_tv);
	String title = brand + " " + desc;
	// Titles longer than 22 characters keep only their first 22. A 30-character brand-and-series
	// title shows just its first 22 characters.
	if (title.length() > 22) {
	    toptitle_tv.setText(title.substring(0, 22));
	} else {
	    toptitle_tv.setText(title);
	}
	tv_compare = (TextView) findViewById(R.id.tv_compare);
	comparecount = (TextView) findViewById(R.id.comparecount);
	comparecount.setText("");
	comparecount.setGravity(Gravity.CENTER);
	// 筛选控件 start
	filter_ll = (LinearLayout) findViewById(R.id.filter_ll);
	no_see = (LinearLayout) findViewById(R.id.no_see);
	ll_gprs = (LinearLayout) findViewById(R.id.ll_gprs); // 导航
	ll_scuttle = (LinearLayout) findViewById(R.id.ll_scuttle); // 天窗
	ll_seat = (LinearLayout) findViewById(R.id.ll_seat); // 真皮座椅
	filter = (LinearLayout) findViewById(R.id.filter);
	cleanall = (LinearLayout) findViewById(R.id.cleanall);
	ll_more = (LinearLayout) findViewById(R.id.ll_more); // 更多
	ll_familyyear = (LinearLayout) findViewById(R.id.ll_familyyear); // 全部年款
	top_right_ll = (LinearLayout) findViewById(R.id.top_right_ll);
	hide_screen = (LinearLayout) findViewById(R.id.hide_screen);
	tv_familyyear = (TextView) findViewById(R.id.tv_familyyear);
	tv_filtrate_leave_date = (TextView) findViewById(R.id.tv_filtrate_leave_date);
	tv_filtrate_year = (TextView) findViewById(R.id.tv_filtrate_year);
	tv_filtrate_gears = (TextView) findViewById(R.id.tv_filtrate_gears);
	tv_filtrate_displacement = (TextView) findViewById(R.id.tv_filtrate_displacement);
	tv_filtrate_gprs = (TextView) findViewById(R.id.tv_filtrate_gprs);
	tv_filtrate_radar = (TextView) findViewById(R.id.tv_filtrate_radar);
	tv_filtrate_heat_seat = (TextView) findViewById(R.id.tv_filtrate_heat_seat);
	tv_filtrate_cruise = (TextView) findViewById(R.id.tv_filtrate_cruise);
	tv_filtrate_video = (TextView) findViewById(R.id.tv_filtrate_video);
	tv_filtrate_air_condition = (TextView) findViewById(R.id.tv_filtrate_air_condition);
	tv_filtrate_electric_seat = (TextView) findViewById(R.id.tv_filtrate_electric_seat);
	tv_filtrate_derma_seat = (TextView) findViewById(R.id.tv_filtrate_derma_seat);
	tv_filtrate_scuttle = (TextView) findViewById(R.id.tv_filtrate_scuttle);
	tv_filtrate_key = (TextView) findViewById(R.id.tv_filtrate_key);
	// 筛选条件中显示的文字控件
	tv_ll_gprs = (TextView) findViewById(R.id.tv_ll_gprs);
	tv_ll_scuttle = (TextView) findViewById(R.id.tv_ll_scuttle);
	tv_ll_seat = (TextView) findViewById(R.id.tv_ll_seat);

	filtrate_year = (LinearLayout) findViewById(R.id.filtrate_year);
	filtrate_leave_date = (LinearLayout) findViewById(R.id.filtrate_leave_date);
	filtrate_displacement = (LinearLayout) findViewById(R.id.filtrate_displacement);
	filtrate_gears = (LinearLayout) findViewById(R.id.filtrate_gears);
	filtrate_gprs = (LinearLayout) findViewById(R.id.filtrate_gprs);
	filtrate_radar = (LinearLayout) findViewById(R.id.filtrate_radar);
	filtrate_heat_seat = (LinearLayout) findViewById(R.id.filtrate_heat_seat);
	filtrate_cruise = (LinearLayout) findViewById(R.id.filtrate_cruise);
	filtrate_video = (LinearLayout) findViewById(R.id.filtrate_video);
	filtrate_air_condition = (LinearLayout) findViewById(R.id.filtrate_air_condition);
	filtrate_electric_seat = (LinearLayout) findViewById(R.id.filtrate_electric_seat);
	filtrate_derma_seat = (LinearLayout) findViewById(R.id.filtrate_derma_seat);
	filtrate_scuttle = (LinearLayout) findViewById(R.id.filtrate_scuttle);
	filtrate_key = (LinearLayout) findViewById(R.id.filtrate_key);
	// 筛选控件 end

	carinfo_list = (ExpandableListView) findViewById(R.id.carinfo_list);
	relativeLayout = (LinearLayout) findViewById(R.id.relativelayout);
	r_desc = (TextView) findViewById(R.id.r_desc);
	r_salePrice = (TextView) findViewById(R.id.r_salePrice);
	r_tv_rebatePrice = (TextView) findViewById(R.id.r_tv_rebatePrice);
	r_rebatePrice = (TextView) findViewById(R.id.r_rebatePrice);
	r_carPrice = (TextView) findViewById(R.id.r_carPrice);
	r_btn_cancel = (TextView) findViewById(R.id.r_btn_cancel);
	r_btn_compare = (TextView) findViewById(R.id.r_btn_compare);
	my_rl = (MyRelativeLayout) findViewById(R.id.my_rl);
	paomao = (RelativeLayout) findViewById(R.id.paomao);
	// The height is known only after layout, so it is read in a global layout listener. The
	// listener stays registered and keeps the value current.
	ViewTreeObserver observer = hide_screen.getViewTreeObserver();
	observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	    @Override
	    public void onGlobalLayout() {
		height = hide_screen.getMeasuredHeight();
	    }
	});
	final ViewTreeObserver viewTreeObserver = top_right
		.getViewTreeObserver();
	viewTreeObserver
		.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

		    @Override
		    public void onGlobalLayout() {
			compareLoction = new int[4];
			compareLoction[0] = top_right.getLeft();
			compareLoction[1] = top_right.getTop();
			compareLoction[2] = top_right.getRight();
			compareLoction[3] = top_right.getBottom();
		    }
		});
	// Computed once here, before any animation needs it.
	statusBarHeight = getStatuesBarHeight();
	no_see.setOnClickListener(this);
	filter.setOnClickListener(this);
	ll_more.setOnClickListener(this);
	ll_gprs.setOnClickListener(this); // 双导航
	ll_scuttle.setOnClickListener(this); // 双天窗
	ll_seat.setOnClickListener(this); // 双真皮座椅
	ll_familyyear.setOnClickListener(this);
	cleanall.setOnClickListener(this);
	filtrate_year.setOnClickListener(this);
	filtrate_leave_date.setOnClickListener(this);
	filtrate_displacement.setOnClickListener(this);
	filtrate_gears.setOnClickListener(this);
	filtrate_radar.setOnClickListener(this);
	filtrate_gprs.setOnClickListener(this);
	filtrate_heat_seat.setOnClickListener(this);
	filtrate_cruise.setOnClickListener(this);
	filtrate_video.setOnClickListener(this);
	filtrate_air_condition.setOnClickListener(this);
	filtrate_electric_seat.setOnClickListener(this);
	filtrate_derma_seat.setOnClickListener(this);
	filtrate_scuttle.setOnClickListener(this);
	filtrate_key.setOnClickListener(this);

	SelLocalInfo info = SysState.GetLocalInfo();
	// The region falls back from SysState to AutoManager. If neither has it, both ids are sent as
	// empty strings.
	if (info == null) {
	    info = AutoManager.getLocalInfo();
	}
	if (info == null) {
	    provinceId = "";
	    zoneId = "";
	} else {
	    provinceId = info.getSelProvinceId();
	    zoneId = info.getSelCityId();
	}
	// The first list request carries only brand, family, makecode and region, with no filter
	// fields. The displacement request is sent at the same time, and each task shows its own
	// progress dialog.
	carAllInfoRequest = new CarAllInfoRequest();
	reqNewCar();
	// 过滤
	reqCarFiltrateInfo(carAllInfoRequest);
	// 排量
	reqDisplacement(brand, family, makecode);

    }

    /**
     * 获取手机状态栏高度
     */
    private int getStatuesBarHeight() {
	Class<?> c;
	Object obj;
	int sbar = 0;
	try {
	    // Reads the internal R$dimen class by reflection. The field's value is a resource id,
	    // which getDimensionPixelSize turns into pixels.
	    c = Class.forName("com.android.internal.R$dimen");
	    obj = c.newInstance();
	    Field field = c.getField("status_bar_height");
	    int x = Integer.parseInt(field.get(obj).toString());
	    sbar = getResources().getDimensionPixelSize(x);
	} catch (Exception e1) {
	    e1.printStackTrace();
	}
	return sbar;
    }

    /**
     * 将选中的车款缩小并移动到标题栏对比控件的动画
     * 
     * @param view
     *            车款所在的控件
     */
    private void startAnimation(View view, final TextView btn_compare,
	    final TextView btn_cancle, CarFileList carFileList) {
	// Measured on each call, so it reflects the current title bar layout.
	titleHeight = top_bar_back.getMeasuredHeight();
	// Screen coordinates of the tapped row, already shifted up by the status bar height.
	int[] temp = getViewLTRB(view);
	relativeLayout.setVisibility(View.VISIBLE);
	// 为了确保relativeLayout的left,top,right,bottom在摆放在view下要先减去标题栏高度
	relativeLayout.layout(temp[0], temp[1] - titleHeight, temp[2], temp[3]
		- titleHeight);
	// my_rl gets the same bounds, shifted by titleHeight, that the overlay was laid out with.
	my_rl.setL(temp[0]);
	my_rl.setT(temp[1] - titleHeight);
	my_rl.setR(temp[2]);
	my_rl.setB(temp[3] - titleHeight);
	my_rl.setView(relativeLayout);
	// Fills the overlay with the tapped model's text so the flying copy matches the row.
	initAnimationData(carFileList);
	final int[] center1 = new int[2];
	final int[] center2 = new int[2];
	// center1 is the compare control's centre and center2 is the row's centre. The translation is
	// their difference. Example: a control centre of (600, 40) and a row centre of (300, 400) move
	// the overlay by (300, -360).
	center1[0] = (compareLoction[0] + compareLoction[2]) / 2;
	center1[1] = (compareLoction[1] + compareLoction[3]) / 2;
	center2[0] = (temp[0] + temp[2]) / 2;
	center2[1] = (temp[1] + temp[3]) / 2;
	AnimationSet animationSet = new AnimationSet(true);
	TranslateAnimation tAnimation = new TranslateAnimation(0, center1[0]
		- center2[0], 0, center1[1] - center2[1]);
	tAnimation.setDuration(800);
	tAnimation.setFillAfter(false);
	// Shrinks to a tenth about the overlay's own centre. Both parts last 800 ms, so the shrink and
	// the move finish together. fillAfter is false, and the overlay is hidden when the animation
	// ends.
	ScaleAnimation sAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f,
		Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
		0.5f);
	sAnimation.setDuration(800);
	sAnimation.setFillAfter(false);
	animationSet.addAnimation(sAnimation);
	animationSet.addAnimation(tAnimation);
	relativeLayout.startAnimation(animationSet);
	// The animation begins on the next draw, so the listener, although attached after
	// startAnimation, still receives onAnimationStart.
	animationSet.setAnimationListener(new Animation.AnimationListener() {

	    @Override
	    public void onAnimationStart(Animation animation) {
		animation_complete = false;
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {
	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
		// When the animation ends, the overlay is hidden, the row's buttons are swapped to show
		// cancel, the gate reopens and the badge shows the new store count.
		relativeLayout.setVisibility(View.INVISIBLE);
		btn_compare.setVisibility(View.GONE);
		btn_cancle.setVisibility(View.VISIBLE);
		animation_complete = true;
		paomao.setVisibility(View.VISIBLE);
		comparecount.setText(SysState.getVehicleKey(
			MarkPriceYearActivity.this).size()
			+ "");
	    }
	});
    }

    /**
     * 初始化数据
     * 
     * @param carFileList
     */
    private void initAnimationData(CarFileList carFileList) {
	r_desc.setText(carFileList.getDesc());
	// Follows the same display rules as getChildView, so the flying copy looks like the row it
	// came from.
	if (carFileList.getSalePrice().equals("暂无报价")) {
	    r_salePrice.setText(carFileList.getSalePrice());
	    r_salePrice.setTextColor(getResources().getColor(
		    R.color.content_gray));
	    r_salePrice.setTextSize(18.0f);
	} else {
	    r_salePrice.setText(carFileList.getSalePrice() + "万");
	    r_salePrice.setTextColor(getResources().getColor(
		    R.color.content_red));
	}

	// A non-empty file status replaces the rebate price and hides its caption.
	if (!("").equals(carFileList.getFilestatus())) {
	    r_tv_rebatePrice.setVisibility(View.GONE);
	    r_rebatePrice.setText(carFileList.getFilestatus());
	    r_rebatePrice.setTextColor(getResources().getColor(R.color.gray_11));
	} else {
	    r_tv_rebatePrice.setVisibility(View.VISIBLE);
	    r_rebatePrice.setText(carFileList.getRebatePrice());
	    r_rebatePrice.setTextColor(getResources()
		    .getColor(R.color.black_blue));
	}
	r_carPrice.setText(carFileList.getCarPrice());
	r_btn_compare.setVisibility(View.VISIBLE);
	r_btn_cancel.setVisibility(View.GONE);
    }

    /**
     * 获取View左上角和右下角相对于手机屏幕左上角的坐标
     * 
     * @param view
     * @return
     */
    private int[] getViewLTRB(View view) {
	int location[] = new int[2];
	// getLocationOnScreen gives the top-left corner, and the measured size gives the other corner.
	// Example: a view at (0, 300) measuring 720 by 120, with a 50-pixel status bar, gives {0, 250,
	// 720, 370}.
	view.getLocationOnScreen(location);
	int[] temp = new int[2];
	temp[0] = view.getMeasuredWidth();
	temp[1] = view.getMeasuredHeight();
	location[1] = location[1] - statusBarHeight;
	int[] LTRB = new int[] { location[0], location[1],
		temp[0] + location[0], temp[1] + location[1] };
	return LTRB;
    }

    public void reqNewCar() {
	// Writes only the identity and region fields. Filter fields already set on the shared request
	// are kept, so callers reset the object first when they need a clean request.
	carAllInfoRequest.setBrand(brand);
	carAllInfoRequest.setFamily(family);
	carAllInfoRequest.setMakecode(makecode);
	carAllInfoRequest.setProvinceId(provinceId);
	carAllInfoRequest.setZoneId(zoneId);
    }

    private void startAnimation() {
	// The panel and backdrop are made visible before the slide starts, so the panel is drawn while
	// it moves from -height to 0 over 500 ms.
	no_see.setVisibility(View.VISIBLE);
	hide_screen.setVisibility(View.VISIBLE);
	TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
	animation.setDuration(500);
	animation.setFillAfter(false);
	filter_ll.startAnimation(animation);
	animation.setAnimationListener(new Animation.AnimationListener() {

	    @Override
	    public void onAnimationStart(Animation animation) {
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {
	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
		relativeLayout.setVisibility(View.INVISIBLE);
	    }
	});
    }

    @Override
    public void onClick(View v) {
	// These option arrays are shared by the panel dialogs and the shortcut dialogs, so both offer
	// the same values.
	final String[] GPRS = { "无", "有" };
	final String[] Scuttle = { "无", "普通天窗", "全景天窗", "双天窗", "三天窗", "五天窗" };
	final String[] Derma_seat = { "织物", "皮革", "运动" };

	datePicker = new DatePicker(this);
	switch (v.getId()) {

	case R.id.ll_gprs: // 双导航
	    onAutoEvent(Const.version_navi);
	    // The shortcut writes its choice into the panel's navigation label, which is the second
	    // view passed. The confirm step reads that label too.
	    showListDialogTwoGPRS(tv_ll_gprs, tv_filtrate_gprs, GPRS, "导航");
	    break;
	case R.id.ll_scuttle: // 双天窗
	    onAutoEvent(Const.version_sunroof);
	    showListDialogTwoScuttle(tv_ll_scuttle, tv_filtrate_scuttle,
		    Scuttle, "天窗");
	    break;
	case R.id.ll_seat: // 双真皮座椅
	    onAutoEvent(Const.version_seats);
	    showListDialogTwoSeat(tv_ll_seat, tv_filtrate_derma_seat,
		    Derma_seat, "真皮座椅");
	    break;

	case R.id.ll_familyyear: // 全部年款选项
	    onAutoEvent(Const.version_year);
	    if (datas != null) {
		// Bounds are built as "yyyy-00". SimpleDateFormat is lenient by default, so month 00 rolls
		// back to December of the year before. For example, "2016-00" parses as December 2015.
		showDatePickerTwo(tv_filtrate_year, tv_familyyear, datePicker,
			SysState.maxYear + "-00", SysState.minYear + "-00",
			maxYear, -1, -1);

	    }
	    break;
	case R.id.ll_more: // 添加更多选项
	    onAutoEvent(Const.version_more);
	    startAnimation();
	    break;
	case R.id.no_see:
	    onAutoEvent(Const.more_close);
	    hide_screen.setVisibility(View.INVISIBLE);
	    no_see.setVisibility(View.INVISIBLE);
	    break;

	case R.id.filtrate_year: // 筛选年款
	    onAutoEvent(Const.more_year);
	    if (datas != null) {

		showDatePicker(tv_filtrate_year, datePicker, SysState.maxYear
			+ "-00", SysState.minYear + "-00", maxYear, -1, -1);
	    }
	    break;
	case R.id.filtrate_leave_date: // 筛选出厂日期
	    onAutoEvent(Const.more_produced);
	    datePicker = new DatePicker(this);
	    // On first use the picker starts at the current month. Time.month is 0-based, hence the
	    // +1. Later openings reuse whatever onDateChanged stored.
	    if (myYear == -1 && myMonth == -1) {
		Time time = new Time();
		time.setToNow();
		myYear = time.year;
		myMonth = time.month + 1;
	    }
	    // An empty upper bound makes the picker's maximum the current time, and the lower bound is
	    // January 1990.
	    showLeaveDatePicker(tv_filtrate_leave_date, datePicker, "",
		    "1990-01", myYear, myMonth, -1);
	    break;
	case R.id.filtrate_displacement: // 排量
	    onAutoEvent(Const.more_displacement);
	    if (dislist == null) {
		break;
	    }
	    // The option list is copied from the displacement response in server order.
	    String[] Displacements = new String[dislist.getDisplacementList()
		    .size()];
	    for (int i = 0; i < dislist.getDisplacementList().size(); i++) {
		Displacements[i] = dislist.getDisplacementList().get(i)
			.getDisplacement();
	    }
	    showListDialog(tv_filtrate_displacement, Displacements, "排量");
	    break;
	case R.id.filtrate_gears: // 排挡
	    onAutoEvent(Const.more_geartype);
	    final String[] Gears = { "手动", "自动", "手自一体" };
	    showListDialog(tv_filtrate_gears, Gears, "排挡");
	    break;
	case R.id.filtrate_gprs: // 导航
	    onAutoEvent(Const.more_navi);
	    showListDialog(tv_filtrate_gprs, GPRS, "导航");
	    break;
	case R.id.filtrate_radar: // 雷达
	    onAutoEvent(Const.more_radar);
	    final String[] Radar = { "无", "普通雷达", "警示泊车辅助", "自动泊车", "倒车影像",
		    "全车影像" };
	    showListDialog(tv_filtrate_radar, Radar, "雷达");
	    break;
	case R.id.filtrate_heat_seat: // 电加热座椅
	    onAutoEvent(Const.more_heatedseats);
	    final String[] Heat_seat = { "无", "2", "4" };
	    showListDialog(tv_filtrate_heat_seat, Heat_seat, "电加热座椅");
	    break;
	case R.id.filtrate_cruise: // 巡航
	    onAutoEvent(Const.more_CCS);
	    final String[] Cruise = { "无", "有" };
	    showListDialog(tv_filtrate_cruise, Cruise, "巡航");
	    break;
	case R.id.filtrate_video: // 影音系统
	    onAutoEvent(Const.more_mediasystem);
	    final String[] Video = { "无", "收音机", "单碟CD", "多碟CD", "1屏DVD", "2屏DVD",
		    "3屏DVD", "4屏DVD", "6屏DVD" };
	    showListDialog(tv_filtrate_video, Video, "影音系统");
	    break;
	case R.id.filtrate_air_condition: // 空调
	    onAutoEvent(Const.more_aircondition);
	    final String[] Air_condition = { "无", "机械空调", "自动空调", "前后空调" };
	    showListDialog(tv_filtrate_air_condition, Air_condition, "空调");
	    break;
	case R.id.filtrate_electric_seat: // 电动座椅
	    onAutoEvent(Const.more_powerseats);
	    final String[] Electric_seat = { "无", "1", "2", "4" };
	    showListDialog(tv_filtrate_electric_seat, Electric_seat, "电动座椅");
	    break;
	case R.id.filtrate_derma_seat: // 真皮座椅
	    onAutoEvent(Const.more_leatherseats);
	    showListDialog(tv_filtrate_derma_seat, Derma_seat, "真皮座椅");
	    break;
	case R.id.filtrate_scuttle: // 天窗
	    onAutoEvent(Const.more_sunroof);
	    showListDialog(tv_filtrate_scuttle, Scuttle, "天窗");
	    break;
	case R.id.filtrate_key: // 钥匙
	    onAutoEvent(Const.more_key);
	    final String[] Key = { "无遥控", "普通遥控", "无钥匙开启", "一键启动" };
	    showListDialog(tv_filtrate_key, Key, "钥匙");
	    break;
	// Each label goes back to its bare title, so getParameter returns "" for it. Each clear call
	// also runs SysState.ClearFiltrateState.
	case R.id.cleanall: // 清全部筛选
	    onAutoEvent(Const.more_clear);
	    clear(tv_filtrate_key, "钥匙");
	    clear(tv_filtrate_displacement, "排量");
	    clear(tv_filtrate_scuttle, "天窗");
	    clear(tv_ll_scuttle, "天窗");
	    clear(tv_ll_seat, "真皮座椅");
	    clear(tv_filtrate_derma_seat, "真皮座椅");
	    clear(tv_filtrate_electric_seat, "电动座椅");
	    clear(tv_filtrate_air_condition, "空调");
	    clear(tv_filtrate_video, "影音系统");
	    clear(tv_filtrate_cruise, "巡航");
	    clear(tv_filtrate_heat_seat, "电加热座椅");
	    clear(tv_filtrate_radar, "雷达");
	    clear(tv_filtrate_gprs, "导航");
	    clear(tv_ll_gprs, "导航");
	    clear(tv_filtrate_gears, "排挡");
	    clear(tv_filtrate_leave_date, "出厂日期");
	    clear(tv_filtrate_year, "年款");
	    clear(tv_familyyear, "全部年款");
	    // The shared request that the shortcut dialogs fill is cleared with the labels.
	    carAllInfoRequest = new CarAllInfoRequest();
	    reqNewCar();
	    break;
	case R.id.filter: // 确定筛选
	    onAutoEvent(Const.more_confirm);

	    hide_screen.setVisibility(View.INVISIBLE);
	    no_see.setVisibility(View.INVISIBLE);
	    // A fresh request built only from the labels. The shortcut choices reach it because the
	    // shortcuts write into these same panel labels.
	    CarAllInfoRequest carAllInfoRequestfilter = new CarAllInfoRequest();
	    carAllInfoRequestfilter.setBrand(brand);
	    carAllInfoRequestfilter.setFamily(family);
	    carAllInfoRequestfilter.setMakecode(makecode);
	    carAllInfoRequestfilter.setProvinceId(provinceId);
	    carAllInfoRequestfilter.setZoneId(zoneId);

	    carAllInfoRequestfilter.setDisplacement(getParameter(
		    tv_filtrate_displacement, "排量"));
	    carAllInfoRequestfilter.setGear(getParameter(tv_filtrate_gears, "排挡"));
	    carAllInfoRequestfilter.setNavigation(getParameter(
		    tv_filtrate_gprs, "导航"));
	    carAllInfoRequestfilter.setRadar(getParameter(tv_filtrate_radar, "雷达"));
	    carAllInfoRequestfilter.setHeatingseat(getParameter(
		    tv_filtrate_heat_seat, "电加热座椅"));
	    carAllInfoRequestfilter.setCruise(getParameter(tv_filtrate_cruise,
		    "巡航"));
	    carAllInfoRequestfilter.setVideosystem(getParameter(
		    tv_filtrate_video, "影音系统"));
	    carAllInfoRequestfilter.setAirconditioning(getParameter(
		    tv_filtrate_air_condition, "空调"));
	    carAllInfoRequestfilter.setElectricseat(getParameter(
		    tv_filtrate_electric_seat, "电动座椅"));
	    carAllInfoRequestfilter.setLeatherseat(getParameter(
		    tv_filtrate_derma_seat, "真皮座椅"));
	    carAllInfoRequestfilter.setScuttle(getParameter(tv_filtrate_scuttle,
		    "天窗"));
	    carAllInfoRequestfilter.setKey(getParameter(tv_filtrate_key, "钥匙"));

	    // 根据出厂日期和年款的选择情况设置请求参数
	    if (getParameter(tv_filtrate_leave_date, "出厂日期").length() > 0
		    && getParameter(tv_filtrate_year, "年款").length() > 0) {
		// A production date shorter than 7 characters has a one-digit month, for example "2013-5".
		// It is sent with the month padded, giving "2013-05". A two-digit month such as "2013-12" is
		// sent unchanged.
		if (getParameter(tv_filtrate_leave_date, "出厂日期").length() < 7) {
		    String string = getParameter(tv_filtrate_leave_date, "出厂日期")
			    .replace("-", "-0");
		    carAllInfoRequestfilter.setYearGroupId(string);
		} else {
		    carAllInfoRequestfilter.setYearGroupId(getParameter(
			    tv_filtrate_leave_date, "出厂日期"));
		}
		// With both values present, the padded production date and the model year are sent
		// together.
		carAllInfoRequestfilter.setVehicleYear(getParameter(
			tv_filtrate_year, "年款"));
	    } else if (getParameter(tv_filtrate_leave_date, "出厂日期").length() > 0
		    && getParameter(tv_filtrate_year, "年款").length() == 0) {
		// With only a production date, the first five characters are kept and "00" is appended.
		// For example, "2013-5" is cut to "2013-" and becomes "2013-00".
		String string = getParameter(tv_filtrate_leave_date, "出厂日期")
			.substring(0, 5) + "00";
		carAllInfoRequestfilter.setYearGroupId(string);
	    } else if (getParameter(tv_filtrate_leave_date, "出厂日期").length() == 0
		    && getParameter(tv_filtrate_year, "年款").length() > 0) {
		// With only a year, just the vehicle year is set. With neither, both fields stay unset.
		carAllInfoRequestfilter.setVehicleYear(getParameter(
			tv_filtrate_year, "年款"));
	    }

	    // The response comes back through handler message 100 and replaces the whole list.
	    reqCarFiltrateInfo(carAllInfoRequestfilter);
	    break;

	default:
	    break;
	}
    }

    public void clear(TextView textView, String title) {

	// Called once for every label that is cleared.
	SysState.ClearFiltrateState();
	textView.setText(title);
	textView.setTextColor(getResources().getColor(R.color.content_light_black));
    }

    @SuppressLint("ResourceAsColor")
    public String getParameter(TextView textView, String title) {

	// Strips the title by its length and trims what is left. "排量 1.6L" gives "1.6L", "导航  有" gives
	// "有", and a bare "排量" gives "". The label must begin with the title, or substring throws. The
	// result is also left in the parameter field.
	parameter = textView
		.getText()
		.toString()
		.substring(title.length(), textView.getText().toString().length());

	return parameter.trim();
    }

    private void showYearDatePicker() {
	if (group != null) {
	    // Group texts must parse as integers. The first one plus one becomes the lower bound and
	    // the last one plus one the upper bound.
	    int minYear = Integer.parseInt(group.get(0)) + 1;
	    int maxYear = Integer.parseInt(group.get(group.size() - 1)) + 1;
	    DatePicker datePicker = new DatePicker(this);
	    showDatePicker(tv_familyyear, datePicker, maxYear + "-00", minYear
		    + "-00", maxYear, -1, -1);
	} else {
	    notice("请先选择车辆信息");
	}
    }

    /**
     * 年款
     * 
     * @param textView
     *            显示所选年款的textView
     * @param datePicker
     *            DatePicker view
     */
    private void showDatePicker(final TextView textView,
	    final DatePicker datePicker, String maxTime, String minTime,
	    final int year, final int month, final int day) {
	// A bound that is empty or fails to parse leaves its date null. The minimum then falls back to
	// 0 and the maximum to the current time.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	Date minDate = null, maxDate = null;
	try {
	    if (!TextUtils.isEmpty(minTime)) {
		minDate = sdf.parse(minTime);
	    }
	    if (!TextUtils.isEmpty(maxTime)) {
		maxDate = sdf.parse(maxTime);
	    }
	} catch (ParseException e) {
	    e.printStackTrace();
	}
	if (minDate != null) {
	    datePicker.setMinDate(minDate.getTime());
	} else {
	    datePicker.setMinDate(0);
	}
	if (maxDate != null) {
	    datePicker.setMaxDate(maxDate.getTime());
	} else {
	    datePicker.setMaxDate(System.currentTimeMillis());
	}

	datePicker.init(year, month, 1, new DatePicker.OnDateChangedListener() {

	    @Override
	    public void onDateChanged(DatePicker view, int year, int monthOfYear,
		    int dayOfMonth) {
	    }
	});
	// The casts and indexes need the picker's first child to be a LinearLayout whose first child
	// holds the spinners. A value of -1 hides the spinner at index 0, 1 or 2, and child 1 of the
	// outer layout is always hidden.
	LinearLayout ll = (LinearLayout) datePicker.getChildAt(0);
	LinearLayout np = (LinearLayout) ll.getChildAt(0);
	ll.getChildAt(1).setVisibility(View.GONE);
	if (year == -1) {
	    np.getChildAt(0).setVisibility(View.GONE);
	}
	if (month == -1) {
	    np.getChildAt(1).setVisibility(View.GONE);
	}
	if (day == -1) {
	    np.getChildAt(2).setVisibility(View.GONE);
	}

	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	alert.setTitle("请选择日期");
	alert.setView(datePicker);
	alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		// Only the year is read, and the label becomes "年款 " plus the year, which is the form
		// getParameter expects.
		date = datePicker.getYear() + "";
		textView.setText("年款 " + date);
		textView.setTextColor(getResources().getColor(R.color.blue_bg));
	    }
	});
	alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    }
	});
	alert.show();

    }

    private void showDatePickerTwo(final TextView textView1,
	    final TextView textView2, final DatePicker datePicker,
	    String maxTime, String minTime, final int year, final int month,
	    final int day) {
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	Date minDate = null, maxDate = null;
	try {
	    if (!TextUtils.isEmpty(minTime)) {
		minDate = sdf.parse(minTime);
	    }
	    if (!TextUtils.isEmpty(maxTime)) {
		maxDate = sdf.parse(maxTime);
	    }
	} catch (ParseException e) {
	    e.printStackTrace();
	}
	if (minDate != null) {
	    datePicker.setMinDate(minDate.getTime());
	} else {
	    datePicker.setMinDate(0);
	}
	if (maxDate != null) {
	    datePicker.setMaxDate(maxDate.getTime());
	} else {
	    datePicker.setMaxDate(System.currentTimeMillis());
	}

	datePicker.init(year, month, 1, new DatePicker.OnDateChangedListener() {

	    @Override
	    public void onDateChanged(DatePicker view, int year, int monthOfYear,
		    int dayOfMonth) {
	    }
	});
	LinearLayout ll = (LinearLayout) datePicker.getChildAt(0);
	LinearLayout np = (LinearLayout) ll.getChildAt(0);
	ll.getChildAt(1).setVisibility(View.GONE);
	if (year == -1) {
	    np.getChildAt(0).setVisibility(View.GONE);
	}
	if (month == -1) {
	    np.getChildAt(1).setVisibility(View.GONE);
	}
	if (day == -1) {
	    np.getChildAt(2).setVisibility(View.GONE);
	}

	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	alert.setTitle("请选择日期");
	alert.setView(datePicker);
	alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		date = datePicker.getYear() + "";
		textView1.setText("年款 " + date);
		textView1.setTextColor(getResources().getColor(R.color.blue_bg));

		// Unlike showDatePicker, the chosen year also goes into the shared request, which is
		// resent at once.
		carAllInfoRequest.setVehicleYear(date);
		reqCarFiltrateInfo(carAllInfoRequest);
	    }
	});
	alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    }
	});
	alert.show();

    }

    /**
     * Start at -1, which tells the production-date click to seed them from the current date.
     */
    int myYear = -1;
    int myMonth = -1;

    /**
     * 出厂日期
     * 
     * @param textView
     *            显示所选出厂日期的textView
     * @param datePicker
     *            DatePicker view
     */
    private void showLeaveDatePicker(final TextView textView,
	    final DatePicker datePicker, String maxTime, String minTime,
	    final int year, final int month, final int day) {
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	Date minDate = null, maxDate = null;
	try {
	    if (!TextUtils.isEmpty(minTime)) {
		minDate = sdf.parse(minTime);
	    }
	    if (!TextUtils.isEmpty(maxTime)) {
		maxDate = sdf.parse(maxTime);
	    }
	} catch (ParseException e) {
	    e.printStackTrace();
	}
	if (minDate != null) {
	    datePicker.setMinDate(minDate.getTime());
	} else {
	    datePicker.setMinDate(0);
	}
	if (maxDate != null) {
	    datePicker.setMaxDate(maxDate.getTime());
	} else {
	    datePicker.setMaxDate(System.currentTimeMillis());
	}

	datePicker.init(year, month, 1, new DatePicker.OnDateChangedListener() {

	    @Override
	    public void onDateChanged(DatePicker view, int year, int monthOfYear,
		    int dayOfMonth) {
		// Tracks every change in the picker, so the next opening starts where the user left off.
		myYear = year;
		myMonth = monthOfYear;
	    }
	});

	LinearLayout ll = (LinearLayout) datePicker.getChildAt(0);
	LinearLayout np = (LinearLayout) ll.getChildAt(0);
	ll.getChildAt(1).setVisibility(View.GONE);
	if (year == -1) {
	    np.getChildAt(0).setVisibility(View.GONE);
	}
	if (month == -1) {
	    np.getChildAt(1).setVisibility(View.GONE);
	}
	if (day == -1) {
	    np.getChildAt(2).setVisibility(View.GONE);
	}

	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	alert.setTitle("请选择日期");
	alert.setView(datePicker);
	alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		// With the month spinner shown and no day, the label becomes "出厂日期2013-5", with the month
		// 1-based and not padded. The filter step later pads the month, or without a year cuts
		// it down to "yyyy-00".
		if (month == -1 && day == -1) {
		    // Year-only labels keep their default colour. Only the year-and-month branch marks the
		    // label as set.
		    textView.setText("出厂日期" + datePicker.getYear());
		}

		if (day == -1 && month != -1) {
		    textView.setText("出厂日期" + datePicker.getYear() + "-"
			    + (datePicker.getMonth() + 1));
		    textView.setTextColor(getResources()
			    .getColor(R.color.blue_bg));
		}
		// Only the first confirmed date is recorded.
		if (product_year == -1) {
		    product_year = datePicker.getYear();
		    product_month = datePicker.getMonth();
		}
	    }
	});
	alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    }
	});
	alert.show();
    }

    private void showListDialog(final TextView textView,
	    final String[] dialoglist, final String title) {
	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	alert.setTitle(title);
	alert.setItems(dialoglist, new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		type = which;
		// The label becomes the title, one space and the value. getParameter strips the title and
		// trims the space.
		textView.setText(title + " " + dialoglist[which]);
		textView.setTextColor(getResources().getColor(R.color.blue_bg));
	    }
	});
	alert.show();
    }

    private void showListDialogTwoGPRS(final TextView textView1,
	    final TextView textView2, final String[] dialoglist1,
	    final String title1) {
	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	alert.setTitle(title1);
	alert.setItems(dialoglist1, new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		type = which;
		textView2
			.setText(title1 + "  " + dialoglist1[which]);
		textView2.setTextColor(getResources()
			.getColor(R.color.blue_bg));
		// The chosen value goes into the shared request, which is resent at once. Earlier shortcut
		// choices stay in that request.
		carAllInfoRequest.setNavigation(dialoglist1[which]);
		reqCarFiltrateInfo(carAllInfoRequest);
	    }
	});
	alert.show();
    }

    private void showListDialogTwoScuttle(final TextView textView1,
	    final TextView textView2, final String[] dialoglist1,
	    final String title1) {
	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	alert.setTitle(title1);
	alert.setItems(dialoglist1, new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		type = which;
		textView2
			.setText(title1 + "  " + dialoglist1[which]);
		textView2.setTextColor(getResources()
			.getColor(R.color.blue_bg));
		carAllInfoRequest.setScuttle(dialoglist1[which]);
		reqCarFiltrateInfo(carAllInfoRequest);
	    }
	});
	alert.show();
    }

    private void showListDialogTwoSeat(final TextView textView1,
	    final TextView textView2, final String[] dialoglist1,
	    final String title1) {
	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	alert.setTitle(title1);
	alert.setItems(dialoglist1, new DialogInterface.OnClickListener() {

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		type = which;
		textView2
			.setText(title1 + "  " + dialoglist1[which]);
		textView2.setTextColor(getResources()
			.getColor(R.color.blue_bg));
		carAllInfoRequest.setLeatherseat(dialoglist1[which]);
		reqCarFiltrateInfo(carAllInfoRequest);

	    }
	});
	alert.show();
    }

    @Override
    public void onPause() {
	super.onPause();
	// Clears the shared map and then stores this screen's list under brand plus family. Brand "A"
	// and family "B" give the key "AB". It also stores the first visible row and the expansion
	// flags.
	SysState.PriceYearList.clear();
	SysState.PriceYearList.put(brand + family, datas);
	SysState.PriceYearList.put("lastPosition",
		carinfo_list.getFirstVisiblePosition());
	SysState.PriceYearList.put("flag", flags);
	SysState.VehicleKeys.put("vehicleKeys", vehicleKeys);
    }

    /**
     * 查询排量
     * 
     * @param brand
     * @param family
     * @param makecode
     */

    private void reqDisplacement(String brand, String family, String makecode) {
	DisplacementTask task = new DisplacementTask();
	task.execute(brand, family, makecode);
    }

    /**
     * 构建排量请求消息并进行Base64编码
     * 
     * @return One String Message
     */
    private String DisplacementMessage(String brand, String family,
	    String makecode) {
	BaseRequestMessage<CarAllInfoRequest> message = new BaseRequestMessage<CarAllInfoRequest>();
	AutoRequestMessageHeader head = new AutoRequestMessageHeader();
	// Service code 11017 with a body holding only the three identity fields. The JSON is
	// Base64-encoded from its default-charset bytes.
	head.setService(11017);
	CarAllInfoRequest body = new CarAllInfoRequest();
	body.setBrand(brand);
	body.setFamily(family);
	body.setMakecode(makecode);
	message.setHeader(head);
	message.setBody(body);
	Type token = new TypeToken<BaseRequestMessage<CarAllInfoRequest>>() {
	}.getType();
	String messageStr = JsonBeanTrans.bean2json(message, token);
	Tools.debug("NET", "carAllInfo2Message str:" + messageStr);
	String base64 = new String(Base64.encodeBase64(messageStr
		.getBytes()));
	return base64;
    }

    /**
     * 查询车款(筛选) carFiltrateInfo
     * 
     * @param carAllInfoRequest
     */

    private void reqCarFiltrateInfo(CarAllInfoRequest carAllInfoRequest) {
	CarFiltrateInfoTask task = new CarFiltrateInfoTask();
	task.execute(carAllInfoRequest);
    }

    /**
     * 构建车款筛选请求消息并进行Base64编码
     * 
     * @return One String Message
     */
    private String carFiltrateInfoMessage(CarAllInfoRequest carAllInfoRequest) {
	BaseRequestMessage<CarAllInfoRequest> message = new BaseRequestMessage<CarAllInfoRequest>();
	AutoRequestMessageHeader head = new AutoRequestMessageHeader();
	// Service code 11014, with the given request as the body. The request is serialized when the
	// background thread runs, not when the task is created.
	head.setService(11014);
	message.setHeader(head);
	message.setBody(carAllInfoRequest);
	Type token = new TypeToken<BaseRequestMessage<CarAllInfoRequest>>() {
	}.getType();
	String messageStr = JsonBeanTrans.bean2json(message, token);
	Tools.debug("NET", "carFiltrateInfoMessage str:" + messageStr);
	String base64 = new String(Base64.encodeBase64(messageStr
		.getBytes()));
	return base64;
    }

    class DisplacementTask extends AsyncTask<Object, Object, Object> {

	@Override
	protected void onPreExecute() {
	    showProgressDialog();
	}

	@Override
	protected Object doInBackground(Object... params) {
	    // The parameters must arrive in the order brand, family, makecode, matching
	    // reqDisplacement.
	    String brand = (String) params[0];
	    String family = (String) params[1];
	    String makecode = (String) params[2];
	    String base64 = DisplacementMessage(brand, family, makecode);
	    String result = MessageTool.SendMessageToServer(base64);
	    return result;
	}
	@Override
	protected void onPostExecute(Object result) {
	    closeProgressDialog();
	    // A null result ends with no message posted. A decode or parse failure is logged, leaves
	    // message null, and also posts nothing.
	    if (result == null) {
		closeProgressDialog();
	    } else {
		String resultStr = (String) result;
		BaseMessage<DisplacementList<List<Displacement>>> message = null;
		try {
		    // The reply is Base64 text whose decoded bytes are read as GBK.
		    String service = new String(Base64.decodeBase64(resultStr
			    .getBytes()), "GBK");
		    Tools.debug("NET", " service return:" + service);
		    Type token = new TypeToken<BaseMessage<DisplacementList<List<Displacement>>>>() {
		    }.getType();
		    message = JsonBeanTrans.json2bean(service, token);

		} catch (Exception e) {
		    e.printStackTrace();
		    Tools.debug('e', "NET", "Exception :" + e.toString());
		}
		if (message != null && message.getBody() != null) {
		    DisplacementList<List<Displacement>> DisplacementData = message
			    .getBody();
		    Message msg = new Message();
		    msg.obj = DisplacementData;
		    msg.what = 200;
		    handler.sendMessage(msg);
		}
	    }

	}
    }

    class CarFiltrateInfoTask extends AsyncTask<Object, Object, Object> {

	@Override
	protected void onPreExecute() {
	    // Each request shows its own progress dialog, which onPostExecute closes on the main
	    // thread.
	    showProgressDialog();
	}

	@Override
	protected Object doInBackground(Object... params) {
	    CarAllInfoRequest carAllInfoRequest = (CarAllInfoRequest) params[0];
	    String base64 = carFiltrateInfoMessage(carAllInfoRequest);
	    String result = MessageTool.SendMessageToServer(base64);
	    return result;
	}

	@Override
	protected void onPostExecute(Object result) {
	    closeProgressDialog();
	    if (result == null) {
		closeProgressDialog();
	    } else {
		String resultStr = (String) result;
		BaseMessage<List<CarAllInfoResult<List<CarFileList>>>> message = null;
		try {
		    String service = new String(Base64.decodeBase64(resultStr
			    .getBytes()), "GBK");
		    Tools.debug("NET", " service return:" + service);
		    Type token = new TypeToken<BaseMessage<List<CarAllInfoResult<List<CarFileList>>>>>() {
		    }.getType();
		    message = JsonBeanTrans.json2bean(service, token);

		} catch (Exception e) {
		    e.printStackTrace();
		    Tools.debug('e', "NET", "Exception :" + e.toString());
		}
		// Only a parsed reply with a body reaches handler, so the handler's list case gets a
		// non-null list from this path.
		if (message != null && message.getBody() != null) {
		    List<CarAllInfoResult<List<CarFileList>>> resultDataes = message
			    .getBody();
		    Message msg = new Message();
		    msg.obj = resultDataes;
		    msg.what = 100;
		    handler.sendMessage(msg);
		}
	    }
	}
    }

    class MyAdapter extends BaseExpandableListAdapter {

	@Override
	public Object getChild(int groupPosition, int childPosition) {
	    // Reads the activity's child field at call time, so the adapter always reflects the lists
	    // the handler installed last.
	    return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
	    return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition,
		final int childPosition, boolean isLastChild, View view,
		ViewGroup parent) {
	    HoldChild holdChild;
	    // A recycled row reuses the views found on first inflation, kept in its tag.
	    if (view == null) {
		holdChild = new HoldChild();
		view = LayoutInflater.from(context).inflate(
			R.layout.markpriceyear_child, null);
		holdChild.carPrice = (TextView) view.findViewById(R.id.carPrice);
		holdChild.salePrice = (TextView) view
			.findViewById(R.id.salePrice);
		holdChild.rebatePrice = (TextView) view
			.findViewById(R.id.rebatePrice);
		holdChild.desc = (TextView) view.findViewById(R.id.desc);
		holdChild.btn_compare = (TextView) view
			.findViewById(R.id.btn_compare);
		holdChild.ll = (LinearLayout) view.findViewById(R.id.ll);
		holdChild.btn_cancel = (TextView) view
			.findViewById(R.id.btn_cancel);
		holdChild.tv_rebatePrice = (TextView) view
			.findViewById(R.id.tv_rebatePrice);
		view.setTag(holdChild);
	    } else {
		holdChild = (HoldChild) view.getTag();
	    }
	    final CarFileList carList = child.get(groupPosition).get(
		    childPosition);
	    // Empty or "--" prices are overwritten in the model object itself. The placeholder then
	    // persists and is seen by the click handler and initAnimationData.
	    if (carList.getCarPrice().equals("")
		    || carList.getCarPrice().equals("--")) {
		carList.setCarPrice("暂无报价");
	    }
	    if (carList.getRebatePrice().equals("")
		    || carList.getRebatePrice().equals("--")) {
		carList.setRebatePrice("暂无报价");
	    }
	    if (carList.getSalePrice().equals("")
		    || carList.getSalePrice().equals("--")) {
		carList.setSalePrice("暂无报价");
	    }
	    holdChild.carPrice.setText(carList.getCarPrice());
	    holdChild.desc.setText(carList.getDesc());
	    if (!("").equals(carList.getFilestatus())) {
		holdChild.tv_rebatePrice.setVisibility(View.GONE);
		holdChild.rebatePrice.setText(carList.getFilestatus());
		holdChild.rebatePrice.setTextColor(getResources().getColor(
			R.color.gray_11));
	    } else {
		holdChild.tv_rebatePrice.setVisibility(View.VISIBLE);
		holdChild.rebatePrice.setText(carList.getRebatePrice());
		holdChild.rebatePrice.setTextColor(getResources().getColor(
			R.color.black_blue));
	    }
	    if (carList.getSalePrice().equals("暂无报价")) {
		holdChild.salePrice.setText(carList.getSalePrice());
		holdChild.salePrice.setTextColor(getResources().getColor(
			R.color.content_gray));
		holdChild.salePrice.setTextSize(18.0f);
	    } else {
		holdChild.salePrice.setText(carList.getSalePrice() + "万");
		holdChild.salePrice.setTextColor(getResources().getColor(
			R.color.content_red));
	    }
	    // hasCompared decides which of the two buttons is shown, so a recycled row reflects this
	    // model's state rather than the previous one's.
	    if (carList.isHasCompared()) {
		holdChild.btn_compare.setVisibility(View.GONE);
		holdChild.btn_cancel.setVisibility(View.VISIBLE);
	    } else {
		holdChild.btn_compare.setVisibility(View.VISIBLE);
		holdChild.btn_cancel.setVisibility(View.GONE);
	    }
	    final LinearLayout ll = holdChild.ll;
	    final TextView btn_compare = holdChild.btn_compare;
	    final TextView btn_cancel = holdChild.btn_cancel;
	    // Both buttons are re-enabled on every bind, because a recycled view may still be disabled
	    // from an earlier click.
	    btn_cancel.setEnabled(true);
	    btn_compare.setEnabled(true);
	    holdChild.btn_compare.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    onAutoEvent(Const.version_add);
		    if (animation_complete) {
			btn_cancel.setEnabled(true);
			btn_compare.setEnabled(false);
			// When the store already holds four or more keys the add is refused. With three keys,
			// the add goes through and the count becomes four.
			if (SysState.getVehicleKey(MarkPriceYearActivity.this) != null
				&& !SysState.getVehicleKey(
					MarkPriceYearActivity.this).isEmpty()
				&& SysState.getVehicleKey(
					MarkPriceYearActivity.this).size() >= 4) {
			    btn_cancel.setEnabled(false);
			    btn_compare.setEnabled(true);
			    notice("最多添加4条对比");
			} else {
			    // The key is stored and the model marked before the animation starts. The badge
			    // count is updated only when the animation ends.
			    vehicleKey = carList.getVehicleKey();
			    SysState.saveVehicleKey(context, vehicleKey);
			    carList.setHasCompared(true);
			    startAnimation(ll, btn_compare, btn_cancel, carList);
			}
		    }
		}
	    });
	    holdChild.btn_cancel.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    onAutoEvent(Const.version_minus);
		    if (animation_complete) {
			// Cancel swaps the buttons at once, with no animation. The key is removed only if the
			// store is not empty, and the badge is hidden when it becomes empty.
			btn_cancel.setEnabled(false);
			btn_compare.setEnabled(true);
			btn_compare.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.GONE);
			int size = SysState.getVehicleKey(
				MarkPriceYearActivity.this).size();
			if (size > 0) {
			    vehicleKey = carList.getVehicleKey();
			    SysState.delVehicleKey(context, vehicleKey);
			    carList.setHasCompared(false);
			    comparecount.setText(SysState.getVehicleKey(
				    MarkPriceYearActivity.this).size()
				    + "");
			    if (SysState.getVehicleKey(MarkPriceYearActivity.this)
				    .isEmpty()) {
				paomao.setVisibility(View.INVISIBLE);
			    }
			}
		    }
		}
	    });
	    return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
	    return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
	    return group.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
	    return group.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
	    return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
		View view, ViewGroup parent) {
	    HoldGroup holdGroup;
	    if (view == null) {
		holdGroup = new HoldGroup();
		view = LayoutInflater.from(context).inflate(
			R.layout.markpriceyear_group, null);
		holdGroup.caryear = (TextView) view.findViewById(R.id.caryear);
		holdGroup.arrow_iv = (ImageView) view
			.findViewById(R.id.arrow_iv);
		view.setTag(holdGroup);
	    } else {
		holdGroup = (HoldGroup) view.getTag();
	    }
	    holdGroup.caryear.setText(group.get(groupPosition));
	    // The arrow follows the flags list rather than isExpanded, so the flag must exist for
	    // every group index.
	    if (flags.get(groupPosition)) {
		holdGroup.arrow_iv.setImageResource(R.drawable.arrow_down);
	    } else {
		holdGroup.arrow_iv.setImageResource(R.drawable.arrow_up);
	    }
	    return view;
	}

	@Override
	public boolean hasStableIds() {
	    // Ids are plain positions, which change whenever a new result arrives.
	    return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
	    return true;
	}

	class HoldGroup {
	    TextView caryear;
	    ImageView arrow_iv;
	}

	class HoldChild {
	    TextView carPrice;
	    TextView rebatePrice;
	    TextView salePrice;
	    TextView desc;
	    TextView btn_compare;
	    TextView btn_cancel;
	    LinearLayout ll;
	    TextView tv_rebatePrice;
	}



    }

    /**
     * Required by OnTopButtonClickListener. The compare control handles its own clicks through the
     * listener set in onCreate.
     */
    @Override
    public void onClick(int id, View view) {

    }

}
