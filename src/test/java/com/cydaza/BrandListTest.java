package com.cydaza;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.cydaza.activity.CarBrandActivity;
import com.cydaza.brand.price.R;

import org.junit.Test;

/** Job 3: the brand list from service 11002. */
public class BrandListTest extends AppTest {

	@Test
	public void brandsAreGroupedByLetter() {
		CarBrandActivity brands = launchToBrands();
		ListView list = (ListView) brands.findViewById(R.id.brands_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(6, list.getAdapter().getCount());
	}
}
