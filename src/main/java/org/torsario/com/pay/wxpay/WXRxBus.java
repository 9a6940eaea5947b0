package org.torsario.com.pay.wxpay;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Carries WeChat's pay answer from the pay callback activity (WXPayEntryActivity posts the
 * answer's errCode) to the module waiting for it. Only subscribers present at posting time get
 * an event.
 */
public class WXRxBus {

    private static final WXRxBus INSTANCE = new WXRxBus();

    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    private WXRxBus() {
    }

    public static WXRxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * The events of the given type.
     */
    public <T> Observable<T> register(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
