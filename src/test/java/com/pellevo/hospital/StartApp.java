/*
 * Starts the login screen under native graphics and prints the server address it uses. It then
 * walks the visible view tree, printing each non-empty text or, for an empty EditText, its hint in
 * brackets. Finally it draws the decor view into a bitmap saved as a PNG.
 */
package com.pellevo.hospital;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevo.hospital.ui.activity.LoginActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: the launcher on the stub server, its texts printed and a screenshot in target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("stub server: " + com.common.constants.Constants.SEARVICE);
		View root = start(LoginActivity.class).getWindow().getDecorView();
		print(root);
		// The decor view must already be laid out with a nonzero size, or createBitmap rejects the
		// width or height.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream("target/start.png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/start.png");
	}

	/**
	 * Skips a view that is not VISIBLE together with all its children. A TextView is treated as a
	 * leaf, so only other ViewGroups recurse.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.length() > 0)
				System.out.println(t.getText());
			else if (v instanceof EditText && t.getHint() != null)
				System.out.println("[" + t.getHint() + "]");
		} else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
