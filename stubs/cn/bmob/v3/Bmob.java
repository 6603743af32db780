package cn.bmob.v3;

import android.content.Context;

// Stand-in for the Bmob cloud SDK: the app only calls initialize, which needs nothing here.
public class Bmob {

	public static void initialize(Context context, String appId) {
	}
}
