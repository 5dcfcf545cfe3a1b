/*
 * Request code for launching the capture activity for a result.
 */
package cn.com.ralvazo.phonetoken.constant;

public class ActivityJumpCodeConst {
    public static final int MAIN_ACTIVITY_TO_CAPTURE_ACTIVITY_REQUEST_CODE = 1;
}
