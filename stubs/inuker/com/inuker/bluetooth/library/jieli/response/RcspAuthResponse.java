// Stand-in for the inuker/JieLi watch bundle's RcspAuthResponse (RCSP authentication events).
package com.inuker.bluetooth.library.jieli.response;

public interface RcspAuthResponse {
    void onRcspAuthStart();
    void onRcspAuthSuccess();
    void onRcspAuthFailed();
}
