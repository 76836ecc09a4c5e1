/*
 * Lists the cities of one province and returns the user's choice to the caller. The city array
 * arrives serialized in the KEY_CITY extra and is rebuilt by SysState.StringToModel, alongside the
 * province id and name, and a header row stands for the whole province. Both the header and an
 * item tap build a SelLocalInfo and pass it to finishAndReturn, which sets result code 2 with the
 * key key_localinfo_sel.
 */
package com.cydaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.BasicActivity;
import com.cydaza.SysState;
import com.cydaza.brand.price.R;
import com.cydaza.model.CityResult;
import com.cydaza.model.SelLocalInfo;

public class CityActivity extends BasicActivity {

	private ListView listView;
	private CityResult[] cityResult;
	private MyAdapter adapter;
	private Context context; 
	private ImageView back_rl;
	
	private String provinceId;
	private String provinceName;
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_layout);
		context = this;

		listView = (ListView) findViewById(R.id.city_listview);
		back_rl = (ImageView) findViewById(R.id.back_rl);

		Intent data = getIntent();

		if (data != null) 
		{

			cityResult = (CityResult[]) SysState.StringToModel(data.getStringExtra("KEY_CITY"));
			provinceId = data.getStringExtra("key_provinceid_sel");
			provinceName = data.getStringExtra("key_provincename_sel");

			// The header and adapter are installed only when the city array could be rebuilt;
			// otherwise the list stays empty, but the back button still works.
			if (cityResult != null) 
			{

				View firstView = LayoutInflater.from(this).inflate(R.layout.city_first_view, null);
				firstView.setOnClickListener(new View.OnClickListener() 
				{

					public void onClick(View v) 
					{
						SelLocalInfo localInfo = new SelLocalInfo();
						localInfo.setSelProvinceId(provinceId);
						localInfo.setSelProvince(provinceName);
						localInfo.setSelCityId("");
						// Choosing the whole province leaves the city id empty and uses the
						// province name as the city name, so the caller still has text to show.
						localInfo.setSelCity(provinceName);
						finishAndReturn(localInfo);
					}
				});
				listView.addHeaderView(firstView, null, true);

				adapter = new MyAdapter(cityResult);
				listView.setAdapter(adapter);

			}
			back_rl.setOnClickListener(new View.OnClickListener() 
			{

				public void onClick(View v) 
				{
					finish();
				}
			});

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{

				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) 
				{
					SelLocalInfo localInfo = new SelLocalInfo();
					localInfo.setSelProvinceId(provinceId);
					localInfo.setSelProvince(provinceName);
					// The header view occupies list position 0, so item position 1 maps to
					// cityResult[0]; for example, tapping the third row (position 2) picks
					// cityResult[1].
					localInfo.setSelCityId(cityResult[position-1].getZoneID());
					localInfo.setSelCity(cityResult[position-1].getZoneName());
					finishAndReturn(localInfo);
				}
			});
		}

	}
	private void finishAndReturn(SelLocalInfo localInfo) {
		Intent intent = new Intent();
		intent.putExtra("key_localinfo_sel", localInfo);
		// Result code 2 is the value that CarBrandActivity's onActivityResult switches on.
		setResult(2, intent);
		finish();
	}
	class MyAdapter extends BaseAdapter {

		CityResult[] cityResults;

		public MyAdapter(CityResult[] cityResults) {
			this.cityResults = cityResults;
		}

		public int getCount() {
			return cityResults.length;
		}

		public Object getItem(int position) {
			return cityResults[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each row is inflated fresh; convertView is not reused.
			View view = LayoutInflater.from(context).inflate(
					R.layout.city_item, null);
			TextView textView = (TextView) view.findViewById(R.id.city_tv);
			textView.setText(cityResults[position].getZoneName());
			return view;
		}

	}
}
