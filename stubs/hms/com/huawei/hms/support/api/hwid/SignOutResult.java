package com.huawei.hms.support.api.hwid;

/** Plain stand-in for the HMS sign-out result. */
public class SignOutResult {
}
