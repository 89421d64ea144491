// Stand-in for PinterestLikeAdapterView's PLA_AdapterView (com.huewu.pla.lib.internal), not a
// served package: a plain android.widget.ListView (one column) under the PLA type names. The
// listener types are fed from the ListView's own callbacks (see me.maxwin.view.XListView).
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

public class PLA_AdapterView<T extends Adapter> extends ListView {

	public interface OnItemClickListener {
		/**
		 * position counts the list's header views, as ListView's does.
		 */
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
