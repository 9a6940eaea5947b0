package com.alipay.sdk.app;

import java.util.Collections;

/** Test-only: makes the PayTask stand-in answer with the given resultStatus (null: its own unpaid answer). */
public final class PayTaskAnswers {

    public static void answer(String resultStatus) {
        PayTask.sAnswer = resultStatus == null ? null : order -> Collections.singletonMap("resultStatus", resultStatus);
    }
}
