package net.jalvivo.huixinyatai_andoid_brain.utils;

/**
 * Setup_Activity holds one; no caller uses a member of it.
 */
public class Clear {
}
