/*
 * Shows the user's saved items from CollectDao and reloads them every time the activity resumes.
 * onResume starts a GetDataTask, which reads the list off the main thread and then sends a
 * MessageHandler.HandlerMission to a handler on the main looper that builds a CollectAdapter and
 * toggles the empty-result text. The activity registers with AppManager when created and calls
 * back into it when destroyed.
 */
package cn.lorvaria.dreamjourneyassist;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.adapter.CollectAdapter;
import cn.lorvaria.dreamjourneyassist.data.CollectData;
import cn.lorvaria.dreamjourneyassist.sqlite.CollectDao;
import cn.lorvaria.dreamjourneyassist.util.AppManager;
import cn.lorvaria.dreamjourneyassist.util.MessageHandler;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectListPage extends Activity {
	
	private ListView listView;
	private ImageView btn_back;
	private TextView tvTitle;
	private ProgressBar proLoading;
	private TextView tv_result;
	
	private Handler messageHandler;
	
	private List<CollectData> collectList;
	
	private CollectAdapter collectAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_list);
		
		messageHandler=new MessageHandler(Looper.getMainLooper());
		collectList = new ArrayList<CollectData>();
		
		intView();
		
		AppManager.getAppManager().addActivity(this);  
	}
	
	private void intView(){
		listView=(ListView)findViewById(R.id.listview);
		btn_back=(ImageView)findViewById(R.id.btn_back);
		tvTitle=(TextView)findViewById(R.id.tv_title);
		proLoading=(ProgressBar)findViewById(R.id.progress_list);
		tv_result=(TextView)findViewById(R.id.tv_result);
		tvTitle.setText("我的收藏");
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(this); 
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new task is made on each resume because an AsyncTask instance can execute only once,
		// so the list is rebuilt every time the screen returns.
		new GetDataTask().execute();
		MobclickAgent.onPageStart("NewsListPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
	
	/*
	 * 读取收藏列表
	 * */
	private class GetDataTask extends AsyncTask<Void, Void, List<CollectData>> {
		
		@Override
		protected List<CollectData> doInBackground(Void... params) {
			CollectDao collectDao=CollectDao.getInstance(CollectListPage.this);
			// collectList is replaced on the background thread; the mission sent below reads the
			// field later, on the main thread.
			collectList=collectDao.getCollectList();
			Message message=Message.obtain();
			message.obj=new MessageHandler.HandlerMission() {
				
				@Override
				public void exec() {
					proLoading.setVisibility(View.GONE);
					// A fresh adapter is built for each load instead of updating the previous one.
					collectAdapter=new CollectAdapter(CollectListPage.this, collectList,listView,0);
					listView.setAdapter(collectAdapter);
					// An empty list shows the no-result text.
					if(collectList.size()>0){
						tv_result.setVisibility(View.GONE);
					}else{
						tv_result.setVisibility(View.VISIBLE);
					}
				}
			};
			messageHandler.sendMessage(message);
			return collectList;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page name matches the one given to onPageStart in onResume.
		MobclickAgent.onPageEnd("NewsListPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	
}
