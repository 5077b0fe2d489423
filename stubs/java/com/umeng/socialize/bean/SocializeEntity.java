// Stands in for Umeng social's SocializeEntity: the share record handed to SnsPostListener.onComplete.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
