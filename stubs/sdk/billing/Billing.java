// Stand-in for an outside payment service (the app's code names none): it takes an order and reports whether it
// was paid. It never charges anything and answers "not paid"; only a test's own call to answerPaidForTests may
// make it answer "paid".
package billing;

import android.os.Handler;
import android.os.Looper;

/** Pays an order: the answer comes later on the main thread. */
public final class Billing {

    /** The payment service's answer for one order. */
    public interface Callback {
        void onResult(String orderSn, boolean paid);
    }

    private static volatile boolean answerPaid;

    private Billing() {
    }

    /** Asks the service to pay amount (元) for the order; the answer is "not paid" unless a test set it. */
    public static void pay(final String orderSn, String amount, final Callback cb) {
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(orderSn, paid);
            }
        });
    }

    /** For tests only: whether the next payments are answered "paid". */
    public static void answerPaidForTests(boolean paid) {
        answerPaid = paid;
    }
}
