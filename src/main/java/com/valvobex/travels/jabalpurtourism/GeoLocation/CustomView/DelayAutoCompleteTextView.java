/*
 * Delays autocomplete filtering until typing pauses. Each performFiltering call shows the optional
 * loading indicator, drops any queued filter request and queues a new one for mAutoCompleteDelay
 * milliseconds later. When that message arrives, the handler runs AutoCompleteTextView's own
 * filtering with the queued text. onFilterComplete hides the indicator again before the normal
 * result handling.
 */
package com.valvobex.travels.jabalpurtourism.GeoLocation.CustomView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

public class DelayAutoCompleteTextView extends AutoCompleteTextView {

	private static final int MESSAGE_TEXT_CHANGED = 100;
	/**
	 * Delay in milliseconds used until setAutoCompleteDelay is called.
	 */
	private static final int DEFAULT_AUTOCOMPLETE_DELAY = 300;

	private int mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;
	private ProgressBar mLoadingIndicator;

	public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadingIndicator(ProgressBar progressBar) {
		mLoadingIndicator = progressBar;
	}

	public void setAutoCompleteDelay(int autoCompleteDelay) {
		mAutoCompleteDelay = autoCompleteDelay;
	}

	/*
	 * Postpones filtering until no new text has arrived for mAutoCompleteDelay ms
	 */

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		if (mLoadingIndicator != null) {
			mLoadingIndicator.setVisibility(View.VISIBLE);
		}
		// Dropping the queued message makes only the last text in a burst get filtered: "a", "ab",
		// "abc" typed 100 ms apart with a 300 ms delay filter once, on "abc", 300 ms after the
		// last key.
		mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), mAutoCompleteDelay);
	}

	@Override
	public void onFilterComplete(int count) {
		if (mLoadingIndicator != null) {
			mLoadingIndicator.setVisibility(View.GONE);
		}
		super.onFilterComplete(count);
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Calls the superclass method directly, because calling the override here would queue
			// yet another message instead of filtering.
			DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
		}
	};

}
