// Stand-in for Fragmentation's ExceptionHandler: receives the exceptions of fragment
// transactions that could not be carried out (e.g. after the state was saved).
package me.yokeyword.fragmentation.helper;

import android.support.annotation.NonNull;

public interface ExceptionHandler {
    void onException(@NonNull Exception e);
}
