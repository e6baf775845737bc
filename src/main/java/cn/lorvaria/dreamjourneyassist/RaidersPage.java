package cn.lorvaria.dreamjourneyassist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 梦旅攻略: the guides menu.
 */
public class RaidersPage extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.raiders_page);
		intView();
	}

	private void intView() {
		findViewById(R.id.layout_core).setOnClickListener(this);
		findViewById(R.id.layout_school).setOnClickListener(this);
		findViewById(R.id.layout_pets).setOnClickListener(this);
		findViewById(R.id.layout_collect).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_core:
			startActivity(new Intent(this, RaidersPageCore.class));
			break;
		case R.id.layout_school:
			startActivity(new Intent(this, SchoolRaidersPage.class));
			break;
		case R.id.layout_pets:
			Intent intent = new Intent(this, PetsPage.class);
			intent.putExtra("sid", 29902);
			intent.putExtra("title", "宠物");
			startActivity(intent);
			break;
		case R.id.layout_collect:
			startActivity(new Intent(this, CollectListPage.class));
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RaidersMenu");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RaidersMenu");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
}
