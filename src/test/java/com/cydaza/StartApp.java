/*
 * Prints the brand list and saves a picture of the brand screen. After launchToBrands it builds
 * every adapter row and prints a letter heading where the row's brands_ll is visible, followed by
 * the indented brand name. It then draws the decor view into a bitmap and saves it as a PNG.
 * Native graphics mode is what makes the drawing produce real pixels, and the qualifiers fix a 360
 * by 640 dp screen at mdpi, where one dp is one pixel.
 */
package com.cydaza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaza.activity.CarBrandActivity;
import com.cydaza.brand.price.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app from its launcher against the market server stand-in,
 * follows it to the brand screen, prints the brands grouped by letter and writes target/brands.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-mdpi")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		CarBrandActivity brands = launchToBrands();
		ListView list = brandRows(brands);
		StringBuilder screen = new StringBuilder("== 行情价: brands ==\n");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.brands_ll).getVisibility() == View.VISIBLE)
				screen.append(((TextView) row.findViewById(R.id.brands_letter)).getText()).append('\n');
			screen.append("    ").append(((TextView) row.findViewById(R.id.brands_name)).getText()).append('\n');
		}
		System.out.print(screen);
		View root = brands.getWindow().getDecorView();
		idle();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist, because FileOutputStream does not create folders;
		// PNG is lossless, so the quality of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(new File("target", "brands.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/brands.png");
	}
}
