// Stands in for Umeng social's QQShareContent: what a share to QQ would carry.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
