// Stand-in for the QuickSDK channel SDK (sign-in, billing, exit), which no registry here serves; see README.
package com.quicksdk.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String code, String msg);
}
