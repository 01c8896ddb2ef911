/*
 * Advances a LoopViewPager by posting a delayed message with code 1000 to itself. Each delivered
 * message scrolls one step and queues the next while autoScrolling is true, so clearing the flag
 * or removing the message stops the loop.
 */
package app.ui.loop;

import android.os.Handler;
import android.os.Message;

import com.cry.loopviews.LoopViewPager;

public abstract class AutoScrollHandler extends Handler {

    /**
     * 是否自动滚动
     */
    public boolean autoScrolling = false;

    /**
     * 自动滚动间隔时间
     */
    public long interval = 0;

    /**
     * 滚动消息
     */
    public Message message;

    /**
     * 初始化
     * @param interval int 自动滚动间隔时间
     */
    public AutoScrollHandler(int interval) {
        message = new Message();
        message.what = 1000;
        this.interval = interval;
    }

    /**
     * 设置自动滚动
     * @param autoScrolling boolean
     */
    public void setAutoScrolling(boolean autoScrolling) {
        this.autoScrolling = autoScrolling;
        if(autoScrolling) {
            try{
                // Pending code-1000 messages are removed before posting, so only one is queued.
                // Without this, a second call with true would start a second loop.
                removeMessages(1000);
            }catch (Exception e){}
            message = new Message();
            message.what = 1000;
            //发送延时消息
            sendMessageDelayed(message, interval);
        }else {
            try{
                removeMessages(1000);
            }catch (Exception e){}
        }
    }

    @Override
    public void handleMessage(Message msg) {
        msg.what = 1000;
        if(this.autoScrolling) {
            // The cast requires this handler to be a LoopViewPager.a; the pager it holds is the
            // one scrolled.
            LoopViewPager.a scrollHandler = (LoopViewPager.a) this;
            try{
                //滚动到下一页
                LoopViewPager pager = scrollHandler.this$0;
                if (pager.m) {
                    int scrollX = pager.getScrollX();
                    // The scroll is rounded down to a multiple of pager.a and one more step is
                    // added. For example, scrollX 250 with a 100 gives 250/100 = 2, then (2+1)*100
                    // = 300. A zero pager.a throws, the catch drops the error, and the loop goes
                    // on without moving.
                    LoopViewPager.a(pager, scrollX, (pager.getScrollX() / pager.a + 1) * pager.a);
                } else {
                    int scrollY = pager.getScrollY();
                    LoopViewPager.a(pager, scrollY, (pager.getScrollY() / pager.b + 1) * pager.b);
                }
            }catch (Exception e){}
            try{
                removeMessages(1000);
            }catch (Exception e){}
            message = new Message();
            message.what = 1000;
            sendMessageDelayed(message, interval);
        }

        super.handleMessage(msg);
    }
}
