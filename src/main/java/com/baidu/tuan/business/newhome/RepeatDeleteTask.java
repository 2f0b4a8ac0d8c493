/*
 * Runs on its own thread and posts message 1 to the input's handler every 80 ms, so each
 * deleteChar call runs through that handler.
 */
package com.baidu.tuan.business.newhome;

/**
 * 长按期间持续发送删除消息，直到内容删空或松开按钮
 */
class RepeatDeleteTask implements Runnable {
    final DeleteLongClickListener owner;

    RepeatDeleteTask(DeleteLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (true) {
            owner.helper.handler.sendEmptyMessage(1);
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The loop stops once the cursor is at the start or the clear button is no longer
            // pressed. An interrupt is only printed and cuts a single pause short.
            if (owner.helper.input.getSelectionEnd() <= 0) {
                break;
            }

            if (!owner.helper.clearButton.isPressed()) {
                break;
            }

        }
    }
}
