/*
 * Shows a drop-down popup list of menu rows, each with a text and an optional icon, anchored below
 * a given view. Rows are collected in items through addItem, and the inner adapter reads that same
 * list whenever the list view builds its rows, so items should be added before show. Clicks go
 * straight to the listener set on the list view, which receives the row position in the order the
 * items were added.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.CommonUtils;

import java.util.ArrayList;

public class ActionMenu {
	private PopupWindow popupWindow;
	private ListView listView;
	private ArrayList<ActionMenuItem> items;
	private Context context;

	public ActionMenu(Context context) {
		this.context = context;
		items = new ArrayList<>();

		View menuView = LayoutInflater.from(context).inflate(R.layout.popmenu,
				null);
		listView = (ListView) menuView.findViewById(R.id.popup_view_listView);
		listView.setAdapter(new MenuAdapter());
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);

		// The popup size comes from the popmenu_width and popmenu_height dimensions rather than
		// from its content.
		popupWindow = new PopupWindow(menuView, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), context.getResources().getDimensionPixelSize(R.dimen.popmenu_height));
		// 点击空白区域PopupWindow消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Together with the background drawable, outside touches let a tap outside the popup
		// dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void addItem(ActionMenuItem actionMenuItem) {
		items.add(actionMenuItem);
	}

	public void show(View v) {
		// Shifts the popup 80dp left of the anchor's left edge, with no vertical offset, so it
		// drops directly below the anchor.
		popupWindow.showAsDropDown(v, CommonUtils.dpToPx(context,-80), 0);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	public static class ActionMenuItem {
		public String text;
		public int iconRes;

		public ActionMenuItem(String text, int iconRes) {
			this.text = text;
			this.iconRes = iconRes;
		}
	}

	private final class MenuAdapter extends BaseAdapter {

		public int getCount() {
			return items.size();
		}

		public Object getItem(int item) {
			return items.get(item);
		}

		public long getItemId(int id) {
			// Positions double as ids.
			return id;
		}

		public View getView(int index, View v, ViewGroup vg) {
			ViewHolder cache;
			if (v == null) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.popmenu_item, null);
				cache = new ViewHolder();
				view.setTag(cache);
				cache.header = (TextView) view.findViewById(R.id.pop_item_header);
				cache.icon = (ImageView) view.findViewById(R.id.pop_item_img);
				v = view;
			} else {
				cache = (ViewHolder) v.getTag();
			}
			cache.header.setText(items.get(index).text);
			// An iconRes of -1 means no icon, and the icon view is left untouched for that row.
			if(items.get(index).iconRes != -1)
				cache.icon.setBackgroundResource(items.get(index).iconRes);
			return v;
		}

		private final class ViewHolder {
			TextView header;
			ImageView icon;
		}
	}

}
