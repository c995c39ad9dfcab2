/*
 * Implements EmptyListener so that each notice() call writes one error-level log entry under tag
 * "xuanfuqiu" and does nothing else.
 */
package app.listener;

import android.util.Log;

import com.kyzh.sdk2.listener.EmptyListener;

/**
 * 自定义的空监听器实现类，用于在notice()方法被调用时，通过Log记录日志
 * 该类实现了EmptyListener接口
 */
public class NoticeLogger implements EmptyListener {

    /**
     * 实现接口方法，当接收到通知时，通过Log记录日志
     * 日志标签为"xuanfuqiu"，内容为"g: "
     */
    @Override
    public void notice() {
        Log.e("xuanfuqiu", "g: ");
    }
}
