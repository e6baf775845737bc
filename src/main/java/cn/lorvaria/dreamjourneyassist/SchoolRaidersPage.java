/*
 * Shows six clickable school panels, and each tap opens CareerRaidersPage with an int extra
 * fragmentPosition chosen by the tapped panel. The back image finishes the activity. The activity
 * itself is the click listener for all six panels, so onClick dispatches on view id and
 * openCareerPage builds the intent. Umeng and Baidu statistics are started and ended in onResume
 * and onPause under the name SchoolRaidersPage.
 */
package cn.lorvaria.dreamjourneyassist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class SchoolRaidersPage extends BaseActivity implements OnClickListener {

	private RelativeLayout layoutDatang;
	private RelativeLayout layoutFangcun;
	private RelativeLayout layoutShituo;
	private RelativeLayout layoutMowang;
	private RelativeLayout layoutPutuo;
	private RelativeLayout layoutLonggong;
	private ImageView ivBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_raiders);
		
		intView();
	}

	private void intView() {
		layoutDatang = (RelativeLayout) findViewById(R.id.layout_datang);
		layoutFangcun = (RelativeLayout) findViewById(R.id.layout_fangcun);
		layoutShituo = (RelativeLayout) findViewById(R.id.layout_shituo);
		layoutMowang = (RelativeLayout) findViewById(R.id.layout_mowang);
		layoutPutuo = (RelativeLayout) findViewById(R.id.layout_putuo);
		layoutLonggong = (RelativeLayout) findViewById(R.id.layout_longgong);
		
		// All six panels share this activity's onClick, so a new panel needs both a listener here
		// and a case in that switch.
		layoutDatang.setOnClickListener(this);
		layoutFangcun.setOnClickListener(this);
		layoutShituo.setOnClickListener(this);
		layoutMowang.setOnClickListener(this);
		layoutPutuo.setOnClickListener(this);
		layoutLonggong.setOnClickListener(this);
		
		ivBack = (ImageView) findViewById(R.id.btn_back);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Positions are the schools' tabs in PagerSlidingTabNewsAdapter (魔王寨 is 6). Any other id falls back to position 0.
		switch (v.getId()) {
		case R.id.layout_datang:
			openCareerPage(0);
			break;
		case R.id.layout_fangcun:
			openCareerPage(1);
			break;
		case R.id.layout_shituo:
			openCareerPage(2);
			break;
		case R.id.layout_mowang:
			openCareerPage(6);
			break;
		// Putuo sends 4, and no panel sends 3; the positions used are 0, 1, 2, 4, 5 and 6.
		case R.id.layout_putuo:
			openCareerPage(4);
			break;
		case R.id.layout_longgong:
			openCareerPage(5);
			break;

		// Only ids without a case above land here; each of the six registered panels has its own
		// case, and the back image uses its own listener.
		default:
			openCareerPage(0);
			break;
		}

	}

	private void openCareerPage(int fragmentPosition) {
		Intent intent = new Intent(SchoolRaidersPage.this,
				CareerRaidersPage.class);
		// fragmentPosition is the only extra put on this intent, so the career page gets nothing
		// else from this screen.
		intent.putExtra("fragmentPosition", fragmentPosition);
		startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SchoolRaidersPage"); 
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SchoolRaidersPage"); 
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
}
