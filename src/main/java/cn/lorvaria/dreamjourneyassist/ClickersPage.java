/*
 * Lists Answer rows from SqliteDao in pages of pageSize, loads the next page when the list is
 * scrolled to its last row, and replaces the list with search results while the user types. Each
 * database read is wrapped in a MessageHandler.HandlerMission and sent as a message to a
 * MessageHandler on the main looper. pageNo, isStatus and next are shared by the scroll listener,
 * the search watcher and those missions: a search turns paging off, and a short page ends it.
 */
package cn.lorvaria.dreamjourneyassist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.adapter.ClickersAdapter;
import cn.lorvaria.dreamjourneyassist.data.Answer;
import cn.lorvaria.dreamjourneyassist.sqlite.SqliteDao;
import cn.lorvaria.dreamjourneyassist.util.MessageHandler;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ClickersPage extends BaseActivity {
	private ListView listView;
	private ImageView btn_back;
	private EditText etSearch;
	private ProgressBar loadingTishi;
	private RelativeLayout layoutNoResult;
	
	private ClickersAdapter clickersAdapter;
	
	private SqliteDao sqliteDao;
	private List<Answer> answerList;
	
	private Handler messageHandler;
	
	private View loadMoreView;
	
	/**
	 * Index of the last page asked for; a page starts at row pageNo*pageSize, so pageNo 2 reads
	 * from row 40, up to 20 rows.
	 */
	private int pageNo = 0;
	private int pageSize = 20;
	
	/**
	 * Paging is allowed while true; any text change in the search box sets it false.
	 */
	private boolean isStatus = true;
	
	/**
	 * True until a page shorter than pageSize arrives.
	 */
	private boolean next = true;
	
	private TextView tvClear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clickers_list);
		sqliteDao=SqliteDao.getInstance(this);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		answerList = new ArrayList<Answer>();
		intView();
		intData();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Runs on every scroll state change while the final row is visible, which is the
				// load-more footer once it has been added.
				if (view.getLastVisiblePosition()==view.getCount()-1&&isStatus&&next) {
					// pageNo is raised before the mission is sent, and the mission reads it when
					// it runs, so the first extra load starts at offset 20.
					pageNo ++;
					Message msg=Message.obtain();
					msg.obj=new MessageHandler.HandlerMission() {
						
						@Override
						public void exec() {
							List<Answer> page = sqliteDao.getAnswerDatas(pageNo*pageSize, pageSize);
							answerList.addAll(page);
							// a short page is the last one
							if(page.size()<pageSize){
								listView.removeFooterView(loadMoreView);
								next = false;
							}
							clickersAdapter.notifyDataSetChanged();
						}
					};
					messageHandler.sendMessage(msg);
					isStatus=true;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	private void intView() {
		loadMoreView=getLayoutInflater().inflate(R.layout.load_more, null);
		listView=(ListView)findViewById(R.id.listview_clickers);
		
		btn_back=(ImageView)findViewById(R.id.btn_back_clickers);
		etSearch=(EditText)findViewById(R.id.et_search_clickers);
		loadingTishi=(ProgressBar)findViewById(R.id.loading_tishi);
		layoutNoResult=(RelativeLayout)findViewById(R.id.clickers_none_result_layout);
		tvClear=(TextView)findViewById(R.id.tv_clickers_clear);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The soft keyboard is dismissed from the search box before the activity closes.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
				finish();				
			}
		});
		tvClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke replaces answerList with a fresh query result and a new adapter,
				// drops the footer and stops paging, also when tvClear empties the box.
				answerList.clear();
					String queryName = etSearch.getText().toString().trim();
					answerList = sqliteDao.queryQuestionDatas(queryName);
					clickersAdapter = new ClickersAdapter(ClickersPage.this,answerList);
					listView.removeFooterView(loadMoreView);
					listView.setAdapter(clickersAdapter);
					isStatus=false;
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void intData() {
		Message msg=Message.obtain();
		msg.obj=new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				answerList.addAll(sqliteDao.getAnswerDatas(pageNo, pageSize));
				clickersAdapter = new ClickersAdapter(ClickersPage.this,answerList);
					// A full first page of 20 rows may have more behind it, so the footer goes on;
					// it is added before setAdapter, the order older ListView versions require.
					if(answerList.size() >= pageSize){
						listView.addFooterView(loadMoreView);
					}
				// An empty result never reaches the list; the no-result layout is shown instead,
				// and the spinner is hidden in both cases.
				if (!clickersAdapter.isEmpty()) {
					listView.setAdapter(clickersAdapter);
					listView.setVisibility(View.VISIBLE);
				} else {
					layoutNoResult.setVisibility(View.VISIBLE);
				}
				loadingTishi.setVisibility(View.GONE);
			}
		};
		messageHandler.sendMessage(msg);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the two calls pair
		// up.
		MobclickAgent.onPageStart("ClickersPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ClickersPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
