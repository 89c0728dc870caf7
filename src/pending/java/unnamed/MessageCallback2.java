/*
 * Handler callback that hands messages to a queue: what 1 passes msg.obj as a Runnable to queue.a,
 * and what 0 calls queue.a() with no argument.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class MessageCallback2 implements Handler.Callback {

    public final Uf queue;

    public MessageCallback2(Uf queue) {
        this.queue = queue;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        switch(what) {
        case 1: {
            queue.a((Runnable)msg.obj);
            return true;
        }
        case 0: {
            queue.a();
            return true;
        }
        // Every what value, known or not, returns true, so the Handler's own handleMessage is
        // never reached.
        default:
            return true;
        }
    }
}
