package com.pellevo.hospital;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.ui.activity.LoginActivity;
import com.pellevo.hospital.ui.activity.MainActivity;

import org.junit.Test;

public class AccountTest extends AppTestBase {

	@Test
	public void logInWithOneWorkplaceOpensMain() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_name_et, "13800000001");
		type(login, R.id.login_password_et, "123456");
		click(login, R.id.login_btn);
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		start(MainActivity.class, next);
	}
}
