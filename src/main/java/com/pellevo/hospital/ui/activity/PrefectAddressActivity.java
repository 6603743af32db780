/*
 * Builds a home address from a chosen residential area plus typed building, unit and room, and
 * sends it back to PatientDetailsActiivty as type "address". The area list comes from
 * mainApplication.village unless isVillageChange is set; otherwise it is fetched with the doctor
 * id and then cached, and the flag is cleared. The save button checks that an area is selected,
 * then passes both the joined address text and its separate parts.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.VillageListDataManager;
import com.pellevo.hospital.net.parameters.result.Village;
import com.pellevo.hospital.net.source.village.VillageListData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善家庭地址：小区、栋、单元、房间，结果交回 PatientDetailsActiivty
 */
public class PrefectAddressActivity extends ActionBarCommonrTitle {
	private ListView villageLv;
	private EditText buildEt, unitEt, roomEt;
	private List<Village> villages;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prefect_address);
		setActionTtitle("家庭地址");
		showBack();
		showRightvBtn(R.string.sb_save);
		villageLv = (ListView) findViewById(R.id.prefect_address_village_lv);
		buildEt = (EditText) findViewById(R.id.prefect_address_build_et);
		unitEt = (EditText) findViewById(R.id.prefect_address_unit_et);
		roomEt = (EditText) findViewById(R.id.prefect_address_room_et);
		// The cache is used only when present and not marked as changed. Either condition on its
		// own triggers a new fetch.
		if (mainApplication.village != null && !mainApplication.isVillageChange) {
			villages = mainApplication.village;
			setVillages();
		} else {
			// The dialog is created only on the fetch path, which is why onBack checks it for
			// null.
			dialog = DialogUtils.createWaitingDialog(this);
			dialog.show();
			VillageListDataManager manager = new VillageListDataManager(this);
			manager.setData(mainApplication.getLoginUser().getDid() + "");
			manager.doRequest();
		}
	}

	private void setVillages() {
		List<String> names = new ArrayList<String>();
		for (Village village : villages)
			names.add(village.getVillageName());
		villageLv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		if (dialog != null)
			dialog.dismiss();
		switch (what) {
		case 100:
			villages = ((VillageListData) obj).data;
			if (villages == null)
				villages = new ArrayList<Village>();
			// Clearing the flag together with storing the list makes the next open use this cache.
			mainApplication.village = villages;
			mainApplication.isVillageChange = false;
			setVillages();
			break;
		case 102:
			ToastUtils.showToast(((VillageListData) obj).msg);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		default:
			break;
		}
	}

	@Override
	protected void OnItemClick(int id) {
		// Only the title-bar save button is handled; every other id is ignored.
		if (id != R.id.bar_btn_tv)
			return;
		// This is -1 when no row is checked. The check below also covers villages still being null
		// while the list is loading.
		int pos = villageLv.getCheckedItemPosition();
		if (villages == null || pos < 0 || pos >= villages.size()) {
			ToastUtils.showToast("请选择小区");
			return;
		}
		Village vill = villages.get(pos);
		String build = buildEt.getText().toString().trim();
		String unit = unitEt.getText().toString().trim();
		String room = roomEt.getText().toString().trim();
		Bundle bundle = new Bundle();
		bundle.putString("type", "address");
		// The parts are joined with no separators: area "Sunrise", building "3", unit "2" and room
		// "501" give "Sunrise32501". Empty parts simply drop out.
		bundle.putString("result", vill.getVillageName() + build + unit + room);
		// The area id is sent as a string; building, unit and room also go separately as typed.
		bundle.putString("villageId", vill.getVillageId() + "");
		bundle.putString("build", build);
		bundle.putString("unit", unit);
		bundle.putString("room", room);
		ActivityUtile.startActivityCommon(PatientDetailsActiivty.class, bundle);
		finish();
	}
}
