/*
 * Checks the suggestion form: a missing contact or a missing content is refused with its own
 * message and stores nothing, while a full form is stored, thanked with a toast and closes the
 * screen.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvalia.deng.R;

import java.util.List;

import org.junit.Test;

public class SuggestionActivityTest extends AccountSteps {

	@Test
	public void suggestionWithAnEmptyFieldIsRefusedElseSent() throws Exception {
		SuggestionActivity suggestion = from(myAccount("13800000012", "小李"), R.id.suggestion, SuggestionActivity.class);
		type(suggestion, R.id.content, "希望增加夜间任务");
		click(suggestion, R.id.ttitlebat_rgiht_btn);
		assertEquals(suggestion.getString(R.string.str_contact_error), message());
		type(suggestion, R.id.contact, "13800000012");
		type(suggestion, R.id.content, "");
		click(suggestion, R.id.ttitlebat_rgiht_btn);
		assertEquals(suggestion.getString(R.string.str_content_error), message());
		// Neither refused attempt may have added an entry to the store's suggestions list.
		assertTrue(((List<?>) storeField("suggestions")).isEmpty());

		type(suggestion, R.id.content, "希望增加夜间任务");
		click(suggestion, R.id.ttitlebat_rgiht_btn);
		waitForToast("感谢您的宝贵意见");
		assertTrue(suggestion.isFinishing());
		// Index 2 of the first stored entry must hold the content that was typed.
		assertEquals("希望增加夜间任务", ((String[]) ((List<?>) storeField("suggestions")).get(0))[2]);
	}
}
