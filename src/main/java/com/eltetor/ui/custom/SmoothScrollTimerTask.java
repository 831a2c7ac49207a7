/*
 * A timer task that eases a WheelView through a fixed pixel offset, moving it a tenth of the
 * remaining distance on each run. It writes loopView.totalScrollY directly and sends message 1000
 * to the view's handler after each step. When it finishes or is blocked, it calls cancelFuture and
 * sends message 3000.
 */
package com.eltetor.ui.custom;

import java.util.TimerTask;

final class SmoothScrollTimerTask extends TimerTask {
    int realTotalOffset;
    int realOffset;
    int offset;
    final WheelView loopView;

    SmoothScrollTimerTask(WheelView loopview, int offset) {
        this.loopView = loopview;
        this.offset = offset;
        // Integer.MAX_VALUE marks the task as not yet started; the first run replaces it with
        // offset.
        realTotalOffset=Integer.MAX_VALUE;
        realOffset=0;
    }

    @Override
    public final void run() {
        if(realTotalOffset==Integer.MAX_VALUE){
            realTotalOffset=offset;
        }
        // Example: an offset of 25 moves 2 px, leaving 23, then keeps stepping until a remaining 9
        // gives 0, which is raised to 1. A remaining -5 gives 0, which becomes -1.
        realOffset = (int) (realTotalOffset * 0.1F);
        if(realOffset==0){
            if(realTotalOffset<0){
                realOffset=-1;
            }else{
                realOffset=1;
            }
        }
        // A remaining distance of 1 px or less ends the scroll without applying that last step.
        if (Math.abs(realTotalOffset) <= 1) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            //这里如果不是循环模式，则点击空白位置需要回滚，不然就会出现选到－1 item的情况
            if (!loopView.isLoop) {
                float itemHeight = loopView.itemHeight;
                // Example: initPosition 2, itemHeight 40 and 5 items give top -80 and bottom 80. A
                // step that reaches either limit is undone and the scroll stops.
                float top = (-loopView.initPosition) * itemHeight;
                float bottom = (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
                if (loopView.totalScrollY <= top) {
                    loopView.totalScrollY -= realOffset;
                    loopView.cancelFuture();
                    loopView.handler.sendEmptyMessage(3000);
                    return;
                } else if (loopView.totalScrollY >= bottom) {
                    loopView.totalScrollY -= realOffset;
                    loopView.cancelFuture();
                    loopView.handler.sendEmptyMessage(3000);
                    return;
                }
            }
            loopView.handler.sendEmptyMessage(1000);
            realTotalOffset -= realOffset;
        }
    }

}
