/*
 * Checks MsgSendQueue's requestingCount. The hall's own startup requests first drain to 0. Sending
 * one empty BaseMessage through a BaseAction raises the count to 1, and cancelling that action's
 * task brings it back to 0.
 */
package com.elvalia.deng.network;

import static org.junit.Assert.assertEquals;

import com.elvalia.deng.AppTestCase;
import com.elvalia.deng.module.hall.HallActivity;

import org.junit.Test;

public class NetTaskTest extends AppTestCase {

	@Test
	public void aCancelledRequestGivesBackItsPlaceInTheQueue() {
		HallActivity hall = hall();
		waitUntil(() -> MsgSendQueue.getInstance().requestingCount == 0);
		final BaseAction action = new BaseAction(hall, hall);
		action.setCrmMessage(new BaseMessage());
		action.sendMessage();
		waitUntil(() -> action.getTask() != null);
		assertEquals(1, MsgSendQueue.getInstance().requestingCount);
		action.getTask().cancelNetTask();
		waitUntil(() -> MsgSendQueue.getInstance().requestingCount == 0);
	}
}
