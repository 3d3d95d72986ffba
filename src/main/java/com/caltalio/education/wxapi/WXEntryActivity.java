/*
 * Adds nothing of its own; all callback behavior is inherited from AbsWXCallbackActivity.
 */
package com.caltalio.education.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
