package com.quatelix.discovery.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 长度限制输入监听器
 * */
class LengthLimitTextWatcher implements TextWatcher {

	private CharSequence text;
	private int selectionStart;
	private int selectionEnd;
	final RsSuggestActivity activity;

	LengthLimitTextWatcher(final RsSuggestActivity rsSuggestActivity) {
		this.activity = rsSuggestActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The latest text is kept for the length check in afterTextChanged.
		text = s;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// 设置最大长度限制
		selectionStart = activity.inputEdit.getSelectionStart();
		selectionEnd = activity.inputEdit.getSelectionEnd();
		// Above 200 characters, the characters just entered before the cursor are deleted
		// down to 200, and the cursor stays where they began.
		if (text.length() > 200) {
			int tempSelection = selectionEnd - (text.length() - 200);
			editable.delete(tempSelection, selectionEnd);
			activity.inputEdit.setText(editable);
			activity.inputEdit.setSelection(tempSelection);
		}
	}
}
