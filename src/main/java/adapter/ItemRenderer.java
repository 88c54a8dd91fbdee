/*
 * createView builds a view; bindView fills a given view with one T value.
 */
package adapter;

import android.content.Context;
import android.view.View;

public interface ItemRenderer<T> {
	 View createView(Context context);
     void bindView(Context context, View view, T data);
}
