/*
 * Collects dialog settings through chained setters and turns them into a StyledDialog in build,
 * which create also shows. build inflates a plain layout when no items are set and a list layout
 * otherwise. It hides the title block and the button footer when their text is empty, and it wires
 * each shown button to a listener object given both this builder and the dialog. The message view
 * or the custom content layout is also stored in static fields of DialogViews.
 */
package vn.me.iwin.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import vn.com.yeah1.iwin.R;

public final class DialogBuilder {
	private Context context;
	private String title;
	private String message;
	private String positiveText, negativeText, neutralText;
	private String[] items = null;
	/**
	 * -1 means no icon; the icon is applied only when a title is shown.
	 */
	private int iconRes = -1;
	private View customView;
	private boolean[] checkedItems;
	private boolean cancelable = true;
	/**
	 * Cleared by setPositiveDismisses(false) for a listener that refuses some input and dismisses
	 * the dialog itself once the input is accepted; read by PositiveClickListener.
	 */
	boolean positiveDismisses = true;
	DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
	AdapterView.OnItemClickListener itemClickListener;

	private static final int LIST = 1, SINGLE_CHOICE = 2, MULTIPLE_CHOICE = 3;
	// Set by the item setters before build()
	private int listMode = LIST;
	/**
	 * Row to check in SINGLE_CHOICE mode, taken from setSingleChoiceItems.
	 */
	private int checkedIndex = -1;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Builds and shows in one step; use build instead to show the dialog later.
	 */
	public StyledDialog create() {
		StyledDialog dialog = build();			
		dialog.show();
		return dialog;
	}

	public DialogBuilder setMessage(int resId) {
		this.message = context.getString(resId);
		return this;
	}

	public DialogBuilder setSingleChoiceItems(int itemsId, int checkedItem,
			AdapterView.OnItemClickListener listener) {
		// The array is loaded from resources at call time; a later setItems call replaces both the
		// items and the mode.
		items = context.getResources().getStringArray(itemsId);
		listMode = SINGLE_CHOICE;
		this.checkedIndex = checkedItem;
		itemClickListener = listener;
		return this;
	}

	public DialogBuilder setPositiveButton(int textId,
			DialogInterface.OnClickListener listener) {
		this.positiveText = context.getString(textId);
		positiveListener = listener;
		return this;
	}

	public DialogBuilder setPositiveDismisses(boolean dismisses) {
		positiveDismisses = dismisses;
		return this;
	}

	public DialogBuilder setItems(int itemsId,
			AdapterView.OnItemClickListener listener) {
		items = context.getResources().getStringArray(itemsId);
		listMode = LIST;
		itemClickListener = listener;
		return this;
	}

	public DialogBuilder setCustomView(View view) {
		customView = view;
		return this;
	}

	public DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public DialogBuilder setSingleChoiceItems(String[] items, int checkedItem,
			AdapterView.OnItemClickListener listener) {
		this.items = items;
		listMode = SINGLE_CHOICE;
		this.checkedIndex = checkedItem;
		itemClickListener = listener;
		return this;
	}

	public DialogBuilder setItems(String[] items,
			AdapterView.OnItemClickListener listener) {
		this.items = items;
		listMode = LIST;
		itemClickListener = listener;
		return this;
	}

	public StyledDialog build() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
	      (Context.LAYOUT_INFLATER_SERVICE);
		final StyledDialog dialog = new StyledDialog(context);
		View layout = null;
		// Any non-null items array, even an empty one, selects the list layout.
		if(items == null){
			layout = inflater.inflate(R.layout.normal_dialog, null, false);
		}else{
			layout = inflater.inflate(R.layout.list_dialog, null, false);
		}
		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView img_alert = (ImageView) layout.findViewById(R.id.dialog_alert);
		View img_header = layout.findViewById(R.id.imgHeader);
		View img_footer = layout.findViewById(R.id.imgFooter);

		// The dialog keeps the title view so that a later setTitle shows there.
		dialog.titleView = (TextView) layout.findViewById(R.id.title);
		TextView title = (TextView) layout.findViewById(R.id.title);
		// A null or empty title hides the icon, title and header. The icon resource is set only
		// when a title is shown and iconRes is not -1.
		if (!TextUtils.isEmpty(this.title)) {
			LinearLayout titleLayout;
			titleLayout = (LinearLayout) layout.findViewById(R.id.title_bg);
			titleLayout.setBackgroundResource(R.drawable.title);
			title.setText(this.title);
			if (iconRes != -1)
				img_alert.setImageResource(iconRes);
		} else {
			img_alert.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			img_header.setVisibility(View.GONE);
		}
		
		// The footer disappears only when all three button texts are null or empty.
		if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText) && TextUtils.isEmpty(neutralText)) {
			img_footer.setVisibility(View.GONE);
		}

		// A button with empty text is hidden, so a listener given for it is never attached.
		if (!TextUtils.isEmpty(positiveText)) {
			((Button) layout.findViewById(R.id.positiveButton))
					.setText(positiveText);
			((Button) layout.findViewById(R.id.positiveButton))
					.setOnClickListener(new PositiveClickListener(this, dialog));
		} else {
			layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(negativeText)) {
			((Button) layout.findViewById(R.id.negativeButton))
					.setText(negativeText);
			((Button) layout.findViewById(R.id.negativeButton))
					.setOnClickListener(new NegativeClickListener(this, dialog));
		} else {
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(neutralText)) {
			((Button) layout.findViewById(R.id.neutralButton))
					.setText(neutralText);
			((Button) layout.findViewById(R.id.neutralButton))
					.setOnClickListener(new NeutralClickListener(this, dialog));
		} else {
			layout.findViewById(R.id.neutralButton).setVisibility(View.GONE);
		}

		if (items == null) {
			// A message takes precedence over a custom view: with both set, only the message is
			// shown and the custom view is never added.
			if (message != null) {
				// Published through the static DialogViews.messageView, so each later build with a
				// message overwrites it.
				DialogViews.messageView = (TextView) layout
						.findViewById(R.id.message);
				DialogViews.messageView.setText(message);
			} else if (customView != null) {
				LinearLayout contentLayout = (LinearLayout) layout
						.findViewById(R.id.content);
				DialogViews.contentLayout = contentLayout;
				// The layout's own content children are removed first so the custom view is the
				// only child.
				contentLayout.removeAllViews();
				contentLayout.addView(customView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}

		} else {
			ListView list = (ListView) layout.findViewById(R.id.message_list);
			ArrayAdapter adapter;
			if (listMode == MULTIPLE_CHOICE) {
				adapter = new ArrayAdapter(context,
						R.layout.simple_list_item_multiple_choice, items);
				list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				list.setAdapter(adapter);
				if (checkedItems != null) {
					for (int i = 0; i < checkedItems.length; i++) {
						// Checks each position whose checkedItems entry is true.
						list.setItemChecked(i, checkedItems[i]);
					}
				}
				list.setOnItemClickListener(this.itemClickListener);
			} else if (listMode == SINGLE_CHOICE) {
				adapter = new ArrayAdapter(context,
						R.layout.simple_list_item_single_choice, items);
				list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				list.setAdapter(adapter);
				list.setItemChecked(checkedIndex, true);
				list.setOnItemClickListener(this.itemClickListener);
			} else {
				// Plain list: DialogItemClickListener dismisses the dialog before forwarding the
				// click to itemClickListener.
				adapter = new ArrayAdapter(context, R.layout.list_item_icon_text, items);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new DialogItemClickListener(this, dialog));
			}
		}
		dialog.setContentView(layout);
		// build never shows the dialog; create or the caller must call show.
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public DialogBuilder setTitle(int titleId) {
		this.title = context.getString(titleId);
		return this;
	}

	public DialogBuilder setNegativeButton(int textId,
			DialogInterface.OnClickListener listener) {
		this.negativeText = context.getString(textId);
		negativeListener = listener;
		return this;
	}

	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setIcon(int icon) {
		this.iconRes = icon;
		return this;
	}
}
