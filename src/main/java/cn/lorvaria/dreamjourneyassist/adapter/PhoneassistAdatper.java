/*
 * Binds AppListItemData items into rows showing a name, a remark, an icon and a download button. A
 * click on the button starts an ACTION_VIEW intent for a download URL built from the item's id and
 * token. Rows may be reused through convertView, so each field is set on every bind.
 */
package cn.lorvaria.dreamjourneyassist.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dreamjourneyassist.MainApplication;
import cn.lorvaria.dreamjourneyassist.R;
import cn.lorvaria.dreamjourneyassist.data.AppListItemData;

import java.util.List;

public class PhoneassistAdatper extends BaseAdapter {

	private List<AppListItemData> list;
	private Context context;

	public PhoneassistAdatper(Context context, List<AppListItemData> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppListItemData data = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.app_list_item_view,
					null);
		}
		ImageView icon = (ImageView) ViewHolder.get(convertView,
				R.id.app_list_item_ico_img);
		TextView txtAppNAme = (TextView) ViewHolder.get(convertView,
				R.id.app_list_item_name_text1);
		txtAppNAme.setText(data.getName());
		TextView txtRemark =(TextView) ViewHolder.get(convertView, R.id.remark);
		Button xiazai =(Button) ViewHolder.get(convertView, R.id.download_btn_xiazai);
		if (data.getRemark() != null) {
		txtRemark.setText(data.getRemark());
		} else {
			// An empty string replaces a null remark so that a reused row does not keep the
			// previous item's text.
			txtRemark.setText("");
		}
		if (data.getImageUrl() != null) {
			MainApplication.IMAGE_CACHE.get(data.getImageUrl(),icon);

		} else {
			// Clearing the drawable stops a reused row from showing the previous item's icon when
			// this item has no image URL.
			icon.setImageDrawable(null);
		}
		// A new listener is set on every bind, so the click uses this row's data and not the item
		// the view was first made for.
		xiazai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(getDowmloadUrl(data.getId(), data.getToken()));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
	
	/**
	 * Appends the id and the token as the aid and token query parameters of a fixed download
	 * address; the token is added exactly as given.
	 */
	public static  String getDowmloadUrl(int id, String token) {
		return "http://market.example/index.php?m=android&a=download&aid=" + (id)+"&token="+token;
	}
}
