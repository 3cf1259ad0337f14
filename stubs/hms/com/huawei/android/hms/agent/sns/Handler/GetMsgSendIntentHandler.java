package com.huawei.android.hms.agent.sns.Handler;

import android.content.Intent;

/** Plain stand-in for the HMS agent's share-intent callback. */
public interface GetMsgSendIntentHandler {
    void onResult(int rtnCode, Intent shareIntent);
}
