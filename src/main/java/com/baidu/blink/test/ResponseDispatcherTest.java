/*
 * Exercises the ResponseDispatcher by pushing responses that carry chosen sequence ids, then
 * checking its response map, sorted id list, expected-next counter and re-pull list. Each test
 * first calls reset() because the dispatcher's state persists across getInstance() calls and would
 * otherwise carry over between tests. Tests that pop by hand first turn continued dispatching off.
 * The two re-pull tests leave dispatching as reset() sets it and wait six seconds before checking.
 */
package com.baidu.blink.test;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.test.InstrumentationTestCase;

import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.Message;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.net.ResponseDispatcher;

import junit.framework.Assert;

public class ResponseDispatcherTest extends InstrumentationTestCase {

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Builds a response whose only meaningful content is the sequence id in its source packet
     * header; the message body is an empty Message.
     */
    public BLinkBaseResponse generateResponse(int seqId) {
        BLinkPacketHeader bLinkPacketHeader = new BLinkPacketHeader();
        bLinkPacketHeader.setSeqId(seqId);

        BLinkPacket bLinkPacket = new BLinkPacket(bLinkPacketHeader, new Message());
        BLinkBaseResponse response = new BLinkBaseResponse();
        response.sourcePacket = bLinkPacket;

        return response;
    }

    @Override
    public void setUp() throws Exception {
        super.setUp();
    }

    public void testMultRepoll() {
        ResponseDispatcher.getInstance().reset();

        BLinkBaseResponse response = generateResponse(3);
        ResponseDispatcher.getInstance().pushResponse(response);

        response = generateResponse(5);
        ResponseDispatcher.getInstance().pushResponse(response);

        response = generateResponse(7);
        ResponseDispatcher.getInstance().pushResponse(response);

        response = generateResponse(9);
        ResponseDispatcher.getInstance().pushResponse(response);

        // Blocks the test thread for six seconds before reading the re-pull state; the asserts
        // then run on this same thread because run() is called directly rather than posted.
        SystemClock.sleep(6000L);
        new Runnable() {
            @Override
            public void run() {
                // The expected count of three matches the gaps 4, 6 and 8 between the pushed ids
                // 3, 5, 7 and 9, with the lowest, 4, listed first.
                Assert.assertEquals(3, ResponseDispatcher.getInstance().getRePullingSeqIds().size());

                Assert.assertEquals(Integer.valueOf(4), ResponseDispatcher.getInstance().getRePullingSeqIds().get(0));

                // expectNext is expected to remain at 4, the lowest id that was never pushed.
                Assert.assertEquals(4, ResponseDispatcher.getInstance().getExpectNext().get());
            }
        }.run();
    }

    public void testPushMultResponse() {
        ResponseDispatcher.getInstance().reset();

        ResponseDispatcher.getInstance().setContinueDispatching(false);

        // Nine responses, ids 1 through 9, are pushed in ascending order.
        for ( int i = 1; i < 10; i++ ) {
            BLinkBaseResponse response = generateResponse(i);
            ResponseDispatcher.getInstance().pushResponse(response);
        }

        // Ten pops run against nine pushed responses; the test expects the extra pop to leave
        // expectNext at 10, one past the last id.
        for ( int i = 0; i < 10; i++ ) {
            ResponseDispatcher.getInstance().popResponse();
        }

        assertEquals(10, ResponseDispatcher.getInstance().getExpectNext().get());
    }

    public void testPushOneResponse() {
        ResponseDispatcher.getInstance().reset();

        ResponseDispatcher.getInstance().setContinueDispatching(false);

        BLinkBaseResponse response = generateResponse(3);
        ResponseDispatcher.getInstance().pushResponse(response);

        // After a single push, id 3 must be a key in the response map and the only entry in the
        // sorted id list.
        assertNotNull(ResponseDispatcher.getInstance().getResponseMap().get(3));
        assertEquals(1, ResponseDispatcher.getInstance().getSortedSeqs().size());
        assertEquals(3, ResponseDispatcher.getInstance().getSortedSeqs().get(0).intValue());

        // Popping must remove the response from both structures and advance expectNext to one past
        // the popped id, here 3 + 1 = 4.
        assertNotNull(ResponseDispatcher.getInstance().popResponse());
        assertEquals(0, ResponseDispatcher.getInstance().getSortedSeqs().size());
        assertEquals(0, ResponseDispatcher.getInstance().getResponseMap().size());
        assertEquals(4, ResponseDispatcher.getInstance().getExpectNext().get());
    }

    public void testRepoll() {
        ResponseDispatcher.getInstance().reset();

        BLinkBaseResponse response = generateResponse(3);
        ResponseDispatcher.getInstance().pushResponse(response);

        response = generateResponse(5);
        ResponseDispatcher.getInstance().pushResponse(response);

        SystemClock.sleep(6000L);
        new Runnable() {
            @Override
            public void run() {
                // With ids 3 and 5 pushed, exactly one id, 4, is expected in the re-pull list.
                Assert.assertEquals(1, ResponseDispatcher.getInstance().getRePullingSeqIds().size());

                Assert.assertEquals(Integer.valueOf(4), ResponseDispatcher.getInstance().getRePullingSeqIds().get(0));

                Assert.assertEquals(4, ResponseDispatcher.getInstance().getExpectNext().get());
            }
        }.run();
    }

    public void testReset() {
        ResponseDispatcher.getInstance().reset();

        ResponseDispatcher.getInstance().setContinueDispatching(false);

        for ( int i = 1; i < 10; i++ ) {
            BLinkBaseResponse response = generateResponse(i);
            ResponseDispatcher.getInstance().pushResponse(response);
        }

        for ( int i = 0; i < 5; i++ ) {
            ResponseDispatcher.getInstance().popResponse();
        }

        ResponseDispatcher.getInstance().reset();
        assertEquals(0, ResponseDispatcher.getInstance().getSortedSeqs().size());
        assertEquals(0, ResponseDispatcher.getInstance().getResponseMap().size());
        // reset() is expected to set expectNext to -1, not to 0 or 1.
        assertEquals(-1, ResponseDispatcher.getInstance().getExpectNext().get());
    }

    public void testcheckAndIncrement() {
        ResponseDispatcher.getInstance().reset();

        ResponseDispatcher.getInstance().setContinueDispatching(false);

        for ( int i = 1; i < 10; i++ ) {
            BLinkBaseResponse response = generateResponse(i);
            ResponseDispatcher.getInstance().pushResponse(response);
        }

        for ( int i = 0; i < 5; i++ ) {
            ResponseDispatcher.getInstance().popResponse();
        }
        // Five pops consume ids 1 to 5, so the next expected id is 6.
        assertEquals(6, ResponseDispatcher.getInstance().getExpectNext().get());

        // Passing the current expected value, 6, is expected to advance the counter by one, to 7.
        ResponseDispatcher.getInstance().checkAndIncrement(6);
        assertEquals(7, ResponseDispatcher.getInstance().getExpectNext().get());
    }

}
