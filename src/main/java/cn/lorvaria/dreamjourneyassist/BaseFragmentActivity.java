/*
 * Base screen with a title bar, a back button and a JazzyViewPager of fragments; a subclass
 * supplies the pages through setFragmentList and the title through settitle. onCreate inflates the
 * shared layout, looks up the views, then wires the back button, the title and a zoom-in paging
 * adapter, so both hooks run during onCreate.
 */
package cn.lorvaria.dreamjourneyassist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.adapter.MyFragmentPagerAdapter;
import cn.lorvaria.dreamjourneyassist.view.JazzyViewPager;

import java.util.ArrayList;

public abstract class BaseFragmentActivity extends FragmentActivity {

	private ImageView btn_Back;
	private TextView txt_title;
	
	private JazzyViewPager viewPage;
	private ArrayList<Fragment> list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basefragmentactivity);
		intView();
		intListen();
		setFragmentList();
	}

	private void intView() {
		btn_Back = (ImageView) findViewById(R.id.btn_back);
		txt_title = (TextView) findViewById(R.id.tv_title);
		viewPage = (JazzyViewPager) findViewById(R.id.guide_pager);
	}
	
	private void intListen() {
		btn_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A null title falls back to a fixed placeholder; the hook runs once for the check and
		// again for the text.
		if (settitle()!=null) {
			txt_title.setText(settitle());
		}else {
			txt_title.setText("未知标题");
		}
		viewPage.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
		list = setFragmentList();
		// A null list leaves the pager with no adapter, so no pages show.
		if (list!=null) {
			viewPage.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));
		}
	}
	
	public abstract ArrayList<Fragment> setFragmentList();
	
	public abstract String settitle();
}
