/*
 * Shows the car brands as a list grouped by letter, with a letter sidebar for jumping between
 * groups. Tapping a brand checks the chosen city against hot cities read from an asset file, then
 * requests that brand's families and slides a family panel up over the list; tapping a family
 * opens the year/price screen. Both requests go out as Base64-encoded JSON from an AsyncTask, and
 * their replies reach the main-thread handler as FRESH_LIST or FRESH_FAMILY messages. The brand
 * list and scroll position are cached in SysState.PriceList in onPause and replayed in
 * onCreateView, and flaghome records whether the family panel is closed.
 */
package com.cydaza.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.AutoManager;
import com.cydaza.BaseFragment;
import com.cydaza.MessageTool;
import com.cydaza.SysState;
import com.cydaza.activity.MarkPriceYearActivity;
import com.cydaza.activity.ProvinceActivity;
import com.cydaza.brand.price.R;
import com.cydaza.inaf.OnTopButtonClickListener;
import com.cydaza.message.BaseMessage;
import com.cydaza.message.BaseRequestMessage;
import com.cydaza.message.header.AutoRequestMessageHeader;
import com.cydaza.model.BrandBody;
import com.cydaza.model.CarBrandInfo;
import com.cydaza.model.CarFamilyRequest;
import com.cydaza.model.HotCity;
import com.cydaza.model.SelLocalInfo;
import com.cydaza.parserxmldata.PullParseService;
import com.cydaza.price.util.JsonBeanTrans;
import com.cydaza.utils.Tools;
import com.cydaza.widget.MyLetterListView;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class CarBrandFragment extends BaseFragment implements MyLetterListView.OnTouchEventInterface {

    /**
     * Maps each group letter to the index of the first brand row with that key; it is filled by
     * FRESH_LIST and read by getSelection.
     */
    private HashMap<String, Integer> keys;
    MyLetterListView brands_letters;
    ListView brands_listview, family_listview;
    Context context;
    List<BrandBody> brands;
    MyAdapter adapter;
    ImageButton bar_item_back;
    /**
     * Handler message codes: FRESH_LIST carries a List<BrandBody> and FRESH_FAMILY a
     * List<CarBrandInfo>, while what 0 hides the letter overlay.
     */
    private final int FRESH_LIST = 10;
    private final int FRESH_FAMILY = 20;
    TextView title_tv;
    TextView overlay;
    LinearLayout family_layout;
    List<CarBrandInfo> familys;
    private String brand, family, makecode, desc;
    private MyFamilyAdapter familyadapter;
    /**
     * Screen height in pixels, used as the distance the family panel slides in and out.
     */
    private int height;
    private InputStream is;
    private List<HotCity> hotCities;
    private OnTopButtonClickListener listener;
    // 地区选择
    private SelLocalInfo selLocalInfo = AutoManager.getLocalInfo();
    /**
     * City set by setSelLocalInfo or by the city picker's result; a brand tap checks it before the
     * stored selLocalInfo.
     */
    private SelLocalInfo selLocalInfo2;
    LinearLayout bottom_ll, ll_cansee;
    public ProvinceActivity.MyLocationListenner mLocationListener = null;

    /**
     * True while the brand list is showing. reqFamily sets it false when a family request starts,
     * the panel's slide-in sets it false again at its end, and the slide-out sets it back to true;
     * onKeyDown reads it.
     */
    public boolean flaghome = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.brand_list_frag, null);

        context = getActivity();
        bar_item_back = new ImageButton(context);
        bar_item_back.setBackgroundResource(R.drawable.bar_item_back);
        bar_item_back.setPadding(3, 0, 0, 0);
        // 解析流
        try {
            is = context.getAssets().open("hotcities.xml");
            // compareCity loops over this list, so it must be filled here; if opening or parsing
            // the asset throws, it stays null.
            hotCities = PullParseService.getHotcities(is);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Taken once per view creation, so both slide animations start or end exactly one screen
        // height below the panel.
        height = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        brands_listview = (ListView) view.findViewById(R.id.brands_listview);
        brands_letters = (MyLetterListView) view.findViewById(R.id.brands_letters);

        title_tv = (TextView) view.findViewById(R.id.title_tv);
        ll_cansee = (LinearLayout) view.findViewById(R.id.ll_cansee);

        family_layout = (LinearLayout) view.findViewById(R.id.family_layout);
        family_listview = (ListView) view.findViewById(R.id.family_listview);
        // Looked up in the host activity's layout, not this fragment's view; it is hidden while
        // the family panel is open and shown again when the panel slides out.
        bottom_ll = (LinearLayout) this.getActivity().findViewById(R.id.bottom_ll);

        keys = new HashMap<String, Integer>();
        brands_letters.setOnTouchEventInterface(this);

        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        WindowManager windowManager = getActivity().getWindowManager();
        // NOT_TOUCHABLE and NOT_FOCUSABLE let touches and focus pass through the overlay to the
        // list and sidebar underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // windowManager.addView(overlay, lp)的意思就是把overlay添加到最上面， 也就是把子view添加到z-order,
        // 这里的lp是设置它的位置大小范围等参数
        windowManager.addView(overlay, lp);
        // A cached entry exists only if onPause ran with a non-null brands list; otherwise the
        // brands are fetched from the server.
        if (SysState.PriceList.get("brands") == null) {
            reqBrand();
        } else {
            // Restores from the onPause cache. what = FRESH_LIST, so the cached list goes
            // through the same path as a fresh server response, and the scroll position is
            // reapplied there.
            lastItem = (Integer) SysState.PriceList.get("lastItem");
            Message msg = new Message();
            msg.obj = SysState.PriceList.get("brands");
            msg.what = FRESH_LIST;
            handler.sendMessage(msg);
        }
        return view;
    }

    /**
     * 设置 SelLocalInfo 城市信息
     * 
     * @param selLocalInfo
     */
    public void setSelLocalInfo(SelLocalInfo selLocalInfo) {
        // Stored separately from selLocalInfo, so a city picked here takes priority on the next
        // brand tap.
        this.selLocalInfo2 = selLocalInfo;
    }

    public void setTopButtonListener1(OnTopButtonClickListener listener) {
        this.listener = listener;
        // Keeps a local reference and also registers the listener with the base fragment.
        setTopButtonListener(listener);
    }

    public void hideArrow() {
        // Null-checked because the button is only created in onCreateView, and this may be called
        // before that.
        if (bar_item_back != null)
            bar_item_back.setVisibility(View.GONE);
    }

    /**
     * Public close path for the family panel, used by onKeyDown: it hides the back arrow, shows
     * the top button again and slides the panel out.
     */
    public void startListDisappearAniamtion() {
        bar_item_back.setVisibility(View.GONE);
        showTopButton(100);
        startListDisappearAniamtion(family_layout);
    }

    private void startListAppearAnimation(final View view) {
        view.setVisibility(View.VISIBLE);
        // Moves from one screen height below to the panel's own position; fill-after is off
        // because the view is already visible at its final place.
        TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
        animation.setDuration(500);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                bottom_ll.setVisibility(View.GONE);
                setTopTitle("车系选择");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Reads the family adapter that FRESH_FAMILY assigns right after starting this
                // animation; the end callback fires about 500 ms later, so it has been assigned by
                // then.
                if (familyadapter.getCount() == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("车系为空");
                    dialog.setNegativeButton("好的", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
                // The brand list is hidden only after the panel fully covers it, so nothing
                // flickers during the slide.
                brands_listview.setVisibility(View.INVISIBLE);
                flaghome = false;
            }
        });
    }

    private void startListDisappearAniamtion(final View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
        animation.setDuration(500);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The brand list becomes visible at the start of the slide-out, so it is revealed
                // behind the panel as the panel moves down.
                brands_listview.setVisibility(View.VISIBLE);
                bottom_ll.setVisibility(View.VISIBLE);
                setTopTitle("行情价");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With fill-after off, the panel would snap back into view when the animation
                // ends; setting it GONE here keeps it hidden.
                view.setVisibility(View.GONE);
                flaghome = true;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing first leaves only these two entries. If brands is still null, onCreateView sees
        // no cache and requests the brands again.
        SysState.PriceList.clear();
        SysState.PriceList.put("brands", brands);
        SysState.PriceList.put("lastItem", brands_listview.getFirstVisiblePosition());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addView in onCreateView; the overlay lives in the window, not the
        // fragment's view, so it would outlive the fragment otherwise.
        getActivity().getWindowManager().removeView(overlay);
    }

    /**
     * First visible row to restore; it is 0 on a fresh load and taken from the cache otherwise.
     */
    int lastItem;

    /**
     * Created when the fragment is constructed, so it runs on that thread's looper; the AsyncTask
     * callbacks and the letter overlay timer all post here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case FRESH_LIST: {
                @SuppressWarnings("unchecked")
                List<BrandBody> resultData = (List<BrandBody>) msg.obj;
                if (resultData != null) {
                    brands = resultData;
                    // The "null" starting value makes the first row always start a group unless
                    // its key is literally "null".
                    String letter = "null";
                    // Keeps the key only on the first row of each run of equal keys and blanks the
                    // rest, so the adapter draws a header only once per group; this assumes the
                    // server sorts by key. For example, keys A, A, B give keys {A:0, B:2} and row
                    // keys "A", "", "B". The list is changed in place, so the onPause cache stores
                    // the blanked keys.
                    for (int i = 0; i < resultData.size(); i++) {
                        if (!letter.equals(resultData.get(i).getKey())) {
                            letter = resultData.get(i).getKey();
                            keys.put(resultData.get(i).getKey(), i);
                        } else {
                            resultData.get(i).setKey("");
                        }
                    }

                    adapter = new MyAdapter(resultData);
                    brands_listview.setAdapter(adapter);
                    brands_listview.setSelection(lastItem);
                    brands_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Indexes brands, the same list the adapter shows, so the position
                            // maps straight to the tapped row.
                            brand = brands.get(position).getBrand();
                            SysState.brandOnclick = -1;
                            // brandOnclick is global state read by MyAdapter.getView;
                            // notifyDataSetChanged redraws the rows so only this one is
                            // highlighted.
                            SysState.brandOnclick = position;
                            adapter.notifyDataSetChanged();

                            // Order of choice: if there is no city at all, the hot-city dialog is
                            // shown. A city picked explicitly (selLocalInfo2) comes first; the
                            // stored city is used only when SysState.GPSOK is set; any other case
                            // shows the dialog.
                            if (selLocalInfo == null && selLocalInfo2 == null) {
                                showHotCityDialog();
                            } else {
                                if (selLocalInfo2 != null) {
                                    compareCity(selLocalInfo2);
                                } else {
                                    if (selLocalInfo != null && SysState.GPSOK) {
                                        compareCity(selLocalInfo);
                                    } else {
                                        showHotCityDialog();
                                    }
                                }
                            }
                        }
                    });
                }
                break;
            }
            case FRESH_FAMILY: {
                // The slide-in starts before the adapter below is set; its end callback reads
                // familyadapter, which is assigned in this same call.
                startListAppearAnimation(family_layout);
                @SuppressWarnings("unchecked")
                List<CarBrandInfo> familyData = (List<CarBrandInfo>) msg.obj;
                // The panel title shows the tapped brand only when brand is non-empty; otherwise
                // the title is left as it was.
                if (!TextUtils.isEmpty(brand)) {
                    title_tv.setText(brand);
                }
                if (familyData != null) {
                    familys = familyData;
                    familyadapter = new MyFamilyAdapter(familyData);
                    family_listview.setAdapter(familyadapter);
                    family_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // notifyDataSetChanged only requests a new layout, so the flag changes
                            // below are already in place when rows are redrawn, and only the
                            // tapped family is highlighted.
                            familyadapter.notifyDataSetChanged();
                            for (int i = 0; i < familys.size(); i++) {
                                familys.get(i).setOnclick(false);
                            }
                            familys.get(position).setOnclick(true);
                            family = familys.get(position).getFamily();
                            makecode = familys.get(position).getMakecode();
                            desc = familys.get(position).getDesc();
                            // The next screen gets the brand, family, makecode and desc of the
                            // tapped row as string extras.
                            Intent intent = new Intent(getActivity(), MarkPriceYearActivity.class);
                            intent.putExtra("brand", brand);
                            intent.putExtra("family", family);
                            intent.putExtra("makecode", makecode);
                            intent.putExtra("desc", desc);
                            startActivity(intent);
                        }
                    });
                }
                break;
            }
            case 0:
                // Posted 1000 ms after the last sidebar touch; each new touch removes the pending
                // message first, so the overlay stays up while the finger moves.
                overlay.setVisibility(View.GONE);
                break;

            default:
                break;
            }
        }
    };

    /**
     * Consumes Back only while the family panel is open (flaghome false), running its slide-out.
     * Otherwise it returns false so the caller handles the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back with the panel open is consumed; any other key, or Back on the brand list,
        // returns false and is left to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && !flaghome) {
            startListDisappearAniamtion();
            return true;
        }
        return false;
    }

    @Override
    public void OnTouchCharacter(String letter, boolean isfocus) {
        if (isfocus) {
            handler.removeMessages(0);
            brands_listview.setSelection(getSelection(letter));
            overlay.setVisibility(View.VISIBLE);
            overlay.setText(letter);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        }

    }

    /**
     * If no brand starts with the letter, it steps back one character and tries again until a
     * letter is found or it reaches "A". With keys {A:0, C:5}, "D" falls back to C and returns 5,
     * and "B" falls back to A and returns 0. If even A is missing, it scrolls to the top and
     * returns 0. The descent stops only at "A", so letters are expected to be "A" or later.
     */
    private int getSelection(String letter) {
        int temp = 0;
        if (keys.get(letter) == null) {
            if (!"A".equals(letter)) {
                int ch = letter.charAt(0);
                temp = getSelection(String.valueOf((char) (ch - 1)));
            } else {
                brands_listview.setSelection(0);
            }
        } else {
            temp = keys.get(letter);
        }

        return temp;
    }

    /**
     * Brand rows: each row shows its brand name, plus a letter header when it starts a group.
     */
    class MyAdapter extends BaseAdapter {
        List<BrandBody> resultData;
        String lastLetter = "-1";

        public MyAdapter(List<BrandBody> resultData) {
            this.resultData = resultData;
        }

        @Override
        public int getCount() {
            return resultData.size();
        }

        @Override
        public Object getItem(int position) {
            return resultData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView = null;
            if (convertView == null) {
                holdView = new HoldView();
                convertView = LayoutInflater.from(context).inflate(R.layout.brands_item, null);
                holdView.brands_letter = (TextView) convertView.findViewById(R.id.brands_letter);
                holdView.brands_name = (TextView) convertView.findViewById(R.id.brands_name);
                holdView.brands_ll = (LinearLayout) convertView.findViewById(R.id.brands_ll);
                holdView.vertical_bar = convertView.findViewById(R.id.vertical_bar);
                holdView.brands_name_ll = (LinearLayout) convertView.findViewById(R.id.brands_name_ll);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            // A non-empty key marks the first row of a group (see FRESH_LIST), so only that row
            // shows the header bar.
            if (!TextUtils.isEmpty(resultData.get(position).getKey())) {
                holdView.brands_ll.setVisibility(View.VISIBLE);
                holdView.brands_letter.setText(resultData.get(position).getKey());
            } else {
                holdView.brands_ll.setVisibility(View.GONE);
            }
            // The highlight comes from the global SysState.brandOnclick, not from the row data, so
            // it survives list rebuilds that keep the same positions.
            if (SysState.brandOnclick == position) {
                holdView.brands_name.setTextColor(getResources().getColor(R.color.content_orange));
                holdView.vertical_bar.setVisibility(View.VISIBLE);
            } else {
                holdView.brands_name.setTextColor(getResources().getColor(R.color.black));
                holdView.vertical_bar.setVisibility(View.GONE);
            }
            holdView.brands_name.setText(resultData.get(position).getBrand());
            return convertView;
        }

        /**
         * Holds the looked-up child views in the row's tag, so recycled rows skip findViewById.
         */
        class HoldView {
            TextView brands_letter, brands_name;
            LinearLayout brands_ll, brands_name_ll;
            View vertical_bar;
        }
    }

    /**
     * Family rows: each shows the family's desc text, and the row whose onclick flag is set is
     * drawn in orange with its bar visible.
     */
    class MyFamilyAdapter extends BaseAdapter {
        List<CarBrandInfo> resultData;

        public MyFamilyAdapter(List<CarBrandInfo> resultData) {
            this.resultData = resultData;
        }

        @Override
        public int getCount() {
            return resultData.size();
        }

        @Override
        public Object getItem(int position) {
            return resultData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView = null;
            if (convertView == null) {
                holdView = new HoldView();
                convertView = LayoutInflater.from(context).inflate(R.layout.price_item, null);
                holdView.textView = (TextView) convertView.findViewById(R.id.price_tv);
                holdView.family_bar = convertView.findViewById(R.id.family_bar);

                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            holdView.textView.setText(resultData.get(position).getDesc());
            if (resultData.get(position).isOnclick()) {
                holdView.textView.setTextColor(getResources().getColor(R.color.content_orange));
                holdView.family_bar.setVisibility(View.VISIBLE);
            } else {
                holdView.textView.setTextColor(getResources().getColor(R.color.black));
                holdView.family_bar.setVisibility(View.GONE);
            }

            return convertView;
        }

        class HoldView {
            TextView textView;
            View family_bar;
        }
    }

    /**
     * Shown when no usable city is known. "确定" opens ProvinceActivity with request code 2, and the
     * picked city comes back through onActivityResult.
     */
    public void showHotCityDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("请选择热门城市");
        String text = "亲，目前只支持北京，上海，广州，深圳四个城市。其他城市陆续添加中！请先点击右上角设置城市。";
        dialog.setMessage(text);

        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, ProvinceActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * The city must exactly equal one of the hot city names; the loop stops at the first match. On
     * a match it requests the brand's families and swaps the top button for the back arrow; an
     * empty or unlisted city shows the hot-city dialog instead.
     */
    public void compareCity(SelLocalInfo selLocalInfo) {
        if (!TextUtils.isEmpty(selLocalInfo.getSelCity())) {
            boolean isSame = false;
            for (int i = 0; i < hotCities.size(); i++) {
                if (selLocalInfo.getSelCity().equals(hotCities.get(i).getName())) {
                    isSame = true;
                    reqFamily(brand);
                    bar_item_back.setVisibility(View.VISIBLE);
                    setLeftTitle(bar_item_back, 250);
                    hideTopButton(100);

                    break;
                }
            }
            if (!isSame) {
                showHotCityDialog();
            }
        } else {
            showHotCityDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on resultCode, not requestCode, so only a picker result of 2 is handled, and
        // that case expects data to carry the "key_localinfo_sel" extra.
        switch (resultCode) {
        case 2:

            SelLocalInfo selLocalInfo = (SelLocalInfo) data.getParcelableExtra("key_localinfo_sel");
            // Saved both globally and in selLocalInfo2, so the next brand tap uses this city
            // without showing the dialog.
            SysState.SetLocalInfo(selLocalInfo);
            this.setSelLocalInfo(selLocalInfo);
            // The top button shows the city name only when the name is non-empty.
            if (!"".equals(selLocalInfo.getSelCity())) {
                this.changeTopButtonText(selLocalInfo.getSelCity(), 100);
            }
            break;

        default:
            break;
        }
    }

    /*********************************** 请求品牌 ***************************************/
    private void reqBrand() {
        CarBrandTask task = new CarBrandTask();
        task.execute();
    }

    /**
     * Builds a request whose header carries service 11002 and no body, serializes it to JSON with
     * Gson's type token, then Base64-encodes the bytes in the platform's default charset.
     */
    private String carBrandMessage() {
        BaseRequestMessage<Object> message = new BaseRequestMessage<Object>();
        AutoRequestMessageHeader head = new AutoRequestMessageHeader();
        head.setService(11002);
        message.setHeader(head);
        java.lang.reflect.Type rtp = new TypeToken<BaseRequestMessage<BrandBody>>() {
        }.getType();
        String str = JsonBeanTrans.bean2json(message, rtp);
        Tools.debug("NET", "CarBrandMessage str:" + str);
        String base64 = new String(Base64.encodeBase64(str.getBytes()));
        return base64;
    }

    /**
     * onPreExecute shows the progress dialog, doInBackground builds the request and sends it off
     * the main thread, and onPostExecute decodes the reply and posts FRESH_LIST.
     */
    class CarBrandTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            String base64 = carBrandMessage();
            String result = MessageTool.SendMessageToServer(base64);
            return result;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Object result) {
            closeProgressDialog();
            if (result == null) {
                closeProgressDialog();
            } else {
                String service = (String) result;
                BaseMessage<List<BrandBody>> message = null;
                try {
                	// The reply is Base64 text whose decoded bytes are read as GBK before JSON
                	// parsing. If decoding or parsing throws, message stays null.
                	service = new String(Base64.decodeBase64(service.getBytes()), "GBK");
                    Tools.debug("NET", " service return:" + service);
                    java.lang.reflect.Type ptr = new TypeToken<BaseMessage<List<BrandBody>>>() {
                    }.getType();
                    message = JsonBeanTrans.json2bean(service, ptr);
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.debug('e',"NET","Exception :" + e.toString());
                }
                // A missing message or body posts nothing, so the brand list keeps its previous
                // contents; the progress dialog has already been closed above.
                if (null == message || null == message.getBody()) {
                } else {
                    List<BrandBody> resultData = message.getBody();
                    Message msg = new Message();
                    msg.obj = resultData;
                    msg.what = FRESH_LIST;
                    handler.sendMessage(msg);
                }
            			
            }

        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }
    }

    /*********************************** 请求车系 ***************************************/
    private void reqFamily(String brand) {
        // The family request runs on its own task, and flaghome goes false at once, before the
        // reply arrives or the panel appears.
        CarFamilyTask task = new CarFamilyTask();
        task.execute(brand);
        flaghome = false;
    }

    /**
     * Same encoding as carBrandMessage, but with service 11003 and a body that carries the brand
     * name.
     */
    private String carFamilyMessage(String brand) {
        BaseRequestMessage<CarFamilyRequest> message = new BaseRequestMessage<CarFamilyRequest>();
        AutoRequestMessageHeader head = new AutoRequestMessageHeader();
        head.setService(11003);
        CarFamilyRequest body = new CarFamilyRequest();
        body.setBrand(brand);
        message.setHeader(head);
        message.setBody(body);
        java.lang.reflect.Type rtp = new TypeToken<BaseRequestMessage<CarFamilyRequest>>() {
        }.getType();
        String str = JsonBeanTrans.bean2json(message, rtp);
        Tools.debug("NET", "carFamilyMessage str:" + str);
        String base64 = new String(Base64.encodeBase64(str.getBytes()));
        return base64;
    }

    class CarFamilyTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... args) {
            // The brand name is the single argument passed by reqFamily.
            String brand = (String) args[0];
            String base64 = carFamilyMessage(brand);
            String result = MessageTool.SendMessageToServer(base64);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            closeProgressDialog();

            if (result == null) {
                closeProgressDialog();
            } else {
                String service = (String) result;
                BaseMessage<List<CarBrandInfo>> message = null;
                try {
                	// Decoded the same way as the brand reply; on failure, or with no body, no
                	// FRESH_FAMILY is posted and the panel does not slide in.
                	service = new String(Base64.decodeBase64(service.getBytes()), "GBK");
                    Tools.debug("NET", " service return:" + service);
                    java.lang.reflect.Type ptr = new TypeToken<BaseMessage<List<CarBrandInfo>>>() {
                    }.getType();
                    message = JsonBeanTrans.json2bean(service, ptr);
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.debug('e',"NET","Exception :" + e.toString());
                }
                if (null == message || null == message.getBody()) {
                } else {
                    List<CarBrandInfo> resultData = message.getBody();
                    Message msg = new Message();
                    msg.obj = resultData;
                    msg.what = FRESH_FAMILY;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }
    }
}
